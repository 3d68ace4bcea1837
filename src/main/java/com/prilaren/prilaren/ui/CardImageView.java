/*
 * An ImageView that shows one card's picture. It keeps the shown bitmap in mBitmap and the card's
 * mvid in mShowMvid, so a loadCard for the card already shown does nothing. loadCard cancels any
 * earlier task and tries a synchronous load. When that fails, it shows the card back at once.
 * Results the task passes to onProgressUpdate or onPostExecute go through setupBitmap, which
 * recycles the previous bitmap and tells the listener whether a fallback was shown. Detaching
 * cancels the task, recycles the bitmap and forgets the mvid.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prilaren.prilaren.data.LoadCardImageAsyncTask;
import com.prilaren.prilaren.data.LoadCardImageParams;
import com.prilaren.prilaren.data.LoadCardImageResults;

public class CardImageView extends ImageView {
    public interface CardImageViewListener {
        /**
         * fallback is true when the card back was shown because no bitmap was available.
         */
        void onCardImageLoaded(boolean fallback);
    }

    CardImageViewListener mListener;
    /**
     * -1 stands for no card shown and is compared against the card's mvid.
     */
    int mShowMvid = -1;
    LoadCardImageAsyncTask imageTask;
    Bitmap mBitmap;

    public CardImageView(Context context) {
        super(context);
    }

    public CardImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CardImageViewListener getListener() {
        return mListener;
    }

    public void setListener(CardImageViewListener listener) {
        mListener = listener;
    }

    void setupBitmap(Bitmap bm, boolean thumbnail) {
        if (null == bm) {
            // The card back is found by resource name; getIdentifier returns 0 when no such
            // drawable exists, and the previous image then stays on screen.
            String s = thumbnail ? "card_back_small" : "card_back";
            int defaultid = getContext().getResources().getIdentifier(s,
                    "drawable", getContext().getPackageName());
            if (defaultid != 0) {
                setImageResource(defaultid);
            }
            // The old bitmap is recycled only after the view has been switched away from it, so
            // the view never draws a recycled bitmap.
            if (mBitmap != null) {
                mBitmap.recycle();
            }
            mBitmap = null;
            if (mListener != null) {
                mListener.onCardImageLoaded(true);
            }
        } else {
            setImageBitmap(bm);
            if (mBitmap != null) {
                mBitmap.recycle();
            }
            mBitmap = bm;
            if (mListener != null) {
                mListener.onCardImageLoaded(false);
            }
        }
    }

    public boolean loadCard(final LoadCardImageParams p) {
        boolean handled = false;
        if (p.getCard().mvid() != mShowMvid) {
            cancelImageTask();

            imageTask = new LoadCardImageAsyncTask() {
                @Override
                protected void onPostExecute(LoadCardImageResults result) {
                    // Null results are ignored, leaving the card back or the earlier image in
                    // place.
                    if (result != null && result.getBitmap() != null) {
                        setupBitmap(result.getBitmap(), p.isThumbnail());
                    }
                }

                @Override
                protected void onProgressUpdate(LoadCardImageResults... values) {
                    // Partial results are shown exactly like final ones.
                    onPostExecute(values[0]);
                }
            };

            // Recorded before loading, so a repeat call for this card returns at once even while
            // its image is still on its way.
            mShowMvid = p.getCard().mvid();
            handled = imageTask.loadCardImageSynchronous(p);
            if (!handled) {
                setupBitmap(null, p.isThumbnail());
            }
        }
        // True when the image was not produced synchronously, and also when this card was already
        // shown, since handled stays false in that case.
        return !handled;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelImageTask();

        // The drawable is cleared before the bitmap is recycled so the view holds no reference to
        // a recycled bitmap.
        setImageBitmap(null);
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        // The image is gone, so the next loadCard loads it again, even for the same card.
        mShowMvid = -1;
    }

    private void cancelImageTask() {
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }
    }
}
