// Stand-in for the Baidu Search SDK (not served; Baidu's servers): answers, on the main thread, one route from the start to the end asked for.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;

public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption o) {
        final WalkingRouteResult r = new WalkingRouteResult();
        r.lines.add(new WalkingRouteLine(node(o.from), node(o.to)));
        handler.post(() -> { if (listener != null) listener.onGetWalkingRouteResult(r); });
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption o) {
        final DrivingRouteResult r = new DrivingRouteResult();
        r.lines.add(new DrivingRouteLine(node(o.from), node(o.to)));
        handler.post(() -> { if (listener != null) listener.onGetDrivingRouteResult(r); });
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption o) {
        final TransitRouteResult r = new TransitRouteResult();
        r.lines.add(new TransitRouteLine(node(o.from), node(o.to), o.city == null ? "" : o.city));
        handler.post(() -> { if (listener != null) listener.onGetTransitRouteResult(r); });
        return true;
    }

    public void destroy() {
        listener = null;
    }

    private static RouteNode node(PlanNode p) {
        return RouteNode.location(p.location);
    }
}
