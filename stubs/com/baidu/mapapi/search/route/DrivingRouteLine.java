// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a drive straight from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {
    DrivingRouteLine(RouteNode start, RouteNode end) {
        super(start, end, Collections.singletonList(new DrivingStep(start, end)));
    }

    public static class DrivingStep extends RouteStep {
        DrivingStep(RouteNode a, RouteNode b) {
            super(a, b, 11, "Drive");
        }
    }
}
