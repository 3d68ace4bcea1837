package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class ImageHelper {
    /**
     * Returns a new bitmap of the same size with its corners rounded by radiusDp (in dp); the
     * source bitmap is left as it is.
     */
    public static Bitmap getRoundedCornerBitmap(Context ctx, Bitmap bitmap, int radiusDp) {
        float radius = radiusDp * ctx.getResources().getDisplayMetrics().density;
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
