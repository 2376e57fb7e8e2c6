package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图监控：每个设备一个标记（按 sssid），点击标记显示该设备的信息窗口
 */
public class MLGBMapMonitorController extends MLGBMapController implements IMapMonitorController {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GSMLocationTools gsmLocationTools;
    private final Map<String, Marker> trackerMarkers = new LinkedHashMap<>();
    private final Map<String, TrackerInfo> trackerInfos = new HashMap<>();
    private final List<String> sssids = new ArrayList<>();
    private int currentIndex = -1;
    //当前显示信息窗口的设备
    private String windowSssid;
    private WindowAdapter windowAdapter;
    private MapStatusListener mapStatusListener;
    private boolean showLabel = false;
    private boolean useGSM = true;

    public MLGBMapMonitorController(BaiduMap map, Context context) {
        super(map, context);
        gsmLocationTools = new GSMLocationTools(context);
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (Map.Entry<String, Marker> e : trackerMarkers.entrySet()) {
                    if (e.getValue() == marker) {
                        currentIndex = sssids.indexOf(e.getKey());
                        showWindow(e.getKey());
                        return true;
                    }
                }
                return false;
            }
        });
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
            }
        });
        map.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
                if (mapStatusListener != null) mapStatusListener.startChangeMapStatus();
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
                onMapStatusChangeStart(mapStatus);
            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                if (mapStatusListener != null) mapStatusListener.afterChangeMapStatus();
            }
        });
    }

    private void showWindow(String sssid) {
        Marker marker = trackerMarkers.get(sssid);
        if (windowAdapter == null || marker == null) return;
        View view = windowAdapter.getInfoWindow(sssid, 0);
        if (view == null) return;
        windowSssid = sssid;
        map.showInfoWindow(new InfoWindow(view, marker.getPosition(), -40));
    }

    private BitmapDescriptor getIcon(TrackerInfo trackerInfo) {
        int res = IconTools.getTrackerIconRes(trackerInfo.getTrackerIconName(), trackerInfo.getTrackerLastLocationInfo().getLastLocation().getDirection(), context);
        if (!showLabel) return BitmapDescriptorFactory.fromResource(res);
        View v = LayoutInflater.from(context).inflate(R.layout.marker_with_name, null);
        ((ImageView) v.findViewById(R.id.iv_tracker_icon)).setImageBitmap(SystemTools.decodeResource(context.getResources(), res));
        ((TextView) v.findViewById(R.id.tv_tracker_name)).setText(trackerInfo.getTrackerName());
        return BitmapDescriptorFactory.fromBitmap(SystemTools.convertViewToBitmap(v));
    }

    //添加或更新设备标记；没有定位的设备不画。无 GPS 时用基站位置
    private Marker putDevice(TrackerInfo trackerInfo) {
        if (trackerInfo.getTrackerLastLocationInfo() == null || trackerInfo.getTrackerLastLocationInfo().getLastLocation() == null)
            return null;
        final String sssid = trackerInfo.getSssid();
        LocationInfo location = trackerInfo.getTrackerLastLocationInfo().getLastLocation();
        LatLng latLng = getLatLng(location.getLatLngInfo());
        Marker marker = trackerMarkers.get(sssid);
        //清空地图后标记已被移除，重新画
        if (marker == null || marker.isRemoved()) {
            marker = (Marker) map.addOverlay(new MarkerOptions().position(latLng).anchor(0.5f, 0.6f).title(trackerInfo.getTrackerName()));
            trackerMarkers.put(sssid, marker);
            if (!sssids.contains(sssid)) sssids.add(sssid);
        } else {
            marker.setPosition(latLng);
        }
        marker.setIcon(getIcon(trackerInfo));
        trackerInfos.put(sssid, trackerInfo);
        if (!location.isGpsAvailable() && useGSM) {
            gsmLocationTools.getGSMLocationInfo(location.getGsmStationId(), new GSMLocationTools.BaseGSMListener() {
                @Override
                public void loadSucceed(final GSMLocationInfo info) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Marker m = trackerMarkers.get(sssid);
                            if (m != null && info.isValid())
                                m.setPosition(getLatLng(new LatLngInfo(info.getLatitude(), info.getLongitude())));
                        }
                    });
                }

                @Override
                public void loadFailed() {
                }
            });
        }
        if (sssid.equals(windowSssid)) showWindow(sssid);
        return marker;
    }

    private void finishDraw() {
        if (mapStatusListener != null) mapStatusListener.finishDrawAllMarker();
    }

    @Override
    public void updateAllDevices(List<TrackerInfo> trackerInfoLst) {
        for (TrackerInfo trackerInfo : trackerInfoLst) {
            if (trackerMarkers.containsKey(trackerInfo.getSssid())) putDevice(trackerInfo);
        }
        finishDraw();
    }

    @Override
    public void updateDevice(TrackerInfo trackerInfo) {
        if (trackerMarkers.containsKey(trackerInfo.getSssid())) putDevice(trackerInfo);
    }

    @Override
    public void setCustomWindow(WindowAdapter infoWindowAdapter) {
        windowAdapter = infoWindowAdapter;
    }

    @Override
    public void setChangeMapStatus(MapStatusListener listener) {
        mapStatusListener = listener;
    }

    @Override
    public Circle drawCircleWithName(LatLngInfo latLngInfo, int radius, String display) {
        drawCustomerMarker(latLngInfo, R.drawable.flag, display);
        return drawCircle(latLngInfo, radius);
    }

    @Override
    public Polygon drawPolygonWithName(LatLngInfo[] latLngInfos, String display) {
        drawCustomerMarker(latLngInfos[0], R.drawable.flag, display);
        return drawPolygon(latLngInfos);
    }

    @Override
    public void hideInfoWindow() {
        windowSssid = null;
        map.hideInfoWindow();
    }

    @Override
    public void userGSM(boolean enable) {
        useGSM = enable;
    }

    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online) {
        showOneDeviceOnMap(trackerInfo, online, map.getMapStatus().zoom, false);
    }

    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online, float zoom) {
        showOneDeviceOnMap(trackerInfo, online, zoom, false);
    }

    //显示设备并移到它；important 时打开它的信息窗口
    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online, float zoom, boolean important) {
        Marker marker = putDevice(trackerInfo);
        if (marker == null) return;
        currentIndex = sssids.indexOf(trackerInfo.getSssid());
        panToAndZoom(gpsReviseTools.baidu2Gps(marker.getPosition()), zoom);
        if (important) showWindow(trackerInfo.getSssid());
        finishDraw();
    }

    //测试用：在地图中心周围画 num 个点
    @Override
    public void showTestMultiMarker(int num) {
        LatLngInfo center = getCenter();
        for (int i = 0; i < num; i++) {
            drawDefaultMarker(new LatLngInfo(center.getLatitude() + (i % 10) * 0.001, center.getLongitude() + (i / 10) * 0.001));
        }
    }

    // Callers run this off the main thread; the map is drawn on the main thread.
    @Override
    public void showMultiDevicesOnMap(final List<TrackerInfo> trackerInfoLst, boolean byPanelPageChanged) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // the map shows exactly these trackers: the others' markers go
                List<String> kept = new ArrayList<>();
                for (TrackerInfo trackerInfo : trackerInfoLst) kept.add(trackerInfo.getSssid());
                for (String sssid : new ArrayList<>(sssids)) if (!kept.contains(sssid)) removeDeviceByImei(sssid);
                List<LatLngInfo> points = new ArrayList<>();
                for (TrackerInfo trackerInfo : trackerInfoLst) {
                    Marker marker = putDevice(trackerInfo);
                    if (marker != null) points.add(gpsReviseTools.baidu2Gps(marker.getPosition()));
                }
                if (points.size() == 1) panTo(points.get(0));
                else if (points.size() > 1) panToBounds(points.toArray(new LatLngInfo[0]));
                finishDraw();
            }
        });
    }

    @Override
    public void removeDeviceByImeis(String[] imeis) {
        for (String imei : imeis) removeDeviceByImei(imei);
    }

    @Override
    public void removeDeviceByImei(String imei) {
        Marker marker = trackerMarkers.remove(imei);
        if (marker == null) return;
        if (imei.equals(windowSssid)) hideInfoWindow();
        marker.remove();
        trackerInfos.remove(imei);
        int removedIndex = sssids.indexOf(imei);
        sssids.remove(imei);
        if (removedIndex < currentIndex) currentIndex--;
        if (currentIndex >= sssids.size()) currentIndex = sssids.size() - 1;
    }

    @Override
    public void removeAllDevices() {
        removeDeviceByImeis(sssids.toArray(new String[0]));
    }

    @Override
    public void removeDevicesOnMap(List<TrackerInfo> trackerInfoLst) {
        for (TrackerInfo trackerInfo : trackerInfoLst) removeDeviceByImei(trackerInfo.getSssid());
    }

    @Override
    public LatLngInfo getCenter() {
        return gpsReviseTools.baidu2Gps(map.getMapStatus().target);
    }

    @Override
    public void panToDevice(String imei) {
        Marker marker = trackerMarkers.get(imei);
        if (marker == null) return;
        currentIndex = sssids.indexOf(imei);
        panTo(gpsReviseTools.baidu2Gps(marker.getPosition()));
        showWindow(imei);
    }

    @Override
    public void panToNextDevice() {
        if (sssids.isEmpty()) return;
        panToDevice(sssids.get((currentIndex + 1) % sssids.size()));
    }

    @Override
    public void panToPreviousDevice() {
        if (sssids.isEmpty()) return;
        panToDevice(sssids.get((currentIndex - 1 + sssids.size()) % sssids.size()));
    }

    @Override
    public void swithLabel(boolean isShow) {
        showLabel = isShow;
        for (String sssid : sssids) trackerMarkers.get(sssid).setIcon(getIcon(trackerInfos.get(sssid)));
    }

    @Override
    public void showDeviceByImei(String imei) {
        panToDevice(imei);
    }

    //重新读取 GSM 设置并重画各设备
    @Override
    public void updateAllDeviceCurrentState() {
        useGSM = new SettingTools(context).getStringSharedWithDefault("use_gsm", "gsm").equals("gsm");
        for (String sssid : new ArrayList<>(sssids)) putDevice(trackerInfos.get(sssid));
    }

    @Override
    public void enabledMyLocation(boolean enable) {
        map.setMyLocationEnabled(enable);
    }

    //true 显示当前设备的信息窗口，false 隐藏
    @Override
    public void showInfoWindow(boolean order) {
        if (order && currentIndex >= 0) showWindow(sssids.get(currentIndex));
        else hideInfoWindow();
    }
}
