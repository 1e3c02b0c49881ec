package com.quadavel.android.sdk.internal.api;

import static com.quadavel.android.sdk.internal.api.LeaderboardsImplTest.ranks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.PageDirection;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardBuffer;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScore;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreBuffer;
import com.quadavel.android.sdk.games.leaderboard.UnityLeaderboards;
import com.quadavel.android.store.StoreStandIn;

import org.junit.Test;

public class UnityLeaderboardsImplTest extends GameTestBase {

    /** The Unity facade reaches the leaderboard service for metadata, submissions and scores. */
    @Test
    public void reachesLeaderboardService() {
        UnityLeaderboards u = Games.UnityLeaderBoards;
        // "high" starts with 500, 400 and 100; the 300 submitted below lands at rank 3 and pushes
        // c down to 4.
        store.addLeaderboard("high", "High", true).addLeaderboard("low", "Low", false)
                .addScore("high", "a", "A", 500).addScore("high", "b", "B", 400).addScore("high", "c", "C", 100);
        connect();
        LeaderboardBuffer all = await(u.loadLeaderboardMetadata(client, false, "en", "c1")).getLeaderboards();
        assertEquals("2 high low", all.getCount() + " " + all.get(0).getLeaderboardId() + " " + all.get(1).getLeaderboardId());
        assertEquals("low", await(u.loadLeaderboardMetadata(client, "low", false, "en", "c1")).getLeaderboards().get(0).getLeaderboardId());
        // An unknown leaderboard id gives NOT_FOUND and null leaderboards.
        UnityLeaderboards.LeaderboardMetadataResult none = await(u.loadLeaderboardMetadata(client, "nope", false, "en", "c1"));
        assertEquals(StoreStandIn.NOT_FOUND, none.getStatus().getStatusCode());
        assertNull(none.getLeaderboards());

        assertEquals(0, await(u.submitScoreImmediate(client, "high", 300, "tag", "c1")).getScoreData().getStatusCode());
        u.submitScore(client, "low", 15, "tag", "en", "c1");
        idleUntil(() -> store.getBestScore("low", "player") != null);
        assertEquals(15L, (long) store.getBestScore("low", "player"));

        // A page of 2 from the top holds ranks 1 and 2.
        assertEquals("1:a:500 2:b:400", ranks(await(u.loadTopScores(client, "high", 1, 0, 2, "en", "c1")).getScores()));
        // A page of 2 around the player's rank 3 holds ranks 2 and 3.
        LeaderboardScoreBuffer mid = await(u.loadPlayerCenteredScores(client, "high", 1, 0, 2, true, "en", "c1")).getScores();
        assertEquals("2:b:400 3:player:300", ranks(mid));
        // The next page of 2 after that holds only rank 4, since "high" has just four scores.
        assertEquals("4:c:100", ranks(await(u.loadMoreScores(client, mid, 2, PageDirection.NEXT, "en", "c1")).getScores()));
        LeaderboardScore mine = await(u.loadCurrentPlayerLeaderboardScore(client, "high", 1, 0, "en", "c1")).getScore();
        assertEquals("3:300", mine.getRank() + ":" + mine.getRawScore());
    }
}
