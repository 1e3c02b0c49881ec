/*
 * A row holding an icon and a text that is added to a parent view group, pinned to its top centre,
 * and later removed by a delayed task on the main thread. The setters change the icon, text,
 * colours, offset and duration, and each returns the same object so calls can be chained. show
 * must come last, because it reads duration at that moment. show and hide both act on the parent
 * fixed at construction.
 */
package com.quadavel.android.sdk.UI;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An icon and a text shown on top of a parent view for a while, then removed.
 */
public class AchievementToast extends LinearLayout {

    private final ViewGroup parent;
    private final ImageView icon;
    private final TextView text;
    /**
     * Delay in milliseconds before hide runs. It stays 0 until setDuration is called, and then the
     * toast is removed on the next turn of the main loop.
     */
    private int duration;

    /**
     * The toast goes into the activity's content view; the context must be an Activity.
     */
    public AchievementToast(Context context) {
        // The activity's content frame becomes the parent. A context that is not an Activity fails
        // this cast with ClassCastException.
        this(context, (ViewGroup) ((Activity) context).findViewById(android.R.id.content));
    }

    public AchievementToast(Context context, ViewGroup parent) {
        super(context);
        this.parent = parent;
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(24, 16, 24, 16);
        icon = new ImageView(context);
        text = new TextView(context);
        text.setPadding(16, 0, 0, 0);
        // The icon is fixed at 96 by 96 pixels, while the text takes its natural size.
        addView(icon, new LayoutParams(96, 96));
        addView(text);
    }

    @SuppressWarnings("deprecation")
    public AchievementToast setBackgroundColor(Resources resources, int colorRes) {
        // The colour resource is resolved to an ARGB int with the theme-less getColor, then passed
        // to the View overload.
        setBackgroundColor(resources.getColor(colorRes));
        return this;
    }

    public AchievementToast setText(String text) {
        this.text.setText(text);
        return this;
    }

    @SuppressWarnings("deprecation")
    public AchievementToast setTextColor(Resources resources, int colorRes) {
        text.setTextColor(resources.getColor(colorRes));
        return this;
    }

    public AchievementToast setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
        return this;
    }

    public AchievementToast setDuration(int ms) {
        duration = ms;
        return this;
    }

    public AchievementToast setTranslationY(int y) {
        // Forwards to the float View.setTranslationY, so this overload can return this for
        // chaining instead of void.
        setTranslationY((float) y);
        return this;
    }

    /**
     * Adds the toast at the top centre of its parent and removes it after the duration.
     */
    public void show() {
        // The FrameLayout params match android.R.id.content, which is a FrameLayout. Calling show
        // again before hide throws IllegalStateException, because the view already has a parent.
        parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        // The handler is bound to the main looper, so hide runs on the UI thread duration
        // milliseconds after show.
        new Handler(getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hide();
            }
        }, duration);
    }

    public void hide() {
        // removeView does nothing for a view that is not a child, so a hide before show, or a
        // second hide, changes nothing.
        parent.removeView(this);
    }
}
