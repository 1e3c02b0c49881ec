/*
 * Implements achievements by binding a remote achievement service in another package and calling
 * it over IPC. load and each ...Immediate method first read the app id and key from manifest
 * meta-data into static fields. Each then creates a fresh RemoteServiceConnection and a
 * PendingResultQueueImpl and stores a task that the connection runs once bound. The service
 * answers through a callback that sets the result, shows a toast for state 0 on update calls, and
 * unbinds. unlock, increment and setSteps run the matching Immediate method on a new thread and
 * await it; resetAchievementState binds without producing any result.
 */
package com.quadavel.android.sdk.internal.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quadavel.android.sdk.UI.ToastHandler;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.common.internal.PendingResultQueueImpl;
import com.quadavel.android.sdk.games.achievement.Achievements;
import com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface;

/**
 * Every request binds the achievement service, runs a single call once connected, and unbinds when
 * the response arrives or the call fails.
 */
public class AchievementsImpl implements Achievements {
    private static final String TAG = "ariogame.Achievements";
    /**
     * Static, so every instance shares the values getAppInfo loads. They stay null until meta-data
     * is found, and a later read that finds no matching entry keeps the earlier value.
     */
    private static String APP_ID = null;
    private static String APP_KEY = null;

    /**
     * One is created per request. setTask must be called before binding, because
     * onServiceConnected runs the task unconditionally.
     */
    private class RemoteServiceConnection implements ServiceConnection {
        IAchievementServiceInterface service;
        /**
         * Set true only in onServiceConnected, so before the service connects, disconnectService
         * skips unbinding.
         */
        boolean isBound;
        private Runnable task;

        public void onServiceConnected(ComponentName name, IBinder boundService) {
            // service and isBound are set before the task runs, so the task can call service
            // directly.
            this.service = IAchievementServiceInterface.Stub.asInterface(boundService);
            this.isBound = true;
            // For bindService, connection callbacks are delivered on the main thread, so the IPC
            // call starts there.
            this.task.run();
        }

        public void onServiceDisconnected(ComponentName name) {
            // Clears the reference when the service process goes away, so a later
            // disconnectService does not unbind.
            this.service = null;
            this.isBound = false;
        }

        void setTask(Runnable task) {
            this.task = task;
        }
    }

    @Override
    public Intent getAchievementsIntent(ArioGameApiClient apiClient) {
        Intent intent = new Intent("com.quadavel.android.sdk.action.ACHIEVE_ACTION_GET_ALL");
        Log.e("com.quadavel.android","is apiClient connected: " + apiClient.isConnected());

        if (apiClient.isConnected()) {
            getAppInfo(apiClient.getContext());
            intent.putExtra("id", APP_ID);
        }
        return intent;
    }

