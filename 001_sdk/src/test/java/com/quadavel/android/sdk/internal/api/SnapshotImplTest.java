package com.quadavel.android.sdk.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.save.Snapshot;
import com.quadavel.android.store.StoreStandIn;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class SnapshotImplTest extends GameTestBase {

    /** Each save replaces the game's JSON, and a load gives back the latest one. */
    @Test
    public void saveThenLoad() throws Exception {
        connect();
        assertEquals(0, await(Games.Snapshot.savedSnapshot(client, new JSONObject().put("level", 3))).getStatusCode());
        assertEquals(3, new JSONObject(store.getSave(APP_KEY)).getInt("level"));
        // This second save changes level and adds a key, so the load below must show level 4 and
        // coins 120.
        JSONObject second = new JSONObject().put("level", 4).put("coins", 120);
        assertEquals(0, await(Games.Snapshot.savedSnapshot(client, second)).getStatusCode());
        Snapshot.SnapshotResult r = await(Games.Snapshot.loadSnapshot(client));
        assertEquals(0, r.getStatus().getStatusCode());
        JSONObject loaded = r.getSnapshotBuffer().get().getSnapshot();
        assertEquals(4, loaded.getInt("level"));
        assertEquals(120, loaded.getInt("coins"));
    }

    /** Delete removes the save, so a later load and a second delete find none. */
    @Test
    public void deleteRemovesTheSave() throws Exception {
        connect();
        await(Games.Snapshot.savedSnapshot(client, new JSONObject().put("level", 7)));
        assertEquals(0, await(Games.Snapshot.deleteSnapshot(client)).getStatusCode());
        assertNull(store.getSave(APP_KEY));
        Snapshot.SnapshotResult r = await(Games.Snapshot.loadSnapshot(client));
        assertEquals(StoreStandIn.NOT_FOUND, r.getStatus().getStatusCode());
        assertNull(r.getSnapshotBuffer().get());
        // Deleting when nothing is saved is also answered NOT_FOUND, not success.
        assertEquals(StoreStandIn.NOT_FOUND, await(Games.Snapshot.deleteSnapshot(client)).getStatusCode());
    }

    /** Save, load and delete while not connected: API_NOT_CONNECTED at once, and nothing reaches the store. */
    @Test
    public void notConnected() throws Exception {
        // A zero-timeout await passes only if the result was already set when the call returned.
        assertEquals(Status.API_NOT_CONNECTED,
                Games.Snapshot.savedSnapshot(client, new JSONObject().put("level", 1)).await(0, TimeUnit.MILLISECONDS));
        assertEquals(Status.API_NOT_CONNECTED, Games.Snapshot.deleteSnapshot(client).await(0, TimeUnit.MILLISECONDS));
        Snapshot.SnapshotResult r = Games.Snapshot.loadSnapshot(client).await(0, TimeUnit.MILLISECONDS);
        assertEquals(Status.API_NOT_CONNECTED, r.getStatus());
        assertNull(r.getSnapshotBuffer().get());
        // Runs any queued main-looper work first, so a request that had been sent would have
        // reached the store before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(store.getSave(APP_KEY));
    }
}
