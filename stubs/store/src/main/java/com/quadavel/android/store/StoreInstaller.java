/*
 * STAND-IN for the store app (package com.quadavel.android): installs StoreStandIn under
 * Robolectric in place of the real store.
 */
package com.quadavel.android.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.quadavel.android.sdk.Constants;

/**
 * Puts the store's package in the PackageManager and binds its five services to a
 * {@link StoreStandIn}. The SDK binds them when the main looper is idled.
 */
public final class StoreInstaller {
    private StoreInstaller() {
    }

    /** Installs a stand-in that knows the game (appId, appKey), and gives the app that game's meta-data. */
    public static StoreStandIn install(Application app, String appId, String appKey) {
        PackageInfo store = new PackageInfo();
        store.packageName = Constants.pkg;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = Constants.pkg;
        shadowOf(app.getPackageManager()).installPackage(store);
        setGameMetaData(app, appId, appKey);
        StoreStandIn standIn = new StoreStandIn(app, appId, appKey);
        bind(app, Constants.authentication_cls, standIn.auth);
        bind(app, Constants.achievement_cls, standIn.achievementService);
        bind(app, Constants.leaderboard_cls, standIn.leaderboardService);
        bind(app, Constants.save_service, standIn.saveService);
        bind(app, Constants.game_service, standIn.gameService);
        return standIn;
    }

    /** The game's manifest meta-data (the SDK's own manifest declares none); a null value reads as missing. */
    public static void setGameMetaData(Application app, String appId, String appKey) {
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString("com.quadavel.android.sdk.APP_ID", appId);
        info.metaData.putString("com.quadavel.android.sdk.KEY", appKey);
    }

    /** Binds the store's service cls to binder. */
    public static void bind(Application app, String cls, IBinder binder) {
        ComponentName cn = new ComponentName(Constants.pkg, cls);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn, binder);
    }
}
