package com.bratara.ms03_sdk.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;
import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedListAdapter;
import com.bratara.ms03_sdk.ui.widget.astickyheader.ui.PinnedSectionListView;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.ChartData;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

/** The chart reports and the fatigue reports, each opened from the report panel's icon for trackers t1 and t2. */
@RunWith(RobolectricTestRunner.class)
public class ChartReportTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private MainActivity main;

    @Before
    public void loginAndChooseTrackers() throws Exception {
        main = server.open(MainActivity.class, StandInServerRule.nextScreen(server.login("demo", "123456")));
        new SettingTools(RuntimeEnvironment.getApplication()).setSetShared("shared_selected_devices", new HashSet<>(Arrays.asList("t1", "t2")),
                DeviceSelectorForReportFragment.SHEARED_TAG + "_" + MS03Application.getSecurityAccount());
    }

    /** Opens the screen of a report menu entry by tapping its icon on the report panel. */
    private android.app.Activity openScreen(int templateId) throws Exception {
        StandInServerRule.tapIcon(main, 65536, templateId);
        Intent intent = StandInServerRule.nextScreen(main);
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent).setup().get();
    }

    /** Opens the report of a menu entry, and waits until chart viewId of tracker t1 has data. */
    private ListViewBaseFragmentActivity open(int templateId, final int viewId) throws Exception {
        final ListViewBaseFragmentActivity report = (ListViewBaseFragmentActivity) openScreen(templateId);
        StandInServerRule.idleUntil("the chart of t1", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View page = report.viewList.get("t1");
                return page != null && chart(report, viewId) != null && chart(report, viewId).getYValCount() > 0;
            }
        });
        return report;
    }

    private static ChartData<?> chart(ListViewBaseFragmentActivity report, int viewId) {
        return ((Chart<?>) report.viewList.get("t1").findViewById(viewId)).getData();
    }

    private static String pager(ListViewBaseFragmentActivity report) {
        TextView page = (TextView) ((android.view.ViewGroup) report.findViewById(R.id.pv_control)).getChildAt(1);
        return page.getText().toString();
    }

    /** Adds count rows of tracker t1 to a collection of the server, a minute apart from 10:00 today. */
    private void addRows(String collection, int count, String valueField, String... more) {
        for (int i = 0; i < count; i++) {
            java.util.Map<String, Object> row = new java.util.HashMap<>();
            row.put("sssid", "t1");
            row.put("gpsTime", todayAt(600 + i));
            row.put(valueField, 10 + i);
            for (int j = 0; j < more.length; j += 2) row.put(more[j], more[j + 1]);
            server.server.store.get(collection).add(row);
        }
    }

    private static long todayAt(int minutes) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, minutes);
        return c.getTimeInMillis();
    }

    @Test
    public void speedLineShowsOnePointPerRecordAndPageOfPages() throws Exception {
        addRows("speeds", 50, "speed");
        ListViewBaseFragmentActivity report = open(65795, R.id.chart_line);
        assertEquals(Arrays.asList("35.0", "62.0", "48.0"), values(chart(report, R.id.chart_line), 0).subList(0, 3));
        assertEquals(50, values(chart(report, R.id.chart_line), 0).size());
        assertEquals("1 / 2", pager(report));
    }

    @Test
    public void speedPieShowsOneSlicePerSpeedBand() throws Exception {
        ListViewBaseFragmentActivity report = open(65796, R.id.chart_pie);
        ChartData<?> pie = chart(report, R.id.chart_pie);
        assertEquals(Arrays.asList("5.0", "3.0", "1.0"), values(pie, 0));
        assertEquals(">100.0km/h(11.1%)", pie.getXVals().get(2));
    }

    @Test
    public void eventStatisticShowsOneSlicePerEvent() throws Exception {
        ListViewBaseFragmentActivity report = open(65793, R.id.chart_pie);
        assertEquals(Arrays.asList("3.0", "2.0"), values(chart(report, R.id.chart_pie), 0));
    }

    @Test
    public void sensorLineShowsTheFirstSensorOfEachTrackerAndPageOfPages() throws Exception {
        addRows("sensorData", 30, "value", "index", "1");
        java.util.Map<String, Object> voltage = new java.util.HashMap<>();
        voltage.put("sssid", "t2");
        voltage.put("index", 3);
        voltage.put("expression", "Voltage");
        voltage.put("calculate", "x");
        server.server.store.get("sensorDefines").add(voltage);
        java.util.Map<String, Object> row = new java.util.HashMap<>(voltage);
        row.put("gpsTime", todayAt(600));
        row.put("value", 12.5);
        server.server.store.get("sensorData").add(row);
        final ListViewBaseFragmentActivity report = open(65800, R.id.chart_line);
        assertEquals(Arrays.asList("40.5", "39.0"), values(chart(report, R.id.chart_line), 0).subList(0, 2));
        assertEquals("1 / 2", pager(report));
        // t1's second sensor, then the second tracker's page with its own first sensor
        StandInServerRule.pick(report.viewList.get("t1").findViewById(R.id.cb_sensor), 1);
        waitForLine(report, "t1", "21.0");
        ((android.support.v4.view.ViewPager) report.findViewById(R.id.vp_report)).setCurrentItem(1);
        waitForLine(report, "t2", "12.5");
    }

    private static void waitForLine(final ListViewBaseFragmentActivity report, final String key, final String... values) throws Exception {
        StandInServerRule.idleUntil("the chart of " + key, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ChartData<?> data = ((Chart<?>) report.viewList.get(key).findViewById(R.id.chart_line)).getData();
                return data != null && data.getYValCount() > 0 && values(data, 0).equals(Arrays.asList(values));
            }
        });
    }

    @Test
    public void fatigueStatisticsListOneRowPerOdometerSpan() throws Exception {
        final ListViewBaseFragmentActivity report = (ListViewBaseFragmentActivity) openScreen(66055);
        StandInServerRule.idleUntil("the fatigue rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.viewList.get("t1") != null && rows(report) > 0;
            }
        });
        assertEquals(1, rows(report));
    }

    @Test
    public void drivingRiskProfileChartsEachPageForTheFirstTracker() throws Exception {
        final android.app.Activity profile = openScreen(65849);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) profile.findViewById(R.id.vp_chart);
        int[] charts = {R.id.chart_line_source, R.id.chart_line, R.id.chart_pie, R.id.chart_bar};
        int[] entries = {1, 2, 2, 2};
        for (int page = 0; page < charts.length; page++) {
            pages.setCurrentItem(page);
            final int id = charts[page];
            StandInServerRule.idleUntil("chart page " + page, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View chart = profile.findViewById(id);
                    return chart != null && ((Chart<?>) chart).getData() != null && ((Chart<?>) chart).getData().getYValCount() > 0;
                }
            });
            assertEquals("page " + page, entries[page], ((Chart<?>) profile.findViewById(id)).getData().getDataSets().get(0).getYVals().size());
        }
        // the bar page's list names each behaviour
        android.widget.ListView behaviours = profile.findViewById(R.id.lv_values);
        assertEquals("1.FCW", ((TextView) behaviours.getAdapter().getView(0, null, behaviours).findViewById(R.id.tv_label)).getText().toString());
    }

    @Test
    public void tireTemperaturesChartInFahrenheitOneLinePerChosenTire() throws Exception {
        new SettingTools(RuntimeEnvironment.getApplication()).setStringShared("app_system_unit_temp", "fd");
        final ListViewBaseFragmentActivity report = (ListViewBaseFragmentActivity) openScreen(65872);
        StandInServerRule.idleUntil("the tire positions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.viewList.get("t1") != null && report.viewList.get("t1").findViewById(R.id.cb_tire_pos) != null
                        && ((SimpleCombobox) report.viewList.get("t1").findViewById(R.id.cb_tire_pos)).isInitedData();
            }
        });
        View page = report.viewList.get("t1");
        StandInServerRule.pick(page.findViewById(R.id.cb_tire_pos), 0, 1);
        StandInServerRule.pick(page.findViewById(R.id.cb_tire_data), 1);
        StandInServerRule.idleUntil("the tire chart", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ChartData<?> data = chart(report, R.id.chart_line);
                return data != null && data.getDataSets().size() == 2 && values(data, 0).get(0).equals("86.0");
            }
        });
        assertEquals(Arrays.asList("86.0", "88.0", "90.0"), values(chart(report, R.id.chart_line), 0));
    }

    @Test
    public void riskColourLevelsLoadAndSave() throws Exception {
        final RiskColorSettingActivity screen = Robolectric.buildActivity(RiskColorSettingActivity.class).setup().get();
        final com.bratara.ms03_sdk.ui.widget.LabelEditText level1 = (com.bratara.ms03_sdk.ui.widget.LabelEditText) screen.findViewById(R.id.let_leve1);
        StandInServerRule.idleUntil("the stored levels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return level1.getContentText().equals("40");
            }
        });
        level1.setContentText("50");
        screen.findViewById(R.id.iv_right_ok).performClick();
        StandInServerRule.idleUntil("the save", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
        assertEquals(50L, server.server.store.get("mobileyeSettings").get(0).get("level1"));
    }

    private static int rows(ListViewBaseFragmentActivity report) {
        PinnedSectionListView list = (PinnedSectionListView) report.viewList.get("t1").findViewById(R.id.plv_report);
        return ((SimpleSectionedListAdapter) list.getPinnedAdapter()).getReportBaseAdapter().getCount();
    }

    @Test
    public void fatigueTimesDrawOneLinePerBehaviour() throws Exception {
        ListViewBaseFragmentActivity report = open(66054, R.id.chart_line);
        ChartData<?> data = chart(report, R.id.chart_line);
        assertEquals(6, data.getDataSets().size());
        assertEquals(Arrays.asList("2.0", "1.0"), values(data, 0));
    }

    private static java.util.List<String> values(ChartData<?> data, int set) {
        java.util.List<String> values = new java.util.ArrayList<>();
        for (Object e : data.getDataSets().get(set).getYVals()) {
            values.add(String.valueOf(((com.github.mikephil.charting.data.Entry) e).getVal()));
        }
        return values;
    }
}
