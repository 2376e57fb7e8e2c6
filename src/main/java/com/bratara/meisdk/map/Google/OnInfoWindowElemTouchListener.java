package com.bratara.meisdk.map.Google;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Touch listener for a button inside a marker's info window: pressed background on down, the
 * click on up inside the view. It returns false, so the view's own click handling still runs.
 */
public abstract class OnInfoWindowElemTouchListener implements View.OnTouchListener {
    private final View view;
    private final Drawable bgDrawableNormal;
    private final Drawable bgDrawablePressed;

    public OnInfoWindowElemTouchListener(View view, Drawable bgDrawableNormal, Drawable bgDrawablePressed) {
        this.view = view;
        this.bgDrawableNormal = bgDrawableNormal;
        this.bgDrawablePressed = bgDrawablePressed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean inside = 0 <= event.getX() && event.getX() <= view.getWidth() && 0 <= event.getY() && event.getY() <= view.getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (inside) view.setBackground(bgDrawablePressed);
                break;
            case MotionEvent.ACTION_UP:
                view.setBackground(bgDrawableNormal);
                // No marker is tracked (Baidu windows have none), so the click carries null.
                if (inside) onClickConfirmed(view, null);
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setBackground(bgDrawableNormal);
                break;
        }
        return false;
    }

    protected abstract void onClickConfirmed(View v, Marker marker);
}
