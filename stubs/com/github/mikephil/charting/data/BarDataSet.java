// Stand-in for MPAndroidChart (not served): a bar series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Stack labels name the parts of stacked bars; every bar here holds one value. */
    public void setStackLabels(String[] labels) { }

    /** Copies entries, label and colours. */
    public BarDataSet copy() { return copyColorsTo(new BarDataSet(copyYVals(), getLabel())); }
}
