/*
 * Static bitmap and link helpers that share no state: one crops an image to a circle, the other
 * puts a scheme in front of a link.
 */
package com.quadavel.android.sdk.UI;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class Utils {

    /**
     * A copy of the bitmap clipped to the largest circle centred in it.
     */
    public static Bitmap getClip(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The circle is drawn first as an opaque mask. For a 200 by 100 bitmap it is centred at
        // (100, 50) with radius 50.
        canvas.drawCircle(bitmap.getWidth() / 2f, bitmap.getHeight() / 2f,
                Math.min(bitmap.getWidth(), bitmap.getHeight()) / 2f, paint);
        // SRC_IN keeps the bitmap's pixels only where the mask was drawn, so the corners stay
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * The link as given when it has a scheme, else with "http://" in front.
     */
    public static String getHttpLink(String url) {
        // Any value that contains "://" passes through unchanged. A null url throws
        // NullPointerException in contains.
        return url.contains("://") ? url : "http://" + url;
    }
}
