// Stand-in for the Baidu Map SDK's map view (not served; a map renderer): a plain view holding a BaiduMap; its touches reach the map's listeners and the info window is a child view.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private View window;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void showWindow(View v) {
        if (window != null) removeView(window);
        window = v;
        if (v == null) return;
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        map.touch(e);
        return true;
    }

    /** The info window sits centred above its point, raised by its y offset. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        InfoWindow w = map.infoWindow;
        if (w == null || window == null) return;
        Point p = map.getProjection().toScreenLocation(w.position);
        int left = p.x - window.getMeasuredWidth() / 2, bottom = p.y + w.yOffset;
        window.layout(left, bottom - window.getMeasuredHeight(), left + window.getMeasuredWidth(), bottom);
    }
}
