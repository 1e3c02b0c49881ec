/*
 * Builds screenshot-sharing intents and posts screenshots to the store's game service. The Bitmap
 * overloads compress to PNG bytes, and every intent overload ends in the byte-array form.
 * postScreenShot shows a LoadDialog, binds a fresh connection and, once bound, sends the PNG
 * bytes, app id, title and description. The callback, a failed task or a failed bind each dismiss
 * the dialog and fill the result queue, and the first two also unbind. APP_ID is static and
 * re-read from the manifest on every request.
 */
package com.quadavel.android.sdk.internal.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.UI.LoadDialog;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.common.internal.PendingResultQueueImpl;
import com.quadavel.android.sdk.games.IGameServiceInterface;
import com.quadavel.android.sdk.games.UnityScreenshot;

import java.io.ByteArrayOutputStream;

/**
 * ScreenshotImpl's requests with a title: the intents carry it, and the description as body;
 * postScreenShot sends them as the service's title and body.
 */
public class UnityScreenshotImpl implements UnityScreenshot {

    /**
     * Shared by all instances; holds the value from the last getAppInfo.
     */
    private static String APP_ID = null;


    @Override
    public Intent getScreenshotIntent(ArioGameApiClient apiClient, Bitmap image, String title) {
        // Compression happens before the connection check, so a disconnected client still pays for
        // it.
        return getScreenshotIntent(apiClient, compressBitmap(image), null, title);
    }

    @Override
    public Intent getScreenshotIntent(ArioGameApiClient apiClient, byte[] image, String title) {
        // The null description keeps the body extra off.
        return getScreenshotIntent(apiClient, image, null, title);
    }

    @Override
    public Intent getScreenshotIntent(ArioGameApiClient apiClient, Bitmap image, String description, String title) {
        return getScreenshotIntent(apiClient, compressBitmap(image), description, title);
    }

    /**
     * Returns null when the client is not connected, as ScreenshotImpl does. A null description
     * leaves the body extra off.
     */
    @Override
    public Intent getScreenshotIntent(ArioGameApiClient apiClient, byte[] image, String description, String title) {
        if (apiClient.isConnected()) {
            Intent i = new Intent(Constants.SCREENSHOT_ACTION);
            // The id is re-read for every intent; see getAppInfo for what a missing key does.
            getAppInfo(apiClient.getContext());
            i.putExtra(Constants.GAME_ID, APP_ID);
            // The whole image rides in the intent as a byte array.
            i.putExtra(Constants.GAME_SCREENSHOT, image);
            i.putExtra(Constants.GAME_POST_TITLE, title);
            if (description != null) {
                i.putExtra(Constants.GAME_POST_BODY, description);
            }
            return i;
        } else return null;
    }

    /**
     * As ScreenshotImpl.postScreenShot: an empty description completes at once with CANCELED;
     * when the client is not connected nothing is bound and the result is API_NOT_CONNECTED.
     */
    @Override
    public PendingResult<Status> postScreenShot(final ArioGameApiClient apiClient, final Bitmap image, final String title, final String description) {
        final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<>();
        // A null description throws NullPointerException here, before any result is set.
        if (description.equals("")) {
            resultQueue.setResult(Status.CANCELED);
            return resultQueue;
        }
        if (apiClient.isConnected()) {
            // Shown before binding; every path that sets the result also dismisses it.
            final LoadDialog loadDialog = new LoadDialog(apiClient.getContext());
            loadDialog.show();
            getAppInfo(apiClient.getContext());
            final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
            final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
                @Override
                public void handleResponse(DataHolder response) throws RemoteException {
                    loadDialog.dismiss();
                    resultQueue.setResult(new Status(response.getStatusCode()));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            };
            // Set before bindService, since onServiceConnected runs the task at once.
            serviceConnection.setTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The bitmap is compressed only now, after binding, on the
                        // connection-callback thread; the broad catch covers any failure in
                        // compressing or calling, such as a null image.
                        serviceConnection.service.postScreenshot(compressBitmap(image), APP_ID, title, description, callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        loadDialog.dismiss();
                        resultQueue.setResult(Status.INTERNAL_ERROR);
                        disconnectService(apiClient.getContext(), serviceConnection);
                    }
                }
            });
            // No binding was made, so only the dialog and the result need handling; nothing is
            // unbound.
            if (!connectService(apiClient.getContext(), serviceConnection)) {
                loadDialog.dismiss();
                resultQueue.setResult(Status.INTERNAL_ERROR);
            }
        } else {
            resultQueue.setResult(Status.API_NOT_CONNECTED);
        }
        return resultQueue;
    }

    private byte[] compressBitmap(Bitmap bm) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Reads APP_ID from the game's manifest meta-data as ScreenshotImpl does; without meta-data
     * the previous value stays.
     */
    private void getAppInfo(Context context) {
        try {
            // getString reads only String values, so unlike the leaderboard version an integer
            // APP_ID gives null. A bundle without the key therefore sets APP_ID to null and throws
            // a RuntimeException, which the catch does not cover, so it reaches the caller.
            APP_ID = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.quadavel.android.sdk.APP_ID");
            if (APP_ID == null) throw new RuntimeException("Failed to load meta-data, APP_ID not found in Manifest; \nhave you declared 'com.quadavel.android.sdk.APP_ID' meta data in your AndroidManifest.xml?");
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private boolean connectService(Context context, RemoteServiceConnection serviceConnection) {
        // A connection made in postScreenShot is new and unbound, so the early return only serves
        // reuse.
        if (serviceConnection.isBound) return true;
        Intent i = new Intent();
        // Constants.pkg and Constants.game_service name the store's game service.
        i.setComponent(new ComponentName(Constants.pkg, Constants.game_service));
        return context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void disconnectService(Context context, RemoteServiceConnection serviceConnection) {
        // Skips connections whose onServiceConnected never ran or that were disconnected.
        if (serviceConnection.isBound) context.unbindService(serviceConnection);
    }

    // Binds to the game service and runs its task once connected
    private class RemoteServiceConnection implements ServiceConnection {
        /**
         * Null until connected and after a disconnect.
         */
        IGameServiceInterface service;
        boolean isBound;
        private Runnable task;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IGameServiceInterface.Stub.asInterface(binder);
            isBound = true;
            // The task runs on the thread that delivers connection callbacks, right after isBound
            // is set.
            task.run();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            isBound = false;
        }

        void setTask(Runnable task) {
            this.task = task;
        }
    }
}
