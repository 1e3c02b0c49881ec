/*
 * Parcelable contract for a snapshot that exposes its contents as a JSONObject.
 */
package com.quadavel.android.sdk.games.save;

import android.os.Parcelable;

import org.json.JSONObject;

public interface SnapshotClient extends Parcelable {
    JSONObject getSnapshot();
}
