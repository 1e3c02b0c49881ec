/*
 * Implements LeaderboardVariant with fixed placeholder answers and no state: numbers are 0,
 * strings are null, and hasPlayerInfo and isDataValid are false.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.os.Parcel;

@Deprecated
public class LeaderboardVariantRef implements LeaderboardVariant {
    @Override
    public int getTimeSpan() {
        return 0;
    }

    @Override
    public int getCollection() {
        return 0;
    }

    @Override
    public boolean hasPlayerInfo() {
        return false;
    }

    @Override
    public long getRawPlayerScore() {
        return 0;
    }

    @Override
    public String getDisplayPlayerScore() {
        return null;
    }

    @Override
    public long getPlayerRank() {
        return 0;
    }

    @Override
    public String getDisplayPlayerRank() {
        return null;
    }

    @Override
    public String getPlayerScoreTag() {
        return null;
    }

    @Override
    public long getNumScores() {
        return 0;
    }

    /**
     * Returns null instead of a snapshot, unlike LeaderboardVariantEntity.freeze, which returns
     * itself.
     */
    @Override
    public LeaderboardVariant freeze() {
        return null;
    }

    @Override
    public boolean isDataValid() {
        return false;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, so the parcel gets no fields for this object.
     */
    public void writeToParcel(Parcel dest, int flags) {

    }
}
