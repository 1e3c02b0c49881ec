/*
 * Wraps an already-built platform Dialog in a framework DialogFragment so that the fragment
 * manager shows it. newInstance rejects a null dialog, clears the dialog's own cancel and dismiss
 * listeners, and stores the dialog with an optional cancel listener. onCreateDialog returns that
 * stored dialog, and onCancel forwards cancellation to the stored listener.
 */
package com.quadavel.android.sdk.common;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ErrorDialogFragment
  extends DialogFragment
{
  private Dialog mDialog = null;
  private DialogInterface.OnCancelListener cancelListener = null;
  
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // With no stored dialog, as on an instance made with the public constructor, the fragment
    // stops acting as a dialog, so showing it does not try to display null.
    if (mDialog == null) {
      setShowsDialog(false);
    }
    return mDialog;
  }
  
  public void onCancel(DialogInterface dialog)
  {
    if (cancelListener != null) {
      cancelListener.onCancel(dialog);
    }
  }
  
  public static ErrorDialogFragment newInstance(Dialog dialog)
  {
    return newInstance(dialog, null);
  }
  
  public static ErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener)
  {
    ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
    Dialog checkedDialog = SupportErrorDialogFragment.checkNotNull(dialog, "Cannot display null dialog");
    checkedDialog.setOnCancelListener(null);
    checkedDialog.setOnDismissListener(null);
    errorDialogFragment.mDialog = checkedDialog;
    if (cancelListener != null) {
      errorDialogFragment.cancelListener = cancelListener;
    }
    return errorDialogFragment;
  }
  
  @Override
  public void show(FragmentManager manager, String tag)
  {
    super.show(manager, tag);
  }
}
