/*
 * Runs game-metadata requests against a game service in the store app by binding to it as an
 * Android service. Each asynchronous call makes its own RemoteServiceConnection, gives it a
 * Runnable task, then binds. onServiceConnected runs the task, which calls the remote method with
 * a callback stub. The callback, or a failure path, puts a result into the PendingResultQueueImpl
 * handed back to the caller, then unbinds. The intent builders return a view intent aimed at the
 * store package, or null when the service is unavailable.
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

public class GamesMetadataImpl implements GamesMetadata {
    private static String TAG = "Ariogames.GamesMetadata";
    /**
     * Static, so it is shared by every instance. getAppInfo overwrites it on each loadGame, and
     * the loadGame task reads it. It stays empty until the first loadGame, and it becomes null if
     * the manifest meta-data lacks the key, since Bundle.getString returns null there.
     */
    private static String APP_ID = "";

    @Override
    public Game getCurrentGame(ArioGameApiClient apiClient) {
        // Always throws; the game is only obtainable asynchronously through loadGame.
        throw new RuntimeException("use loadGame instead of this");
    }

    @Override
    public PendingResult<LoadGamesResult> loadGame(final ArioGameApiClient apiClient) {
        final RemoteServiceConnection connection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadGamesResult> resultQueue = new PendingResultQueueImpl<>();
        // Must run before binding, because the task reads APP_ID. It throws RuntimeException when
        // meta-data is missing, so loadGame then fails before any bind and returns no result.
        getAppInfo(apiClient.getContext());

        // The remote service invokes this on a binder thread. It completes the pending result
        // first, then releases the binding made for this request.
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder dataHolder) throws RemoteException {
                resultQueue.setResult(new LoadGameResultImpl(dataHolder));
                disconnectService(apiClient.getContext(), connection);
            }
        };

        // The task runs only from onServiceConnected, so service is set when it executes.
        connection.setTask(new Runnable() {
            @Override
            public void run() {

                try {
                    connection.service.loadGame(APP_ID, callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // Setting INTERNAL_ERROR here still completes the pending result, so a waiting
                    // caller is not left hanging.
                    resultQueue.setResult(new LoadGameResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        // When bindService returns false, onServiceConnected never fires and the task never runs,
        // so the failure result must be set here. No unbind is needed, since isBound is still
        // false.
        if (!connectService(apiClient.getContext(), connection)) {
            resultQueue.setResult(new LoadGameResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        // Usually returned before any result is set; the result arrives later from the callback.
        return resultQueue;
    }

    @Override
    public PendingResult<CheckUpdateResult> checkUpdate(final ArioGameApiClient apiClient, final String packageName) {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<CheckUpdateResult> resultQueue = new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder dataHolder) throws RemoteException {
                // Unlike the loadGame result, this wrapper also receives the context.
                resultQueue.setResult(new CheckUpdateResultImpl(dataHolder, apiClient.getContext()));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The answer arrives through callback, which sets the result and unbinds.
                    serviceConnection.service.getVersionCode(packageName, callback);

                } catch (Exception e) {
                    e.printStackTrace();
                    resultQueue.setResult(new CheckUpdateResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()), apiClient.getContext()));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }

            }
        };
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(new CheckUpdateResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()), apiClient.getContext()));
        }
        return resultQueue;
    }

    @Override
    public void sendPlayTime(final ArioGameApiClient apiClient, final long seconds) {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    serviceConnection.service.sendPlayTime(apiClient.getContext().getPackageName(), seconds);
                    disconnectService(apiClient.getContext(), serviceConnection);
                } catch (Exception e) {
                    e.printStackTrace();
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        // The return value is ignored, so a failed bind silently drops the play time.
        connectService(apiClient.getContext(), serviceConnection);
    }

    @Override
    public Intent getGamePageIntent(String packageName, final Context context) throws PackageManager.NameNotFoundException {
        // Returns null when the game service is unavailable, so callers must check for null before
        // starting the intent.
        if (ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://store.example/game?id=" + packageName));
            // Restricting the intent to the store package makes it open there rather than in
            // another app that handles the URI.
            intent.setPackage("com.quadavel.android");
            return intent;
        } else {
            return null;
        }


    }

    @Override
    public Intent getCommentOnGameIntent(String packageName, final Context context) throws PackageManager.NameNotFoundException {
        if (ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://store.example/review?id=" + packageName));
            intent.setPackage("com.quadavel.android");
            return intent;
        } else {
            return null;
        }

    }

    @Override
    public Intent getDeveloperGamesIntent(String developerId, final Context context) throws PackageManager.NameNotFoundException {
        if (ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The same pattern as the game page, but keyed by developer id rather than package
            // name.
            intent.setData(Uri.parse("https://store.example/developer/games?id=" + developerId));
            intent.setPackage("com.quadavel.android");
            return intent;
        } else {
            return null;
        }

    }

    @Override
    public Intent getLoginIntent(final Context context) throws PackageManager.NameNotFoundException {
        if (ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The only builder whose URI has no id parameter.
            intent.setData(Uri.parse("https://store.example/login"));
            intent.setPackage("com.quadavel.android");
            return intent;
        } else {
            return null;
        }

    }

    @SuppressWarnings("deprecation")
    private boolean getAppInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            APP_ID = bundle.getString("com.quadavel.android.sdk.APP_ID");
            Log.d(TAG, "app id is: " + APP_ID);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, APP_ID not found: " + e.getMessage());
            throw new RuntimeException(e.toString());

        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, APP_ID is null: " + e.getMessage());
            throw new RuntimeException(e.toString());
        }
    }

    private boolean connectService(Context context, RemoteServiceConnection connection) {


        // Every caller passes a fresh connection, so isBound is false here and the method always
        // goes on to bind.
        if (connection.isBound) {
            return true;
        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.quadavel.android", "com.quadavel.android.sdk.games.GameService"));

            // BIND_AUTO_CREATE starts the store app's GameService if it is not running. The result
            // is false when the bind cannot be made. In that case no task runs, and the caller
            // sets an INTERNAL_ERROR result.
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);


        }
    }

    private void disconnectService(Context context, RemoteServiceConnection connection) {
        // Skips unbinding when the service was never connected or has already disconnected
        // (isBound false).
        if (connection.isBound) {
            context.unbindService(connection);
        }
    }

    /**
     * One instance per request. It carries the task to run once bound, and holds the remote
     * interface for that task to use.
     */
    private class RemoteServiceConnection implements ServiceConnection {

        private Runnable task;
        IGameServiceInterface service;
        boolean isBound = false;

        public void onServiceConnected(ComponentName name, IBinder boundService) {
            service = IGameServiceInterface.Stub.asInterface(boundService);
            isBound = true;
            // setTask must have been called before binding, or this throws on a null task. Every
            // caller sets it before connectService.
            task.run();

        }

        public void onServiceDisconnected(ComponentName name) {
            // Called when the service process dies. A task that has already run is not retried,
            // and a pending result whose callback never came stays unset.
            service = null;
            isBound = false;

        }

        void setTask(Runnable task) {
            this.task = task;
        }
    }

}
