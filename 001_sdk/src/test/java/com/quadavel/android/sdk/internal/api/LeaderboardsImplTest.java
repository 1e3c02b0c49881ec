/*
 * Tests Games.Leaderboards: the intents, metadata loads, score submission, top, player-centred and
 * paged score loads, the current player's own score, and how the result classes read status codes.
 * Before each test the store holds two boards. 'high' has five players from 500 down to 100, and
 * 'low' has the scores 30, 10 and 20. Most tests submit the player's score first and then read the
 * pages through ranks, which writes a buffer as rank:player:score entries so that one string
 * compares a whole page.
 */
package com.quadavel.android.sdk.internal.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.common.api.Status;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.PageDirection;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardBuffer;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScore;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreBuffer;
import com.quadavel.android.sdk.games.leaderboard.Leaderboards;
import com.quadavel.android.store.StoreStandIn;

import org.junit.Before;
import org.junit.Test;

public class LeaderboardsImplTest extends GameTestBase {
    /**
     * Time span and collection are passed to every score load, and the tests check that each entry
     * carries them back.
     */
    static final int SPAN = 1;
    static final int COLL = 0;
    /**
     * Shared handle on the Leaderboards API that every test calls.
     */
    static final Leaderboards L = Games.Leaderboards;

    @Before
    public void boards() {
        // The last argument, true for 'high' and false for 'low', decides the order. loadsMetadata
        // then reads score orders 1 and 0, and the rankings put larger first on 'high' and smaller
        // first on 'low'.
        store.addLeaderboard("high", "High", true).addLeaderboard("low", "Low", false);
        store.addScore("high", "a", "A", 500).addScore("high", "b", "B", 400).addScore("high", "c", "C", 300)
                .addScore("high", "d", "D", 200).addScore("high", "e", "E", 100);
        // These scores are added out of order, yet loads of 'low' return them sorted as 10, 20,
        // 30.
        store.addScore("low", "x", "X", 30).addScore("low", "y", "Y", 10).addScore("low", "z", "Z", 20);
    }

    /** Each entry as rank:player:score, in buffer order. */
    static String ranks(LeaderboardScoreBuffer buffer) {
        // Entries are joined with spaces and trim drops the trailing one, giving for example
        // '1:a:500 2:b:400'.
        StringBuilder s = new StringBuilder();
        for (int k = 0; k < buffer.getCount(); k++) {
            LeaderboardScore e = buffer.get(k);
            s.append(e.getRank()).append(':').append(e.getScoreHolder().getPlayerId()).append(':').append(e.getRawScore()).append(' ');
        }
        return s.toString().trim();
    }

    /** The intents carry game, leaderboard, time span and collection; the timeSpan form only when connected. */
    @Test
    public void intents() {
        Intent timed = L.getLeaderboardIntent(client, "low", 2);
        assertEquals(Constants.LEADERBOARD_ACTION_ONE, timed.getAction());
        // Before connect, even the time-span form carries no extras at all.
        assertNull(timed.getExtras());
        connect();
        Intent all = L.getAllLeaderboardsIntent(client);
        assertEquals(Constants.LEADERBOARD_ACTION_ALL, all.getAction());
        assertEquals(APP_ID, all.getStringExtra("game_id"));
        Intent one = L.getLeaderboardIntent(client, "high");
        // The extras are joined with '/' so that one assertion checks the game and leaderboard ids
        // together.
        assertEquals(APP_ID + "/high", one.getStringExtra("game_id") + "/" + one.getStringExtra("lead_id"));
        timed = L.getLeaderboardIntent(client, "low", 2);
        assertEquals(APP_ID + "/low/2", timed.getStringExtra("game_id") + "/" + timed.getStringExtra("lead_id")
                + "/" + timed.getIntExtra("time_span", -1));
        Intent full = L.getLeaderboardIntent(client, "high", 2, 1);
        assertEquals(APP_ID + "/high/2/1", full.getStringExtra("game_id") + "/" + full.getStringExtra("lead_id")
                + "/" + full.getIntExtra("time_span", -1) + "/" + full.getIntExtra("collection", -1));
    }

    /** Metadata of all leaderboards, then of one. */
    @Test
    public void loadsMetadata() {
        connect();
        LeaderboardBuffer all = await(L.loadLeaderboardMetadata(client, false)).getLeaderboards();
        assertEquals(2, all.getCount());
        assertEquals("high/High/1", all.get(0).getLeaderboardId() + "/" + all.get(0).getDisplayName() + "/" + all.get(0).getScoreOrder());
        assertEquals("low/Low/0", all.get(1).getLeaderboardId() + "/" + all.get(1).getDisplayName() + "/" + all.get(1).getScoreOrder());
        LeaderboardBuffer one = await(L.loadLeaderboardMetadata(client, "low", true)).getLeaderboards();
        assertEquals(1, one.getCount());
        assertEquals("low", one.get(0).getLeaderboardId());
        // Three scores were added to 'low', so its first variant reports 3.
        assertEquals(3, one.get(0).getVariants().get(0).getNumScores());
    }

