package com.quadavel.android.sdk.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.achievement.AchievementBuffer;
import com.quadavel.android.sdk.games.achievement.UnityAchievements;
import com.quadavel.android.store.StoreStandIn;

import org.junit.Test;

public class UnityAchievementsImplTest extends GameTestBase {

    /** The Unity facade, with the caller's ids, reaches the achievement service. */
    @Test
    public void unityAchievements() {
        // The load below returns "first" at index 0 and "steps" at index 1.
        store.addAchievement("first", "First", 1).addAchievement("steps", "Steps", 5);
        connect();
        UnityAchievements a = Games.UnityAchievements;
        // The intent carries the id passed here in its "id" extra.
        assertEquals(APP_ID, a.getAchievementsIntent(client, APP_ID).getStringExtra("id"));
        assertEquals("steps", await(a.incrementImmediate(client, "steps", 2, APP_KEY)).getAchievementId());
        await(a.setStepsImmediate(client, "steps", 3, APP_KEY));
        await(a.unlockImmediate(client, "first", APP_KEY));
        AchievementBuffer buffer = await(a.load(client, true, APP_ID)).getAchievements();
        assertEquals(StoreStandIn.UNLOCKED, buffer.get(0).getState());
        assertEquals(3, buffer.get(1).getCurrentSteps());
        // A key that isn't the game's gives WRONG_GAME, and a load for an unknown id gives null
        // achievements instead of a buffer.
        assertEquals(StoreStandIn.WRONG_GAME, await(a.incrementImmediate(client, "steps", 1, "other")).getStatus().getStatusCode());
        assertNull(await(a.load(client, true, "other")).getAchievements());
    }

    /** The Unity facade when the achievement service has died or can't be bound: INTERNAL_ERROR, and no binding kept. */
    @Test
    public void serviceDeadOrUnbindable() {
        connect();
        UnityAchievements a = Games.UnityAchievements;
        killService(Constants.achievement_cls);
        // The first pass runs with the service killed and the second with binding refused; every
        // awaited call must give INTERNAL_ERROR in both.
        for (int i = 0; i < 2; i++) {
            assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(a.load(client, true, APP_ID)).getStatus().getStatusCode());
            assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(a.unlockImmediate(client, "first", APP_KEY)).getStatus().getStatusCode());
            assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(a.incrementImmediate(client, "steps", 1, APP_KEY)).getStatus().getStatusCode());
            assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(a.setStepsImmediate(client, "steps", 1, APP_KEY)).getStatus().getStatusCode());
            if (i == 0) { // a refused bind stays on Robolectric's list of bound connections
                // resetAchievementState returns nothing to await, so the looper is idled until
                // every binding has been released before asserting it.
                a.resetAchievementState(client, "first", APP_KEY);
                idleUntil(GameTestBase::allUnbound);
                assertTrue(allUnbound());
            }
            refuseBind(Constants.achievement_cls);
        }
    }
}
