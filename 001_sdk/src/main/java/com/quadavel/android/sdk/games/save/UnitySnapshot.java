/*
 * Variant of the snapshot API in which each method takes an extra callback string alongside the
 * client. Loading still yields a Snapshot.SnapshotResult.
 */
package com.quadavel.android.sdk.games.save;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;

import org.json.JSONObject;

public interface UnitySnapshot {

    PendingResult<Status> savedSnapshot(ArioGameApiClient apiClient, JSONObject snapshot, String callback);


    PendingResult<Status> deleteSnapshot(ArioGameApiClient apiClient, String callback);

    PendingResult<Snapshot.SnapshotResult> loadSnapshot(ArioGameApiClient apiClient, String callback);

}
