/*
 * Drives Games.Achievements against the store from GameTestBase. It checks the result each call
 * returns, the state the call leaves in the store and the toasts it adds to the activity. Every
 * test starts from the two achievements added in @Before and connects the client when it needs to.
 * Immediate calls are waited on with await; the plain calls return nothing, so the tests poll with
 * idleUntil. The failure paths are a refused service bind, calls made before connect, and store
 * status codes, including a hand-built DataHolder that shows how LoadAchievementsResultImpl reads
 * a negative code.
 */
package com.quadavel.android.sdk.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.UI.AchievementToast;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.achievement.Achievement;
import com.quadavel.android.sdk.games.achievement.AchievementBuffer;
import com.quadavel.android.sdk.games.achievement.Achievements.LoadAchievementsResult;
import com.quadavel.android.sdk.games.achievement.Achievements.UpdateAchievementResult;
import com.quadavel.android.store.StoreInstaller;
import com.quadavel.android.store.StoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AchievementsImplTest extends GameTestBase {
    /**
     * State values are taken from StoreStandIn, so the assertions compare against the codes the
     * store reports.
     */
    private static final int LOCKED = StoreStandIn.LOCKED;
    private static final int UNLOCKED = StoreStandIn.UNLOCKED;

    @Before
    public void addAchievements() {
        // 'first' is added with 1 and 'steps' with 5. The tests then see 'first' as type 0 and
        // 'steps' as type 1 with 5 total steps. Toasts still appear with this icon URI.
        store.setToastIcon("bad://icon").addAchievement("first", "First", 1).addAchievement("steps", "Steps", 5);
    }

    /** The intent carries the game's id only once connected. */
    @Test
    public void achievementsIntent() {
        // Before connect, the intent has its action but no id extra.
        Intent before = Games.Achievements.getAchievementsIntent(client);
        assertEquals("com.quadavel.android.sdk.action.ACHIEVE_ACTION_GET_ALL", before.getAction());
        assertFalse(before.hasExtra("id"));
        connect();
        assertEquals(APP_ID, Games.Achievements.getAchievementsIntent(client).getStringExtra("id"));
    }

    /** Load gives both achievements with type, state and steps. */
    @Test
    public void load() {
        connect();
        // Incrementing first gives the load a step count other than zero to report.
        await(Games.Achievements.incrementImmediate(client, "steps", 2));
        AchievementBuffer buffer = await(Games.Achievements.load(client, true)).getAchievements();
        assertEquals(2, buffer.getCount());
        // Buffer order follows the order in which the achievements were added.
        Achievement first = buffer.get(0);
        Achievement steps = buffer.get(1);
        assertEquals("first", first.getAchievementId());
        assertEquals(0, first.getType());
        assertEquals(LOCKED, first.getState());
        assertEquals("steps", steps.getAchievementId());
        assertEquals(1, steps.getType());
        assertEquals(2, steps.getCurrentSteps());
        assertEquals(5, steps.getTotalSteps());
    }

    /** Unlock and unlockImmediate; only the call that unlocks (state 0) shows the toast. */
    @Test
    public void unlock() {
        connect();
        UpdateAchievementResult result = await(Games.Achievements.unlockImmediate(client, "first"));
        assertEquals("first", result.getAchievementId());
        assertTrue(result.getStatus().isSuccess());
        // A second unlock of an achievement that is already unlocked still succeeds, but it adds
        // no toast, as the final list with a single First shows.
        assertTrue(await(Games.Achievements.unlockImmediate(client, "first")).getStatus().isSuccess());
        // The toast is added later on the main looper, so the test waits for it instead of
        // checking at once.
        idleUntil(() -> !toasts().isEmpty());
        Games.Achievements.unlock(client, "steps");
        idleUntil(() -> toasts().size() >= 2);
        assertEquals(UNLOCKED, store.getAchievement("steps").getState());
        // Exactly two toasts appear, because the repeated unlock of first added none.
        assertEquals("[Achievement unlocked: First, Achievement unlocked: Steps]", toasts().toString());
    }

    /** Increment adds steps and unlocks at the total. */
    @Test
    public void increment() {
        connect();
        UpdateAchievementResult result = await(Games.Achievements.incrementImmediate(client, "steps", 2));
        assertEquals("steps", result.getAchievementId());
        assertEquals(2, store.getAchievement("steps").getCurrentSteps());
        // 2 plus 3 reaches the total of 5, which unlocks the achievement and brings its toast.
        Games.Achievements.increment(client, "steps", 3);
        idleUntil(() -> store.getAchievement("steps").getState() == UNLOCKED);
        assertEquals(5, store.getAchievement("steps").getCurrentSteps());
        // Only the incremented achievement changes.
        assertEquals(LOCKED, store.getAchievement("first").getState());
        idleUntil(() -> !toasts().isEmpty());
        assertEquals("[Achievement unlocked: Steps]", toasts().toString());
    }

    /** SetSteps and setStepsImmediate, shown by a later load. */
    @Test
    public void setSteps() {
        connect();
        UpdateAchievementResult result = await(Games.Achievements.setStepsImmediate(client, "steps", 3));
        assertEquals("steps", result.getAchievementId());
        assertTrue(result.getStatus().isSuccess());
        Games.Achievements.setSteps(client, "steps", 4);
        idleUntil(() -> store.getAchievement("steps").getCurrentSteps() == 4);
        AchievementBuffer buffer = await(Games.Achievements.load(client, false)).getAchievements();
        // setSteps stores the count rather than adding to it, so 4 replaces 3 instead of giving 7.
        // 'first' was never touched, so it stays at 0.
        assertEquals(0, buffer.get(0).getCurrentSteps());
        assertEquals(4, buffer.get(1).getCurrentSteps());
    }

    /** Reset locks the achievement again; reveal changes nothing, revealImmediate gives null. */
    @Test
    public void resetAndReveal() {
        connect();
        await(Games.Achievements.unlockImmediate(client, "first"));
        await(Games.Achievements.unlockImmediate(client, "steps"));
        // Reset gives no result to await, so the store state is polled instead.
        Games.Achievements.resetAchievementState(client, "first");
        idleUntil(() -> store.getAchievement("first").getState() == LOCKED);
        AchievementBuffer buffer = await(Games.Achievements.load(client, true)).getAchievements();
        assertEquals(LOCKED, buffer.get(0).getState());
        assertEquals(0, buffer.get(0).getCurrentSteps());
        assertEquals(UNLOCKED, buffer.get(1).getState());
        Games.Achievements.reveal(client, "first");
        // revealImmediate returns null rather than a pending result, and neither form of reveal
        // changes the stored state.
        assertNull(Games.Achievements.revealImmediate(client, "first"));
        assertEquals(LOCKED, store.getAchievement("first").getState());
    }

    /** load, unlock, increment and setSteps when the achievement service can't be bound: INTERNAL_ERROR. */
    @Test
    public void serviceUnbindable() {
        connect();
        // Once binding the achievement service is refused, each call answers INTERNAL_ERROR
        // instead of never answering.
        refuseBind(Constants.achievement_cls);
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(Games.Achievements.load(client, true)).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(Games.Achievements.unlockImmediate(client, "first")).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(Games.Achievements.incrementImmediate(client, "steps", 1)).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(Games.Achievements.setStepsImmediate(client, "steps", 1)).getStatus().getStatusCode());
    }

    /** Not connected: load never answers, unlock and increment send nothing. */
    @Test
    public void notConnected() {
        PendingResult<LoadAchievementsResult> load = Games.Achievements.load(client, true);
        Games.Achievements.unlock(client, "first");
        Games.Achievements.increment(client, "steps", 2);
        // Drives the looper for about 300 ms so that any queued work has had time to run before
        // the checks.
        long end = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > end);
        // Without a connection the pending load never gets a result, so a 1 ms await returns null.
        assertNull(load.await(1, TimeUnit.MILLISECONDS));
        assertEquals(LOCKED, store.getAchievement("first").getState());
        assertEquals(0, store.getAchievement("steps").getCurrentSteps());
    }

    /** Status codes: positive fails (no buffer), zero and below succeed. */
    @Test
    public void statusCodes() {
        connect();
        UpdateAchievementResult unknown = await(Games.Achievements.unlockImmediate(client, "nope"));
        assertEquals("nope", unknown.getAchievementId());
        // The store's NOT_FOUND code is passed through unchanged, and isSuccess reads false for
        // it.
        assertEquals(StoreStandIn.NOT_FOUND, unknown.getStatus().getStatusCode());
        assertFalse(unknown.getStatus().isSuccess());
        // Rewriting the game metadata with another id makes the next load a request for the wrong
        // game.
        StoreInstaller.setGameMetaData(RuntimeEnvironment.getApplication(), "other", APP_KEY);
        LoadAchievementsResult wrongGame = await(Games.Achievements.load(client, true));
        assertEquals(StoreStandIn.WRONG_GAME, wrongGame.getStatus().getStatusCode());
        // With a failing code, the result exposes no buffer.
        assertNull(wrongGame.getAchievements());
        DataHolder negative = new DataHolder();
        negative.setStatusCode(-1);
        negative.setIntent(new Intent());
        // A negative code counts as success, so a buffer is built even from an empty holder.
        assertNotNull(new LoadAchievementsResultImpl(negative).getAchievements());
    }

    /** Texts of the achievement toasts in the activity's content view, the welcome toast left out. */
    private List<String> toasts() {
        // Scans the direct children of the content view and reads the second child of each
        // AchievementToast as its TextView.
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof AchievementToast) {
                String text = ((TextView) ((ViewGroup) content.getChildAt(i)).getChildAt(1)).getText().toString();
                // The welcome message is also an AchievementToast, so it is dropped by its leading
                // text.
                if (!text.startsWith("Welcome")) {
                    texts.add(text);
                }
            }
        }
        return texts;
    }
}
