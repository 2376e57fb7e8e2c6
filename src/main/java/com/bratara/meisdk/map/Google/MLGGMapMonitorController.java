package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.TrackerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 谷歌地图监控：每个设备一个 MLGClusterItem，按 sssid 保存在 trackerOverlaysCluster，由聚类管理器绘制
 */
public class MLGGMapMonitorController extends MLGGMapController implements IMapMonitorController {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GSMLocationTools gsmLocationTools;
    //设备顺序，用于上一个/下一个
    private final List<String> sssids = new ArrayList<>();
    private int currentIndex = -1;
    private WindowAdapter windowAdapter;
    private MapWrapperLayout mapWrapperLayout;
    private MapStatusListener mapStatusListener;
    private boolean showLabel = false;
    private boolean useGSM = true;

    public MLGGMapMonitorController(GoogleMap map, Context context, int width, int height) {
        super(map, context);
        this.width = width;
        this.height = height;
        gsmLocationTools = new GSMLocationTools(context);
        setUpClusterer();
        // The renderer puts the sssid in the snippet, so the window is built for that tracker.
        map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                if (windowAdapter == null || !trackerOverlaysCluster.containsKey(marker.getSnippet())) return null;
                return windowAdapter.getInfoWindow(marker.getSnippet(), 0);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                if (mapStatusListener != null) mapStatusListener.startChangeMapStatus();
            }
        });
    }

    public void setMapWrapperLayout(MapWrapperLayout mapWrapperLayout) {
        this.mapWrapperLayout = mapWrapperLayout;
    }

    //添加或更新设备；没有定位的设备不画
    private MLGClusterItem putDevice(TrackerInfo trackerInfo) {
        if (trackerInfo.getTrackerLastLocationInfo() == null || trackerInfo.getTrackerLastLocationInfo().getLastLocation() == null)
            return null;
        MLGClusterItem item = trackerOverlaysCluster.get(trackerInfo.getSssid());
        if (item != null) {
            item.update(trackerInfo);
            item.restore();
            return item;
        }
        item = new MLGClusterItem(mClusterManager, trackerInfo, map, context, gsmLocationTools, gpsReviseTools, showLabel, useGSM);
        item.setWindowAdapter(windowAdapter);
        item.setHeight(height);
        trackerOverlaysCluster.put(trackerInfo.getSssid(), item);
        sssids.add(trackerInfo.getSssid());
        mClusterManager.addItem(item);
        return item;
    }

    private void finishDraw() {
        mClusterManager.cluster();
        if (mapStatusListener != null) mapStatusListener.finishDrawAllMarker();
    }

    @Override
    public void updateAllDevices(List<TrackerInfo> trackerInfoLst) {
        for (TrackerInfo trackerInfo : trackerInfoLst) {
            MLGClusterItem item = trackerOverlaysCluster.get(trackerInfo.getSssid());
            if (item != null) item.update(trackerInfo);
        }
        finishDraw();
    }

    @Override
    public void updateDevice(TrackerInfo trackerInfo) {
        MLGClusterItem item = trackerOverlaysCluster.get(trackerInfo.getSssid());
        if (item != null) {
            item.update(trackerInfo);
            mClusterManager.cluster();
        }
    }

    @Override
    public void setCustomWindow(WindowAdapter infoWindowAdapter) {
        windowAdapter = infoWindowAdapter;
        for (MLGClusterItem item : trackerOverlaysCluster.values()) item.setWindowAdapter(infoWindowAdapter);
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
        for (MLGClusterItem item : trackerOverlaysCluster.values()) item.setIsShowWindow(false);
    }

    @Override
    public void userGSM(boolean enable) {
        useGSM = enable;
        for (MLGClusterItem item : trackerOverlaysCluster.values()) item.setUseGSM(enable);
        mClusterManager.cluster();
    }

    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online) {
        showOneDeviceOnMap(trackerInfo, online, map.getCameraPosition().zoom, false);
    }

    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online, float zoom) {
        showOneDeviceOnMap(trackerInfo, online, zoom, false);
    }

    //显示设备并移到它；important 时打开它的信息窗口
    @Override
    public void showOneDeviceOnMap(TrackerInfo trackerInfo, boolean online, float zoom, boolean important) {
        MLGClusterItem item = putDevice(trackerInfo);
        if (item == null) return;
        currentIndex = sssids.indexOf(trackerInfo.getSssid());
        panToAndZoom(gpsReviseTools.google2Gps(item.getPosition()), zoom);
        finishDraw();
        if (important) onClusterItemClick(item);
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
                for (String sssid : new ArrayList<>(sssids)) if (!kept.contains(sssid)) removeDevice(sssid);
                List<LatLngInfo> points = new ArrayList<>();
                for (TrackerInfo trackerInfo : trackerInfoLst) {
                    MLGClusterItem item = putDevice(trackerInfo);
                    if (item != null) points.add(gpsReviseTools.google2Gps(item.getPosition()));
                }
                if (points.size() == 1) panTo(points.get(0));
                else if (points.size() > 1) panToBounds(points.toArray(new LatLngInfo[0]));
                finishDraw();
            }
        });
    }

    @Override
    public void removeDeviceByImeis(String[] imeis) {
        for (String imei : imeis) removeDevice(imei);
        mClusterManager.cluster();
    }

    @Override
    public void removeDeviceByImei(String imei) {
        removeDevice(imei);
        mClusterManager.cluster();
    }

    private void removeDevice(String sssid) {
        MLGClusterItem item = trackerOverlaysCluster.remove(sssid);
        if (item == null) return;
        item.setIsShowWindow(false);
        item.hideGSMCircle();
        mClusterManager.removeItem(item);
        int index = sssids.indexOf(sssid);
        sssids.remove(sssid);
        if (index < currentIndex) currentIndex--;
        if (currentIndex >= sssids.size()) currentIndex = sssids.size() - 1;
    }

    @Override
    public void removeAllDevices() {
        removeDeviceByImeis(sssids.toArray(new String[0]));
    }

    @Override
    public void removeDevicesOnMap(List<TrackerInfo> trackerInfoLst) {
        for (TrackerInfo trackerInfo : trackerInfoLst) removeDevice(trackerInfo.getSssid());
        mClusterManager.cluster();
    }

    @Override
    public LatLngInfo getCenter() {
        return gpsReviseTools.google2Gps(map.getCameraPosition().target);
    }

    @Override
    public void panToDevice(String imei) {
        MLGClusterItem item = trackerOverlaysCluster.get(imei);
        if (item == null) return;
        currentIndex = sssids.indexOf(imei);
        item.restore();
        onClusterItemClick(item);
        mClusterManager.cluster();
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

    //标签画在图标里，切换时按新设置重建各设备
    @Override
    public void swithLabel(boolean isShow) {
        if (showLabel == isShow) return;
        showLabel = isShow;
        List<TrackerInfo> trackerInfos = new ArrayList<>();
        for (String sssid : sssids) trackerInfos.add(trackerOverlaysCluster.get(sssid).getTrackerInfo());
        for (TrackerInfo trackerInfo : trackerInfos) removeDevice(trackerInfo.getSssid());
        for (TrackerInfo trackerInfo : trackerInfos) putDevice(trackerInfo);
        mClusterManager.cluster();
    }

    @Override
    public void showDeviceByImei(String imei) {
        panToDevice(imei);
    }

    //重新读取 GSM 设置
    @Override
    public void updateAllDeviceCurrentState() {
        SettingTools settingTools = new SettingTools(context);
        useGSM = settingTools.getStringSharedWithDefault("use_gsm", "gsm").equals("gsm");
        for (MLGClusterItem item : trackerOverlaysCluster.values()) {
            item.setUseGSM(useGSM);
            item.setShowGsmCircle(settingTools.showGSMAcc());
        }
        mClusterManager.cluster();
    }

    @Override
    public void enabledMyLocation(boolean enable) {
        try {
            map.setMyLocationEnabled(enable);
        } catch (SecurityException e) {
        }
    }

    //true 显示当前设备的信息窗口，false 全部隐藏
    @Override
    public void showInfoWindow(boolean order) {
        if (!order || currentIndex < 0) {
            hideInfoWindow();
            return;
        }
        trackerOverlaysCluster.get(sssids.get(currentIndex)).setIsShowWindow(true);
    }
}
