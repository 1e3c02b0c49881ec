/*
 * Builds screenshot share intents and posts screenshots to a game service in another package. The
 * intent getters put the manifest APP_ID and the bitmap as PNG bytes in extras. postScreenShot
 * shows a loading dialog and binds a fresh connection to the service, whose connect callback runs
 * the upload task. It then completes a pending Status from the service callback or from whichever
 * failure path is hit first. The static APP_ID and APP_KEY are shared by all instances and
 * reloaded from the manifest before each use.
 */
package com.quadavel.android.sdk.internal.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.quadavel.android.sdk.UI.LoadDialog;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.common.internal.PendingResultQueueImpl;
import com.quadavel.android.sdk.games.IGameServiceInterface;
import com.quadavel.android.sdk.games.Screenshot;

import java.io.ByteArrayOutputStream;

public class ScreenshotImpl implements Screenshot {

    private static final String TAG = "ariogame.Screenshot";

    /**
     * Each request gets its own connection holding the service stub and the task to run on
     * connect. setTask must be called before binding, because onServiceConnected runs the task
     * without a null check.
     */
    private class RemoteServiceConnection implements ServiceConnection {

    	IGameServiceInterface service;
    	boolean isBound;
    	private Runnable task;
    	
    	@Override
    	public void onServiceConnected(ComponentName name, IBinder binder) {

    		this.service = IGameServiceInterface.Stub.asInterface(binder);
    		isBound = true;
    		// Android delivers this on the main thread, so the remote request starts there.
    		task.run();
    	}
    	
    	@Override
    	public void onServiceDisconnected(ComponentName name) {
    		service = null;
    		// With isBound cleared, disconnectService no longer unbinds this connection.
    		isBound = false;
    	}
    	
    	void setTask(Runnable task) {
    		this.task = task;
    	}
    }

    @Override
    public Intent getScreenshotIntent(ArioGameApiClient apiClient, Bitmap screenShot) {

        // A disconnected client gives null, so callers must check before starting an activity with
        // the result.
        if(apiClient.isConnected()) {

            Intent i = new Intent("com.quadavel.android.sdk.action.SCREEN_SHOT");
            // Refreshes the static APP_ID from the manifest before it goes into the extras.
            getAppInfo(apiClient.getContext());

            i.putExtra("game_id", APP_ID);
            i.putExtra("screenshot", compressBitmap(screenShot));

            return i;
        } else return null;
    }

    @Override
    public Intent getScreenshotIntent(ArioGameApiClient apiClient, Bitmap screenShot, String body) {
        if(apiClient.isConnected()) {
            Intent i = new Intent("com.quadavel.android.sdk.action.SCREEN_SHOT");
            getAppInfo(apiClient.getContext());
            i.putExtra("game_id", APP_ID);
            i.putExtra("screenshot", compressBitmap(screenShot));
            i.putExtra("body", body);
            return i;
        } else return null;
    }

    @Override
    public PendingResult<Status> postScreenShot(final ArioGameApiClient apiClient, final Bitmap screenShot, final String body) {

        // An empty body completes at once with CANCELED, with no dialog and no binding. body must
        // be non-null, since equals is called on it.
        if(body.equals("")) {
            final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<>();
            resultQueue.setResult(Status.CANCELED);
            return resultQueue;
        }

        // The dialog is shown before the connection check, so every branch below must dismiss it.
        final LoadDialog loadDialog = new LoadDialog(apiClient.getContext());
        loadDialog.show();

        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<>();
        
        if(apiClient.isConnected()) {
            
            // When the service answers, this dismisses the dialog, publishes the response status
            // code and unbinds.
            final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
            	
            	@Override
            	public void handleResponse(DataHolder response) throws RemoteException {

            	    loadDialog.dismiss();
            		resultQueue.setResult(new Status(response.getStatusCode()));
                    disconnectService(apiClient.getContext(), serviceConnection);
            	}
            };
                        
            serviceConnection.setTask(new Runnable() {
                
                @Override
                public void run() {

                	// Any exception here, including one thrown while compressing the bitmap, ends
                	// the request with INTERNAL_ERROR and unbinds.
                	try {

                		// The third argument is always an empty string.
                		serviceConnection.service.postScreenshot(compressBitmap(screenShot), APP_ID, "", body, callback);
                	} catch (Exception e) {

                		e.printStackTrace();
                		loadDialog.dismiss();
                		resultQueue.setResult(Status.INTERNAL_ERROR);
                		disconnectService(apiClient.getContext(), serviceConnection);
                	}
                }
            });
            
            // If bindService returns false, the task never runs, so the result is completed here
            // instead.
            if (!connectService(apiClient.getContext(), serviceConnection)) {
                loadDialog.dismiss();
                resultQueue.setResult(Status.INTERNAL_ERROR);
            }
        } else {
            loadDialog.dismiss();
            resultQueue.setResult(Status.API_NOT_CONNECTED);
        }
        
        return resultQueue;
    }

    private byte[] compressBitmap(Bitmap bm) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored, and the byte size depends only on the
        // bitmap.
        bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    /**
     * Static and shared across instances; each getAppInfo call overwrites them.
     */
    private static String APP_ID = null;
    private static String APP_KEY = null;

    /**
     * A missing APP_ID or KEY entry throws RuntimeException out to the caller. A missing meta-data
     * bundle throws NullPointerException before either assignment, and that exception is
     * swallowed, which leaves the previous values in place.
     */
    private void getAppInfo(Context context){
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle b = ai.metaData;
            APP_ID = b.getString("com.quadavel.android.sdk.APP_ID");
            APP_KEY = b.getString("com.quadavel.android.sdk.KEY");
            if(APP_ID == null) throw new RuntimeException("Failed to load meta-data, APP_ID not found in Manifest; \nhave you declared 'com.quadavel.android.sdk.APP_ID' meta data in your AndroidManifest.xml?");
            if(APP_KEY == null) throw new RuntimeException("Failed to load meta-data, APP_ID not found in Manifest; \nhave you declared 'com.quadavel.android.sdk.KEY' meta data in your AndroidManifest.xml?");
            Log.d("GussNumGame", "app id is: " + APP_ID);
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {}
    }
    
    /**
     * Returns true without binding if this connection is already bound. Otherwise it binds
     * explicitly to the game service component, creating the service if needed, and returns
     * bindService's answer.
     */
    private boolean connectService(Context context, RemoteServiceConnection serviceConnection) {
    	
    	if(serviceConnection.isBound) return true;
    	
		Intent i = new Intent();
		i.setComponent(new ComponentName("com.quadavel.android", "com.quadavel.android.sdk.games.GameService"));
		return context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);    	
    }
    
    private void disconnectService(Context context, RemoteServiceConnection serviceConnection) {
    	
    	// isBound is set only in onServiceConnected, so a connection that never connected is not
    	// unbound.
    	if(serviceConnection.isBound) context.unbindService(serviceConnection);
    }
    
}
