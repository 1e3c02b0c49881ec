/*
 * Client side of the auth service. Each public method creates its own RemoteServiceConnection,
 * stores a Runnable that calls one IAuthServiceInterface method with a callback stub, and binds to
 * the service named in Constants. When the binding connects, the stored task runs. The callback
 * answer (or an exception, or a failed bind) completes the returned PendingResultQueueImpl, if the
 * method has one, and unbinds that connection. clearDefaultAccountAndReconnect chains a logout and
 * blockingLogin, passing the login's Status into its own result.
 */
package com.quadavel.android.sdk.auth;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.UI.LoadDialog;
import com.quadavel.android.sdk.UI.ToastHandler;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.ResultCallback;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.common.internal.PendingResultQueueImpl;
import com.quadavel.android.sdk.games.GamesMetadata;
import com.quadavel.android.sdk.games.PlayerEntity;
import com.quadavel.android.sdk.internal.api.LoadPlayerResultImpl;

/**
 * Has no shared state: every call gets its own connection, callback and result queue, so calls can
 * overlap without touching each other's bindings.
 */
public class AuthService
{
    private final String TAG = "AuthService";

    /**
     * Fire-and-forget: nothing is returned, and a failed bind is not reported to the caller.
     */
    public void login(final ArioGameApiClient apiClient)
    {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub()
        {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException
            {
                // Only code 200 is treated as logged in here; any other code launches the activity
                // from the response intent.
                if (response.getStatusCode() == 200)
                {
                    Log.e(TAG, "login status: " + response.getStatusCode());
                }
                else
                {
                    apiClient.getContext().startActivity(response.getIntent());
                }
                // Unbinds after every response, so each login call costs one bind–call–unbind
                // cycle.
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    serviceConnection.service.login(callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        // The task must be set before binding, because onServiceConnected calls task.run() with no
        // null check.
        serviceConnection.setTask(runnable);
        connectService(apiClient.getContext(), serviceConnection);
    }

    /**
     * Reports the login state as a Status. If the bind fails, INTERNAL_ERROR is set at once and
     * the task never runs.
     */
    public PendingResult<Status> isLogin(final ArioGameApiClient apiClient)
    {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<Status>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub()
        {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException
            {
                PendingIntent resolution = null;
                // Only positive codes get a resolution. For example, code 0 yields Status(0, "",
                // null), while code 401 wraps the response intent in an immutable PendingIntent
                // the caller can launch.
                if (response.getStatusCode() > 0)
                {
                    resolution = PendingIntent.getActivity(apiClient.getContext(), 66565,
                            response.getIntent(), PendingIntent.FLAG_IMMUTABLE);
                }
                resultQueue.setResult(new Status(response.getStatusCode(), "", resolution));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    serviceConnection.service.isLoggedIn(callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // A remote exception still completes the queue, so a caller waiting on the
                    // result is not left hanging.
                    resultQueue.setResult(Status.INTERNAL_ERROR);
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(), serviceConnection))
        {
            resultQueue.setResult(Status.INTERNAL_ERROR);
        }
        return resultQueue;
    }

    /**
     * Like login, this returns nothing; the callback only unbinds, and the response content is
     * ignored.
     */
    public void logout(final ArioGameApiClient apiClient)
    {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub()
        {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException
            {
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    serviceConnection.service.logout(callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        connectService(apiClient.getContext(), serviceConnection);
    }

    /**
     * Loads the current player's data as a LoadPlayerResult; every failure is wrapped as a
     * DataHolder that carries only the INTERNAL_ERROR code.
     */
    public PendingResult<GamesMetadata.LoadPlayerResult> loadPlayerData(final ArioGameApiClient apiClient)
    {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<GamesMetadata.LoadPlayerResult> resultQueue = new PendingResultQueueImpl<GamesMetadata.LoadPlayerResult>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub()
        {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException
            {
                // The intent's extras are unparcelled with the SDK's class loader, so PlayerEntity
                // objects in them can be read; this must happen before LoadPlayerResultImpl reads
                // the response.
                response.getIntent().setExtrasClassLoader(PlayerEntity.class.getClassLoader());
                resultQueue.setResult(new LoadPlayerResultImpl(response));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
        };

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    serviceConnection.service.getUserInfo(callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    resultQueue.setResult(new LoadPlayerResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(), serviceConnection))
        {
            resultQueue.setResult(new LoadPlayerResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        return resultQueue;
    }

    /**
     * Shows a modal loading dialog while the service login runs, so it must be called on the main
     * thread. Every exit path dismisses the dialog and sets the result exactly once.
     */
    public PendingResult<Status> blockingLogin(final ArioGameApiClient apiClient)
    {
        final LoadDialog loadDialog = new LoadDialog(apiClient.getContext());
        // The dialog is shown before binding, so even an immediate bind failure below has a dialog
        // to dismiss.
        loadDialog.show();
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<Status>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub()
        {
            @Override
            public void handleResponse(final DataHolder response) throws RemoteException
            {
                loadDialog.dismiss();
                // The toast is posted only for codes at or below SUCCESS's code, using text and
                // icon fields from the same response; showCustomToast needs the main thread and an
                // Activity context.
                if (response.getStatusCode() <= Status.SUCCESS.getStatusCode())
                {
                    new Handler(apiClient.getContext().getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ToastHandler.showCustomToast(
                                    apiClient.getContext(),
                                    response.getString(Constants.TOAST_TEXT),
                                    response.getString(Constants.TOAST_ICON));
                        }
                    });
                }
                // Unlike isLogin, a resolution is always built here, whatever the status code.
                PendingIntent resolution = PendingIntent.getActivity(apiClient.getContext(), 66565,
                        response.getIntent(), PendingIntent.FLAG_IMMUTABLE);
                resultQueue.setResult(new Status(
                        response.getStatusCode(), "", resolution));

                disconnectService(apiClient.getContext(), serviceConnection);

            }
        };

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    serviceConnection.service.login(callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    loadDialog.dismiss();
                    resultQueue.setResult(Status.INTERNAL_ERROR);
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(), serviceConnection))
        {
            // When binding fails, the dialog is dismissed and the result set here, because the
            // task, and with it the callback, will never run.
            loadDialog.dismiss();
            resultQueue.setResult(Status.INTERNAL_ERROR);
        }

        return resultQueue;
    }

    /**
     * Logs out, then logs in again through blockingLogin. The outer result is filled from the
     * inner login's Status, or with INTERNAL_ERROR if the logout step cannot start.
     */
    public PendingResult<Status> clearDefaultAccountAndReconnect(final ArioGameApiClient apiClient)
    {
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<Status>();
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub()
        {
            @Override
            public void handleResponse(DataHolder response) throws RemoteException
            {
                // The logout connection is released before the new login binds its own connection.
                disconnectService(apiClient.getContext(), serviceConnection);
                // The answer comes on a binder thread; the login dialog needs the main thread.
                new Handler(apiClient.getContext().getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // blockingLogin sets its own result on every path, so the forwarded
                        // callback fires once and completes this method's queue.
                        PendingResult<Status> result = blockingLogin(apiClient);
                        result.setResultCallback(new ResultCallback<Status>()
                        {
                            @Override
                            public void onResult(@NonNull Status result)
                            {
                                resultQueue.setResult(result);
                            }
                        });
                    }
                });
            }
        };

        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    serviceConnection.service.logout(callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    resultQueue.setResult(Status.INTERNAL_ERROR);
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        };
        serviceConnection.setTask(runnable);
        if (!connectService(apiClient.getContext(), serviceConnection))
        {
            resultQueue.setResult(Status.INTERNAL_ERROR);
        }
        return resultQueue;
    }

    /**
     * Returns bindService's result. False means the service could not be found or bound, and
     * callers then fail their result without waiting.
     */
    private boolean connectService(Context context, RemoteServiceConnection serviceConnection)
    {
        // Reuse check: a connection already marked bound is treated as connected, and no second
        // bind is made.
        if (serviceConnection.isBound)
        {
            return true;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(Constants.pkg, Constants.authentication_cls));
        // BIND_AUTO_CREATE starts the service if it is not running; onServiceConnected follows
        // asynchronously on the main thread.
        return context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinding happens only if onServiceConnected has run; before that, this call does nothing.
     */
    private void disconnectService(Context context, RemoteServiceConnection serviceConnection)
    {
        if (serviceConnection.isBound)
        {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * Holds one binding: the interface proxy, the bound flag and the single task to run once
     * connected.
     */
    private class RemoteServiceConnection implements ServiceConnection
    {
        /**
         * Null until onServiceConnected runs, so tasks must read it only from inside the task.
         */
        IAuthServiceInterface service;
        boolean isBound;
        private Runnable task;

        RemoteServiceConnection()
        {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder boundService)
        {
            service = IAuthServiceInterface.Stub.asInterface(boundService);
            isBound = true;
            // The task starts the remote call right after the proxy is set, so it runs on the
            // thread that delivers connection callbacks.
            task.run();
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            // Called when the service process is lost, not when this side unbinds; it clears the
            // proxy and the flag.
            service = null;
            isBound = false;
        }

        void setTask(Runnable task)
        {
            this.task = task;
        }
    }
}
