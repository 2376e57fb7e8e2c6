// Stand-in for MPAndroidChart (not served): data of a bar chart; each x index holds one bar per set.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class BarData extends ChartData<BarDataSet> {
    private float mGroupSpace = 80f;

    public BarData(ArrayList<String> xVals, ArrayList<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Space between the bar groups of two x indexes, in percent of one bar's width. */
    public void setGroupSpace(float percent) { mGroupSpace = percent; }

    public float getGroupSpace() { return mGroupSpace; }
}
