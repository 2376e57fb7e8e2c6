// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a driving route request.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption extends RoutePlanOption<DrivingRoutePlanOption> {
}
