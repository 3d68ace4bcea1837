/*
 * Storage back end for the root folder of the linked Dropbox account. Each call gets the
 * DbxFileSystem for the account linked at that moment, with no cached handle, so the calls follow
 * the current link. Listed entries keep that file system so they can delete themselves.
 */
package com.prilaren.prilaren.data.dbio;

import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileInfo;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;

import java.io.IOException;
import java.util.List;

public class DropboxFilerSystem extends FilerSystem {

    DbxAccountManager mAccountManager;

    public DropboxFilerSystem(DbxAccountManager accountManager) {
        mAccountManager = accountManager;
    }

    @Override
    public FilerItem[] listFiles() throws IOException {
        DbxFileSystem dbxFs = DbxFileSystem.forAccount(mAccountManager.getLinkedAccount());
        // Only the root folder is listed. Entries are wrapped as they come, without the
        // regular-file and hidden-name filtering done by the local listing.
        List<DbxFileInfo> infos = dbxFs.listFolder(DbxPath.ROOT);
        FilerItem[] ret = new FilerItem[infos.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new DbxFilerItem(dbxFs, infos.get(i));
        }
        return ret;
    }

    @Override
    public void createFile(String filename, String data) throws IOException {
        DbxFileSystem dbxFs = DbxFileSystem.forAccount(mAccountManager.getLinkedAccount());
        // The given file name is used directly as a Dropbox path, and the file is closed once the
        // data is written.
        DbxFile file = dbxFs.create(new DbxPath(filename));
        file.writeString(data);
        file.close();
    }
}
