package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.TrackerLastLocationInfo;

/**
 * 实时跟踪
 */
public interface IMapRealTimeContoller extends IMapBaseController {
    void drawRealTime(TrackerLastLocationInfo trackerLastLocationInfo, String iconsName);

    //地图上最多保留的点数
    void setDrawLimit(int limit);

    void setRefreshSpeed(int speed);

    void reDraw();
}
