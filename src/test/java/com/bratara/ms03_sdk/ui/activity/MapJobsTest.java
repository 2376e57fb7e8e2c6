package com.bratara.ms03_sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Opens a screen with the intent its caller sends; every screen is closed after the test, so its timers end with it. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(0, controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    /** Logs in as demo on the given engine, t1 and t2 chosen in the device drawer; returns the main screen. */
    private MainActivity monitor(int mapType) throws Exception {
        new SettingTools(app).setIntShared("map_type_111", mapType);
        new SettingTools(app).setSetShared("shared_selected_devices", new HashSet<>(Arrays.asList("t1", "t2")),
                "com.bratara.ms03.action.sp_map_device_selector" + "u1");
        Intent next = StandInServerRule.nextScreen(server.login("demo", "123456"));
        MainActivity main = open(MainActivity.class, next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** The Google map the stand-in hands to the screen's map fragment. */
    private static GoogleMap googleMap(FragmentActivity screen) throws Exception {
        final GoogleMap[] map = new GoogleMap[1];
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) ((SupportMapFragment) f).getMapAsync(m -> map[0] = m);
        }
        StandInServerRule.idleUntil("the Google map", () -> map[0] != null);
        return map[0];
    }

    private static <T> List<T> overlays(List<?> all, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object o : all) if (type.isInstance(o)) found.add(type.cast(o));
        return found;
    }

    private static Marker googleMarker(GoogleMap map, String sssid) {
        for (Marker m : overlays(map.getOverlays(), Marker.class)) if (sssid.equals(m.getSnippet())) return m;
        return null;
    }

    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps t1's marker on the Google monitor, then the info window button; returns the screen it opens. */
    private Intent infoWindowButton(int buttonId) throws Exception {
        MainActivity main = monitor(1);
        final GoogleMap map = googleMap(main);
        StandInServerRule.idleUntil("t1's marker", () -> googleMarker(map, "t1") != null);
        View mapView = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SupportMapFragment) mapView = f.getView();
        Point p = map.getProjection().toScreenLocation(googleMarker(map, "t1").getPosition());
        touch(mapView, p.x, p.y);
        // The window's address is the server's, for t1's coordinates.
        final TextView address = (TextView) mapView.findViewById(R.id.tv_address);
        StandInServerRule.idleUntil("the address", () -> "Futian Central Park, Shenzhen".equals(address.getText().toString()));
        View button = mapView.findViewById(buttonId);
        touch(button, 0, 0);
        return StandInServerRule.nextScreen(main);
    }

    @Test
    public void monitorShowsOneMarkerPerChosenTrackerAtItsLastPositionOnGoogle() throws Exception {
        final GoogleMap map = googleMap(monitor(1));
        StandInServerRule.idleUntil("t1 and t2", () -> googleMarker(map, "t1") != null && googleMarker(map, "t2") != null);
        assertEquals(2, overlays(map.getOverlays(), Marker.class).size());
        com.google.android.gms.maps.model.LatLng expected = new GpsReviseTools().gps2Google(new LatLngInfo(22.543, 114.058));
        assertEquals(expected.latitude, googleMarker(map, "t1").getPosition().latitude, 1e-5);
        assertEquals(expected.longitude, googleMarker(map, "t1").getPosition().longitude, 1e-5);
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for the drawer's list
    public void turningATrackerOffInTheDrawerTakesItsMarkerOff() throws Exception {
        MainActivity main = monitor(1);
        final GoogleMap map = googleMap(main);
        StandInServerRule.idleUntil("t1 and t2", () -> googleMarker(map, "t1") != null && googleMarker(map, "t2") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a frame lays the drawer's rows out
        main.findViewById(R.id.fl_right_menu).findViewWithTag("t1").performClick();
        StandInServerRule.idleUntil("t1 off the map", () -> googleMarker(map, "t1") == null);
        assertEquals(1, overlays(map.getOverlays(), Marker.class).size());
    }

    @Test
    public void untickingATrackerInTheDrawersTreeTakesItsMarkerOff() throws Exception {
        MainActivity main = monitor(2);
        final MapView mapView = (MapView) main.findViewById(com.bratara.meisdk.R.id.bmapView);
        StandInServerRule.idleUntil("two markers", () -> overlays(mapView.getMap().getOverlays(), com.baidu.mapapi.map.Marker.class).size() == 2);
        View drawer = main.findViewById(R.id.fl_right_menu);
        drawer.findViewById(R.id.ib_toggle_condition_panel).performClick();
        ListView tree = drawer.findViewById(R.id.lv_user_manager_list);
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            View row = tree.getAdapter().getView(i, null, tree);
            if (((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString().equals("Car 1")) row.findViewById(R.id.sb_selected).performClick();
        }
        // at once, not with the next 15-second refresh
        StandInServerRule.idleUntil("t1 off the map", 5, () -> overlays(mapView.getMap().getOverlays(), com.baidu.mapapi.map.Marker.class).size() == 1);
    }

    @Test
    public void monitorShowsOneMarkerPerChosenTrackerAtItsLastPositionOnBaidu() throws Exception {
        MainActivity main = monitor(2);
        final MapView mapView = (MapView) main.findViewById(com.bratara.meisdk.R.id.bmapView);
        StandInServerRule.idleUntil("two markers", () -> overlays(mapView.getMap().getOverlays(), com.baidu.mapapi.map.Marker.class).size() == 2);
        com.baidu.mapapi.model.LatLng expected = new GpsReviseTools().gps2Baidu(new LatLngInfo(22.543, 114.058));
        boolean found = false;
        for (com.baidu.mapapi.map.Marker m : overlays(mapView.getMap().getOverlays(), com.baidu.mapapi.map.Marker.class)) {
            found |= Math.abs(m.getPosition().latitude - expected.latitude) < 1e-5 && Math.abs(m.getPosition().longitude - expected.longitude) < 1e-5;
        }
        assertTrue(found);
    }

    @Test
    public void infoWindowHistoryButtonOpensTheReplayWhichPlaysTheDaysPoints() throws Exception {
        Intent replay = infoWindowButton(R.id.btn_recap_history);
        assertEquals(HistoryRecapActivity.class.getName(), replay.getComponent().getClassName());
        final HistoryRecapActivity recap = open(HistoryRecapActivity.class, replay);
        final GoogleMap map = googleMap(recap);
        // The day's five points of t1 (not yesterday's), played to the last one.
        StandInServerRule.idleUntil("the line of the day", () -> overlays(map.getOverlays(), Polyline.class).size() > 0);
        Polyline line = overlays(map.getOverlays(), Polyline.class).get(0);
        assertEquals(5, line.getPoints().size());
        final String last = DateTools.date2String(new Date(((Number) server.server.store.get("historyPoints").get(4).get("gpsTime")).longValue()), 2);
        StandInServerRule.idleUntil("the last point played", () -> last.equals(((TextView) recap.findViewById(R.id.trip_tv_time)).getText().toString()));
    }

    @Test
    public void replayGoesBackToTheFirstPointWhilePlaying() throws Exception {
        Intent replay = new Intent(app, HistoryRecapActivity.class).putExtra("imei", "t1")
                .putExtra("fromDateTime", DateTools.getNowFrom()).putExtra("toDateTime", DateTools.getNowTo());
        new SettingTools(app).setIntShared("map_type_111", 1);
        server.login("demo", "123456");
        HistoryRecapActivity recap = open(HistoryRecapActivity.class, replay);
        final TextView time = (TextView) recap.findViewById(R.id.trip_tv_time);
        StandInServerRule.idleUntil("playing", () -> time.getText().length() > 0);
        recap.findViewById(R.id.trip_recap_iv_goto_first).performClick();
        final String first = DateTools.date2String(new Date(((Number) server.server.store.get("historyPoints").get(0).get("gpsTime")).longValue()), 2);
        StandInServerRule.idleUntil("the first point again", () -> first.equals(time.getText().toString()));
    }

    @Test
    public void replayLeftWhileItsNextPageLoadsTakesThePageQuietly() throws Exception {
        server.login("demo", "123456");
        List<Map<String, Object>> seed = server.server.store.get("historyPoints");
        for (int mapType : new int[]{SystemTools.MAP_TYPE_GOOGLE, SystemTools.MAP_TYPE_BAIDU}) {
            // the day's track goes on past its fifth point; the server holds the next page until the screen has left
            final CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
            final boolean[] hold = {false};
            List<Map<String, Object>> points = new ArrayList<Map<String, Object>>(seed) {
                @Override
                public Iterator<Map<String, Object>> iterator() {
                    if (hold[0]) {
                        asked.countDown();
                        try {
                            answer.await();
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    return super.iterator();
                }
            };
            points.get(4).put("stop", false);
            server.server.store.put("historyPoints", points);
            new SettingTools(app).setIntShared("map_type_111", mapType);
            Intent replay = new Intent(app, HistoryRecapActivity.class).putExtra("imei", "t1")
                    .putExtra("fromDateTime", DateTools.getNowFrom()).putExtra("toDateTime", DateTools.getNowTo());
            ActivityController<HistoryRecapActivity> recap = Robolectric.buildActivity(HistoryRecapActivity.class, replay).setup();
            final TextView time = (TextView) recap.get().findViewById(R.id.trip_tv_time);
            StandInServerRule.idleUntil("playing", () -> time.getText().length() > 0);
            hold[0] = true;
            StandInServerRule.idleUntil("the next page asked for", () -> asked.getCount() == 0);
            recap.pause().stop();
            Map<String, Object> later = new LinkedHashMap<>(points.get(4));
            later.put("gpsTime", ((Number) later.get("gpsTime")).longValue() + 60000);
            points.add(later);
            answer.countDown();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < 50; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            recap.destroy();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void realtimeRedrawsOnANewPosition() throws Exception {
        Intent intent = infoWindowButton(R.id.btn_realtime);
        RealtimeActivity realtime = open(RealtimeActivity.class, intent);
        final GoogleMap map = googleMap(realtime);
        StandInServerRule.idleUntil("the start", () -> overlays(map.getOverlays(), Marker.class).size() == 1);
        Map<String, Object> last = (Map<String, Object>) server.server.store.get("lastLocations").get(0).get("lastlocation");
        last.put("latitude", 22.553);
        last.put("receivedtimelong", System.currentTimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        StandInServerRule.idleUntil("the new position", () -> overlays(map.getOverlays(), Marker.class).size() == 2);
        com.google.android.gms.maps.model.LatLng expected = new GpsReviseTools().gps2Google(new LatLngInfo(22.553, 114.058));
        List<Marker> markers = overlays(map.getOverlays(), Marker.class);
        assertEquals(expected.latitude, markers.get(1).getPosition().latitude, 1e-5);
        assertEquals(1, overlays(map.getOverlays(), Polyline.class).size());
    }

    @Test
    public void showMapMarksAHistoryPointWithItsPanel() throws Exception {
        new SettingTools(app).setIntShared("map_type_111", 1);
        server.login("demo", "123456");
        LocationInfoWithExtentionInfo info = new LocationInfoWithExtentionInfo();
        info.setLatitude(22.561f);
        info.setLongitude(114.102f);
        info.setGpsAvailable(true);
        info.setGpsTime(new Date());
        Intent intent = new Intent(app, ShowMapActivity.class).putExtra("info", info).putExtra("type", "history").putExtra("device_name", "Car 2");
        final ShowMapActivity screen = open(ShowMapActivity.class, intent);
        final GoogleMap map = googleMap(screen);
        StandInServerRule.idleUntil("the address", () -> screen.findViewById(R.id.tv_address) != null
                && "Luohu Station, Shenzhen".equals(((TextView) screen.findViewById(R.id.tv_address)).getText().toString()));
        assertEquals("Car 2", ((TextView) screen.findViewById(R.id.tv_devicename)).getText().toString());
        assertEquals(1, overlays(map.getOverlays(), Marker.class).size());
        assertEquals(15, map.getCameraPosition().zoom, 0.01);
    }

    private PreventLossActivity preventLoss() throws Exception {
        MainActivity main = monitor(1);
        main.findViewById(R.id.tv_prevent_loss).performClick();
        Intent intent = StandInServerRule.nextScreen(main);
        PreventLossActivity screen = open(PreventLossActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    @Test
    public void preventLossSavesATimeWindowAndRadius() throws Exception {
        final PreventLossActivity screen = preventLoss();
        ((EditText) screen.findViewById(R.id.et_radius)).setText("300");
        ((SwitchButton) screen.findViewById(R.id.sb_out)).setChecked(true);
        screen.findViewById(R.id.iv_right).performClick();
        StandInServerRule.idleUntil("the saved fence", screen::isFinishing);
        assertEquals(2, server.server.store.get("mobileGeofences").size());
        Map<String, Object> row = server.server.store.get("mobileGeofences").get(1);
        assertEquals("u1", row.get("userAccount"));
        assertEquals(300L, row.get("radius"));
        assertEquals(2L, row.get("alarmSwitch"));
        assertEquals("00:00", DateTools.date2String(new Date((Long) row.get("fromTime")), 3));
        assertEquals("23:59", DateTools.date2String(new Date((Long) row.get("toTime")), 3));
    }

    @Test
    public void preventLossRefusesAnEmptyOrOutOfRangeRadius() throws Exception {
        PreventLossActivity screen = preventLoss();
        screen.findViewById(R.id.iv_right).performClick();
        assertEquals(app.getString(R.string.labeltext_valid_tips_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_radius)).setText("0");
        screen.findViewById(R.id.iv_right).performClick();
        assertEquals(app.getString(R.string.labeltext_valid_tips_range) + "1---65535", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, server.server.store.get("mobileGeofences").size());
    }
}
