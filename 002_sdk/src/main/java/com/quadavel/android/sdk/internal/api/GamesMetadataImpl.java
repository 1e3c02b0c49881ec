/*
 * Implements the game-metadata API on top of a bound remote game service, plus view Intents aimed
 * at the store app. loadGame and checkUpdate each build a fresh RemoteServiceConnection and give
 * it a task that makes one one-way service call with a callback stub, then bind. The connection
 * runs that task from onServiceConnected, and the callback or a failure fills a
 * PendingResultQueueImpl and unbinds. loadGame first reads the app id from the manifest meta-data
 * into a static field that every instance shares. The Intent builders return null when the store
 * service is reported unavailable.
 */
package com.quadavel.android.sdk.internal.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.ArioGameServiceUtil;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.common.internal.PendingResultQueueImpl;
import com.quadavel.android.sdk.games.CheckUpdateResult;
import com.quadavel.android.sdk.games.Game;
import com.quadavel.android.sdk.games.GamesMetadata;
import com.quadavel.android.sdk.games.IGameServiceInterface;

/**
 * Each load opens its own binding to the game service and runs one call once connected. It unbinds
 * when the callback answers, or when the call fails. The returned PendingResult is filled from that
 * callback, or with INTERNAL_ERROR when the call fails or the bind is refused (then before the
 * method returns).
 */
public class GamesMetadataImpl implements GamesMetadata {
    private static String TAG = "GameStore.GamesMetadata";
    /**
     * Set by getAppInfo at the start of each loadGame and read later, when the task runs after
     * binding; it is static, so every instance sees the last value stored.
     */
    private static String APP_ID = "";

    public GamesMetadataImpl() {
    }

    public Game getCurrentGame(ArioGameApiClient arioGameApiClient) {
        // Always throws; the current game is available only through the asynchronous loadGame.
        throw new RuntimeException("use loadGame instead of this");
    }

    @Override
    public PendingResult<LoadGamesResult> loadGame(final ArioGameApiClient apiClient) {
        final RemoteServiceConnection connection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadGamesResult> resultQueue = new PendingResultQueueImpl<LoadGamesResult>();
        // Runs before binding so that APP_ID is set by the time the task executes; a missing
        // package or meta-data bundle aborts the call with a RuntimeException before any bind.
        getAppInfo(apiClient.getContext());
        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub(){

            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                // The result wraps whatever DataHolder the service sent back; unbinding afterwards
                // ends this load's connection.
                resultQueue.setResult(new LoadGameResultImpl(response));
                GamesMetadataImpl.this.disconnectService(apiClient.getContext(), connection);
            }
        };

        connection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // service is set here because the task runs only from onServiceConnected,
                    // after asInterface has assigned it.
                    connection.service.loadGame(APP_ID,callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // A failed send gets an INTERNAL_ERROR holder in place of a response, so the
                    // caller's PendingResult still completes.
                    resultQueue.setResult(new LoadGameResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    GamesMetadataImpl.this.disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        // When bindService returns false no connection will arrive and the task never runs, so the
        // result is filled before returning.
        if (!connectService(apiClient.getContext(),connection)) {
            resultQueue.setResult(new LoadGameResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        // Returned at once; in the normal path it is filled later from the callback.
        return resultQueue;
    }

    @Override
    public PendingResult <CheckUpdateResult> checkUpdate(ArioGameApiClient apiClient, String packageName) {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<CheckUpdateResult> resultQueue = new PendingResultQueueImpl<>();

        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new CheckUpdateResultImpl(response, apiClient.getContext()));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    serviceConnection.service.getVersionCode(packageName, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultQueue.setResult(new CheckUpdateResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()), apiClient.getContext()));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(),serviceConnection)) {
            resultQueue.setResult(new CheckUpdateResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()), apiClient.getContext()));
        }
        return resultQueue;
    }

    public Intent getGamePageIntent(String packageName, Context context) throws PackageManager.NameNotFoundException {
        // All four builders follow one pattern: an ACTION_VIEW Intent with a store URL, limited by
        // setPackage to the store app, or null when the availability check fails, so callers must
        // check for null before starting it.
        if(ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://gamestore.example/game?id="+packageName));
            intent.setPackage("com.quadavel.android");
            return intent;
        }
        return null;
    }

    public Intent getCommentOnGameIntent(String packageName, Context context) throws PackageManager.NameNotFoundException {
        if(ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://gamestore.example/review?id="+packageName));
            intent.setPackage("com.quadavel.android");
            return intent;
        }
        return null;
    }

    public Intent getDeveloperGamesIntent(String developerId, Context context) throws PackageManager.NameNotFoundException {
        if(ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://gamestore.example/developer/games?id="+developerId));
            intent.setPackage("com.quadavel.android");
            return intent;
        }
        return null;
    }

    public Intent getLoginIntent(Context context) throws PackageManager.NameNotFoundException {
        if(ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context))
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://gamestore.example/login"));
            intent.setPackage("com.quadavel.android");
            return intent;
        }
        return null;
    }

    private boolean getAppInfo(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_META_DATA is needed; without it, appInfo.metaData is not filled in.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // If the manifest has no meta-data at all, metaData is null and the
            // NullPointerException handler below turns that into a RuntimeException; if only this
            // key is absent, getString returns null and APP_ID becomes null with no error.
            GamesMetadataImpl.APP_ID = metaData.getString("com.quadavel.android.sdk.APP_ID");
            Log.d(TAG, "app id is: "+APP_ID);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, APP_ID not found: " + e.getMessage());
            throw new RuntimeException(e.toString());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, APP_ID is null: " + e.getMessage());
            throw new RuntimeException(e.toString());
        }
        // Returns true on every path that does not throw, so the value carries no information, and
        // loadGame ignores it.
        return true;
    }

    private boolean connectService(Context context, RemoteServiceConnection serviceConnection) {
        // A fresh connection starts unbound, so each load reaches bindService; the early return
        // only applies to a connection reused after it has connected.
        if(serviceConnection.isBound) {
            return true;
        } else {
            Intent intent = new Intent();
            // Binds to an explicit component, so the call reaches only the service in the store
            // package; BIND_AUTO_CREATE starts that service if it is not running.
            intent.setComponent(new ComponentName("com.quadavel.android", "com.quadavel.android.sdk.games.GameService"));
            return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void disconnectService(Context context, RemoteServiceConnection serviceConnection) {
        // isBound is set true only in onServiceConnected and false only in onServiceDisconnected,
        // so a connection that never connected is not unbound here.
        if(serviceConnection.isBound) {
            context.unbindService(serviceConnection);
        }
    }

    private class RemoteServiceConnection implements ServiceConnection {
        IGameServiceInterface service;
        boolean isBound;
        private Runnable task;

        RemoteServiceConnection() {
        }

        /**
         * The framework calls this on the main thread, and it runs the task at once; setTask must
         * therefore come before bindService, because task is run without a null check.
         */
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            this.service = IGameServiceInterface.Stub.asInterface(boundService);
            this.isBound = true;
            task.run();
        }

        /**
         * Called when the service process dies; the framework keeps the binding and may call
         * onServiceConnected again, which would run the task a second time.
         */
        public void onServiceDisconnected(ComponentName name) {
            this.service = null;
            this.isBound = false;
        }

        void setTask(Runnable task) {
            this.task = task;
        }
    }
}
