/*
 * Prepares every test from the game's side and lets tests control how the store's services answer.
 * Setup installs the store through StoreInstaller and builds a client whose one callback and one
 * listener append to connected and failed. bindRemote hands StoreInstaller a Proxy IBinder for a
 * service class, with killService and answerOnBinderThread as two transact behaviours, and
 * refuseBind marks the component unbindable. Binding and result delivery need the main looper to
 * run, which idleUntil and await do.
 */
package com.quadavel.android.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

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

import java.lang.reflect.Proxy;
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
    /**
     * JUnit makes a new instance per test, so these lists start empty for each test.
     */
    protected final List<Bundle> connected = new ArrayList<>();
    protected final List<ConnectionResult> failed = new ArrayList<>();

    @Before
    public void installStore() {
        store = StoreInstaller.install(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ArioGameApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();
        // Each successful connection adds its Bundle here, and a failure adds its ConnectionResult
        // to failed.
        callbacks.add(connected::add);
        ArrayList<ArioGameApiClient.OnConnectionFailedListener> failedListeners = new ArrayList<>();
        failedListeners.add(failed::add);
        client = new ArioGameApiClientImpl(callbacks, failedListeners, activity);
    }

    /** Connects the client and runs the main looper until a listener has heard the outcome. */
    protected void connect() {
        client.connect();
        // Stops after idleUntil's five seconds even if neither list has filled, so callers must
        // still check them.
        idleUntil(() -> !connected.isEmpty() || !failed.isEmpty());
    }

    /** The store's service cls binds, but its process has died: every call on it throws. */
    protected static void killService(String cls) {
        bindRemote(cls, args -> {
            // DeadObjectException is a RemoteException, so SDK code catching RemoteException takes
            // this path.
            throw new DeadObjectException();
        });
    }

    /** The store's service cls answers through a Parcel, on a thread of its own as a binder thread would. */
    protected static void answerOnBinderThread(String cls, IBinder service) {
        bindRemote(cls, args -> {
            Thread binderThread = new Thread(() -> {
                try {
                    // transact's arguments arrive as code, data, reply and flags, in that order.
                    service.transact((int) args[0], (Parcel) args[1], (Parcel) args[2], (int) args[3]);
                } catch (RemoteException e) {
                    throw new AssertionError(e);
                }
            });
            binderThread.start();
            // Joining keeps the call blocking, as a synchronous transact is, while the service
            // code still runs off the calling thread.
            binderThread.join();
            return true;
        });
    }

    private interface Transact {
        Object run(Object[] args) throws Exception;
    }

    private static void bindRemote(String cls, Transact transact) {
        // transact goes to the given behaviour; other boolean methods such as pingBinder answer
        // false and the rest answer null. A null queryLocalInterface makes an AIDL
        // Stub.asInterface wrap the binder in its Proxy, so every SDK call becomes a transact
        // here.
        IBinder remote = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class<?>[]{IBinder.class},
                (proxy, method, args) -> method.getName().equals("transact") ? transact.run(args)
                        : method.getReturnType() == boolean.class ? (Object) false : null);
        StoreInstaller.bind(RuntimeEnvironment.getApplication(), cls, remote);
    }

    /** The store's service cls can't be bound, as when the store is too old to have it. */
    protected static void refuseBind(String cls) {
        // Constants.pkg is the package in which the SDK binds store services.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(Constants.pkg, cls));
    }

    /** Whether every service binding that the SDK made has been released. */
    protected static boolean allUnbound() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty();
    }

    /** Runs the main looper (where the service binds and results are delivered) until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        // Gives up after five seconds without failing, and sleeps 5 ms per round so other threads,
        // such as a binder thread, can progress.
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
        // One idle pass lets the bind and the service's answer run before await blocks for up to
        // five seconds.
        shadowOf(Looper.getMainLooper()).idle();
        return pending.await(5, TimeUnit.SECONDS);
    }
}
