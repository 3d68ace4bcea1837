/*
 * Shows a cancelable spinner while a subclass's dialogExecute runs on an AsyncTask, then hands the
 * outcome to dialogCompleted on the UI thread. The task is built in the constructor and started
 * from onStart with the stored param. onStop cancels it and dismisses the dialog. doInBackground
 * wraps either the result or the thrown exception in a RunResult. postExecute, reached only for a
 * task that was not cancelled, closes the spinner and then either shows an alert with the
 * exception message or calls dialogCompleted.
 */
package com.prilaren.prilaren.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

public abstract class AsyncProgressDialog extends ProgressDialog {
    AsyncTask<Object, Integer, RunResult> mAsyncTask;
    Object mParam;

    abstract public Object dialogExecute(Object param); // called in a background thread
    abstract public void dialogCompleted(Object result);    // called in UI thread after dialog closes

    public AsyncProgressDialog(Context ctx, String title, String message, Object param) {
        super(ctx);
        setProgressStyle(STYLE_SPINNER);
        setTitle(title);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(true);
        mAsyncTask = new AsyncTask<Object, Integer, RunResult>(){
            @Override
            protected RunResult doInBackground(Object... params) {
                RunResult ret = new RunResult();
                try {
                    // params[0] is the mParam given to execute in onStart; any Exception is caught
                    // and carried back in ret instead of ending the worker thread's run.
                    ret.result = dialogExecute(params[0]);
                } catch (Exception e) {
                    Log.e(getClass().getName(), "Exception in dialogExecute()", e);
                    ret.exception = e;
                }
                return ret;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                setProgress(values[0]);
            }

            @Override
            protected void onPostExecute(RunResult result) {
                // Once onStop has called cancel(true), isCancelled stays true, so a stopped dialog
                // never shows an alert or calls dialogCompleted.
                if (!this.isCancelled() && result != null) {
                    postExecute(result);
                }
            }
        };
        mParam = param;
    }

    static class RunResult {
        public Object result;
        public Exception exception;
    }

    void postExecute(RunResult result) {
        // The spinner is dismissed before either outcome is shown, so dialogCompleted runs with
        // the progress dialog already closed.
        dismiss();
        if (result.exception != null) {
            AlertDialog dlg = new AlertDialog.Builder (getContext()).create();
            dlg.setTitle("Exception");
            dlg.setMessage(result.exception.getMessage());
            dlg.show();
        } else {
            dialogCompleted(result.result);
        }
    }

    @Override
    public void onStart() {
        mAsyncTask.execute(mParam);
    }

    @Override
    protected void onStop() {
        // Passing true also interrupts a dialogExecute that is still running.
        mAsyncTask.cancel(true);
        dismiss();
    }


}
