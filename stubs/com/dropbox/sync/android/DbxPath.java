/* Stand-in for the Dropbox Sync SDK: no account is ever linked here, so every file call fails. */
package com.dropbox.sync.android;

public class DbxPath {
    public static final DbxPath ROOT = new DbxPath("/");
    private final String mPath;

    public DbxPath(String path) {
        mPath = path;
    }

    public String getName() {
        return mPath.substring(mPath.lastIndexOf('/') + 1);
    }
}
