/*
 * Static helpers shared across the app: logging tagged with the caller's class name, converting
 * between card lists and arrays of mvid values through the shared card database, turning names
 * into file-friendly slugs, loading bitmaps from drawables or assets, setting view text, showing
 * alert dialogs on the main thread, and resolving file names and the export folder. The class
 * keeps no state of its own. loadCardList reads through DeckedApp's card database, and showError
 * and showMessage all end in one dialog path that runs on the main looper.
 */
package com.prilaren.prilaren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.prilaren.data.InputStreamHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DeckedUtils {
	/**
	 * The tag is the runtime class of from, so passing an anonymous inner instance tags the line
	 * with that inner class; from and msg are both dereferenced and must not be null.
	 */
	public static void logd(Object from, Object msg) {
		Log.d(from.getClass().getName(), msg.toString());
	}
	
	public static void logi(Object from, Object msg) {
		Log.i(from.getClass().getName(), msg.toString());
	}
	
	public static void loge(Object from, Object msg, Exception e) {
		Log.e(from.getClass().getName(), msg.toString(), e);
	}
	
	/**
	 * The inverse of loadCardList: each card's mvid in list order, so an empty list gives an empty
	 * array.
	 */
	public static int[] toIntArray(CardList cl) {
		int[] ret = new int[cl.count()];
		for (int i = 0; i < cl.count(); i++) {
			ret[i] = cl.card(i).mvid();
		}
		return ret;
	}
	
	/**
	 * Only ids the database finds are kept, so unknown ids are dropped silently and the result can
	 * be shorter than the input; a duplicate id yields a duplicate card.
	 */
	public static CardList loadCardList(Context ctx, int[] mvids) {
		CardList ret = new CardList();
		for (int i = 0; i < mvids.length; i++) {
			Card c = new Card();
			// The database is fetched and locked once per card, so other threads can use it
			// between lookups; a fresh Card is made on each pass because findCard fills in the
			// object it is given.
			CardDatabase db = DeckedApp.instance(ctx).getCardDb(ctx);
			synchronized (db) {
				if (db.findCard(mvids[i], c)) {
					ret.addCard(c);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Letters and digits are kept lowercased and every other char becomes an underscore, so the
	 * length is preserved: "Lightning Bolt!" becomes "lightning_bolt_".
	 */
	public static String slugify(String s) {
		StringBuilder ret = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (Character.isLetterOrDigit(ch)) {
				ret.append(Character.toLowerCase(ch));
			}
			else {
				ret.append("_");
			}
		}
		return ret.toString();
	}
	
	/**
	 * Unlike slugify, only spaces become underscores, hyphens are kept and all other characters
	 * are dropped: "Jace, the Mind-Sculptor" becomes "jace_the_mind-sculptor".
	 */
	public static String slugify2(String s) {
		StringBuilder ret = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (Character.isLetterOrDigit(ch)) {
				ret.append(Character.toLowerCase(ch));
			}
			else if (ch == ' ') {
				ret.append('_');
			}
			else if (ch == '-') {
				ret.append(ch);
			}
		}
		return ret.toString();
	}
	
	public static Bitmap loadBitmap(Context ctx, String name) {
	    BitmapFactory.Options opts = new BitmapFactory.Options();
	    opts.inPurgeable = true;
	    int rid = ctx.getResources().getIdentifier(
	    		name, "drawable", ctx.getPackageName());
	    // getIdentifier returns 0 when no drawable has that name, so a missing image gives null
	    // rather than an exception.
	    if (rid > 0) {
	    	return BitmapFactory.decodeResource(ctx.getResources(), rid, opts);
	    }
    	return null;
	}
	
	public static void setTextViewText(Activity v, int rid, String text) {
		// A null view or a missing id is ignored; a matched view that is not a TextView throws
		// ClassCastException.
		if (v != null) {
			TextView tv = (TextView)v.findViewById(rid);
			if (tv != null) {
				tv.setText(text);
			}
		}
	}
	
	public static void setTextViewText(View v, int rid, String text) {
		if (v != null) {
			TextView tv = (TextView)v.findViewById(rid);
			if (tv != null) {
				tv.setText(text);
			}
		}
	}
	
	public static Button findButton(View v, int rid) {
		return (Button)v.findViewById(rid);
	}

	public static void showMessage(final Context ctx, final String title, final String msg) {
		// Posting to the main looper lets callers on any thread use this; the dialog appears
		// later, after this method has returned.
		Handler h = new Handler(ctx.getMainLooper());
		h.post(new Runnable() {
			@Override
			public void run() {
				try {
			    	new AlertDialog.Builder(ctx)
		        		.setTitle(title)
		        		.setMessage(msg)
		        		.show();
				} catch (Exception e) {
					// the context may no longer be able to show a dialog
				}
			}
		});		
	}
	
	public static void showMessage(Context ctx, String msg) {
		showMessage(ctx, "Decked Builder", msg);
	}
	
	public static void showError(Context ctx, String msg, Exception e) {
		// The log gets the full stack trace, but the user sees only msg, then ":", then the
		// exception's toString.
		Log.e(DeckedUtils.class.getName(), msg, e);
		showMessage(ctx, msg + ":" + e);
    }	
	
	public static int dpToPixels(Context ctx, int dp) {
		Resources r = ctx.getResources();
		// The result is truncated, not rounded: at density 1.5, 10dp gives 15 pixels and 3dp gives
		// 4 (4.5 truncated).
		return (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());		
	}

	public static Bitmap loadAssetBitmap(final Context ctx, final String filename) {
		Bitmap bitmap = null;
		try {
			// InputStreamHelper opens the asset stream and passes it to run; the decoded bitmap
			// travels back through setReturn and executeWithReturn. An IOException gives null, and
			// so does data that decodeStream cannot decode.
			bitmap = (Bitmap) new InputStreamHelper() {
				@Override
				public InputStream createStream() throws IOException {
					return ctx.getAssets().open(filename);
				}
				
				@Override
				public void run(InputStream in) throws IOException {
					BitmapFactory.Options opts = new BitmapFactory.Options();
				    opts.inPurgeable = true;
					setReturn(BitmapFactory.decodeStream(in, null, opts));
				}				
			}.executeWithReturn();
		} catch (IOException e) {
			// return null
		}
		return bitmap;
	}
	
	/**
	 * withExt true appends ext if absent, false strips it if present. With ".dec": "mydeck"
	 * becomes "mydeck.dec", or "mydeck.dec" becomes "mydeck". A null ext leaves the name as
	 * found.
	 */
	public static String filenameFromUri(Context ctx, Uri uri, String ext, boolean withExt) {
		// The last path segment is the fallback for when the provider gives no display name.
		String ret = uri.getLastPathSegment();
		// prefer the provider's display name when one is available
		Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				String name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
				if (name != null) {
					ret = name;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
        
        if (ext != null) {
        	if (withExt && !ret.endsWith(ext)) {
        		ret += ext;
        	}
        	else if (!withExt && ret.endsWith(ext)) {
        		ret = ret.substring(0, ret.length() - ext.length());
        	}
        }
        return ret;
	}
	
	/**
	 * Every call returns the same folder under the public Downloads directory, first creating it
	 * and any missing parents.
	 */
	public static File getExportDir() {
    	File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    	File dir = new File(root, "Decked Builder Exports");
    	dir.mkdirs();
    	return dir;
	}
}
