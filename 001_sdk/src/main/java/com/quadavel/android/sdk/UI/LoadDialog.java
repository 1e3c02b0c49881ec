/*
 * Progress dialog made non-cancelable, so only a dismiss() call in code closes it.
 */
package com.quadavel.android.sdk.UI;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadDialog extends ProgressDialog {

    public LoadDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
