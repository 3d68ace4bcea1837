/*
 * Opens files named by path strings on local or Dropbox storage and builds Dropbox account
 * managers and file systems from an Android context. openFiler parses the string with FilerName. A
 * "dropbox" protocol requires a linked account and opens the file, or creates it if missing. Any
 * other string is treated as a local path, and a missing local file is created empty first. In
 * both cases the caller gets an OpenFiler it can read straight away.
 */
package com.prilaren.prilaren.data.dbio;

import android.content.Context;

import com.prilaren.prilaren.data.OutputStreamHelper;
import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FilerManager {

    public static DbxAccountManager getAccountManager(Context context) {
        // The application context is passed instead of the caller's context, so the manager holds
        // no reference to an activity.
        return DbxAccountManager.getInstance(context.getApplicationContext(), "YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
    }

    public DropboxFilerSystem newDropboxFilerSystem(Context context) {
        return new DropboxFilerSystem(getAccountManager(context));
    }


    /**
     * Writing zero bytes creates a missing file, so the returned LocalOpenFiler can read it
     * without a FileNotFoundException. An existing file is left untouched.
     */
    OpenFiler openLocal(String path) throws IOException {
        final File f = new File(path);
        if (!f.exists()) {
            new OutputStreamHelper() {
                @Override
                public OutputStream createStream() throws IOException {
                    return new FileOutputStream(f);
                }

                @Override
                public void run(OutputStream out) throws IOException {
                    out.write(new byte[0]);
                }
            }.execute();
        }
        return new LocalOpenFiler(f);
    }

    public OpenFiler openFiler(Context context, String path) throws IOException {
        OpenFiler ret;
        FilerName fn = new FilerName(path);
        // Example: "dropbox#decks/a.txt" opens Dropbox path "decks/a.txt", while
        // "local#/sdcard/a.txt" and "/sdcard/a.txt" both open the local file "/sdcard/a.txt".
        if (fn.getProtocol().equals("dropbox")) {
            DbxAccountManager mgr = getAccountManager(context);
            // When no Dropbox account is linked, the method fails with an IOException instead of
            // opening anything.
            if (mgr.getLinkedAccount() == null) {
                throw new IOException("Dropbox account not linked.");
            } else {
                DbxFileSystem dbxFs = DbxFileSystem.forAccount(mgr.getLinkedAccount());
                DbxPath dbxPath = new DbxPath(fn.getPath());
                DbxFile file;
                // An existing file is opened and a missing one is created, so a new name produces
                // an empty Dropbox file.
                if (dbxFs.exists(dbxPath)) {
                    file = dbxFs.open(dbxPath);
                } else {
                    file = dbxFs.create(dbxPath);
                }
                ret = new DbxOpenFiler(file);
            }
        } else {
            ret = openLocal(fn.getPath());
        }
        return ret;
    }
}
