/* Stand-in for the Dropbox Sync SDK: no account is ever linked here, so every file call fails. */
package com.dropbox.sync.android;

public class DbxFileStatus {
    public boolean isCached;
}
