/*
 * Builds intents for the leaderboard screens and runs leaderboard queries and score submissions
 * against a service in the package com.quadavel.android. Each entry point first calls getAppInfo,
 * which rereads the static APP_ID and APP_KEY from the manifest's meta-data. It then wraps the
 * remote call in a Runnable and gives it to a new RemoteServiceConnection, so the request is sent
 * from onServiceConnected. A bind failure or an exception while sending becomes a result with
 * INTERNAL_ERROR status in the PendingResultQueueImpl, which is the same type the service's own
 * response fills. The order setTask then connectService is required in every method.
 */
package com.quadavel.android.sdk.internal.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.common.internal.PendingResultQueueImpl;
import com.quadavel.android.sdk.games.PageDirection;
import com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreBuffer;
import com.quadavel.android.sdk.games.leaderboard.Leaderboards;
import com.quadavel.android.sdk.games.leaderboard.ScoreSubmissionData;

/**
 * Each load or submit call binds its own RemoteServiceConnection, sends one request from
 * onServiceConnected, and unbinds when the service calls back or the call fails. Results reach the caller only
 * through the returned PendingResult queue, after this method has already returned.
 */
public class LeaderboardsImpl implements Leaderboards {

    /**
     * Static, so every LeaderboardsImpl shares it. getAppInfo overwrites it only when the manifest
     * entry is a String or an Integer, so a missing or differently typed entry leaves the earlier
     * value, which may be null. The remote calls read it inside their task, after the bind
     * completes, not when the public method was called.
     */
    private static String APP_ID = null;
    /**
     * Follows the same rules as APP_ID. It goes to the service with APP_ID on every request but is
     * never put into the intents.
     */
    private static String APP_KEY = null;

    /**
     * Carries only game_id. getAppInfo runs first so the extra holds the current manifest value;
     * if the meta-data is missing, APP_ID can still be null here and the extra is null.
     */
    @Override
    public Intent getAllLeaderboardsIntent(ArioGameApiClient apiClient) {
        // The context is used only to read the manifest meta-data; nothing is bound for intent
        // builders.
        Context context = apiClient.getContext();
        Intent intent = new Intent("com.quadavel.android.sdk.action.LEADERBOARD_ACTION_ALL");
        getAppInfo(context);
        intent.putExtra("game_id", APP_ID);
        return intent;
    }

