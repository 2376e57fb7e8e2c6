// Stand-in for MPAndroidChart (not served): x labels and the data sets of one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;

public abstract class ChartData<D extends DataSet<? extends Entry>> {
    private final ArrayList<String> mXVals;
    private final ArrayList<D> mDataSets;

    protected ChartData(ArrayList<String> xVals, ArrayList<D> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    public ArrayList<String> getXVals() { return mXVals; }

    /** The chart's own list: changes to it show at the next invalidate(). */
    public ArrayList<D> getDataSets() { return mDataSets; }

    public int getYValCount() {
        int n = 0;
        for (D set : mDataSets) n += set.getYVals().size();
        return n;
    }

    public Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mDataSets.size()) return null;
        return mDataSets.get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
    }

    public void setValueTextColor(int color) {
        for (D set : mDataSets) set.setValueTextColor(color);
    }

    public void setValueTextSize(float sizeDp) {
        for (D set : mDataSets) set.setValueTextSize(sizeDp);
    }

    public void setDrawValues(boolean enabled) {
        for (D set : mDataSets) set.setDrawValues(enabled);
    }
}
