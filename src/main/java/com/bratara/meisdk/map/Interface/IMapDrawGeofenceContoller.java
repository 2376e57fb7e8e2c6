package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.VertexClientInfo;

import java.util.List;

/**
 * 画电子围栏：1 圆形，2 多边形
 */
public interface IMapDrawGeofenceContoller extends IMapBaseController {
    void reset();

    void withMap(boolean withMapDevice, LatLngInfo latLngInfo);

    void setMapTool(int tool);

    void setDrawGeofenceListener(DrawGeofenceListener listener);

    VertexClientInfo.Coord getCircleGeofenceInfo();

    VertexClientInfo.Coord[] getPloygonGeofenceInfo();

    boolean checkGeofenceValid();

    void setDrawPloygonGeofence(List<LatLngInfo> latLngInfos);

    void setDrawPloygonGeofenceStep(LatLngInfo latLng, boolean finish);

    void setDrawCircleGeofence(LatLngInfo latLng, int radius);

    interface DrawGeofenceListener {
        void afterDrawGeofence();
    }
}
