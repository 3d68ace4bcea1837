/*
 * Draws a bar chart of prices, with one bar per entry of mPrices, its label under an x-axis tick
 * and its value printed above the bar. The margins are sized by measuring the text "99". Bars are
 * scaled so that the largest price reaches the top of the plot area.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;

public class PriceChartView extends View {
    public String[] mLabels;
    public float[] mPrices;

    /**
     * Sample curve that is shown until setupCurve is called.
     */
    void setupInitialCurve() {
        mPrices = new float[] { 1, 2, 0, 4, 5, 6, 17 };
        mLabels = new String[] { "0", "1", "2", "3", "4", "5", "6+" };
    }

    public PriceChartView(Context context) {
        super(context);
        setupInitialCurve();
    }

    public PriceChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupInitialCurve();
    }

    public PriceChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupInitialCurve();
    }

    /**
     * Stores the arrays as given. mLabels needs at least as many entries as mPrices, since onDraw
     * indexes both with the same i.
     */
    public void setupCurve(float[] curve, String[] labels) {
        mPrices = curve;
        mLabels = labels;
    }

    float dpToPixels(float dp) { 
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    /**
     * Centers s horizontally on x and moves the baseline down by the height of "a", so y marks
     * roughly the top of the text.
     */
    void drawCenteredText(Canvas canvas, String s, float x, float y, Paint pt) {
        Rect b = new Rect();
        pt.getTextBounds(s, 0, s.length(), b);
        float width = b.width();
        pt.getTextBounds("a", 0, 1, b);
        canvas.drawText(s, x-width/2, y+b.height(), pt);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint textpt = new Paint();
        textpt.setColor(Color.BLACK);
        textpt.setTypeface(Typeface.SANS_SERIF);
        textpt.setTextSize(dpToPixels(15));
        textpt.setAntiAlias(true);
        Rect labelBounds = new Rect();
        textpt.getTextBounds("99", 0, 2, labelBounds);

        Paint pt = new Paint();
        pt.setColor(Color.BLACK);
        float tickSize = dpToPixels(5);
        float spacing = dpToPixels(15);

        // The left margin fits a two-digit label plus a tick and spacing; the bottom margin fits
        // one line of labels below the ticks.
        float startX = labelBounds.width() + tickSize + spacing; 
        float endY = getHeight() - labelBounds.height() - spacing - tickSize;
        canvas.drawLine(startX, 0, startX, endY, pt);  
        canvas.drawLine(startX, endY, getWidth(), endY, pt);  

        float canvasWidth = getWidth() - startX;
        float canvasHeight = endY - spacing;
        // Each entry gets an equal column, and its bar fills the middle half, from a quarter to
        // three quarters of the column width.
        float barWidth = canvasWidth / mPrices.length;

        // find highest y value
        float maxBarY = 0;
        for (int i = 0;i < mPrices.length;++i)
            maxBarY = Math.max(mPrices[i], maxBarY);

        // draw bar labels
        float f = labelBounds.width() + spacing;
        for (int i = 0;i < mPrices.length;++i) {
            float x = startX + i*barWidth + barWidth/2;
            canvas.drawLine(x, endY, x, endY+tickSize, pt);
            drawCenteredText(canvas, String.valueOf(mLabels[i]), x, endY+tickSize+spacing, textpt);
        }

        // draw bars
        pt.setShader(new LinearGradient(0, 0, 0, getHeight(), Color.BLUE, Color.GREEN, Shader.TileMode.MIRROR));
        // Prints at most two decimals and drops trailing zeros; for example, 17 prints as "17" and
        // 3.456 as "3.46".
        DecimalFormat df = new DecimalFormat("#.##");
        for (int i = 0;i < mPrices.length;++i) {
            // A zero price draws no bar. If every price is zero, maxBarY stays 0, but no division
            // happens because every entry is skipped.
            if (mPrices[i] == 0)
                continue;

            float x = startX + i*barWidth + barWidth/4;
            // Bar tops scale linearly, from endY for 0 up to spacing for the maximum. With maxBarY
            // 17, canvasHeight 340 and a price of 4, y = spacing + 13*340/17 = spacing + 260.
            float y = spacing + ((maxBarY - mPrices[i])*canvasHeight/maxBarY);
            canvas.drawRect(x, y, x+barWidth/2, endY, pt);

            // draw bar price
            x = startX + i*barWidth + barWidth/2;
            String v = df.format(mPrices[i]);
            drawCenteredText(canvas, v, x, y-labelBounds.height()-dpToPixels(2), textpt);
        }
    }
}
