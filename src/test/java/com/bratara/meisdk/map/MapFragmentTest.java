package com.bratara.meisdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MapObject;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private static final String SSSID = "860000000000009";
    private final boolean[] loaded = new boolean[1];

    private static TrackerInfo tracker() {
        LocationInfoWithExtentionInfo location = new LocationInfoWithExtentionInfo();
        location.setLatitude(22.543f);
        location.setLongitude(114.058f);
        location.setGpsAvailable(true);
        location.setGpsTime(new Date());
        TrackerLastLocationInfo last = new TrackerLastLocationInfo();
        last.setSssid(SSSID);
        last.setLastLocation(location);
        TrackerInfo trackerInfo = new TrackerInfo();
        trackerInfo.setSssid(SSSID);
        trackerInfo.setTrackerName("Truck 9");
        trackerInfo.setTrackerIconName("car");
        trackerInfo.setTrackerLastLocationInfo(last);
        return trackerInfo;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Hosts the fragment in a support FragmentActivity and waits for onAfterLoadedMap. */
    private FragmentActivity host(BaseMapFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setMapListener(() -> loaded[0] = true);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        for (int i = 0; i < 30 && !loaded[0]; i++) idle();
        assertTrue(loaded[0]);
        return activity;
    }

    @Test
    public void googleFragmentLoadsAndMonitorDrawsTrackerAtGcjPosition() {
        GoogleMapFragment fragment = new GoogleMapFragment();
        FragmentActivity activity = host(fragment);
        TrackerInfo trackerInfo = tracker();
        fragment.getMapMonitorController().showOneDeviceOnMap(trackerInfo, true);
        idle();
        GoogleMap[] map = new GoogleMap[1];
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
        }
        idle();
        LatLngInfo gps = trackerInfo.getTrackerLastLocationInfo().getLastLocation().getLatLngInfo();
        com.google.android.gms.maps.model.LatLng expected = new GpsReviseTools().gps2Google(gps);
        Marker marker = null;
        for (MapObject o : map[0].getOverlays()) {
            if (o instanceof Marker && SSSID.equals(((Marker) o).getSnippet())) marker = (Marker) o;
        }
        assertNotNull(marker);
        assertEquals(expected.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(expected.longitude, marker.getPosition().longitude, 1e-9);
    }

    @Test
    public void baiduFragmentLoadsAndMonitorDrawsTrackerAtBd09Position() {
        BaiduMapFragment fragment = new BaiduMapFragment();
        host(fragment);
        TrackerInfo trackerInfo = tracker();
        fragment.getMapMonitorController().showOneDeviceOnMap(trackerInfo, true);
        idle();
        MapView mapView = (MapView) fragment.getView().findViewById(R.id.bmapView);
        LatLngInfo gps = trackerInfo.getTrackerLastLocationInfo().getLastLocation().getLatLngInfo();
        com.baidu.mapapi.model.LatLng expected = new GpsReviseTools().gps2Baidu(gps);
        com.baidu.mapapi.map.Marker marker = null;
        for (Overlay o : mapView.getMap().getOverlays()) {
            if (o instanceof com.baidu.mapapi.map.Marker && "Truck 9".equals(((com.baidu.mapapi.map.Marker) o).getTitle()))
                marker = (com.baidu.mapapi.map.Marker) o;
        }
        assertNotNull(marker);
        assertEquals(expected.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(expected.longitude, marker.getPosition().longitude, 1e-9);
    }
}
