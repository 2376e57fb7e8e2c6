package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.PoiInfo;

/**
 * 兴趣点：显示用户的POI，以及编辑时可移动的单个POI标记
 */
public interface IMapPOIController extends IMapBaseController {
    void clear();

    void drawPOIMarker(PoiInfo poiInfo);

    void hidePOIMarker(PoiInfo poiInfo);

    //画编辑用的POI标记
    void drawPOIMarker(LatLngInfo latLngInfo, String iconcss);

    //true 时点击地图移动编辑标记
    void movePOIMarker(boolean move);

    LatLngInfo getPOIPosition();

    void initMapListeners();
}
