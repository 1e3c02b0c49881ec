/*
 * The contract for a game's connection to the store's services. It covers the connection lifecycle
 * (connect, blocking connect with or without a timeout, disconnect, reconnect), per-api status,
 * and registration of connection listeners. It also has three account queries that return a
 * PendingResult.
 */
package com.quadavel.android.sdk.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.quadavel.android.sdk.common.ConnectionResult;
import com.quadavel.android.sdk.games.GamesMetadata;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * The client a game holds to reach the store's game services. ArioGameApiClientImpl implements it.
 */
public interface ArioGameApiClient {

    /**
     * The argument is an Api token such as Games.API.
     */
    boolean hasConnectedApi(Api<?> api);

    ConnectionResult getConnectionResult(Api<?> api);

    Context getContext();

    Looper getLooper();

    void connect();

    ConnectionResult blockingConnect();

    /**
     * Same as blockingConnect(), with a limit expressed as an amount and its TimeUnit.
     */
    ConnectionResult blockingConnect(long time, @NonNull TimeUnit timeUnit);

    void disconnect();

    void reconnect();

    void stopAutoManage(FragmentActivity activity);

    boolean isConnected();

    boolean isConnecting();

    void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks);

    boolean isConnectionCallbacksRegistered(ConnectionCallbacks connectionCallbacks);

    void unregisterConnectionCallbacks(ConnectionCallbacks connectionCallbacks);

    void registerConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener);

    boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener onConnectionFailedListener);

    void unregisterConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener);

    void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter printWriter, String[] args);

    int getSessionId();

    PendingResult<Status> clearDefaultAccountAndReconnect();

    PendingResult<Status> isLogin();

    PendingResult<GamesMetadata.LoadPlayerResult> getPlayerData();

    interface ConnectionCallbacks {
        /**
         * Receives a Bundle when the connection is made.
         */
        void onConnected(Bundle bundle);
    }

    interface OnConnectionFailedListener {
        /**
         * Receives the failed ConnectionResult; its error code and optional resolution tell the
         * listener what it can do next.
         */
        void onConnectionFailed(ConnectionResult result);
    }
}
