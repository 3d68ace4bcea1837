/* Stand-in for the Google Play licensing library: its licence server always refuses. */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy implements Policy {
    public ServerManagedPolicy(Context ctx, Obfuscator obfuscator) {
    }
}
