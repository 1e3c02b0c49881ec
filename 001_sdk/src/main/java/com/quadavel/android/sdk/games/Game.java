/*
 * A read-only view of a game's store metadata: names and description, categories, image links
 * given both as a Uri and as a String, feature flags and counts. It is Parcelable, so an instance
 * can cross process boundaries, and Freezable.
 */
package com.quadavel.android.sdk.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.quadavel.android.sdk.common.data.Freezable;

/**
 * Metadata of one game, as the store describes it.
 */
public interface Game extends Parcelable, Freezable<Game> {
    String getApplicationId();

    String getDisplayName();

    /**
     * The CharArrayBuffer overloads fill a buffer the caller supplies instead of returning a
     * String. LeaderboardEntity's version sets data and sizeCopied.
     */
    void getDisplayName(CharArrayBuffer dataOut);

    String getPrimaryCategory();

    String getSecondaryCategory();

    String getDescription();

    void getDescription(CharArrayBuffer dataOut);

    String getDeveloperName();

    void getDeveloperName(CharArrayBuffer dataOut);

    /**
     * Each image comes as a Uri and as a String link.
     */
    Uri getIconImageUri();

    String getIconImageUrl();

    Uri getHiResImageUri();

    String getHiResImageUrl();

    Uri getFeaturedImageUri();

    String getFeaturedImageUrl();

    boolean isMuted();

    int getAchievementTotalCount();

    int getLeaderboardCount();

    boolean isRealTimeMultiplayerEnabled();

    boolean isTurnBasedMultiplayerEnabled();

    boolean areSnapshotsEnabled();

    String getThemeColor();

    boolean hasGamepadSupport();
}
