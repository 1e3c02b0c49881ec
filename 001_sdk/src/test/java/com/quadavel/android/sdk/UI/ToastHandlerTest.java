/*
 * Checks that custom toasts are added as AchievementToast views, into the activity's content frame
 * or into a UnityPlayer when the layout holds one, and that all of them are removed three seconds
 * after they are shown. It also checks that show() posts a framework Toast. Every call only posts
 * work, so each test idles the main looper before it looks at the views. A generated 6×4 PNG shows
 * that an icon loaded from a file path reaches the toast's ImageView.
 */
package com.quadavel.android.sdk.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToastHandlerTest {
    /**
     * A path that does not lead to a readable image, so toasts given it, with or without a scheme
     * prefix, show no icon.
     */
    private static final String UNREADABLE = "icons.invalid/a.png";
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() {
        // Runs AsyncTask work directly on the calling thread, so icon loading finishes within the
        // looper idles instead of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // android.R.id.content is the frame that toasts join when no UnityPlayer is present, so
        // its child count equals the number of toasts showing.
        content = activity.findViewById(android.R.id.content);
    }

    /** Without an icon each toast shows once, with one it carries it; all hide after 3 s. */
    @Test
    public void customToastsShowOnceAndHide() throws Exception {
        File png = icon();
        ToastHandler.showCustomToast(activity, "First", UNREADABLE);
        ToastHandler.showCustomToastPrime(activity, "Second", "http://" + UNREADABLE);
        ToastHandler.showCustomToast(activity, "Third", "file://" + png.getPath());
        // Nothing is added until the posted work runs, so the child count is read only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, content.getChildCount());
        String[] texts = {"First", "Second", "Third"};
        for (int i = 0; i < 3; i++) {
            // Each toast is laid out with the ImageView as child 0 and the TextView as child 1.
            AchievementToast toast = (AchievementToast) content.getChildAt(i);
            assertEquals(texts[i], ((TextView) toast.getChildAt(1)).getText().toString());
            BitmapDrawable icon = (BitmapDrawable) ((ImageView) toast.getChildAt(0)).getDrawable();
            // Only the third toast (i == 2) names the real PNG, so its bitmap width is 6, as
            // written by icon(). The other two have no drawable, which maps to -1.
            assertEquals(i == 2 ? 6 : -1, icon == null ? -1 : icon.getBitmap().getWidth());
        }
        // At 2999 ms all three toasts remain, and one more millisecond removes them all, so the
        // hide delay is exactly 3000 ms from when they were shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(3, content.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(0, content.getChildCount());
    }

    /** In an activity that holds a UnityPlayer the toast goes inside the player, with or without its icon. */
    @Test
    public void customToastGoesIntoTheUnityPlayer() throws Exception {
        // The player is the second child of a nested layout, so the toast code has to search the
        // hierarchy for it rather than take the first view.
        LinearLayout root = new LinearLayout(activity);
        root.addView(new TextView(activity));
        UnityPlayer player = new UnityPlayer(activity);
        root.addView(player);
        activity.setContentView(root);
        ToastHandler.showCustomToast(activity, "Unity", UNREADABLE);
        ToastHandler.showCustomToast(activity, "Icon", "file://" + icon().getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // Content keeps only the root layout, which proves the toasts went into the player instead
        // of the content frame.
        assertEquals(1, content.getChildCount());
        assertEquals(2, player.getChildCount());
        AchievementToast toast = (AchievementToast) player.getChildAt(0);
        assertEquals("Unity", ((TextView) toast.getChildAt(1)).getText().toString());
        assertNull(((ImageView) toast.getChildAt(0)).getDrawable());
        assertEquals("Icon", ((TextView) ((AchievementToast) player.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    /**
     * Writes a 6×4 ARGB bitmap as a PNG to a temp file. Its width of 6 is what the icon check
     * expects.
     */
    private static File icon() throws Exception {
        File png = File.createTempFile("icon", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** show() posts a framework toast with the text and duration. */
    @Test
    public void showPostsAFrameworkToast() {
        ToastHandler.show(activity, "Hello", Toast.LENGTH_LONG);
        // show() only posts the toast, so nothing is counted until the main looper idles.
        assertEquals(0, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
