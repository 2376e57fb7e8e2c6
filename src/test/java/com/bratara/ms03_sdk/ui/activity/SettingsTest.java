package com.bratara.ms03_sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.bratara.ms03_sdk.StandInServerRule.idleUntil;
import static com.bratara.ms03_sdk.StandInServerRule.nextScreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedListAdapter;
import com.bratara.ms03_sdk.ui.widget.astickyheader.ui.PinnedSectionListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();
    private final List<ActivityController<MainActivity>> mains = new java.util.ArrayList<>();
    private MainActivity main;
    private final SettingTools prefs = new SettingTools(RuntimeEnvironment.getApplication());

    @Before
    public void logIn() throws Exception {
        main = main(nextScreen(server.login("demo", "123456")));
    }

    private MainActivity main(Intent intent) {
        mains.add(Robolectric.buildActivity(MainActivity.class, intent).setup());
        return mains.get(mains.size() - 1).get();
    }

    @After
    public void closeMainAndResetUnits() { // stops the map's refresh cycle; the units are static
        for (ActivityController<MainActivity> c : mains) c.pause().stop().destroy();
        FormatTools.setOdoType("km");
        MS03Application.setUnitTypeOdo("km");
        MS03Application.setUnitTypeTemp("cd");
        MS03Application.setUnitTypeTire("bar");
    }

    static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        Intent intent = nextScreen(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private SystemSettingActivity settings() throws Exception {
        main.findViewById(R.id.rel_setting).performClick();
        return next(main, SystemSettingActivity.class);
    }

    static void pick(Activity chooser, String... keys) {
        for (String key : keys) chooser.findViewById(R.id.ll_choose).findViewWithTag(key).performClick();
        chooser.findViewById(R.id.iv_right_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object map() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_map);
    }

    @Test
    public void mapTypeSwitchesTheEngineOfTheMapPanel() throws Exception {
        assertTrue(map() instanceof GoogleMapFragment);
        ViewGroup types = settings().findViewById(R.id.layout_maptype);
        types.getChildAt(1).performClick();
        assertEquals(2, prefs.getIntSharedWithDefault("map_type_111", 0));
        assertTrue(map() instanceof BaiduMapFragment);
        types.getChildAt(0).performClick();
        assertTrue(map() instanceof GoogleMapFragment);
    }

    @Test
    public void switchesStoreTheirSettingsAndRowsOpenTheirScreens() throws Exception {
        SystemSettingActivity settings = settings();
        int[] switches = {R.id.sb_ReverseAddress, R.id.sb_gsm_acc, R.id.sb_label, R.id.sb_update_tips, R.id.sb_alarm_voice, R.id.sb_ReceivedMessage, R.id.sb_cluster};
        String[] keys = {"reverse_address", "show_gsm_acc", "show_label", "update_show3", "alarm_voice", "received_message_20161122", "marker_cluster"};
        for (int i = 0; i < switches.length; i++) {
            CompoundButton button = settings.findViewById(switches[i]);
            boolean was = button.isChecked();
            button.performClick();
            if (i == 6) confirm(); // clustering asks first, then returns to login
            assertEquals(keys[i], !was, prefs.getBooleanShared(keys[i]));
        }
        next(settings, LoginActivity.class);

        settings = settings();
        settings.findViewById(R.id.systemsetting_btn_help).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        // the feedback row shows, with its listener, only for the HAJJ company
        assertEquals(View.GONE, settings.findViewById(R.id.systemsetting_btn_suggest).getVisibility());
        settings.findViewById(R.id.systemsetting_btn_logout).performClick();
        confirm();
        assertFalse(prefs.getBooleanShared("auto_login"));
        next(settings, LoginActivity.class);
    }

    @Test
    public void choosingALanguageAppliesItAndRedrawsTheMainScreen() throws Exception {
        View row = ((ViewGroup) main.findViewById(R.id.ll_menu)).getChildAt(0);
        SystemSettingActivity settings = settings();
        settings.findViewById(R.id.systemsetting_rl_language).performClick();
        pick(next(settings, SystemSettingChooseActivity.class), "fr");
        assertEquals("fr", prefs.getStringShared("app_system_language"));
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
        assertTrue(row != ((ViewGroup) main.findViewById(R.id.ll_menu)).getChildAt(0));
    }

    @Test
    public void serverCodeStoresItsHostAndReturnsToLogin() throws Exception {
        SystemSettingChooseActivity chooser = Robolectric.buildActivity(SystemSettingChooseActivity.class,
                new Intent(main, SystemSettingChooseActivity.class).putExtra("type", "server")).setup().get();
        LabelEditText code = chooser.findViewById(R.id.et_server_code);
        chooser.findViewById(R.id.ll_choose).findViewWithTag("server_ot").performClick();
        code.setContentText("999");
        chooser.findViewById(R.id.iv_right_ok).performClick();
        idleUntil("the reply", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(chooser.getString(R.string.system_setting_server_no_found), ShadowToast.getTextOfLatestToast());

        code.setContentText("888");
        chooser.findViewById(R.id.iv_right_ok).performClick();
        next(chooser, LoginActivity.class);
        Map<String, Object> row = server.server.store.get("servers").get(0);
        assertEquals("888" + row.get("apiUrl") + row.get("port"), prefs.getStringShared("server_code") + prefs.getStringShared("server_host1") + prefs.getStringShared("server_host_port"));
        assertFalse(prefs.getBooleanShared("auto_login"));
    }

    @Test
    public void feedbackIsSavedOnTheServer() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.et_feedback)).setText("More reports");
        feedback.findViewById(R.id.tv_finish).performClick();
        idleUntil("the reply", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(feedback.getString(R.string.tips_thank_you_for_your_feedback), ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = server.server.store.get("advices").get(0);
        assertEquals("More reports/u1", saved.get("content") + "/" + saved.get("securityAccount"));
        assertFalse(feedback.findViewById(R.id.tv_finish).isEnabled());
    }

    @Test
    public void journeyUnitChangesTheDistanceOfAReport() throws Exception {
        SystemSettingActivity settings = settings();
        settings.findViewById(R.id.systemsetting_rl_unit_journey).performClick();
        pick(next(settings, SystemSettingChooseActivity.class), "mi");
        assertEquals("mi", prefs.getStringShared("app_system_unit_journey"));
        prefs.setSetShared("shared_selected_devices", Collections.singleton("t1"), DeviceSelectorForReportFragment.SHEARED_TAG + "_u1");
        StandInServerRule.tapIcon(main, 65536, 66055);
        Intent intent = nextScreen(main);
        ListViewBaseFragmentActivity report = (ListViewBaseFragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idleUntil("the rows", () -> report.viewList.get("t1") != null && adapter(report).getCount() > 0);
        View item = adapter(report).getView(0, null, (ViewGroup) report.viewList.get("t1"));
        String distance = ((TextView) item.findViewById(R.id.tv_odo_statistic)).getText().toString();
        assertTrue(distance, distance.endsWith(report.getString(R.string.unit_mile)));
    }

    @Test
    public void eachChoiceIsStoredButAMapWindowKeepsOneRow() throws Exception {
        idleUntil("event types", () -> MS03Application.getInstance().getCurrentUserInfo().getUserEventTypeMap().size() == 4);
        String[] choices = {"unit_temp", "fd", "app_system_unit_temp", "unit_tire", "psi", "app_system_unit_tire", "useGSM", "gps", "use_gsm", "event", "1", "event_type_push"};
        for (int i = 0; i < choices.length; i += 3) {
            pick(chooser(new Intent().putExtra("type", choices[i])), choices[i + 1]);
            assertEquals(choices[i + 1], prefs.getStringShared(choices[i + 2]));
        }
        Activity window = chooser(new Intent().putExtra("type", "mapWindow"));
        ViewGroup rows = window.findViewById(R.id.ll_choose);
        for (int i = 0; i < rows.getChildCount(); i++) rows.getChildAt(i).performClick();
        pick(window);
        assertEquals(window.getString(R.string.system_setting_message_map_window_atleast_one), ShadowToast.getTextOfLatestToast());
    }

    private static Activity chooser(Intent intent) {
        return Robolectric.buildActivity(SystemSettingChooseActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), SystemSettingChooseActivity.class)).setup().get();
    }

    @Test
    public void eventFlagsShowTheDeviceFlagsAndSendTheChoice() throws Exception {
        Activity flags = chooser(new Intent().putExtra("type", "event_flag_gprs").putExtra("imei", "t1").putExtra("flags", "0000000000000005"));
        long gprsEvents = server.server.store.get("eventTypes").stream().filter(e -> "GPRS".equals(e.get("type"))).count();
        idleUntil("the event rows", () -> ((ViewGroup) flags.findViewById(R.id.ll_choose)).getChildCount() == gprsEvents);
        pick(flags, "4");
        List<Map<String, Object>> queue = server.server.store.get("commandQueue");
        idleUntil("the command", () -> queue.size() == 1);
        assertEquals("B92 000000000000000d", queue.get(0).get("commandId") + " " + queue.get(0).get("commandParameter"));
        synchronized (server.server.store) {
            queue.get(0).put("status", 1L); // the device answers, which ends the polling
        }
        idleUntil("the answer", () -> flags.getString(R.string.response_succeed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        Map<String, Object> config = server.server.store.get("files").get(0); // update/config, version 1 for "common"
        String json = new String(Base64.getDecoder().decode((String) config.get("data"))).replace(":1,\"versionName", ":99,\"versionName");
        config.put("data", Base64.getEncoder().encodeToString(json.getBytes()));
        // the first main screen's start-up loads are over before the second one starts
        idleUntil("the first main screen's counts", () -> ((TextView) main.findViewById(R.id.tv_device_count)).getText().length() > 0);
        for (int i = 0; i < 50; i++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idle();
        main(main.getIntent());
        idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBooleanShared("update_show3"));
    }

    private static android.widget.BaseAdapter adapter(ListViewBaseFragmentActivity report) {
        PinnedSectionListView list = report.viewList.get("t1").findViewById(R.id.plv_report);
        return ((SimpleSectionedListAdapter) list.getPinnedAdapter()).getReportBaseAdapter();
    }
}
