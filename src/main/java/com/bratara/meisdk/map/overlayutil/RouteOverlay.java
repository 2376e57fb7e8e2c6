package com.bratara.meisdk.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.bratara.meisdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线覆盖物：起终点标记和沿各段途经点的折线
 */
abstract class RouteOverlay<L extends RouteLine<? extends RouteStep>> extends OverlayManager {
    private L routeLine;
    private final int color;

    RouteOverlay(BaiduMap baiduMap, int color) {
        super(baiduMap);
        this.color = color;
    }

    public void setData(L line) {
        routeLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) return options;
        List<LatLng> points = new ArrayList<>();
        for (RouteStep step : routeLine.getAllStep()) {
            for (LatLng p : step.getWayPoints()) {
                if (points.isEmpty() || !points.get(points.size() - 1).equals(p)) points.add(p);
            }
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).color(color).width(10));
        }
        options.add(new MarkerOptions().position(routeLine.getStarting().getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_flag_greed)));
        options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.point_flag_red)));
        return options;
    }
}
