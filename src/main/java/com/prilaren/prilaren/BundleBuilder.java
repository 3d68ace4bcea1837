/*
 * Each put call stores into the one Bundle the builder creates and then returns the builder, so
 * calls chain. getBundle hands out that Bundle itself, so a put made after getBundle still shows
 * in the returned Bundle.
 */
package com.prilaren.prilaren;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Fills a Bundle through chained calls, e.g. new BundleBuilder().putInt("pos", 1).getBundle().
 */
public class BundleBuilder {
    Bundle mBundle = new Bundle();

    public BundleBuilder putInt(String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public BundleBuilder putStringArrayList(String key, ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

    public BundleBuilder putBundle(String key, Bundle value) {
        mBundle.putBundle(key, value);
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }
}
