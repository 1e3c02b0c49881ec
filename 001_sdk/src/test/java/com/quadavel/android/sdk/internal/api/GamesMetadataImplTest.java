/*
 * Tests Games.GamesMetadata and Games.UnityGamesMetadata against the store from GameTestBase. The
 * calls covered load the game's own entity, compare installed package versions with the store's
 * latest, record play time and build store page intents. install puts packages into Robolectric's
 * shadow package manager, which is what checkUpdate sees as installed. The failure test first
 * kills the game service and then refuses its bind. It checks that every call answers
 * INTERNAL_ERROR and that no binding is left behind after the kill.
 */
package com.quadavel.android.sdk.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.games.CheckUpdateResult;
import com.quadavel.android.sdk.games.Game;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.GamesMetadata;

import org.junit.Test;

public class GamesMetadataImplTest extends GameTestBase {

    /** LoadGame sends the APP_ID that the game declares and gets its entity. */
    @Test
    public void loadGameGivesTheGame() {
        store.getGame().setDisplayName("Dice");
        // Two achievements and one leaderboard are added so that the counts on the game entity can
        // be checked.
        store.addAchievement("a1", "First", 1).addAchievement("a2", "Second", 5).addLeaderboard("l1", "Best", true);
        connect();
        GamesMetadata.LoadGamesResult r = await(Games.GamesMetadata.loadGame(client));
        // A status code of 0 is success.
        assertEquals(0, r.getStatus().getStatusCode());
        assertEquals(1, r.getGames().getCount());
        Game g = r.getGames().get(0);
        assertEquals(APP_ID, g.getApplicationId());
        assertEquals("Dice", g.getDisplayName());
        assertEquals(2, g.getAchievementTotalCount());
        assertEquals(1, g.getLeaderboardCount());
    }

    /** Installed and old, installed and newest, missing; a store page goes along when not newest. */
    @Test
    public void checkUpdateComparesVersions() {
        install("com.example.old", 3);
        install("com.example.newest", 7);
        // For old, the latest is 5 against an installed 3. newest has no latest set. missing is
        // not installed but has a latest of 4.
        store.setLatestVersion("com.example.old", 5).setLatestVersion("com.example.missing", 4);
        connect();
        CheckUpdateResult old = await(Games.GamesMetadata.checkUpdate(client, "com.example.old"));
        assertTrue(old.isInstalled());
        assertTrue(old.updateRequired());
        assertEquals(5, old.lastVersionCode());
        // An update is needed because 3 is less than 5, so the status carries a resolution.
        assertTrue(old.getStatus().hasResolution());
        CheckUpdateResult newest = await(Games.GamesMetadata.checkUpdate(client, "com.example.newest"));
        assertTrue(newest.isInstalled());
        assertFalse(newest.updateRequired());
        // The store has no latest version for this package, so the installed 7 is reported and no
        // update is needed.
        assertEquals(7, newest.lastVersionCode());
        assertFalse(newest.getStatus().hasResolution());
        CheckUpdateResult missing = await(Games.GamesMetadata.checkUpdate(client, "com.example.missing"));
        assertFalse(missing.isInstalled());
        assertFalse(missing.updateRequired());
        assertEquals(4, missing.lastVersionCode());
        assertEquals(0, missing.getStatus().getStatusCode());
        // The package is not installed: the status is still success (0), yet it carries a
        // resolution because the game is not at the newest version.
        assertTrue(missing.getStatus().hasResolution());
    }

    /** loadGame and checkUpdate, plain and Unity, when the game service has died or can't be bound: INTERNAL_ERROR, and no binding kept. */
    @Test
    public void serviceDeadOrUnbindable() {
        connect();
        // On the first pass the service is killed after connect; on the second, binding to it is
        // refused.
        killService(Constants.game_service);
        for (int i = 0; i < 2; i++) {
            assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(Games.GamesMetadata.loadGame(client)).getStatus().getStatusCode());
            assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(Games.GamesMetadata.checkUpdate(client, "com.example.old")).getStatus().getStatusCode());
            assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(Games.UnityGamesMetadata.loadGame(client, APP_ID)).getStatus().getStatusCode());
            assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(Games.UnityGamesMetadata.checkUpdate(client, "com.example.old")).getStatus().getStatusCode());
            // After the kill every binding must have been released; the check is skipped on the
            // second pass because a refused bind stays listed.
            assertTrue(i == 1 || allUnbound()); // a refused bind stays on Robolectric's list of bound connections
            refuseBind(Constants.game_service);
        }
    }

    /** Play time is recorded for the game's own package, each report added. */
    @Test
    public void sendPlayTimeAddsUp() {
        String pkg = activity.getPackageName();
        connect();
        Games.GamesMetadata.sendPlayTime(client, 30);
        // sendPlayTime returns nothing, so the store's total is polled; the second report adds 45
        // to 30, giving 75.
        idleUntil(() -> store.getPlayTime(pkg) == 30);
        Games.GamesMetadata.sendPlayTime(client, 45);
        idleUntil(() -> store.getPlayTime(pkg) == 75);
        assertEquals(75, store.getPlayTime(pkg));
    }

    /** The four store intents; NameNotFoundException without the store. */
    @Test
    public void storeIntents() throws Exception {
        GamesMetadata m = Games.GamesMetadata;
        // Each builder must return a VIEW intent for its store URL, aimed at the package
        // Constants.pkg.
        assertStorePage("https://store.example/game?id=g.one", m.getGamePageIntent("g.one", activity));
        assertStorePage("https://store.example/review?id=g.two", m.getCommentOnGameIntent("g.two", activity));
        assertStorePage("https://store.example/developer/games?id=dev9", m.getDeveloperGamesIntent("dev9", activity));
        assertStorePage("https://store.example/login", m.getLoginIntent(activity));
        // Removing the Constants.pkg package makes every builder throw NameNotFoundException
        // instead of returning an intent.
        shadowOf(activity.getPackageManager()).deletePackage(Constants.pkg);
        assertThrows(NameNotFoundException.class, () -> m.getGamePageIntent("g.one", activity));
        assertThrows(NameNotFoundException.class, () -> m.getCommentOnGameIntent("g.one", activity));
        assertThrows(NameNotFoundException.class, () -> m.getDeveloperGamesIntent("dev9", activity));
        assertThrows(NameNotFoundException.class, () -> m.getLoginIntent(activity));
    }

    /**
     * Checks the action, the URL and the target package of a store page intent.
     */
    private static void assertStorePage(String url, Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
        assertEquals(Constants.pkg, i.getPackage());
    }

    /**
     * Registers pkg with the given long version code in the shadow package manager, so checkUpdate
     * finds it installed at that version.
     */
    private void install(String pkg, long versionCode) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.setLongVersionCode(versionCode);
        shadowOf(activity.getPackageManager()).installPackage(p);
    }
}
