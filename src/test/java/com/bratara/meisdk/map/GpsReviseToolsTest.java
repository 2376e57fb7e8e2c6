package com.bratara.meisdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.LatLngInfo;

import org.junit.Test;

public class GpsReviseToolsTest {
    private final GpsReviseTools tools = new GpsReviseTools();

    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    /** WGS-84 -> GCJ-02 / BD-09 and back lands within a metre; in China both engines really shift the point. */
    @Test
    public void bothEnginesRoundTripWithinAMetre() {
        double[][] points = {{22.543, 114.058}, {39.9042, 116.4074}, {48.8566, 2.3522}};
        for (double[] p : points) {
            LatLngInfo gps = new LatLngInfo(p[0], p[1]);
            com.google.android.gms.maps.model.LatLng g = tools.gps2Google(gps);
            com.baidu.mapapi.model.LatLng b = tools.gps2Baidu(gps);
            LatLngInfo fromGoogle = tools.google2Gps(g), fromBaidu = tools.baidu2Gps(b);
            assertTrue(metres(p[0], p[1], fromGoogle.getLatitude(), fromGoogle.getLongitude()) < 1);
            assertTrue(metres(p[0], p[1], fromBaidu.getLatitude(), fromBaidu.getLongitude()) < 1);
            assertTrue(metres(p[0], p[1], b.latitude, b.longitude) > 100);
        }
        com.google.android.gms.maps.model.LatLng shenzhen = tools.gps2Google(new LatLngInfo(22.543, 114.058));
        assertTrue(metres(22.543, 114.058, shenzhen.latitude, shenzhen.longitude) > 100);
        com.google.android.gms.maps.model.LatLng paris = tools.gps2Google(new LatLngInfo(48.8566, 2.3522));
        assertEquals(48.8566, paris.latitude, 0);
        assertEquals(2.3522, paris.longitude, 0);
    }
}
