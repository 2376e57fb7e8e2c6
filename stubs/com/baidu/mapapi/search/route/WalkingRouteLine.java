// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a walk straight from start to end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {
    WalkingRouteLine(RouteNode start, RouteNode end) {
        super(start, end, Collections.singletonList(new WalkingStep(start, end)));
    }

    public static class WalkingStep extends RouteStep {
        WalkingStep(RouteNode a, RouteNode b) {
            super(a, b, 1.2, "Walk");
        }
    }
}