    /**
     * Uses the one-leaderboard action with game_id, lead_id and lead_cat. Unlike the time-span
     * overload, it adds these extras whether or not apiClient is connected.
     */
    @Override
    public Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId) {
        Context context = apiClient.getContext();
        Intent intent = new Intent();
        intent.setAction("com.quadavel.android.sdk.action.LEADERBOARD_ACTION_ONE");
        getAppInfo(context);
        intent.putExtra("game_id", APP_ID);
        intent.putExtra("lead_id", leaderboardId);
        // All three one-leaderboard builders put an empty string here.
        intent.putExtra("lead_cat", "");
        return intent;
    }

    /**
     * This is the only builder that checks isConnected. When apiClient is not connected, it
     * returns an intent with the action alone and no extras at all, not even game_id or time_span.
     */
    @Override
    public Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, int timeSpan) {
        Context context = apiClient.getContext();
        Intent intent = new Intent("com.quadavel.android.sdk.action.LEADERBOARD_ACTION_ONE");
        if (apiClient.isConnected()){
            getAppInfo(context);
            intent.putExtra("game_id", APP_ID);
            intent.putExtra("lead_id", leaderboardId);
            intent.putExtra("lead_cat", "");
            intent.putExtra("time_span",timeSpan);
        }
        return intent;
    }

    /**
     * Extends the one-leaderboard extras with time_span and collection, passing both ints through
     * unchanged with no range check and no connection check.
     */
    @Override
    public Intent getLeaderboardIntent(ArioGameApiClient apiClient, String leaderboardId, int timeSpan, int collection) {

        Context context = apiClient.getContext();
        Intent intent = new Intent("com.quadavel.android.sdk.action.LEADERBOARD_ACTION_ONE");
        getAppInfo(context);
        intent.putExtra("game_id", APP_ID);
        intent.putExtra("lead_id", leaderboardId);
        intent.putExtra("lead_cat", "");
        intent.putExtra("time_span",timeSpan);
        intent.putExtra("collection",collection);

        return intent;
    }

    /**
     * Requests metadata for all of the game's leaderboards. The callback and the task both capture
     * the same connection, so whichever of them finishes the request can release the binding it
     * belongs to.
     */
    @Override
    public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(final ArioGameApiClient apiClient, boolean forceReload) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection connection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LeaderboardMetadataResult> resultQueue = new PendingResultQueueImpl<>();
        getAppInfo(apiClient.getContext());
        // Completes the queue with whatever DataHolder the service sends, whether it carries
        // success or an error status. LeaderboardMetadataResultImpl then decides from the status
        // code. The binding is released only after the result is set.
        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new LeaderboardMetadataResultImpl(response));
                disconnectService(apiClient.getContext(), connection);
            }
        };
        // The task must be set before connectService, because onServiceConnected calls task.run()
        // straight away and a null task would throw there.
        connection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Arguments are sent as the interface takes them: the callback first, then
                    // APP_KEY and APP_ID as they stand when the bind completes.
                    connection.service.loadLeaderboardsMetadata(callback, APP_KEY, APP_ID);
                } catch (RemoteException e) {

                    // A RemoteException gives an INTERNAL_ERROR result and releases the binding.
                    e.printStackTrace();
                    resultQueue.setResult(new LeaderboardMetadataResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        // A false return from bindService means no connection callback will arrive and the task
        // never runs. The error result is therefore set here, before the queue is returned, so the
        // caller still receives exactly one result.
        if (!connectService(apiClient.getContext(), connection)) {
            resultQueue.setResult(new LeaderboardMetadataResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    /**
     * Uses the same flow as the load for all leaderboards but asks for one leaderboard by id.
     * leaderboardId is final so the task can capture it and send it after the bind.
     */
    @Override
    public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(ArioGameApiClient apiClient, final String leaderboardId, boolean forceReload) {

        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection connection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LeaderboardMetadataResult> resultQueue = new PendingResultQueueImpl<>();
        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new LeaderboardMetadataResultImpl(response));
                disconnectService(apiClient.getContext(), connection);
            }
        };
        connection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    connection.service.loadLeaderboardMetadata(callback, leaderboardId, APP_KEY, APP_ID);
                } catch (RemoteException e) {

                    e.printStackTrace();
                    resultQueue.setResult(new LeaderboardMetadataResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        if (!connectService(apiClient.getContext(), connection)) {
            resultQueue.setResult(new LeaderboardMetadataResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    /**
     * Loads the current player's entry for one leaderboard, time span and collection. The response
     * is wrapped in LoadPlayerScoreResultImpl, whose getScore reads the lead_score extra from it.
     */
    @Override
    public PendingResult<Leaderboards.LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(ArioGameApiClient apiClient, final String leaderboardId,final int timespan,final int leaderboardCollection) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection connection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadPlayerScoreResult> resultQueue = new PendingResultQueueImpl<>();
        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new LoadPlayerScoreResultImpl(response));
                disconnectService(apiClient.getContext(), connection);
            }
        };
        connection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // timespan and leaderboardCollection are passed through as given, between the
                    // leaderboard id and the app credentials.
                    connection.service.currentPlayerScore(callback, leaderboardId,timespan,leaderboardCollection, APP_KEY, APP_ID);
                } catch (RemoteException e) {

                    e.printStackTrace();
                    resultQueue.setResult(new LoadPlayerScoreResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        if (!connectService(apiClient.getContext(), connection)) {
            resultQueue.setResult(new LoadPlayerScoreResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    /**
     * Fetches up to maxResults top entries for one leaderboard, time span and collection.
     * maxResults goes to the service unchanged, with no range check on this side.
     */
    @Override
    public PendingResult<Leaderboards.LoadScoresResult> loadTopScores(ArioGameApiClient apiClient, final String leaderboardId, final int timeSpan, final int leaderboardCollection, final int maxResults) {

        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection connection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadScoresResult> resultQueue = new PendingResultQueueImpl<>();

        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new LoadScoresResultImpl(response));
                disconnectService(apiClient.getContext(), connection);
            }
        };
        connection.setTask(new Runnable() {
            @Override
            public void run() {
                try {
                    connection.service.loadTopScore(callback, leaderboardId, timeSpan, leaderboardCollection, maxResults, APP_KEY, APP_ID);
                } catch (RemoteException e) {

                    e.printStackTrace();
                    resultQueue.setResult(new LoadScoresResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        if (!connectService(apiClient.getContext(), connection)) {
            resultQueue.setResult(new LoadScoresResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    /**
     * Delegates to the five-argument overload, so both forms share one connection and request
     * path.
     */
    @Override
    public PendingResult<LoadScoresResult> loadTopScores(ArioGameApiClient apiClient, String leaderboardId, int timeSpan, int leaderboardCollection, int maxResults, boolean forceReload) {

        return loadTopScores(apiClient,leaderboardId,timeSpan,leaderboardCollection,maxResults);

    }

    /**
     * Uses the same flow and arguments as the top-scores load but calls the service's
     * loadPlayerCenteredScore. The response is wrapped in the same LoadScoresResultImpl type.
     */
    @Override
    public PendingResult<Leaderboards.LoadScoresResult> loadPlayerCenteredScores(ArioGameApiClient apiClient, final String leaderboardId, final int timeSpan, final int leaderboardCollection, final int maxResults) {

        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection connection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadScoresResult> resultQueue = new PendingResultQueueImpl<>();
        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new LoadScoresResultImpl(response));
                disconnectService(apiClient.getContext(), connection);
            }
        };
        connection.setTask(new Runnable() {

            @Override
            public void run() {
                try {
                    connection.service.loadPlayerCenteredScore(callback, leaderboardId, timeSpan, leaderboardCollection, maxResults, APP_KEY, APP_ID);
                } catch (RemoteException e) {

                    e.printStackTrace();
                    resultQueue.setResult(new LoadScoresResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), connection);
                }
            }
        });
        if (!connectService(apiClient.getContext(), connection)) {
            resultQueue.setResult(new LoadScoresResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;

    }

    /**
     * Delegates to the five-argument overload, so both forms share one connection and request
     * path.
     */
    @Override
    public PendingResult<LoadScoresResult> loadPlayerCenteredScores(ArioGameApiClient apiClient, String leaderboardId, int timeSpan, int leaderboardCollection, int maxResults, boolean forceReload) {
        return loadPlayerCenteredScores(apiClient,leaderboardId,timeSpan,leaderboardCollection,maxResults);
    }

    /**
     * Pages on from a buffer that is already loaded. The anchor entry supplies the leaderboard id,
     * time span, collection and score holder's player id, so the caller gives only maxResults and
     * a direction. For example, with PageDirection.NEXT and 25 entries, every field comes from
     * index 24; any other direction value reads index 0.
     */
    @Override
    public PendingResult<Leaderboards.LoadScoresResult> loadMoreScores(final ArioGameApiClient apiClient, final LeaderboardScoreBuffer buffer, final int maxResults, final int pageDirection) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<LoadScoresResult> resultQueue = new PendingResultQueueImpl<>();
        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new LoadScoresResultImpl(response));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // Page forward from the last entry, otherwise from the first one
                    String id = pageDirection == PageDirection.NEXT ? buffer.get(buffer.getCount() - 1).getLeaderboardId() : buffer.get(0).getLeaderboardId();
                    int span = pageDirection == PageDirection.NEXT ? buffer.get(buffer.getCount() - 1).getTimeSpan() : buffer.get(0).getTimeSpan();
                    int collection = pageDirection == PageDirection.NEXT ? buffer.get(buffer.getCount() - 1).getCollection() : buffer.get(0).getCollection();
                    // The player id comes from the anchor entry's score holder, not from the
                    // signed-in player.
                    String userId = pageDirection == PageDirection.NEXT ? buffer.get(buffer.getCount() - 1).getScoreHolder().getPlayerId() : buffer.get(0).getScoreHolder().getPlayerId();


                    // The buffer is read inside the task, that is, after the bind completes, so it
                    // must still hold its entries at that point, not only when loadMoreScores was
                    // called.
                    serviceConnection.service.loadMoreScore(callback, id, span, collection, maxResults, pageDirection,
                            userId, APP_KEY, APP_ID);

                } catch (Exception e) {
                    // Catches any failure here, including one from reading the buffer. It gives an
                    // INTERNAL_ERROR result and releases the binding.
                    e.printStackTrace();
                    resultQueue.setResult(new LoadScoresResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        // Set before binding for the same reason as in the other loads: onServiceConnected runs
        // the task immediately.
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(new LoadScoresResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    /**
     * Fire-and-forget: if apiClient is not connected, nothing is sent and nothing is reported.
     * Otherwise the service's response is used only to release the binding.
     */
    @Override
    public void submitScore(ArioGameApiClient apiClient, final String leaderboardId, final long score) {
        if (apiClient.isConnected()) {
            getAppInfo(apiClient.getContext());
            final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
            IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
                @Override
                public void handleResponse(DataHolder response) throws RemoteException {
                    // The response content is discarded; this callback exists only to unbind once
                    // the service has answered.
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            };
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        serviceConnection.service.submitScore(callback, leaderboardId, score, APP_KEY, APP_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while sending only releases the binding; the caller
                        // receives no signal either way.
                        disconnectService(apiClient.getContext(), serviceConnection);
                    }
                }
            };
            serviceConnection.setTask(runnable);
            // The result of bindService is not looked at. If it is false, the task never runs and
            // the score is not sent.
            connectService(apiClient.getContext(), serviceConnection);
        }
    }

    /**
     * Follows the same connected check and fire-and-forget path as the untagged submitScore.
     */
    @Override
    public void submitScore(ArioGameApiClient apiClient, final String leaderboardId, final long score, final String scoreTag) {
        if (apiClient.isConnected()) {
            getAppInfo(apiClient.getContext());
            final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
            IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
                @Override
                public void handleResponse(DataHolder response) throws RemoteException {
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            };
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        serviceConnection.service.submitScore(callback, leaderboardId, score, APP_KEY, APP_ID);
                    } catch (Exception e) {
                        e.printStackTrace();
                        disconnectService(apiClient.getContext(), serviceConnection);
                    }
                }
            };
            serviceConnection.setTask(runnable);
            connectService(apiClient.getContext(), serviceConnection);
        }
    }

    /**
     * Unlike submitScore, it does not check isConnected, and it reports back. Both the service's
     * response and the INTERNAL_ERROR holder are wrapped first in ScoreSubmissionData and then in
     * SubmitScoreResultImpl, so the caller reads success and failure the same way.
     */
    @Override
    public PendingResult<Leaderboards.SubmitScoreResult> submitScoreImmediate(ArioGameApiClient apiClient, String leaderboardId, long score) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<SubmitScoreResult> resultQueue = new PendingResultQueueImpl<>();
        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new SubmitScoreResultImpl(new ScoreSubmissionData(response)));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    serviceConnection.service.submitScore(callback, leaderboardId, score, APP_KEY, APP_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultQueue.setResult(new SubmitScoreResultImpl(new ScoreSubmissionData(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()))));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(new SubmitScoreResultImpl(new ScoreSubmissionData(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()))));
        }
        return resultQueue;
    }

    /**
     * Follows the same path and result wrapping as the untagged submitScoreImmediate.
     */
    @Override
    public PendingResult<SubmitScoreResult> submitScoreImmediate(ArioGameApiClient apiClient, String leaderboardId, long score, String scoreTag) {
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<SubmitScoreResult> resultQueue = new PendingResultQueueImpl<>();
        IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                resultQueue.setResult(new SubmitScoreResultImpl(new ScoreSubmissionData(response)));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    serviceConnection.service.submitScore(callback, leaderboardId, score, APP_KEY, APP_ID);
                } catch (Exception e) {
                    e.printStackTrace();
                    resultQueue.setResult(new SubmitScoreResultImpl(new ScoreSubmissionData(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()))));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(new SubmitScoreResultImpl(new ScoreSubmissionData(new DataHolder(Status.INTERNAL_ERROR.getStatusCode()))));
        }
        return resultQueue;
    }

    /**
     * Reads the app id and key from the application's manifest meta-data through
     * PackageManager.GET_META_DATA. Each entry may be declared as text or as a number, and an
     * Integer such as 1234 is stored as the string "1234". Every public method calls this first,
     * so a manifest change is picked up by the next call.
     */
    private void getAppInfo(Context context) {

        try {

            PackageManager packageManager = context.getPackageManager();

            Log.e("com.quadavel.android", "app packageName is: " + context.getPackageName());

            ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;

            Log.e("com.quadavel.android", "APP ID Instance of String: " + (bundle.get("com.quadavel.android.sdk.APP_ID") instanceof String));
            Log.e("com.quadavel.android", "APP ID Instance of Integer: " + (bundle.get("com.quadavel.android.sdk.APP_ID") instanceof Integer));

            // The type check is needed because an all-digit manifest value comes back as an
            // Integer, and Bundle.getString returns null for a key whose value is not a String.
            if (bundle.get("com.quadavel.android.sdk.APP_ID") instanceof String) {
                APP_ID = bundle.getString("com.quadavel.android.sdk.APP_ID");
            } else if (bundle.get("com.quadavel.android.sdk.APP_ID") instanceof Integer) {
                APP_ID = bundle.getInt("com.quadavel.android.sdk.APP_ID") + "";
            }

            if (bundle.get("com.quadavel.android.sdk.KEY") instanceof String) {
                APP_KEY = bundle.getString("com.quadavel.android.sdk.KEY");
            } else if (bundle.get("com.quadavel.android.sdk.KEY") instanceof Integer) {
                APP_KEY = bundle.getInt("com.quadavel.android.sdk.KEY") + "";
            }

            // Reports only the first missing value, so a missing APP_KEY is not mentioned while
            // APP_ID is also missing. When both are present, only the id is logged and the key's
            // value is not.
            if (APP_ID == null) {

                Log.e("com.quadavel.android", "Failed to load meta-data, " + "APP_ID not found in Manifest; " + "\nhave you declared '" + "com.quadavel.android.sdk.APP_ID" + "' meta data in your AndroidManifest.xml?");

            } else if (APP_KEY == null) {

                Log.e("com.quadavel.android", "Failed to load meta-data, " + "KEY not found in Manifest; " + "\nhave you declared '" + "com.quadavel.android.sdk.KEY" + "' meta data in your AndroidManifest.xml?");

            } else {

                Log.e("com.quadavel.android", "APP_ID is: " + APP_ID);
                Log.e("com.quadavel.android", "APP_KEY is set");
            }

        } catch (PackageManager.NameNotFoundException e) {
            // The package's own name was not found. APP_ID and APP_KEY keep whatever values they
            // held before.
            Log.e("com.quadavel.android", "----NameNotFoundException------");
            e.printStackTrace();

        } catch (NullPointerException e) {

            // Reached when the application declares no meta-data at all, because
            // ApplicationInfo.metaData is then null and bundle.get throws. The fields keep their
            // earlier values.
            Log.e("com.quadavel.android", "----NullPointerException------");
            e.printStackTrace();
        }
    }

    /**
     * Returns true without binding if this connection is already bound. If bindService returns
     * false, onServiceConnected never fires, so the task never runs and the caller sets the result.
     * BIND_AUTO_CREATE starts the service if it is not running.
     */
    private boolean connectService(Context context, RemoteServiceConnection serviceConnection) {
        // Each public method creates a new connection, so on those paths isBound is false here and
        // a bind is attempted.
        if (serviceConnection.isBound) {
            return true;
        }
        Intent i = new Intent();
        // Binds by explicit component in the package com.quadavel.android. If no such service is
        // found on the device, bindService returns false and the caller's failure branch sets the
        // result.
        i.setComponent(new ComponentName("com.quadavel.android", "com.quadavel.android.sdk.games.leaderboard.LeaderboardsService"));
        return context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing for a connection that never reached onServiceConnected, since isBound is set
     * only there.
     */
    private void disconnectService(Context context, RemoteServiceConnection serviceConnection) {
        if (serviceConnection.isBound) {
            context.unbindService(serviceConnection);
        }
    }

    // Binds to the leaderboard service and runs its task once connected
    private class RemoteServiceConnection implements ServiceConnection {
        /**
         * Null until onServiceConnected assigns it and again after onServiceDisconnected. The task
         * runs only from onServiceConnected, right after it is assigned, so the task sees it set.
         */
        ILeaderboardServiceInterface service;
        /**
         * Set in onServiceConnected and cleared in onServiceDisconnected; connectService and
         * disconnectService both decide on it.
         */
        boolean isBound;

        /**
         * Holds the single request this connection exists to send, and is run from
         * onServiceConnected.
         */
        private Runnable task;

        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService) {
            // asInterface returns a proxy over the binder, or the service's local object when it
            // runs in the same process.
            service = ILeaderboardServiceInterface.Stub.asInterface(boundService);
            isBound = true;
            // Runs on the thread that delivers connection callbacks, which is the main thread, so
            // the task makes its service call from there. If the service restarts while the
            // connection is still bound, this method is called again and runs the task again.
            task.run();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process goes away; the binding itself stays registered
            // with the context.
            service = null;
            isBound = false;
        }

        void setTask(Runnable task) {
            this.task = task;
        }
    }



}
