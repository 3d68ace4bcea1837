/* Stand-in for the Dropbox Sync SDK: no account is ever linked here, so every file call fails. */
package com.dropbox.sync.android;

import java.util.List;

public class DbxFileSystem {
    private DbxFileSystem() {
    }

    /**
     * Always throws: there is no linked account to open a file system for.
     */
    public static DbxFileSystem forAccount(DbxAccount account) throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public List<DbxFileInfo> listFolder(DbxPath path) throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public boolean exists(DbxPath path) throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public DbxFile open(DbxPath path) throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public DbxFile create(DbxPath path) throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }

    public void delete(DbxPath path) throws DbxException {
        throw new DbxException("Dropbox account not linked.");
    }
}
