/*
 * A DialogFragment version of the same progress pattern. It shows the title and message in the
 * progress_dialog layout while dialogExecute runs on an AsyncTask, then passes the outcome to
 * dialogCompleted on the UI thread. Title, message and param are kept from the constructor. The
 * view is inflated in onCreateView, and the task starts in the first onStart. A failure caught in
 * the background goes to DeckedUtils.showMessage instead of dialogCompleted.
 */
package com.prilaren.prilaren.ui;

import android.app.DialogFragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.R;

public abstract class AsyncProgressFragment extends DialogFragment {
    AsyncTask<Object, Integer, RunResult> mAsyncTask;
    Object mParam;
    String mTitle;
    String mMessage;

    abstract public Object dialogExecute(Object param); // called in a background thread

    abstract public void dialogCompleted(Object result);    // called in UI thread after dialog closes

    public AsyncProgressFragment(String title, String message, Object param) {
        mTitle = title;
        mMessage = message;
        mParam = param;
        mAsyncTask = new AsyncTask<Object, Integer, RunResult>(){
            @Override
            protected RunResult doInBackground(Object... params) {
                RunResult ret = new RunResult();
                try {
                    // params[0] is mParam from execute in onStart; exceptions are captured in ret
                    // so onPostExecute can report them.
                    ret.result = dialogExecute(params[0]);
                } catch (Exception e) {
                    Log.e(getClass().getName(), "Exception in dialogExecute()", e);
                    ret.exception = e;
                }
                return ret;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
            }

            @Override
            protected void onPostExecute(RunResult result) {
                // Only a task that finished without being cancelled closes the dialog and reports.
                if (!this.isCancelled() && result != null) {
                    postExecute(result);
                }
            }
        };
    }

    static class RunResult {
        public Object result;
        public Exception exception;
    }

    void postExecute(RunResult result) {
        // dismissAllowingStateLoss lets a result that arrives after the activity saved its state
        // close the dialog without the fragment commit throwing.
        dismissAllowingStateLoss();
        if (result.exception != null) {
            DeckedUtils.showMessage(getActivity(), result.exception.getMessage());
        } else {
            dialogCompleted(result.result);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.progress_dialog, null, false);
        TextView tv = (TextView) v.findViewById(R.id.alertTitle);
        tv.setText(mTitle);
        TextView tv1 = (TextView) v.findViewById(R.id.message);
        tv1.setText(mMessage);
        // The layout carries its own alertTitle view, so the dialog's built-in title bar is turned
        // off; the window feature must be requested before the dialog's content is set, which
        // onCreateView precedes.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // An AsyncTask instance can be executed only once, so a later start leaves it running.
        if (mAsyncTask.getStatus() == AsyncTask.Status.PENDING)
            mAsyncTask.execute(mParam);
    }

}
