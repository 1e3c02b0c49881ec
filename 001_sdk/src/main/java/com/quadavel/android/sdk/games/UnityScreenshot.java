/*
 * Declares screenshot sharing: four getScreenshotIntent overloads take the image as a Bitmap or
 * raw bytes, with or without a description, and postScreenShot submits a Bitmap asynchronously and
 * reports a Status.
 */
package com.quadavel.android.sdk.games;

import android.content.Intent;
import android.graphics.Bitmap;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;

public interface UnityScreenshot {
    Intent getScreenshotIntent(ArioGameApiClient apiClient, Bitmap image, String title);

    Intent getScreenshotIntent(ArioGameApiClient apiClient, byte[] image, String title);

    Intent getScreenshotIntent(ArioGameApiClient apiClient, Bitmap image, String description, String title);

    Intent getScreenshotIntent(ArioGameApiClient apiClient, byte[] image, String description, String title);

    /**
     * Title comes before description here, the reverse of the four-argument getScreenshotIntent
     * overloads, so callers must order the two strings to match.
     */
    PendingResult<Status> postScreenShot(ArioGameApiClient apiClient, Bitmap image, String title, String description);
}
