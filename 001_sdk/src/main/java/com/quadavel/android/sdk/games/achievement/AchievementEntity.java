/*
 * Mutable achievement record: setters fill it, the Achievement getters read it back, and
 * Parcelable support lets it travel inside Intents, such as the "ach" list that AchievementBuffer
 * reads. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * with the same types, because a Parcel is read by position. equals and hashCode cover every
 * field, including the five state and type ints and the Player. freeze returns the same instance,
 * so later setter calls still change it.
 */
package com.quadavel.android.sdk.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.quadavel.android.sdk.games.Player;

public class AchievementEntity implements Achievement {
    /**
     * These five are per-instance, non-final fields rather than static constants: they are
     * parcelled, compared in equals and hashed, so two entities that differ only here are unequal.
     */
    int STATE_UNLOCKED = 0;
    int STATE_REVEALED = 1;
    int STATE_HIDDEN = 2;
    int TYPE_STANDARD = 0;
    int TYPE_INCREMENTAL = 1;

    private String AchievementId;
    private int Type;
    private String Name;
    private String Description;
    /**
     * Both image locations are kept as strings and turned into a Uri only when a Uri getter is
     * called.
     */
    private String UnlockImageUri;
    private String RevealedImageUri;
    private int TotalSteps;
    private String FormattedTotalSteps;
    private Player player;
    private int State;
    private int CurrentSteps;
    private String FormattedCurrentSteps;
    private long LastUpdatedTimestamp;
    private long XpValue;

