// Stand-in for MPAndroidChart (not served): legend settings; LegendRenderer draws it.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {
    public enum LegendForm { SQUARE, CIRCLE }

    public enum LegendPosition { BELOW_CHART_LEFT, RIGHT_OF_CHART_CENTER }

    private LegendForm mForm = LegendForm.SQUARE;
    private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
    private float mFormSize = 8f; // dp, as are the spaces and the text size
    private float mXEntrySpace = 6f;
    private float mYEntrySpace = 5f;
    private final float mTextSize = 10f;
    private int mTextColor = Color.BLACK;
    private boolean mEnabled = true;

    public void setForm(LegendForm form) { mForm = form; }

    public LegendForm getForm() { return mForm; }

    public void setPosition(LegendPosition position) { mPosition = position; }

    public LegendPosition getPosition() { return mPosition; }

    public void setFormSize(float size) { mFormSize = size; }

    public float getFormSize() { return mFormSize; }

    public void setXEntrySpace(float space) { mXEntrySpace = space; }

    public float getXEntrySpace() { return mXEntrySpace; }

    public void setYEntrySpace(float space) { mYEntrySpace = space; }

    public float getYEntrySpace() { return mYEntrySpace; }

    public float getTextSize() { return mTextSize; }

    public void setTextColor(int color) { mTextColor = color; }

    public int getTextColor() { return mTextColor; }

    public void setEnabled(boolean enabled) { mEnabled = enabled; }

    public boolean isEnabled() { return mEnabled; }
}
