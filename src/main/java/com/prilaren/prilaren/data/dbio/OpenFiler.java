/*
 * Base for an open file that reads and writes its whole contents as strings. An optional listener
 * can be told when the file changes, and each subclass decides whether and when to call it.
 */
package com.prilaren.prilaren.data.dbio;

import java.io.IOException;

public abstract class OpenFiler {

    protected FilerListener mListener;

    public void setListener(FilerListener listener) {
        mListener = listener;
    }

    public abstract String getPath();

    public abstract void writeString(String contents) throws IOException;

    public abstract String readString() throws IOException;

    public abstract void close();

    /**
     * The callback receives the filer that changed, so one listener can serve several open files.
     */
    public interface FilerListener {
        void filerChanged(OpenFiler filer);
    }

}
