/*
 * Carries a service answer as a status code plus an Intent whose extras bundle holds the values.
 * The typed getters all read from that bundle, so an intent with extras must first be set, by the
 * status-code constructor, setIntent or unparcelling. Parcelling writes the intent first and the
 * code second, and the Parcel constructor reads them back in that order.
 */
package com.quadavel.android.sdk.common.data;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class DataHolder implements Parcelable {

    private Intent intent;
    private int statusCode;

    /**
     * Leaves the intent null, so setIntent must be called before any getter, because every getter
     * dereferences the intent and its extras.
     */
    public DataHolder() {
    }

    /** An answer that carries only a status code, for a request that got no answer from the service. */
    public DataHolder(int statusCode) {
        this.intent = new Intent().putExtras(new Bundle());
        this.statusCode = statusCode;
    }

    public DataHolder(Parcel in) {
        this.intent = in.readParcelable(getClass().getClassLoader());
        this.statusCode = in.readInt();
    }

    public static final Parcelable.Creator<DataHolder> CREATOR = new Creator<DataHolder>() {
        public DataHolder createFromParcel(Parcel in) {
            return new DataHolder(in);
        }

        public DataHolder[] newArray(int size) {
            return new DataHolder[size];
        }
    };

    @Override
    public int describeContents() {
        return this.intent != null ? this.intent.describeContents() : 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.intent, 1);
        parcel.writeInt(this.statusCode);
    }


    public int getStatusCode() {
        return statusCode;
    }

    public int getCount() {
        // Counts the keys in the extras; this is zero for the empty bundle the status-code
        // constructor creates.
        return this.intent
                .getExtras()
                .size();
    }

    /**
     * A missing key yields the Bundle default for its type: null, 0L, false or 0.
     */
    public String getString(String key) {
        return this.intent
                .getExtras()
                .getString(key);
    }

    public long getLong(String key) {
        return this.intent
                .getExtras()
                .getLong(key);
    }

    public boolean getBoolean(String key) {
        return this.intent
                .getExtras()
                .getBoolean(key);
    }

    public int getInt(String key) {
        return this.intent
                .getExtras()
                .getInt(key);
    }


    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return this.intent;
    }




}
