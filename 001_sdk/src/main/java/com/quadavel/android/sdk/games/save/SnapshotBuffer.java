/*
 * Wraps the snapshot carried as the "snapshot" extra of a DataHolder's intent.
 */
package com.quadavel.android.sdk.games.save;

import com.quadavel.android.sdk.common.data.DataHolder;

public class SnapshotBuffer {
    SnapshotClient snapshot;
    public SnapshotBuffer(DataHolder dataHolder) {
        // Without an intent, snapshot stays null and get returns null. The extras class loader is
        // set first so the extra can be unparcelled as SnapshotClientEntity.
        if (dataHolder.getIntent() != null){
            dataHolder.getIntent().setExtrasClassLoader(SnapshotClientEntity.class.getClassLoader());
            snapshot = dataHolder.getIntent().getParcelableExtra("snapshot");
        }
    }

    public SnapshotClient get() {
        return snapshot;
    }

    @Deprecated
    public void close() {

    }

    /**
     * close does nothing, and this always reports true.
     */
    @Deprecated
    public boolean isClosed() {
        return true;
    }

}
