// Stand-in for the Baidu Search SDK (not served; Baidu's servers): a transit route request.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption extends RoutePlanOption<TransitRoutePlanOption> {
    String city;

    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }
}
