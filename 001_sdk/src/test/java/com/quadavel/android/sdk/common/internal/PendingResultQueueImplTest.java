/*
 * Exercises PendingResultQueueImpl, which hands a result from the thread that sets it to whoever
 * takes it, either by a blocking await or by a registered callback. Each test builds its own
 * queue, so no state is shared between tests. The tests fix three rules. A taken result is gone,
 * so a later timed await gives null. Cancel yields CANCELED only when nothing is waiting.
 * Callbacks run on the main looper, and a timed callback gets null when nothing arrives in time.
 */
package com.quadavel.android.sdk.common.internal;

import static com.quadavel.android.sdk.GameTestBase.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.quadavel.android.sdk.common.api.Result;
import com.quadavel.android.sdk.common.api.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PendingResultQueueImplTest {

    /** Await waits for the result set from another thread; once taken, a short await gives null. */
    @Test
    public void awaitTakesResultThenTimesOut() {
        PendingResultQueueImpl<Status> queue = new PendingResultQueueImpl<>();
        Status status = new Status(3);
        // Delivering from another thread shows that await blocks until the value arrives instead
        // of only reading a value already there; the 5 seconds is only an upper bound.
        new Thread(() -> queue.setResult(status)).start();
        assertSame(status, queue.await(5, TimeUnit.SECONDS));
        // The first await removed the result, so this short wait finds nothing and returns null
        // rather than the same status again.
        assertNull(queue.await(10, TimeUnit.MILLISECONDS));
    }

    /** Cancel gives CANCELED only when no result waits; a result that comes after a cancel is dropped. */
    @Test
    public void cancelOnlyWhenNothingWaits() throws InterruptedException {
        PendingResultQueueImpl<Result> queue = new PendingResultQueueImpl<>();
        // With nothing queued, this cancel leaves CANCELED for the next await.
        queue.cancel();
        Thread delivering = new Thread(() -> queue.setResult(new Status(0)));
        delivering.start();
        // Joining and then asserting that the thread has ended shows that setResult after a cancel
        // returns without blocking, even though its value is dropped.
        delivering.join(5000);
        assertFalse(delivering.isAlive());
        // The await sees CANCELED, not the Status(0) delivered after the cancel.
        assertEquals(Status.CANCELED.getStatusCode(), queue.await().getStatus().getStatusCode());
        Status status = new Status(3);
        queue.setResult(status);
        // A result already waits here, so this cancel changes nothing and await still returns the
        // delivered status.
        queue.cancel();
        assertSame(status, queue.await());
    }

    /** SetResultCallback delivers the result, or null after its time-out, on the main looper. */
    @Test
    public void callbackDeliversOnMainLooper() {
        PendingResultQueueImpl<Status> queue = new PendingResultQueueImpl<>();
        List<Status> got = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        queue.setResultCallback(r -> {
            got.add(r);
            threads.add(Thread.currentThread());
        });
        Status status = new Status(3);
        queue.setResult(status);
        // The callback is posted to the main looper, so the looper has to be driven until the
        // callback has run.
        idleUntil(() -> got.size() >= 1);
        // registered once the result is taken, so the two waits do not race for it on the pool
        queue.setResultCallback(got::add, 10, TimeUnit.MILLISECONDS);
        idleUntil(() -> got.size() >= 2);
        assertSame(status, got.get(0));
        // No second result was set, so the 10 ms time-out expires and the callback receives null.
        assertNull(got.get(1));
        // Only the first callback records its thread; it must be the main looper's thread.
        assertSame(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
