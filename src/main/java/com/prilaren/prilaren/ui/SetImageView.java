/*
 * Shows a card set's icon in an ImageView, picking the bitmap through a chain of fallback asset
 * names and hiding the view when none loads. setExpansion loads the bitmap, shows it, recycles the
 * bitmap it held before and keeps the new one in mBitmap. onDetachedFromWindow clears the image
 * and recycles the held bitmap.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.prilaren.prilaren.DbDir;
import com.prilaren.prilaren.DeckedUtils;

public class SetImageView extends ImageView {
    private static Bitmap setIcon(Context ctx, String what) {
        return DbDir.getInstance().loadBitmap(ctx, "cardsets/" + what);
    }

    /**
     * Returns null at once for a null expansion name. Otherwise it tries five names in order and
     * stops at the first non-null result: large then small icon for the rarity, large then small
     * common icon, then a gif. It returns null if all five fail.
     */
    public static Bitmap setIcon(Context ctx, String expname, String rarity) {
        if(expname==null)
            return null;
        String slug = DeckedUtils.slugify2(expname);
        String raritySlug = DeckedUtils.slugify2(rarity);
        Bitmap r = null;
        // With slug "abc" and raritySlug "rare", this loads "cardsets/setlarge_abc_rare.png".
        r = setIcon(ctx, "setlarge_" + slug + '_' + raritySlug + ".png");
        if(r==null)
            r = setIcon(ctx, "setsmall_" + slug + '_' + raritySlug + ".png");
        if(r==null)
            r = setIcon(ctx, "setlarge_" + slug + "_common.png");
        if(r==null)
            r = setIcon(ctx, "setsmall_" + slug + "_common.png");
        if(r==null)
            r = setIcon(ctx, "set_" + slug + ".gif");
        return r;
    }

    public SetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bitmap set by the last setExpansion call. This view owns it and recycles it when it is
     * replaced or the view is detached.
     */
    Bitmap mBitmap;
    public SetImageView(Context context) {
        super(context);
    }

    void freeBitmap() {
        if(mBitmap!=null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public void setExpansion(String expansion, String rarity) {
        Bitmap b = setIcon(getContext(), expansion, rarity);
        // With no icon the view is hidden and its image is cleared, so no stale icon is left
        // showing.
        if(b==null) {
            setVisibility(View.GONE);
            setImageBitmap(null);
        } else {
            setVisibility(View.VISIBLE);
            setImageBitmap(b);
        }
        // The old bitmap is recycled only after the view has switched to the new bitmap (or to
        // none), so the image being displayed is never the recycled one.
        freeBitmap();
        mBitmap = b;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The image is cleared before recycling for the same reason as in setExpansion.
        setImageBitmap(null);
        freeBitmap();
    }
}
