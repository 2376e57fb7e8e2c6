// Stand-in for MPAndroidChart (not served): x axis settings (labels are the chart's x values).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private int mSpaceBetweenLabels = 4;

    public void setPosition(XAxisPosition position) { mPosition = position; }

    public XAxisPosition getPosition() { return mPosition; }

    /** Space between two drawn labels, in characters; labels that do not fit are skipped. */
    public void setSpaceBetweenLabels(int characters) { mSpaceBetweenLabels = characters; }

    public int getSpaceBetweenLabels() { return mSpaceBetweenLabels; }
}
