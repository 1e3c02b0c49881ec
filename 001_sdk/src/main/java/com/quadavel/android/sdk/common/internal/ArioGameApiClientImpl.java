package com.quadavel.android.sdk.common.internal;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.quadavel.android.sdk.auth.AuthService;
import com.quadavel.android.sdk.common.ConnectionResult;
import com.quadavel.android.sdk.common.api.Api;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.DownloadResolutionActivity;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.ResultCallback;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.games.GamesMetadata;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * This class is responsible for validity of a current connection and will use AuthService API to
 * facilitate valid connections.
 * It returns instance of a ArioGameApiClient
 * Use this class to entre a listener for a connection fail and for a connection event
 */
public class ArioGameApiClientImpl implements ArioGameApiClient {

    /**
     * Set true only by notifyListenersSuccess. Cleared by disconnect and by both failure paths.
     */
    private boolean isConnected;
    /**
     * Set at the start of connect and cleared inside the notify methods, after the listeners have
     * run, or when a login result arrives with no connection callback registered.
     */
    private boolean isConnecting;
    /**
     * Decides whether a login result from connect reaches any listener. It depends only on the
     * connection callback list, never on the failure listener list.
     */
    private boolean isConnectionCallbacksRegistered;
    /**
     * Both lists are kept as given, not copied, so registering and unregistering here also changes
     * the caller's lists.
     */
    private final ArrayList<ConnectionCallbacks> connectedListenerList;
    private final ArrayList<OnConnectionFailedListener> connectionFailedListenerList;
    private final Context mContext;

    /**
     * @param connectedListenerList    List of the Listeners when connection is success
     * @param connectionFailedListeners List of the listeners when connection is failed
     */
    public ArioGameApiClientImpl(ArrayList<ConnectionCallbacks> connectedListenerList,
                                 ArrayList<OnConnectionFailedListener> connectionFailedListeners, Context context) {
        this.connectedListenerList = connectedListenerList;
        this.connectionFailedListenerList = connectionFailedListeners;

        // The connection callback list alone decides, as for registerConnectionCallbacks. With
        // none passed, the flag stays false until registerConnectionCallbacks is called.
        if (connectedListenerList.size() > 0) {
            isConnectionCallbacksRegistered = true;
        }
        mContext = context;
    }

    @Override
    public boolean hasConnectedApi(Api<?> api) {
        // The api argument is ignored; the overall connection state is reported for every api.
        return isConnected;
    }

