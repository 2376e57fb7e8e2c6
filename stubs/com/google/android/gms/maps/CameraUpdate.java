// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): a change of target, zoom or bounds.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    LatLng target;
    float zoom = Float.NaN, zoomBy;
    LatLngBounds bounds;
    int padding;

    CameraPosition apply(CameraPosition c, int width, int height) {
        LatLng t = target != null ? target : c.target;
        float z = Float.isNaN(zoom) ? c.zoom + zoomBy : zoom;
        if (bounds != null) {
            t = bounds.getCenter();
            z = Projection.fitZoom(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude, width - 2 * padding, height - 2 * padding);
        }
        return new CameraPosition(t, z, c.tilt, c.bearing);
    }
}
