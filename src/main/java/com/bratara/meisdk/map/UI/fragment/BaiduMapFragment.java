package com.bratara.meisdk.map.UI.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.map.Baidu.MLGBMapDrawGeoController;
import com.bratara.meisdk.map.Baidu.MLGBMapHistroyRecapController;
import com.bratara.meisdk.map.Baidu.MLGBMapMonitorController;
import com.bratara.meisdk.map.Baidu.MLGBMapPOIController;
import com.bratara.meisdk.map.Baidu.MLGBMapRealTimeContoller;
import com.bratara.meisdk.map.Baidu.MLGBMapRouteController;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.Interface.IMapRouteController;

/**
 * Map fragment backed by the Baidu SDK. Its layout holds a MapView with id bmapView; controllers
 * are built on first request and cached.
 */
public class BaiduMapFragment extends BaseMapFragment {
    protected MapView mapView;
    protected BaiduMap baiduMap;

    public BaiduMapFragment() {
    }

    protected int getMapResources() {
        return R.layout.fragment_bmap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        currentView = inflater.inflate(getMapResources(), container, false);
        mapView = (MapView) currentView.findViewById(R.id.bmapView);
        baiduMap = mapView.getMap();
        return currentView;
    }

    @Override
    public void initMap() {
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (mapListener != null) {
                    mapListener.onAfterLoadedMap();
                }
            }
        });
    }

    @Override
    public void showTileMap(int type) {
    }

    @Override
    public void zoomIn() {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
    }

    @Override
    public void changeViewType(int type) {
        if (type == 1)
            baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        else if (type == 2)
            baiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
    }

    @Override
    public boolean switchTraffic() {
        boolean result = baiduMap.isTrafficEnabled();
        baiduMap.setTrafficEnabled(!result);
        return result;
    }

    @Override
    public void panToNextDevice() {
        getMapMonitorController().panToNextDevice();
    }

    @Override
    public void panToPreviousDevice() {
        getMapMonitorController().panToPreviousDevice();
    }

    @Override
    public IMapMonitorController getMapMonitorController() {
        if (mapMonitorController == null) {
            mapMonitorController = new MLGBMapMonitorController(baiduMap, getActivity());
            String useGsm = new SettingTools(getContext()).getStringSharedWithDefault("use_gsm", "gsm");
            mapMonitorController.userGSM(useGsm.equals("gsm"));
        }
        return mapMonitorController;
    }

    @Override
    public IMapPOIController getMapPOIController() {
        if (mapPOIController == null)
            mapPOIController = new MLGBMapPOIController(baiduMap, getActivity());
        return mapPOIController;
    }

    @Override
    public IMapDrawGeofenceContoller getMapDrawGeofenceContoller() {
        if (mapDrawGeofenceContoller == null)
            mapDrawGeofenceContoller = new MLGBMapDrawGeoController(baiduMap, getActivity());
        return mapDrawGeofenceContoller;
    }

    @Override
    public IMapRealTimeContoller getMapRealTimeContoller() {
        if (mapRealTimeContoller == null)
            mapRealTimeContoller = new MLGBMapRealTimeContoller(baiduMap, getActivity());
        return mapRealTimeContoller;
    }

    @Override
    public IMapHistoryRecapController getMapHistoryRecapController() {
        // The MapView constructor, so playback can read the view size.
        if (mapHistoryRecapController == null)
            mapHistoryRecapController = new MLGBMapHistroyRecapController(baiduMap, mapView);
        return mapHistoryRecapController;
    }

    @Override
    public IMapRouteController getMapRouteController() {
        if (mapRouteController == null)
            mapRouteController = new MLGBMapRouteController(baiduMap, getActivity());
        return mapRouteController;
    }
}
