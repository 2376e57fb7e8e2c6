package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.bratara.meisdk.map.Interface.IMapRouteController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PlanInfo;
import com.bratara.meisdk.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 谷歌地图的地点搜索（系统 Geocoder）和路线。Google's route search is a web service this build
 * has no access to, so a plan is the direct line between the two points, timed by the travel mode.
 */
public class MLGGMapRouteController extends MLGGMapController implements IMapRouteController {
    //0 公交，1 驾车，2 步行 的平均速度（米/秒）
    private static final double[] SPEEDS = {8, 11, 1.2};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LatLngInfo[]> routeLines = new ArrayList<>();
    private Polyline routeLine;

    public MLGGMapRouteController(Context context, GoogleMap map) {
        super(map, context);
    }

    @Override
    public void searcPoi(final String keyword, final PoiLintener lintener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PoiInfo> poiInfos = new ArrayList<>();
                try {
                    List<Address> list = new Geocoder(context).getFromLocationName(keyword, 10);
                    if (list != null) {
                        for (Address a : list) {
                            String name = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getFeatureName();
                            poiInfos.add(new PoiInfo(name, a.getLatitude(), a.getLongitude()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        lintener.getPoiList(poiInfos, keyword);
                    }
                });
            }
        }).start();
    }

    @Override
    public void searchRoute(PoiInfo startPoint, PoiInfo stopPoint, int planLine, RouteLintener lintener) {
        if (planLine < 0 || planLine > 2) return;
        float[] distance = new float[1];
        Location.distanceBetween(startPoint.getLatitude(), startPoint.getLongitude(), stopPoint.getLatitude(), stopPoint.getLongitude(), distance);
        String start = startPoint.getName() != null ? startPoint.getName() : String.format(Locale.US, "%.6f,%.6f", startPoint.getLatitude(), startPoint.getLongitude());
        String stop = stopPoint.getName() != null ? stopPoint.getName() : String.format(Locale.US, "%.6f,%.6f", stopPoint.getLatitude(), stopPoint.getLongitude());
        PlanInfo pi = new PlanInfo();
        pi.setInstructions(new String[]{start + " → " + stop + ", " + Math.round(distance[0]) + " m"});
        pi.setDistance(distance[0]);
        pi.setPrice(0);
        pi.setTime((int) Math.round(distance[0] / SPEEDS[planLine]));
        pi.setPlanTitle("");
        pi.setStartPoint(start);
        pi.setStopPoint(stop);
        routeLines.clear();
        routeLines.add(new LatLngInfo[]{new LatLngInfo(startPoint.getLatitude(), startPoint.getLongitude()),
                new LatLngInfo(stopPoint.getLatitude(), stopPoint.getLongitude())});
        showRouteLine(0);
        List<PlanInfo> planInfos = new ArrayList<>();
        planInfos.add(pi);
        lintener.getRouteNode(planInfos);
    }

    @Override
    public void showRouteLine(int index) {
        if (routeLine != null) routeLine.remove();
        routeLine = drawPolyline(routeLines.get(index));
        panToBounds(routeLines.get(index));
    }
}
