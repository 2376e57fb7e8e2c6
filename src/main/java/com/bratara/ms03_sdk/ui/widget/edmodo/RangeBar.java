package com.bratara.ms03_sdk.ui.widget.edmodo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A bar of tickCount ticks with two thumbs; dragging moves the nearer thumb and reports both indices. */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int tickCount = 101;
    private int leftIndex = 0, rightIndex = 100;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight((int) (32 * getResources().getDisplayMetrics().density));
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public void setTickCount(int tickCount) {
        this.tickCount = tickCount;
        setThumbIndices(0, tickCount - 1);
    }

    public void setThumbIndices(int left, int right) {
        leftIndex = Math.max(0, Math.min(left, tickCount - 1));
        rightIndex = Math.max(leftIndex, Math.min(right, tickCount - 1));
        invalidate();
        if (listener != null) {
            listener.onIndexChangeListener(this, leftIndex, rightIndex);
        }
    }

    public int getLeftIndex() {
        return leftIndex;
    }

    public int getRightIndex() {
        return rightIndex;
    }

    private float xOf(int index) {
        float pad = getHeight() / 2f;
        return pad + (getWidth() - 2 * pad) * index / Math.max(1, tickCount - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float pad = getHeight() / 2f;
        int index = Math.round((event.getX() - pad) / Math.max(1, getWidth() - 2 * pad) * (tickCount - 1));
        if (Math.abs(index - leftIndex) <= Math.abs(index - rightIndex)
                && (leftIndex != rightIndex || index <= leftIndex)) {
            setThumbIndices(Math.min(index, rightIndex), rightIndex);
        } else {
            setThumbIndices(leftIndex, Math.max(index, leftIndex));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(y / 4);
        paint.setColor(0xFFBDBDBD);
        canvas.drawLine(xOf(0), y, xOf(tickCount - 1), y, paint);
        paint.setColor(0xFF1E88E5);
        canvas.drawLine(xOf(leftIndex), y, xOf(rightIndex), y, paint);
        canvas.drawCircle(xOf(leftIndex), y, y / 2, paint);
        canvas.drawCircle(xOf(rightIndex), y, y / 2, paint);
    }
}
