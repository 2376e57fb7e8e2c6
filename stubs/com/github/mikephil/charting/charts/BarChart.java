// Stand-in for MPAndroidChart (not served): bar chart View; at each x index one bar per BarDataSet, side by side.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawBarShadow = false;
    private boolean mDrawValueAboveBar = true;
    private int mMaxVisibleCount = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) { mDrawBarShadow = enabled; }

    public void setDrawValueAboveBar(boolean enabled) { mDrawValueAboveBar = enabled; }

    /** Values are written only while the chart holds fewer entries than this. */
    public void setMaxVisibleValueCount(int count) { mMaxVisibleCount = count; }

    public BarData getBarData() { return mData; }

    private float slotWidth() { return mContent.width() / Math.max(1, mXCount); }

    /** Width of one bar: a slot holds one bar per set plus the group space. */
    private float barWidth() {
        return slotWidth() / (mData.getDataSets().size() + mData.getGroupSpace() / 100f);
    }

    private float barLeft(int set, int xIndex) {
        return mContent.left + xIndex * slotWidth() + barWidth() * mData.getGroupSpace() / 200f + set * barWidth();
    }

    @Override
    protected float xPix(int i) {
        return mContent.left + (i + 0.5f) * slotWidth();
    }

    @Override
    protected void drawSeries(Canvas c) {
        float bw = barWidth();
        boolean values = mData.getYValCount() < mMaxVisibleCount;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            BarDataSet set = mData.getDataSets().get(s);
            List<BarEntry> entries = set.getYVals();
            int count = (int) Math.ceil(entries.size() * mPhaseX);
            for (int k = 0; k < count; k++) {
                BarEntry e = entries.get(k);
                float left = barLeft(s, e.getXIndex()) + bw * 0.1f, right = left + bw * 0.8f;
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                RectF bar = new RectF(left, yPix(Math.max(e.getVal(), 0) * mPhaseY), right, yPix(Math.min(e.getVal(), 0) * mPhaseY));
                mPaint.setColor(set.getColor(k));
                c.drawRect(bar, mPaint);
                if (mHighlight != null && mHighlight.getDataSetIndex() == s && mHighlight.getXIndex() == e.getXIndex()) {
                    mPaint.setColor(Color.argb(120, 0, 0, 0));
                    c.drawRect(bar, mPaint);
                }
                if (values)
                    drawValue(c, set, e.getVal(), bar.centerX(), mDrawValueAboveBar ? bar.top - 5 * mDensity : bar.top + 15 * mDensity);
            }
        }
    }

    /** The bar under the tap: its x slot, then its set within the slot. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mXCount == 0 || mData.getDataSets().isEmpty() || x < mContent.left || x > mContent.right) return null;
        int xIndex = Math.min(mXCount - 1, (int) ((x - mContent.left) / slotWidth()));
        int set = (int) Math.floor((x - barLeft(0, xIndex)) / barWidth());
        return new Highlight(xIndex, Math.max(0, Math.min(mData.getDataSets().size() - 1, set)));
    }
}
