/* Stand-in for the Dropbox Sync SDK: no account is ever linked here, so every file call fails. */
package com.dropbox.sync.android;

import java.util.Date;

public class DbxFileInfo {
    public DbxPath path;
    public Date modifiedTime;
}
