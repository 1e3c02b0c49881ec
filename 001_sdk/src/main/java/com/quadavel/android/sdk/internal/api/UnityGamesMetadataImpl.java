/*
 * Provides game metadata: loadGame and checkUpdate bind to an external game service and deliver
 * results through a PendingResultQueueImpl, while the remaining methods build view intents aimed
 * at the external package. Both service calls follow one sequence. They create a fresh
 * RemoteServiceConnection and queue, give the connection a task that makes the remote call with a
 * callback stub, and bind. The callback stores the response and unbinds. A failed bind, or an
 * exception the task catches, stores an INTERNAL_ERROR result instead.
 */
package com.quadavel.android.sdk.internal.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.ArioGameServiceUtil;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.common.internal.PendingResultQueueImpl;
import com.quadavel.android.sdk.games.CheckUpdateResult;
import com.quadavel.android.sdk.games.Game;
import com.quadavel.android.sdk.games.IGameServiceInterface;
import com.quadavel.android.sdk.games.UnityGamesMetadata;

public class UnityGamesMetadataImpl implements UnityGamesMetadata{
    private static String TAG="Ariogames.GamesMetadata";
    @Override
    public Game getCurrentGame(final ArioGameApiClient apiClient) {
        // Always throws, so callers must go through loadGame.
        throw new RuntimeException("use loadGame instead of this");
    }

    @Override
    public PendingResult<LoadGamesResult> loadGame(final ArioGameApiClient apiClient, final String appId) {
        // No isConnected check here; the bind is attempted for any client.
        final RemoteServiceConnection connection=new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadGamesResult> resultQueue=new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback=new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                // The result is stored before unbinding, so the binding lives only until the reply
                // arrives.
                resultQueue.setResult(new LoadGameResultImpl(response));
                disconnectService(apiClient.getContext(),connection);
            }
        };
        connection.setTask(new Runnable(){
            @Override
            public void run() {
                try {
                    // Only RemoteException is caught, unlike checkUpdate. Any other exception from
                    // this call produces no error result and propagates out of onServiceConnected.
                    connection.service.loadGame(appId,callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    resultQueue.setResult(new LoadGameResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        // A false return means the task never runs, so this is the only place an error result is
        // set for a failed bind.
        if (!connectService(apiClient.getContext(),connection)) {
            resultQueue.setResult(new LoadGameResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    @Override
    public PendingResult<CheckUpdateResult> checkUpdate(final ArioGameApiClient apiClient, final String packageName) {
        final RemoteServiceConnection serviceConnection=new RemoteServiceConnection();
        final PendingResultQueueImpl<CheckUpdateResult> resultQueue=new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback=new IBazinamaServiceCallback.Stub() {

            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                // This result type also receives the caller's Context, both here and in the error
                // paths below.
                resultQueue.setResult(new CheckUpdateResultImpl(response,apiClient.getContext()));
                disconnectService(apiClient.getContext(),serviceConnection);
            }
        };
        final Runnable runnable=new Runnable() {

            @Override
            public void run() {
                try {
                    // The package name is passed as given; the answer comes back through the
                    // callback, not from this call.
                    serviceConnection.service.getVersionCode(packageName,callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultQueue.setResult(new CheckUpdateResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()), apiClient.getContext()));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }

            }
        };
        // Setting the task before binding is required, because onServiceConnected runs it as soon
        // as the bind completes.
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(),serviceConnection)) {
            resultQueue.setResult(new CheckUpdateResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()), apiClient.getContext()));
        }
        return resultQueue;
    }

    @Override
    public Intent getGamePageIntent(final String packageName,final Context context) throws PackageManager.NameNotFoundException {
        // Each intent builder returns null when this availability check fails, so callers must
        // handle a null intent.
        if (ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://store.example/game?id=" + packageName));
            // setPackage limits resolution to the external package, so no other app that handles
            // the same link is chosen.
            intent.setPackage("com.quadavel.android");
            return intent;
        }
        else return null;
    }

    @Override
    public Intent getCommentOnGameIntent(final String packageName,final Context context) throws PackageManager.NameNotFoundException{
        if (ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://store.example/review?id=" + packageName));
            intent.setPackage("com.quadavel.android");
            return intent;
        }
        else return null;
    }

    @Override
    public Intent getDeveloperGamesIntent(final String developerId, final Context context) throws PackageManager.NameNotFoundException{
        if (ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Same pattern, with the developer id as the query value instead of a package name.
            intent.setData(Uri.parse("https://store.example/developer/games?id=" + developerId));
            intent.setPackage("com.quadavel.android");
            return intent;
        }
        else return null;
    }

    @Override
    public Intent getLoginIntent(Context context) throws PackageManager.NameNotFoundException{
        if (ArioGameServiceUtil.isArioGameServiceAvailableBoolean(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The login intent carries no id; only the availability check and package restriction
            // apply.
            intent.setData(Uri.parse("https://store.example/login"));
            intent.setPackage("com.quadavel.android");
            return intent;
        }
        else return null;
    }
    // Runs the pending task as soon as the game service is bound.
    private class RemoteServiceConnection implements ServiceConnection  {
        /**
         * Null until onServiceConnected assigns it; the task reads it only after that point.
         */
        IGameServiceInterface service;
        boolean isBound;
        private Runnable task;

        RemoteServiceConnection(){

        }
        public void onServiceConnected(ComponentName className,
                                       IBinder boundService)
        {
            this.service=IGameServiceInterface.Stub.asInterface(boundService);
            isBound=true;
            // Runs the task set before binding; a connection bound without setTask would throw
            // here.
            task.run();
        }
        public void onServiceDisconnected(ComponentName className)
        {
            service=null;
            // Clearing isBound stops disconnectService from unbinding a connection the system
            // already dropped.
            isBound=false;
        }

        void setTask(Runnable task){
            this.task=task;
        }
    }
    private boolean connectService(Context context,RemoteServiceConnection serviceConnection){
        if(serviceConnection.isBound)return true;
        Intent i=new Intent();
        // Targets the game service component in the external package; if that package or service
        // is missing, bindService returns false.
        i.setComponent(new ComponentName("com.quadavel.android","com.quadavel.android.sdk.games.GameService"));
        return context.bindService(i,serviceConnection,Context.BIND_AUTO_CREATE);
    }
    private void disconnectService(Context context,RemoteServiceConnection serviceConnection){
        // Unbinds only while bound; after a failed bind or onServiceDisconnected this does
        // nothing.
        if(serviceConnection.isBound)context.unbindService(serviceConnection);

    }
}
