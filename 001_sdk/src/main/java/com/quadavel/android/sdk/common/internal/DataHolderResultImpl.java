package com.quadavel.android.sdk.common.internal;

import android.content.Intent;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.DataHolderResult;

/**
 * This class implements a data holder object.
 * it also implements a DataHolderResult to get intent
 *
 */
public class DataHolderResultImpl implements DataHolderResult {
    /**
     * Held by reference, so later changes to the holder show through getIntent and getStatus.
     */
    DataHolder dataHolder;

    /**
     * To use dataHolder inside a result
     */
    public DataHolderResultImpl(DataHolder dataHolder) {
        this.dataHolder = dataHolder;

    }

    /**
     * Returns the intent of the dataHolder
     *
     * @return Intent
     */
    @Override
    public Intent getIntent() {
        return dataHolder.getIntent();
    }

    /**
     * Returns a Status built from the status code of the dataHolder
     *
     * @return status
     */
    @Override
    public Status getStatus() {
        // A new Status is built on every call from the status code alone. The holder's intent
        // plays no part in it.
        return new Status(dataHolder.getStatusCode());
    }
}
