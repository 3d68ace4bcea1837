/*
 * Draws a caller-supplied array of bitmaps side by side, scaled together to fit the view without
 * enlarging, centred vertically and optionally horizontally. setBitmaps does not call invalidate,
 * so a new array shows on the next redraw.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class MultiBitmapView extends View {
	Bitmap[] bms;
	boolean mHorizCenter;

	public MultiBitmapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MultiBitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MultiBitmapView(Context context) {
		super(context);
	}

    public void setBitmaps(Bitmap[] abms) {
        bms = abms;
    }

	public boolean isHorizCenter() {
		return mHorizCenter;
	}

	public void setHorizCenter(boolean mHorizCenter) {
		this.mHorizCenter = mHorizCenter;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bms != null) {
			Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);

			// Work out scale required to make all images fit.
			int w = 0, h = 0;
			for (Bitmap bm : bms) {
				w += bm.getWidth();
				h = Math.max(bm.getHeight(), h);
			}
			float scalew = (float) getWidth() / (float) w;
			float scaleh = (float) getHeight() / (float) h;
			float scale = Math.min(scalew, scaleh);
			if (scale > 1.0f)
				scale = 1.0f;
			int viewh = getHeight();
			int left = 0;
			// Centring sums the same scaled, 1px-reduced widths the draw loop uses; e.g. a
			// 100px-wide view with two bitmaps drawn 14 wide starts at left = (100-28)/2 = 36.
			if (mHorizCenter) {
				int totalw = 0;
				for (Bitmap bm : bms) {
					int bmw = (int) (bm.getWidth() * scale) - 1;
					totalw += bmw;
				}
				left = (getWidth() - totalw) / 2;				
			}
			for (Bitmap bm : bms) {
				int bmh = (int) (bm.getHeight() * scale) - 1;
				int bmw = (int) (bm.getWidth() * scale) - 1;
				int top = (viewh - bmh) / 2;
				Rect dest = new Rect(left, top, left + bmw, top + bmh);
				canvas.drawBitmap(bm, null, dest, paint);
				left += bmw;
			}
		}
	}
}
