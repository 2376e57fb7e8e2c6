package com.bratara.meisdk.map.Tools;

import com.bratara.meisdk.model.LatLngInfo;

/**
 * 坐标纠偏：设备上报 WGS-84，谷歌地图在中国境内用 GCJ-02，百度地图用 BD-09
 */
public class GpsReviseTools {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public com.google.android.gms.maps.model.LatLng gps2Google(LatLngInfo info) {
        double[] p = wgs2gcj(info.getLatitude(), info.getLongitude());
        return new com.google.android.gms.maps.model.LatLng(p[0], p[1]);
    }

    public LatLngInfo google2Gps(com.google.android.gms.maps.model.LatLng latLng) {
        return inverse(latLng.latitude, latLng.longitude, false);
    }

    public com.baidu.mapapi.model.LatLng gps2Baidu(LatLngInfo info) {
        double[] p = wgs2bd(info.getLatitude(), info.getLongitude());
        return new com.baidu.mapapi.model.LatLng(p[0], p[1]);
    }

    public LatLngInfo baidu2Gps(com.baidu.mapapi.model.LatLng latLng) {
        return inverse(latLng.latitude, latLng.longitude, true);
    }

    //反算：不动点迭代，直到正算结果回到给定坐标
    private static LatLngInfo inverse(double lat, double lng, boolean baidu) {
        double wLat = lat, wLng = lng;
        for (int i = 0; i < 20; i++) {
            double[] f = baidu ? wgs2bd(wLat, wLng) : wgs2gcj(wLat, wLng);
            double dLat = lat - f[0], dLng = lng - f[1];
            wLat += dLat;
            wLng += dLng;
            if (Math.abs(dLat) < 1e-10 && Math.abs(dLng) < 1e-10) break;
        }
        return new LatLngInfo(wLat, wLng);
    }

    private static double[] wgs2bd(double lat, double lng) {
        double[] g = wgs2gcj(lat, lng);
        double x = g[1], y = g[0];
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    private static double[] wgs2gcj(double lat, double lng) {
        if (outOfChina(lat, lng)) return new double[]{lat, lng};
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
