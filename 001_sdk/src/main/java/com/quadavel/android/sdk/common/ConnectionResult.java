/*
 * A mutable outcome holder. createResult overwrites the code and resolution on this same instance
 * and returns it, so two results built on one object share state. hasResolution, getResolution and
 * startResolutionForResult all depend on the pending intent set there.
 */
package com.quadavel.android.sdk.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * The outcome of a connection attempt: an error code (0 is success) and, when set, a resolution.
 */
public class ConnectionResult {
    private int errorCode;
    private PendingIntent mPendingIntent;

    public ConnectionResult createResult(int errorCode) {
        return createResult(errorCode, null);
    }

    public ConnectionResult createResult(int errorCode, PendingIntent pendingIntent) {
        this.errorCode = errorCode;
        this.mPendingIntent = pendingIntent;
        return this;
    }

    /**
     * Maps the listed codes to names. Any other code, such as 3, gives "UNKNOWN_ERROR_CODE(3)".
     */
    public static String getStatusString(int errorCode) {
        switch (errorCode) {
            case 0:
                return "SUCCESS";
            case 1:
                return "SERVICE_MISSING";
            case 8:
                return "INTERNAL_ERROR";
            case 14:
                return "INTERRUPTED";
            case 15:
                return "TIMEOUT";
            case 16:
                return "CANCELED";
            case 17:
                return "API_NOT_CONNECTED";
            default:
                return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
        }
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public boolean hasResolution() {
        return this.mPendingIntent != null;
    }

    public PendingIntent getResolution() {
        return this.mPendingIntent;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            // Launches the resolution with no fill-in intent and no flags, and the outcome reaches
            // the activity's onActivityResult with requestCode. Without a resolution nothing
            // happens.
            activity.startIntentSenderForResult(this.mPendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }
}
