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

public class UnityAchievementsImpl implements UnityAchievements {
    private static final  String TAG="ariogame.Achievements";

    /**
     * The intent is returned even when the client is not connected; only in that case is the "id"
     * extra left off.
     */
    @Override
    public Intent getAchievementsIntent(final ArioGameApiClient apiClient,String APP_ID) {
        Intent intent=new Intent("com.quadavel.android.sdk.action.ACHIEVE_ACTION_GET_ALL");
        if(apiClient.isConnected())
            intent.putExtra("id",APP_ID);
        return intent;

    }

    /**
     * Binds only when the client is connected; otherwise nothing is bound and this method never
     * sets a result on the returned queue.
     */
    @Override
    public PendingResult<LoadAchievementsResult> load(final ArioGameApiClient apiClient, boolean forceReload, final String APP_ID) {
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadAchievementsResult> resultQueue=new PendingResultQueueImpl<>();
        if(apiClient.isConnected()) {
            final IBazinamaServiceCallback.Stub mCallback= new IBazinamaServiceCallback.Stub() {

                @Override
                public void handleResponse(DataHolder r) throws RemoteException {
                    // The result is queued before unbinding, since this connection serves this
                    // single call only.
                    LoadAchievementsResult result = new LoadAchievementsResultImpl(r);
                    resultQueue.setResult(result);
                    disconnectService(apiClient.getContext(), serviceConnection);

                }
            };
            // The task must be set before connectService, because onServiceConnected runs it
            // unconditionally and a null task would throw there.
            serviceConnection.setTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        serviceConnection.service.load(mCallback, APP_ID);
                    } catch (Exception e) {
                        // A failure gives an INTERNAL_ERROR result and releases the binding.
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

    /**
     * Does nothing apart from the log; there are no hidden achievements to reveal.
     */
    @Override
    public void reveal(final ArioGameApiClient apiClient, String id,String APP_KEY) {
        Log.e(TAG,"the Ariogame system have no hidden achievement that need to reveal that!");

    }

    /**
     * Always returns null, so callers must null-check before awaiting.
     */
    @Override
    public PendingResult<UpdateAchievementResult> revealImmediate(final ArioGameApiClient apiClient, String id,String APP_KEY) {
        Log.e(TAG,"the Ariogame system have no hidden achievement that need to reveal that!");
        return null;
    }

    /**
     * Runs unlockImmediate on a new thread because await blocks; the result is discarded, and
     * nothing is sent when the client is not connected.
     */
    @Override
    public void unlock(final ArioGameApiClient apiClient, final String id, final String APP_KEY) {
        if(apiClient.isConnected()) {
            Thread t=new Thread(new Runnable() {
                @Override
                public void run() {
                    unlockImmediate(apiClient, id,APP_KEY).await();

                }
            });
            t.start();
        }

    }

    /**
     * Unlike load, this binds without checking isConnected.
     */
    @Override
    public PendingResult<UpdateAchievementResult> unlockImmediate(final ArioGameApiClient apiClient, final String id,final String APP_KEY) {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue = new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub mCallback = new IBazinamaServiceCallback.Stub() {

            @Override
            public void handleResponse(final DataHolder r) throws RemoteException {
                // State 0 shows the toast text and icon sent by the service. This callback runs on
                // a binder thread and toasts need a Looper thread, so the toast is posted to the
                // main looper.
                if(r.getInt("state")==0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHandler.showCustomToast(apiClient.getContext(), r.getString("toast_text"), r.getString("toast_icon"));
                        }
                    });
                }
                int i=r.getInt("state");
                Log.e(TAG,""+i);
                UpdateAchievementResult result = new UpdateAchievementResultImpl(r);
                resultQueue.setResult(result);
                disconnectService(apiClient.getContext(), serviceConnection);

            }
        };
        serviceConnection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The service takes the key before the id, the reverse of this method's
                    // parameters.
                    serviceConnection.service.unlockImmediate(mCallback, APP_KEY, id);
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

    /**
     * Same fire-and-forget pattern as unlock; numSteps is passed through unchecked.
     */
    @Override
    public void increment(final ArioGameApiClient apiClient, final String id, final int numSteps, final String APP_KEY) {
        if(apiClient.isConnected()){
            Thread t=new Thread(new Runnable() {
                @Override
                public void run() {
                    incrementImmediate(apiClient,id,numSteps,APP_KEY).await();

                }
            });
            t.start();
        }

    }

