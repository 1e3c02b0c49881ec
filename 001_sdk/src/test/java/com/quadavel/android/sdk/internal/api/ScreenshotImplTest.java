package com.quadavel.android.sdk.internal.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.store.StoreInstaller;
import com.quadavel.android.store.StoreStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

public class ScreenshotImplTest extends GameTestBase {
    /**
     * The two bitmaps differ in size (2x3 and 5x4), so their PNG bytes differ and an assertion can
     * tell which one reached an intent or a post.
     */
    private final Bitmap small = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
    private final Bitmap large = Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888);

    /** Both intent forms carry the game's id and the PNG; null while not connected. */
    @Test
    public void screenshotIntents() {
        // Before connect(), both overloads return null instead of an intent.
        assertNull(Games.Screenshot.getScreenshotIntent(client, small));
        assertNull(Games.Screenshot.getScreenshotIntent(client, small, "b"));
        connect();
        Intent plain = Games.Screenshot.getScreenshotIntent(client, small);
        assertEquals(Constants.SCREENSHOT_ACTION, plain.getAction());
        assertEquals(APP_ID, plain.getStringExtra(Constants.GAME_ID));
        assertArrayEquals(png(small), plain.getByteArrayExtra(Constants.GAME_SCREENSHOT));
        // Without a body argument the intent has no body extra at all, not an empty one.
        assertFalse(plain.hasExtra(Constants.GAME_POST_BODY));
        Intent withBody = Games.Screenshot.getScreenshotIntent(client, large, "High score!");
        assertEquals(APP_ID, withBody.getStringExtra(Constants.GAME_ID));
        assertArrayEquals(png(large), withBody.getByteArrayExtra(Constants.GAME_SCREENSHOT));
        assertEquals("High score!", withBody.getStringExtra(Constants.GAME_POST_BODY));
    }

    /** Posts reach the service, whose code comes back; an empty body is CANCELED at once. */
    @Test
    public void postScreenShot() {
        connect();
        PendingResult<Status> empty = Games.Screenshot.postScreenShot(client, small, "");
        assertEquals(Status.CANCELED, empty.await(0, TimeUnit.MILLISECONDS));
        assertEquals(0, await(Games.Screenshot.postScreenShot(client, small, "first")).getStatusCode());
        assertEquals(0, await(Games.Screenshot.postScreenShot(client, large, "second")).getStatusCode());
        assertEquals(2, store.getScreenshots().size());
        StoreStandIn.Screenshot first = store.getScreenshots().get(0);
        StoreStandIn.Screenshot second = store.getScreenshots().get(1);
        assertArrayEquals(png(small), first.bytes);
        assertEquals("", first.title);
        assertEquals("first", first.body);
        assertArrayEquals(png(large), second.bytes);
        assertEquals("second", second.body);
        StoreInstaller.setGameMetaData(RuntimeEnvironment.getApplication(), "other-game", APP_KEY);
        assertEquals(StoreStandIn.WRONG_GAME, await(Games.Screenshot.postScreenShot(client, small, "x")).getStatusCode());
        assertEquals(2, store.getScreenshots().size());
    }

    /** postScreenShot while not connected, or with the game service dead or unbindable: the dialog closes and a code comes back. */
    @Test
    public void postScreenShotFails() {
        // Even when the call fails at once, the dialog that the SDK opened for the post must
        // already be closed.
        assertEquals(Status.API_NOT_CONNECTED, await(Games.Screenshot.postScreenShot(client, small, "b")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        connect();
        killService(Constants.game_service);
        // The first pass runs with the service killed. The second runs with binding refused, set
        // up by refuseBind at the end of the first pass. Both plain and Unity posts must give
        // INTERNAL_ERROR and close their dialog each time.
        for (int i = 0; i < 2; i++) {
            assertEquals(Status.INTERNAL_ERROR, await(Games.Screenshot.postScreenShot(client, small, "b")));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(Status.INTERNAL_ERROR, await(Games.UnityScreenshot.postScreenShot(client, small, "t", "b")));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(i == 1 || allUnbound()); // a refused bind stays on Robolectric's list of bound connections
            refuseBind(Constants.game_service);
        }
    }

    /**
     * Encodes to an in-memory stream. UnityBridgeTest imports this, so both tests expect the same
     * bytes for a Bitmap.
     */
    static byte[] png(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
