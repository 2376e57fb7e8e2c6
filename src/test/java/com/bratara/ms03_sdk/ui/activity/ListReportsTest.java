package com.bratara.ms03_sdk.ui.activity;

import static com.bratara.ms03_sdk.StandInServerRule.idleUntil;
import static com.bratara.ms03_sdk.StandInServerRule.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.FieldDefineInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.manage.TireDetailActivity;
import com.bratara.ms03_sdk.ui.activity.report.HistoryRecordItemSelectActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportEventDetailActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/** The list reports, each opened from its report menu entry with trackers t1 and t2 chosen in the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ListReportsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();
    private MainActivity main;

    @Before
    public void logInWithTwoTrackersChosen() throws Exception {
        Intent next = nextScreen(server.login("demo", "123456"));
        new SettingTools(RuntimeEnvironment.getApplication()).setSetShared("shared_selected_devices",
                new HashSet<>(Arrays.asList("t1", "t2")), DeviceSelectorForReportFragment.SHEARED_TAG + "_" + MS03Application.getSecurityAccount());
        main = server.open(MainActivity.class, next);
    }

    /** Taps the report panel's icon and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int menuId) throws Exception {
        StandInServerRule.tapIcon(main, 65536, menuId);
        Intent intent = nextScreen(main);
        return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Shows the tracker's page (its tab, as a user taps it), waits for its reply and gives its list. */
    private static AdapterView<?> page(ListViewBaseFragmentActivity report, String key) throws Exception {
        ViewGroup tabs = report.findViewById(R.id.ll_guide);
        for (int i = 0; i < tabs.getChildCount(); i++) if (key.equals(tabs.getChildAt(i).getTag())) tabs.getChildAt(i).performClick();
        final View page = report.viewList.get(key);
        idleUntil("the reply for page " + key, () -> Boolean.TRUE.equals(page.getTag(R.id.tag_inited_view)) || noData(report));
        return page.findViewById(page.findViewById(R.id.plv_report) != null ? R.id.plv_report : R.id.gv_picture);
    }

    private static boolean noData(Activity report) {
        View none = report.findViewById(R.id.ll_nodata);
        return none != null && none.getVisibility() == View.VISIBLE;
    }

    /** The text of every row of the list, as it is drawn. */
    private static String rows(AdapterView<?> list) {
        StringBuilder text = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) text.append(text(adapter.getView(i, null, list))).append('\n');
        return text.toString();
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + ";";
        String text = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) text += text(((ViewGroup) view).getChildAt(i));
        return text;
    }

    /** Opens the report and checks each page (key, then a text of its seed rows); returns the screen. */
    private ListViewBaseFragmentActivity check(int menuId, String... pages) throws Exception {
        ListViewBaseFragmentActivity report = open(menuId);
        for (int i = 0; i < pages.length; i += 2) {
            AdapterView<?> list = page(report, pages[i]);
            String row = pages[i + 1];
            idleUntil(pages[i] + " showing " + row, () -> rows(list).contains(row));
        }
        return report;
    }

    @Test
    public void eventsOfTheTypesChosenTogether() throws Exception {
        ListViewBaseFragmentActivity report = check(65792, "t1", "Tire pressure E2");
        SimpleCombobox types = report.findViewById(R.id.cb_event);
        idleUntil("the event types", types::isInitedData);
        StandInServerRule.pick(types, 4, 0); // Over speed, then SOS
        report.findViewById(R.id.btn_close_device_list).performClick();
        AdapterView<?> list = page(report, "t1");
        idleUntil("overspeed alone", () -> rows(list).contains("Overspeed E1") && !rows(list).contains("Tire pressure E2"));
    }

    private static int position(AdapterView<?> list, Class<?> type, int nth) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) if (type.isInstance(list.getAdapter().getItem(i)) && nth-- == 0) return i;
        return -1;
    }

    @Test
    public void eventsOfTodayOpenTheirDetailAndTireScreens() throws Exception {
        ListViewBaseFragmentActivity report = check(65792, "t1", "Overspeed E1", "t2", "Power off E3");
        AdapterView<?> list = page(report, "t1");
        assertFalse(rows(list).contains("E4"));
        int row = position(list, AlarmInfo.class, 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        Intent detail = nextScreen(report);
        assertEquals(ReportEventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Overspeed E1", ((AlarmInfo) detail.getSerializableExtra("alarmInfo")).getAlarminfo());
        Robolectric.buildActivity(ReportEventDetailActivity.class, detail).setup();
        View tireRow = list.getAdapter().getView(position(list, AlarmInfo.class, 1), null, list);
        tireRow.findViewById(R.id.tv_check_tire).performClick();
        Intent tire = nextScreen(report);
        assertEquals("alarm", tire.getStringExtra("type"));
        assertEquals(87, ((AlarmInfo) tire.getSerializableExtra("detailAlarmInfo")).getAlarmType());
        Robolectric.buildActivity(TireDetailActivity.class, tire).setup();
    }

    @Test
    public void historyRowsAndColumns() throws Exception {
        ListViewBaseFragmentActivity report = check(65794, "t1", "Speed:35.0km/h", "t2", "Speed:20.0km/h");
        AdapterView<?> list = page(report, "t2");
        int row = position(list, LocationInfoWithExtentionInfo.class, 0);
        list.performItemClick(null, row, 0);
        Intent map = nextScreen(report);
        assertEquals(ShowMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Car 2", map.getStringExtra("device_name"));
        Robolectric.buildActivity(ShowMapActivity.class, map).setup();
        Thread.sleep(600); // the title bar ignores taps within 500 ms of the last one
        report.findViewById(R.id.iv_right).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.measure(0, 0);
        menu.findViewById(R.drawable.edit).performClick();
        Intent columns = nextScreen(report);
        assertEquals("speed", ((List<FieldDefineInfo>) columns.getSerializableExtra("fieldDefineList")).get(0).getFieldName());
        Robolectric.buildActivity(HistoryRecordItemSelectActivity.class, columns).setup();
        menu.findViewById(R.drawable.search).performClick();
        Intent replay = nextScreen(report);
        assertEquals(HistoryRecapActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("t2", replay.getStringExtra("imei"));
    }

    @Test
    public void historyTripsOfTheOwnTrackers() throws Exception {
        Activity trips = open(65812);
        ListView list = trips.findViewById(R.id.lv_tracker);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        Intent recap = nextScreen(trips);
        assertEquals(HistoryRecapActivity.class.getName(), recap.getComponent().getClassName());
        assertEquals(((TrackerInfo) list.getAdapter().getItem(1)).getSssid(), recap.getStringExtra("imei"));
    }

    @Test
    public void userStatistics() throws Exception {
        Activity statistics = open(65809);
        TextView devices = statistics.findViewById(R.id.tv_device);
        idleUntil("the statistics", () -> devices.getText().length() > 0);
        assertTrue(devices.getText().toString().contains(":2"));
        assertTrue(((TextView) statistics.findViewById(R.id.tv_base)).getText().toString().contains("demo"));
    }

    @Test
    public void parking() throws Exception {
        check(65797, "t1", "Depot P1", "t2", "Office P2");
    }

    @Test
    public void journey() throws Exception {
        check(65798, "t1", "Office J1", "t2", "Port J2");
    }

    @Test
    public void odometerOnOneSinglePage() throws Exception {
        check(65799, "single", "Car 1", "single", "Car 2");
    }

    @Test
    public void sensorAverage() throws Exception {
        check(65801, "single", "Fuel S1", "single", "Temperature S2");
    }

    @Test
    public void ioStatesOfTheInputChosenOnThePage() throws Exception {
        ListViewBaseFragmentActivity report = open(65802);
        SimpleCombobox input = report.viewList.get("t1").findViewById(R.id.cb_io);
        idleUntil("the IO inputs", () -> input.getExtensionInfo() != null);
        input.performClick();
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_simple);
        choices.performItemClick(null, 0, 0);
        assertTrue(rows(page(report, "t1")).contains("3000min,12.5km"));
    }

    @Test
    public void picturesOpenInTheViewerWhichDeletesThem() throws Exception {
        ListViewBaseFragmentActivity report = check(65804, "t1", "08:20", "t2", "09:20");
        AdapterView<?> grid = page(report, "t1");
        grid.performItemClick(null, 0, 0);
        Intent viewer = nextScreen(report);
        assertEquals("[1, 2]", Arrays.toString(viewer.getStringArrayExtra("image_ids")));
        assertTrue(viewer.getStringArrayExtra("image_urls")[0].endsWith("/media/picture/t1/p1.png"));
        assertEquals(200, ((HttpURLConnection) new URL(viewer.getStringArrayExtra("image_urls")[0]).openConnection()).getResponseCode());
        Activity imageViewer = Robolectric.buildActivity(ImageViewerActivity.class, viewer).setup().get();
        // the second photo is deleted, then the one left
        ViewPager pager = imageViewer.findViewById(R.id.image_pager);
        pager.setCurrentItem(1);
        imageViewer.findViewById(R.id.iv_right_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the photo removed", () -> server.server.store.get("photos").size() == 3 && pager.getAdapter().getCount() == 1);
        assertEquals(1L, ((Number) server.server.store.get("photos").get(0).get("mediaId")).longValue());
        imageViewer.findViewById(R.id.iv_right_ok).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the viewer closed", imageViewer::isFinishing);
        assertEquals(2, server.server.store.get("photos").size());
    }

    @Test
    public void commandMessages() throws Exception {
        check(65805, "t1", "WHERE B1", "t2", "RESET B3");
    }

    @Test
    public void driverIOByTrackerThenByDriverShowsEachPagesOwnRows() throws Exception {
        ListViewBaseFragmentActivity report = check(65806, "t1", "Driver D1/Car 1", "t2", "Driver D2/Car 2");
        StandInServerRule.pick(report.findViewById(R.id.cb_rule), 1);
        ListView drivers = report.findViewById(R.id.lv_driver_list);
        idleUntil("the drivers", () -> drivers.getAdapter() != null);
        drivers.getAdapter().getView(0, null, drivers).findViewById(R.id.sb_item_select).performClick();
        report.findViewById(R.id.btn_close_device_list).performClick();
        AdapterView<?> list = page(report, "1");
        idleUntil("driver 1's rows", () -> rows(list).contains("Driver D1/Car 1"));
        assertFalse(rows(list).contains("Driver D2"));
    }

    @Test
    public void userLogOfTheAccount() throws Exception {
        String rows = rows(page(open(65808), "single"));
        assertTrue(rows.contains("Edit tracker L2"));
        assertFalse(rows.contains("L3"));
    }

    @Test
    public void maintenance() throws Exception {
        check(65810, "t1", "Car 1", "t2", "Car 2");
    }

    @Test
    public void overSpeed() throws Exception {
        check(65844, "t1", "Speed:120km/h", "t2", "Speed:110km/h");
    }

    @Test
    public void passengerCounts() throws Exception {
        check(65865, "t1", "08:20 V1", "t2", "09:20 V2");
    }

    /** The report panel shows the trip summary and idling icons to a user of server code 127, as the server setting screen stores it. */
    private static void onServer127() {
        new SettingTools(RuntimeEnvironment.getApplication()).setStringShared("server_code", "127");
    }

    @Test
    public void tripSummaryOnOneSinglePage() throws Exception {
        onServer127();
        check(65841, "single", "Car 1 T1", "single", "Car 2 T2");
    }

    @Test
    public void idling() throws Exception {
        onServer127();
        check(65840, "t1", "Parking:600min", "t2", "Parking:300min");
    }

    @Test
    public void fuelConsumptionRowTapStaysOnTheReport() throws Exception {
        ListViewBaseFragmentActivity report = check(65858, "t1", "Car 1 F1", "t2", "Car 2 F2");
        AdapterView<?> list = page(report, "t2");
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
        for (Intent next; (next = shadowOf(report).getNextStartedActivity()) != null; ) assertEquals(null, next.getComponent());
    }

    @Test
    public void fatigueTrips() throws Exception {
        check(66053, "t1", "Drowsiness: 2", "t2", "Smoking: 1");
    }

    @Test
    public void drivingRiskAssessment() throws Exception {
        check(65856, "single", "Car 1 M1", "single", "Car 2 M2");
    }

    @Test
    public void secondPageLoadsAtTheEndOfTheList() throws Exception {
        List<Map<String, Object>> parkings = server.server.store.get("parkings");
        for (int i = 0; i < 25; i++) {
            Map<String, Object> row = new HashMap<>(parkings.get(0));
            row.put("parkingAddress", "Stop " + i);
            parkings.add(row);
        }
        ListViewBaseFragmentActivity report = open(65797);
        AdapterView<?> list = page(report, "t1");
        assertTrue(rows(list).contains("Stop 18;") && !rows(list).contains("Stop 19;"));
        ((AbsListView) list).setSelection(list.getAdapter().getCount() - 1);
        shadowOf((AbsListView) list).getOnScrollListener().onScroll((AbsListView) list, 0, list.getAdapter().getCount(), list.getAdapter().getCount());
        idleUntil("the second page", () -> rows(list).contains("Stop 24;"));
        assertEquals(2, report.currentCondtion.getPage());
    }

    @Test
    public void emptyRangeShowsNoDataAndAFailedReplyEndsTheRefresh() throws Exception {
        server.server.store.get("parkings").removeIf(row -> "t1".equals(row.get("sssid")));
        ListViewBaseFragmentActivity report = open(65797);
        page(report, "t1");
        assertTrue(noData(report));
        assertEquals(View.GONE, report.viewList.get("t1").findViewById(R.id.plv_report).getVisibility());
        server.server.store.put("parkings", null); // the server now fails on this route
        ListViewBaseFragmentActivity failed = open(65797);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil("the failed reply", () -> !failed.ptrFrame.isRefreshing());
        assertEquals(false, failed.viewList.get("t1").getTag(R.id.tag_inited_view));
    }
}
