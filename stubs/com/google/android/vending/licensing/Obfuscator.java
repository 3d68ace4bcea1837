/* Stand-in for the Google Play licensing library: its licence server always refuses. */
package com.google.android.vending.licensing;

public interface Obfuscator {
}
