// Stand-in for MPAndroidChart (not served): settings shared by the x and y axes.
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private boolean mDrawGridLines = true;
    private float mTextSize = 10f; // dp

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    /** Kept within 6..24 dp, as the library does. */
    public void setTextSize(float sizeDp) { mTextSize = Math.max(6f, Math.min(24f, sizeDp)); }

    public float getTextSize() { return mTextSize; }
}
