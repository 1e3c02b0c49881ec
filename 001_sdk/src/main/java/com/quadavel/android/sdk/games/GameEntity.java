/*
 * Holds one game's metadata in plain mutable fields and implements Game by returning those fields
 * directly. An instance is filled in one of four ways: through the setters after the no-argument
 * constructor, by copying another Game through its getters, through the package-private
 * constructor that takes every value, or by reading a Parcel through CREATOR. writeToParcel and
 * the Parcel constructor share one field order, because the Parcel stores values without names.
 * equals, hashCode and toString each read all twenty-one stored fields, so any new field has to be
 * added to each of them and to both Parcel methods.
 */
package com.quadavel.android.sdk.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GameEntity implements Game {

    /**
     * Format version. The copy constructor sets it to 7 and the no-argument constructor leaves it
     * at 0. It is parcelled and checked in equals and hashCode, so two entities that differ only
     * in this value are not equal.
     */
    private int mVersionCode;

    private  String applicationId;
    private  String displayName;
    private  String primaryCategory;
    private  String secondaryCategory;
    private  String description;
    private  String developerName;
    /**
     * Each image is held twice, as a Uri and as a separate String URL. Nothing keeps the two in
     * step, so setting one leaves the other unchanged.
     */
    private  Uri iconImageUri;
    private  Uri hiResImageUri;
    private  Uri featureImageUri;
    private int achievementTotalCount;
    private  int leaderboardTotalCount;
    private  boolean realTimeMultiplayerFeature;
    private  boolean turnBasedMultiplayerFeature;
    private  String iconImageUrl;
    private  String hiResImageUrl;
    private  String featureImageUrl;
    private  boolean mute;
    private  boolean snapshotFeature;
    private  String themeColor;
    private  boolean gamepadSupportFeature;

    /**
     * Leaves every reference null, both counts 0, every flag false and the version 0, for callers
     * that fill the entity through the setters.
     */
    public GameEntity(){}

    /**
     * Reads each value once through the source's getters, so later changes to the source do not
     * reach this entity. String and Uri references are shared, not cloned. A null game throws
     * NullPointerException at the first getter call.
     */
    public GameEntity(Game game) {
        // Set to a constant instead of being read from the source, so a copy can carry a different
        // version from an entity built from a Parcel or from the full constructor.
        mVersionCode = 7;
        applicationId = game.getApplicationId();
        primaryCategory = game.getPrimaryCategory();
        secondaryCategory = game.getSecondaryCategory();
        description = game.getDescription();
        developerName = game.getDeveloperName();
        displayName = game.getDisplayName();
        iconImageUri = game.getIconImageUri();
        iconImageUrl = game.getIconImageUrl();
        hiResImageUri = game.getHiResImageUri();
        hiResImageUrl = game.getHiResImageUrl();
        featureImageUri = game.getFeaturedImageUri();
        featureImageUrl = game.getFeaturedImageUrl();
        achievementTotalCount = game.getAchievementTotalCount();
        leaderboardTotalCount = game.getLeaderboardCount();
        realTimeMultiplayerFeature = game.isRealTimeMultiplayerEnabled();
        turnBasedMultiplayerFeature = game.isTurnBasedMultiplayerEnabled();
        mute = game.isMuted();
        snapshotFeature = game.areSnapshotsEnabled();
        themeColor = game.getThemeColor();

        gamepadSupportFeature = game.hasGamepadSupport();
    }

    /**
     * Stores the version code exactly as given, unlike the copy constructor, and assigns each
     * remaining stored value to its matching field.
     */
    GameEntity(
                       int versionCode,
                       String applicationId,
                       String displayName,
                       String primaryCategory,
                       String secondaryCategory,
                       String description,
                       String developerName,
                       Uri iconImageUri,
                       Uri hiResImageUri,
                       Uri featuredImageUri,
                       boolean playEnabledGame,
                       boolean instanceInstalled,
                       String instancePackageName,
                       int gameplayAclStatus,
                       int achievementTotalCount,
                       int leaderboardCount,
                       boolean realTimeEnabled,
                       boolean turnBasedEnabled,
                       String iconImageUrl,
                       String hiResImageUrl,
                       String featuredImageUrl,
                       boolean muted,
                       boolean identitySharingConfirmed,
                       boolean snapshotsEnabled,
                       String themeColor,
                       boolean hasGamepadSupport) {
        mVersionCode = versionCode;
        this.applicationId = applicationId;
        this.displayName = displayName;
        this.primaryCategory = primaryCategory;
        this.secondaryCategory = secondaryCategory;
        this.description = description;
        this.developerName = developerName;
        this.iconImageUri = iconImageUri;
        this.iconImageUrl = iconImageUrl;
        this.hiResImageUri = hiResImageUri;
        this.hiResImageUrl = hiResImageUrl;
        // The featured-named parameters fill the feature-named fields, which getFeaturedImageUri
        // and getFeaturedImageUrl return.
        this.featureImageUri = featuredImageUri;
        this.featureImageUrl = featuredImageUrl;
        this.achievementTotalCount = achievementTotalCount;
        this.leaderboardTotalCount = leaderboardCount;
        this.realTimeMultiplayerFeature = realTimeEnabled;
        this.turnBasedMultiplayerFeature = turnBasedEnabled;
        this.mute = muted;
        this.snapshotFeature = snapshotsEnabled;
        this.themeColor = themeColor;
        this.gamepadSupportFeature = hasGamepadSupport;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    @Override
    public String getApplicationId() {
        return applicationId;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void getDisplayName(CharArrayBuffer dataOut) {
        // Gives the buffer a new array instead of copying into dataOut.data, so any array the
        // buffer already held is replaced. A null name gives an empty array and sizeCopied 0. A
        // name of "Chess" gives a 5-char array and sizeCopied 5. A null dataOut is ignored.
        char[] chars = displayName == null ? new char[0] : displayName.toCharArray();
        if (dataOut != null) {
            dataOut.data = chars;
            dataOut.sizeCopied = chars.length;
        }
    }

    @Override
    public String getPrimaryCategory() {
        return primaryCategory;
    }

    @Override
    public String getSecondaryCategory() {
        return secondaryCategory;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void getDescription(CharArrayBuffer dataOut) {
        // Same handling as getDisplayName(CharArrayBuffer), applied to the description.
        char[] chars = description == null ? new char[0] : description.toCharArray();
        if (dataOut != null) {
            dataOut.data = chars;
            dataOut.sizeCopied = chars.length;
        }
    }

    @Override
    public String getDeveloperName() {
        return developerName;
    }

    @Override
    public void getDeveloperName(CharArrayBuffer dataOut) {
        // Same handling again, applied to the developer name: null gives an empty array and a null
        // buffer is ignored.
        char[] chars = developerName == null ? new char[0] : developerName.toCharArray();
        if (dataOut != null) {
            dataOut.data = chars;
            dataOut.sizeCopied = chars.length;
        }
    }

    @Override
    public Uri getIconImageUri() {
        return iconImageUri;
    }

    @Override
    public String getIconImageUrl() {
        return iconImageUrl;
    }

    @Override
    public Uri getHiResImageUri() {
        return hiResImageUri;
    }

    @Override
    public String getHiResImageUrl() {
        return hiResImageUrl;
    }

    @Override
    public Uri getFeaturedImageUri() {
        return featureImageUri;
    }

    @Override
    public String getFeaturedImageUrl() {
        return featureImageUrl;
    }

    @Override
    public boolean isMuted() {
        return mute;
    }

    @Override
    public int getAchievementTotalCount() {
        return achievementTotalCount;
    }

    /**
     * Backed by leaderboardTotalCount, which setLeaderboardTotalCount and the Parcel constructor
     * both set.
     */
    @Override
    public int getLeaderboardCount() {
        return leaderboardTotalCount;
    }

    @Override
    public boolean isRealTimeMultiplayerEnabled() {
        return realTimeMultiplayerFeature;
    }

    @Override
    public boolean isTurnBasedMultiplayerEnabled() {
        return turnBasedMultiplayerFeature;
    }

    @Override
    public boolean areSnapshotsEnabled() {
        return snapshotFeature;
    }

    @Override
    public String getThemeColor() {
        return themeColor;
    }

    @Override
    public boolean hasGamepadSupport() {
        return gamepadSupportFeature;
    }

    /**
     * Returns this same mutable instance, not a copy, so later setter calls are visible through
     * any reference obtained here.
     */
    @Override
    public Game freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        // Every value lives in the entity's own fields, so this is hard-coded to true.
        return true;
    }

    /* ********************
     * setter
     ********************* */


    public void setmVersionCode(int mVersionCode) {
        // Every setter changes a field that equals and hashCode read. An entity changed after it
        // is put into a HashSet or used as a HashMap key sits in the wrong bucket and may no
        // longer be found.
        this.mVersionCode = mVersionCode;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPrimaryCategory(String primaryCategory) {
        this.primaryCategory = primaryCategory;
    }

    public void setSecondaryCategory(String secondaryCategory) {
        this.secondaryCategory = secondaryCategory;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setIconImageUri(Uri iconImageUri) {
        this.iconImageUri = iconImageUri;
    }

    public void setHiResImageUri(Uri hiResImageUri) {
        this.hiResImageUri = hiResImageUri;
    }

    public void setFeatureImageUri(Uri featureImageUri) {
        this.featureImageUri = featureImageUri;
    }

    public void setAchievementTotalCount(int achievementTotalCount) {
        this.achievementTotalCount = achievementTotalCount;
    }

    public void setLeaderboardTotalCount(int leaderboardTotalCount) {
        this.leaderboardTotalCount = leaderboardTotalCount;
    }

    public void setRealTimeMultiplayerFeature(boolean realTimeMultiplayerFeature) {
        this.realTimeMultiplayerFeature = realTimeMultiplayerFeature;
    }

    public void setTurnBasedMultiplayerFeature(boolean turnBasedMultiplayerFeature) {
        this.turnBasedMultiplayerFeature = turnBasedMultiplayerFeature;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setHiResImageUrl(String hiResImageUrl) {
        this.hiResImageUrl = hiResImageUrl;
    }

    public void setFeatureImageUrl(String featureImageUrl) {
        this.featureImageUrl = featureImageUrl;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setSnapshotFeature(boolean snapshotFeature) {
        this.snapshotFeature = snapshotFeature;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setGamepadSupportFeature(boolean gamepadSupportFeature) {
        this.gamepadSupportFeature = gamepadSupportFeature;
    }

    /* ********************
     * overrides
     ********************* */

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check, unlike instanceof, means a subclass instance never equals a
        // GameEntity even when every field matches, and no other Game implementation matches
        // either.
        if (o == null || getClass() != o.getClass()) return false;

        GameEntity that = (GameEntity) o;

        // The primitive fields are compared first, so a mismatch returns early before any String
        // or Uri equals call is made.
        if (mVersionCode != that.mVersionCode) return false;
        if (achievementTotalCount != that.achievementTotalCount) return false;
        if (leaderboardTotalCount != that.leaderboardTotalCount) return false;
        if (realTimeMultiplayerFeature != that.realTimeMultiplayerFeature) return false;
        if (turnBasedMultiplayerFeature != that.turnBasedMultiplayerFeature) return false;
        if (mute != that.mute) return false;
        if (snapshotFeature != that.snapshotFeature) return false;
        if (gamepadSupportFeature != that.gamepadSupportFeature) return false;
        // Each reference comparison is null-aware: two nulls match, while a null and a non-null
        // value do not.
        if (applicationId != null ? !applicationId.equals(that.applicationId) : that.applicationId != null)
            return false;
        if (displayName != null ? !displayName.equals(that.displayName) : that.displayName != null)
            return false;
        if (primaryCategory != null ? !primaryCategory.equals(that.primaryCategory) : that.primaryCategory != null)
            return false;
        if (secondaryCategory != null ? !secondaryCategory.equals(that.secondaryCategory) : that.secondaryCategory != null)
            return false;
        if (description != null ? !description.equals(that.description) : that.description != null)
            return false;
        if (developerName != null ? !developerName.equals(that.developerName) : that.developerName != null)
            return false;
        if (iconImageUri != null ? !iconImageUri.equals(that.iconImageUri) : that.iconImageUri != null)
            return false;
        if (hiResImageUri != null ? !hiResImageUri.equals(that.hiResImageUri) : that.hiResImageUri != null)
            return false;
        if (featureImageUri != null ? !featureImageUri.equals(that.featureImageUri) : that.featureImageUri != null)
            return false;
        if (iconImageUrl != null ? !iconImageUrl.equals(that.iconImageUrl) : that.iconImageUrl != null)
            return false;
        if (hiResImageUrl != null ? !hiResImageUrl.equals(that.hiResImageUrl) : that.hiResImageUrl != null)
            return false;
        if (featureImageUrl != null ? !featureImageUrl.equals(that.featureImageUrl) : that.featureImageUrl != null)
            return false;
        return themeColor != null ? themeColor.equals(that.themeColor) : that.themeColor == null;
    }

    @Override
    public int hashCode() {
        // Folds all fields with the usual multiply-by-31 step, starting from the version code. A
        // null adds 0 and a boolean adds 1 or 0. Version 7 with every other field null, 0 or false
        // gives 7 * 31^20, which wraps in int arithmetic. It reads the same fields as equals, so
        // equal entities hash the same.
        int result = mVersionCode;
        result = 31 * result + (applicationId != null ? applicationId.hashCode() : 0);
        result = 31 * result + (displayName != null ? displayName.hashCode() : 0);
        result = 31 * result + (primaryCategory != null ? primaryCategory.hashCode() : 0);
        result = 31 * result + (secondaryCategory != null ? secondaryCategory.hashCode() : 0);
        result = 31 * result + (description != null ? description.hashCode() : 0);
        result = 31 * result + (developerName != null ? developerName.hashCode() : 0);
        result = 31 * result + (iconImageUri != null ? iconImageUri.hashCode() : 0);
        result = 31 * result + (hiResImageUri != null ? hiResImageUri.hashCode() : 0);
        result = 31 * result + (featureImageUri != null ? featureImageUri.hashCode() : 0);
        result = 31 * result + achievementTotalCount;
        result = 31 * result + leaderboardTotalCount;
        result = 31 * result + (realTimeMultiplayerFeature ? 1 : 0);
        result = 31 * result + (turnBasedMultiplayerFeature ? 1 : 0);
        result = 31 * result + (iconImageUrl != null ? iconImageUrl.hashCode() : 0);
        result = 31 * result + (hiResImageUrl != null ? hiResImageUrl.hashCode() : 0);
        result = 31 * result + (featureImageUrl != null ? featureImageUrl.hashCode() : 0);
        result = 31 * result + (mute ? 1 : 0);
        result = 31 * result + (snapshotFeature ? 1 : 0);
        result = 31 * result + (themeColor != null ? themeColor.hashCode() : 0);
        result = 31 * result + (gamepadSupportFeature ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Quotes every String field but prints each Uri bare. A null String therefore shows as
        // displayName='null' and a null Uri as iconImageUri=null.
        return "GameEntity{" +
                "mVersionCode=" + mVersionCode +
                ", applicationId='" + applicationId + '\'' +
                ", displayName='" + displayName + '\'' +
                ", primaryCategory='" + primaryCategory + '\'' +
                ", secondaryCategory='" + secondaryCategory + '\'' +
                ", description='" + description + '\'' +
                ", developerName='" + developerName + '\'' +
                ", iconImageUri=" + iconImageUri +
                ", hiResImageUri=" + hiResImageUri +
                ", featureImageUri=" + featureImageUri +
                ", achievementTotalCount=" + achievementTotalCount +
                ", leaderboardTotalCount=" + leaderboardTotalCount +
                ", realTimeMultiplayerFeature=" + realTimeMultiplayerFeature +
                ", turnBasedMultiplayerFeature=" + turnBasedMultiplayerFeature +
                ", iconImageUrl='" + iconImageUrl + '\'' +
                ", hiResImageUrl='" + hiResImageUrl + '\'' +
                ", featureImageUrl='" + featureImageUrl + '\'' +
                ", mute=" + mute +
                ", snapshotFeature=" + snapshotFeature +
                ", themeColor='" + themeColor + '\'' +
                ", gamepadSupportFeature=" + gamepadSupportFeature +
                '}';
    }

    /* ***********************
     * Parcelable
     *********************** */

    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor must read the same types in the
        // same order, or every field after a mismatch is read from the wrong position. A new field
        // has to be added at the same place in both methods.
        dest.writeInt(this.mVersionCode);
        dest.writeString(this.applicationId);
        dest.writeString(this.displayName);
        dest.writeString(this.primaryCategory);
        dest.writeString(this.secondaryCategory);
        dest.writeString(this.description);
        dest.writeString(this.developerName);
        // Each Uri is written as a nested Parcelable with the caller's flags. A null Uri is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.iconImageUri, flags);
        dest.writeParcelable(this.hiResImageUri, flags);
        dest.writeParcelable(this.featureImageUri, flags);
        dest.writeInt(this.achievementTotalCount);
        dest.writeInt(this.leaderboardTotalCount);
        // Each boolean takes one byte, 1 or 0. The reader counts any nonzero byte as true.
        dest.writeByte(this.realTimeMultiplayerFeature ? (byte) 1 : (byte) 0);
        dest.writeByte(this.turnBasedMultiplayerFeature ? (byte) 1 : (byte) 0);
        dest.writeString(this.iconImageUrl);
        dest.writeString(this.hiResImageUrl);
        dest.writeString(this.featureImageUrl);
        dest.writeByte(this.mute ? (byte) 1 : (byte) 0);
        dest.writeByte(this.snapshotFeature ? (byte) 1 : (byte) 0);
        dest.writeString(this.themeColor);
        dest.writeByte(this.gamepadSupportFeature ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in writeToParcel's order. The version code comes from the Parcel, so
     * it keeps whatever value the writer had instead of being reset to 7.
     */
    protected GameEntity(Parcel in) {
        this.mVersionCode = in.readInt();
        this.applicationId = in.readString();
        this.displayName = in.readString();
        this.primaryCategory = in.readString();
        this.secondaryCategory = in.readString();
        this.description = in.readString();
        this.developerName = in.readString();
        // Uri's class loader is passed so the nested Uri parcelable can be resolved when it is
        // read.
        this.iconImageUri = in.readParcelable(Uri.class.getClassLoader());
        this.hiResImageUri = in.readParcelable(Uri.class.getClassLoader());
        this.featureImageUri = in.readParcelable(Uri.class.getClassLoader());
        this.achievementTotalCount = in.readInt();
        this.leaderboardTotalCount = in.readInt();
        this.realTimeMultiplayerFeature = in.readByte() != 0;
        this.turnBasedMultiplayerFeature = in.readByte() != 0;
        this.iconImageUrl = in.readString();
        this.hiResImageUrl = in.readString();
        this.featureImageUrl = in.readString();
        this.mute = in.readByte() != 0;
        this.snapshotFeature = in.readByte() != 0;
        this.themeColor = in.readString();
        this.gamepadSupportFeature = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires a public static CREATOR field, which the platform looks up
     * to rebuild a GameEntity from a Parcel. It hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<GameEntity> CREATOR = new Parcelable.Creator<GameEntity>() {
        @Override
        public GameEntity createFromParcel(Parcel source) {
            return new GameEntity(source);
        }

        @Override
        public GameEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new GameEntity[size];
        }
    };
}
