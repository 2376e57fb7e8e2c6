// Stand-in for MPAndroidChart (not served): base of the chart Views; draws the data set on it, the legend and the description, and reports taps on values.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.LegendRenderer;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Utils;

public abstract class Chart<T extends ChartData<?>> extends View {
    /** setPaint: the paint of the no-data text. */
    public static final int PAINT_INFO = 7;

    protected T mData;
    protected final float mDensity;
    protected final RectF mContent = new RectF();
    protected Highlight mHighlight;
    protected float mPhaseX = 1f, mPhaseY = 1f;
    private String mDescription = "Description";
    private String mNoDataTextDescription;
    private Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend mLegend = new Legend();
    private final LegendRenderer mLegendRenderer = new LegendRenderer(mLegend);
    private OnChartValueSelectedListener mSelectionListener;
    private boolean mHighlightEnabled = true;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextSize(12 * mDensity);
        mDescPaint.setTextSize(9 * mDensity);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Draws the values inside mContent. */
    protected abstract void drawData(Canvas c);

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    public void setDescription(String desc) { mDescription = desc; }

    public void setNoDataTextDescription(String desc) { mNoDataTextDescription = desc; }

    public void setPaint(Paint p, int which) {
        if (which == PAINT_INFO) mInfoPaint = p;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() { return mData; }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public Legend getLegend() { return mLegend; }

    public LegendRenderer getLegendRenderer() { return mLegendRenderer; }

    public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }

    public String getXValue(int index) { return mData.getXVals().get(index); }

    public void animateX(int durationMillis) { animate(true, durationMillis); }

    public void animateY(int durationMillis) { animate(false, durationMillis); }

    private void animate(final boolean x, int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        a.addUpdateListener(an -> {
            if (x) mPhaseX = (Float) an.getAnimatedValue();
            else mPhaseY = (Float) an.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    /** Selects a value (null clears the selection) and tells the listener. */
    public void highlightTouch(Highlight h) {
        Entry e = h == null || mData == null ? null : mData.getEntryForHighlight(h);
        mHighlight = e == null ? null : h;
        invalidate();
        if (mSelectionListener == null) return;
        if (e == null) mSelectionListener.onNothingSelected();
        else mSelectionListener.onValueSelected(e, h.getDataSetIndex(), h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && mHighlightEnabled && mData != null) {
            Highlight h = getHighlightByTouchPoint(ev.getX(), ev.getY());
            // a second tap on the selected value clears the selection
            highlightTouch(h != null && h.equalTo(mHighlight) ? null : h);
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() { return super.performClick(); }

    @Override
    protected void onDraw(Canvas c) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        if (mData == null || mData.getYValCount() == 0) {
            drawCentered(c, "No chart data available.", cx, cy, mInfoPaint);
            if (!TextUtils.isEmpty(mNoDataTextDescription))
                drawCentered(c, mNoDataTextDescription, cx, cy + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
            return;
        }
        mContent.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mLegend.isEnabled()) mLegendRenderer.fit(mContent, mData, mDensity);
        drawData(c);
        if (mLegend.isEnabled()) mLegendRenderer.render(c, mDensity);
        if (!TextUtils.isEmpty(mDescription))
            c.drawText(mDescription, getWidth() - getPaddingRight() - 10, getHeight() - getPaddingBottom() - 10, mDescPaint);
    }

    private static void drawCentered(Canvas c, String text, float cx, float y, Paint p) {
        c.drawText(text, p.getTextAlign() == Paint.Align.LEFT ? cx - p.measureText(text) / 2 : cx, y, p);
    }

    /** The value text of an entry, centred on x, when its set draws values. */
    protected void drawValue(Canvas c, DataSet<?> set, float val, float x, float y) {
        if (!set.isDrawValuesEnabled()) return;
        mValuePaint.setColor(set.getValueTextColor());
        mValuePaint.setTextSize(set.getValueTextSize() * mDensity);
        c.drawText(Utils.formatNumber(val, 1, true), x, y, mValuePaint);
    }
}
