package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.bratara.meisdk.map.Interface.IMapService;
import com.bratara.meisdk.model.AddressInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;

import java.util.List;

/**
 * 逆地理编码（系统 Geocoder）和手机定位（系统 LocationManager）
 */
public class MLGGMapService implements IMapService {
    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable locateTask;

    public MLGGMapService(Context context) {
        this.context = context;
    }

    //在工作线程查询，结果在主线程交给监听；查不到时地址为空
    @Override
    public void getGeoAddress(final LatLngInfo info, final OnMapGeoListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AddressInfo addressInfo = new AddressInfo();
                try {
                    List<Address> list = new Geocoder(context).getFromLocation(info.getLatitude(), info.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        Address a = list.get(0);
                        addressInfo.setProvince(a.getAdminArea());
                        addressInfo.setCity(a.getLocality());
                        addressInfo.setStreet(a.getThoroughfare());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetAddress(addressInfo);
                    }
                });
            }
        }).start();
    }

    //最近一次已知位置；stopLocalate 为 false 时每 scanSpan 毫秒再报一次
    @Override
    public void locatePhone(final OnMapLocateListener listener, final boolean stopLocalate, final int scanSpan) {
        if (locateTask != null) handler.removeCallbacks(locateTask);
        locateTask = new Runnable() {
            @Override
            public void run() {
                Location best = null;
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    for (String provider : lm.getProviders(true)) {
                        Location l = lm.getLastKnownLocation(provider);
                        if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                    }
                } catch (SecurityException e) {
                    return;
                }
                if (best != null) {
                    GSMLocationInfo locationInfo = new GSMLocationInfo();
                    locationInfo.setLatitude(best.getLatitude());
                    locationInfo.setLongitude(best.getLongitude());
                    locationInfo.setAccuracy(best.getAccuracy());
                    locationInfo.setDirection(best.getBearing());
                    locationInfo.setSpeed(best.getSpeed() * 3.6f);
                    listener.getCenter(locationInfo);
                }
                if (!stopLocalate && scanSpan >= 1000) handler.postDelayed(this, scanSpan);
            }
        };
        handler.post(locateTask);
    }
}
