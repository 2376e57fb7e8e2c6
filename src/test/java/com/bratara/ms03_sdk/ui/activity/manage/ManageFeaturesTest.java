package com.bratara.ms03_sdk.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.ui.activity.MainActivity;
import com.bratara.ms03_sdk.ui.activity.SystemSettingActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.edmodo.RangeBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import server.StandInMDVR;

@RunWith(RobolectricTestRunner.class)
public class ManageFeaturesTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Logs in as the fleet account and taps icon templateId on the main screen's management panel. */
    private <T extends Activity> T fromManagement(int templateId) throws Exception {
        MainActivity main = server.open(MainActivity.class, StandInServerRule.nextScreen(server.login("fleet", "123456")));
        idle();
        ((View) main.getWindow().getDecorView().findViewWithTag(65537).getParent()).performClick();
        idle();
        main.findViewById(templateId).performClick();
        return open(StandInServerRule.nextScreen(main));
    }

    /** Logs in as the fleet account and taps a row of the settings screen. */
    private <T extends Activity> T fromSettings(int rowId) throws Exception {
        StandInServerRule.nextScreen(server.login("fleet", "123456"));
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(rowId).performClick();
        return open(StandInServerRule.nextScreen(settings));
    }

    /** Taps the item of the screen's title menu that shows drawable icon. */
    private static void menu(Activity activity, int icon) throws Exception {
        Field field = activity.getClass().getSuperclass().getSuperclass().getDeclaredField("popupWindow");
        field.setAccessible(true);
        View content = ((PopupWindow) field.get(activity)).getContentView();
        content.measure(0, 0);
        content.findViewById(icon).performClick();
    }

    private List<Map<String, Object>> rows(String collection) {
        return server.server.store.get(collection);
    }

    @Test
    public void otaUpdateOfOneTrackerShowsItsProgress() throws Exception {
        final ManageOTAActivity ota = fromManagement(65644);
        final ListView list = (ListView) ota.findViewById(R.id.lv_manage);
        StandInServerRule.idleUntil("firmware list", () -> ota.getMyAdapter().getCount() == 2);
        menu(ota, R.drawable.update_all);
        idle();
        View row = list.getChildAt(0);
        assertEquals("MT_V1.0->MT_V1.1", ((TextView) row.findViewById(R.id.tv_version_control)).getText().toString());
        row.findViewById(R.id.iv_excute).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil("progress", () -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_update_progress)).getText().toString().endsWith("37%"));
        assertEquals("t4", rows("commandQueue").get(0).get("sssId"));
        assertEquals("MT_V1.1.OTA,1,MT_V1.0", rows("commandQueue").get(0).get("commandParameter"));
    }

    @Test
    public void authTemplateIsAddedAndListed() throws Exception {
        final ManageAuthActivity auth = fromSettings(R.id.systemsetting_btn_auth);
        StandInServerRule.idleUntil("templates", () -> auth.getMyAdapter().getCount() == 1);
        menu(auth, R.drawable.add);
        Intent add = StandInServerRule.nextScreen(auth);
        final ManageAuthTemplateActivity template = open(add);
        StandInServerRule.idleUntil("function pages", () -> ((android.support.v4.view.ViewPager) template.findViewById(R.id.vp_option)).getAdapter() != null);
        ((EditText) template.findViewById(R.id.ed_name)).setText("Drivers");
        template.findViewById(R.id.iv_right_ok).performClick();
        StandInServerRule.idleUntil("saved", template::isFinishing);
        assertEquals("Drivers", rows("authTemplates").get(1).get("templateName"));
        shadowOf(auth).receiveResult(add, Activity.RESULT_OK, null);
        StandInServerRule.idleUntil("reloaded list", () -> auth.getMyAdapter().getCount() == 2);
    }

    @Test
    public void alarmContactEventsAreSaved() throws Exception {
        final ManageAddAlarmContactActivity contact = fromSettings(R.id.rel_push);
        final android.widget.LinearLayout events = (android.widget.LinearLayout) contact.findViewById(R.id.ll_event_options);
        StandInServerRule.idleUntil("event switches", () -> events.getChildCount() > 0);
        ((android.widget.CompoundButton) contact.findViewById(R.id.sb_push)).setChecked(true);
        events.findViewWithTag("1").performClick();
        events.findViewWithTag("20").performClick();
        assertNull("event 24 has no switch here", events.findViewWithTag("24"));
        contact.findViewById(R.id.iv_right_ok).performClick();
        StandInServerRule.idleUntil("saved", contact::isFinishing);
        Map<String, Object> saved = rows("alarmContacts").get(0);
        assertEquals(true, saved.get("sendMsgWhenAlarm"));
        assertEquals("1,20,10010", saved.get("sendEventId"));
    }

    @Test
    public void tireAlarmRangeIsWritten() throws Exception {
        final ManageTirePressureSettingActivity tire = fromManagement(65731);
        StandInServerRule.idleUntil("tyre devices", () -> ((ViewGroup) tire.findViewById(R.id.ll_guide)).getChildCount() == 1);
        tire.findViewById(R.id.tv_alarm).performClick();
        idle();
        final RangeBar axle1 = (RangeBar) tire.findViewById(R.id.rb_bar1);
        StandInServerRule.idleUntil("stored ranges", () -> axle1.getRightIndex() == 30);
        axle1.setThumbIndices(10, 40);
        tire.findViewById(R.id.tv_confirm).performClick();
        StandInServerRule.idleUntil("reply", () -> "Succeeded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("280A1E0F1E0F1E0F281482", rows("deviceParams").get(0).get("eepParamValue"));
    }

    @Test
    public void tireSensorIsBound() throws Exception {
        final ManageTirePressureSettingActivity tire = fromManagement(65731);
        StandInServerRule.idleUntil("tyre devices", () -> ((ViewGroup) tire.findViewById(R.id.ll_guide)).getChildCount() == 1);
        // the tyres take their listeners once the device's stored bindings have come
        StandInServerRule.idleUntil("the stored bindings", () -> tire.findViewById(R.id.ly_head) != null
                && tire.findViewById(R.id.ly_head).findViewById(R.id.ly_bar1).findViewById(R.id.ll_bar1).findViewById(R.id.tv_tire1).hasOnClickListeners());
        tire.findViewById(R.id.ly_head).findViewById(R.id.ly_bar1).findViewById(R.id.ll_bar1).findViewById(R.id.tv_tire1).performClick();
        Intent edit = StandInServerRule.nextScreen(tire);
        Activity sensor = open(edit);
        ((LabelEditText) sensor.findViewById(R.id.let_field)).setContentText("A1B2C3");
        sensor.findViewById(R.id.iv_right).performClick();
        shadowOf(tire).receiveResult(edit, Activity.RESULT_OK, shadowOf(sensor).getResultIntent());
        tire.findViewById(R.id.tv_write).performClick();
        StandInServerRule.idleUntil("reply", () -> "Succeeded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("600C", rows("deviceParams").get(1).get("eepAddress"));
        assertEquals("01C3B2A100", rows("deviceParams").get(1).get("eepParamValue"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mdvrListShowsTheTrackersWithMdvrAndOpensOneToTalkBack() throws Exception {
        final StandInMDVR device = new StandInMDVR();
        ((Map<String, Object>) server.server.store.get("trackers").stream().filter(t -> "t4".equals(t.get("sssid"))).findFirst().get().get("dvrInfo")).put("port", device.start());
        ManageMDVRListActivity list = fromManagement(65755);
        RecyclerView trackers = (RecyclerView) list.findViewById(R.id.rv_mdvr_devicelist);
        idle();
        assertEquals(1, trackers.getAdapter().getItemCount());
        assertEquals("Bus 4", ((TextView) trackers.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        trackers.getChildAt(0).performClick();
        Intent next = StandInServerRule.nextScreen(list);
        ManageMDVRActivity mdvr = open(next);
        idle();
        assertEquals("t4", ((TrackerInfo) next.getSerializableExtra("trackerInfo")).getSssid());
        assertEquals("Bus 4", ((TextView) mdvr.findViewById(R.id.tv_title)).getText().toString());
        mdvr.findViewById(R.id.iv_speaker).performClick();
        StandInServerRule.idleUntil("talk-back", () -> device.audioBytes > 0);
        assertEquals("0860000000000004\n", device.registered.toString());
        device.stop();
        // the screen, re-created by the system, still plays its tracker
        ManageMDVRActivity again = Robolectric.buildActivity(ManageMDVRActivity.class, next).setup().recreate().get();
        idle();
        assertEquals("Bus 4", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Nothing in the app starts this screen: it is opened with the extra it reads. */
    @Test
    public void mdvrControlOpensWithItsHeader() {
        Intent intent = new Intent().putExtra("MDVRInfo", new MDVRDetailInfo("CH1", 1, "rtsp://127.0.0.1/1"));
        MDVRControlActivity control = Robolectric.buildActivity(MDVRControlActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, control.findViewById(R.id.header).getVisibility());
    }

    /** Closes the device selector, which lists the zones of the ticked device. */
    private static ViewGroup zones(Activity wifi) throws Exception {
        wifi.findViewById(R.id.btn_close_device_list).performClick();
        final ViewGroup zones = (ViewGroup) wifi.findViewById(R.id.ll_command);
        StandInServerRule.idleUntil("zones", () -> zones.getChildCount() == 2);
        return zones;
    }

    @Test
    public void wifiZoneWithTwoPointsIsWrittenAndReadBack() throws Exception {
        final ManageWiFifenceActivity wifi = fromManagement(65735);
        StandInServerRule.idleUntil("device tree", () -> {
            ListView list = (ListView) wifi.findViewById(R.id.lv_user_manager_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
        });
        final ListView tree = (ListView) wifi.findViewById(R.id.lv_user_manager_list);
        View row = tree.getAdapter().getView(1, null, tree);
        assertEquals("Bus 4", ((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString());
        row.findViewById(R.id.sb_selected).performClick();
        zones(wifi).getChildAt(0).performClick();
        ManageWifiZoneActivity zone = open(StandInServerRule.nextScreen(wifi));
        assertEquals("Home", ((EditText) zone.findViewById(R.id.wlanAdd_edit_name)).getText().toString());
        zone.findViewById(R.id.wlanAdd_edit2).performClick();
        Dialog point = ShadowDialog.getLatestDialog();
        ((EditText) point.findViewById(R.id.wifi_dialog_mac)).setText("11:22:33:44:55:66");
        ((EditText) point.findViewById(R.id.wifi_dialog_ssid)).setText("Office");
        point.findViewById(R.id.dialog_tv_right).performClick();
        zone.findViewById(R.id.iv_right_ok).performClick();
        StandInServerRule.idleUntil("written", () -> rows("commandQueue").size() == 1);
        String written = (String) rows("commandQueue").get(0).get("commandParameter");
        assertEquals(written.substring(10).toUpperCase(), rows("wifiZones").get(0).get("HexEEP2Data"));

        zones(wifi).getChildAt(0).performClick();
        ManageWifiZoneActivity again = open(StandInServerRule.nextScreen(wifi));
        assertEquals("MAC:AA:BB:CC:DD:EE:FF,SSID:HomeNet", ((TextView) again.findViewById(R.id.wlanAdd_edit1)).getText().toString());
        assertEquals("MAC:11:22:33:44:55:66,SSID:Office", ((TextView) again.findViewById(R.id.wlanAdd_edit2)).getText().toString());
        assertTrue(((android.widget.CheckBox) again.findViewById(R.id.wlan_check1)).isChecked());
    }
}
