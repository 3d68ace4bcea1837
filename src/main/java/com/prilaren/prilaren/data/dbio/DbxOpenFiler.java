/*
 * Presents an open Dropbox file as an OpenFiler. Reads first update to the newest version. The
 * object registers itself as a DbxFile listener only while an OpenFiler listener is set, and it
 * forwards a change once a newer version is cached. close detaches the listener, closes the file
 * and drops the reference.
 */
package com.prilaren.prilaren.data.dbio;

import android.util.Log;

import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;

import java.io.IOException;

public class DbxOpenFiler extends OpenFiler implements DbxFile.Listener {

    DbxFile mFile;

    public DbxOpenFiler(DbxFile openFile) {
        mFile = openFile;
    }

    @Override
    public String getPath() {
        // Unlike DbxFilerItem, no slash follows '#', so FilerName yields the bare name as the
        // path.
        return "dropbox#" + mFile.getPath().getName();
    }

    @Override
    public void writeString(String s) throws IOException {
        mFile.writeString(s);
    }

    @Override
    public String readString() throws IOException {
        // update() moves the file to a newer version when one is available, so the read returns
        // the latest synced text.
        mFile.update();
        return mFile.readString();
    }

    @Override
    public void onFileChange(DbxFile dbxFile) {
        if (mListener != null) {
            try {
                // Notifies only when a newer version exists and is already cached, so a listener
                // that reads right away gets that version.
                if (dbxFile.getNewerStatus() != null && dbxFile.getNewerStatus().isCached) {
                    mListener.filerChanged(DbxOpenFiler.this);
                }
            } catch (DbxException e) {
                Log.e(getClass().getName(), "Error synchronzing DbxFile newer status");
            }
        }
    }

    @Override
    public void setListener(FilerListener listener) {
        super.setListener(listener);
        // The DbxFile listener is attached or removed along with the OpenFiler listener, so change
        // events arrive only while someone is listening.
        if (listener == null) {
            mFile.removeListener(this);
        } else {
            mFile.addListener(this);
        }
    }

    @Override
    public void close() {
        // The listener is removed before the file is closed, and mFile is set to null, so this
        // filer cannot be used after close.
        setListener(null);
        mFile.close();
        mFile = null;
    }

}
