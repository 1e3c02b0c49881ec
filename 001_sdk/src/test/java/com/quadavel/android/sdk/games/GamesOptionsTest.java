/*
 * Builds Games.GamesOptions, turns them into a Bundle and reads it back by key string. It checks
 * that each builder setter lands under its own key and that options left unset take their
 * defaults.
 */
package com.quadavel.android.sdk.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.Gravity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamesOptionsTest {
    /**
     * Prefix shared by every option key in the bundle; each assertion appends the option name to
     * it.
     */
    private static final String KEY = "com.google.android.gms.games.key.";

    /** The values set reach the bundle; the one-argument popup setter recentres the gravity. */
    @Test
    public void builtOptionsCarryTheValuesSet() {
        Bundle set = Games.GamesOptions.builder().setShowConnectingPopup(false, Gravity.TOP)
                .setRequireGooglePlus(true).setSdkVariant(7).build().toBundle();
        assertFalse(set.getBoolean(KEY + "showConnectingPopup"));
        assertEquals(Gravity.TOP, set.getInt(KEY + "connectingPopupGravity"));
        assertTrue(set.getBoolean(KEY + "requireGooglePlus"));
        assertEquals(7, set.getInt(KEY + "sdkVariant"));
        // The fallback of true makes this pass only if isHeadless is stored as false, not merely
        // absent.
        assertFalse(set.getBoolean(KEY + "isHeadless", true));

        Bundle reset = Games.GamesOptions.builder().setShowConnectingPopup(true, Gravity.TOP)
                .setShowConnectingPopup(true).build().toBundle();
        assertTrue(reset.getBoolean(KEY + "showConnectingPopup"));
        assertEquals(Gravity.CENTER, reset.getInt(KEY + "connectingPopupGravity"));
        // Options not set here read their defaults: requireGooglePlus is stored as false, which
        // the fallback of true proves, and sdkVariant is 4368.
        assertFalse(reset.getBoolean(KEY + "requireGooglePlus", true));
        assertEquals(4368, reset.getInt(KEY + "sdkVariant"));
    }
}
