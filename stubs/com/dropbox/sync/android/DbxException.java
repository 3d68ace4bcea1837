/* Stand-in for the Dropbox Sync SDK: no account is ever linked here, so every file call fails. */
package com.dropbox.sync.android;

import java.io.IOException;

public class DbxException extends IOException {
    public DbxException(String message) {
        super(message);
    }
}
