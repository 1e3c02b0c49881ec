/*
 * Holds one leaderboard score in ten fields and answers the LeaderboardScore getters straight from
 * them, with the player's name and images taken from the stored PlayerEntity. Display rank and
 * display score can also be handed out as char arrays through fill. Instances cross processes by
 * writeToParcel, and CREATOR rebuilds them through the protected constructor, which reads the
 * fields back in the same order. Nothing is reassigned after construction, so freeze hands back
 * the object itself.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.quadavel.android.sdk.games.Player;
import com.quadavel.android.sdk.games.PlayerEntity;

import java.util.Objects;

/**
 * Plain value holder for one score, that can travel through a Parcel. The score holder getters
 * read the holder's PlayerEntity, which must be set.
 */
public class LeaderboardScoreEntity implements LeaderboardScore {
    private String leaderboardId;
    private int timeSpan;
    private int collection;
    private long rank;
    private String displayRank;
    private long rawScore;
    private String displayScore;
    private long timestampMillis;
    private String scoreTag;
    /**
     * May be null only if no holder getter but getScoreHolder is called: getScoreHolder then
     * returns null, while the other holder getters throw NullPointerException. writeParcelable and
     * readParcelable carry a null through a Parcel as null.
     */
    private PlayerEntity scoreHolder;

    public LeaderboardScoreEntity(String leaderboardId, int timeSpan, int collection, long rank, String displayRank,
                                  long rawScore, String displayScore, long timestampMillis, String scoreTag,
                                  PlayerEntity scoreHolder) {
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
        this.collection = collection;
        this.rank = rank;
        this.displayRank = displayRank;
        this.rawScore = rawScore;
        this.displayScore = displayScore;
        this.timestampMillis = timestampMillis;
        this.scoreTag = scoreTag;
        this.scoreHolder = scoreHolder;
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
    public String getLeaderboardId() {
        return leaderboardId;
    }

    @Override
    public long getRank() {
        return rank;
    }

    @Override
    public String getDisplayRank() {
        return displayRank;
    }

    @Override
    public void getDisplayRank(CharArrayBuffer dataOut) {
        // fill converts the text before it checks the buffer, so a null displayRank throws even
        // when dataOut is null.
        fill(displayRank, dataOut);
    }

    @Override
    public String getDisplayScore() {
        return displayScore;
    }

    @Override
    public void getDisplayScore(CharArrayBuffer dataOut) {
        fill(displayScore, dataOut);
    }

    @Override
    public long getRawScore() {
        return rawScore;
    }

    @Override
    public long getTimestampMillis() {
        return timestampMillis;
    }

    @Override
    public String getScoreHolderDisplayName() {
        return scoreHolder.getDisplayName();
    }

    @Override
    public void getScoreHolderDisplayName(CharArrayBuffer dataOut) {
        // The buffer is filled by PlayerEntity's own method, not by fill.
        scoreHolder.getDisplayName(dataOut);
    }

    @Override
    public Uri getScoreHolderIconImageUri() {
        return scoreHolder.getIconImageUri();
    }

    @Override
    public String getScoreHolderIconImageUrl() {
        return scoreHolder.getIconImageUrl();
    }

    @Override
    public Uri getScoreHolderHiResImageUri() {
        return scoreHolder.getHiResImageUri();
    }

    @Override
    public String getScoreHolderHiResImageUrl() {
        return scoreHolder.getHiResImageUrl();
    }

    @Override
    public Player getScoreHolder() {
        return scoreHolder;
    }

    @Override
    public String getScoreTag() {
        return scoreTag;
    }

    @Override
    public LeaderboardScore freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        // Always true: the values are this object's own fields and nothing here invalidates them.
        return true;
    }

    // Hands the buffer a new array holding text; a null text throws.
    private static void fill(String text, CharArrayBuffer dataOut) {
        char[] chars = text.toCharArray();
        // A null buffer is skipped without error. sizeCopied is the whole length, so a display
        // score of "1,250" gives 5 chars in a 5-char array.
        if (dataOut != null) {
            dataOut.data = chars;
            dataOut.sizeCopied = chars.length;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LeaderboardScoreEntity that = (LeaderboardScoreEntity) o;
        // Cheap primitive comparisons run first; nullable fields go through Objects.equals, and
        // the player through PlayerEntity.equals. The getClass check means a subclass instance
        // never equals a plain one.
        return timeSpan == that.timeSpan
                && collection == that.collection
                && rank == that.rank
                && rawScore == that.rawScore
                && timestampMillis == that.timestampMillis
                && Objects.equals(leaderboardId, that.leaderboardId)
                && Objects.equals(displayRank, that.displayRank)
                && Objects.equals(displayScore, that.displayScore)
                && Objects.equals(scoreTag, that.scoreTag)
                && Objects.equals(scoreHolder, that.scoreHolder);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal scores always hash alike.
        return Objects.hash(leaderboardId, timeSpan, collection, rank, displayRank, rawScore, displayScore,
                timestampMillis, scoreTag, scoreHolder);
    }

    public int describeContents() {
        // Zero: no special contents flags are reported.
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.leaderboardId);
        dest.writeInt(this.timeSpan);
        dest.writeInt(this.collection);
        dest.writeLong(this.rank);
        dest.writeString(this.displayRank);
        dest.writeLong(this.rawScore);
        dest.writeString(this.displayScore);
        dest.writeLong(this.timestampMillis);
        dest.writeString(this.scoreTag);
        // The flags pass on to the player's own writeToParcel.
        dest.writeParcelable(this.scoreHolder, flags);
    }

    protected LeaderboardScoreEntity(Parcel in) {
        this.leaderboardId = in.readString();
        this.timeSpan = in.readInt();
        this.collection = in.readInt();
        this.rank = in.readLong();
        this.displayRank = in.readString();
        this.rawScore = in.readLong();
        this.displayScore = in.readString();
        this.timestampMillis = in.readLong();
        this.scoreTag = in.readString();
        // PlayerEntity's class loader is given so readParcelable can find the player's CREATOR;
        // the reads must follow the order of writeToParcel, or each field takes another field's
        // bytes.
        this.scoreHolder = in.readParcelable(PlayerEntity.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the class.
     */
    public static final Parcelable.Creator<LeaderboardScoreEntity> CREATOR = new Parcelable.Creator<LeaderboardScoreEntity>() {
        @Override
        public LeaderboardScoreEntity createFromParcel(Parcel source) {
            return new LeaderboardScoreEntity(source);
        }

        @Override
        public LeaderboardScoreEntity[] newArray(int size) {
            // Every slot starts as null.
            return new LeaderboardScoreEntity[size];
        }
    };
}
