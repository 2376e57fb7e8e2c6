// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a walking route request.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption extends RoutePlanOption<WalkingRoutePlanOption> {
}
