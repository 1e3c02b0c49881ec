/*
 * Implements Leaderboard with fixed answers that carry no data. Every getter that returns an
 * object, including freeze, yields null, and getScoreOrder and describeContents yield 0.
 * isDataValid reports false, and writeToParcel and the CharArrayBuffer overload of getDisplayName
 * leave their targets untouched.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;

import com.quadavel.android.sdk.games.Game;

import java.util.ArrayList;

@Deprecated
public class LeaderboardRef implements Leaderboard{
        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
        }
        @Override
        public String getLeaderboardId() {
            return null;
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public void getDisplayName(CharArrayBuffer dataOut) {
        }

        @Override
        public Uri getIconImageUri() {
            return null;
        }

        @Override
        public String getIconImageUrl() {
            return null;
        }

        @Override
        public int getScoreOrder() {
            return 0;
        }

        /**
         * Callers get null here, not an empty list, so they must check before iterating.
         */
        @Override
        public ArrayList<LeaderboardVariant> getVariants() {
            return null;
        }

        @Override
        public Game getGame() {
            return null;
        }

        /**
         * Returns null rather than this, so a caller that keeps the frozen result has no object to
         * use.
         */
        @Override
        public Leaderboard freeze() {
            return null;
        }

        @Override
        public boolean isDataValid() {
            return false;
        }
}
