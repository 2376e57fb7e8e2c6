package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.map.Interface.MapBaseController;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图
 */
public class MLGBMapController extends MapBaseController<BaiduMap> {
    public static final int MLG_MARKER_TYPE_VEHICEL = 1, MLG_MARKER_TYPE_HISTORY = 2, MLG_MARKER_TYPE_REALTIME = 3;

    protected GpsReviseTools gpsReviseTools = new GpsReviseTools();
    private boolean stopRecap = false;
    private Marker markerMine;

    public MLGBMapController(BaiduMap map, Context context) {
        super(map, context);
    }

    public void setStopRecap(boolean stopRecap) {
        this.stopRecap = stopRecap;
    }

    protected LatLng getLatLng(LatLngInfo latLngInfo) {
        return gpsReviseTools.gps2Baidu(latLngInfo);
    }

    @Override
    public void clearMap() {
        map.clear();
    }

    @Override
    public void mapZoomIn() {
        map.setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    @Override
    public void mapZoomOut() {
        map.setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    @Override
    public void mapZoomTo(float zoom) {
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void showControlBar(int status) {
    }

    @Override
    public Polyline drawPolyline(LatLngInfo[] latLngInfos) {
        return (Polyline) map.addOverlay(new PolylineOptions().points(toLatLngs(latLngInfos)));
    }

    @Override
    public Polyline drawPolyline(LatLngInfo[] latLngInfos, int colorId, int width) {
        // colorId is a color resource id, not a color value.
        return (Polyline) map.addOverlay(new PolylineOptions().points(toLatLngs(latLngInfos))
                .color(context.getResources().getColor(colorId)).width(width));
    }

    @Override
    public Marker drawDirectionMarker(TrackerLastLocationInfo vehicleInfo, int type) {
        LocationInfoWithExtentionInfo locationInfo = vehicleInfo.getLastLocation();
        String title = locationInfo.getSpeed() + "km/h " + DateTools.date2String(locationInfo.getGpsTime(), 2);
        int id = (type == MLG_MARKER_TYPE_REALTIME || type == MLG_MARKER_TYPE_HISTORY) ? IconTools.getDirectionMarker(locationInfo.getDirection()) : R.drawable.man_icon;
        return (Marker) map.addOverlay(new MarkerOptions().position(getLatLng(locationInfo.getLatLngInfo()))
                .title(title).icon(BitmapDescriptorFactory.fromResource(id)));
    }

    @Override
    public Object drawDirectionMarker(TrackerLastLocationInfo lastLocationInfo, String base) {
        return null;
    }

    @Override
    public Marker drawHistoryDirectionMarker(SimpleLocationInfo info) {
        LatLng latLng = getLatLng(new LatLngInfo(info.getLatitude(), info.getLongitude()));
        Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(IconTools.getDirectionMarker(info.getDirection()))));
        marker.setTitle(DateTools.date2String(info.getGpsTime(), 2) + " " + info.getSpeed() + "km/h " + info.getLatitude() + "," + info.getLongitude());
        return marker;
    }

    /**
     * 手机定位：一次定位后交给监听，isShow 时在地图上标出自己的位置
     */
    @Override
    public void doCenterGSMLocation(final IMapBaseController.MyLocationLitener callBackListener, int speed, final boolean isShow) {
        new MLGBMapService(context).locatePhone(new IMapService.OnMapLocateListener() {
            @Override
            public void getCenter(GSMLocationInfo locationInfo) {
                callBackListener.doAferGetGSMLocation(locationInfo);
                if (!isShow) return;
                LatLngInfo latLngInfo = new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude());
                if (markerMine == null) {
                    markerMine = drawCustomerMarker(latLngInfo, R.drawable.point);
                } else {
                    markerMine.setPosition(getLatLng(latLngInfo));
                }
            }
        }, true, speed * 1000);
    }

    @Override
    public void stopLocationClient(IMapBaseController.MyLocationLitener callBackListener) {
        if (markerMine != null) {
            markerMine.remove();
            markerMine = null;
        }
        callBackListener.removeLocation();
    }

