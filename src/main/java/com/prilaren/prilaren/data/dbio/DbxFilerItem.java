/*
 * Adapts a Dropbox file entry to FilerItem. It reads the name and modification time from the
 * DbxFileInfo and deletes through the file system the entry was listed from.
 */
package com.prilaren.prilaren.data.dbio;

import com.dropbox.sync.android.DbxFileInfo;
import com.dropbox.sync.android.DbxFileSystem;

import java.io.IOException;

class DbxFilerItem extends FilerItem {

    DbxFileInfo mInfo;
    DbxFileSystem mFs;

    DbxFilerItem(DbxFileSystem fs, DbxFileInfo info) {
        mInfo = info;
        mFs = fs;
    }

    @Override
    public String getName() {
        return mInfo.path.getName();
    }

    @Override
    public long lastModified() {
        return mInfo.modifiedTime.getTime();
    }

    @Override
    public String getFullPath() {
        // Built from the name only, with a slash after '#'. FilerName parses "dropbox#/deck.txt"
        // back to the Dropbox path "/deck.txt".
        return "dropbox#/" + mInfo.path.getName();
    }

    @Override
    public void delete() throws IOException {
        mFs.delete(mInfo.path);
    }
}
