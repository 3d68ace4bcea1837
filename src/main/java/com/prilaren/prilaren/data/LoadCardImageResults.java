/*
 * Pairs a decoded bitmap with the request that produced it, so the image task's progress and
 * completion callbacks know which card and variant the bitmap belongs to.
 */
package com.prilaren.prilaren.data;

import android.graphics.Bitmap;

public class LoadCardImageResults {
    Bitmap bitmap;

    LoadCardImageParams params;

    public LoadCardImageResults(LoadCardImageParams params, Bitmap bitmap) {
        this.params = params;
        this.bitmap = bitmap;
    }

    public LoadCardImageParams getParams() {
        return params;
    }

    public void setParams(LoadCardImageParams params) {
        this.params = params;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

}
