// Stand-in for MPAndroidChart (not served): draws a Legend: one form and label per data set, or per slice of a pie.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieData;

import java.util.ArrayList;
import java.util.List;

public class LegendRenderer {
    private final Legend mLegend;
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArea = new RectF();
    private final List<String> mLabels = new ArrayList<>();
    private final List<Integer> mColors = new ArrayList<>();

    public LegendRenderer(Legend legend) {
        mLegend = legend;
    }

    public Paint getLabelPaint() { return mLabelPaint; }

    /** Collects the entries and takes the legend's strip off the content area. */
    public void fit(RectF content, ChartData<?> data, float density) {
        mLabels.clear();
        mColors.clear();
        if (data instanceof PieData) {
            DataSet<?> set = ((PieData) data).getDataSet();
            for (int i = 0; i < data.getXVals().size(); i++) {
                mLabels.add(data.getXVals().get(i));
                mColors.add(set.getColor(i));
            }
        } else {
            for (DataSet<?> set : data.getDataSets()) {
                mLabels.add(set.getLabel() == null ? "" : set.getLabel());
                mColors.add(set.getColor(0));
            }
        }
        mLabelPaint.setTextSize(mLegend.getTextSize() * density);
        mLabelPaint.setColor(mLegend.getTextColor());
        float pad = 5 * density, form = mLegend.getFormSize() * density;
        if (mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER) {
            float w = 0;
            for (String l : mLabels) w = Math.max(w, mLabelPaint.measureText(l));
            mArea.set(content.right - w - form - 3 * pad, content.top, content.right, content.bottom);
            content.right = mArea.left;
        } else {
            float h = Math.max(form, mLabelPaint.getTextSize()) + 2 * pad;
            mArea.set(content.left, content.bottom - h, content.right, content.bottom);
            content.bottom = mArea.top;
        }
    }

    public void render(Canvas c, float density) {
        float pad = 5 * density, form = mLegend.getFormSize() * density;
        boolean right = mLegend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART_CENTER;
        float row = Math.max(form, mLabelPaint.getTextSize()) + mLegend.getYEntrySpace() * density;
        float x = mArea.left + pad;
        float y = right ? mArea.centerY() - row * (mLabels.size() - 1) / 2f : mArea.centerY();
        for (int i = 0; i < mLabels.size(); i++) {
            mFormPaint.setColor(mColors.get(i));
            if (mLegend.getForm() == Legend.LegendForm.CIRCLE) c.drawCircle(x + form / 2, y, form / 2, mFormPaint);
            else c.drawRect(x, y - form / 2, x + form, y + form / 2, mFormPaint);
            float tx = x + form + pad;
            c.drawText(mLabels.get(i), tx, y + mLabelPaint.getTextSize() / 3, mLabelPaint);
            if (right) y += row;
            else x = tx + mLabelPaint.measureText(mLabels.get(i)) + mLegend.getXEntrySpace() * density;
        }
    }
}
