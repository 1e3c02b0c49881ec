/*
 * Mutable player profile value object. Setters fill the fields, the Player getters read them back,
 * and Parcelable support copies all eleven fields across processes. writeToParcel and the Parcel
 * constructor must keep the same field order. equals, hashCode and toString cover the same eleven
 * fields, including the nested PlayerLevelInfo, which travels as its own Parcelable.
 */
package com.quadavel.android.sdk.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PlayerEntity implements Player {

    // ID of the player.
    String playerId;
    // Display name of the player.
    String displayName;
    // Whether the player has an icon image or not.
    boolean isIconImage;
    // URL of the player's icon image.
    String iconImageUri;
    // Whether the player has a hi-res image or not.
    boolean isHiResImage;
    // URL of the player's hi-res image.
    String hiResImage;
    // Timestamp at which this player data was retrieved.
    long retrievedTimestamp;
    // Timestamp at which this player last played the game.
    long lastPlayedWithTimestamp;
    // Whether this player's profile is visible or not.
    boolean profileVisible;
    // The player's title.
    String title;
    // Current player level information.
    PlayerLevelInfo levelInfo;

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIconImage(boolean isIconImage) {
        this.isIconImage = isIconImage;
    }

    public void setIconImageUri(String iconImageUri) {
        this.iconImageUri = iconImageUri;
    }

    /**
     * Overloaded with the String setter below: the boolean form sets the has-image flag and the
     * String form sets the URL. A literal null resolves to the String form.
     */
    public void setHiResImage(boolean isHiResImage) {
        this.isHiResImage = isHiResImage;
    }

    public void setHiResImage(String hiResImage) {
        this.hiResImage = hiResImage;
    }

    public void setRetrievedTimestamp(long retrievedTimestamp) {
        this.retrievedTimestamp = retrievedTimestamp;
    }

    public void setLastPlayedWithTimestamp(long lastPlayedWithTimestamp) {
        this.lastPlayedWithTimestamp = lastPlayedWithTimestamp;
    }

    public void setProfileVisible(boolean profileVisible) {
        this.profileVisible = profileVisible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLevelInfo(PlayerLevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    @Override
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void getDisplayName(CharArrayBuffer dataOut) {
        // Replaces dataOut.data with a new array instead of copying into the existing one. A null
        // name gives an empty array and sizeCopied 0, and a null dataOut leaves nothing changed.
        char[] chars = displayName == null ? new char[0] : displayName.toCharArray();
        if (dataOut != null) {
            dataOut.data = chars;
            dataOut.sizeCopied = chars.length;
        }
    }

    @Override
    public boolean hasIconImage() {
        // Returns the stored flag alone; it is set separately and is not derived from
        // iconImageUri.
        return isIconImage;
    }

    @Override
    public Uri getIconImageUri() {
        // Parsed anew on each call, and null when there is none. getIconImageUrl returns the raw
        // string instead.
        return iconImageUri == null ? null : Uri.parse(iconImageUri);
    }

    @Override
    public String getIconImageUrl() {
        return iconImageUri;
    }

    @Override
    public boolean hasHiResImage() {
        return isHiResImage;
    }

    @Override
    public Uri getHiResImageUri() {
        // Like getIconImageUri: parsed on each call, and null when no URL is stored.
        return hiResImage == null ? null : Uri.parse(hiResImage);
    }

    @Override
    public String getHiResImageUrl() {
        return hiResImage;
    }

    @Override
    public long getRetrievedTimestamp() {
        return retrievedTimestamp;
    }

    @Override
    public long getLastPlayedWithTimestamp() {
        return lastPlayedWithTimestamp;
    }

    @Override
    public boolean isProfileVisible() {
        return profileVisible;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void getTitle(CharArrayBuffer dataOut) {
        // Same rule as getDisplayName(CharArrayBuffer): a fresh array, empty for a null title, and
        // a null dataOut is ignored.
        char[] chars = title == null ? new char[0] : title.toCharArray();
        if (dataOut != null) {
            dataOut.data = chars;
            dataOut.sizeCopied = chars.length;
        }
    }

    @Override
    public PlayerLevelInfo getLevelInfo() {
        return levelInfo;
    }

    @Override
    public Player freeze() {
        // Returns this same mutable instance, so later setter calls show through any reference
        // obtained from freeze.
        return this;
    }

    @Override
    public boolean isDataValid() {
        // Always true; this object has no state that marks its data invalid.
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor read for read. Several neighbours
        // share a type, so a swap would not fail; it would silently put values into the wrong
        // fields.
        dest.writeString(this.playerId);
        dest.writeString(this.displayName);
        // Booleans go out as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isIconImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconImageUri);
        dest.writeByte(this.isHiResImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.hiResImage);
        dest.writeLong(this.retrievedTimestamp);
        dest.writeLong(this.lastPlayedWithTimestamp);
        dest.writeByte(this.profileVisible ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        // writeParcelable records the class name before the data, and a null levelInfo reads back
        // as null.
        dest.writeParcelable(this.levelInfo, flags);
    }

    public PlayerEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; used only through CREATOR.
     */
    protected PlayerEntity(Parcel in) {
        this.playerId = in.readString();
        this.displayName = in.readString();
        this.isIconImage = in.readByte() != 0;
        this.iconImageUri = in.readString();
        this.isHiResImage = in.readByte() != 0;
        this.hiResImage = in.readString();
        this.retrievedTimestamp = in.readLong();
        this.lastPlayedWithTimestamp = in.readLong();
        this.profileVisible = in.readByte() != 0;
        this.title = in.readString();
        // PlayerLevelInfo's class loader resolves the class name stored with the nested object.
        this.levelInfo = in.readParcelable(PlayerLevelInfo.class.getClassLoader());
    }

    /**
     * Parcel looks up this static field to rebuild PlayerEntity objects, and it uses newArray for
     * typed arrays.
     */
    public static final Parcelable.Creator<PlayerEntity> CREATOR = new Parcelable.Creator<PlayerEntity>() {
        @Override
        public PlayerEntity createFromParcel(Parcel source) {
            return new PlayerEntity(source);
        }

        @Override
        public PlayerEntity[] newArray(int size) {
            return new PlayerEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a PlayerEntity.
        if (o == null || getClass() != o.getClass()) return false;

        PlayerEntity that = (PlayerEntity) o;

        if (isIconImage != that.isIconImage) return false;
        if (isHiResImage != that.isHiResImage) return false;
        if (retrievedTimestamp != that.retrievedTimestamp) return false;
        if (lastPlayedWithTimestamp != that.lastPlayedWithTimestamp) return false;
        if (profileVisible != that.profileVisible) return false;
        // Null-safe comparison: two nulls count as equal, and a null against a non-null does not.
        if (playerId != null ? !playerId.equals(that.playerId) : that.playerId != null)
            return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        if (iconImageUri != null ? !iconImageUri.equals(that.iconImageUri) : that.iconImageUri != null)
            return false;
        if (hiResImage != null ? !hiResImage.equals(that.hiResImage) : that.hiResImage != null)
            return false;
        if (title != null ? !title.equals(that.title) : that.title != null) return false;
        return levelInfo != null ? levelInfo.equals(that.levelInfo) : that.levelInfo == null;

    }

    @Override
    public int hashCode() {
        // Each step computes result = 31 * result + field hash, with nulls contributing 0 and
        // booleans 1 or 0, over the same fields equals compares.
        int result = playerId != null ? playerId.hashCode() : 0;
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (isIconImage ? 1 : 0);
        result = 31 * result + (iconImageUri != null ? iconImageUri.hashCode() : 0);
        result = 31 * result + (isHiResImage ? 1 : 0);
        result = 31 * result + (hiResImage != null ? hiResImage.hashCode() : 0);
        // Folds a long into an int by XOR of its halves. For example, 0x100000001 gives 1 ^ 1 = 0.
        result = 31 * result + (int) (retrievedTimestamp ^ (retrievedTimestamp >>> 32));
        result = 31 * result + (int) (lastPlayedWithTimestamp ^ (lastPlayedWithTimestamp >>> 32));
        result = 31 * result + (profileVisible ? 1 : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (levelInfo != null ? levelInfo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Quotes the string fields so that empty and null values can be told apart in logs.
        final StringBuilder sb = new StringBuilder("PlayerEntity{");
        sb.append("playerId='").append(playerId).append('\'');
        sb.append(", displayName='").append(displayName).append('\'');
        sb.append(", isIconImage=").append(isIconImage);
        sb.append(", iconImageUri='").append(iconImageUri).append('\'');
        sb.append(", isHiResImage=").append(isHiResImage);
        sb.append(", hiResImage='").append(hiResImage).append('\'');
        sb.append(", retrievedTimestamp=").append(retrievedTimestamp);
        sb.append(", lastPlayedWithTimestamp=").append(lastPlayedWithTimestamp);
        sb.append(", profileVisible=").append(profileVisible);
        sb.append(", title='").append(title).append('\'');
        sb.append(", levelInfo=").append(levelInfo);
        sb.append('}');
        return sb.toString();
    }
}
