/*
 * Tests ArioGameApiClientImpl against the store from GameTestBase. connect() shows a LoadDialog,
 * logs in, calls the connection callbacks, and then shows a welcome AchievementToast. Failures
 * reach the failed listeners with the store's error code and a resolution PendingIntent. Other
 * tests cover blockingConnect, sign-out and reconnect, listener registration, and the isLogin,
 * getPlayerData and clearDefaultAccountAndReconnect results. Answers arrive asynchronously, so
 * tests wait through idleUntil, await or the local callback helper.
 */
package com.quadavel.android.sdk.common.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.UI.AchievementToast;
import com.quadavel.android.sdk.UI.LoadDialog;
import com.quadavel.android.sdk.common.ConnectionResult;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.DownloadResolutionActivity;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.GamesMetadata;
import com.quadavel.android.sdk.games.Player;
import com.quadavel.android.store.StoreStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ArioGameApiClientImplTest extends GameTestBase {

    /** Connect logs in behind a progress dialog, shows the welcome toast and calls onConnected. */
    @Test
    public void connectLogsInAndShowsWelcomeToast() {
        // The player name set here is the one the welcome toast greets.
        store.setPlayer("p7", "Sara");
        connect();
        assertEquals(1, connected.size());
        assertTrue(failed.isEmpty());
        assertTrue(client.isConnected() && !client.isConnecting() && store.isSignedIn());
        // The progress dialog shown during connect is a LoadDialog, and it is dismissed once
        // connect completes.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast appears after onConnected has already been called, so its text is polled for.
        idleUntil(() -> welcomeText() != null);
        assertEquals("Welcome Sara", welcomeText());
    }

    /** Store missing gives code 1 and a resolution that opens DownloadResolutionActivity. */
    @Test
    public void storeMissingFailsWithDownloadResolution() {
        // Removing the store package makes connect fail with code 1. Its resolution targets
        // DownloadResolutionActivity.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(Constants.pkg);
        connect();
        assertTrue(connected.isEmpty());
        assertEquals(1, failed.get(0).getErrorCode());
        assertEquals(DownloadResolutionActivity.class.getName(),
                shadowOf(failed.get(0).getResolution()).getSavedIntent().getComponent().getClassName());
        assertFalse(client.isConnected() || client.isConnecting());
        // blockingConnect reports the same missing store: code 1, with a resolution.
        ConnectionResult blocking = client.blockingConnect();
        assertEquals(1, blocking.getErrorCode());
        assertTrue(blocking.hasResolution());
    }

    /** A refused login reaches onConnectionFailed with the service's code and login resolution. */
    @Test
    public void refusedLoginFailsWithServiceCode() {
        // refuseLogin(7) makes 7 the reported error code, and the resolution's data is the login
        // address the service returns.
        store.refuseLogin(7);
        connect();
        assertTrue(connected.isEmpty());
        assertEquals(7, failed.get(0).getErrorCode());
        assertEquals("https://store.example/login",
                shadowOf(failed.get(0).getResolution()).getSavedIntent().getDataString());
        assertFalse(client.isConnected() || store.isSignedIn());
    }

    /** BlockingConnect answers 0, or the refusing service's code with its resolution. */
    @Test
    public void blockingConnectReturnsLoginOutcome() {
        // onServiceConnected then runs inside bindService itself, so binding completes without the
        // main looper running while blockingConnect holds the test thread.
        shadowOf(RuntimeEnvironment.getApplication()).setBindServiceCallsOnServiceConnectedDirectly(true);
        assertEquals(0, client.blockingConnect().getErrorCode());
        assertTrue(store.isSignedIn());
        store.refuseLogin(9);
        ConnectionResult refused = client.blockingConnect(1, TimeUnit.SECONDS);
        assertEquals(9, refused.getErrorCode());
        assertTrue(refused.hasResolution());
        // The earlier sign-in is gone after the refused blocking connect.
        assertFalse(store.isSignedIn());
    }

    /** Games.signOut disconnects, reconnect logs in again, and a second connect while connecting is ignored. */
    @Test
    public void signOutAndReconnect() {
        connect();
        // signOut disconnects at once, before any looper idle.
        Games.signOut(client);
        assertFalse(client.isConnected());
        client.reconnect();
        // This connect comes while reconnect is still connecting, so it is ignored and onConnected
        // should reach a total of only two.
        client.connect();
        assertTrue(client.isConnecting());
        idleUntil(() -> connected.size() == 2);
        // Waits a further 300 ms so that a third onConnected, had the second connect gone through,
        // would have shown up in the count.
        settle();
        assertEquals(2, connected.size());
        assertTrue(client.isConnected() && !client.isConnecting());
    }

    /** Listeners register and unregister; results reach them only while a connection callback is registered. */
    @Test
    public void listenersHearOnlyWhileConnectionCallbackRegistered() {
        List<Bundle> heard = new ArrayList<>();
        List<ConnectionResult> refused = new ArrayList<>();
        ArioGameApiClient.ConnectionCallbacks cb = heard::add;
        ArioGameApiClient.OnConnectionFailedListener fl = refused::add;
        // The constructor takes the connection callbacks, the failed listeners and the activity.
        // Copying the lists into ArrayLists keeps them changeable by the register and unregister
        // calls.
        ArioGameApiClientImpl onlyCallback = new ArioGameApiClientImpl(
                new ArrayList<>(Collections.singletonList(cb)), new ArrayList<>(), activity);
        onlyCallback.connect();
        idleUntil(() -> !heard.isEmpty());
        assertEquals(1, heard.size());
        assertTrue(onlyCallback.isConnected());
        // With no callbacks at all, connect still runs to the end and clears isConnecting.
        ArioGameApiClientImpl none = new ArioGameApiClientImpl(new ArrayList<>(), new ArrayList<>(), activity);
        none.connect();
        idleUntil(() -> !none.isConnecting());
        assertFalse(none.isConnecting()); // so that a later connect runs

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(Constants.pkg);
        ArioGameApiClientImpl c = new ArioGameApiClientImpl(new ArrayList<>(), new ArrayList<>(), activity);
        c.registerConnectionFailedListener(fl);
        assertTrue(c.isConnectionFailedListenerRegistered(fl));
        // With only a failed listener and no connection callback, the failure is not delivered, so
        // refused stays empty.
        c.connect();
        assertTrue(refused.isEmpty());
        c.registerConnectionCallbacks(cb);
        assertTrue(c.isConnectionCallbacksRegistered(cb));
        // Once a connection callback is registered, the same failure reaches the listener: refused
        // grows to 1.
        c.connect();
        assertEquals(1, refused.size());
        c.unregisterConnectionFailedListener(fl);
        assertFalse(c.isConnectionFailedListenerRegistered(fl));
        // With the failed listener removed, this failure reaches no one.
        c.connect();
        c.registerConnectionFailedListener(fl);
        c.unregisterConnectionCallbacks(cb);
        assertFalse(c.isConnectionCallbacksRegistered(cb));
        // The listener is back but the callback is gone, so nothing is delivered and refused stays
        // at 1.
        c.connect();
        assertEquals(1, refused.size());
    }

    /** IsLogin gives the login resolution before login and success after. */
    @Test
    public void isLoginReportsSignIn() {
        Status before = await(client.isLogin());
        // Before any connect the store answers SIGN_IN_REQUIRED, with its login address as the
        // resolution.
        assertEquals(StoreStandIn.SIGN_IN_REQUIRED, before.getStatusCode());
        assertEquals("https://store.example/login", shadowOf(before.getResolution()).getSavedIntent().getDataString());
        connect();
        Status after = await(client.isLogin());
        assertTrue(after.isSuccess());
        assertFalse(after.hasResolution());
    }

    /** GetPlayerData gives the signed-in player; none before login. */
    @Test
    public void playerDataIsSignedInPlayer() {
        store.setPlayer("p7", "Sara");
        // Before login, getPlayerData gives SIGN_IN_REQUIRED and a null player.
        GamesMetadata.LoadPlayerResult none = await(client.getPlayerData());
        assertEquals(StoreStandIn.SIGN_IN_REQUIRED, none.getStatus().getStatusCode());
        assertNull(none.getPlayer());
        connect();
        GamesMetadata.LoadPlayerResult result = await(client.getPlayerData());
        assertTrue(result.getStatus().isSuccess());
        // The result holds a buffer with exactly one player, the signed-in one.
        assertEquals(1, result.getPlayer().getCount());
        Player player = result.getPlayer().get();
        assertEquals("p7", player.getPlayerId());
        assertEquals("Sara", player.getDisplayName());
    }

    /** ClearDefaultAccountAndReconnect logs out, logs in again and hands that login's Status to the game's callback. */
    @Test
    public void clearDefaultAccountLogsInAgain() {
        // The first call logs in again and succeeds. With refuseLogin(6) the new login fails: its
        // code, 6, reaches the callback, and the store stays signed out.
        assertTrue(callback(client.clearDefaultAccountAndReconnect()).isSuccess());
        assertTrue(store.isSignedIn());
        store.refuseLogin(6);
        assertEquals(6, callback(client.clearDefaultAccountAndReconnect()).getStatusCode());
        assertFalse(store.isSignedIn());
    }

    /** clearDefaultAccountAndReconnect with the store in a process of its own: the logout answer comes on a binder thread. */
    @Test
    public void clearDefaultAccountAnsweredOnBinderThread() {
        // The logout answer from store.auth for the authentication class arrives on a binder
        // thread, yet the same success and sign-in are expected as in-process.
        answerOnBinderThread(Constants.authentication_cls, store.auth);
        assertTrue(callback(client.clearDefaultAccountAndReconnect()).isSuccess());
        assertTrue(store.isSignedIn());
    }

    /**
     * Registers a result callback with a 5 s timeout, idles until a Status arrives, and returns
     * the first one.
     */
    private static Status callback(PendingResult<Status> pending) {
        List<Status> got = new ArrayList<>();
        pending.setResultCallback(got::add, 5, TimeUnit.SECONDS);
        idleUntil(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * Scans the content frame for the first AchievementToast and returns the text of its TextView,
     * child 1. It returns null while no toast has been added.
     */
    private String welcomeText() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AchievementToast) {
                return ((TextView) ((ViewGroup) content.getChildAt(i)).getChildAt(1)).getText().toString();
            }
        }
        return null;
    }

    /** Runs the main looper a while: long enough for the answers already given to be delivered. */
    private static void settle() {
        // 300 ms of wall-clock time, during which the looper keeps idling to deliver pending
        // answers.
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
    }
}
