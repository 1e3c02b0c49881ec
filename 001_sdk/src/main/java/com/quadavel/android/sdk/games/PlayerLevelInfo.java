/*
 * Parcelable progress record holding total XP, last level-up time, current and next PlayerLevel,
 * and a max-level flag. The two levels nest as Parcelables, so the whole tree is written and
 * rebuilt in one pass. equals and hashCode delegate to PlayerLevel's own equals and hashCode for
 * the nested levels.
 */
package com.quadavel.android.sdk.games;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data object representing a player's progress toward the next level.
 */
public class PlayerLevelInfo implements Parcelable {

    // The current total XP of a player.
    long currentXpTotal;

    // The timestamp of when the player gained their current level.
    long lastLevelUpTimestamp;

    // The current player level.
    PlayerLevel currentLevel;

    // The next player level, if it exists, or null.
    PlayerLevel nextLevel;

    /**
     * Set only through setMaxLevel and parcelled as a byte. No code here ties it to nextLevel
     * being null.
     */
    boolean maxLevel;

    public long getCurrentXpTotal() {
        return currentXpTotal;
    }

    public void setCurrentXpTotal(long currentXpTotal) {
        this.currentXpTotal = currentXpTotal;
    }

    public long getLastLevelUpTimestamp() {
        return lastLevelUpTimestamp;
    }

    public void setLastLevelUpTimestamp(long lastLevelUpTimestamp) {
        this.lastLevelUpTimestamp = lastLevelUpTimestamp;
    }

    public PlayerLevel getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(PlayerLevel currentLevel) {
        this.currentLevel = currentLevel;
    }

    public PlayerLevel getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(PlayerLevel nextLevel) {
        this.nextLevel = nextLevel;
    }

    public boolean isMaxLevel() {
        return maxLevel;
    }

    public void setMaxLevel(boolean maxLevel) {
        this.maxLevel = maxLevel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.currentXpTotal);
        dest.writeLong(this.lastLevelUpTimestamp);
        // writeParcelable stores each level's class name before its data, and a null level reads
        // back as null on the other side.
        dest.writeParcelable(this.currentLevel, flags);
        dest.writeParcelable(this.nextLevel, flags);
        // The flag goes last as a single byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.maxLevel ? (byte) 1 : (byte) 0);
    }

    public PlayerLevelInfo() {
    }

    /**
     * Must read in the same order writeToParcel writes: two longs, two levels, then the flag.
     */
    protected PlayerLevelInfo(Parcel in) {
        this.currentXpTotal = in.readLong();
        this.lastLevelUpTimestamp = in.readLong();
        // PlayerLevel's class loader resolves the class name recorded with each nested level.
        this.currentLevel = in.readParcelable(PlayerLevel.class.getClassLoader());
        this.nextLevel = in.readParcelable(PlayerLevel.class.getClassLoader());
        this.maxLevel = in.readByte() != 0;
    }

    public static final Creator<PlayerLevelInfo> CREATOR = new Creator<PlayerLevelInfo>() {
        @Override
        public PlayerLevelInfo createFromParcel(Parcel source) {
            return new PlayerLevelInfo(source);
        }

        @Override
        public PlayerLevelInfo[] newArray(int size) {
            return new PlayerLevelInfo[size];
        }
    };

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("PlayerLevelInfo{");
        sb.append("currentXpTotal=").append(currentXpTotal);
        sb.append(", lastLevelUpTimestamp=").append(lastLevelUpTimestamp);
        sb.append(", currentLevel=").append(currentLevel);
        sb.append(", nextLevel=").append(nextLevel);
        sb.append(", maxLevel=").append(maxLevel);
        sb.append('}');
        return sb.toString();
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayerLevelInfo that = (PlayerLevelInfo) o;

        if (currentXpTotal != that.currentXpTotal) return false;
        if (lastLevelUpTimestamp != that.lastLevelUpTimestamp) return false;
        if (maxLevel != that.maxLevel) return false;
        // Null-safe: two null levels count as equal, and otherwise PlayerLevel.equals decides.
        if (currentLevel != null ? !currentLevel.equals(that.currentLevel) : that.currentLevel != null)
            return false;
        return nextLevel != null ? nextLevel.equals(that.nextLevel) : that.nextLevel == null;

    }

    @Override
    public int hashCode() {
        // Longs fold by XOR of their halves and nulls count as 0. For example, currentXpTotal 5
        // with every other field zero, null or false gives 155, 4805, 148955 and finally 4617605.
        int result = (int) (currentXpTotal ^ (currentXpTotal >>> 32));
        result = 31 * result + (int) (lastLevelUpTimestamp ^ (lastLevelUpTimestamp >>> 32));
        result = 31 * result + (currentLevel != null ? currentLevel.hashCode() : 0);
        result = 31 * result + (nextLevel != null ? nextLevel.hashCode() : 0);
        result = 31 * result + (maxLevel ? 1 : 0);
        return result;
    }
}
