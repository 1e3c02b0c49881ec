/*
 * Implements the achievement API by binding to an achievement service in an external package for
 * each request and forwarding the call over AIDL. Each result-returning method follows the same
 * steps. It creates a fresh RemoteServiceConnection and PendingResultQueueImpl, gives the
 * connection a task that calls the remote method with a callback stub, and then binds. Once the
 * service connects, the task runs, and the callback stores the returned DataHolder in the queue
 * and unbinds. A failed bind or a throwing remote call stores an INTERNAL_ERROR result instead.
 * The fire-and-forget variants run the matching Immediate method on a new thread and await it, and
 * responses with state 0 also show a toast on the main thread.
 */
package com.quadavel.android.sdk.internal.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface;
import com.quadavel.android.sdk.games.achievement.UnityAchievements;

/**
 * Keeps no per-request state in fields: every call builds its own connection and queue, so
 * concurrent requests never share a binding.
 */
public class UnityAchievementsImpl implements UnityAchievements {
    private static final  String TAG="ariogame.Achievements";

    @Override
    public Intent getAchievementsIntent(final ArioGameApiClient apiClient,String appId) {
        // The app id goes in the "id" extra only while the client is connected, so a disconnected
        // client gets the same action with no id.
        Intent intent=new Intent("com.quadavel.android.sdk.action.ACHIEVE_ACTION_GET_ALL");
        if(apiClient.isConnected())
            intent.putExtra("id",appId);
        return intent;

    }

