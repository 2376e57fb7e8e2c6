// Stand-in for MPAndroidChart (not served): a line series and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private boolean mDrawCircles = true;
    private boolean mDrawFilled = false;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private int mFillAlpha = 85;
    private float mLineWidth = 1f; // dp
    private float mCircleSize = 4f; // dp

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }

    public boolean isDrawCirclesEnabled() { return mDrawCircles; }

    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }

    public boolean isDrawFilledEnabled() { return mDrawFilled; }

    /** Lines are drawn straight; the code always turns cubic lines off. */
    public void setDrawCubic(boolean enabled) { }

    public void setHighLightColor(int color) { mHighLightColor = color; }

    public int getHighLightColor() { return mHighLightColor; }

    public void setFillColor(int color) { mFillColor = color; }

    public int getFillColor() { return mFillColor; }

    public void setCircleColor(int color) { mCircleColor = color; }

    public int getCircleColor() { return mCircleColor; }

    public void setLineWidth(float widthDp) { mLineWidth = widthDp; }

    public float getLineWidth() { return mLineWidth; }

    public void setCircleSize(float sizeDp) { mCircleSize = sizeDp; }

    public float getCircleSize() { return mCircleSize; }

    public void setFillAlpha(int alpha) { mFillAlpha = alpha; }

    public int getFillAlpha() { return mFillAlpha; }
}
