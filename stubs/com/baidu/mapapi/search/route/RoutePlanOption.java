// Stand-in for the Baidu Search SDK (not served; Baidu's servers): the start and end shared by the route options.
package com.baidu.mapapi.search.route;

abstract class RoutePlanOption<T extends RoutePlanOption<T>> {
    PlanNode from, to;

    @SuppressWarnings("unchecked")
    public T from(PlanNode from) {
        this.from = from;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T to(PlanNode to) {
        this.to = to;
        return (T) this;
    }
}
