// Stand-in for MPAndroidChart (not served): data of a pie chart, one set whose entry i is slice i.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {
    public PieData(ArrayList<String> xVals, PieDataSet dataSet) {
        super(xVals, new ArrayList<>(Collections.singletonList(dataSet)));
    }

    public PieDataSet getDataSet() { return getDataSets().get(0); }
}
