/*
 * A support-library dialog fragment that shows a ready-made Dialog given to newInstance and passes
 * cancellation to an optional listener. newInstance clears the dialog's own cancel and dismiss
 * listeners before storing it, so the fragment's onCancel is the path by which cancellation is
 * reported.
 */
package com.quadavel.android.sdk.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The support-library twin of ErrorDialogFragment.
 */
public class SupportErrorDialogFragment
  extends DialogFragment
{
  private Dialog mDialog = null;
  private DialogInterface.OnCancelListener cancelListener = null;
  
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // mDialog is set only by newInstance and is not restored with the fragment. When it is null,
    // the fragment turns off dialog showing instead of handing the framework a null dialog.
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
  
  public static SupportErrorDialogFragment newInstance(Dialog dialog, DialogInterface.OnCancelListener cancelListener)
  {
    SupportErrorDialogFragment errorDialogFragment = new SupportErrorDialogFragment();
    // A null dialog throws NullPointerException with this message before any field is set.
    Dialog checkedDialog = checkNotNull(dialog, "Cannot display null dialog");
    checkedDialog.setOnCancelListener(null);
    checkedDialog.setOnDismissListener(null);
    errorDialogFragment.mDialog = checkedDialog;
    errorDialogFragment.cancelListener = cancelListener;
    return errorDialogFragment;
  }
  
  /**
   * Returns reference, or throws NullPointerException with the message when it is null.
   */
  public static <T> T checkNotNull(T reference, Object message)
  {
    if (reference == null) {
      throw new NullPointerException(String.valueOf(message));
    }
    return reference;
  }
}
