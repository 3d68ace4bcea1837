/*
 * Turns horizontal flings on a view into left and right swipe callbacks. setup must be called
 * first. It computes the thresholds and installs a touch listener that feeds every event to a
 * GestureDetector, which reports back to this object.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public abstract class SwipeGestureRecognizer extends GestureDetector.SimpleOnGestureListener {
    float mMinDist;
    float mMinVel;

    public void setup(Context ctx, View v) {
        ViewConfiguration vc = ViewConfiguration.get(ctx);
        // Minimum travel is 25 density-independent pixels. On a screen with density 2.0 that comes
        // to 50 pixels.
        mMinDist = 25 * ctx.getResources().getDisplayMetrics().density;
        mMinVel  = vc.getScaledMinimumFlingVelocity();

        final GestureDetector gestureDetector = new GestureDetector(ctx, this);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    public abstract boolean onSwipeLeft(MotionEvent e1, MotionEvent e2);
    public abstract boolean onSwipeRight(MotionEvent e1, MotionEvent e2);

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A left swipe needs the start point more than mMinDist to the right of the end. For
        // example, a fling from x 200 to x 100 with mMinDist 50 passes. Vertical travel and
        // velocityY are not checked.
        if ((e1.getX() - e2.getX()) > mMinDist && Math.abs(velocityX) >= mMinVel) {
            return onSwipeLeft(e1, e2);
        } else if ((e2.getX() - e1.getX()) > mMinDist && Math.abs(velocityX) >= mMinVel) {
            return onSwipeRight(e1, e2);
        }
        return false;
    }
}
