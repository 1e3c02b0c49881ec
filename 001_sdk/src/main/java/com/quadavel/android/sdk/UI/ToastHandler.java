/*
 * Shows plain toasts and custom AchievementToast notices on the main thread. The custom variants
 * build a toast, download an icon bitmap on a background thread through the private DownloadImage
 * task, and then post to the main looper to show a toast. If the download works, they show a new
 * toast with the clipped icon; if it fails, they show the prepared toast without an icon.
 * showCustomToast also walks the activity's view tree to find a UnityPlayer view and attaches the
 * toast to that view instead of the content view.
 */
package com.quadavel.android.sdk.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.net.URL;

public class ToastHandler
{

    /**
     * Safe to call from any thread, because the Toast is created inside the posted runnable, which
     * runs on the context's main looper.
     */
    public static void show(final Context context, final String message, final int duration)
    {
        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run()
            {
                Toast.makeText(context, message, duration).show();
            }
        });

    }

    /**
     * Uses the single-argument AchievementToast constructor, so no parent view is chosen here,
     * unlike showCustomToast.
     */
    public static void showCustomToastPrime(final Context context, final String text, String url)
    {
        // The prepared toast, with click-to-hide, is shown only when the icon download fails; on
        // success a separate toast is built with the same settings plus an icon.
        final AchievementToast toast = new AchievementToast(context)
                .setBackgroundColor(context.getResources(), android.R.color.white)
                .setText(text)
                .setTextColor(context.getResources(), android.R.color.black)
                .setDuration(3000)
                .setTranslationY(100);
        final Handler handler = new Handler(context.getMainLooper());
        toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                toast.hide();
            }
        });
        // An anonymous subclass supplies both outcomes; DownloadImage.onPostExecute picks one by
        // checking the bitmap for null.
        DownloadImage task = new DownloadImage()
        {
            @Override
            void onLoadFailed()
            {
                Log.e("ToastHandler", "on load failed");
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        toast.show();
                    }
                });
            }

            @Override
            void onResourceReady(final Bitmap bitmap)
            {
                Log.e("ToastHandler", "on Resource ready");
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        new AchievementToast(context)
                                .setBackgroundColor(context.getResources(), android.R.color.white)
                                .setText(text)
                                .setTextColor(context.getResources(), android.R.color.black)
                                .setIcon(new BitmapDrawable(context.getResources(), Utils.getClip(bitmap)))
                                .setDuration(3000)
                                .setTranslationY(100)
                                .show();
                    }
                });
            }
        };
        // The download starts at once; Utils.getHttpLink's result becomes urls[0] in
        // doInBackground.
        task.execute(Utils.getHttpLink(url));

    }

    /**
     * The context must be an Activity, because of the cast below; any other Context throws
     * ClassCastException before anything is shown.
     */
    public static void showCustomToast(final Context context, final String text, String url)
    {
        // android.R.id.content is the frame that holds the activity's layout; it serves as the
        // search root and as the fallback parent.
        final ViewGroup contentView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        // A null result, when no UnityPlayer is found, sends the toast to the content view.
        UnityPlayer player = findUnityPlayerView(contentView);
        boolean isUnityActivity = (player != null);
        Log.e("ArioSdkShowToast", "is UnityActivity: " + isUnityActivity);
        // The two-argument constructor takes the parent view group chosen above, the UnityPlayer
        // if one was found, otherwise the content view.
        final AchievementToast toast = new AchievementToast(context, (isUnityActivity) ? (ViewGroup) player : contentView)
                .setBackgroundColor(context.getResources(), android.R.color.white)
                .setText(text)
                .setTextColor(context.getResources(), android.R.color.black)
                .setDuration(3000)
                .setTranslationY(100);
        final Handler handler = new Handler(context.getMainLooper());
        toast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                toast.hide();
            }
        });
        DownloadImage task = new DownloadImage()
        {
            @Override
            void onLoadFailed()
            {
                Log.e("ToastHandler", "on load failed");
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        toast.show();
                    }
                });
            }

            @Override
            void onResourceReady(final Bitmap bitmap)
            {
                Log.e("ToastHandler", "on Resource ready");
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        // Uses the same parent choice as the prepared toast, so the icon and
                        // no-icon paths attach to the same view group.
                        new AchievementToast(context, (isUnityActivity) ? (ViewGroup) player : contentView)
                                .setBackgroundColor(context.getResources(), android.R.color.white)
                                .setText(text)
                                .setTextColor(context.getResources(), android.R.color.black)
                                .setIcon(new BitmapDrawable(context.getResources(), Utils.getClip(bitmap)))
                                .setDuration(3000)
                                .setTranslationY(100)
                                .show();
                    }
                });
            }
        };
        // Like the Prime variant, this returns before the image arrives; the toast appears only
        // after the download finishes or fails.
        task.execute(Utils.getHttpLink(url));
    }

    /**
     * Depth-first search that returns the first UnityPlayer in child order, or null. Only
     * ViewGroup children are descended into, because plain views cannot contain one.
     */
    private static UnityPlayer findUnityPlayerView(ViewGroup v)
    {
        if (v instanceof UnityPlayer)
        {
            return (UnityPlayer) v;
        }
        for (int i = 0; i < v.getChildCount(); i++)
        {
            if (v.getChildAt(i) instanceof ViewGroup)
            {
                UnityPlayer found = findUnityPlayerView((ViewGroup) v.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * AsyncTask that loads one image: doInBackground runs off the main thread and onPostExecute
     * runs on the main thread, where it reports one of two abstract outcomes.
     */
    private static abstract class DownloadImage extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            String imageURL = urls[0];
            try {
                InputStream in = new URL(imageURL).openStream();
                // decodeStream returns null for data that is not an image, so undecodable content
                // also ends in onLoadFailed.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                Log.e("ToastHandler", "exception load image: " + e.toString());
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                onResourceReady(bitmap);
            } else {
                onLoadFailed();
            }
        }

        abstract void onLoadFailed();

        abstract void onResourceReady(Bitmap bitmap);
    }

}
