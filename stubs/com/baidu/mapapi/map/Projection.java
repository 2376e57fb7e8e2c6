// Stand-in for the Baidu Map SDK (not served; a map renderer): a linear mapping of the current map status onto the view.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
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
        MapStatus s = map.getMapStatus();
        double ppd = ppd(s.zoom);
        return new Point((int) Math.round(map.view.getWidth() / 2.0 + (p.longitude - s.target.longitude) * ppd),
                (int) Math.round(map.view.getHeight() / 2.0 - (p.latitude - s.target.latitude) * ppd));
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double ppd = ppd(s.zoom);
        return new LatLng(s.target.latitude - (p.y - map.view.getHeight() / 2.0) / ppd,
                s.target.longitude + (p.x - map.view.getWidth() / 2.0) / ppd);
    }

    public float metersToEquatorPixels(float meters) {
        return (float) (meters / 111319.49 * ppd(map.getMapStatus().zoom));
    }
}
