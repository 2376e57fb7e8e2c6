// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): a linear mapping of a camera position onto the view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final LatLng center;
    private final double ppd;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        center = camera.target;
        ppd = ppd(camera.zoom);
        this.width = width;
        this.height = height;
    }

    /** Pixels per degree at a zoom level (256 px show 360 degrees at zoom 0). */
    static double ppd(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    /** The largest zoom at which a span of degrees fits into width x height pixels. */
    static float fitZoom(double dLat, double dLng, int width, int height) {
        double z0 = Math.min(Math.max(1, width) / (dLng * ppd(0)), Math.max(1, height) / (dLat * ppd(0)));
        return (float) (Math.log(z0) / Math.log(2));
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(width / 2.0 + (p.longitude - center.longitude) * ppd),
                (int) Math.round(height / 2.0 - (p.latitude - center.latitude) * ppd));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(center.latitude - (p.y - height / 2.0) / ppd, center.longitude + (p.x - width / 2.0) / ppd);
    }
}
