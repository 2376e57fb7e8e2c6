// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a route's start, end or stop, titled with its coordinates.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

public class RouteNode {
    private final LatLng location;
    private final String title;

    public RouteNode(LatLng location) {
        this.location = location;
        this.title = String.format(Locale.US, "%.6f,%.6f", location.latitude, location.longitude);
    }

    public static RouteNode location(LatLng location) {
        return new RouteNode(location);
    }

    public LatLng getLocation() {
        return location;
    }

    public String getTitle() {
        return title;
    }
}