    public void setAchievementId(String achievementId) {
        AchievementId = achievementId;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setUnlockImageUri(String unlockImageUri) {
        UnlockImageUri = unlockImageUri;
    }

    public void setRevealedImageUri(String revealedImageUri) {
        RevealedImageUri = revealedImageUri;
    }

    public void setTotalSteps(int totalSteps) {
        TotalSteps = totalSteps;
    }

    public void setFormattedTotalSteps(String formattedTotalSteps) {
        FormattedTotalSteps = formattedTotalSteps;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setState(int state) {
        State = state;
    }

    public void setCurrentSteps(int currentSteps) {
        CurrentSteps = currentSteps;
    }

    public void setFormattedCurrentSteps(String formattedCurrentSteps) {
        FormattedCurrentSteps = formattedCurrentSteps;
    }

    public void setLastUpdatedTimestamp(long lastUpdatedTimestamp) {
        LastUpdatedTimestamp = lastUpdatedTimestamp;
    }

    public void setXpValue(long xpValue) {
        XpValue = xpValue;
    }

    @Override
    public String getAchievementId() {
        return AchievementId;
    }

    @Override
    public int getType() {
        return Type;
    }

    @Override
    public String getName() {
        return Name;
    }

    @Override
    public void getName(CharArrayBuffer charArrayBuffer) {
        char[] chars = Name.toCharArray();
        if (charArrayBuffer != null) {
            charArrayBuffer.data = chars;
            charArrayBuffer.sizeCopied = chars.length;
        }
    }

    @Override
    public String getDescription() {
        return Description;
    }

    @Override
    public void getDescription(CharArrayBuffer charArrayBuffer) {
        char[] chars = Description.toCharArray();
        if (charArrayBuffer != null) {
            charArrayBuffer.data = chars;
            charArrayBuffer.sizeCopied = chars.length;
        }
    }

    @Override
    public Uri getUnlockedImageUri() {
        // Uri.parse rejects null, so an unset unlock image gives null, as getUnlockedImageUrl does.
        return UnlockImageUri == null ? null : Uri.parse(UnlockImageUri);
    }

    @Override
    public String getUnlockedImageUrl() {
        return UnlockImageUri;
    }

    @Override
    public Uri getRevealedImageUri() {
        return RevealedImageUri == null ? null : Uri.parse(RevealedImageUri);
    }

    @Override
    public String getRevealedImageUrl() {
        return RevealedImageUri;
    }

    @Override
    public int getTotalSteps() {
        return TotalSteps;
    }

    @Override
    public String getFormattedTotalSteps() {
        return FormattedTotalSteps;
    }

    @Override
    public void getFormattedTotalSteps(CharArrayBuffer charArrayBuffer) {
        char[] chars = FormattedTotalSteps.toCharArray();
        if (charArrayBuffer != null) {
            charArrayBuffer.data = chars;
            charArrayBuffer.sizeCopied = chars.length;
        }
    }

    @Override
    public Player getPlayer() {
        return player;
    }

    @Override
    public int getState() {
        return State;
    }

    @Override
    public int getCurrentSteps() {
        return CurrentSteps;
    }

    @Override
    public String getFormattedCurrentSteps() {
        return FormattedCurrentSteps;
    }

    @Override
    public void getFormattedCurrentSteps(CharArrayBuffer charArrayBuffer) {
        char[] chars = FormattedCurrentSteps.toCharArray();
        if (charArrayBuffer != null) {
            charArrayBuffer.data = chars;
            charArrayBuffer.sizeCopied = chars.length;
        }
    }

    @Override
    public long getLastUpdatedTimestamp() {
        return LastUpdatedTimestamp;
    }

    @Override
    public long getXpValue() {
        return XpValue;
    }

    @Override
    public Achievement freeze() {
        return this;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written, which holds because only strings, numbers
        // and a Player go into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The five state and type ints go first; the Parcel constructor reads them back in these
        // slots, so any reordering here must be made there as well.
        dest.writeInt(this.STATE_UNLOCKED);
        dest.writeInt(this.STATE_REVEALED);
        dest.writeInt(this.STATE_HIDDEN);
        dest.writeInt(this.TYPE_STANDARD);
        dest.writeInt(this.TYPE_INCREMENTAL);
        dest.writeString(this.AchievementId);
        dest.writeInt(this.Type);
        dest.writeString(this.Name);
        dest.writeString(this.Description);
        dest.writeString(this.UnlockImageUri);
        dest.writeString(this.RevealedImageUri);
        dest.writeInt(this.TotalSteps);
        dest.writeString(this.FormattedTotalSteps);
        // writeParcelable records the Player's class name before its data, and a null player is
        // written as a null marker that readParcelable turns back into null.
        dest.writeParcelable(this.player, flags);
        dest.writeInt(this.State);
        dest.writeInt(this.CurrentSteps);
        dest.writeString(this.FormattedCurrentSteps);
        dest.writeLong(this.LastUpdatedTimestamp);
        dest.writeLong(this.XpValue);
    }

    /**
     * Leaves the state and type ints at their initializers (0, 1, 2, 0, 1), every reference null
     * and every other number 0.
     */
    public AchievementEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them and overwrites the initializer
     * values of the state and type ints with whatever was parcelled.
     */
    protected AchievementEntity(Parcel in) {
        this.STATE_UNLOCKED = in.readInt();
        this.STATE_REVEALED = in.readInt();
        this.STATE_HIDDEN = in.readInt();
        this.TYPE_STANDARD = in.readInt();
        this.TYPE_INCREMENTAL = in.readInt();
        this.AchievementId = in.readString();
        this.Type = in.readInt();
        this.Name = in.readString();
        this.Description = in.readString();
        this.UnlockImageUri = in.readString();
        this.RevealedImageUri = in.readString();
        this.TotalSteps = in.readInt();
        this.FormattedTotalSteps = in.readString();
        // Player's class loader is passed so that the Player class named in the Parcel can be
        // found and instantiated.
        this.player = in.readParcelable(Player.class.getClassLoader());
        this.State = in.readInt();
        this.CurrentSteps = in.readInt();
        this.FormattedCurrentSteps = in.readString();
        this.LastUpdatedTimestamp = in.readLong();
        this.XpValue = in.readLong();
    }

    /**
     * Parcelable requires this CREATOR; reading a list such as the "ach" extra calls it once for
     * each element.
     */
    public static final Parcelable.Creator<AchievementEntity> CREATOR = new Parcelable.Creator<AchievementEntity>() {
        @Override
        public AchievementEntity createFromParcel(Parcel source) {
            return new AchievementEntity(source);
        }

        @Override
        public AchievementEntity[] newArray(int size) {
            return new AchievementEntity[size];
        }
    };

    @Override
    public String toString() {
        // Lists every field in declaration order, and the player appears through its own toString.
        return "AchievementEntity{" +
                "STATE_UNLOCKED=" + STATE_UNLOCKED +
                ", STATE_REVEALED=" + STATE_REVEALED +
                ", STATE_HIDDEN=" + STATE_HIDDEN +
                ", TYPE_STANDARD=" + TYPE_STANDARD +
                ", TYPE_INCREMENTAL=" + TYPE_INCREMENTAL +
                ", AchievementId='" + AchievementId + '\'' +
                ", Type=" + Type +
                ", Name='" + Name + '\'' +
                ", Description='" + Description + '\'' +
                ", UnlockImageUri='" + UnlockImageUri + '\'' +
                ", RevealedImageUri='" + RevealedImageUri + '\'' +
                ", TotalSteps=" + TotalSteps +
                ", FormattedTotalSteps='" + FormattedTotalSteps + '\'' +
                ", player=" + player +
                ", State=" + State +
                ", CurrentSteps=" + CurrentSteps +
                ", FormattedCurrentSteps='" + FormattedCurrentSteps + '\'' +
                ", LastUpdatedTimestamp=" + LastUpdatedTimestamp +
                ", XpValue=" + XpValue +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass is never equal to a plain
        // AchievementEntity, even with identical fields.
        if (o == null || getClass() != o.getClass()) return false;

        AchievementEntity that = (AchievementEntity) o;

        if (STATE_UNLOCKED != that.STATE_UNLOCKED) return false;
        if (STATE_REVEALED != that.STATE_REVEALED) return false;
        if (STATE_HIDDEN != that.STATE_HIDDEN) return false;
        if (TYPE_STANDARD != that.TYPE_STANDARD) return false;
        if (TYPE_INCREMENTAL != that.TYPE_INCREMENTAL) return false;
        if (Type != that.Type) return false;
        if (TotalSteps != that.TotalSteps) return false;
        if (State != that.State) return false;
        if (CurrentSteps != that.CurrentSteps) return false;
        if (LastUpdatedTimestamp != that.LastUpdatedTimestamp) return false;
        if (XpValue != that.XpValue) return false;
        // The reference fields are compared null-safely: two nulls count as equal, while null
        // against a set value does not.
        if (AchievementId != null ? !AchievementId.equals(that.AchievementId) : that.AchievementId != null)
            return false;
        if (Name != null ? !Name.equals(that.Name) : that.Name != null) return false;
        if (Description != null ? !Description.equals(that.Description) : that.Description != null)
            return false;
        if (UnlockImageUri != null ? !UnlockImageUri.equals(that.UnlockImageUri) : that.UnlockImageUri != null)
            return false;
        if (RevealedImageUri != null ? !RevealedImageUri.equals(that.RevealedImageUri) : that.RevealedImageUri != null)
            return false;
        if (FormattedTotalSteps != null ? !FormattedTotalSteps.equals(that.FormattedTotalSteps) : that.FormattedTotalSteps != null)
            return false;
        if (player != null ? !player.equals(that.player) : that.player != null) return false;
        return FormattedCurrentSteps != null ? FormattedCurrentSteps.equals(that.FormattedCurrentSteps) : that.FormattedCurrentSteps == null;

    }

    @Override
    public int hashCode() {
        // Starts from STATE_UNLOCKED and folds in each field with multiplier 31, covering the same
        // fields as equals so that equal entities hash alike. With default values the first five
        // steps give 0, 1, 33, 1023 and 31714.
        int result = STATE_UNLOCKED;
        result = 31 * result + STATE_REVEALED;
        result = 31 * result + STATE_HIDDEN;
        result = 31 * result + TYPE_STANDARD;
        result = 31 * result + TYPE_INCREMENTAL;
        result = 31 * result + (AchievementId != null ? AchievementId.hashCode() : 0);
        result = 31 * result + Type;
        result = 31 * result + (Name != null ? Name.hashCode() : 0);
        result = 31 * result + (Description != null ? Description.hashCode() : 0);
        result = 31 * result + (UnlockImageUri != null ? UnlockImageUri.hashCode() : 0);
        result = 31 * result + (RevealedImageUri != null ? RevealedImageUri.hashCode() : 0);
        result = 31 * result + TotalSteps;
        result = 31 * result + (FormattedTotalSteps != null ? FormattedTotalSteps.hashCode() : 0);
        result = 31 * result + (player != null ? player.hashCode() : 0);
        result = 31 * result + State;
        result = 31 * result + CurrentSteps;
        result = 31 * result + (FormattedCurrentSteps != null ? FormattedCurrentSteps.hashCode() : 0);
        // A long is folded into an int by XOR-ing its high and low halves; for example, 1L << 32
        // contributes 1.
        result = 31 * result + (int) (LastUpdatedTimestamp ^ (LastUpdatedTimestamp >>> 32));
        result = 31 * result + (int) (XpValue ^ (XpValue >>> 32));
        return result;
    }
}