    /** Both submit forms reach the service only when connected; the stand-in keeps the best. */
    @Test
    public void submitsScores() {
        // This score is submitted before connect, so it never reaches the store, and the best
        // score is still null right after connecting.
        L.submitScore(client, "high", 999);
        connect();
        assertNull(store.getBestScore("high", "player"));
        L.submitScore(client, "high", 250);
        L.submitScore(client, "low", 15, "tag");
        // submitScore returns nothing to await, so the store is polled until both scores are
        // present.
        idleUntil(() -> store.getBestScore("high", "player") != null && store.getBestScore("low", "player") != null);
        assertEquals(250L, (long) store.getBestScore("high", "player"));
        assertEquals(15L, (long) store.getBestScore("low", "player"));
        // On 'high' 150 is worse than 250, so the call still answers 0 but the best stays 250.
        assertEquals(0, await(L.submitScoreImmediate(client, "high", 150)).getScoreData().getStatusCode());
        assertEquals(250L, (long) store.getBestScore("high", "player"));
        assertEquals(0, await(L.submitScoreImmediate(client, "low", 12, "tag")).getStatus().getStatusCode());
        // On 'low' 12 beats 15 and replaces it.
        assertEquals(12L, (long) store.getBestScore("low", "player"));
    }

    /** Top and player-centred pages, ranked, on a larger-is-better and a smaller-is-better board. */
    @Test
    public void loadsTopAndCenteredScores() {
        connect();
        await(L.submitScoreImmediate(client, "high", 250));
        Leaderboards.LoadScoresResult top = await(L.loadTopScores(client, "high", SPAN, COLL, 3));
        assertEquals("high", top.getLeaderboard().getLeaderboardId());
        // 250 ranks fourth, behind 500, 400 and 300, and the variant reports that as the player's
        // rank.
        assertEquals(4, top.getLeaderboard().getVariants().get(0).getPlayerRank());
        assertEquals("1:a:500 2:b:400 3:c:300", ranks(top.getScores()));
        assertEquals(SPAN + "/" + COLL, top.getScores().get(0).getTimeSpan() + "/" + top.getScores().get(0).getCollection());
        // A player-centred page of 3 takes one entry on each side of the player's rank 4, so ranks
        // 3 to 5.
        assertEquals("3:c:300 4:player:250 5:d:200", ranks(await(L.loadPlayerCenteredScores(client, "high", SPAN, COLL, 3)).getScores()));
        // On 'low' the smallest score ranks first, so y with 10 is rank 1.
        assertEquals("1:y:10 2:z:20", ranks(await(L.loadTopScores(client, "low", SPAN, COLL, 2, true)).getScores()));
        // The player has no score on 'low' in this test, yet a centred load of 5 returns all three
        // entries.
        assertEquals("1:y:10 2:z:20 3:x:30", ranks(await(L.loadPlayerCenteredScores(client, "low", SPAN, COLL, 5, true)).getScores()));
    }

    /** NEXT pages on from the buffer's last entry, PREV back from its first. */
    @Test
    public void loadsMoreScoresByDirection() {
        connect();
        await(L.submitScoreImmediate(client, "high", 250));
        // This page holds ranks 3 to 5: c, player and d.
        LeaderboardScoreBuffer page = await(L.loadPlayerCenteredScores(client, "high", SPAN, COLL, 3)).getScores();
        // NEXT asks for 2 entries after rank 5, but only rank 6 is left.
        Leaderboards.LoadScoresResult next = await(L.loadMoreScores(client, page, 2, PageDirection.NEXT));
        assertEquals("6:e:100", ranks(next.getScores()));
        assertEquals("high", next.getLeaderboard().getLeaderboardId());
        // PREV takes the 2 entries before rank 3, which are ranks 1 and 2.
        assertEquals("1:a:500 2:b:400", ranks(await(L.loadMoreScores(client, page, 2, PageDirection.PREV)).getScores()));
    }

