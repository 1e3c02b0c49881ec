package com.quadavel.android.sdk.internal.api;

import static com.quadavel.android.sdk.internal.api.ScreenshotImplTest.png;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.UnityGamesMetadata;
import com.quadavel.android.sdk.games.save.Snapshot;
import com.quadavel.android.store.StoreStandIn;

import org.json.JSONObject;
import org.junit.Test;

public class UnityBridgeTest extends GameTestBase {

    /** LoadGame sends the id that the Unity caller passes. */
    @Test
    public void unityGamesMetadataLoadsTheGivenGame() {
        store.getGame().setDisplayName("Dice");
        connect();
        UnityGamesMetadata.LoadGamesResult r = await(Games.UnityGamesMetadata.loadGame(client, APP_ID));
        assertEquals(APP_ID, r.getGames().get(0).getApplicationId());
        assertEquals("Dice", r.getGames().get(0).getDisplayName());
        // Any id other than the game's gives WRONG_GAME and null games.
        UnityGamesMetadata.LoadGamesResult other = await(Games.UnityGamesMetadata.loadGame(client, "other-game"));
        assertEquals(StoreStandIn.WRONG_GAME, other.getStatus().getStatusCode());
        assertNull(other.getGames());
    }

    /** Title and description in the intents (bytes as given, or a Bitmap's PNG), and in a post. */
    @Test
    public void unityScreenshot() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        // These bytes are not a PNG; the bytes overload must pass them into the intent unchanged.
        byte[] bytes = {1, 2, 3};
        connect();
        Intent fromBytes = Games.UnityScreenshot.getScreenshotIntent(client, bytes, "My run", "Level 4");
        assertEquals(APP_ID, fromBytes.getStringExtra(Constants.GAME_ID));
        assertArrayEquals(bytes, fromBytes.getByteArrayExtra(Constants.GAME_SCREENSHOT));
        assertEquals("Level 4", fromBytes.getStringExtra(Constants.GAME_POST_TITLE));
        assertEquals("My run", fromBytes.getStringExtra(Constants.GAME_POST_BODY));
        // With a Bitmap and one string, the string becomes the title and no body extra is set.
        Intent fromBitmap = Games.UnityScreenshot.getScreenshotIntent(client, bitmap, "Boss");
        assertArrayEquals(png(bitmap), fromBitmap.getByteArrayExtra(Constants.GAME_SCREENSHOT));
        assertEquals("Boss", fromBitmap.getStringExtra(Constants.GAME_POST_TITLE));
        assertFalse(fromBitmap.hasExtra(Constants.GAME_POST_BODY));
        // postScreenShot takes the title before the body, so "Win" is stored as the title and
        // "Took 3 tries" as the body.
        assertEquals(0, await(Games.UnityScreenshot.postScreenShot(client, bitmap, "Win", "Took 3 tries")).getStatusCode());
        StoreStandIn.Screenshot posted = store.getScreenshots().get(0);
        assertArrayEquals(png(bitmap), posted.bytes);
        assertEquals("Win", posted.title);
        assertEquals("Took 3 tries", posted.body);
    }

    /** Save, load and delete reach the save service. */
    @Test
    public void unitySnapshot() throws Exception {
        connect();
        assertEquals(0, await(Games.UnitySnapshot.savedSnapshot(client, new JSONObject().put("level", 9), "OnSaved")).getStatusCode());
        Snapshot.SnapshotResult r = await(Games.UnitySnapshot.loadSnapshot(client, "OnLoaded"));
        assertEquals(9, r.getSnapshotBuffer().get().getSnapshot().getInt("level"));
        assertEquals(0, await(Games.UnitySnapshot.deleteSnapshot(client, "OnDeleted")).getStatusCode());
        // After the delete, loading again gives NOT_FOUND.
        assertEquals(StoreStandIn.NOT_FOUND, await(Games.UnitySnapshot.loadSnapshot(client, "OnLoaded")).getStatus().getStatusCode());
    }
}
