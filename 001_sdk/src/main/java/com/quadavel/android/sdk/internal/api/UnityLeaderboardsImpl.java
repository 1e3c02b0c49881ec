/*
 * Serves the Unity leaderboard interface. Intent, score and submit calls pass to one
 * LeaderboardsImpl, and its PendingResult is recast. A metadata load makes its own round trip: it
 * reads the app id and key from the manifest, makes a fresh connection and result queue, sets the
 * task that sends the request, then binds. The service's callback fills the queue and unbinds; a
 * failed bind or a RemoteException fills it with INTERNAL_ERROR instead. APP_ID and APP_KEY are
 * static, so every instance shares the values last read.
 */
package com.quadavel.android.sdk.internal.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Result;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.common.internal.PendingResultQueueImpl;
import com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreBuffer;
import com.quadavel.android.sdk.games.leaderboard.Leaderboards;
import com.quadavel.android.sdk.games.leaderboard.UnityLeaderboards;

/**
 * Hands each call on to LeaderboardsImpl, whose score results implement the Unity result
 * interfaces too. Only the metadata loads bind here, since they answer with
 * UnityLeaderboardMetadataResultImpl. The language and conversationId arguments are not sent
 * anywhere.
 */
public class UnityLeaderboardsImpl implements UnityLeaderboards {

    /**
     * Null until getAppInfo finds a usable value; the task sends whatever these hold at the moment
     * it runs.
     */
    private static String APP_ID = null;
    private static String APP_KEY = null;

    /**
     * One LeaderboardsImpl per adapter; all delegated calls share it.
     */
    private final Leaderboards leaderboards = new LeaderboardsImpl();

    /**
     * The plain queue only ever receives results that implement the Unity interface as well, so
     * it serves as the Unity one.
     */
    @SuppressWarnings("unchecked")
    private static <R extends Result> PendingResult<R> unity(PendingResult<? extends Result> plain) {
        // Generic types are erased, so the cast checks nothing at run time; a result of another
        // type would only fail with ClassCastException where the caller uses it.
        return (PendingResult<R>) plain;
    }

    @Override
    public Intent getAllLeaderboardsIntent(ArioGameApiClient apiClient, String conversationId) {
        return leaderboards.getAllLeaderboardsIntent(apiClient);
    }

