/*
 * String constants for the SDK. AuthService.connectService combines pkg with authentication_cls to
 * name the remote service it binds. The other groups are short key strings; in the code shown,
 * only TOAST_TEXT and TOAST_ICON are read, from a login response. Changing a value changes what
 * this side sends or looks up, so both sides must stay in step.
 */
package com.quadavel.android.sdk;

public class Constants
{
    /**
     * Package half of every ComponentName built from these constants; it is paired with a *_cls or
     * *_service value, never used alone in the code shown.
     */
    public static final String pkg = "com.quadavel.android";
    /* service classes */
    public static final String authentication_cls = "com.quadavel.android.sdk.auth.AuthenticationService";
    public static final String leaderboard_cls = "com.quadavel.android.sdk.games.leaderboard.LeaderboardsService";
    public static final String loginservice_cls = "com.quadavel.android.sdk.games.auth.apiClient.LogInService";
    public static final String achievement_cls = "com.quadavel.android.sdk.games.achievement.ServiceAchievementAidl";
    public static final String save_service = "com.quadavel.android.sdk.games.save.SaveGameAidl";
    public static final String check_login_cls = "com.quadavel.android.sdk.tools.service.LoginCheckService";
    public static final String check_update_cls = "com.quadavel.android.sdk.tools.service.UpdateCheckService";
    public static final String game_service = "com.quadavel.android.sdk.games.GameService";
    /* actions */
    public static final String LEADERBOARD_ACTION_ONE = "com.quadavel.android.sdk.action.LEADERBOARD_ACTION_ONE";
    public static final String LEADERBOARD_ACTION_ALL = "com.quadavel.android.sdk.action.LEADERBOARD_ACTION_ALL";
    public static final String ACHIEVE_ACTION_GET_ALL = "com.quadavel.android.sdk.action.ACHIEVE_ACTION_GET_ALL";
    public static final String SCREENSHOT_ACTION = "com.quadavel.android.sdk.action.SCREEN_SHOT";
    /* toast params */
    public static final String TOAST_TEXT = "toast_text";
    public static final String TOAST_ICON = "toast_icon";
    /* achieve params */
    public static final String ACHIEVEMENT_ID = "id";
    public static final String ACHIEVEMENT_STATE = "state";
    public static final String ACHIEVEMENT_OBJECT = "ach";
    /* leaderboard params */
    public static final String GAME_ID = "game_id";
    public static final String LEADERBOARD_ID = "lead_id";
    public static final String LEADERBOARD_NAME = "lead_cat";
    public static final String LEADERBOARD_TIME_SPAN = "time_span";
    public static final String LEADERBOARD_COLLECTION = "collection";
    public static final String LEADERBOARD_OBJECT = "lead";
    public static final String LEADERBOARD_SCORE_OBJECT = "lead_score";
    /* other params */
    public static final String PLAYER_OBJECT = "player";
    public static final String GAME_OBJECT = "game";
    public static final String GAME_SCREENSHOT = "screenshot";
    public static final String GAME_POST_TITLE = "title";
    public static final String GAME_POST_BODY = "body";
    public static final String SNAPSHOT_OBJECT = "snapshot";
}
