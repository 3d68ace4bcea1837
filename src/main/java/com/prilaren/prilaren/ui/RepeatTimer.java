/*
 * Runs a callback every mDelay seconds on the thread that called startTimer: a pool thread posts
 * the callback to a Handler that was created on that thread.
 */
package com.prilaren.prilaren.ui;

import android.os.Handler;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RepeatTimer {
    ScheduledThreadPoolExecutor mTimerPool;
    ScheduledFuture mFuture;
    int mDelay = 1;
    Runnable mCallback;

    public RepeatTimer(int delay, Runnable callback) {
        mDelay = delay;
        mCallback = callback;
    }

    /**
     * Does nothing while a run is already scheduled. new Handler() binds to the calling thread's
     * Looper, so this needs a thread that has one, such as the main thread.
     */
    public void startTimer() {
        if (mFuture != null)
            return;

        final Handler handler = new Handler();
        mTimerPool = new ScheduledThreadPoolExecutor(2);

        // The first post comes one delay after the start, and each later post comes one delay
        // after the previous run finishes.
        mFuture = mTimerPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                handler.post(mCallback);
            }
        }, mDelay, mDelay, TimeUnit.SECONDS);
    }

    public void stopTimer() {
        if (mFuture == null)
            return;

        mFuture.cancel(true);
        mFuture = null;
        // Its threads end; startTimer makes a new pool.
        mTimerPool.shutdown();
    }
}
