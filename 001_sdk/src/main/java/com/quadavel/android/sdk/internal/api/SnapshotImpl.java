/*
 * Saves, deletes and loads one JSON snapshot through a save service in another package, passing
 * the APP_KEY from manifest meta-data with each request. Each public method checks the client
 * first and reloads the static APP_ID and APP_KEY. It then builds a connection, a callback and a
 * task, setting the task before binding because the connection runs it the moment the service
 * connects. Save and delete complete a pending Status. Load completes a pending SnapshotResultImpl
 * wrapping a DataHolder, whether that holder came from the service or was built locally for a
 * failure.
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
import com.quadavel.android.sdk.games.save.ISaveGameService;
import com.quadavel.android.sdk.games.save.Snapshot;

import org.json.JSONObject;

/**
 * Save, delete and load requests for snapshot data. Each call binds its own connection to the save
 * service and unbinds from the callback, or when the call fails.
 */
public class SnapshotImpl implements Snapshot {

    /**
     * One instance per request, holding the bound stub and the task to start once bound.
     */
    private class RemoteServiceConnection implements ServiceConnection {

    	ISaveGameService service;
    	boolean isBound;
    	private Runnable task;
    	
    	@Override
    	public void onServiceConnected(ComponentName name, IBinder binder) {

    		this.service = ISaveGameService.Stub.asInterface(binder);
    		isBound = true;
    		// The request is sent from here, so setTask must precede connectService or this throws
    		// on a null task.
    		task.run();
    	}
    	
    	@Override
    	public void onServiceDisconnected(ComponentName name) {
    		service = null;
    		// Clearing isBound stops disconnectService from unbinding this connection later.
    		isBound = false;
    	}
    	
    	void setTask(Runnable task) {
    		this.task = task;
    	}
    }

    @Override
    public PendingResult<Status> savedSnapshot(final ArioGameApiClient apiClient, final JSONObject data) {

    	// A disconnected client gets a result already set to API_NOT_CONNECTED; the manifest is
    	// not read and nothing is bound.
    	if(!apiClient.isConnected()) {
    		
    		final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<>();
    		resultQueue.setResult(Status.API_NOT_CONNECTED);
    		return resultQueue;
    	}

        // APP_KEY read here is the key passed to the save service by the task below.
        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<>();

        // Publishes the service's status code and then unbinds. The result stays pending until
        // this runs, or until the bind or the call fails.
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
        	
        	@Override
        	public void handleResponse(DataHolder response) throws RemoteException {

        		resultQueue.setResult(new Status(response.getStatusCode()));
                disconnectService(apiClient.getContext(), serviceConnection);
        	}
        };
        
        // This runs inside onServiceConnected, so service is set when it executes.
        serviceConnection.setTask(new Runnable() {
            
            @Override
            public void run() {

            	try {

            		// The JSON is sent as its string form.
            		serviceConnection.service.saveSnapshot(callback, APP_KEY, data.toString());
            	} catch (RemoteException e) {
            		
            		e.printStackTrace();
            		resultQueue.setResult(Status.INTERNAL_ERROR);
            		disconnectService(apiClient.getContext(), serviceConnection);
            	}
            }
        });
        
