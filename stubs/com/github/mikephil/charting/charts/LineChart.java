// Stand-in for MPAndroidChart (not served): line chart View; draws each LineDataSet as a line with its circles and fill, and marks the selected value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Highlight;

import java.util.List;

public class LineChart extends BarLineChartBase<LineData> {
    private boolean mHighlightIndicatorEnabled = true;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHighlightIndicatorEnabled(boolean enabled) { mHighlightIndicatorEnabled = enabled; }

    public LineData getLineData() { return mData; }

    @Override
    protected float xPix(int i) {
        return mContent.left + i * mContent.width() / Math.max(1, mXCount - 1);
    }

    @Override
    protected void drawSeries(Canvas c) {
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            int count = (int) Math.ceil(entries.size() * mPhaseX);
            if (count == 0) continue;
            Path line = new Path();
            for (int k = 0; k < count; k++) {
                Entry e = entries.get(k);
                if (k == 0) line.moveTo(xPix(e.getXIndex()), yPix(e.getVal() * mPhaseY));
                else line.lineTo(xPix(e.getXIndex()), yPix(e.getVal() * mPhaseY));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(xPix(entries.get(count - 1).getXIndex()), yPix(0));
                fill.lineTo(xPix(entries.get(0).getXIndex()), yPix(0));
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                c.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor(0));
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            c.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            for (int k = 0; k < count; k++) {
                Entry e = entries.get(k);
                float x = xPix(e.getXIndex()), y = yPix(e.getVal() * mPhaseY);
                if (set.isDrawCirclesEnabled() && set.getCircleSize() > 0)
                    c.drawCircle(x, y, set.getCircleSize() * mDensity / 2, mPaint);
                drawValue(c, set, e.getVal(), x, y - 5 * mDensity);
            }
        }
        if (mHighlight != null && mHighlightIndicatorEnabled && mHighlight.getDataSetIndex() < mData.getDataSets().size()) {
            LineDataSet set = mData.getDataSets().get(mHighlight.getDataSetIndex());
            Entry e = set.getEntryForXIndex(mHighlight.getXIndex());
            if (e == null) return;
            float x = xPix(e.getXIndex()), y = yPix(e.getVal() * mPhaseY);
            mPaint.setColor(set.getHighLightColor());
            mPaint.setStrokeWidth(mDensity);
            c.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            c.drawLine(mContent.left, y, mContent.right, y, mPaint);
        }
    }

    /** The x index nearest to the tap, in the set whose value there lies nearest to it. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (mXCount == 0 || mContent.width() <= 0) return null;
        int xIndex = Math.round((x - mContent.left) / mContent.width() * Math.max(1, mXCount - 1));
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSets().size(); i++) {
            Entry e = mData.getDataSets().get(i).getEntryForXIndex(xIndex);
            if (e == null || e.getXIndex() != xIndex) continue;
            float d = Math.abs(yPix(e.getVal()) - y);
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        return best < 0 ? null : new Highlight(xIndex, best);
    }
}