    /**
     * Always return null
     *
     * @param api an api
     * @return null
     */
    @Override
    public ConnectionResult getConnectionResult(Api<?> api) {
        //TODO should be implemented
        return null;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Always return null
     *
     * @return null
     */
    @Override
    public Looper getLooper() {
        //TODO should be implemented
        return null;
    }

    /**
     * Connect the client to AuthService. Connection can be checked by implementing the
     * ConnectionCallbacks interface
     * If listeners are registered, result notifies
     */
    @Override
    public void connect() {
        // A second call while a connect is under way is ignored, so only one login runs at a time.
        if (!isConnecting) {
            isConnecting = true;
            // When the app is missing, no login is tried. Failure is reported with status 1 and an
            // intent that opens DownloadResolutionActivity.
            if (!isBazinamaInstalled()) {
                notifyListenersFailed(1, serviceMissingResolution());
                return;
            }
            AuthService authService = new AuthService();
            authService.blockingLogin(this).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(@NonNull Status result) {
                    // The flag is read when the result arrives, not when connect was called.
                    if (isConnectionCallbacksRegistered) {
                        if (result.isSuccess()) {
                            notifyListenersSuccess();
                        } else {
                            notifyListenersFailed(result.getStatusCode(), result.getResolution());
                        }
                    } else {
                        isConnecting = false;
                    }
                }
            });
        }
    }

    /**
     * Connect the client to AuthService. Same as connect but returns connectionResult as return.
     *
     * @return a ConnectionResult
     */
    @Override
    public ConnectionResult blockingConnect() {
        // Unlike connect, the blocking variants never change isConnecting or isConnected. Status 0
        // means success and 1 means the app is missing.
        if (!isBazinamaInstalled()) {
            return new ConnectionResult().createResult(1, serviceMissingResolution());
        }
        AuthService authService = new AuthService();
        // Blocks the calling thread until the login result is available.
        Status result = authService.blockingLogin(this).await();
        if (result.isSuccess()) {
            return new ConnectionResult().createResult(0);
        }
        return new ConnectionResult().createResult(result.getStatusCode(),result.getResolution());
    }

    /**
     * Connect the client to AuthService. Same as connect but returns connectionResult as return.
     *
     * @param time an long
     * @param timeUnit TimeUnit
     * @return a connectionResult
     */
    @Override
    public ConnectionResult blockingConnect(long time, @NonNull TimeUnit timeUnit) {
        if (!isBazinamaInstalled()) {
            return new ConnectionResult().createResult(1, serviceMissingResolution());
        }
        AuthService authService = new AuthService();
        // Waits at most time units of timeUnit for the login result.
        Status result = authService.blockingLogin(this).await(time, timeUnit);
        if (result.isSuccess()) {
            return new ConnectionResult().createResult(0);
        }
        return new ConnectionResult().createResult(result.getStatusCode(),result.getResolution());
    }

    /**
     * Marks the client as not connected
     */
    @Override
    public void disconnect() {
        // Only the flag is cleared. AuthService is not called and registered listeners are kept.
        isConnected = false;
    }

    /**
     * Connect with a registered connection callbacks
     */
    @Override
    public void reconnect() {
        // Behaves exactly like connect, so it is ignored while a connect is still under way.
        connect();
    }

    /**
     * Do nothing
     *
     * @param activity FragmentActivity that will run the autoManaged connection
     */
    @Override
    public void stopAutoManage(FragmentActivity activity) {
        //TODO should be implemented
    }

    /**
     * isConnected is a variable which changes condition after connection events
     *
     * @return true if connected
     */
    @Override
    public boolean isConnected() {
        return isConnected;
    }

    /**
     * isConnecting is a variable which changes condition after connection events
     *
     * @return true if client trying to connect
     */
    @Override
    public boolean isConnecting() {
        return isConnecting;
    }

    /**
     * The client will notify connection and fail events
     *
     * @param connectionCallbacks a Connection callback
     */
    @Override
    public void registerConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        // Duplicates are allowed. A callback added twice is notified twice, and one unregister
        // removes only one copy.
        connectedListenerList.add(connectionCallbacks);
        isConnectionCallbacksRegistered = true;
    }

    /**
     * Used to check whether specified listener is registered already (should be in a list)
     *
     * @param connectionCallbacks a Connection callback
     * @return isConnectionCallbacksRegistered
     */
    @Override
    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks connectionCallbacks) {
        return connectedListenerList.contains(connectionCallbacks);
    }

    /**
     * Used to unregister specified listener
     *
     * @param connectionCallbacks a Connection callback
     */
    @Override
    public void unregisterConnectionCallbacks(ConnectionCallbacks connectionCallbacks) {
        if (connectedListenerList.contains(connectionCallbacks)) {
            connectedListenerList.remove(connectionCallbacks);
        }
        // Once the last connection callback is gone, login results from connect are no longer
        // delivered, even to failure listeners.
        if (connectedListenerList.size() == 0) {
            isConnectionCallbacksRegistered = false;
        }
    }

    /**
     * @param onConnectionFailedListener a onConnectionFailedListener
     */
    @Override
    public void registerConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener) {
        // Registering a failure listener does not set isConnectionCallbacksRegistered, so it hears
        // nothing unless a connection callback is also registered.
        connectionFailedListenerList.add(onConnectionFailedListener);
    }

    /**
     * @param onConnectionFailedListener a onConnectionFailedListener
     * @return true if it found
     */
    @Override
    public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener onConnectionFailedListener) {
        return connectionFailedListenerList.contains(onConnectionFailedListener);
    }

    /**
     * @param onConnectionFailedListener a onConnectionFailedListener
     */
    @Override
    public void unregisterConnectionFailedListener(OnConnectionFailedListener onConnectionFailedListener) {
        if (connectionFailedListenerList.contains(onConnectionFailedListener)) {
            connectionFailedListenerList.remove(onConnectionFailedListener);
        }
    }

    /**
     * @param s a string
     * @param fileDescriptor a fileDescriptor
     * @param printWriter a printWriter
     * @param strings an array of string
     */
    @Override
    public void dump(String prefix, FileDescriptor fileDescriptor,
                     PrintWriter printWriter, String[] args) {
        //TODO should be implemented
    }

    /**
     * @return session Id
     */
    @Override
    public int getSessionId() {
        //TODO should be implemented
        return 0;
    }

    private boolean isBazinamaInstalled() {
        PackageManager pm = mContext.getPackageManager();
        try {
            // Flags 0 means only existence is checked. NameNotFoundException is the only signal
            // that the package is absent.
            pm.getApplicationInfo("com.quadavel.android",0);
                return true;
        }catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * State is reset on both branches. Listeners run before the reset, so isConnecting() still
     * returns true inside onConnectionFailed.
     */
    private void notifyListenersFailed(int statusCode) {
        if (!isConnectionCallbacksRegistered) {
            isConnected = false;
            isConnecting = false;
            return;
        }
        ConnectionResult connectionResult = new ConnectionResult().createResult(statusCode);
        for (OnConnectionFailedListener failedListener : connectionFailedListenerList) {
            failedListener.onConnectionFailed(connectionResult);
        }
        isConnected = false;
        isConnecting = false;
    }

    private void notifyListenersFailed(int statusCode, PendingIntent resolution) {
        if (!isConnectionCallbacksRegistered) {
            isConnected = false;
            isConnecting = false;
            return;
        }
        ConnectionResult connectionResult = new ConnectionResult().createResult(statusCode, resolution);
        for (OnConnectionFailedListener failedListener : connectionFailedListenerList) {
            failedListener.onConnectionFailed(connectionResult);
        }
        isConnected = false;
        isConnecting = false;
    }

    /**
     * This method does not check isConnectionCallbacksRegistered itself. Each listener gets its
     * own empty Bundle, and isConnected() returns false until all listeners have run.
     */
    private void notifyListenersSuccess() {
        for (ConnectionCallbacks connectionCallbacks : connectedListenerList) {
            connectionCallbacks.onConnected(new Bundle());
        }
        isConnecting = false;
        isConnected = true;
    }
    private PendingIntent serviceMissingResolution(){
        // Request code 0 and no update or cancel flag mean an existing matching PendingIntent for
        // this activity is reused rather than a new one being created.
        Intent intent = new Intent(mContext.getApplicationContext(), DownloadResolutionActivity.class);
        return PendingIntent.getActivity(mContext.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
    /**
     * Start clearDefaultAccountAndReconnect process and return a result
     *
     * @return Status
     */
    @Override
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        // Each call builds a fresh AuthService. No state from connect is shared with it.
        return new AuthService().clearDefaultAccountAndReconnect(this);
    }

    /**
     * Check the user is login to bazinama account or not
     * @return Status
     */
    @Override
    public PendingResult<Status> isLogin() {
        return new AuthService().isLogin(this);
    }

    /**
     * @return LoadPlayerResult
     */
    @Override
    public PendingResult<GamesMetadata.LoadPlayerResult> getPlayerData() {
        return new AuthService().loadPlayerData(this);
    }
}
