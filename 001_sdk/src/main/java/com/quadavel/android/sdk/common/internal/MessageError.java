/*
 * Picks string resources for the dialog and notification that report a connection error. Every
 * method checks only for code 1, so any other code, 0 included, takes the general branch. In that
 * branch the title and button are null and the message uses common_error_text. Callers must handle
 * those nulls.
 */
package com.quadavel.android.sdk.common.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quadavel.android.sdk.R;

/**
 * Texts of the error dialog and notification for a connection error code. Code 1 (the store app
 * is missing) has a title and a button; other codes have only the general message.
 */
public class MessageError {

    /**
     * The title for the code, or null when it has none.
     */
    public static String getMessage(Context context, int code) {
        return code == 1 ? context.getString(R.string.common_service_missing_title) : null;
    }

    /**
     * The message for the code, naming the app.
     */
    public static String getMessageInFormat(Context context, int code, String appName) {
        // appName fills the format argument of whichever string is chosen, for example the app's
        // label in the "service missing" text.
        return context.getString(code == 1 ? R.string.common_service_missing_text : R.string.common_error_text, appName);
    }

    /**
     * The button text for the code, or null when the dialog has no button.
     */
    public static String getButtonText(Context context, int code) {
        return code == 1 ? context.getString(R.string.common_service_missing_button) : null;
    }

    /**
     * True on a watch, where the notification shows title and message as one big text.
     */
    public static boolean useBigTextNotification(Context context) {
        // Checks the system feature flag for a watch, not the screen size.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WATCH);
    }
}
