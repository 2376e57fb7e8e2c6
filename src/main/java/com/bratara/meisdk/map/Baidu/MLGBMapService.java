/*
 * Wraps Baidu geocoding and location lookups behind listener callbacks. getGeoAddress turns a
 * coordinate into province, city and street through a reverse geocode, and destroys its coder once
 * the result has been delivered. locatePhone starts a location client with the options built by
 * getLocationOption. It reports GPS and network fixes to a listener, either once or repeatedly,
 * and stops the client only when asked.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;

public class MLGBMapService implements IMapService {
    private Context context;

    public MLGBMapService(Context context) {
        this.context = context;
    }

    /**
     * 根据坐标获取地址
     */
    @Override
    public void getGeoAddress(LatLngInfo info, OnMapGeoListener listener) {
        // Each call uses its own GeoCoder, so overlapping requests report to their own listener.
        final GeoCoder coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            /**
             * 反地理编码查询结果回调函数
             * @param result  反地理编码查询结果
             */
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                result.getAddress();
                // Only city, province and street are copied from the address detail.
                AddressInfo addressInfo = new AddressInfo();
                ReverseGeoCodeResult.AddressComponent ac = result.getAddressDetail();
                addressInfo.setCity(ac.city);
                addressInfo.setProvince(ac.province);
                addressInfo.setStreet(ac.street);
                listener.onGetAddress(addressInfo);
                // The coder is destroyed after the listener returns.
                coder.destroy();
            }
        });
        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
        option.location(new LatLng(info.getLatitude(), info.getLongitude()));
        coder.reverseGeoCode(option);
    }

    /**
     * 手机定位
     * @param stopLocalate 是否停止定位
     * @param scanSpan 间隔时间
     */
    @Override
    public void locatePhone(final OnMapLocateListener listener, final boolean stopLocalate,int scanSpan) {
        try {
            // Each call creates and starts a new client with the options built below.
            final LocationClient locationClient = new LocationClient(this.context.getApplicationContext());
            locationClient.setLocOption(getLocationOption(scanSpan));
            locationClient.registerLocationListener(new BDLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation bdLocation) {
                    GSMLocationInfo locationInfo=new GSMLocationInfo();
                    locationInfo.setLatitude(bdLocation.getLatitude());
                    locationInfo.setLongitude(bdLocation.getLongitude());
                    locationInfo.setAccuracy(bdLocation.getRadius());
                    // Only GPS and network fixes reach the listener. Other location types return
                    // early and, even with stopLocalate set, leave the client running.
                    if (bdLocation.getLocType() == BDLocation.TypeGpsLocation) {//GPS定位
                        // Direction and speed are copied only for GPS fixes.
                        locationInfo.setDirection(bdLocation.getDirection());//方向
                        locationInfo.setSpeed(bdLocation.getSpeed());      //速度
                        locationInfo.setAddress(bdLocation.getAddrStr()); //地址信息
                    }else if(bdLocation.getLocType()==BDLocation.TypeNetWorkLocation){//网络定位
                        locationInfo.setAddress(bdLocation.getAddrStr()); //地址信息
                    }else{
                        return;
                    }
                    listener.getCenter(locationInfo);
                    // With stopLocalate false, the client keeps reporting at the scanSpan
                    // interval.
                    if(stopLocalate) locationClient.stop();
                }
            });
            locationClient.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private LocationClientOption getLocationOption(int scanSpan) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        // Coordinates come back in the gcj02 system, which is what callers receive as latitude and
        // longitude.
        option.setCoorType("gcj02");//设置返回经纬度坐标类型

        option.setScanSpan(scanSpan);//设置发起定位请求的间隔
        // Asks for address data, which the callback reads through getAddrStr.
        option.setIsNeedAddress(true);//设置需要地址信息
        return option;
    }
}
