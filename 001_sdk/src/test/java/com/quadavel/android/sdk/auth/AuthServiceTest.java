/*
 * Runs AuthService login and logout, and the client's auth calls, against the store fields set up
 * by GameTestBase. A refused login opens the intent the service returns; an accepted one signs in
 * and starts the welcome toast. When the authentication service cannot be bound, every call
 * reports INTERNAL_ERROR.
 */
package com.quadavel.android.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quadavel.android.sdk.Constants;
import com.quadavel.android.sdk.GameTestBase;
import com.quadavel.android.sdk.common.api.Status;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AuthServiceTest extends GameTestBase {

    /** Login opens the intent the service answers with (any code but 200); logout signs out. */
    @Test
    public void loginOpensServiceIntentAndLogoutSignsOut() {
        AuthService auth = new AuthService();
        // refuseLogin(5) makes the service answer login with a non-zero code, so no sign-in
        // happens and the answer's intent is started instead.
        store.setPlayer("p7", "Sara").refuseLogin(5);
        auth.login(client);
        // The login answer arrives asynchronously, so the looper is idled until some activity has
        // been started.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent refused = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://store.example/login", refused.getDataString());
        assertFalse(store.isSignedIn());

        // With a refusal code of 0 the login succeeds, and the welcome text reaches the started
        // activity's TOAST_TEXT extra.
        store.refuseLogin(0);
        auth.login(client);
        idleUntil(store::isSignedIn);
        assertEquals("Welcome Sara",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Constants.TOAST_TEXT));

        auth.logout(client);
        idleUntil(() -> !store.isSignedIn());
        assertFalse(store.isSignedIn());
    }

    /** isLogin, getPlayerData, clearDefaultAccountAndReconnect and connect when the auth service can't be bound: INTERNAL_ERROR, and the login dialog closes. */
    @Test
    public void serviceUnbindable() {
        // Refusing to bind the authentication class makes each call below fail before it reaches
        // the service.
        refuseBind(Constants.authentication_cls);
        assertEquals(Status.INTERNAL_ERROR, await(client.isLogin()));
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), await(client.getPlayerData()).getStatus().getStatusCode());
        assertEquals(Status.INTERNAL_ERROR, await(client.clearDefaultAccountAndReconnect()));
        connect();
        // connect() reports the same INTERNAL_ERROR code through the first recorded failure, and
        // the login dialog it opened is dismissed.
        assertEquals(Status.INTERNAL_ERROR.getStatusCode(), failed.get(0).getErrorCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
