// Stand-in for MPAndroidChart (not served): base of the line and bar charts; draws the grid background, both y axes and the x axis, then the series.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint();
    protected float mYMin, mYMax;
    /** Number of x slots: the x labels, or more when entries lie beyond them. */
    protected int mXCount;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGridPaint.setColor(Color.GRAY);
    }

    /** x pixel of the centre of x index i. */
    protected abstract float xPix(int i);

    protected abstract void drawSeries(Canvas c);

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setGridBackgroundColor(int color) { mGridBackgroundPaint.setColor(color); }

    public XAxis getXAxis() { return mXAxis; }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    /** The stand-in always shows the whole x range: it neither scales nor zooms. */
    public void setScaleEnabled(boolean enabled) { }

    public void setDoubleTapToZoomEnabled(boolean enabled) { }

    public void setPinchZoom(boolean enabled) { }

    /** y pixel of value v (without animation phase). */
    protected float yPix(float v) {
        return mContent.bottom - (v - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    @Override
    protected void drawData(Canvas c) {
        // the y range covers every entry and, like the library's default axes, zero
        mXCount = mData.getXVals().size();
        mYMin = 0;
        mYMax = 0;
        for (DataSet<? extends Entry> set : mData.getDataSets())
            for (Entry e : set.getYVals()) {
                mYMin = Math.min(mYMin, e.getVal());
                mYMax = Math.max(mYMax, e.getVal());
                mXCount = Math.max(mXCount, e.getXIndex() + 1);
            }
        if (mYMax == mYMin) mYMax = mYMin + 1;

        int n = mAxisLeft.getLabelCount();
        String[] yLabels = new String[n];
        mAxisPaint.setTextSize(mAxisLeft.getTextSize() * mDensity);
        float yLabelWidth = 0;
        for (int i = 0; i < n; i++) {
            yLabels[i] = Utils.formatNumber(mYMin + i * (mYMax - mYMin) / (n - 1), 1, true);
            yLabelWidth = Math.max(yLabelWidth, mAxisPaint.measureText(yLabels[i]));
        }
        float gap = 4 * mDensity, xTextSize = mXAxis.getTextSize() * mDensity;
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        mContent.left += yLabelWidth + 2 * gap;
        mContent.right -= yLabelWidth + 2 * gap;
        // room for half a y label above the top and below the bottom line
        mContent.top += mAxisPaint.getTextSize() / 2 + gap;
        mContent.bottom -= mAxisPaint.getTextSize() / 2 + gap;
        if (xBottom) mContent.bottom -= xTextSize + gap;
        else mContent.top += xTextSize + gap;
        if (mContent.width() <= 0 || mContent.height() <= 0) return;
        if (mDrawGridBackground) c.drawRect(mContent, mGridBackgroundPaint);

        for (int i = 0; i < n; i++) {
            float y = yPix(mYMin + i * (mYMax - mYMin) / (n - 1));
            mAxisPaint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(yLabels[i], mContent.left - gap, y + mAxisPaint.getTextSize() / 3, mAxisPaint);
            mAxisPaint.setTextAlign(Paint.Align.LEFT);
            c.drawText(yLabels[i], mContent.right + gap, y + mAxisPaint.getTextSize() / 3, mAxisPaint);
            if (mAxisLeft.isDrawGridLinesEnabled() || mAxisRight.isDrawGridLinesEnabled())
                c.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
        }

        // labels that would overlap are skipped: every step-th one is drawn
        mAxisPaint.setTextSize(xTextSize);
        mAxisPaint.setTextAlign(Paint.Align.CENTER);
        float labelWidth = mAxisPaint.measureText("h") * mXAxis.getSpaceBetweenLabels();
        for (String s : mData.getXVals()) labelWidth = Math.max(labelWidth, mAxisPaint.measureText(s) + mAxisPaint.measureText("h") * mXAxis.getSpaceBetweenLabels());
        int step = Math.max(1, (int) Math.ceil(mXCount * labelWidth / mContent.width()));
        float labelY = xBottom ? mContent.bottom + gap + xTextSize : mContent.top - gap;
        for (int i = 0; i < mXCount; i += step) {
            float x = xPix(i);
            if (i < mData.getXVals().size()) c.drawText(mData.getXVals().get(i), x, labelY, mAxisPaint);
            if (mXAxis.isDrawGridLinesEnabled()) c.drawLine(x, mContent.top, x, mContent.bottom, mGridPaint);
        }
        drawSeries(c);
    }
}
