/*
 * Parcelable holder for a level number and its minimum and maximum XP, with plain getters and
 * setters. equals, hashCode and toString cover all three fields.
 */
package com.quadavel.android.sdk.games;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data object representing a player level.
 */
public class PlayerLevel implements Parcelable {

    // The level number.
    int levelNumber;

    // The minimum total XP required to be at this level.
    long minXp;

    // The maximum total XP that applies while a player is at this level.
    long maxXp;

    public int getLevelNumber() {
        return levelNumber;
    }

    public void setLevelNumber(int levelNumber) {
        this.levelNumber = levelNumber;
    }

    public long getMaxXp() {
        return maxXp;
    }

    public void setMaxXp(long maxXp) {
        this.maxXp = maxXp;
    }

    public long getMinXp() {
        return minXp;
    }

    public void setMinXp(long minXp) {
        this.minXp = minXp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.levelNumber);
        // maxXp is written before minXp, and the Parcel constructor reads them in that order. Both
        // are longs, so a mismatched order would swap them silently instead of failing.
        dest.writeLong(this.maxXp);
        dest.writeLong(this.minXp);
    }

    public PlayerLevel() {
    }

    /**
     * Rebuilds the object read for read in writeToParcel's order; used only through CREATOR.
     */
    protected PlayerLevel(Parcel in) {
        this.levelNumber = in.readInt();
        this.maxXp = in.readLong();
        this.minXp = in.readLong();
    }

    public static final Creator<PlayerLevel> CREATOR = new Creator<PlayerLevel>() {
        @Override
        public PlayerLevel createFromParcel(Parcel source) {
            return new PlayerLevel(source);
        }

        @Override
        public PlayerLevel[] newArray(int size) {
            return new PlayerLevel[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PlayerLevel{");
        sb.append("levelNumber=").append(levelNumber);
        sb.append(", maxXp=").append(maxXp);
        sb.append(", minXp=").append(minXp);
        sb.append('}');
        return sb.toString();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerLevel that = (PlayerLevel) o;

        if (levelNumber != that.levelNumber) return false;
        if (maxXp != that.maxXp) return false;
        // Equal only when all three fields match; there are no reference fields to check for null.
        return minXp == that.minXp;

    }

    @Override
    public int hashCode() {
        // Example: levelNumber 2 with both XP values 0 gives 62 after the second step and 31 * 62
        // = 1922 at the end.
        int result = levelNumber;
        result = 31 * result + (int) (maxXp ^ (maxXp >>> 32));
        result = 31 * result + (int) (minXp ^ (minXp >>> 32));
        return result;
    }
}
