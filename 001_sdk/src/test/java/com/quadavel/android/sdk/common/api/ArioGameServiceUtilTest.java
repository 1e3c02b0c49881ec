/*
 * Tests ArioGameServiceUtil against the presence of the store package. Before
 * StoreInstaller.install runs, availability is code 1 and the remote lookups return null; after
 * it, they succeed. For code 1 the error dialog carries the service-missing texts.
 * showErrorDialogFragment picks a framework or support fragment, tagged
 * "GooglePlayServicesErrorDialog", according to the activity's type.
 */
package com.quadavel.android.sdk.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.quadavel.android.sdk.R;
import com.quadavel.android.sdk.common.SupportErrorDialogFragment;
import com.quadavel.android.store.StoreInstaller;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ArioGameServiceUtilTest {

    /** Availability, remote resources and context, without and then with the store. */
    @Test
    public void availabilityFollowsTheStorePackage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With no store, the int check returns 1, which getErrorString later names
        // SERVICE_MISSING. The Boolean variant throws NameNotFoundException instead of returning
        // false.
        assertEquals(1, ArioGameServiceUtil.isArioGameServiceAvailable(app));
        try {
            ArioGameServiceUtil.isArioGameServiceAvailableBoolean(app);
            fail();
        } catch (PackageManager.NameNotFoundException e) {
            assertTrue(e.getMessage().startsWith("Ariogame service is missing on this device!"));
        }
        // The remote resources and context both depend on the store package, so both are null
        // while it is absent.
        assertNull(ArioGameServiceUtil.getRemoteResource(app));
        assertNull(ArioGameServiceUtil.getRemoteContext(app));

        // Installing the store package turns every check around: availability becomes 0, and the
        // remote context belongs to com.quadavel.android.
        StoreInstaller.install(RuntimeEnvironment.getApplication(), "game-1", "key-1");
        assertEquals(0, ArioGameServiceUtil.isArioGameServiceAvailable(app));
        assertTrue(ArioGameServiceUtil.isArioGameServiceAvailableBoolean(app));
        assertNotNull(ArioGameServiceUtil.getRemoteResource(app));
        assertEquals("com.quadavel.android", ArioGameServiceUtil.getRemoteContext(app).getPackageName());
        assertEquals("SERVICE_MISSING", ArioGameServiceUtil.getErrorString(1));
    }

    /** The error dialog's texts for code 1, none for code 0, shown through a framework fragment. */
    @Test
    public void errorDialogCarriesTheMissingStoreTexts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Code 0 means nothing to resolve: no dialog is built, and showErrorDialogFragment returns
        // false.
        assertNull(ArioGameServiceUtil.getErrorDialog(0, activity, 0));
        assertFalse(ArioGameServiceUtil.showErrorDialogFragment(0, activity, 0));

        AlertDialog dialog = (AlertDialog) ArioGameServiceUtil.getErrorDialog(1, activity, 0);
        dialog.show();
        String appName = activity.getPackageName();
        assertEquals(activity.getString(R.string.common_service_missing_title), shadowOf(dialog).getTitle());
        // The message is formatted with the app's package name as its argument.
        assertEquals(activity.getString(R.string.common_service_missing_text, appName), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.common_service_missing_button),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

        assertTrue(ArioGameServiceUtil.showErrorDialogFragment(1, activity, 0));
        // The fragment transaction runs on the main looper, so the fragment can be found by tag
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getFragmentManager()
                .findFragmentByTag("GooglePlayServicesErrorDialog");
        assertTrue(fragment.getDialog().isShowing());
        // The fragment shows the same AlertDialog that getErrorDialog builds, so the latest
        // AlertDialog is the fragment's own.
        assertSame(fragment.getDialog(), ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(activity.getString(R.string.common_service_missing_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** On a support FragmentActivity the dialog shows in a support fragment. */
    @Test
    public void errorDialogFragmentOnSupportActivity() {
        // A support FragmentActivity routes the dialog through its support fragment manager as a
        // SupportErrorDialogFragment, under the same tag.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        assertTrue(ArioGameServiceUtil.showErrorDialogFragment(1, activity, 0));
        shadowOf(Looper.getMainLooper()).idle();
        SupportErrorDialogFragment fragment = (SupportErrorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("GooglePlayServicesErrorDialog");
        assertTrue(fragment.getDialog().isShowing());
        assertEquals(activity.getString(R.string.common_service_missing_title),
                shadowOf((AlertDialog) fragment.getDialog()).getTitle());
    }
}
