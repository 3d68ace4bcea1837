package com.prilaren.prilaren.data;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Subclasses supply the stream and the read step. execute opens the stream, runs the step and
 * always closes the stream. The read step can hand back a value with setReturn.
 */
public abstract class InputStreamHelper {
    Object mReturn;

    public abstract InputStream createStream() throws IOException;

    public abstract void run(InputStream in) throws IOException;

    public void setReturn(Object ret) {
        mReturn = ret;
    }

    public String getErrorMessage(IOException e) {
        return "Error " + e.getMessage();
    }

    /**
     * The stream is closed even when run fails, and errors from close are ignored. An IOException
     * from either step is logged with its stack, then rethrown with only getErrorMessage's text.
     */
    public void execute() throws IOException {
        InputStream in = null;
        try {
            in = createStream();
            run(in);
        } catch (IOException e) {
            Log.e(getClass().getName(), getErrorMessage(e), e);
            throw new IOException(getErrorMessage(e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Runs execute and returns what the read step passed to setReturn.
     */
    public Object executeWithReturn() throws IOException {
        execute();
        return mReturn;
    }

    /**
     * For callers that cannot declare IOException.
     */
    public void executeNoExceptions() {
        try {
            execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the rest of the stream as UTF-8 text. The stream is left open.
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copyStream(in, out);
        return out.toString("UTF-8");
    }

    /**
     * Copies until the end of in. Neither stream is closed, so a zip stream can go on to its next
     * entry.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
    }
}
