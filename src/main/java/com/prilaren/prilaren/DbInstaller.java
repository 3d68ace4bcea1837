/*
 * Declares installDb and dbInstalled, whose bodies do nothing as written.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public class DbInstaller {
    public DbInstaller() {
    }

    public void installDb(Context ctx, FragmentManager mgr) {
    }

    public void dbInstalled() {

    }


}
