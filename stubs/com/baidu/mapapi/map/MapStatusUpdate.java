// Stand-in for the Baidu Map SDK (not served; a map renderer): a change of center, zoom or bounds.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    LatLng target;
    float zoom = Float.NaN, zoomBy;
    LatLngBounds bounds;

    MapStatus apply(MapStatus s, int width, int height) {
        LatLng t = target != null ? target : s.target;
        float z = Float.isNaN(zoom) ? s.zoom + zoomBy : zoom;
        if (bounds != null) {
            t = bounds.getCenter();
            z = Projection.fitZoom(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude, width, height);
        }
        return new MapStatus(t, z, s.rotate, s.overlook);
    }
}
