/*
 * Storage back end over a single base directory. Listing returns only plain, non-hidden files
 * directly inside that directory, each wrapped as a LocalFilerItem. createFile writes a new file
 * there through OutputStreamHelper and refuses to replace a file that already exists.
 */
package com.prilaren.prilaren.data.dbio;

import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class LocalFilerSystem extends FilerSystem {

    File mBaseDir;

    public LocalFilerSystem(File baseDir) {
        mBaseDir = baseDir;
    }

    @Override
    public FilerItem[] listFiles() {
        File[] files = mBaseDir.listFiles();
        FilerItem[] ret;
        // File.listFiles() returns null when the directory is missing, is not a directory, or
        // cannot be read. In that case an empty array is returned.
        if (files == null) {
            ret = new FilerItem[0];
        } else {
            ArrayList<FilerItem> items = new ArrayList<FilerItem>();
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // Subdirectories are skipped, and so are names starting with '.'.
                if (file.isFile() && !file.getName().startsWith(".")) {
                    items.add(new LocalFilerItem(files[i]));
                }
            }
            ret = items.toArray(new FilerItem[items.size()]);
        }
        return ret;
    }

    @Override
    public void createFile(String filename, final String contents) throws IOException {
        final File f = new File(mBaseDir, filename);
        // An existing file is never overwritten. The name is checked first and an IOException is
        // thrown instead.
        if (f.exists()) {
            throw new IOException("File " + filename + " already exists");
        }
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                return new FileOutputStream(f);
            }

            @Override
            public void run(OutputStream out) throws IOException {
                // Null contents produce an empty file. Text is encoded with the platform default
                // charset.
                if (contents != null) {
                    out.write(contents.getBytes());
                }
            }
        }.execute();
    }
}
