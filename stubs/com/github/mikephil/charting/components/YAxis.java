// Stand-in for MPAndroidChart (not served): y axis settings.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum YAxisLabelPosition { OUTSIDE_CHART }

    private int mLabelCount = 6;

    /** Labels are always drawn outside the chart area. */
    public void setPosition(YAxisLabelPosition position) { }

    /** Kept within 2..25, as the library does. */
    public void setLabelCount(int count) { mLabelCount = Math.max(2, Math.min(25, count)); }

    public int getLabelCount() { return mLabelCount; }
}