    @Override
    public PendingResult<LoadAchievementsResult> load(final ArioGameApiClient apiClient, boolean forceReload, final String appId) {
        // A new connection per call means isBound starts false, so connectService always attempts
        // a fresh bind here.
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadAchievementsResult> resultQueue=new PendingResultQueueImpl<>();
        // When the client is not connected, nothing is bound and this method never sets a result
        // on the returned queue.
        if(apiClient.isConnected()) {
            final IBazinamaServiceCallback.Stub callback= new IBazinamaServiceCallback.Stub() {

                @Override
                public void handleResponse(DataHolder response) throws RemoteException {
                    resultQueue.setResult(new LoadAchievementsResultImpl(response));
                    disconnectService(apiClient.getContext(), serviceConnection);

                }
            };
            // The task must be set before connectService, because onServiceConnected runs it
            // unconditionally and would throw on a missing task.
            serviceConnection.setTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs from onServiceConnected, which Android calls on the main thread.
                        // The reply arrives later through the callback, not as a return value.
                        serviceConnection.service.load(callback, appId);
                    } catch (Exception e) {
                        // A failure gives an INTERNAL_ERROR result and releases the binding.
                        e.printStackTrace();
                        resultQueue.setResult(new LoadAchievementsResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                        disconnectService(apiClient.getContext(), serviceConnection);
                    }

                }
            });
            // If bindService returns false, onServiceConnected never fires and the task never
            // runs, so this is the only place an error reaches the queue. No unbind happens, since
            // isBound is still false.
            if (!connectService(apiClient.getContext(), serviceConnection)) {
                resultQueue.setResult(new LoadAchievementsResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
            }
        }
        return resultQueue;
    }

    @Override
    public void reveal(final ArioGameApiClient apiClient, String id,String appKey) {
        // Only logs; no service call is made.
        Log.e(TAG,"the Ariogame system have no hidden achievement that need to reveal that!");

    }

    @Override
    public PendingResult<UpdateAchievementResult> revealImmediate(final ArioGameApiClient apiClient, String id,String appKey) {
        // Returns null rather than a PendingResult, so callers must check before awaiting.
        Log.e(TAG,"the Ariogame system have no hidden achievement that need to reveal that!");
        return null;
    }

    @Override
    public void unlock(final ArioGameApiClient apiClient, final String id, final String appKey) {
        // Does nothing for a disconnected client. The worker thread exists so that await holds
        // that thread and not the caller's, and no result reaches the caller.
        if(apiClient.isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    unlockImmediate(apiClient, id,appKey).await();

                }
            }).start();
        }

    }

    @Override
    public PendingResult<UpdateAchievementResult> unlockImmediate(final ArioGameApiClient apiClient, final String id,final String appKey) {
        // Unlike load, this method does not check isConnected and binds for any client; unlock
        // performs that check before calling it.
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue = new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {

            @Override
            public void handleResponse(final DataHolder response) throws RemoteException {
                // Only state 0 shows a toast. It is posted to the main looper because this
                // callback does not run on the UI thread, and toasts need it.
                if(response.getInt("state")==0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // The text and icon come from the response's toast_text and toast_icon
                            // fields.
                            ToastHandler.showCustomToast(apiClient.getContext(), response.getString("toast_text"), response.getString("toast_icon"));
                        }
                    });
                }
                int state=response.getInt("state");
                // Logs the state at error level for every response, whatever its value.
                Log.e(TAG,""+state);
                resultQueue.setResult(new UpdateAchievementResultImpl(response));
                disconnectService(apiClient.getContext(), serviceConnection);

            }
        };
        serviceConnection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The argument order is appKey first, then the achievement id, which is the
                    // reverse of this method's parameters.
                    serviceConnection.service.unlockImmediate(callback, appKey, id);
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
    public void increment(final ArioGameApiClient apiClient, final String id, final int numSteps, final String appKey) {
        // Same fire-and-forget pattern as unlock: a disconnected client is ignored, and the caller
        // never sees the outcome.
        if(apiClient.isConnected()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    incrementImmediate(apiClient,id,numSteps,appKey).await();

                }
            }).start();
        }

    }

    @Override
    public PendingResult<UpdateAchievementResult> incrementImmediate(final ArioGameApiClient apiClient,final String id, final int numSteps,final String appKey) {
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue=new PendingResultQueueImpl<>();
        // Same as unlockImmediate's callback minus the state log: state 0 shows the toast, then
        // the result is stored and the binding released.
        final IBazinamaServiceCallback.Stub callback=new IBazinamaServiceCallback.Stub() {

            @Override
            public void handleResponse(final DataHolder response) throws RemoteException {
                if(response.getInt("state")==0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHandler.showCustomToast(apiClient.getContext(), response.getString("toast_text"), response.getString("toast_icon"));
                        }
                    });
                }
                resultQueue.setResult(new UpdateAchievementResultImpl(response));
                disconnectService(apiClient.getContext(), serviceConnection);

            }
        };
        serviceConnection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // numSteps is forwarded unchanged with no range check here, so zero or
                    // negative values reach the service as given.
                    serviceConnection.service.incrementImmediate(callback,appKey,id,numSteps);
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
    public void setSteps(final ArioGameApiClient apiClient, final String id, final int numSteps, final String appKey) {
        // As with unlock and increment, work starts only for a connected client, on its own
        // thread.
        if(apiClient.isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setStepsImmediate(apiClient,id,numSteps,appKey).await();

                }
            }).start();
        }

    }

    @Override
    public PendingResult<UpdateAchievementResult> setStepsImmediate(final ArioGameApiClient apiClient, final String id, final int numSteps, final String appKey) {
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue=new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback=new IBazinamaServiceCallback.Stub() {

            @Override
            public void handleResponse(final DataHolder response) throws RemoteException {
                if(response.getInt("state")==0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHandler.showCustomToast(apiClient.getContext(), response.getString("toast_text"), response.getString("toast_icon"));
                        }
                    });
                }
                resultQueue.setResult(new UpdateAchievementResultImpl(response));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };
        serviceConnection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same argument order as incrementImmediate: appKey, then id, then numSteps.
                    serviceConnection.service.setStepsImmediate(callback,appKey,id,numSteps);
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
    public void resetAchievementState(final ArioGameApiClient apiClient, final String id , final String appKey) {
        // No callback and no result. connectService's return value is discarded, so a failed bind
        // leaves the call silently undone.
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        serviceConnection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    serviceConnection.service.resetAchievementState(appKey, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unbinds after the call whether it succeeded or threw, since no callback will
                // arrive to do it.
                disconnectService(apiClient.getContext(), serviceConnection);

            }
        });
        connectService(apiClient.getContext(), serviceConnection);
    }

    // Runs the pending task as soon as the achievement service is bound.
    private class RemoteServiceConnection implements ServiceConnection {
        /**
         * Null until the service connects; the task runs right after this is assigned.
         */
        IAchievementServiceInterface service;
        /**
         * Guards both helpers: a connected instance is not rebound, and only a connected one is
         * unbound.
         */
        boolean isBound;
        private Runnable task;

        RemoteServiceConnection(){

        }
        public void onServiceConnected(ComponentName className,
                                       IBinder boundService)
        {
            this.service=IAchievementServiceInterface.Stub.asInterface(boundService);
            isBound=true;
            // The pending task runs synchronously here; no other path starts it.
            task.run();
        }
        public void onServiceDisconnected(ComponentName className)
        {
            // Clearing isBound makes a later disconnectService skip unbindService for this
            // connection.
            service=null;
            isBound=false;
        }

        void setTask(Runnable task){
            this.task=task;
        }
    }

    private boolean connectService(Context context,RemoteServiceConnection serviceConnection){
        if(serviceConnection.isBound)return true;
        Intent i=new Intent();
        // The component lives in the store package, so bindService returns false when that app or
        // service is missing. Callers that return a result answer INTERNAL_ERROR when it is false.
        i.setComponent(new ComponentName("com.quadavel.android","com.quadavel.android.sdk.games.achievement.ServiceAchievementAidl"));
        return context.bindService(i,serviceConnection,Context.BIND_AUTO_CREATE);
    }
    private void disconnectService(final Context context,final RemoteServiceConnection serviceConnection){
        // Only unbinds while bound, so calling this after a failed bind or an
        // onServiceDisconnected does nothing.
        if(serviceConnection.isBound)context.unbindService(serviceConnection);

    }
}
