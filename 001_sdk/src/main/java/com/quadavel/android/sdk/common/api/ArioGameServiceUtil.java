/*
 * Turns an error code into a themed AlertDialog using text from MessageError, then hosts it in the
 * support or framework dialog fragment, depending on what the activity supports. The dialog path
 * runs showErrorDialogFragment, then createErrorDialog, then showErrorDialogInActivity.
 * Notifications follow the same pattern with a ticker-string fallback and a fixed notification id.
 * Package checks and remote resource or context lookups each ask the PackageManager about one
 * fixed package name.
 */
package com.quadavel.android.sdk.common.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.TypedValue;

import com.quadavel.android.sdk.R;
import com.quadavel.android.sdk.common.ConnectionResult;
import com.quadavel.android.sdk.common.ErrorDialogFragment;
import com.quadavel.android.sdk.common.SupportErrorDialogFragment;
import com.quadavel.android.sdk.common.internal.MessageError;

/**
 * Static helpers that show error dialogs and notifications and check whether the package
 * "com.quadavel.android" is installed.
 */
public final class ArioGameServiceUtil
{
  @Deprecated
  public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode)
  {
    return getErrorDialog(errorCode, activity, requestCode, null);
  }
  
  @Deprecated
  public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener)
  {
    // No fragment is passed on this path, so the dialog is built only from the activity.
    return createErrorDialog(errorCode, activity, null, requestCode, cancelListener);
  }
  
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private static Dialog createErrorDialog(int errorCode, Activity activity, Fragment fragment, int requestCode, DialogInterface.OnCancelListener cancelListener)
  {
    // Code 0 counts as success, so no dialog is built, and showErrorDialogFragment then returns
    // false without showing anything.
    if (errorCode == 0) {
      return null;
    }
    AlertDialog.Builder builder = null;
    // On API 14 and above, the activity theme's alertDialogTheme is resolved. Only when its entry
    // name is exactly Theme.Dialog.Alert is the device-default light theme chosen; any other entry
    // leaves the builder null.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    {
      TypedValue typedValue = new TypedValue();
      activity.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, typedValue, true);
      String themeEntryName = activity.getResources().getResourceEntryName(typedValue.resourceId);
      if ("Theme.Dialog.Alert".equals(themeEntryName)) {
        builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
      }
    }
    // Fallback for older APIs or other themes: the single-argument builder uses the activity's own
    // theme.
    if (builder == null) {
      builder = new AlertDialog.Builder(activity);
    }
    // The app label is passed in so the formatted message can name this app.
    String appName = Utils.getAppLabel(activity);
    String errorMessage = MessageError.getMessageInFormat(activity, errorCode, appName);
    builder.setMessage(errorMessage);
    // The builder keeps no cancel listener unless one is given, so a cancel only closes the
    // dialog.
    if (cancelListener != null) {
      builder.setOnCancelListener(cancelListener);
    }
    String positiveButtonText = MessageError.getButtonText(activity, errorCode);
    // A null click listener still closes the dialog when the button is pressed. When MessageError
    // has no button text for the code, the dialog has no positive button.
    if (positiveButtonText != null) {
      builder.setPositiveButton(positiveButtonText, null);
    }
    String title = MessageError.getMessage(activity, errorCode);
    // The title is optional, and a null from MessageError leaves the dialog untitled.
    if (title != null) {
      builder.setTitle(title);
    }
    return builder.create();
  }
  
  @Deprecated
  public static boolean showErrorDialogFragment(int errorCode, Activity activity, int requestCode, DialogInterface.OnCancelListener cancelListener)
  {
    return showErrorDialogFragment(errorCode, activity, null, requestCode, cancelListener);
  }
  
  public static boolean showErrorDialogFragment(int errorCode, Activity activity, Fragment fragment, int requestCode, DialogInterface.OnCancelListener cancelListener)
  {
    // Returns false only when no dialog was built, which happens for code 0. Otherwise it returns
    // true once the fragment transaction has been requested, which happens before the dialog is
    // visible.
    Dialog dialog = createErrorDialog(errorCode, activity, fragment, requestCode, cancelListener);
    if (dialog == null) {
      return false;
    }
    // A fixed tag lets the fragment manager find this dialog fragment again by tag.
    showErrorDialogInActivity(activity, cancelListener, "GooglePlayServicesErrorDialog", dialog);
    return true;
  }
  
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public static void showErrorDialogInActivity(Activity activity, DialogInterface.OnCancelListener cancelListener, String fragmentTag, @NonNull Dialog dialog)
  {
    // The instanceof test needs the support FragmentActivity class at runtime. If the app lacks
    // it, the check throws NoClassDefFoundError, which is treated as a plain activity.
    boolean isSupportActivity;
    try
    {
      isSupportActivity = activity instanceof FragmentActivity;
    }
    catch (NoClassDefFoundError e)
    {
      isSupportActivity = false;
    }
    if (isSupportActivity)
    {
      // The support path uses the support fragment manager, with the same dialog and listener
      // wrapped in the support fragment class.
      FragmentManager fragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
      SupportErrorDialogFragment errorDialogFragment = SupportErrorDialogFragment.newInstance(dialog, cancelListener);
      errorDialogFragment.show(fragmentManager, fragmentTag);
    }
    else
    {
      // Framework fragments appeared in API 11, so an older non-support activity has no way to
      // host the dialog and this fails with a RuntimeException.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        throw new RuntimeException("This Activity does not support Fragments.");
      }
      android.app.FragmentManager fragmentManager = activity.getFragmentManager();
      ErrorDialogFragment errorDialogFragment = ErrorDialogFragment.newInstance(dialog, cancelListener);
      errorDialogFragment.show(fragmentManager, fragmentTag);
    }
  }
  
  @Deprecated
  public static void showErrorNotification(int errorCode, Context context) {}
  
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static void postErrorNotification(int errorCode, Context context)
  {
    // With no tag, the notification uses only the fixed id, so it replaces the previous untagged
    // notification.
    postTaggedErrorNotification(errorCode, context, null);
  }
  
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private static void postTaggedErrorNotification(int errorCode, Context context, String tag)
  {
    Resources resources = context.getResources();
    
    String appName = Utils.getAppLabel(context);
    
    // When MessageError has no title for the code, the ticker string is used as the title.
    String title = MessageError.getMessage(context, errorCode);
    if (title == null) {
      title = resources.getString(R.string.common_google_play_services_notification_ticker);
    }
    String message = MessageError.getMessageInFormat(context, errorCode, appName);
    Notification notification;
    // The big-text layout shows title and message joined by a space, at maximum priority, and is
    // removed when tapped. Notification.BigTextStyle needs API 16, so older versions throw
    // IllegalStateException here.
    if (MessageError.useBigTextNotification(context))
    {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        throw new IllegalStateException();
      }
      notification = new Notification.Builder(context).setPriority(Notification.PRIORITY_MAX).setAutoCancel(true).setStyle(new Notification.BigTextStyle().bigText(title + " " + message)).build();
    }
    else
    {
      String tickerTitle = resources.getString(R.string.common_google_play_services_notification_ticker);
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
      {
        Notification.Builder notificationBuilder = new Notification.Builder(context).setContentTitle(title).setContentText(message).setContentIntent(null).setTicker(tickerTitle).setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
          notificationBuilder.setLocalOnly(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
          notificationBuilder.setStyle(new Notification.BigTextStyle().bigText(message));
          notification = notificationBuilder.build();
        }
        else
        {
          notification = notificationBuilder.getNotification();
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
          notification.extras.putBoolean("android.support.localOnly", true);
        }
      }
      else
      {
        // From API 11 the notification is built through NotificationCompat, stamped with the
        // current time, and auto-cancelled on tap. It has no content intent, so a tap only
        // dismisses it.
        notification = new NotificationCompat.Builder(context).setTicker(tickerTitle).setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentIntent(null).setContentTitle(title).setContentText(message).build();
      }
    }
    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Both calls use the same fixed id. A new error replaces the earlier one with the same tag, or
    // the earlier untagged one, while notifications with different tags exist side by side.
    if (tag != null) {
      notificationManager.notify(tag, 10436, notification);
    } else {
      notificationManager.notify(10436, notification);
    }
  }
  
  @Deprecated
  public static boolean showErrorDialogFragment(int errorCode, Activity activity, int requestCode)
  {
    return showErrorDialogFragment(errorCode, activity, requestCode, null);
  }
  
  @Deprecated
  public static String getErrorString(int errorCode)
  {
    // The status string comes from ConnectionResult's mapping for the code.
    return ConnectionResult.getStatusString(errorCode);
  }
  
  @Deprecated
  public static int isArioGameServiceAvailable(Context context)
  {
    // Returns 0 when the package is installed and 1 when it is not.
    return Utils.isAriogameServiceAvailable(context);
  }
  
  public static boolean isArioGameServiceAvailableBoolean(Context context)
    throws PackageManager.NameNotFoundException
  {
    // Returns true or throws; a missing package never yields false.
    return Utils.isAriogameServiceAvailableBoolean(context);
  }
  
  @Deprecated
  public static Intent getErrorIntent(int errorCode)
  {
    return new Intent();
  }
  
  @Deprecated
  public static PendingIntent getErrorPendingIntent(int errorCode, Context context, int requestCode)
  {
    // Different request codes keep the pending intents apart. FLAG_IMMUTABLE (API 23) stops
    // whoever sends the intent from filling in its empty fields.
    return PendingIntent.getActivity(context, requestCode, new Intent(), PendingIntent.FLAG_IMMUTABLE);
  }
  
  @Deprecated
  public static boolean isUserRecoverableError(int errorCode)
  {
    return false;
  }
  
  private static class Utils
  {
    public static int isAriogameServiceAvailable(Context context)
    {
      try
      {
        // Flags 0 ask for no extra metadata. Only whether NameNotFoundException is thrown matters
        // here.
        context.getPackageManager().getApplicationInfo("com.quadavel.android", 0);
        return 0;
      }
      catch (PackageManager.NameNotFoundException e) {}
      return 1;
    }
    
    public static boolean isAriogameServiceAvailableBoolean(Context context)
      throws PackageManager.NameNotFoundException
    {
      try
      {
        context.getPackageManager().getApplicationInfo("com.quadavel.android", 0);
        return true;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        // Rethrows the same exception type with a readable message that ends with the original
        // exception's text.
        throw new PackageManager.NameNotFoundException("Ariogame service is missing on this device!\n\n" + e.toString());
      }
    }
    
    public static String getAppLabel(Context context)
    {
      // When ApplicationInfo.name is null or empty, the package name is the fallback. It is
      // replaced by the package manager's label if looking up this app's own info succeeds.
      String appName = context.getApplicationInfo().name;
      if (TextUtils.isEmpty(appName))
      {
        appName = context.getPackageName();
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try
        {
          applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
          // A failed lookup keeps the package name as the label, so the method never returns null
          // for a context that has a package name.
          applicationInfo = null;
        }
        if (applicationInfo != null) {
          appName = packageManager.getApplicationLabel(applicationInfo).toString();
        }
      }
      return appName;
    }
  }
  
  @Deprecated
  public static String getOpenSourceSoftwareLicenseInfo(Context context)
  {
    return "OpenSourceSoftwareLicenseInfo";
  }
  
  /**
   * Resources of the "com.quadavel.android" package, or null when it is not installed, so callers
   * must check for null.
   */
  public static Resources getRemoteResource(Context context)
  {
    try
    {
      return context.getPackageManager().getResourcesForApplication("com.quadavel.android");
    }
    catch (PackageManager.NameNotFoundException e) {}
    return null;
  }
  
  /**
   * Context of the "com.quadavel.android" package, or null when it is not installed.
   */
  public static Context getRemoteContext(Context context)
  {
    try
    {
      // CONTEXT_IGNORE_SECURITY asks the platform to load the context regardless of security
      // restrictions. Without CONTEXT_INCLUDE_CODE, only the package's resources and assets are
      // reachable, not its classes.
      return context.createPackageContext("com.quadavel.android", Context.CONTEXT_IGNORE_SECURITY);
    }
    catch (PackageManager.NameNotFoundException e) {}
    return null;
  }
}