        // A refused bind means the task never runs, so the failure is published here.
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(Status.INTERNAL_ERROR);
        }
        
        return resultQueue;
    }

    @Override
    public PendingResult<Status> deleteSnapshot(final ArioGameApiClient apiClient) {

    	if(!apiClient.isConnected()) {
    		
    		final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<>();
    		resultQueue.setResult(Status.API_NOT_CONNECTED);
    		return resultQueue;
    	}

        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<Status> resultQueue = new PendingResultQueueImpl<>();

        // Same completion as in save: the response status code is published, then the connection
        // is unbound.
        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {
        	
        	@Override
        	public void handleResponse(DataHolder response) throws RemoteException {

        		resultQueue.setResult(new Status(response.getStatusCode()));
                disconnectService(apiClient.getContext(), serviceConnection);
        	}
        };
        
        serviceConnection.setTask(new Runnable() {
            
            @Override
            public void run() {
                
            	try {
                    
            		// Delete sends only the key and no snapshot data.
            		serviceConnection.service.deleteSnapshot(callback, APP_KEY);
            	}catch (RemoteException e) {

            		e.printStackTrace();
            		resultQueue.setResult(Status.INTERNAL_ERROR);
            		disconnectService(apiClient.getContext(), serviceConnection);
            	}
            }
        });
        
        if (!connectService(apiClient.getContext(), serviceConnection)) {
            resultQueue.setResult(Status.INTERNAL_ERROR);
        }
        
        return resultQueue;         
    }

    @Override
    public PendingResult<SnapshotResult> loadSnapshot(final ArioGameApiClient apiClient){
        
        // A load result needs a DataHolder, so one is built holding API_NOT_CONNECTED's code and a
        // null intent.
        if(!apiClient.isConnected()) {
            
            final PendingResultQueueImpl<SnapshotResult> resultQueue = new PendingResultQueueImpl<SnapshotResult>();
            DataHolder errorData = new DataHolder();
            errorData.setStatusCode((Status.API_NOT_CONNECTED).getStatusCode());
            errorData.setIntent(null);
            resultQueue.setResult(new SnapshotResultImpl(errorData));
            return resultQueue;
        }

        getAppInfo(apiClient.getContext());
        final RemoteServiceConnection serviceConnection = new RemoteServiceConnection();
        final PendingResultQueueImpl<SnapshotResult> resultQueue = new PendingResultQueueImpl<SnapshotResult>();

        final IBazinamaServiceCallback.Stub callback = new IBazinamaServiceCallback.Stub() {

            @Override
            public void handleResponse(DataHolder response) throws RemoteException {
                
                // The whole response holder is passed on, so SnapshotResultImpl reads both the
                // status and the snapshot data from it.
                resultQueue.setResult(new SnapshotResultImpl(response));
                disconnectService(apiClient.getContext(), serviceConnection);
            }
            
        };
        
        serviceConnection.setTask(new Runnable() {
            
            @Override
            public void run() {
                
                try {
                    
                    serviceConnection.service.loadSnapshot(callback, APP_KEY);
                } catch (RemoteException e) {

                    e.printStackTrace();
                    // The failure holder carries only the status code, so callers should check
                    // getStatus before reading the buffer.
                    resultQueue.setResult(new SnapshotResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
                    disconnectService(apiClient.getContext(), serviceConnection);
                }
            }
        });
        
        if (!connectService(apiClient.getContext(), serviceConnection )) {
            // A refused bind completes the load with INTERNAL_ERROR, and the task never runs.
            resultQueue.setResult(new SnapshotResultImpl(new DataHolder(Status.INTERNAL_ERROR.getStatusCode())));
        }
        
        return resultQueue;
    }

    /**
     * Static, so every instance shares them; each request overwrites them.
     */
    private static String APP_ID = null;
    private static String APP_KEY = null;

    /**
     * A missing APP_ID or KEY entry throws RuntimeException to the caller. A missing package or
     * meta-data bundle is only printed, leaving the previous values unchanged.
     */
    private void getAppInfo(Context context){
    	
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle b = ai.metaData;
            APP_ID = b.getString("com.quadavel.android.sdk.APP_ID");
            APP_KEY = b.getString("com.quadavel.android.sdk.KEY");
            
            if(APP_ID == null) 
            	throw new RuntimeException("Failed to load meta-data, APP_ID not found in Manifest; \nhave you declared 'com.quadavel.android.sdk.APP_ID' meta data in your AndroidManifest.xml?");
            if(APP_KEY == null) 
            	throw new RuntimeException("Failed to load meta-data, APP_ID not found in Manifest; \nhave you declared 'com.quadavel.android.sdk.KEY' meta data in your AndroidManifest.xml?");
            	
        	Log.d("GussNumGame", "app id is: " + APP_ID);

        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
        	
        	e.printStackTrace();
        }
    }
    
    private boolean connectService(Context context, RemoteServiceConnection serviceConnection) {
		
    	// Returns true without binding if this connection is already bound. Otherwise it binds to
    	// the save component and returns bindService's result.
    	if(serviceConnection.isBound) return true;
    	
		Intent i = new Intent();
		i.setComponent(new ComponentName("com.quadavel.android", "com.quadavel.android.sdk.games.save.SaveGameAidl"));
		return context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private void disconnectService(Context context, RemoteServiceConnection serviceConnection) {
		
		// isBound is true only after onServiceConnected, so a connection that never connected is
		// not unbound.
		if(serviceConnection.isBound) context.unbindService(serviceConnection);
	}
	
}
