package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout around the Google map (id mwl). The info window here is a live view on the map, so its
 * buttons get their touches directly and the layout routes none.
 */
public class MapWrapperLayout extends RelativeLayout {
    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
