// Stand-in for MPAndroidChart (not served): pie chart View; slice i is entry i of the PieDataSet, with hole and centre text, and a tap selects a slice.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private static final float START_ANGLE = 270f;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mDrawSliceText = true;
    private boolean mUsePercentValues = false;
    private float mHoleRadius = 50f; // percent of the radius
    private String mCenterText = "";
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSliceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCenterX, mCenterY, mRadius;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(12 * mDensity);
        mSliceTextPaint.setTextAlign(Paint.Align.CENTER);
        mSliceTextPaint.setColor(Color.WHITE);
        mSliceTextPaint.setTextSize(13 * mDensity);
    }

    public void setDrawHoleEnabled(boolean enabled) { mDrawHole = enabled; }

    public void setHoleColor(int color) { mHolePaint.setColor(color); }

    public void setHoleRadius(float percent) { mHoleRadius = percent; }

    public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }

    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public void setCenterTextColor(int color) { mCenterTextPaint.setColor(color); }

    /** Whether the x label is written on its slice. */
    public void setDrawSliceText(boolean enabled) { mDrawSliceText = enabled; }

    /** Whether values are written as percent of the total. */
    public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }

    /** The stand-in keeps the pie still. */
    public void setRotationEnabled(boolean enabled) { }

    private static float sum(List<Entry> entries) {
        float s = 0;
        for (Entry e : entries) s += e.getVal();
        return s;
    }

    @Override
    protected void drawData(Canvas c) {
        PieDataSet set = mData.getDataSet();
        List<Entry> entries = set.getYVals();
        float shift = 12 * mDensity, total = sum(entries);
        mCenterX = mContent.centerX();
        mCenterY = mContent.centerY();
        mRadius = Math.min(mContent.width(), mContent.height()) / 2f - shift;
        if (mRadius <= 0) return;
        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            float sweep = total > 0 ? e.getVal() / total * 360f * mPhaseY : 0;
            double mid = Math.toRadians(angle + sweep / 2);
            // the selected slice is moved out from the centre
            float d = mHighlight != null && mHighlight.getXIndex() == e.getXIndex() ? shift : 0;
            float cx = mCenterX + (float) Math.cos(mid) * d, cy = mCenterY + (float) Math.sin(mid) * d;
            mPaint.setColor(set.getColor(i));
            c.drawArc(new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius), angle, sweep, true, mPaint);
            String text = mDrawSliceText && e.getXIndex() < mData.getXVals().size() ? mData.getXVals().get(e.getXIndex()) : "";
            if (set.isDrawValuesEnabled())
                text += " " + (mUsePercentValues ? Utils.formatNumber(e.getVal() / total * 100, 1, true) + " %" : Utils.formatNumber(e.getVal(), 1, true));
            if (sweep > 0 && !text.trim().isEmpty()) {
                float r = mDrawHole ? mRadius * (1 + mHoleRadius / 100f) / 2 : mRadius * 0.7f;
                c.drawText(text.trim(), cx + (float) Math.cos(mid) * r, cy + (float) Math.sin(mid) * r, mSliceTextPaint);
            }
            angle += sweep;
        }
        if (mDrawHole) c.drawCircle(mCenterX, mCenterY, mRadius * mHoleRadius / 100f, mHolePaint);
        if (mDrawCenterText && mCenterText != null && !mCenterText.isEmpty())
            c.drawText(mCenterText, mCenterX, mCenterY + mCenterTextPaint.getTextSize() / 3, mCenterTextPaint);
    }

    /** The slice under the tap, by its angle from the start at the top. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        float dx = x - mCenterX, dy = y - mCenterY;
        if (mRadius <= 0 || Math.hypot(dx, dy) > mRadius) return null;
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - START_ANGLE + 720) % 360);
        List<Entry> entries = mData.getDataSet().getYVals();
        float total = sum(entries), start = 0;
        for (Entry e : entries) {
            float sweep = total > 0 ? e.getVal() / total * 360f : 0;
            if (sweep > 0 && angle >= start && angle < start + sweep) return new Highlight(e.getXIndex(), 0);
            start += sweep;
        }
        return null;
    }
}
