/*
 * Tests DownloadResolutionActivity's dialog. "Later" or cancel closes it. "Download" checks the
 * network, asks the version-check server over HTTPS for packages, requests storage permission when
 * it is missing, then enqueues the newest package's link in DownloadManager and finishes with
 * RESULT_OK. Each test builds the activity, starts a VersionCheckServer with links keyed by
 * version code, clicks a button, and polls the main looper for the asynchronous answer. The TLS
 * context and the hosts mapping are built once and kept in static fields.
 */
package com.quadavel.android.sdk.common.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.quadavel.android.versioncheck.VersionCheckServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The activity against the version-check stand-in, reached at the host of the activity's own
 * address through the hosts file that surefire's jdk.net.hosts.file names.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which fails to start with Conscrypt's EC parameters first
public class DownloadResolutionActivityTest {
    /**
     * Static so the keystore and hosts file are made once for the class. setUp uses null here as
     * its "not yet prepared" mark.
     */
    private static SSLContext ssl;
    private static String host;
    private VersionCheckServer server;
    private ActivityController<DownloadResolutionActivity> controller;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildActivity(DownloadResolutionActivity.class).setup();
        // Setting up the activity already shows its dialog; every test starts by acting on it.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        if (ssl == null) {
            // Reads the activity's private address by reflection, so the hosts entry and
            // certificate always match whatever host the activity queries.
            Field address = DownloadResolutionActivity.class.getDeclaredField("API_DOWNLOAD_ARIOGAME");
            address.setAccessible(true);
            host = new URL((String) address.get(controller.get())).getHost();
            pointHostAtStandIn();
        }
        Map<Integer, String> packages = new HashMap<>();
        // Versions 11, 12 and 9 are out of order, so finding link(12) enqueued proves the activity
        // picks the highest code, not the first or the last.
        for (int versionCode : new int[]{11, 12, 9}) {
            packages.put(versionCode, link(versionCode));
        }
        server = new VersionCheckServer(443, ssl, packages);
    }

    /** Maps host to 127.0.0.1 in the hosts file, and has the client trust a certificate made for it. */
    private static void pointHostAtStandIn() throws Exception {
        // The JDK resolves names from the file this property names. Overwriting it maps the
        // activity's host to the loopback address.
        File hosts = new File(System.getProperty("jdk.net.hosts.file"));
        Files.write(hosts.toPath(), ("127.0.0.1 " + host + "\n").getBytes("UTF-8"));
        File keys = new File(hosts.getParentFile(), "versioncheck.p12");
        // Deleted first, so keytool writes a fresh keystore instead of failing on an existing
        // "server" alias.
        keys.delete();
        // Generates a self-signed RSA key whose CN and DNS subject alternative name are the host,
        // so hostname verification passes for it.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keys.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "server",
                "-keyalg", "RSA", "-validity", "2", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host)
                .inheritIO().start();
        // A non-zero exit means no key was written, and the load below would then fail.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(store, "secret".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
        // The same keystore serves as the trust store, which is how the client comes to accept the
        // self-signed certificate.
        trustManagers.init(store);
        ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        // The activity's HTTPS requests use the default socket factory, so this makes them trust
        // the server's certificate. The server gets the same context.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @After
    public void tearDown() {
        // answerNotJsonCloses sets the server to null after stopping it.
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void laterCloses() {
        // The negative button finishes the activity at once.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void cancelCloses() {
        // Cancelling takes the same route as "Later": the activity finishes, and nothing is
        // downloaded.
        ShadowAlertDialog.getLatestAlertDialog().cancel(); // the back key, or a touch outside
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
        controller.pause();
        // Once onPause has run, the result reads RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void downloadWithoutNetworkToastsAndCloses() {
        // A disconnected active network makes the positive button show the connection-error toast
        // and close without querying the server.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("خطا در اتصال به اینترنت", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void downloadAsksForStorageThenEnqueuesNewestPackage() throws Exception {
        server.stop(); // a link without a scheme: the activity downloads it over http
        server = new VersionCheckServer(443, ssl, Collections.singletonMap(12, host + "/files/store-12.apk"));
        click(DialogInterface.BUTTON_POSITIVE);
        // The server query runs off the main thread, so the answer has to be waited for.
        awaitAnswer();
        PermissionsRequest asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Without the storage permission the activity asks for it and stays open, enqueuing
        // nothing yet.
        assertFalse(controller.get().isFinishing());
        assertEquals(0, shadowOf(downloads()).getRequestCount());

        // Delivering a grant for that same request lets the stored link be enqueued.
        controller.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEnqueuedAndOk("http://" + host + "/files/store-12.apk");
    }

    @Test
    public void downloadWithStorageGrantedEnqueuesNewestPackage() throws Exception {
        // With the permission already granted, no request is made, and link(12), the highest of
        // 11, 12 and 9, is enqueued directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(DialogInterface.BUTTON_POSITIVE);
        awaitAnswer();
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertEnqueuedAndOk(link(12));
    }

    @Test
    public void answerNotJsonCloses() throws Exception {
        server.stop(); // the server is down: GET gives "", which is not JSON
        server = null;
        click(DialogInterface.BUTTON_POSITIVE);
        awaitAnswer();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
        controller.pause();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
    }

    /** The server answers with its error flag set: the activity closes with nothing downloaded. */
    @Test
    public void answerErrorCloses() throws Exception {
        server.stop();
        // An empty package map makes the server answer with its error flag.
        server = new VersionCheckServer(443, ssl, Collections.emptyMap());
        click(DialogInterface.BUTTON_POSITIVE);
        awaitAnswer();
        assertTrue(controller.get().isFinishing());
        assertEquals(0, shadowOf(downloads()).getRequestCount());
    }

    private void click(int button) {
        // Idling after the click runs the click handlers and anything they post.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until onPostExecute has closed the activity or asked for the permission. */
    private void awaitAnswer() throws InterruptedException {
        // At most 500 rounds of 20 ms, about 10 s. The loop stops early once the activity is
        // finishing or has asked for a permission, the two ways an answer ends.
        for (int i = 0; i < 500 && !controller.get().isFinishing()
                && shadowOf(controller.get()).getLastRequestedPermission() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Exactly one download request, for the given URI, plus a finishing activity.
     */
    private void assertEnqueuedAndOk(String link) {
        assertTrue(controller.get().isFinishing());
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        assertEquals(Uri.parse(link), shadowOf(shadowOf(downloads()).getRequest(0)).getUri());
        // the code that finish() hands back, before onPause sets it again
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    private static String link(int versionCode) {
        return "https://" + host + "/files/store-" + versionCode + ".apk";
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
