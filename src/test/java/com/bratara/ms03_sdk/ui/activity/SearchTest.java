package com.bratara.ms03_sdk.ui.activity;

import static com.bratara.ms03_sdk.StandInServerRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.ms03_sdk.ui.activity.search.SearchPoiActivity;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** The search jobs, each opened from the search panel's icon as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private MainActivity main;

    @Before
    public void login() throws Exception {
        main = server.open(MainActivity.class, StandInServerRule.nextScreen(server.login("demo", "123456")));
    }

    private static void mapType(int type) {
        new SettingTools(RuntimeEnvironment.getApplication()).setIntShared("map_type_111", type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the screen of a search menu entry by tapping its icon on the search panel. */
    private <T extends Activity> T openFromMenu(int templateId) throws Exception {
        StandInServerRule.tapIcon(main, 65538, templateId);
        return open(StandInServerRule.nextScreen(main));
    }

    private static BaseMapFragment map(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof BaseMapFragment) return (BaseMapFragment) f;
        return null;
    }

    private static void position(Activity screen, String lat, String lng) {
        ((LabelEditText) screen.findViewById(R.id.let_lat)).setContentText(lat);
        ((LabelEditText) screen.findViewById(R.id.let_lng)).setContentText(lng);
        screen.findViewById(R.id.iv_right_ok).performClick();
    }

    @Test
    public void typedPositionShowsItsAddressAndThePointOnBothMaps() throws Exception {
        for (int type : new int[]{1, 2}) {
            mapType(type);
            final Activity screen = openFromMenu(65616);
            position(screen, "22.5", "114.1");
            assertEquals(screen.getString(R.string.search_position) + ":22.5,114.1", ((TextView) screen.findViewById(R.id.tv_position)).getText().toString());
            idleUntil("the address", () -> ((TextView) screen.findViewById(R.id.tv_address)).getText().toString().startsWith(screen.getString(R.string.desc_address) + ":"));
            screen.findViewById(R.id.tv_show_map).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_map).getVisibility());
            assertEquals(22.5, map((FragmentActivity) screen).getMapMonitorController().getCenter().getLatitude(), 0.01);
        }
    }

    @Test
    public void emptyOrOutOfRangePositionGivesTheParameterMessage() throws Exception {
        Activity screen = openFromMenu(65616);
        String[][] bad = {{"", "114"}, {"abc", "114"}, {"90.5", "114"}, {"22", "-181"}};
        for (String[] pair : bad) {
            ShadowToast.reset();
            position(screen, pair[0], pair[1]);
            assertEquals(pair[0], screen.getString(R.string.system_tips_params_error), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, screen.findViewById(R.id.ll_position_result).getVisibility());
    }

    /** Picks the route end (from or to) by typing "lat,lng" and tapping the first place found. */
    private static void pick(final Activity screen, int end, String text) throws Exception {
        screen.findViewById(end).performClick();
        ((EditText) screen.findViewById(R.id.et_poi_suggestion)).setText(text);
        final ViewGroup found = (ViewGroup) screen.findViewById(R.id.ll_search_new_address_point);
        idleUntil("a place for " + text, () -> found.getChildCount() > 0 && ((TextView) found.getChildAt(0)).getText().toString().endsWith(text));
        found.getChildAt(0).performClick();
    }

    @Test
    public void drivingRouteBetweenTwoFoundPlacesListsItsSteps() throws Exception {
        mapType(2);
        final Activity screen = openFromMenu(65617);
        pick(screen, R.id.tv_address_from, "22.50,114.00");
        pick(screen, R.id.tv_address_to, "22.60,114.10");
        TextView from = (TextView) screen.findViewById(R.id.tv_address_from);
        assertTrue(from.getText().toString().endsWith("22.50,114.00"));
        screen.findViewById(R.id.iv_switch).performClick();
        assertTrue(from.getText().toString().endsWith("22.60,114.10"));
        screen.findViewById(R.id.iv_switch).performClick();

        screen.findViewById(R.id.iv_plan_drive).performClick();
        final ViewPager plans = (ViewPager) screen.findViewById(R.id.vp_plans);
        idleUntil("the plans", () -> plans.getAdapter() != null && plans.getChildCount() > 0);
        assertEquals(View.VISIBLE, plans.getVisibility());
        plans.getChildAt(0).performClick();
        ViewGroup steps = (ViewGroup) screen.findViewById(R.id.ll_route_step);
        assertEquals(1, steps.getChildCount());
        assertTrue(((TextView) steps.getChildAt(0)).getText().toString().startsWith("1."));
        assertTrue(((TextView) screen.findViewById(R.id.tv_stop)).getText().toString().endsWith("22.60,114.10"));

        screen.findViewById(R.id.iv_plan_bus).performClick();
        idleUntil("a bus plan with its title", () -> plans.getChildCount() > 0 && plans.getChildAt(0).findViewById(R.id.tv_title_plan).getVisibility() == View.VISIBLE);
    }

    /** Row of the POI list named name, or -1. */
    private static int row(Activity list, String name) {
        ListView lv = (ListView) list.findViewById(R.id.lv_manage);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof PoiInfo && name.equals(((PoiInfo) item).getName())) return i;
        }
        return -1;
    }

    /** Returns a screen's result to the POI list, as the closing screen does. */
    private static void result(Activity list, Intent sent, Activity closed) {
        shadowOf(list).receiveResult(sent, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    @Test
    public void poiAddedOnTheMapIsListedRenamedAndRemoved() throws Exception {
        mapType(2);
        final SearchPoiActivity list = openFromMenu(65618);
        idleUntil("the seed POIs", () -> row(list, "Harbour") >= 0);

        View add = new View(list);
        add.setId(R.drawable.add);
        list.onClick(add);
        Intent addIntent = StandInServerRule.nextScreen(list);
        final FragmentActivity onMap = open(addIntent);
        ((EditText) onMap.findViewById(R.id.ed_title)).setText("Yard");
        MapView mapView = (MapView) map(onMap).getView().findViewById(R.id.bmapView);
        tap(mapView, mapView.getWidth() / 4f, mapView.getHeight() / 4f);
        onMap.findViewById(R.id.iv_right_ok).performClick();
        idleUntil("the saved POI", onMap::isFinishing);
        Map<String, Object> row = server.server.store.get("pois").get(2);
        assertEquals("Yard", row.get("name"));
        assertEquals("u1", row.get("securityAccount"));
        assertTrue(((Number) row.get("latitude")).doubleValue() > 0.01);

        result(list, addIntent, onMap);
        idleUntil("the added POI", () -> row(list, "Yard") >= 0);
        ListView lv = (ListView) list.findViewById(R.id.lv_manage);
        int at = row(list, "Yard");
        lv.performItemClick(lv.getAdapter().getView(at, null, lv), at, at);
        Intent detailIntent = StandInServerRule.nextScreen(list);
        final Activity detail = open(detailIntent);
        ((LabelEditText) detail.findViewById(R.id.led_poi_name)).setContentText("Yard 2");
        detail.findViewById(R.id.ll_poi_icon).performClick();
        Intent iconIntent = StandInServerRule.nextScreen(detail);
        Activity icons = open(iconIntent);
        ViewGroup grid = (ViewGroup) icons.findViewById(R.id.rv_icon);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View icon = grid.getChildAt(i).findViewById(R.id.iv_icon_poi);
            if ("poi32_red.png".equals(icon.getTag())) icon.performClick();
        }
        icons.findViewById(R.id.iv_right_ok).performClick();
        result(detail, iconIntent, icons);
        detail.findViewById(R.id.iv_right_ok).performClick();
        idleUntil("the rename", detail::isFinishing);
        assertEquals("Yard 2", row.get("name"));
        assertEquals("poi32_red.png", row.get("iconcss"));

        result(list, detailIntent, detail);
        idleUntil("the renamed POI", () -> row(list, "Yard 2") >= 0);
        at = row(list, "Yard 2");
        ((ViewGroup) lv.getAdapter().getView(at, null, lv)).getChildAt(0).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("the removal", () -> row(list, "Yard 2") < 0);
        assertEquals(2, server.server.store.get("pois").size());
    }

    @Test
    public void keySearchThenPoisChosenInShowModeAreKeptAndAnnouncedToTheMap() throws Exception {
        final SearchPoiActivity list = openFromMenu(65618);
        idleUntil("the seed POIs", () -> row(list, "Harbour") >= 0);
        View search = new View(list);
        search.setId(R.drawable.search);
        list.onClick(search);
        ((EditText) list.findViewById(R.id.ed_title)).setText("harb");
        list.findViewById(R.id.iv_right_ok).performClick();
        idleUntil("the key search", () -> row(list, "Depot") < 0 && row(list, "Harbour") >= 0);
        Thread.sleep(600); // the menu button ignores taps within 500 ms of the last one
        list.findViewById(R.id.iv_right).performClick();
        com.bratara.ms03_sdk.ui.widget.SimpleListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mainmenu_listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (list.getString(R.string.manage_control_show).equals(((MenuInfo) menu.getAdapter().getItem(i)).getName())) menu.getAdapter().getView(i, null, menu).performClick();
        }
        ListView lv = (ListView) list.findViewById(R.id.lv_manage);
        View harbour = lv.getAdapter().getView(row(list, "Harbour"), null, lv).findViewById(R.id.sb_show_on_map);
        assertEquals(View.VISIBLE, harbour.getVisibility());
        harbour.performClick();
        list.findViewById(R.id.iv_right_ok).performClick();
        assertEquals(new HashSet<>(Arrays.asList("2,Harbour,22.5,113.9")), new SettingTools(list).getSetShared("selected_show_poi", "POI"));
        boolean announced = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) announced |= SearchPoiActivity.ACTION.equals(sent.getAction());
        assertTrue(announced);
        assertEquals(list.getString(R.string.system_tips_config_poi_succeed), ShadowToast.getTextOfLatestToast());
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
