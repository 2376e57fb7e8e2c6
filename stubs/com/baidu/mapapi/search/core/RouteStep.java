// Stand-in for the Baidu Search SDK (not served; Baidu's servers): one straight leg of a route, measured from its ends.
package com.baidu.mapapi.search.core;

import android.location.Location;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class RouteStep {
    private final RouteNode entrance, exit;
    private final int distance, duration;
    private final String instructions;

    /** A leg from entrance to exit at the given speed; "how" starts the instruction text. */
    protected RouteStep(RouteNode entrance, RouteNode exit, double metersPerSecond, String how) {
        this.entrance = entrance;
        this.exit = exit;
        float[] d = new float[1];
        Location.distanceBetween(entrance.getLocation().latitude, entrance.getLocation().longitude,
                exit.getLocation().latitude, exit.getLocation().longitude, d);
        distance = Math.round(d[0]);
        duration = (int) Math.round(d[0] / metersPerSecond);
        instructions = how + " from " + entrance.getTitle() + " to " + exit.getTitle() + ", " + distance + " m";
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public String getInstructions() {
        return instructions;
    }

    public List<LatLng> getWayPoints() {
        return Arrays.asList(entrance.getLocation(), exit.getLocation());
    }
}
