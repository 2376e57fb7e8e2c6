// Stand-in for MPAndroidChart (not served): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** Copies entries, label and colours. */
    public PieDataSet copy() { return copyColorsTo(new PieDataSet(copyYVals(), getLabel())); }
}
