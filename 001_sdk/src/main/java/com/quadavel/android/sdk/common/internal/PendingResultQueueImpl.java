package com.quadavel.android.sdk.common.internal;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.quadavel.android.sdk.common.api.PendingResult;
import com.quadavel.android.sdk.common.api.Result;
import com.quadavel.android.sdk.common.api.ResultCallback;
import com.quadavel.android.sdk.common.api.ResultImpl;
import com.quadavel.android.sdk.common.api.Status;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * @param <T> a Result
 * This class implements a queue to getting and setting Results
 */
public class PendingResultQueueImpl<T extends Result> extends PendingResult<T> {
    /**
     * Capacity 1, so at most one result waits here at a time.
     */
    BlockingQueue<T> queue;

    public PendingResultQueueImpl() {
        super();
        queue = new ArrayBlockingQueue<T>(1);
    }

    @NonNull
    @Override
    public T await(long time, @NonNull TimeUnit timeUnit) {
        try {
            // Taking the result removes it, so a later await or callback will not see it. On
            // timeout poll returns null. An interrupt yields an INTERNAL_ERROR result instead.
            return queue.poll(time, timeUnit);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return (T) new ResultImpl(Status.INTERNAL_ERROR);
    }

    /**
     * Puts a canceled result into the queue if no result is there yet
     */
    @Override
    public void cancel() {
        // A result that has already arrived is kept. CANCELED is stored only when nothing is
        // waiting.
        if (queue.isEmpty())
            queue.offer((T) new ResultImpl(Status.CANCELED));
    }

    /**
     * @param result a result
     */
    public void setResult(T result) {
        try {
            // An earlier result still in the queue (such as CANCELED) keeps its place, and this one
            // is dropped rather than blocking the delivering thread.
            queue.offer(result, 0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param resultCallback ResultCallback
     * @param time long
     * @param timeUnit TimeUnit
     */
    @Override
    public void setResultCallback(@NonNull final ResultCallback<? super T> resultCallback, final long time, final @NonNull TimeUnit timeUnit) {
        // The wait happens off the main thread, on the pool, so that one waiting callback does not
        // hold back another. onResult runs on the main thread and receives null on timeout or
        // interrupt.
        new AsyncTask<Object, Void, T>() {

            @Override
            protected T doInBackground(Object... params) {
                try {
                    return queue.poll(time, timeUnit);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(T result) {
                super.onPostExecute(result);
                resultCallback.onResult(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
