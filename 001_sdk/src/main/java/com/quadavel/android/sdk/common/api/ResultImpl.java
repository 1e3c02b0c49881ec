/*
 * Minimal Result that returns exactly the Status given to its constructor, including null.
 */
package com.quadavel.android.sdk.common.api;

public class ResultImpl implements Result {
    Status status;
    public ResultImpl(Status status){
        this.status = status;
    }
    @Override
    public Status getStatus() {
        return status;
    }
}
