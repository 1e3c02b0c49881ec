/*
 * Holds one leaderboard variant's values as plain mutable fields, so they can be copied out of any
 * LeaderboardVariant, filled field by field through setters, compared, and sent through an Android
 * Parcel. The copy constructor or the setters fill the object. writeToParcel and the Parcel
 * constructor move the same nine fields in one fixed order, and CREATOR lets Android rebuild
 * instances from that stream. equals and hashCode use all nine fields, so an instance stays usable
 * as a map key only while no setter runs.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaderboardVariantEntity implements LeaderboardVariant {
    private int timeSpan;
    private int collection;
    /**
     * Returned by hasPlayerInfo and set through setPlayerInfoExist; it travels in a parcel as a
     * single byte.
     */
    private boolean playerInfoExist;
    private long rawPlayerScore;
    private String displayPlayerScore;
    private long playerRank;
    private String displayRank;
    private String playerScoreTag;
    private long numScores;

    /**
     * Takes a snapshot by calling each getter of v once; v must be non-null, and later changes to
     * v do not show up here.
     */
    public LeaderboardVariantEntity(LeaderboardVariant v) {
        this.timeSpan = v.getTimeSpan();
        this.collection = v.getCollection();
        this.playerInfoExist = v.hasPlayerInfo();
        this.rawPlayerScore = v.getRawPlayerScore();
        this.displayPlayerScore = v.getDisplayPlayerScore();
        this.playerRank = v.getPlayerRank();
        this.displayRank = v.getDisplayPlayerRank();
        this.playerScoreTag = v.getPlayerScoreTag();
        this.numScores = v.getNumScores();
    }

    /**
     * Leaves every number at 0, the flag false and the three strings null until setters fill them.
     */
    public LeaderboardVariantEntity() {

    }

    @Override
    public int getTimeSpan() {
        return timeSpan;
    }

    @Override
    public int getCollection() {
        return collection;
    }

    @Override
    public boolean hasPlayerInfo() {
        return playerInfoExist;
    }

    @Override
    public long getRawPlayerScore() {
        return rawPlayerScore;
    }

    @Override
    public String getDisplayPlayerScore() {
        return displayPlayerScore;
    }

    @Override
    public long getPlayerRank() {
        return playerRank;
    }

    @Override
    public String getDisplayPlayerRank() {
        return displayRank;
    }

    @Override
    public String getPlayerScoreTag() {
        return playerScoreTag;
    }

    @Override
    public long getNumScores() {
        return numScores;
    }

    /**
     * Returns this same object instead of a copy, so setter calls made afterwards are visible
     * through the frozen reference too.
     */
    @Override
    public LeaderboardVariant freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    public void setTimeSpan(int timeSpan) {
        this.timeSpan = timeSpan;
    }

    public void setCollection(int collection) {
        this.collection = collection;
    }

    public void setPlayerInfoExist(boolean playerInfoExist) {
        this.playerInfoExist = playerInfoExist;
    }

    public void setRawPlayerScore(long rawPlayerScore) {
        this.rawPlayerScore = rawPlayerScore;
    }

    public void setDisplayPlayerScore(String displayPlayerScore) {
        this.displayPlayerScore = displayPlayerScore;
    }

    public void setPlayerRank(long playerRank) {
        this.playerRank = playerRank;
    }

    /**
     * Backs getDisplayPlayerRank; the setter and field name differ from the getter's name.
     */
    public void setDisplayRank(String displayRank) {
        this.displayRank = displayRank;
    }

    public void setPlayerScoreTag(String playerScoreTag) {
        this.playerScoreTag = playerScoreTag;
    }

    public void setNumScores(long numScores) {
        this.numScores = numScores;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a
        // LeaderboardVariantEntity even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;

        LeaderboardVariantEntity that = (LeaderboardVariantEntity) o;

        if (timeSpan != that.timeSpan) return false;
        if (collection != that.collection) return false;
        if (playerInfoExist != that.playerInfoExist) return false;
        if (rawPlayerScore != that.rawPlayerScore) return false;
        if (playerRank != that.playerRank) return false;
        if (numScores != that.numScores) return false;
        // Compares the strings in a null-safe way: two null display scores are equal, and a null
        // and a non-null one are not.
        if (displayPlayerScore != null ? !displayPlayerScore.equals(that.displayPlayerScore) : that.displayPlayerScore != null)
            return false;
        if (displayRank != null ? !displayRank.equals(that.displayRank) : that.displayRank != null)
            return false;
        return playerScoreTag != null ? playerScoreTag.equals(that.playerScoreTag) : that.playerScoreTag == null;
    }

    @Override
    public int hashCode() {
        int result = timeSpan;
        result = 31 * result + collection;
        result = 31 * result + (playerInfoExist ? 1 : 0);
        // Folds the long into an int by XOR of its high and low halves. For rawPlayerScore
        // 4294967296 (1L << 32) the high half is 1, the XOR gives 4294967297, and the int cast
        // keeps 1.
        result = 31 * result + (int) (rawPlayerScore ^ (rawPlayerScore >>> 32));
        result = 31 * result + (displayPlayerScore != null ? displayPlayerScore.hashCode() : 0);
        result = 31 * result + (int) (playerRank ^ (playerRank >>> 32));
        result = 31 * result + (displayRank != null ? displayRank.hashCode() : 0);
        result = 31 * result + (playerScoreTag != null ? playerScoreTag.hashCode() : 0);
        result = 31 * result + (int) (numScores ^ (numScores >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "LeaderboardVariantEntity{" +
                "timeSpan=" + timeSpan +
                ", collection=" + collection +
                ", playerInfoExist=" + playerInfoExist +
                ", rawPlayerScore=" + rawPlayerScore +
                ", displayPlayerScore='" + displayPlayerScore + '\'' +
                ", playerRank=" + playerRank +
                ", displayRank='" + displayRank + '\'' +
                ", playerScoreTag='" + playerScoreTag + '\'' +
                ", numScores=" + numScores +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, because reads are
     * positional; reordering or adding a field on one side only shifts every later value.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.timeSpan);
        dest.writeInt(this.collection);
        dest.writeByte(this.playerInfoExist ? (byte) 1 : (byte) 0);
        dest.writeLong(this.rawPlayerScore);
        dest.writeString(this.displayPlayerScore);
        dest.writeLong(this.playerRank);
        dest.writeString(this.displayRank);
        dest.writeString(this.playerScoreTag);
        dest.writeLong(this.numScores);
    }

    /**
     * Reads the fields back in the same order writeToParcel wrote them; any nonzero byte restores
     * the flag as true.
     */
    protected LeaderboardVariantEntity(Parcel in) {
        this.timeSpan = in.readInt();
        this.collection = in.readInt();
        this.playerInfoExist = in.readByte() != 0;
        this.rawPlayerScore = in.readLong();
        this.displayPlayerScore = in.readString();
        this.playerRank = in.readLong();
        this.displayRank = in.readString();
        this.playerScoreTag = in.readString();
        this.numScores = in.readLong();
    }

    /**
     * Lets Android rebuild instances from a parcel through the protected constructor and allocate
     * typed arrays of them.
     */
    public static final Parcelable.Creator<LeaderboardVariantEntity> CREATOR = new Parcelable.Creator<LeaderboardVariantEntity>() {
        @Override
        public LeaderboardVariantEntity createFromParcel(Parcel source) {
            return new LeaderboardVariantEntity(source);
        }

        @Override
        public LeaderboardVariantEntity[] newArray(int size) {
            return new LeaderboardVariantEntity[size];
        }
    };
}
