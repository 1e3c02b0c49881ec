package com.quadavel.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.quadavel.android.sdk.common.ConnectionResult;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Result;
import com.quadavel.android.sdk.common.internal.ArioGameApiClientImpl;
import com.quadavel.android.store.StoreInstaller;
import com.quadavel.android.store.StoreStandIn;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * A game's side of the tests: the store stand-in installed, an activity, and a client made as a game
 * makes it, with one connection callback and one failure listener that record what they hear.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static final String APP_ID = "game-1";
    protected static final String APP_KEY = "key-1";

    protected StoreStandIn store;
    protected Activity activity;
    protected ArioGameApiClientImpl client;
    protected final List<Bundle> connected = new ArrayList<>();
    protected final List<ConnectionResult> failed = new ArrayList<>();

    @Before
    public void installStore() {
        store = StoreInstaller.install(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ArioGameApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();
        callbacks.add(connected::add);
        ArrayList<ArioGameApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<>();
        failedListeners.add(failed::add);
        client = new ArioGameApiClientImpl(callbacks, failedListeners, activity);
    }

    /** Connects the client and runs the main looper until a listener has heard the outcome. */
    protected void connect() {
        client.connect();
        idleUntil(() -> !connected.isEmpty() || !failed.isEmpty());
    }

    /** Runs the main looper (where the service binds and results are delivered) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the service bind and answer, then takes the result that the call returned. */
    protected static <R extends Result> R await(PendingResult<R> pending) {
        shadowOf(Looper.getMainLooper()).idle();
        return pending.await(5, TimeUnit.SECONDS);
    }
}
