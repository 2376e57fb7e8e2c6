/*
 * Contract a map implementation fulfils for the SDK: clearing and zooming, moving the camera to a
 * point, a zoom level or the bounds of a point set, switching map type and traffic, and drawing
 * polylines, polygons, circles and markers from LatLngInfo values. Each drawing method returns
 * Object, leaving the concrete overlay type to the implementation. Cell-based location requests
 * report back through MyLocationLitener.
 */
package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

public interface IMapBaseController {

    //清空地图
    void clearMap();

    //地图放大
    void mapZoomIn();

    //地图缩小
    void mapZoomOut();

    //缩放到倍数
    void mapZoomTo(float zoom);

    //显示控制栏
    void showControlBar(int status);

    //经纬度查询历史数据画线
    Object drawPolyline(LatLngInfo[] latLngInfos);

    //经纬度查询历史数据画线
    Object drawPolyline(LatLngInfo[] latLngInfos, int color, int width);

    //最近一条数据的方向标
    Object drawDirectionMarker(TrackerLastLocationInfo lastLocationInfo, int level);

    Object drawDirectionMarker(TrackerLastLocationInfo lastLocationInfo, String base);

    //画历史回放中的方向标
    Object drawHistoryDirectionMarker(SimpleLocationInfo simpleLocationInfo);

    //发出定位请求
    void doCenterGSMLocation(final MyLocationLitener callBackListener, int speed, boolean isShow);

    //关闭定位请求
    void stopLocationClient(MyLocationLitener callBackListener);

    //画电子围栏
    Object drawPolygon(LatLngInfo[] latLngInfos);

    Object drawPolygon(LatLngInfo[] latLngInfos, int strokeColor, int fillcolor, int strokeWidth);

    //画圆形
    Object drawCircle(LatLngInfo latLngInfo, int radius);

    //画固定坐标点
    Object drawDefaultMarker(LatLngInfo latLngInfo);

    //画自定义点
    Object drawCustomerMarker(LatLngInfo latLngInfos, int resId);

    Object drawCustomerMarker(LatLngInfo latLngInfo, int resId,String title);

    //地图定位
    void panTo(LatLngInfo latLngInfo);

    //地图定位，缩放视角
    void panToAndZoom(LatLngInfo latLngInfo, float zoomLevel);

    //地图移动到内容
    void panToBounds(LatLngInfo[] latLngInfos);

    //切换地图视图
    void changeView(int mapTypeId);

    //小区定位回调
    interface MyLocationLitener {
        void doAferGetGSMLocation(GSMLocationInfo position);

        void removeLocation();
    }

    //是否显示交通数据
    void setTrafficEnabled(boolean enable);

    void resizeMap();

    void removeAllMarkers();

    /**
     * Click callback carrying a full LocationInfo, whereas the history playback listener's
     * clickItem receives a SimpleLocationInfo.
     */
    interface HistoryItemLitener{void clickItem(LocationInfo item);}
}
