/*
 * A value holder with no setters. The constructor, or the Parcel constructor used by CREATOR,
 * fills all six fields, and the getters return them. freeze returns this same object and
 * isDataValid is always true, because the object depends on nothing but its own fields.
 * writeToParcel and the Parcel constructor must keep the same field order. equals and hashCode
 * cover all six fields, so the variants' and the game's own equals also decide whether two
 * leaderboards are equal.
 */
package com.quadavel.android.sdk.games.leaderboard;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.quadavel.android.sdk.games.Game;
import com.quadavel.android.sdk.games.GameEntity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Plain value holder for a leaderboard, its variants and its game, that can travel through a
 * Parcel.
 */
public class LeaderboardEntity implements Leaderboard {
    private String leaderboardId;
    private String displayName;
    private String iconImageUrl;
    private int scoreOrder;
    /**
     * The list passed to the constructor is stored as is, so later changes made through that list
     * show here.
     */
    private ArrayList<LeaderboardVariantEntity> variants;
    private GameEntity game;

    public LeaderboardEntity(String leaderboardId, String displayName, String iconImageUrl, int scoreOrder,
                             ArrayList<LeaderboardVariantEntity> variants, GameEntity game) {
        this.leaderboardId = leaderboardId;
        this.displayName = displayName;
        this.iconImageUrl = iconImageUrl;
        this.scoreOrder = scoreOrder;
        this.variants = variants;
        this.game = game;
    }

    @Override
    public String getLeaderboardId() {
        return leaderboardId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void getDisplayName(CharArrayBuffer dataOut) {
        // A null displayName throws NullPointerException here. dataOut receives the new array
        // itself, not a copy into its old array, and a null dataOut gets nothing.
        char[] chars = displayName.toCharArray();
        if (dataOut != null) {
            dataOut.data = chars;
            dataOut.sizeCopied = chars.length;
        }
    }

    @Override
    public Uri getIconImageUri() {
        // Uri.parse rejects null, so an unset icon gives null, as getIconImageUrl does.
        return iconImageUrl == null ? null : Uri.parse(iconImageUrl);
    }

    @Override
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    @Override
    public int getScoreOrder() {
        return scoreOrder;
    }

    /**
     * A new list on each call, holding the same variant objects.
     */
    @Override
    public ArrayList<LeaderboardVariant> getVariants() {
        // A null variants list makes the ArrayList constructor throw NullPointerException.
        return new ArrayList<LeaderboardVariant>(variants);
    }

    @Override
    public Game getGame() {
        return game;
    }

    @Override
    public Leaderboard freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a subclass instance never equals a plain
        // LeaderboardEntity.
        if (o == null || getClass() != o.getClass()) return false;
        LeaderboardEntity that = (LeaderboardEntity) o;
        return scoreOrder == that.scoreOrder
                && Objects.equals(leaderboardId, that.leaderboardId)
                && Objects.equals(displayName, that.displayName)
                && Objects.equals(iconImageUrl, that.iconImageUrl)
                && Objects.equals(variants, that.variants)
                && Objects.equals(game, that.game);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields equals compares, so equal entities always get equal hashes.
        return Objects.hash(leaderboardId, displayName, iconImageUrl, scoreOrder, variants, game);
    }

    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.leaderboardId);
        dest.writeString(this.displayName);
        dest.writeString(this.iconImageUrl);
        dest.writeInt(this.scoreOrder);
        // writeTypedList writes the count, or -1 for a null list, and then each variant.
        // createTypedArrayList reads that back and turns -1 into null.
        dest.writeTypedList(this.variants);
        // writeParcelable writes the class name before the game's fields, so the reader needs a
        // class loader that can find GameEntity. A null game is written as a null name.
        dest.writeParcelable(this.game, flags);
    }

    protected LeaderboardEntity(Parcel in) {
        this.leaderboardId = in.readString();
        this.displayName = in.readString();
        this.iconImageUrl = in.readString();
        this.scoreOrder = in.readInt();
        this.variants = in.createTypedArrayList(LeaderboardVariantEntity.CREATOR);
        // GameEntity's class loader resolves the class name written by writeParcelable, and a null
        // game comes back as null.
        this.game = in.readParcelable(GameEntity.class.getClassLoader());
    }

    /**
     * Rebuilds an entity from a Parcel through the protected constructor, which keeps the read
     * order in one place.
     */
    public static final Parcelable.Creator<LeaderboardEntity> CREATOR = new Parcelable.Creator<LeaderboardEntity>() {
        @Override
        public LeaderboardEntity createFromParcel(Parcel source) {
            return new LeaderboardEntity(source);
        }

        @Override
        public LeaderboardEntity[] newArray(int size) {
            return new LeaderboardEntity[size];
        }
    };
}
