/*
 * Template for writing to a stream. A subclass supplies createStream and run, and execute calls
 * them in that order. It logs any IOException and rethrows it with the getErrorMessage text, and
 * it closes the stream whether or not the write succeeded. The static writeToFile helpers are
 * anonymous subclasses built on this sequence.
 */
package com.prilaren.prilaren.data;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class OutputStreamHelper {

    public abstract OutputStream createStream() throws IOException;

    public abstract void run(OutputStream out) throws IOException;

    public String getErrorMessage(IOException e) {
        return "Error " + e.getMessage();
    }

    public void execute() throws IOException {
        OutputStream out = null;
        try {
            out = createStream();
            run(out);
        } catch (IOException e) {
            // The new exception carries only the formatted message, and the original stack trace
            // appears only in the log.
            Log.e(getClass().getName(), getErrorMessage(e), e);
            throw new IOException(getErrorMessage(e));
        } finally {
            // out is still null when createStream failed, so there is nothing to close. Errors
            // from close are ignored so they do not replace the result of the write.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * For callers that cannot declare IOException, failures come back as an unchecked
     * RuntimeException wrapping the IOException.
     */
    public void executeNoExceptions() {
        try {
            execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void writeToFile(final File f, final byte[] bytes) throws IOException {
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                return new FileOutputStream(f);
            }

            @Override
            public void run(OutputStream out) throws IOException {
                out.write(bytes);
            }
        }.execute();
    }

    public static void writeToFile(File f, String s) throws IOException {
        // getBytes() encodes with the platform default charset.
        writeToFile(f, s.getBytes());
    }
}
