/*
 * Presents a local file as an OpenFiler. Each write replaces the whole file and each read loads
 * the whole file as one String, through stream helpers that handle opening and closing. No change
 * notifications are sent, so a listener set here is stored but never called.
 */
package com.prilaren.prilaren.data.dbio;

import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalOpenFiler extends OpenFiler {
    File mFile;

    public LocalOpenFiler(File file) {
        mFile = file;
    }

    @Override
    public String getPath() {
        return mFile.getAbsolutePath();
    }

    @Override
    public void writeString(final String s) throws IOException {
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                // FileOutputStream without append truncates the file, so each write replaces the
                // whole previous content.
                return new FileOutputStream(mFile);
            }

            @Override
            public void run(OutputStream out) throws IOException {
                out.write(s.getBytes());
            }
        }.execute();
    }

    @Override
    public String readString() throws IOException {
        // run stores the text with setReturn, and toString turns the value from executeWithReturn
        // back into a String.
        return new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                return new FileInputStream(mFile);
            }

            @Override
            public void run(InputStream in) throws IOException {
                setReturn(InputStreamHelper.readString(in));
            }
        }.executeWithReturn().toString();

    }

    @Override
    public void close() {
        // No handle stays open between reads and writes, so close only clears the listener.
        setListener(null);
    }


}
