package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A round gauge that shows the value set by setnum as an arc and a number. */
public class MyMeter extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float num;

    public MyMeter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setnum(float num) {
        this.num = num;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()), stroke = size / 10;
        RectF oval = new RectF(stroke, stroke, size - stroke, size - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawArc(oval, 135, 270 * Math.max(0, Math.min(num, 100)) / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF212121);
        paint.setTextSize(size / 5);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf((int) num), size / 2, size / 2 + size / 10, paint);
    }
}
