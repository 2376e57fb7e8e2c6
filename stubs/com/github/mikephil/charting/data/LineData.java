// Stand-in for MPAndroidChart (not served): data of a line chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

public class LineData extends ChartData<LineDataSet> {
    public LineData(String[] xVals) {
        this(new ArrayList<>(Arrays.asList(xVals)), new ArrayList<LineDataSet>());
    }

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
