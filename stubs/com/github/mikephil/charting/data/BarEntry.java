// Stand-in for MPAndroidChart (not served): a bar value; the values given are summed into one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float[] vals, int xIndex) {
        super(sum(vals), xIndex);
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) s += v;
        return s;
    }

    @Override
    public BarEntry copy() { return new BarEntry(new float[]{getVal()}, getXIndex()); }
}
