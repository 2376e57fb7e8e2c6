// Stand-in for the Baidu Search SDK (not served; Baidu's servers): walk, one bus ride over the middle 80 % of the way, walk.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.Arrays;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
    TransitRouteLine(RouteNode start, RouteNode end, String city) {
        this(start, end, city, at(start, end, 0.1), at(start, end, 0.9));
    }

    private TransitRouteLine(RouteNode start, RouteNode end, String city, RouteNode on, RouteNode off) {
        super(start, end, Arrays.asList(new TransitStep(start, on, null), new TransitStep(on, off, city), new TransitStep(off, end, null)));
    }

    private static RouteNode at(RouteNode a, RouteNode b, double f) {
        LatLng p = a.getLocation(), q = b.getLocation();
        return RouteNode.location(new LatLng(p.latitude + (q.latitude - p.latitude) * f, p.longitude + (q.longitude - p.longitude) * f));
    }

    public static class TransitStep extends RouteStep {
        public enum TransitRouteStepType { BUSLINE, SUBWAY, WAKLING }

        private final TransitRouteStepType type;
        private final VehicleInfo vehicle;

        /** A bus ride when a city is given (fare 2 plus 1 per 5 km), else a walk. */
        TransitStep(RouteNode a, RouteNode b, String city) {
            super(a, b, city != null ? 8 : 1.2, city != null ? "Bus" : "Walk");
            type = city != null ? TransitRouteStepType.BUSLINE : TransitRouteStepType.WAKLING;
            vehicle = city != null ? new VehicleInfo(city + " bus", 2 + getDistance() / 5000) : null;
        }

        public TransitRouteStepType getStepType() {
            return type;
        }

        public VehicleInfo getVehicleInfo() {
            return vehicle;
        }
    }
}