    @Override
    public Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, String conversationId) {
        return leaderboards.getLeaderboardIntent(apiClient, leaderboardId);
    }

    @Override
    public Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, int timeSpan, String conversationId) {
        return leaderboards.getLeaderboardIntent(apiClient, leaderboardId, timeSpan);
    }

    @Override
    public Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, int timeSpan, int collection, String conversationId) {
        return leaderboards.getLeaderboardIntent(apiClient, leaderboardId, timeSpan, collection);
    }

    @Override
    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, String language, String conversationId) {
        return unity(leaderboards.loadCurrentPlayerLeaderboardScore(apiClient, leaderboardId, span, leaderboardCollection));
    }

    @Override
    public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(ArioGameApiClient apiClient, boolean forceReload, String language, String conversationId) {
        // forceReload is not passed on, and the null id asks for every leaderboard.
        return loadMetadata(apiClient, null);
    }

    @Override
    public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(ArioGameApiClient apiClient, String leaderboardId, boolean forceReload, String language, String conversationId) {
        // forceReload is dropped here too; each load binds anew either way.
        return loadMetadata(apiClient, leaderboardId);
    }

    @Override
    public PendingResult<LoadScoresResult> loadMoreScores(ArioGameApiClient apiClient, LeaderboardScoreBuffer buffer, int maxResults, int pageDirection, String language, String conversationId) {
        return unity(leaderboards.loadMoreScores(apiClient, buffer, maxResults, pageDirection));
    }

    @Override
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, String language, String conversationId) {
        return unity(leaderboards.loadPlayerCenteredScores(apiClient, leaderboardId, span, leaderboardCollection, maxResults));
    }

    @Override
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload, String language, String conversationId) {
        return unity(leaderboards.loadPlayerCenteredScores(apiClient, leaderboardId, span, leaderboardCollection, maxResults, forceReload));
    }

    @Override
    public PendingResult<LoadScoresResult> loadTopScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, String language, String conversationId) {
        return unity(leaderboards.loadTopScores(apiClient, leaderboardId, span, leaderboardCollection, maxResults));
    }

    @Override
    public PendingResult<LoadScoresResult> loadTopScores(ArioGameApiClient apiClient, String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload, String language, String conversationId) {
        return unity(leaderboards.loadTopScores(apiClient, leaderboardId, span, leaderboardCollection, maxResults, forceReload));
    }

    @Override
    public void submitScore(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag, String conversationId) {
        // Both submitScore overloads end in this same four-argument call, passing scoreTag on even
        // when it is null.
        leaderboards.submitScore(apiClient, leaderboardId, score, scoreTag);
    }

    @Override
    public void submitScore(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag, String language, String conversationId) {
        leaderboards.submitScore(apiClient, leaderboardId, score, scoreTag);
    }

    @Override
    public PendingResult<SubmitScoreResult> submitScoreImmediate(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag, String conversationId) {
        return unity(leaderboards.submitScoreImmediate(apiClient, leaderboardId, score, scoreTag));
    }

    @Override
    public PendingResult<SubmitScoreResult> submitScoreImmediate(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag, String language, String conversationId) {
        return unity(leaderboards.submitScoreImmediate(apiClient, leaderboardId, score, scoreTag));
    }

    /**
     * The same requests as LeaderboardsImpl's metadata loads: all leaderboards when leaderboardId
     * is null, otherwise that one.
     */
    private PendingResult<LeaderboardMetadataResult> loadMetadata(final ArioGameApiClient apiClient, final String leaderboardId) {
        // Read before binding: the task runs later, after onServiceConnected, and sends the static
        // values as they are then.
        getAppInfo(apiClient.getContext());
        // A new connection per call starts unbound, so connectService always binds it and each
        // load unbinds only its own connection.
        final RemoteServiceConnection connection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LeaderboardMetadataResult> resultQueue = new PendingResultQueueImpl<>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                // Wraps the service's DataHolder as the Unity metadata result, then releases this
                // call's binding.
                resultQueue.setResult(new UnityLeaderboardMetadataResultImpl(response));
                disconnectService(apiClient.getContext(), connection);
            }
        };
        // The task is set before bindService, because onServiceConnected runs it at once and a
        // missing task would throw NullPointerException there.
        connection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (leaderboardId == null) {
                        connection.service.loadLeaderboardsMetadata(callback, APP_KEY, APP_ID);
                    } else {
                        connection.service.loadLeaderboardMetadata(callback, leaderboardId, APP_KEY, APP_ID);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // On a RemoteException the queue gets a DataHolder carrying only
                    // INTERNAL_ERROR's status code, and the binding is released.
                    resultQueue.setResult(new UnityLeaderboardMetadataResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        // bindService returned false, so onServiceConnected never comes and the task never runs;
        // the error result is set here instead.
        if (!connectService(apiClient.getContext(), connection)) {
            resultQueue.setResult(new UnityLeaderboardMetadataResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        // Returned at once; the caller waits on the queue for whichever path sets the result.
        return resultQueue;
    }

    /**
     * Reads APP_ID and APP_KEY from the game's manifest meta-data as LeaderboardsImpl does: a
     * string or an integer (given as its decimal string); any other type, or no meta-data, leaves
     * the previous value.
     */
    private void getAppInfo(Context context) {
        try {
            Bundle bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Two keys are read, APP_ID and KEY, each under the SDK's meta-data prefix.
            Object id = bundle.get("com.quadavel.android.sdk.APP_ID");
            Object key = bundle.get("com.quadavel.android.sdk.KEY");
            if (id instanceof String || id instanceof Integer) {
                // An integer meta-data value such as 12345 becomes the string "12345"; a float or
                // boolean fails both tests and leaves the old value.
                APP_ID = id.toString();
            }
            if (key instanceof String || key instanceof Integer) {
                APP_KEY = key.toString();
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    private boolean connectService(Context context, RemoteServiceConnection serviceConnection) {
        // A connection made in loadMetadata is never bound yet, so this early return only matters
        // for reuse.
        if (serviceConnection.isBound) {
            return true;
        }
        Intent i = new Intent();
        // An explicit component in the store package; bindService returns false when that app or
        // service is not installed.
        i.setComponent(new ComponentName("com.quadavel.android", "com.quadavel.android.sdk.games.leaderboard.LeaderboardsService"));
        return context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void disconnectService(Context context, RemoteServiceConnection serviceConnection) {
        // isBound turns true only in onServiceConnected, so a connection that never connected, or
        // was already disconnected, is not unbound.
        if (serviceConnection.isBound) {
            context.unbindService(serviceConnection);
        }
    }

    // Binds to the leaderboard service and runs its task once connected
    private class RemoteServiceConnection implements ServiceConnection {
        /**
         * Null until connected and again after a disconnect; the task reads it only from
         * onServiceConnected.
         */
        ILeaderboardServiceInterface service;
        boolean isBound;
        private Runnable task;

        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            service = ILeaderboardServiceInterface.Stub.asInterface(boundService);
            isBound = true;
            // Runs the request on the thread that delivers connection callbacks, the main thread,
            // right after the binder is wrapped.
            task.run();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
            // Clearing isBound here means disconnectService will then skip unbindService for this
            // connection.
            isBound = false;
        }

        void setTask(Runnable task) {
            this.task = task;
        }
    }
}
