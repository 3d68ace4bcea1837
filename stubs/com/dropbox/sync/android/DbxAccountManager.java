/* Stand-in for the Dropbox Sync SDK: no account is ever linked here, so every file call fails. */
package com.dropbox.sync.android;

import android.content.Context;

public class DbxAccountManager {
    private static DbxAccountManager Instance;

    public static synchronized DbxAccountManager getInstance(Context ctx, String appKey, String appSecret) {
        if (Instance == null) {
            Instance = new DbxAccountManager();
        }
        return Instance;
    }

    /**
     * Always null: no account is linked.
     */
    public DbxAccount getLinkedAccount() {
        return null;
    }
}
