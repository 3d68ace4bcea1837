/*
 * Activity that only declares constants: a string key for a tab icon resource, a tab count of
 * four, and licensing key and salt values.
 */
package com.prilaren.prilaren;

import android.app.Activity;

public class MainActivity extends Activity {
	public static final String TAB_ICON_RESOURCE = "tab_icon_resource";
	
	public static final int TAB_COUNT = 4;

	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
}
