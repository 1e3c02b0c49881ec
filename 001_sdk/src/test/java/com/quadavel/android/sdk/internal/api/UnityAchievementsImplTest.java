package com.quadavel.android.sdk.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.achievement.AchievementBuffer;
import com.quadavel.android.sdk.games.achievement.UnityAchievements;
import com.quadavel.android.store.StoreStandIn;

import org.junit.Test;

public class UnityAchievementsImplTest extends GameTestBase {

    /** Job 29: the Unity facade, with the caller's ids, reaches the achievement service. */
    @Test
    public void unityAchievements() {
        store.addAchievement("first", "First", 1).addAchievement("steps", "Steps", 5);
        connect();
        UnityAchievements a = Games.UnityAchievements;
        assertEquals(APP_ID, a.getAchievementsIntent(client, APP_ID).getStringExtra("id"));
        assertEquals("steps", await(a.incrementImmediate(client, "steps", 2, APP_KEY)).getAchievementId());
        await(a.setStepsImmediate(client, "steps", 3, APP_KEY));
        await(a.unlockImmediate(client, "first", APP_KEY));
        AchievementBuffer buffer = await(a.load(client, true, APP_ID)).getAchievements();
        assertEquals(StoreStandIn.UNLOCKED, buffer.get(0).getState());
        assertEquals(3, buffer.get(1).getCurrentSteps());
        assertEquals(StoreStandIn.WRONG_GAME, await(a.incrementImmediate(client, "steps", 1, "other")).getStatus().getStatusCode());
        assertNull(await(a.load(client, true, "other")).getAchievements());
    }
}
