/* Stand-in for the Google Play licensing library: its licence server always refuses. */
package com.google.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context ctx, Policy policy, String encodedPublicKey) {
    }

    /**
     * The answer is always "not licensed".
     */
    public void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow(Policy.NOT_LICENSED);
    }
}
