/*
 * Immutable, Parcelable outcome of a call: a numeric code, an optional message and an optional
 * PendingIntent that can resolve the outcome. All public constructors use version 1; the
 * package-private one exists so CREATOR can restore the version read from a Parcel. Because a
 * Status is its own Result, it can be returned wherever a Result is expected.
 */
package com.quadavel.android.sdk.common.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

public class Status implements Result, Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them (version, code, message,
     * PendingIntent); changing one order without the other corrupts every parcel.
     */
    public static final Parcelable.Creator<Status> CREATOR = new Parcelable.Creator<Status>() {
        public Status createFromParcel(Parcel in) {
            int versionCode = in.readInt();
            int statusCode = in.readInt();
            String statusMessage = in.readString();
            PendingIntent pendingIntent = in.readParcelable(ClassLoader.getSystemClassLoader());
            return new Status(versionCode, statusCode, statusMessage, pendingIntent);
        }

        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
    private final int mVersionCode;
    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent mPendingIntent;

    Status(int versionCode, int statusCode, String statusMessage, PendingIntent pendingIntent) {
        mVersionCode = versionCode;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        mPendingIntent = pendingIntent;
    }

    public Status(int statusCode) {
        this(statusCode, null);
    }

    public Status(int statusCode, String statusMessage) {
        this(1, statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent pendingIntent) {
        this(1, statusCode, statusMessage, pendingIntent);
    }

    /**
     * Built with the one-argument constructor, so each constant has version 1 and no message or
     * resolution.
     */
    public static final Status INTERNAL_ERROR = new Status(8);
    public static final Status INTERRUPTED = new Status(14);
    public static final Status SUCCESS = new Status(0);
    public static final Status API_NOT_CONNECTED = new Status(17);
    public static final Status CANCELED = new Status(16);
    public static final Status TIMEOUT = new Status(15);


    @Override
    public Status getStatus() {
        return this;
    }
    /**
     * Does nothing when there is no PendingIntent. Otherwise it launches the IntentSender with no
     * fill-in intent or flags, and the answer arrives in the activity's onActivityResult under
     * requestCode.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (hasResolution()) {
            activity.startIntentSenderForResult(this.mPendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
        }

    }

    public String getStatusMessage() {
        return this.statusMessage;
    }

    int getVersionCode() {
        return this.mVersionCode;
    }

    public boolean hasResolution() {
        return this.mPendingIntent != null;
    }

    public boolean isSuccess() {
        // Any code of zero or below counts as success: SUCCESS (0) or -1 passes, but INTERRUPTED
        // (14) does not.
        return this.statusCode <= 0;
    }

    public boolean isCanceled() {
        return this.statusCode == 16;
    }

    public boolean isInterrupted() {
        return this.statusCode == 14;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public PendingIntent getResolution() {
        return this.mPendingIntent;
    }

    public int hashCode() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof Status)) {
            return false;
        } else {
            Status other = (Status) obj;
            // The PendingIntent is left out of the comparison, so two statuses that differ only in
            // their resolution are equal.
            return this.mVersionCode == other.mVersionCode && this.statusCode == other.statusCode
                    && (this.statusMessage == null ? other.statusMessage == null : this.statusMessage.equals(other.statusMessage));
        }
    }

    public String toString() {
        return "statusCode " + this.statusCode;
    }

    @Override
    public int describeContents() {
        return mPendingIntent != null ? mPendingIntent.describeContents() : 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.mVersionCode);
        out.writeInt(this.statusCode);
        out.writeString(this.statusMessage);
        // Written last and possibly null; writeParcelable records the null, so readParcelable
        // returns null and hasResolution stays false.
        out.writeParcelable(this.mPendingIntent, 1);
    }
}
