/*
 * Draws a row of mana-symbol bitmaps, taken from setMana's parsed cost string or setSingleMana's
 * one symbol, scaled to fit and centred vertically. Bitmaps come from a process-wide
 * ManaSymbolCache, which tries a file through DbDir first, then a drawable resource, falling back
 * to mana_slash. Each setter replaces bms and calls invalidate so onDraw repaints.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.prilaren.decked.ManaSymbols;
import com.prilaren.prilaren.DbDir;

import java.util.HashMap;
import java.util.Map;

public class ManaView extends View {
	Bitmap[] bms;

	public ManaView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ManaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ManaView(Context context) {
		super(context);
	}

	static class ManaSymbolCache {
		static ManaSymbolCache Instance = new ManaSymbolCache();
		Map<String, Bitmap> mCache = new HashMap<String, Bitmap>();

		/**
		 * The cache key is the symbol as given while file and resource names use its lower-case
		 * form, so "W" and "w" get separate entries that hold the same image.
		 */
		public Bitmap loadSym(Context ctx, String sym) {
			Bitmap bitmap = mCache.get(sym);
			if (bitmap == null) {
				// Try and load the image from a file first.
				// Otherwise fall back on trying to load the images as drawables.
				String bmname = "mana/mana_" + sym.toLowerCase() + ".png";
				bitmap = DbDir.getInstance().loadBitmap(ctx, bmname);
				
				if( bitmap!=null)
					mCache.put(sym, bitmap);
				else {
					Log.w(ManaSymbolCache.class.getName(),"Unable to find "+bmname);
					Resources rr = ctx.getResources();
					String resname = "mana_" + sym.toLowerCase();
					int resid = rr.getIdentifier(resname, "drawable", ctx.getPackageName());
					// getIdentifier returns 0 when no resource matches, so an unknown symbol draws
					// the mana_slash drawable; both paths cache the result so the lookup is not
					// repeated.
					if (resid <= 0)
						resid = rr.getIdentifier("mana_slash", "drawable",
								ctx.getPackageName());
					bitmap = BitmapFactory.decodeResource(rr, resid);
					mCache.put(sym, bitmap);
				}
			}
			return bitmap;
		}

		public static ManaSymbolCache instance() {
			return Instance;
		}
	}

	public void setSingleMana(String sym) {
		bms = new Bitmap[1];
		bms[0] = ManaSymbolCache.instance().loadSym(this.getContext(), sym);
		invalidate();
	}

	public void setMana(String manaCost) {
		ManaSymbols syms = new ManaSymbols(manaCost);
		bms = new Bitmap[syms.count()];
		for (int i = 0; i < bms.length; i++)
			bms[i] = ManaSymbolCache.instance().loadSym(this.getContext(),
					syms.get(i));
		invalidate();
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
			// The scale fits the total width and tallest height and is capped at 1 so images never
			// grow; e.g. two 20x20 bitmaps in a 30x15 view give min(30/40, 15/20) = 0.75.
			float scalew = (float) getWidth() / (float) w;
			float scaleh = (float) getHeight() / (float) h;
			float scale = Math.min(scalew, scaleh);
			if (scale > 1.0f)
				scale = 1.0f;
			int viewh = getHeight();
			int left = 0;
			for (Bitmap bm : bms) {
				// Each drawn size is scaled, truncated and reduced by 1px: at 0.75 a 20px side
				// becomes 14, and top = (15-14)/2 = 0 in a 15px-high view.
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
