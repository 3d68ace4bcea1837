/* Stand-in for the Google Play licensing library: its licence server always refuses. */
package com.google.android.vending.licensing;

public interface Policy {
    int LICENSED = 1;
    int NOT_LICENSED = 2;
    int RETRY = 3;
}
