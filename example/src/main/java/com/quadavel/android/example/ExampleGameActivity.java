/*
 * Runs a chain of SDK calls from one Activity. onCreate builds the client with this Activity as
 * both its connection and failure listener, then connects. onConnected posts the first step, and
 * each step's callback starts the next: unlock, submit, top scores, save, load. Every step uses
 * the shared client field and appends through show, so the screen lists the answers in chain
 * order.
 */
package com.quadavel.android.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.quadavel.android.sdk.common.ConnectionResult;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.internal.ArioGameApiClientImpl;
import com.quadavel.android.sdk.games.Games;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScore;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A game's screen that uses the SDK as a game would: it connects (the SDK shows the store's welcome
 * toast), unlocks an achievement, submits a score and loads the top scores, saves its progress and
 * loads it back. Each answer is shown on screen and in the log. Every call hands its result to
 * setResultCallback, so the main thread never waits for the store.
 */
public class ExampleGameActivity extends Activity
        implements ArioGameApiClient.ConnectionCallbacks, ArioGameApiClient.OnConnectionFailedListener {
    static final String ACHIEVEMENT = "first-win";
    static final String LEADERBOARD = "best-runs";
    static final long SCORE = 1500;
    /**
     * Passed to loadTopScores ahead of the page size of 10.
     */
    private static final int ALL_TIME = 2;
    private static final int PUBLIC = 0;
    private static final String TAG = "ExampleGame";

    /**
     * Built in onCreate and read by every step of the chain.
     */
    private ArioGameApiClient client;
    private TextView screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new TextView(this);
        setContentView(screen);
        // The constructor takes lists of listeners, so this Activity goes into a one-element list
        // of each kind.
        ArrayList<ArioGameApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();
        callbacks.add(this);
        ArrayList<ArioGameApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<>();
        failedListeners.add(this);
        client = new ArioGameApiClientImpl(callbacks, failedListeners, this);
        show("Connecting...");
        // connect returns at once; the answer arrives through onConnected or onConnectionFailed.
        client.connect();
    }

    @Override
    public void onConnected(Bundle bundle) {
        show("Connected");
        // The client counts as connected only once every onConnected has returned.
        screen.post(this::unlockAchievement);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // On failure the chain never starts, so this line is the last one shown.
        show("Connection failed: " + ConnectionResult.getStatusString(result.getErrorCode()));
    }

    private void unlockAchievement() {
        // The next step starts inside the callback whether or not the unlock succeeded, so calls
        // never overlap and a failure still lets the chain go on.
        Games.Achievements.unlockImmediate(client, ACHIEVEMENT).setResultCallback(result -> {
            show("Achievement " + result.getAchievementId() + ": " + result.getStatus());
            submitScore();
        });
    }

    private void submitScore() {
        Games.Leaderboards.submitScoreImmediate(client, LEADERBOARD, SCORE).setResultCallback(result -> {
            show("Score " + SCORE + " submitted: statusCode " + result.getScoreData().getStatusCode());
            loadTopScores();
        });
    }

    private void loadTopScores() {
        Games.Leaderboards.loadTopScores(client, LEADERBOARD, ALL_TIME, PUBLIC, 10).setResultCallback(result -> {
            show("Top scores of " + result.getLeaderboard().getDisplayName() + ":");
            LeaderboardScoreBuffer scores = result.getScores();
            // Shows at most the 10 scores asked for, each as rank, holder and score.
            for (int i = 0; i < scores.getCount(); i++) {
                LeaderboardScore s = scores.get(i);
                show("  " + s.getDisplayRank() + ". " + s.getScoreHolderDisplayName() + " " + s.getDisplayScore());
            }
            saveGame();
        });
    }

    private void saveGame() {
        // Final so that the callback can show exactly what was sent.
        final JSONObject progress = new JSONObject();
        try {
            // put declares the checked JSONException; with these fixed int values it is rethrown
            // unchecked instead of being handled.
            progress.put("level", 3).put("coins", 120);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        Games.Snapshot.savedSnapshot(client, progress).setResultCallback(status -> {
            show("Saved " + progress + ": " + status);
            loadGame();
        });
    }

    private void loadGame() {
        // The last step, which starts nothing further; ExampleHost waits for this "Loaded back"
        // line.
        Games.Snapshot.loadSnapshot(client).setResultCallback(result ->
                show("Loaded back: " + result.getSnapshotBuffer().get().getSnapshot()));
    }

    /**
     * Writes each line to the log and to the screen, where ExampleHost reads it back.
     */
    private void show(String line) {
        Log.i(TAG, line);
        screen.append(line + "\n");
    }
}
