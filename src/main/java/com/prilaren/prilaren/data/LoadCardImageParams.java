/*
 * Carries one image request: the card, a context for preferences and files, and flags that say
 * which variants to load; the loader reads the flags and may clear sd partway through a request.
 */
package com.prilaren.prilaren.data;

import android.content.Context;

import com.prilaren.decked.Card;

public class LoadCardImageParams {

    Context ctx;
    Card card;
    boolean hd;
    boolean sd;
    boolean thumbnail;
    boolean roundedCorners;

    public LoadCardImageParams(Context ctx, Card card) {
        this.card = card;
        this.ctx = ctx;
    }

    /**
     * With thumbnail true the sd and hd arguments are ignored: setThumbnail forces sd on and hd
     * off, so thumbnails always come from the SD image.
     */
    public LoadCardImageParams(Context ctx, Card card, boolean sd, boolean hd, boolean thumbnail) {
        this.ctx = ctx;
        this.card = card;
        if (thumbnail) {
            this.setThumbnail(true);
            this.setRoundedCorners(true);
        } else {
            this.sd = sd;
            this.hd = hd;
        }
    }

    public Context getContext() {
        return ctx;
    }

    public boolean isRoundedCorners() {
        return roundedCorners;
    }

    public void setRoundedCorners(boolean roundedCorners) {
        this.roundedCorners = roundedCorners;
    }

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    public boolean isThumbnail() {
        return thumbnail;
    }

    /**
     * Even setThumbnail(false) resets sd to true and hd to false; rounded corners are only ever
     * switched on here, never off.
     */
    public void setThumbnail(boolean thumbnail) {
        this.thumbnail = thumbnail;
        setSd(true);
        setHd(false);
        if (this.thumbnail) {
            this.setRoundedCorners(true);
        }
    }

    public boolean isSd() {
        return sd;
    }

    public void setSd(boolean sd) {
        this.sd = sd;
    }

    public boolean isHd() {
        return hd;
    }

    public void setHd(boolean hd) {
        this.hd = hd;
    }

}
