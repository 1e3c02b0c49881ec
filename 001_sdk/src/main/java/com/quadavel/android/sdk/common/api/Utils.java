/*
 * Static helpers that share no state. They cover a network check, a blocking HTTP GET that returns
 * the body as text, a storage-permission check that requests the permission when it is missing,
 * and a DownloadManager enqueue into the public Downloads folder. GET does network I/O on the
 * calling thread, and Android throws NetworkOnMainThreadException if that is the main thread.
 */
package com.quadavel.android.sdk.common.api;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network, permission and download helpers of DownloadResolutionActivity.
 */
public class Utils {

    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, and that case gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The body of the answer, or "" when the request fails.
     */
    public static String GET(String url) {
        try {
            // Any IOException from parsing the url, connecting or reading ends in the catch and
            // gives "". This includes an error HTTP status, for which getInputStream throws.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                // Reads in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
                // The body is decoded as UTF-8, whatever charset the response declares.
                return body.toString("UTF-8");
            } finally {
                // Runs both after the body is built and after a read failure, so the connection is
                // released either way.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * True when the storage permission is granted; otherwise asks for it and returns false, and
     * the activity's onRequestPermissionsResult goes on.
     */
    public static boolean isStoragePermissionGranted(Activity activity) {
        // checkCallingOrSelfPermission also passes when the app itself holds
        // WRITE_EXTERNAL_STORAGE.
        if (activity.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 is what onRequestPermissionsResult receives. Activity.requestPermissions
        // needs API level 23.
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    /**
     * Enqueues the download of uri into the public Downloads directory, with a notification when
     * it completes.
     */
    public static void DownloadData(Uri uri, DownloadManager manager, Activity activity) {
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The saved file is named after the uri's last path segment, which is null for a uri with
        // no path.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        manager.enqueue(request);
    }
}
