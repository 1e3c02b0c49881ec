/*
 * Checks that the game entities, and the DataHolder and Status values that carry them, come back
 * equal after being written to and read from an Android Parcel. It also checks that the
 * CharArrayBuffer getters copy the right text into the caller's buffer. Finally, entities built
 * without values must give empty text and null Uris instead of throwing. The helpers game, player
 * and level build fully filled fixtures, and chars turns a getter's output into a String. trip
 * does the round trip and also asserts that every written byte was read back, so a creator that
 * reads fewer fields than writeToParcel wrote fails even when equals passes.
 */
package com.quadavel.android.sdk.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.achievement.AchievementBuffer;
import com.quadavel.android.sdk.games.achievement.AchievementEntity;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardBuffer;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardEntity;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreBuffer;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreEntity;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardVariantEntity;
import com.quadavel.android.sdk.games.save.SnapshotClientEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class EntityParcelTest {

    /** Each entity that the store sends comes out of a Parcel equal to what went in. */
    @Test
    public void entitiesSurviveAParcel() throws Exception {
        // game() fills every constructor argument, so equals compares values that are not defaults
        // throughout.
        GameEntity game = game();
        assertEquals(game, trip(game, GameEntity.CREATOR));
        PlayerEntity player = player("p1");
        assertEquals(player, trip(player, PlayerEntity.CREATOR));

        AchievementEntity achievement = new AchievementEntity();
        achievement.setAchievementId("a1");
        achievement.setType(1);
        achievement.setName("Climb");
        achievement.setTotalSteps(10);
        achievement.setCurrentSteps(4);
        achievement.setState(1);
        achievement.setXpValue(50);
        // The player is nested in the achievement, so this round trip also covers the nested
        // PlayerEntity and its level info.
        achievement.setPlayer(player);
        assertEquals(achievement, trip(achievement, AchievementEntity.CREATOR));

        LeaderboardVariantEntity variant = new LeaderboardVariantEntity();
        variant.setTimeSpan(2);
        variant.setCollection(1);
        variant.setPlayerInfoExist(true);
        variant.setRawPlayerScore(500);
        variant.setPlayerRank(3);
        variant.setNumScores(40);
        // The variant list is copied into a mutable ArrayList; the board nests both the variant
        // and the game entity.
        LeaderboardEntity board = new LeaderboardEntity("lb1", "Board", "icon:lb1", 1,
                new ArrayList<>(Collections.singletonList(variant)), game);
        assertEquals(board, trip(board, LeaderboardEntity.CREATOR));
        // The score holds a second player, so its holder differs from the one nested in the
        // achievement.
        LeaderboardScoreEntity score = new LeaderboardScoreEntity("lb1", 2, 1, 3, "3rd", 500, "500 pts", 77, "tag",
                player("p2"));
        assertEquals(score, trip(score, LeaderboardScoreEntity.CREATOR));

        SnapshotClientEntity save = new SnapshotClientEntity();
        save.setSnapshot(new JSONObject().put("level", 4).put("name", "castle"));
        // JSONObject has no value-based equals, so the snapshot is compared by its string form
        // before and after the trip.
        assertEquals(save.getSnapshot().toString(), trip(save, SnapshotClientEntity.CREATOR).getSnapshot().toString());

        DataHolder holder = new DataHolder();
        // The holder's values come from the intent extras: two extras give a count of 2, and each
        // is read back by name with its type, a String and a long.
        holder.setIntent(new Intent("load").putExtra("name", "castle").putExtra("steps", 6L));
        holder.setStatusCode(3);
        DataHolder holderCopy = trip(holder, DataHolder.CREATOR);
        assertEquals(3, holderCopy.getStatusCode());
        assertEquals(2, holderCopy.getCount());
        assertEquals("castle", holderCopy.getString("name"));
        // steps went in as the long 6L, and getLong reads the same value after the trip.
        assertEquals(6L, holderCopy.getLong("steps"));

        Status status = new Status(16, "canceled");
        // Status equality covers both the code and the message across the trip.
        assertEquals(status, trip(status, Status.CREATOR));
    }

    /** The CharArrayBuffer getters fill the caller's buffer, the description with the description. */
    @Test
    public void charArrayGettersFillTheCallersBuffer() {
        GameEntity game = game();
        PlayerEntity player = player("p1");
        // chars hands each getter a buffer of capacity zero, so a passing check also shows that
        // the getter supplies an array large enough for the text.
        assertEquals("Name", chars(game::getDisplayName));
        // Description is checked apart from display name, so a getter that copied the wrong field
        // fails here.
        assertEquals("Desc", chars(game::getDescription));
        assertEquals("Dev", chars(game::getDeveloperName));
        assertEquals("Name p1", chars(player::getDisplayName));
        assertEquals("Title p1", chars(player::getTitle));
    }

    /** Entities for what the store sends without names, images or lists: empty buffers and null Uris, no exception. */
    @Test
    public void entitiesAndAnswersWithoutValues() {
        GameEntity game = new GameEntity();
        PlayerEntity player = new PlayerEntity();
        // The default constructors leave the text fields unset, yet the getters still fill the
        // buffer with no characters instead of throwing.
        assertEquals("", chars(game::getDisplayName));
        assertEquals("", chars(game::getDescription));
        assertEquals("", chars(game::getDeveloperName));
        assertEquals("", chars(player::getDisplayName));
        assertEquals("", chars(player::getTitle));
        // No image strings were set, so the Uri getters return null instead of failing.
        assertNull(player.getIconImageUri());
        assertNull(player.getHiResImageUri());
        assertNull(new AchievementEntity().getUnlockedImageUri());
        assertNull(new AchievementEntity().getRevealedImageUri());
        // A null icon string given to the constructor also yields a null Uri.
        assertNull(new LeaderboardEntity("lb1", "Board", null, 1, new ArrayList<>(), game).getIconImageUri());

        DataHolder empty = new DataHolder();
        // An intent with no extras gives every buffer built on the holder a count of zero.
        empty.setIntent(new Intent());
        assertEquals(0, new GameBuffer(empty).getCount());
        assertEquals(0, new AchievementBuffer(empty).getCount());
        assertEquals(0, new LeaderboardBuffer(empty).getCount());
        assertEquals(0, new LeaderboardScoreBuffer(empty).getCount());
        Bundle extras = new Bundle();
        extras.putParcelable("holder", new DataHolder());
        // Putting a DataHolder into the Bundle does not mark the bundle as holding file
        // descriptors.
        assertFalse(extras.hasFileDescriptors());
    }

    /**
     * Writes the value into a fresh Parcel, rewinds it and reads a copy with the creator. The
     * dataSize equals dataPosition check fails if the creator leaves bytes unread. The parcel is
     * recycled before the copy is returned.
     */
    private static <T extends Parcelable> T trip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Reading must start where writing began; without the rewind the creator would read past
        // the written data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    /**
     * Runs a CharArrayBuffer getter and builds a String from its data, cut at sizeCopied because
     * the array may be longer than the text.
     */
    private static String chars(Consumer<CharArrayBuffer> getter) {
        CharArrayBuffer buffer = new CharArrayBuffer(0);
        getter.accept(buffer);
        return new String(buffer.data, 0, buffer.sizeCopied);
    }

    /**
     * Builds a GameEntity whose display name, description and developer name are Name, Desc and
     * Dev, the values the char getter test expects.
     */
    private static GameEntity game() {
        return new GameEntity(3, "app", "Name", "cat1", "cat2", "Desc", "Dev", Uri.parse("i:1"), Uri.parse("i:2"),
                Uri.parse("i:3"), false, false, null, 0, 5, 6, true, false, "u1", "u2", "u3", false, false, true,
                "#123456", true);
    }

    /**
     * The text fields embed the id, so player("p1") gets display name "Name p1" and title "Title
     * p1", and two players with different ids never compare equal.
     */
    private static PlayerEntity player(String id) {
        PlayerEntity p = new PlayerEntity();
        p.playerId = id;
        p.displayName = "Name " + id;
        p.title = "Title " + id;
        p.isIconImage = true;
        p.iconImageUri = "icon:" + id;
        p.hiResImage = "hi:" + id;
        p.retrievedTimestamp = 11;
        p.lastPlayedWithTimestamp = 12;
        p.levelInfo = new PlayerLevelInfo();
        p.levelInfo.currentXpTotal = 150;
        p.levelInfo.lastLevelUpTimestamp = 13;
        p.levelInfo.currentLevel = level(1);
        p.levelInfo.nextLevel = level(2);
        return p;
    }

    /**
     * Level n spans n*100 to n*100+99 xp; for example, level(2) covers 200 to 299.
     */
    private static PlayerLevel level(int n) {
        PlayerLevel level = new PlayerLevel();
        level.levelNumber = n;
        level.minXp = n * 100;
        level.maxXp = n * 100 + 99;
        return level;
    }
}
