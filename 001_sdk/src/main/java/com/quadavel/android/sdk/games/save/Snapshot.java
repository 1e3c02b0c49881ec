/*
 * Client API for a game's saved snapshot. Save takes a JSONObject, delete takes only the client,
 * and load yields a SnapshotResult whose buffer holds the decoded snapshot. Each call returns a
 * PendingResult that completes later.
 */
package com.quadavel.android.sdk.games.save;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Releasable;
import com.quadavel.android.sdk.common.api.Result;
import com.quadavel.android.sdk.common.api.Status;

import org.json.JSONObject;

public interface Snapshot  {

    PendingResult<Status> savedSnapshot(ArioGameApiClient apiClient, JSONObject snapshot);


    PendingResult<Status> deleteSnapshot(ArioGameApiClient apiClient);

    PendingResult<SnapshotResult> loadSnapshot(ArioGameApiClient apiClient);

    interface SnapshotResult extends Releasable, Result {
        SnapshotBuffer getSnapshotBuffer();
    }
}
