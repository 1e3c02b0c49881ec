/*
 * A Result that also exposes an Intent, for outcomes carried as Intent data.
 */
package com.quadavel.android.sdk.common.data;

import android.content.Intent;

import com.quadavel.android.sdk.common.api.Result;

public interface DataHolderResult extends Result {
    Intent getIntent();
}
