package com.quadavel.android.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadavel.android.sdk.UI.AchievementToast;
import com.quadavel.android.store.StoreInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The host of the example: installs the store stand-in with the game's ids from the example's
 * manifest, launches the game's Activity, runs the main looper until the answers are in, and prints
 * what the Activity showed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void playsAgainstTheStoreStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reads the manifest meta-data; the two keys below hold the game's id and key.
        Bundle meta = app.getPackageManager()
                .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        StoreInstaller.install(app, meta.getString("com.quadavel.android.sdk.APP_ID"), meta.getString("com.quadavel.android.sdk.KEY"))
                .setPlayer("p-1", "Sara")
                .setToastIcon(icon())
                .addAchievement(ExampleGameActivity.ACHIEVEMENT, "First win", 1)
                .addLeaderboard(ExampleGameActivity.LEADERBOARD, "Best runs", true)
                .addScore(ExampleGameActivity.LEADERBOARD, "p-2", "Reza", 2000)
                .addScore(ExampleGameActivity.LEADERBOARD, "p-3", "Mina", 900);

        // setup takes the Activity through create, start and resume, so onCreate has already begun
        // connecting.
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        View content = game.findViewById(android.R.id.content);
        // The looper is idled by hand so that callbacks posted to the main thread run, and the
        // sleep gives work on other threads time to post. After ten seconds the loop gives up.
        long end = System.currentTimeMillis() + 10000;
        while (!shown(content).contains("Loaded back") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // If the deadline passed first, the checks below name the missing line.
        String shown = shown(content);
        System.out.print(shown);
        // The expected ranking puts the player's 1500 (SCORE, shown as Sara) between Reza's 2000
        // and Mina's 900.
        for (String line : new String[] {"toast: Welcome Sara", "toast: Achievement unlocked: First win",
                "Achievement first-win: statusCode 0", "1. Reza 2000\n  2. Sara 1500\n  3. Mina 900",
                "Loaded back: {\"level\":3,\"coins\":120}"}) {
            assertTrue("missing: " + line, shown.contains(line));
        }
    }

    /** An image file, for the icon that the store sends with its toasts. */
    private static String icon() throws Exception {
        // The temporary file is deleted when the JVM exits.
        File icon = File.createTempFile("icon", ".png");
        icon.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Given as a file URL string, the form setToastIcon takes here.
        return "file://" + icon.getAbsolutePath();
    }

    /** The text of every TextView on screen: the game's own, and the toasts that the SDK put there. */
    private static String shown(View v) {
        // A leaf gets the "toast: " prefix when its parent is an AchievementToast, matching
        // expected lines such as "toast: Welcome Sara".
        if (v instanceof TextView) {
            return (v.getParent() instanceof AchievementToast ? "toast: " : "") + ((TextView) v).getText();
        }
        StringBuilder text = new StringBuilder();
        // The condition also ends at once for views that are neither a TextView nor a ViewGroup,
        // which add no text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            text.append(shown(((ViewGroup) v).getChildAt(i)));
            // A newline follows each child's text unless it already ends with one; the game's own
            // text does, through show. For example, a toast "Welcome Sara" gains its newline here,
            // so the next child starts on its own line.
            if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
                text.append('\n');
            }
        }
        return text.toString();
    }
}
