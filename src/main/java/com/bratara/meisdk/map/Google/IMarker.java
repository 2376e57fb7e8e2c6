package com.bratara.meisdk.map.Google;

import com.google.android.gms.maps.model.LatLng;

/**
 * A tracker drawn on the map that can be taken off it and put back.
 */
public abstract class IMarker {
    public abstract void remove();

    public abstract void restore(boolean focused);

    public abstract LatLng getPosition();

    //没有位置的标记不在地图上
    public boolean isOutMap() {
        return getPosition() == null;
    }
}
