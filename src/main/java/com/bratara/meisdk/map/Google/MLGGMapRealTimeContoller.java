package com.bratara.meisdk.map.Google;

import android.content.Context;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时跟踪一个设备：每个新位置一个方向标，一条经过各位置的线，地图跟随最新位置
 */
public class MLGGMapRealTimeContoller extends MLGGMapController implements IMapRealTimeContoller {
    private int speed = 20;
    private int playLimit = 30;
    private List<Marker> realTimeList = new ArrayList<>();
    private List<LatLng> linePoints = new ArrayList<>();
    private Polyline realtimeLine;

    public MLGGMapRealTimeContoller(GoogleMap map, Context context) {
        super(map, context);
        mapZoomTo(14);
    }

    @Override
    public void drawRealTime(TrackerLastLocationInfo trackerLastLocationInfo, String iconsName) {
        LocationInfo locationInfo = trackerLastLocationInfo.getLastLocation();
        String markTitle = locationInfo.getSpeed() + "km/h\n" + DateTools.date2String(locationInfo.getGpsTime(), 2);
        LatLng latLng = getLatLng(locationInfo.getLatLngInfo());
        // Same spot as the newest marker: only its title (and an open window) is refreshed.
        if (realTimeList.size() > 0) {
            Marker last = realTimeList.get(realTimeList.size() - 1);
            if (last.getPosition().equals(latLng)) {
                last.setTitle(markTitle);
                if (last.isInfoWindowShown()) last.showInfoWindow();
                return;
            }
        }
        Marker marker = drawDirectionMarker(trackerLastLocationInfo, MLG_MARKER_TYPE_REALTIME);
        marker.setTitle(markTitle);
        if (realTimeList.size() > playLimit) {
            realTimeList.remove(0).remove();
        }
        realTimeList.add(marker);
        linePoints.add(latLng);
        if (linePoints.size() > 1) {
            if (realtimeLine == null) {
                realtimeLine = map.addPolyline(new PolylineOptions().addAll(linePoints));
            } else {
                realtimeLine.setPoints(linePoints);
            }
        }
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void setDrawLimit(int limit) {
        this.playLimit = limit;
    }

    @Override
    public void setRefreshSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public void reDraw() {
        map.clear();
        realTimeList.clear();
        linePoints.clear();
        realtimeLine = null;
    }
}