    @Override
    public PendingResult<LoadAchievementsResult> load(final ArioGameApiClient apiClient, final boolean forceReload) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadAchievementsResult> resultQueue = new PendingResultQueueImpl<>();
        if (apiClient.isConnected()) {
            final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
                // The result is set here, from the service's response, or by a failed bind or call.
                // Unbinding afterwards keeps one binding per request.
                public void handleResponse(DataHolder response) throws RemoteException {
                    resultQueue.setResult(new LoadAchievementsResultImpl(response));
                    AchievementsImpl.this.disconnectService(apiClient.getContext(), serviceConnection);
                }
            };
            serviceConnection.setTask(new Runnable() {
                public void run() {
                    try {
                        // Any exception from the call, including RemoteException, becomes an
                        // INTERNAL_ERROR result, and the binding is released.
                        serviceConnection.service.load(callback, APP_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        resultQueue.setResult(new LoadAchievementsResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                        disconnectService(apiClient.getContext(), serviceConnection);
                    }
                }
            });
            if (!connectService(apiClient.getContext(), serviceConnection)) {
                resultQueue.setResult(new LoadAchievementsResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
            }
        }
        return resultQueue;
    }

    @Override
    public void reveal(ArioGameApiClient apiClient, String id) {
        Log.e(TAG, "the Ariogame system have no hidden achievement that need to reveal that!");
    }

    @Override
    public PendingResult<UpdateAchievementResult> revealImmediate(ArioGameApiClient apiClient, String id) {
        Log.e(TAG, "the Ariogame system have no hidden achievement that need to reveal that!");
        return null;
    }

    @Override
    public void unlock(final ArioGameApiClient apiClient, final String id) {
        if (apiClient.isConnected()) {
            new Thread(new Runnable() {
                public void run() {
                    unlockImmediate(apiClient, id).await();
                }
            }).start();
        }
    }

    @Override
    public PendingResult<UpdateAchievementResult> unlockImmediate(final ArioGameApiClient apiClient, final String id) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue = new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            public void handleResponse(final DataHolder response) throws RemoteException {
                // A state of 0 shows a toast with the text and icon from the response. The
                // callback runs on a binder thread, so the toast is posted to the main looper.
                // Other states skip the toast but still set the result.
                if (response.getInt("state") == 0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            ToastHandler.showCustomToast(apiClient.getContext(), response.getString("toast_text"), response.getString("toast_icon"));
                        }
                    });
                }
                int state = response.getInt("state");
                Log.e(TAG, state+"");
                // The result is set before unbinding, so a thread blocked in await is released by
                // this line.
                resultQueue.setResult(new UpdateAchievementResultImpl(response));
                AchievementsImpl.this.disconnectService(apiClient.getContext(), serviceConnection);
            }
        };
        serviceConnection.setTask(new Runnable() {
            public void run() {
                try {
                    serviceConnection.service.unlockImmediate(callback, APP_KEY, id);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultQueue.setResult(new UpdateAchievementResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        });
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(new UpdateAchievementResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    @Override
    public void increment(final ArioGameApiClient apiClient, final String id, final int numSteps) {
        if (apiClient.isConnected()) {
            new Thread(new Runnable() {
                public void run() {
                    incrementImmediate(apiClient, id, numSteps).await();
                }
            }).start();
        }
    }

    @Override
    public PendingResult<UpdateAchievementResult> incrementImmediate(final ArioGameApiClient apiClient, final String id, final int numSteps) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue = new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            public void handleResponse(final DataHolder response) throws RemoteException {
                if (response.getInt("state") == 0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            ToastHandler.showCustomToast(apiClient.getContext(), response.getString("toast_text"), response.getString("toast_icon"));
                        }
                    });
                }
                resultQueue.setResult(new UpdateAchievementResultImpl(response));
                AchievementsImpl.this.disconnectService(apiClient.getContext(), serviceConnection);
            }
        };
        serviceConnection.setTask(new Runnable() {
            public void run() {
                try {
                    serviceConnection.service.incrementImmediate(callback, APP_KEY, id, numSteps);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultQueue.setResult(new UpdateAchievementResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        });
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(new UpdateAchievementResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    @Override
    public void setSteps(final ArioGameApiClient apiClient, final String id, final int numSteps) {
        if (apiClient.isConnected()) {
            new Thread(new Runnable() {
                public void run() {
                    setStepsImmediate(apiClient, id, numSteps).await();
                }
            }).start();
        }
    }

    @Override
    public PendingResult<UpdateAchievementResult> setStepsImmediate(final ArioGameApiClient apiClient, final String id, final int numSteps) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue = new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            public void handleResponse(final DataHolder response) throws RemoteException {
                if (response.getInt("state") == 0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        public void run() {
                            ToastHandler.showCustomToast(apiClient.getContext(), response.getString("toast_text"), response.getString("toast_icon"));
                        }
                    });
                }
                resultQueue.setResult(new UpdateAchievementResultImpl(response));
                AchievementsImpl.this.disconnectService(apiClient.getContext(), serviceConnection);
            }
        };
        serviceConnection.setTask(new Runnable() {
            public void run() {
                try {
                    serviceConnection.service.setStepsImmediate(callback, APP_KEY, id, numSteps);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultQueue.setResult(new UpdateAchievementResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        });
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(new UpdateAchievementResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    @Override
    public void resetAchievementState(final ArioGameApiClient apiClient, final String id) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        serviceConnection.setTask(new Runnable() {
            public void run() {
                try {
                    serviceConnection.service.resetAchievementState(APP_KEY, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        });
        connectService(apiClient.getContext(), serviceConnection);
    }

    /**
     * Reads APP_ID and KEY from the application's manifest meta-data. Android stores a numeric
     * manifest value as an Integer, so both String and Integer are accepted; an integer 1234
     * becomes "1234". Values of any other type leave the field unchanged. A missing meta-data
     * bundle surfaces as a NullPointerException, which is caught and logged, as is an unknown
     * package name.
     */
    private void getAppInfo(Context context) {
        try {
            ApplicationInfo ai;
            PackageManager pm = context.getPackageManager();
            Log.e("com.quadavel.android", "app packageName is: " + context.getPackageName());

            ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            Log.e("com.quadavel.android", "APP ID Instance of String: " + (bundle.get("com.quadavel.android.sdk.APP_ID") instanceof String));
            Log.e("com.quadavel.android", "APP ID Instance of Integer: " + (bundle.get("com.quadavel.android.sdk.APP_ID") instanceof Integer));

            if (bundle.get("com.quadavel.android.sdk.APP_ID") instanceof String)
                APP_ID = bundle.getString("com.quadavel.android.sdk.APP_ID");
            else if (bundle.get("com.quadavel.android.sdk.APP_ID") instanceof Integer)
                APP_ID = bundle.getInt("com.quadavel.android.sdk.APP_ID") + "";
            if (bundle.get("com.quadavel.android.sdk.KEY") instanceof String)
                APP_KEY = bundle.getString("com.quadavel.android.sdk.KEY");
            else if (bundle.get("com.quadavel.android.sdk.KEY") instanceof Integer)
                APP_KEY = bundle.getInt("com.quadavel.android.sdk.KEY") + "";
            // Only the first missing value is logged: if both are absent, only the APP_ID message
            // appears.
            if (APP_ID == null) {
                Log.e("com.quadavel.android", "Failed to load meta-data, APP_ID not found in Manifest; \nhave you declared 'com.quadavel.android.sdk.APP_ID' meta data in your AndroidManifest.xml?");
            } else if (APP_KEY == null) {
                Log.e("com.quadavel.android", "Failed to load meta-data, KEY not found in Manifest; \nhave you declared 'com.quadavel.android.sdk.KEY' meta data in your AndroidManifest.xml?");
            } else {
                Log.e("com.quadavel.android", "APP_ID is: " + APP_ID);
                Log.e("com.quadavel.android", "APP_KEY is set");
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e("com.quadavel.android", "----NameNotFoundException------");
            e.printStackTrace();
        } catch (NullPointerException e) {
            Log.e("com.quadavel.android", "----NullPointerException------");
            e.printStackTrace();
        }
    }

    /**
     * A new connection is created per request, so isBound is normally false here. A false return
     * means the bind failed, so no callback will follow and the caller sets the failure result.
     */
    private boolean connectService(Context context, RemoteServiceConnection serviceConnection) {
        if (serviceConnection.isBound) {
            return true;
        }
        Intent i = new Intent();
        // The explicit component targets a service in another package. bindService returns false
        // if that package or service cannot be found.
        i.setComponent(new ComponentName("com.quadavel.android", "com.quadavel.android.sdk.games.achievement.ServiceAchievementAidl"));
        // BIND_AUTO_CREATE starts the service if it is not running.
        return context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Guarded by isBound, because unbindService throws IllegalArgumentException for a connection
     * that is not registered.
     */
    private void disconnectService(Context context, RemoteServiceConnection serviceConnection) {
        if (serviceConnection.isBound) {
            context.unbindService(serviceConnection);
        }
    }
}
