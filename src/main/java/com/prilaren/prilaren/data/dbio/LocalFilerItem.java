/*
 * Wraps a java.io.File as a FilerItem, reporting its name, modification time and absolute path.
 */
package com.prilaren.prilaren.data.dbio;

import java.io.File;
import java.io.IOException;

class LocalFilerItem extends FilerItem {

    File mFile;

    LocalFilerItem(File file) {
        mFile = file;
    }

    @Override
    public String getName() {
        return mFile.getName();
    }

    @Override
    public long lastModified() {
        return mFile.lastModified();
    }

    @Override
    public String getFullPath() {
        return mFile.getAbsolutePath();
    }

    @Override
    public void delete() throws IOException {
        // File.delete() returns false instead of throwing, so a failed delete is turned into an
        // IOException.
        if (!mFile.delete()) {
            throw new IOException("Unable to delete " + mFile.getAbsolutePath());
        }
    }
}