    /** Every load and submit when the leaderboard service can't be bound: INTERNAL_ERROR. */
    @Test
    public void serviceUnbindable() {
        connect();
        // The page is loaded while binding still works, so loadMoreScores has a buffer to page
        // from once binding is refused.
        LeaderboardScoreBuffer page = await(L.loadTopScores(client, "high", SPAN, COLL, 2)).getScores();
        refuseBind(Constants.leaderboard_cls);
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(L.loadLeaderboardMetadata(client, true)).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(L.loadLeaderboardMetadata(client, "high", true)).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(L.submitScoreImmediate(client, "high", 1)).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(L.submitScoreImmediate(client, "high", 1, "tag")).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(L.loadTopScores(client, "high", SPAN, COLL, 2)).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(L.loadPlayerCenteredScores(client, "high", SPAN, COLL, 2)).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(L.loadMoreScores(client, page, 2, PageDirection.NEXT)).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(L.loadCurrentPlayerLeaderboardScore(client, "high", SPAN, COLL)).getStatus().getStatusCode());
    }

    /** The player's own score and rank on each board. */
    @Test
    public void loadsCurrentPlayerScore() {
        connect();
        await(L.submitScoreImmediate(client, "high", 250));
        await(L.submitScoreImmediate(client, "low", 15));
        LeaderboardScore high = await(L.loadCurrentPlayerLeaderboardScore(client, "high", SPAN, COLL)).getScore();
        // The player is fourth on 'high', and the entry also carries the requested span and
        // collection.
        assertEquals("high 4:player:250 " + SPAN + "/" + COLL, high.getLeaderboardId() + " " + high.getRank() + ":"
                + high.getScoreHolder().getPlayerId() + ":" + high.getRawScore() + " " + high.getTimeSpan() + "/" + high.getCollection());
        LeaderboardScore low = await(L.loadCurrentPlayerLeaderboardScore(client, "low", SPAN, COLL)).getScore();
        // On 'low' 15 falls between y's 10 and z's 20, so it ranks second.
        assertEquals("low 2:15", low.getLeaderboardId() + " " + low.getRank() + ":" + low.getRawScore());
    }

    /** An unknown leaderboard answers a status that is not success, and no data. */
    @Test
    public void unknownLeaderboardFails() {
        connect();
        Leaderboards.LeaderboardMetadataResult meta = await(L.loadLeaderboardMetadata(client, "nope", false));
        assertEquals(StoreStandIn.NOT_FOUND, meta.getStatus().getStatusCode());
        // A NOT_FOUND status leaves the result without a leaderboard buffer.
        assertNull(meta.getLeaderboards());
        assertFalse(await(L.loadTopScores(client, "nope", SPAN, COLL, 3)).getStatus().isSuccess());
        assertFalse(await(L.loadPlayerCenteredScores(client, "nope", SPAN, COLL, 3)).getStatus().isSuccess());
        assertNull(await(L.loadCurrentPlayerLeaderboardScore(client, "nope", SPAN, COLL)).getScore());
        // submitScoreImmediate reports the store's code through getScoreData.
        assertEquals(StoreStandIn.NOT_FOUND, await(L.submitScoreImmediate(client, "nope", 1)).getScoreData().getStatusCode());
    }

    /** The result classes read a status of 0 or below as success and give null for a positive one. */
    @Test
    public void statusAtOrBelowZeroIsSuccess() {
        connect();
        await(L.submitScoreImmediate(client, "high", 250));
        // The results are cast to their implementation classes to reach the dataHolder, so new
        // results can be built from the same data under other status codes.
        DataHolder meta = ((LeaderboardMetadataResultImpl) await(L.loadLeaderboardMetadata(client, false))).dataHolder;
        DataHolder scores = ((LoadScoresResultImpl) await(L.loadTopScores(client, "high", SPAN, COLL, 3))).dataHolder;
        DataHolder mine = ((LoadPlayerScoreResultImpl) await(L.loadCurrentPlayerLeaderboardScore(client, "high", SPAN, COLL))).dataHolder;
        for (DataHolder h : new DataHolder[] {meta, scores, mine}) {
            // -1 counts as success, so each result rebuilt below still exposes its data.
            h.setStatusCode(-1);
        }
        assertEquals(2, new LeaderboardMetadataResultImpl(meta).getLeaderboards().getCount());
        // The Unity metadata result reads the same holder in the same way.
        assertEquals(2, new UnityLeaderboardMetadataResultImpl(meta).getLeaderboards().getCount());
        assertEquals("high", new LoadScoresResultImpl(scores).getLeaderboard().getLeaderboardId());
        assertEquals(250, new LoadPlayerScoreResultImpl(mine).getScore().getRawScore());
        for (DataHolder h : new DataHolder[] {meta, scores, mine}) {
            // Any positive code, here 1, makes every getter below return null.
            h.setStatusCode(1);
        }
        assertNull(new LeaderboardMetadataResultImpl(meta).getLeaderboards());
        assertNull(new UnityLeaderboardMetadataResultImpl(meta).getLeaderboards());
        assertNull(new LoadScoresResultImpl(scores).getLeaderboard());
        assertNull(new LoadPlayerScoreResultImpl(mine).getScore());
    }
}
