package com.quadavel.android.sdk.games;

import android.content.Intent;
import android.graphics.Bitmap;

import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Status;

/**
 * Screenshot calls build an intent for a bitmap, optionally with a body, or post it and
 * return a Status.
 */
public interface Screenshot {

    Intent getScreenshotIntent(ArioGameApiClient apiClient, Bitmap bitmap);

    Intent getScreenshotIntent(ArioGameApiClient apiClient, Bitmap bitmap, String body);

    PendingResult<Status> postScreenShot(ArioGameApiClient apiClient, Bitmap bitmap, String body);
}
