/*
 * Serves the Unity snapshot interface by passing save, delete and load to one SnapshotImpl made
 * with the adapter; the PendingResult returned is that implementation's own, unchanged.
 */
package com.quadavel.android.sdk.internal.api;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.games.save.Snapshot;
import com.quadavel.android.sdk.games.save.UnitySnapshot;

import org.json.JSONObject;

/**
 * Hands each call on to SnapshotImpl. The callback string is not sent anywhere.
 */
public class UnitySnapshotImpl implements UnitySnapshot {

    /**
     * Created once per adapter; all three calls share it and any state it keeps.
     */
    private final Snapshot snapshot = new SnapshotImpl();

    @Override
    public PendingResult<Status> savedSnapshot(ArioGameApiClient apiClient, JSONObject data, String callback) {
        // The JSON data goes on as given.
        return snapshot.savedSnapshot(apiClient, data);
    }

    @Override
    public PendingResult<Status> deleteSnapshot(ArioGameApiClient apiClient, String callback) {
        return snapshot.deleteSnapshot(apiClient);
    }

    @Override
    public PendingResult<Snapshot.SnapshotResult> loadSnapshot(ArioGameApiClient apiClient, String callback) {
        return snapshot.loadSnapshot(apiClient);
    }
}
