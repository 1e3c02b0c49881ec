/*
 * Exposes an update-check response held in a DataHolder. The install and update flags and the
 * version number are read by key. The status carries a resolution PendingIntent when the holder's
 * intent has an action.
 */
package com.quadavel.android.sdk.internal.api;

import android.app.PendingIntent;
import android.content.Context;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.CheckUpdateResult;

public class CheckUpdateResultImpl implements CheckUpdateResult {

    DataHolder dataHolder;
    Context context;
    public CheckUpdateResultImpl(DataHolder dataHolder, Context context) {
        this.dataHolder = dataHolder;
        this.context = context;
    }

    @Override
    public boolean isInstalled() {
        return dataHolder.getBoolean("install");
    }

    @Override
    public boolean updateRequired() {
        return dataHolder.getBoolean("update");
    }

    @Override
    public long lastVersionCode() {
        return dataHolder.getLong("version");
    }

    @Override
    public Status getStatus() {

        // When the holder's intent has an action, it is wrapped in an immutable PendingIntent as
        // the status resolution; otherwise the status has only the code. getIntent must not be
        // null here.
        if (dataHolder.getIntent().getAction() != null) {
            // Every call uses the same request code, so intents that compare equal share one
            // PendingIntent.
            int requestId = 66565;
            PendingIntent resolution = PendingIntent.getActivity(context
                    , requestId
                    , dataHolder.getIntent()
                    , PendingIntent.FLAG_IMMUTABLE);

            return new Status(dataHolder.getStatusCode(),"",resolution);

        }
        return new Status(dataHolder.getStatusCode());
    }

    @Override
    public String toString() {
        // Calls getStatus, so printing may also create the resolution PendingIntent.
        return "CheckUpdateResult{" +
                " isInstall= " + isInstalled() +
                ", updateRequired= " + updateRequired() +
                ", lastVersionCode= " + lastVersionCode() +
                ", StatusCode= " + getStatus().getStatusCode() +
                '}';
    }
}
