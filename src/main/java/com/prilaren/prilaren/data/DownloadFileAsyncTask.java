/*
 * Downloads one URL into a given file behind a cancelable horizontal progress dialog.
 * doInBackground streams into a temp file in the external cache dir and moves it over the target
 * only after the length check and the optional validator pass. The result is null on success, or
 * the Exception that stopped the download. onPreExecute shows the dialog, onProgressUpdate moves
 * its bar, and onPostExecute dismisses it and shows any error.
 */
package com.prilaren.prilaren.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.prilaren.prilaren.DeckedUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileAsyncTask extends PooledAsyncTask<String, Integer, Exception> {
    Context mCtx;
    File mOutputFile;
    String mMessage;
    /**
     * Stays null with the three-argument constructor, and then validation is skipped.
     */
    ValidateDownloadFile mValidator;

    ProgressDialog mProgressDialog;

    public DownloadFileAsyncTask(Context ctx, File outputFile, String message) {
        mCtx = ctx;
        mOutputFile = outputFile;
        mMessage = message;
    }

    public DownloadFileAsyncTask(Context ctx, ValidateDownloadFile val, File outputFile, String message) {
        mCtx = ctx;
        mOutputFile = outputFile;
        mMessage = message;
        mValidator = val;
    }

    @Override
    protected void onPreExecute() {
        ProgressDialog pd = new ProgressDialog(mCtx);
        pd.setMessage(mMessage);
        pd.setIndeterminate(false);
        pd.setMax(100);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setCancelable(true);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling the dialog requests cancellation. The read loop checks it before
                // writing each chunk.
                cancel(true);
            }
        });

        mProgressDialog = pd;
        mProgressDialog.show();
    }

    @Override
    protected Exception doInBackground(String... sUrl) {
        File tempFile = null;
        InputStream input = null;
        OutputStream output = null;
        Exception error = null;

        try {
            // Only the first URL argument is used.
            URL url = new URL(sUrl[0]);

            Log.i(getClass().getName(), "Downloading "+url);

            URLConnection connection = url.openConnection();
            // This connection is used only to read the reported length. The bytes come from the
            // separate url.openStream() request below.
            connection.connect();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();


            // download the file
            input = new BufferedInputStream(url.openStream());

            // The file goes in the cache first, so a failed or cancelled download never touches
            // the existing output file.
            tempFile = File.createTempFile("download", "tmp", mCtx.getExternalCacheDir());
            output = new FileOutputStream(tempFile);


            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow canceling with back button
                if (isCancelled()) {
                    error = new IOException("Cancelled");
                    // Returning inside the try still runs the finally block, which deletes the
                    // partial temp file and closes both streams.
                    return error;
                }

                total += count;

                // publishing the progress, when the length is known
                if (fileLength > 0)
                    publishProgress( (int)((total*100)/fileLength) );

                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            output = null;

            input.close();
            input = null;

            // Detects a short download by comparing against the reported Content-Length, if any.
            if (fileLength != -1 && total != fileLength) {
                error = new Exception("File length did not match");
                return error;
            }

            if (mValidator != null) {
                Log.i(getClass().getName(), "Validating file "+tempFile.getName());

                if (!mValidator.validateFile(tempFile)) {
                    error = new Exception("File validation failed");
                    return error;
                }
            }

            // The old file is removed first, because renameTo onto an existing target is
            // platform-dependent.
            mOutputFile.delete();

            if (!tempFile.renameTo(mOutputFile)) {
                // Thrown into the catch below. The finally block then deletes the temp file.
                throw new IOException("Unable to rename "+tempFile+" to "+mOutputFile);
            }

        } catch (Exception e) {
            Log.e(getClass().getName(), "Error downloading file", e);
            error = e;
        } finally {
            if (tempFile != null) {
                // After a successful rename, the temp path no longer exists, so this delete has no
                // effect.
                tempFile.delete();
            }
            IoUtils.close(input);
            IoUtils.close(output);
        }

        return error;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // Only the latest percentage is applied.
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(Exception ex) {
        super.onPostExecute(ex);
        mProgressDialog.dismiss();

        if (ex != null) {
            // Errors are shown to the user here and are not passed on to the caller.
            DeckedUtils.showError(mCtx, "Error downloading file", ex);
        }
    }
}
