package com.bratara.meisdk.map.UI.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.Interface.IMapRouteController;

/**
 * 地图页面基类。控制器只有在 MapListener.onAfterLoadedMap 之后才能取得。
 */
public abstract class BaseMapFragment extends Fragment {
    protected View currentView;
    protected MapListener mapListener;
    protected IMapBaseController.MyLocationLitener locationLitener;

    protected IMapMonitorController mapMonitorController;
    protected IMapPOIController mapPOIController;
    protected IMapDrawGeofenceContoller mapDrawGeofenceContoller;
    protected IMapRealTimeContoller mapRealTimeContoller;
    protected IMapHistoryRecapController mapHistoryRecapController;
    protected IMapRouteController mapRouteController;

    public interface MapListener {
        void onAfterLoadedMap();
    }

    public void setMapListener(MapListener mapListener) {
        this.mapListener = mapListener;
    }

    public void setLocationLitener(IMapBaseController.MyLocationLitener locationLitener) {
        this.locationLitener = locationLitener;
    }

    // initMap reads currentView, which onCreateView has set by now.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMap();
    }

    public void initMap() {
    }

    protected abstract int getMapResources();

    public abstract void showTileMap(int type);

    public abstract void zoomIn();

    public abstract void zoomOut();

    //1 普通地图，2 卫星地图
    public abstract void changeViewType(int type);

    //返回切换前的路况状态
    public abstract boolean switchTraffic();

    public abstract void panToNextDevice();

    public abstract void panToPreviousDevice();

    public abstract IMapMonitorController getMapMonitorController();

    public abstract IMapPOIController getMapPOIController();

    public abstract IMapDrawGeofenceContoller getMapDrawGeofenceContoller();

    public abstract IMapRealTimeContoller getMapRealTimeContoller();

    public abstract IMapHistoryRecapController getMapHistoryRecapController();

    public abstract IMapRouteController getMapRouteController();
}
