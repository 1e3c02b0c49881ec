/*
 * Implements LeaderboardScore with fixed placeholder answers and holds no data: every numeric
 * getter returns 0, every object getter returns null, the CharArrayBuffer overloads leave the
 * buffer untouched, and isDataValid reports false.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;

import com.quadavel.android.sdk.games.Player;

@Deprecated
public class LeaderboardScoreRef implements LeaderboardScore {
    @Override
    public int getTimeSpan() {
        return 0;
    }

    @Override
    public int getCollection() {
        return 0;
    }

    @Override
    public String getLeaderboardId() {
        return null;
    }

    @Override
    public long getRank() {
        return 0;
    }

    @Override
    public String getDisplayRank() {
        return null;
    }

    /**
     * Writes nothing into dataOut, so a caller reading the buffer afterwards sees whatever it held
     * before; the other two buffer overloads behave the same way.
     */
    @Override
    public void getDisplayRank(CharArrayBuffer dataOut) {

    }

    @Override
    public String getDisplayScore() {
        return null;
    }

    @Override
    public void getDisplayScore(CharArrayBuffer dataOut) {

    }

    @Override
    public long getRawScore() {
        return 0;
    }

    @Override
    public long getTimestampMillis() {
        return 0;
    }

    @Override
    public String getScoreHolderDisplayName() {
        return null;
    }

    @Override
    public void getScoreHolderDisplayName(CharArrayBuffer dataOut) {

    }

    @Override
    public Uri getScoreHolderIconImageUri() {
        return null;
    }

    @Override
    public String getScoreHolderIconImageUrl() {
        return null;
    }

    @Override
    public Uri getScoreHolderHiResImageUri() {
        return null;
    }

    @Override
    public String getScoreHolderHiResImageUrl() {
        return null;
    }

    @Override
    public Player getScoreHolder() {
        return null;
    }

    @Override
    public String getScoreTag() {
        return null;
    }

    /**
     * Returns null rather than a snapshot, so callers that freeze a score of this type must handle
     * a null result.
     */
    @Override
    public LeaderboardScore freeze() {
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
     * Writes no bytes, so a parcel built from this object carries nothing for it.
     */
    public void writeToParcel(Parcel dest, int flags) {

    }
}
