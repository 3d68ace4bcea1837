/*
 * Helpers for linking a Dropbox account and for choosing temporary file names. They provide an
 * account manager bound to the application context, a launcher for the installed Dropbox app, and
 * a file path that does not collide with an existing file in a cache folder on external storage.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.dropbox.sync.android.DbxAccountManager;

import java.io.File;
import java.io.IOException;

public class DropboxManager {
	public static DbxAccountManager getAccountManager(Context ctx) {
		// Passing the application context keeps the account manager from holding on to an
		// activity.
		return DbxAccountManager.getInstance(ctx.getApplicationContext(), 
    			"YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");		
	}
	
	public static void startDropbox(Context ctx) {
    	// Start Dropbox for user to complete the link process
    	try {
	    	Intent it = ctx.getPackageManager().getLaunchIntentForPackage("com.dropbox.android");
	        if (it != null) {
	        	ctx.startActivity(it);
	        }
	        else {
				// A missing app is turned into NameNotFoundException so that the same catch shows
				// the error dialog.
				throw new PackageManager.NameNotFoundException("Unable to find Dropbox app");
			}
    	}
    	catch (PackageManager.NameNotFoundException e) {
    		DeckedUtils.showError(ctx, "Unable to start Dropbox", e);
    	}
	}
	
	/**
	 * Only chooses a name and does not create the file: if "deck.dec" and "deck-1.dec" exist, it
	 * returns the path for "deck-2.dec".
	 */
	public static File createTempFile(Context ctx, String basename, String ext) throws IOException {
    	File root = new File(Environment.getExternalStorageDirectory(),
    			"/Android/data/com.prilaren/cache");
    	root.mkdirs();
    	int postfix = 1;
    	File path = new File(root, basename + ext);
    	while (path.exists()) {
    		path = new File(root, basename + "-" + postfix + ext);
    		postfix++;
    	}
    	return path;		
	}
}