    @Override
    public Polygon drawPolygon(LatLngInfo[] latLngInfos) {
        return drawPolygon(latLngInfos, context.getResources().getColor(R.color.main_color), 0xAAFFFF00, 5);
    }

    @Override
    public Polygon drawPolygon(LatLngInfo[] latLngInfos, int strokeColor, int fillcolor, int strokeWidth) {
        return (Polygon) map.addOverlay(new PolygonOptions().points(toLatLngs(latLngInfos))
                .stroke(new Stroke(strokeWidth, strokeColor)).fillColor(fillcolor));
    }

    @Override
    public Circle drawCircle(LatLngInfo latLngInfo, int radius) {
        // The radius is in meters around the converted centre.
        return (Circle) map.addOverlay(new CircleOptions().center(getLatLng(latLngInfo)).radius(radius)
                .stroke(new Stroke(1, Color.parseColor("#ff589027"))).fillColor(Color.parseColor("#8c589027")));
    }

    @Override
    public Marker drawDefaultMarker(LatLngInfo latLngInfo) {
        return drawCustomerMarker(latLngInfo, R.drawable.point);
    }

    @Override
    public Marker drawCustomerMarker(LatLngInfo latLngInfo, int resId) {
        return (Marker) map.addOverlay(new MarkerOptions().position(getLatLng(latLngInfo)).icon(BitmapDescriptorFactory.fromResource(resId)));
    }

    @Override
    public Marker drawCustomerMarker(LatLngInfo latLngInfo, int resId, String title) {
        Marker marker = drawCustomerMarker(latLngInfo, resId);
        marker.setTitle(title);
        return marker;
    }

    @Override
    public void panTo(LatLngInfo latLngInfo) {
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(getLatLng(latLngInfo)));
    }

    @Override
    public void panToAndZoom(LatLngInfo latLngInfo, float zoomLevel) {
        map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(getLatLng(latLngInfo), zoomLevel));
    }

    @Override
    public void panToBounds(LatLngInfo[] latLngInfos) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLngInfo latLngInfo : latLngInfos) {
            builder.include(getLatLng(latLngInfo));
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    //1=普通地图 2=卫星地图
    @Override
    public void changeView(int mapTypeId) {
        if (mapTypeId == 1) {
            map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        } else if (mapTypeId == 2) {
            map.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
        }
    }

    @Override
    public void setTrafficEnabled(boolean enable) {
        map.setTrafficEnabled(enable);
    }

    @Override
    public void resizeMap() {
    }

    @Override
    public void removeAllMarkers() {
        map.clear();
    }

    protected List<LatLng> toLatLngs(LatLngInfo[] latLngInfos) {
        List<LatLng> points = new ArrayList<>();
        for (LatLngInfo latLngInfo : latLngInfos) {
            points.add(getLatLng(latLngInfo));
        }
        return points;
    }

    /**
     * Moves the marker linearly to toPosition, stepping every 16 ms; the map follows when the marker
     * leaves the width x height area. stopRecap ends the loop at its next step.
     */
    protected void animateMarker(final Marker marker, final LatLng toPosition, final long duration, final int width, final int height) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final LatLng startLatLng = marker.getPosition();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stopRecap) {
                    return;
                }
                float t = Math.min(1f, (float) (SystemClock.uptimeMillis() - start) / duration);
                LatLng newLatLng = new LatLng(t * toPosition.latitude + (1 - t) * startLatLng.latitude,
                        t * toPosition.longitude + (1 - t) * startLatLng.longitude);
                marker.setPosition(newLatLng);
                Projection projection = map.getProjection();
                Point point = projection.toScreenLocation(newLatLng);
                if (point.x < 0 || point.y < 0 || point.x > width || point.y > height) {
                    map.setMapStatus(MapStatusUpdateFactory.newLatLng(newLatLng));
                }
                if (t < 1f) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
