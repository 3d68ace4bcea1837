/*
 * Runs a Google Play licensing check and, on a definite denial, shows a dialog that ends the
 * process when confirmed. googlePlayCheck builds a LicenseChecker with a server-managed policy
 * whose stored data is keyed by the salt, package name and device id, and checkAccess reports back
 * through the callback. allow and applicationError only log, while dontAllow passes any reason
 * other than RETRY to failLicenseCheck on the handler's thread.
 */
package com.prilaren.prilaren;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

public class GooglePlayChecker {

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

	public void googlePlayCheck(final Context ctx) {
        final android.content.ContentResolver resolver = ctx.getContentResolver();
        Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        // The Handler binds to the calling thread's looper, so googlePlayCheck must be called from
        // a thread with a looper (normally the main one) for the denial dialog to be shown there.
        final Handler mMainHandler = new Handler();
		String deviceId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

		AESObfuscator obfuscator = new AESObfuscator(SALT, ctx.getPackageName(), deviceId);
        LicenseChecker mChecker = new LicenseChecker(ctx, new ServerManagedPolicy(ctx, obfuscator), 
        	BASE64_PUBLIC_KEY);
        
		try {
			// The callback may arrive on another thread, which is why dontAllow posts its UI work
			// instead of showing the dialog directly.
			mChecker.checkAccess(new LicenseCheckerCallback() {
			    public void allow(int reason) {
			    	Log.i(getClass().getName(), "License check allow() reason=" + reason);
			    }

			    public void dontAllow(final int reason) {
			    	if (reason != Policy.RETRY) {
			    		// a retry result is not treated as a failed check
			    		mMainHandler.post(new Runnable() {
			    			@Override
			    			public void run() {
					    		failLicenseCheck(ctx, reason);			    				
			    			}
			    		});
			    	}
			    }

			    public void applicationError(int errorCode) {
	              Log.e(getClass().getName(), "License check applicationError() errCode=" + errorCode);
			    }
			});
		} catch (Exception e) {
			// Any exception from starting the check is reported to Crittercism as handled instead
			// of crashing the caller.
			Crittercism.logHandledException(e);
		}      
	}

    void failLicenseCheck(Context ctx, int reason) {
        // Runs when the license check does not allow access; exits the app on confirmation.
        Log.e(getClass().getName(), "License check dontAllow() reason=" + reason);
        new AlertDialog.Builder(ctx)
            .setTitle("Google Play License Check")
            .setMessage("License Check Failed (" + reason + ")")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                	// Ends the whole process once the user confirms.
                	System.exit(0);
                }
            })
            .show();
    }	
}
