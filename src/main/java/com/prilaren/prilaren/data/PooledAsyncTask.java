package com.prilaren.prilaren.data;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Works like AsyncTask, but every task runs its background step on one shared pool of threads, so
 * many small loads (card images, prices, downloads) go on side by side. onPreExecute, progress and
 * the result are delivered on the main thread.
 */
public abstract class PooledAsyncTask<Params, Progress, Result> {
    public enum Status { PENDING, RUNNING, FINISHED }

    private static ExecutorService sPool;
    private static Handler sHandler;

    private volatile Status mStatus = Status.PENDING;
    private volatile boolean mCancelled;

    /**
     * Creates the shared pool and the main thread handler on first use; later calls keep them.
     */
    public static synchronized void init() {
        if (sPool == null) {
            sPool = Executors.newFixedThreadPool(4);
            sHandler = new Handler(Looper.getMainLooper());
        }
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mCancelled;
    }

    /**
     * A running background step sees isCancelled() and may stop early; the result then goes to
     * onCancelled instead of onPostExecute. Returns false if the task had already finished.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        return mStatus != Status.FINISHED;
    }

    /**
     * A task runs once; a second execute throws IllegalStateException.
     */
    @SafeVarargs
    public final PooledAsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (mStatus != Status.PENDING)
            throw new IllegalStateException("Task already executed");
        mStatus = Status.RUNNING;
        init();
        onPreExecute();
        sPool.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = mCancelled ? null : doInBackground(params);
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCancelled)
                            onCancelled(result);
                        else
                            onPostExecute(result);
                        mStatus = Status.FINISHED;
                    }
                });
            }
        });
        return this;
    }

    /**
     * Can be called from any thread; the values reach onProgressUpdate on the main thread unless
     * the task was cancelled.
     */
    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        init();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mCancelled)
                    onProgressUpdate(values);
            }
        });
    }
}
