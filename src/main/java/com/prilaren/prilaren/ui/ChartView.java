/*
 * Draws a bar chart of counts such as a mana curve. It has a left and a bottom axis, y ticks
 * labelled with counts, one x label per bar from mLabels, and bars with a blue-to-green gradient
 * topped by their values. Data comes from setupCurve, and the constructors start with a built-in
 * sample curve. setupCurve does not invalidate, so the chart redraws only when something else asks
 * for it. mLabels needs at least as many entries as mManaCurve, and counts must not be negative
 * since they index the tick table.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ChartView extends View {
    public ChartView(Context context) {
        super(context);
        setupInitialCurve();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInitialCurve();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupInitialCurve();
    }

    public int[] mManaCurve;
    public String[] mLabels;

    void setupInitialCurve() {
        mManaCurve = new int[] { 1, 2, 0, 4, 5, 6, 17};
        mLabels = new String[] { "0", "1", "2", "3", "4", "5", "6+"};
    }

    public void setupCurve(int[] curve, String[] labels) {
        mManaCurve = curve;
        mLabels = labels;
    }

    float dpToPixels(float dp) {
        Resources r = getResources();
        // Converts density-independent pixels to screen pixels with the display's density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    void drawCenteredText(Canvas canvas, String s, float x, float y, Paint pt) {
        Rect b = new Rect();
        pt.getTextBounds(s, 0, s.length(), b);
        // drawText takes a baseline, so adding the text height puts the text's top near y, and
        // subtracting half the width centers it on x.
        canvas.drawText(s, x - b.width()/2.0f, y + b.height(), pt);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint textpt = new Paint();
        textpt.setColor(0xff000000);
        textpt.setTypeface(Typeface.SANS_SERIF);
        textpt.setTextSize(((float)getHeight())/15);
        textpt.setAntiAlias(true);

        Rect labelBounds = new Rect();
        // A two-digit sample label sets the left margin for y labels and the height kept below the
        // x axis.
        textpt.getTextBounds("99", 0, 2, labelBounds);

        Paint pt = new Paint();
        pt.setColor(0xff000000);
        float tickSize = dpToPixels(5);
        float spacing = dpToPixels(5);
        float startX = labelBounds.width() + tickSize + spacing;
        float endY = getHeight() - labelBounds.height() - spacing - tickSize;
        canvas.drawLine(startX, 0, startX, endY, pt);
        canvas.drawLine(startX, endY, getWidth(), endY, pt);

        float canvasWidth = getWidth() - startX;
        float canvasHeight = endY - spacing;
        float barWidth = canvasWidth / mManaCurve.length;
        int maxBarY = 0;
        int i;
        for (i = 0; i < mManaCurve.length; i++) {
            maxBarY = Math.max(mManaCurve[i], maxBarY);
        }
        // Adding one leaves headroom above the tallest bar and keeps the divisor nonzero when
        // every count is 0; the sample curve's maximum of 17 becomes 18 steps.
        maxBarY++;

        float x;
        x = labelBounds.width() + spacing;
        // ticksY[i] is the y of count i: index 0 lands on endY, the x axis, and index maxBarY
        // lands at spacing from the top.
        float[] ticksY = new float[maxBarY + 1];
        // Labels about five ticks; for the sample, 19 entries give every = 3, so counts 3, 6, 9,
        // 12, 15 and 18 are marked.
        int every = Math.max(ticksY.length / 5, 1);
        for (i = 0; i < ticksY.length; i++) {
            float y = (maxBarY - i) * canvasHeight / maxBarY;
            ticksY[i] = spacing + y;
            // Count 0 sits on the x axis and is left unlabelled.
            if (i != 0 && i % every == 0) {
                canvas.drawLine(x, ticksY[i], x + tickSize, ticksY[i], pt);
                drawCenteredText(canvas, String.valueOf(i), labelBounds.width() / 2.0f, ticksY[i] - labelBounds.height() / 2.0f, textpt);
            }
        }
        for (i = 0; i < mManaCurve.length; i++) {
            x = startX + barWidth * i + barWidth / 2;
            canvas.drawLine(x, endY, x, endY + tickSize, pt);
            drawCenteredText(canvas, String.valueOf(mLabels[i]), x, endY + tickSize + spacing, textpt);
        }

        // The gradient runs over the full view height, so bars of different heights show the same
        // colors at the same y.
        pt.setShader(new LinearGradient(0,0, 0,getHeight(), 0xff0000ff, 0xff00ff00, Shader.TileMode.MIRROR));
        for (i = 0; i < mManaCurve.length; i++) {
            if (mManaCurve[i] != 0) {
                // Each bar covers the middle half of its slot, from a quarter to three quarters of
                // barWidth.
                x = startX + barWidth * i + barWidth / 4;
                // The bar top comes from the tick table, so bars line up with the y labels
                // exactly.
                float y = ticksY[mManaCurve[i]];
                canvas.drawRect(x, y, x + barWidth / 2, endY, pt);
                x = startX + barWidth * i + barWidth / 2;
                drawCenteredText(canvas, String.valueOf(mManaCurve[i]), x, y - labelBounds.height() - dpToPixels(2), textpt);
            }
        }
    }
}
