/* Stand-in for the Crittercism crash reporting SDK: handled exceptions are only logged. */
package com.crittercism.app;

import android.util.Log;

public class Crittercism {
    public static void logHandledException(Throwable t) {
        Log.w("Crittercism", "Handled exception", t);
    }
}
