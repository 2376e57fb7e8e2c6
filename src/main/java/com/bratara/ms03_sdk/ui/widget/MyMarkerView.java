/*
 * A chart marker from the MPAndroidChart library, drawn over a highlighted entry. It is inflated
 * from custom_marker_view, and refreshContent fills its two text views before each draw. A candle
 * entry shows its high value. Any other entry shows its value and the label from yVals at the data
 * set's index. The offsets center the marker horizontally over the point and place it above.
 */
package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Utils;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;

public class MyMarkerView extends MarkerView {

    private TextView tvLabel;
    private TextView tvValue;
    private ArrayList<String> yVals;

    public MyMarkerView(Context context, ArrayList<String> yVals) {
        super(context, R.layout.custom_marker_view);
        this.yVals = yVals;
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvValue = (TextView) findViewById(R.id.tv_value);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void refreshContent(Entry entry, int dataSetIndex) {
        if (entry instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) entry;
            // For candle entries only the label view is updated, so tvValue keeps whatever text it
            // showed last.
            tvLabel.setText("" + Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // Formats with zero decimal digits and thousands separators.
            tvValue.setText("" + Utils.formatNumber(entry.getVal(), 0, true));
            // yVals needs an entry for every data set index; a larger index throws
            // IndexOutOfBoundsException.
            tvLabel.setText(yVals.get(dataSetIndex));
        }
    }

    @Override
    public int getXOffset() {
        // Shifts left by half the width; for example, a 120 px marker moves 60 px so it is
        // centered on the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset() {
        // Shifts up by the full height, so the marker's bottom edge rests on the point.
        return -super.getHeight();
    }
}
