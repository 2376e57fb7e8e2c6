package com.bratara.meisdk.map.Interface;

import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;

/**
 * 地图服务：逆地理编码和手机定位
 */
public interface IMapService {
    //根据坐标获取地址
    void getGeoAddress(LatLngInfo info, OnMapGeoListener listener);

    //手机定位
    void locatePhone(OnMapLocateListener listener, boolean stopLocalate, int scanSpan);

    interface OnMapGeoListener {
        void onGetAddress(AddressInfo addressInfo);
    }

    interface OnMapLocateListener {
        void getCenter(GSMLocationInfo locationInfo);
    }
}
