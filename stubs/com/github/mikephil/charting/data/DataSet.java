// Stand-in for MPAndroidChart (not served): entries of one series with their colours and value text.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    private final List<T> mYVals;
    private final String mLabel;
    private ArrayList<Integer> mColors = new ArrayList<>();
    private boolean mDrawValues = true;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 12f; // dp
    private float mYValueSum;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        notifyDataSetChanged();
    }

    /** Recomputes the sum after entries changed. */
    public void notifyDataSetChanged() {
        mYValueSum = 0;
        for (T e : mYVals) mYValueSum += e.getVal();
    }

    public List<T> getYVals() { return mYVals; }

    public String getLabel() { return mLabel; }

    public float getYValueSum() { return mYValueSum; }

    /** The entry at that x index, or the nearest one; null for an empty set. */
    public T getEntryForXIndex(int xIndex) {
        T best = null;
        for (T e : mYVals)
            if (best == null || Math.abs(e.getXIndex() - xIndex) < Math.abs(best.getXIndex() - xIndex)) best = e;
        return best;
    }

    /** The list is kept, not copied, as the library does. */
    public void setColors(ArrayList<Integer> colors) { mColors = colors; }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public int getColor(int index) { return mColors.get(index % mColors.size()); }

    public void setDrawValues(boolean enabled) { mDrawValues = enabled; }

    public boolean isDrawValuesEnabled() { return mDrawValues; }

    public void setValueTextColor(int color) { mValueTextColor = color; }

    public int getValueTextColor() { return mValueTextColor; }

    public void setValueTextSize(float sizeDp) { mValueTextSize = sizeDp; }

    public float getValueTextSize() { return mValueTextSize; }

    /** Copies of the entries, for copy() of the subclasses. */
    @SuppressWarnings("unchecked")
    protected List<T> copyYVals() {
        List<T> list = new ArrayList<>();
        for (T e : mYVals) list.add((T) e.copy());
        return list;
    }

    protected <D extends DataSet<T>> D copyColorsTo(D set) {
        set.setColors(mColors);
        return set;
    }
}
