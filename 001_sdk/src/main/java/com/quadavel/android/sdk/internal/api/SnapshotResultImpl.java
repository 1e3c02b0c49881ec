/*
 * Wraps the DataHolder from a snapshot load so its status code and snapshot data can be read. Both
 * getters read that same holder, and after release drops it, neither may be called.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.save.Snapshot;
import com.quadavel.android.sdk.games.save.SnapshotBuffer;

public class SnapshotResultImpl implements Snapshot.SnapshotResult {
    
    DataHolder dataHolder;
    
    public SnapshotResultImpl(DataHolder dataHolder) {
        this.dataHolder = dataHolder;
    }

    @Override
    public Status getStatus() {
        
        return new Status(dataHolder.getStatusCode());
    }

    @Override
    public void release() {
        
        dataHolder = null;
    }

    @Override
    public SnapshotBuffer getSnapshotBuffer() {
        
        return new SnapshotBuffer(dataHolder);
    }

}
