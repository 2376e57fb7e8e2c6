package com.bratara.ms03_sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** An on/off switch: a click toggles it, and its colour shows the state (green on, grey off). */
public class SwitchButton extends CompoundButton {

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinWidth((int) (48 * getResources().getDisplayMetrics().density));
        setChecked(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setBackgroundColor(checked ? 0xFF43A047 : 0xFFBDBDBD);
    }
}
