/*
 * STAND-IN for the store app (package com.quadavel.android), a host that can't be had here.
 * It is not the store: it answers the SDK's five Binder interfaces in memory, each answer computed
 * from what it was told and what it holds.
 */
package com.quadavel.android.store;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.auth.IAuthServiceInterface;
import com.quadavel.android.sdk.common.data.DataHolder;
import com.quadavel.android.sdk.common.data.IBazinamaServiceCallback;
import com.quadavel.android.sdk.games.GameEntity;
import com.quadavel.android.sdk.games.IGameServiceInterface;
import com.quadavel.android.sdk.games.PageDirection;
import com.quadavel.android.sdk.games.PlayerEntity;
import com.quadavel.android.sdk.games.achievement.AchievementEntity;
import com.quadavel.android.sdk.games.achievement.IAchievementServiceInterface;
import com.quadavel.android.sdk.games.leaderboard.ILeaderboardServiceInterface;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardEntity;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardScoreEntity;
import com.quadavel.android.sdk.games.leaderboard.LeaderboardVariantEntity;
import com.quadavel.android.sdk.games.save.ISaveGameService;
import com.quadavel.android.sdk.games.save.SnapshotClientEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the store app. It knows one game (its APP_ID and KEY), one player, the achievements
 * and leaderboards set up for the game, and other players' scores. Each answer is a {@link DataHolder}
 * (status code, and an Intent whose extras carry the answer under the SDK's keys) that goes through a
 * Parcel first, as it would across processes. Status codes: 0 success, positive an error.
 */
public class StoreStandIn {
    /** Not signed in (isLoggedIn, getUserInfo); login refused answers the code given to {@link #refuseLogin}. */
    public static final int SIGN_IN_REQUIRED = 4;
    /** The request's APP_KEY or APP_ID is not the game's. */
    public static final int WRONG_GAME = 10;
    /** No such achievement, leaderboard or saved game. */
    public static final int NOT_FOUND = 404;
    /** The `state` of an update answer: 0 only when that call unlocked the achievement, else 1. */
    public static final int UNLOCKED = 0;
    public static final int LOCKED = 1;
    /** Time span and collection of the one variant that leaderboard metadata carries. */
    public static final int ALL_TIME = 2;
    public static final int PUBLIC = 0;

    /** A posted screenshot, as the SDK sent it. */
    public static final class Screenshot {
        public final byte[] bytes;
        public final String title;
        public final String body;

        Screenshot(byte[] bytes, String title, String body) {
            this.bytes = bytes;
            this.title = title;
            this.body = body;
        }
    }

    private static final class Score {
        PlayerEntity player;
        long score;
        long time;
        long seq;
    }

    private static final class Board {
        String id;
        String name;
        boolean largerIsBetter;
        Map<String, Score> best = new LinkedHashMap<>();
    }

    private final Context context;
    private final String appId;
    private final String appKey;
    private final GameEntity game = new GameEntity();
    private final PlayerEntity player;
    private boolean signedIn;
    private int refuseCode;
    private String toastIcon = "";
    private long seq;
    private final Map<String, AchievementEntity> achievements = new LinkedHashMap<>();
    private final Map<String, Board> boards = new LinkedHashMap<>();
    private final Map<String, String> saves = new HashMap<>();
    private final Map<String, Long> playTime = new HashMap<>();
    private final Map<String, Long> latestVersions = new HashMap<>();
    private final List<Screenshot> screenshots = new ArrayList<>();

    /**
     * @param context its PackageManager gives the installed version codes
     * @param appId   the game's APP_ID
     * @param appKey  the game's KEY
     */
    public StoreStandIn(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
        game.setApplicationId(appId);
        game.setDisplayName(appId);
        game.setDescription("");
        player = newPlayer("player", "Player");
    }

    // ---- set-up ----

    /** The player whom login signs in. */
    public StoreStandIn setPlayer(String id, String name) {
        player.setPlayerId(id);
        player.setDisplayName(name);
        return this;
    }

    /** Login answers this positive code and the login intent; 0 accepts again. */
    public StoreStandIn refuseLogin(int code) {
        refuseCode = code;
        return this;
    }

    /** The URL sent as `toast_icon` with the welcome and unlock toasts, and used as image URL. */
    public StoreStandIn setToastIcon(String url) {
        toastIcon = url;
        return this;
    }

    /** A total of 1 (or less) makes a standard achievement, more an incremental one. */
    public StoreStandIn addAchievement(String id, String name, int totalSteps) {
        AchievementEntity a = new AchievementEntity();
        a.setAchievementId(id);
        a.setName(name);
        a.setDescription("");
        a.setType(totalSteps > 1 ? 1 : 0);
        a.setUnlockImageUri(toastIcon);
        a.setRevealedImageUri(toastIcon);
        a.setTotalSteps(Math.max(1, totalSteps));
        a.setFormattedTotalSteps(String.valueOf(a.getTotalSteps()));
        setSteps(a, 0);
        achievements.put(id, a);
        return this;
    }

    public StoreStandIn addLeaderboard(String id, String name, boolean largerIsBetter) {
        Board b = new Board();
        b.id = id;
        b.name = name;
        b.largerIsBetter = largerIsBetter;
        boards.put(id, b);
        return this;
    }

    /** Another player's score; like a submission, only the player's best one is kept. */
    public StoreStandIn addScore(String leaderboardId, String playerId, String playerName, long score) {
        submit(boards.get(leaderboardId), newPlayer(playerId, playerName), score);
        return this;
    }

    /** The newest version code the store offers for a package (else the installed one counts). */
    public StoreStandIn setLatestVersion(String packageName, long versionCode) {
        latestVersions.put(packageName, versionCode);
        return this;
    }

    // ---- inspection ----

    /** The game's entity; its setters change what loadGame answers. */
    public GameEntity getGame() {
        return game;
    }

    public PlayerEntity getPlayer() {
        return player;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    /** Seconds sent through sendPlayTime for a package, summed. */
    public long getPlayTime(String packageName) {
        Long t = playTime.get(packageName);
        return t == null ? 0 : t;
    }

    public List<Screenshot> getScreenshots() {
        return screenshots;
    }

    /** The saved JSON text under a key, or null. */
    public String getSave(String key) {
        return saves.get(key);
    }

    public AchievementEntity getAchievement(String id) {
        return achievements.get(id);
    }

    /** A player's best score on a leaderboard, or null. */
    public Long getBestScore(String leaderboardId, String playerId) {
        Score s = boards.get(leaderboardId).best.get(playerId);
        return s == null ? null : s.score;
    }

    // ---- the five services ----

    public final IAuthServiceInterface.Stub auth = new IAuthServiceInterface.Stub() {
        @Override
        public void login(IBazinamaServiceCallback callback) throws RemoteException {
            if (refuseCode > 0) {
                signedIn = false;
                answer(callback, refuseCode, loginIntent());
                return;
            }
            signedIn = true;
            answer(callback, 0, new Intent()
                    .putExtra(Constants.TOAST_TEXT, "Welcome " + player.getDisplayName())
                    .putExtra(Constants.TOAST_ICON, toastIcon));
        }

        @Override
        public void isLoggedIn(IBazinamaServiceCallback callback) throws RemoteException {
            answer(callback, signedIn ? 0 : SIGN_IN_REQUIRED, signedIn ? new Intent() : loginIntent());
        }

        @Override
        public void logout(IBazinamaServiceCallback callback) throws RemoteException {
            signedIn = false;
            answer(callback, 0, new Intent());
        }

        @Override
        public void getUserInfo(IBazinamaServiceCallback callback) throws RemoteException {
            if (!signedIn) {
                answer(callback, SIGN_IN_REQUIRED, loginIntent());
                return;
            }
            answer(callback, 0, new Intent().putExtra(Constants.PLAYER_OBJECT, player));
        }
    };

    public final IAchievementServiceInterface.Stub achievementService = new IAchievementServiceInterface.Stub() {
        @Override
        public void incrementImmediate(IBazinamaServiceCallback callback, String app_id, String achievement_id, int numSteps) throws RemoteException {
            update(callback, app_id, achievement_id, 1, numSteps);
        }

        @Override
        public void setStepsImmediate(IBazinamaServiceCallback callback, String app_id, String achievement_id, int numSteps) throws RemoteException {
            update(callback, app_id, achievement_id, 2, numSteps);
        }

        @Override
        public void unlockImmediate(IBazinamaServiceCallback callback, String app_id, String achievement_id) throws RemoteException {
            update(callback, app_id, achievement_id, 0, 0);
        }

        @Override
        public void getAchievementIntent(IBazinamaServiceCallback callback, String app_id) throws RemoteException {
            answer(callback, appId.equals(app_id) ? 0 : WRONG_GAME,
                    new Intent(Constants.ACHIEVE_ACTION_GET_ALL).putExtra(Constants.ACHIEVEMENT_ID, app_id));
        }

        /** The SDK sends the APP_ID here, and the KEY with every update. */
        @Override
        public void load(IBazinamaServiceCallback callback, String app_id) throws RemoteException {
            if (!appId.equals(app_id)) {
                answer(callback, WRONG_GAME, new Intent());
                return;
            }
            for (AchievementEntity a : achievements.values()) {
                a.setPlayer(player);
            }
            answer(callback, 0, new Intent().putParcelableArrayListExtra(Constants.ACHIEVEMENT_OBJECT,
                    new ArrayList<>(achievements.values())));
        }

        @Override
        public void resetAchievementState(String app_id, String achievement_id) throws RemoteException {
            AchievementEntity a = achievements.get(achievement_id);
            if (appKey.equals(app_id) && a != null) {
                setSteps(a, 0);
            }
        }
    };

    public final ILeaderboardServiceInterface.Stub leaderboardService = new ILeaderboardServiceInterface.Stub() {
        @Override
        public void submitScore(IBazinamaServiceCallback callback, String leaderboard_id, long score, String app_key, String app_id) throws RemoteException {
            Board b = board(callback, leaderboard_id, app_key, app_id);
            if (b != null) {
                submit(b, player, score);
                answer(callback, 0, new Intent());
            }
        }

        @Override
        public void currentPlayerScore(IBazinamaServiceCallback callback, String leaderboard_id, int span, int collection, String app_key, String app_id) throws RemoteException {
            Board b = board(callback, leaderboard_id, app_key, app_id);
            if (b == null) {
                return;
            }
            List<Score> ranked = ranked(b);
            int me = indexOf(ranked, player.getPlayerId());
            Intent i = new Intent();
            if (me >= 0) {
                i.putExtra(Constants.LEADERBOARD_SCORE_OBJECT, scoreEntity(b, span, collection, ranked, me));
            }
            answer(callback, 0, i);
        }

        @Override
        public void loadLeaderboardMetadata(IBazinamaServiceCallback callback, String leaderboard_id, String app_key, String app_id) throws RemoteException {
            Board b = board(callback, leaderboard_id, app_key, app_id);
            if (b != null) {
                ArrayList<LeaderboardEntity> list = new ArrayList<>();
                list.add(leaderboardEntity(b, ALL_TIME, PUBLIC, ranked(b)));
                answer(callback, 0, new Intent().putParcelableArrayListExtra(Constants.LEADERBOARD_OBJECT, list));
            }
        }

        @Override
        public void loadLeaderboardsMetadata(IBazinamaServiceCallback callback, String app_key, String app_id) throws RemoteException {
            if (!isGame(callback, app_key, app_id)) {
                return;
            }
            ArrayList<LeaderboardEntity> list = new ArrayList<>();
            for (Board b : boards.values()) {
                list.add(leaderboardEntity(b, ALL_TIME, PUBLIC, ranked(b)));
            }
            answer(callback, 0, new Intent().putParcelableArrayListExtra(Constants.LEADERBOARD_OBJECT, list));
        }

        /** The window of maxResult scores around the player's rank; the top page if the player has none. */
        @Override
        public void loadPlayerCenteredScore(IBazinamaServiceCallback callback, String leaderboard_id, int span, int collection, int maxResult, String app_key, String app_id) throws RemoteException {
            Board b = board(callback, leaderboard_id, app_key, app_id);
            if (b == null) {
                return;
            }
            List<Score> ranked = ranked(b);
            int me = indexOf(ranked, player.getPlayerId());
            int from = me < 0 ? 0 : Math.max(0, Math.min(me - maxResult / 2, ranked.size() - maxResult));
            answer(callback, 0, scores(b, span, collection, ranked, from, from + maxResult));
        }

        @Override
        public void loadTopScore(IBazinamaServiceCallback callback, String leaderboard_id, int span, int collection, int maxResult, String app_key, String app_id) throws RemoteException {
            Board b = board(callback, leaderboard_id, app_key, app_id);
            if (b != null) {
                answer(callback, 0, scores(b, span, collection, ranked(b), 0, maxResult));
            }
        }

        /**
         * NEXT (0): the maxResult scores ranked after userId; any other direction: the maxResult
         * scores ranked before userId (the SDK sends the last entry for NEXT, the first otherwise).
         */
        @Override
        public void loadMoreScore(IBazinamaServiceCallback callback, String leaderboard_id, int span, int collection, int maxResult, int pageDirection, String userId, String app_key, String app_id) throws RemoteException {
            Board b = board(callback, leaderboard_id, app_key, app_id);
            if (b == null) {
                return;
            }
            List<Score> ranked = ranked(b);
            int at = indexOf(ranked, userId);
            int from = at < 0 ? 0 : pageDirection == PageDirection.NEXT ? at + 1 : Math.max(0, at - maxResult);
            int to = at < 0 ? 0 : pageDirection == PageDirection.NEXT ? at + 1 + maxResult : at;
            answer(callback, 0, scores(b, span, collection, ranked, from, to));
        }

        @Override
        public Intent getLeaderboardIntent(String app_id, String leaderboard_id) throws RemoteException {
            return new Intent(Constants.LEADERBOARD_ACTION_ONE)
                    .putExtra(Constants.GAME_ID, app_id)
                    .putExtra(Constants.LEADERBOARD_ID, leaderboard_id);
        }
    };

    public final ISaveGameService.Stub saveService = new ISaveGameService.Stub() {
        @Override
        public void saveSnapshot(IBazinamaServiceCallback callback, String app_key, String data) throws RemoteException {
            if (appKey.equals(app_key)) {
                saves.put(app_key, data);
            }
            answer(callback, appKey.equals(app_key) ? 0 : WRONG_GAME, new Intent());
        }

        @Override
        public void loadSnapshot(IBazinamaServiceCallback callback, String app_key) throws RemoteException {
            String data = saves.get(app_key);
            if (!appKey.equals(app_key) || data == null) {
                answer(callback, appKey.equals(app_key) ? NOT_FOUND : WRONG_GAME, new Intent());
                return;
            }
            SnapshotClientEntity snapshot = new SnapshotClientEntity();
            try {
                snapshot.setSnapshot(new JSONObject(data));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            answer(callback, 0, new Intent().putExtra(Constants.SNAPSHOT_OBJECT, snapshot));
        }

        @Override
        public void deleteSnapshot(IBazinamaServiceCallback callback, String app_key) throws RemoteException {
            int code = !appKey.equals(app_key) ? WRONG_GAME : saves.remove(app_key) == null ? NOT_FOUND : 0;
            answer(callback, code, new Intent());
        }
    };

    public final IGameServiceInterface.Stub gameService = new IGameServiceInterface.Stub() {
        @Override
        public void loadGame(String platformId, IBazinamaServiceCallback callback) throws RemoteException {
            if (!appId.equals(platformId)) {
                answer(callback, WRONG_GAME, new Intent());
                return;
            }
            GameEntity g = new GameEntity(game);
            g.setAchievementTotalCount(achievements.size());
            g.setLeaderboardTotalCount(boards.size());
            ArrayList<GameEntity> list = new ArrayList<>();
            list.add(g);
            answer(callback, 0, new Intent().putParcelableArrayListExtra(Constants.GAME_OBJECT, list));
        }

        /** The SDK sends the game's package name. */
        @Override
        public void sendPlayTime(String packageName, long time) throws RemoteException {
            playTime.put(packageName, getPlayTime(packageName) + time);
        }

        /**
         * install: the package is installed; version: the newest version code (the installed one
         * when none was set); update: installed and older than that. An intent with an action (the
         * store page) goes along when the game is missing or old.
         */
        @Override
        public void getVersionCode(String packageName, IBazinamaServiceCallback callback) throws RemoteException {
            long installed = -1;
            try {
                installed = context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            Long latest = latestVersions.get(packageName);
            long version = latest != null ? latest : Math.max(installed, 0);
            boolean update = installed >= 0 && version > installed;
            Intent i = installed < 0 || update
                    ? new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/game?id=" + packageName)).setPackage(Constants.pkg)
                    : new Intent();
            answer(callback, 0, i.putExtra("install", installed >= 0).putExtra("update", update).putExtra("version", version));
        }

        /** The SDK sends the APP_ID, the title and the body (the plain SDK sends an empty title). */
        @Override
        public void postScreenshot(byte[] bitmap, String app_id, String title, String body, IBazinamaServiceCallback callback) throws RemoteException {
            if (appId.equals(app_id)) {
                screenshots.add(new Screenshot(bitmap, title, body));
            }
            answer(callback, appId.equals(app_id) ? 0 : WRONG_GAME, new Intent());
        }
    };

    // ---- workings ----

    /** mode 0 unlock, 1 increment, 2 set steps (never lowers them). */
    private void update(IBazinamaServiceCallback callback, String key, String id, int mode, int n) throws RemoteException {
        Intent i = new Intent().putExtra(Constants.ACHIEVEMENT_ID, id).putExtra(Constants.ACHIEVEMENT_STATE, LOCKED);
        AchievementEntity a = achievements.get(id);
        if (!appKey.equals(key) || a == null) {
            answer(callback, appKey.equals(key) ? NOT_FOUND : WRONG_GAME, i);
            return;
        }
        boolean wasUnlocked = a.getState() == UNLOCKED;
        int cur = a.getCurrentSteps();
        setSteps(a, mode == 0 ? a.getTotalSteps() : mode == 1 ? cur + n : Math.max(cur, n));
        if (!wasUnlocked && a.getState() == UNLOCKED) {
            i.putExtra(Constants.ACHIEVEMENT_STATE, UNLOCKED)
                    .putExtra(Constants.TOAST_TEXT, "Achievement unlocked: " + a.getName())
                    .putExtra(Constants.TOAST_ICON, toastIcon);
        }
        answer(callback, 0, i);
    }

    private static void setSteps(AchievementEntity a, int steps) {
        int s = Math.max(0, Math.min(steps, a.getTotalSteps()));
        a.setCurrentSteps(s);
        a.setFormattedCurrentSteps(String.valueOf(s));
        a.setState(s >= a.getTotalSteps() ? UNLOCKED : LOCKED);
        a.setLastUpdatedTimestamp(System.currentTimeMillis());
    }

    private void submit(Board b, PlayerEntity p, long score) {
        Score s = b.best.get(p.getPlayerId());
        if (s != null && (b.largerIsBetter ? score <= s.score : score >= s.score)) {
            return;
        }
        s = new Score();
        s.player = p;
        s.score = score;
        s.time = System.currentTimeMillis();
        s.seq = seq++;
        b.best.put(p.getPlayerId(), s);
    }

    /** Best first by the leaderboard's order; an equal score submitted earlier ranks first. */
    private static List<Score> ranked(final Board b) {
        List<Score> list = new ArrayList<>(b.best.values());
        list.sort((x, y) -> x.score != y.score
                ? (b.largerIsBetter ? Long.compare(y.score, x.score) : Long.compare(x.score, y.score))
                : Long.compare(x.seq, y.seq));
        return list;
    }

    private static int indexOf(List<Score> ranked, String playerId) {
        for (int k = 0; k < ranked.size(); k++) {
            if (ranked.get(k).player.getPlayerId().equals(playerId)) {
                return k;
            }
        }
        return -1;
    }

    private Intent scores(Board b, int span, int collection, List<Score> ranked, int from, int to) {
        ArrayList<LeaderboardScoreEntity> list = new ArrayList<>();
        for (int k = Math.max(0, from); k < Math.min(to, ranked.size()); k++) {
            list.add(scoreEntity(b, span, collection, ranked, k));
        }
        return new Intent()
                .putExtra(Constants.LEADERBOARD_OBJECT, leaderboardEntity(b, span, collection, ranked))
                .putParcelableArrayListExtra(Constants.LEADERBOARD_SCORE_OBJECT, list);
    }

    private static LeaderboardScoreEntity scoreEntity(Board b, int span, int collection, List<Score> ranked, int k) {
        Score s = ranked.get(k);
        return new LeaderboardScoreEntity(b.id, span, collection, k + 1, String.valueOf(k + 1),
                s.score, String.valueOf(s.score), s.time, "", s.player);
    }

    /** One variant, for the span and collection asked, with the player's standing in it. */
    private LeaderboardEntity leaderboardEntity(Board b, int span, int collection, List<Score> ranked) {
        LeaderboardVariantEntity v = new LeaderboardVariantEntity();
        v.setTimeSpan(span);
        v.setCollection(collection);
        v.setNumScores(ranked.size());
        int me = indexOf(ranked, player.getPlayerId());
        v.setPlayerInfoExist(me >= 0);
        if (me >= 0) {
            v.setRawPlayerScore(ranked.get(me).score);
            v.setDisplayPlayerScore(String.valueOf(ranked.get(me).score));
            v.setPlayerRank(me + 1);
            v.setDisplayRank(String.valueOf(me + 1));
            v.setPlayerScoreTag("");
        }
        ArrayList<LeaderboardVariantEntity> variants = new ArrayList<>();
        variants.add(v);
        return new LeaderboardEntity(b.id, b.name, toastIcon, b.largerIsBetter ? 1 : 0, variants, new GameEntity(game));
    }

    /** Answers an unknown game with WRONG_GAME, an unknown leaderboard with NOT_FOUND, and gives null then. */
    private Board board(IBazinamaServiceCallback callback, String id, String key, String gameId) throws RemoteException {
        if (!isGame(callback, key, gameId)) {
            return null;
        }
        Board b = boards.get(id);
        if (b == null) {
            answer(callback, NOT_FOUND, new Intent());
        }
        return b;
    }

    private boolean isGame(IBazinamaServiceCallback callback, String key, String gameId) throws RemoteException {
        boolean ok = appKey.equals(key) && appId.equals(gameId);
        if (!ok) {
            answer(callback, WRONG_GAME, new Intent());
        }
        return ok;
    }

    private static PlayerEntity newPlayer(String id, String name) {
        PlayerEntity p = new PlayerEntity();
        p.setPlayerId(id);
        p.setDisplayName(name);
        p.setIconImageUri("");
        p.setHiResImage("");
        p.setTitle("");
        return p;
    }

    /** The store's sign-in screen, which the SDK opens. */
    private static Intent loginIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/login")).setPackage(Constants.pkg);
    }

    /** The holder crosses a Parcel, as it would between processes, so the SDK gets copies. */
    private static void answer(IBazinamaServiceCallback callback, int code, Intent intent) throws RemoteException {
        DataHolder holder = new DataHolder();
        holder.setStatusCode(code);
        holder.setIntent(intent);
        Parcel parcel = Parcel.obtain();
        try {
            holder.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            holder = DataHolder.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
        if (callback != null) {
            callback.handleResponse(holder);
        }
    }
}
