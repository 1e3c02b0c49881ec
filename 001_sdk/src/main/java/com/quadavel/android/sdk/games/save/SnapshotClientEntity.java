/*
 * Holds a snapshot JSONObject and parcels it as its JSON text, so it can travel as an Intent extra
 * and be rebuilt through CREATOR.
 */
package com.quadavel.android.sdk.games.save;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class SnapshotClientEntity implements SnapshotClient {

    private JSONObject snapshot;

    @Override
    public JSONObject getSnapshot() {
        return this.snapshot;
    }

    public void setSnapshot(JSONObject snapshot) {
        this.snapshot = snapshot;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes exactly one string; the Parcel constructor reads exactly one back, so the two
        // must stay in step.
        dest.writeString(snapshot.toString());
    }

    public SnapshotClientEntity() {
    }

    protected SnapshotClientEntity(Parcel in) {
        try {
            // Text that fails to parse gives an empty JSONObject instead of an exception; for
            // example, a non-JSON string is rebuilt as {}.
            this.snapshot = new JSONObject(in.readString());
        } catch (JSONException e) {
            this.snapshot =new JSONObject();
            e.printStackTrace();
        }
    }

    /**
     * The Parcelable framework uses this to rebuild instances, including when SnapshotBuffer reads
     * the intent extra.
     */
    public static final Parcelable.Creator<SnapshotClientEntity> CREATOR = new Parcelable.Creator<SnapshotClientEntity>() {
        @Override
        public SnapshotClientEntity createFromParcel(Parcel source) {
            return new SnapshotClientEntity(source);
        }

        @Override
        public SnapshotClientEntity[] newArray(int size) {
            return new SnapshotClientEntity[size];
        }
    };
}