    @Override
    public PendingResult<UpdateAchievementResult> incrementImmediate(final ArioGameApiClient apiClient,final String id, final int numSteps,final String APP_KEY) {
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue=new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub mCallback=new IBazinamaServiceCallback.Stub() {

            @Override
            public void handleResponse(final DataHolder r) throws RemoteException {
                if(r.getInt("state")==0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHandler.showCustomToast(apiClient.getContext(), r.getString("toast_text"), r.getString("toast_icon"));
                        }
                    });
                }
                UpdateAchievementResult result = new UpdateAchievementResultImpl(r);
                resultQueue.setResult(result);
                disconnectService(apiClient.getContext(), serviceConnection);

            }
        };
        serviceConnection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Service argument order is callback, key, id, steps.
                    serviceConnection.service.incrementImmediate(mCallback,APP_KEY,id,numSteps);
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

    /**
     * Same fire-and-forget pattern as unlock, through setStepsImmediate.
     */
    @Override
    public void setSteps(final ArioGameApiClient apiClient, final String id, final int numSteps, final String APP_KEY) {
        if(apiClient.isConnected()) {
            Thread t=new Thread(new Runnable() {
                @Override
                public void run() {
                    setStepsImmediate(apiClient,id,numSteps,APP_KEY).await();

                }
            });
            t.start();
        }

    }

    @Override
    public PendingResult<UpdateAchievementResult> setStepsImmediate(final ArioGameApiClient apiClient, final String id, final int numSteps, final String APP_KEY) {
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        final PendingResultQueueImpl<UpdateAchievementResult> resultQueue=new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub mCallback=new IBazinamaServiceCallback.Stub() {

            @Override
            public void handleResponse(final DataHolder r) throws RemoteException {
                if(r.getInt("state")==0) {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastHandler.showCustomToast(apiClient.getContext(), r.getString("toast_text"), r.getString("toast_icon"));
                        }
                    });
                }
                UpdateAchievementResult result=new UpdateAchievementResultImpl(r);
                resultQueue.setResult(result);
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };
        serviceConnection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    serviceConnection.service.setStepsImmediate(mCallback,APP_KEY,id,numSteps);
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

    /**
     * No connected check and no callback, so the caller gets no result or confirmation of the
     * reset.
     */
    @Override
    public void resetAchievementState(final ArioGameApiClient apiClient, final String id , final String APP_KEY) {
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        serviceConnection.setTask(new Runnable() {
            @Override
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

    // Runs the pending task as soon as the achievement service is bound.
    private class RemoteServiceConnection implements ServiceConnection {
        IAchievementServiceInterface service;
        boolean isBound;
        private Runnable task;

        RemoteServiceConnection(){

        }
        public void onServiceConnected(ComponentName className,
                                       IBinder s)
        {
            this.service=IAchievementServiceInterface.Stub.asInterface(s);
            isBound=true;
            // Android delivers ServiceConnection callbacks on the main thread, so the task's AIDL
            // call is made from there.
            task.run();
        }
        public void onServiceDisconnected(ComponentName className)
        {
            // Called when the service's process dies or is killed; clearing isBound makes
            // disconnectService skip unbindService afterwards.
            service=null;
            isBound=false;
        }

        void setTask(Runnable r){
            this.task=r;
        }
    }

    private boolean connectService(Context context,RemoteServiceConnection serviceConnection){
        // A new connection is made for every call, so this is false on the first bind; it matters
        // only if a connection is reused.
        if(serviceConnection.isBound)return true;
        Intent i=new Intent();
        // The component lives in the store package, so bindService returns false when that app or
        // service is missing. Callers ignore the return value, so a failed bind leaves the queue
        // without a result.
        i.setComponent(new ComponentName("com.quadavel.android","com.quadavel.android.sdk.games.achievement.ServiceAchievementAidl"));
        return context.bindService(i,serviceConnection,context.BIND_AUTO_CREATE);
    }
    private void disconnectService(final Context context,final RemoteServiceConnection serviceConnection){
        // Skips unbinding when the service never connected or has since disconnected.
        if(serviceConnection.isBound)context.unbindService(serviceConnection);

    }
}
