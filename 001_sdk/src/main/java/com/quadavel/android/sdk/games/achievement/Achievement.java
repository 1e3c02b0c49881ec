/*
 * A read-only view of one achievement: identity and texts, images for the unlocked and revealed
 * looks, step counts as numbers and as formatted text, state, and the player it belongs to. It is
 * Parcelable and Freezable.
 */
package com.quadavel.android.sdk.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.quadavel.android.sdk.common.data.Freezable;
import com.quadavel.android.sdk.games.Player;

/**
 * One achievement of a game, with its state and steps for the player.
 */
public interface Achievement extends Parcelable, Freezable<Achievement> {
    String getAchievementId();

    int getType();

    String getName();

    void getName(CharArrayBuffer charArrayBuffer);

    String getDescription();

    void getDescription(CharArrayBuffer charArrayBuffer);

    Uri getUnlockedImageUri();

    String getUnlockedImageUrl();

    Uri getRevealedImageUri();

    String getRevealedImageUrl();

    /**
     * Steps are given both as an int and as a formatted String for display.
     */
    int getTotalSteps();

    String getFormattedTotalSteps();

    void getFormattedTotalSteps(CharArrayBuffer charArrayBuffer);

    /**
     * The Player whose state, steps and update time this object reports.
     */
    Player getPlayer();

    int getState();

    int getCurrentSteps();

    String getFormattedCurrentSteps();

    void getFormattedCurrentSteps(CharArrayBuffer charArrayBuffer);

    long getLastUpdatedTimestamp();

    long getXpValue();
}
