/*
 * A read-only view of a player's profile: id and names, optional icon and high-resolution images,
 * timestamps, visibility, title and level info. It is Parcelable and Freezable.
 */
package com.quadavel.android.sdk.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.quadavel.android.sdk.common.data.Freezable;

/**
 * A player's profile data.
 */
public interface Player extends Parcelable, Freezable<Player> {
    String getPlayerId();

    String getDisplayName();

    void getDisplayName(CharArrayBuffer dataOut);

    /**
     * The has* checks come paired with the image getters they go with.
     */
    boolean hasIconImage();

    Uri getIconImageUri();

    String getIconImageUrl();

    boolean hasHiResImage();

    Uri getHiResImageUri();

    String getHiResImageUrl();

    long getRetrievedTimestamp();

    long getLastPlayedWithTimestamp();

    boolean isProfileVisible();

    String getTitle();

    void getTitle(CharArrayBuffer dataOut);

    /**
     * Level data is a separate PlayerLevelInfo object.
     */
    PlayerLevelInfo getLevelInfo();
}
