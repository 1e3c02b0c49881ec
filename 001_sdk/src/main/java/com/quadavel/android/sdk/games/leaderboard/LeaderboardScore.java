/*
 * A read-only view of one score entry: its time span and collection, rank and score as numbers and
 * as display text, timestamp, the score holder's name and images, and an optional tag. It is
 * Parcelable and Freezable.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcelable;

import com.quadavel.android.sdk.common.data.Freezable;
import com.quadavel.android.sdk.games.Player;

/**
 * One player's score on a leaderboard, for one time span and collection.
 */
public interface LeaderboardScore extends Parcelable, Freezable<LeaderboardScore> {
    int getTimeSpan();

    int getCollection();

    String getLeaderboardId();

    /**
     * The rank comes as a long, and getDisplayRank gives its display text.
     */
    long getRank();

    String getDisplayRank();

    void getDisplayRank(CharArrayBuffer dataOut);

    String getDisplayScore();

    void getDisplayScore(CharArrayBuffer dataOut);

    /**
     * The raw score is a long, and getDisplayScore gives the text to show.
     */
    long getRawScore();

    long getTimestampMillis();

    String getScoreHolderDisplayName();

    void getScoreHolderDisplayName(CharArrayBuffer dataOut);

    Uri getScoreHolderIconImageUri();

    String getScoreHolderIconImageUrl();

    Uri getScoreHolderHiResImageUri();

    String getScoreHolderHiResImageUrl();

    /**
     * The full Player; the ScoreHolder getters above give that player's name and images directly.
     */
    Player getScoreHolder();

    String getScoreTag();
}
