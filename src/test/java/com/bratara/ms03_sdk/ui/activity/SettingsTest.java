package com.bratara.ms03_sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;
import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedListAdapter;
import com.bratara.ms03_sdk.ui.widget.astickyheader.ui.PinnedSectionListView;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAuthActivity;
import com.bratara.ms03_sdk.ui.fragment.ReportIconFragment;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();
    private MainActivity main;
    private SettingTools prefs;

    @Before
    public void logIn() throws Exception {
        Intent next = StandInServerRule.nextScreen(server.login("demo", "123456"));
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        prefs = new SettingTools(RuntimeEnvironment.getApplication());
    }

    private SystemSettingActivity settings() throws Exception {
        main.findViewById(R.id.rel_setting).performClick();
        Intent intent = StandInServerRule.nextScreen(main);
        return Robolectric.buildActivity(SystemSettingActivity.class, intent).setup().get();
    }

    /** Opens the chooser of a settings row, picks the row tagged key and confirms. */
    private SystemSettingChooseActivity choose(Activity from, int row, String key) throws Exception {
        from.findViewById(row).performClick();
        SystemSettingChooseActivity chooser = Robolectric.buildActivity(SystemSettingChooseActivity.class, StandInServerRule.nextScreen(from)).setup().get();
        chooser.findViewById(R.id.ll_choose).findViewWithTag(key).performClick();
        chooser.findViewById(R.id.iv_right_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return chooser;
    }

    private static void confirm() {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment map() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fl_map);
    }

    @Test
    public void mapTypeSwitchesTheEngineOfTheMapPanel() throws Exception {
        assertTrue(map() instanceof GoogleMapFragment);
        SystemSettingActivity settings = settings();
        ViewGroup types = settings.findViewById(R.id.layout_maptype);
        types.getChildAt(1).performClick();
        assertEquals(2, prefs.getIntSharedWithDefault("map_type_111", 0));
        assertTrue(map() instanceof BaiduMapFragment);
        types.getChildAt(0).performClick();
        assertTrue(map() instanceof GoogleMapFragment);
    }

    @Test
    public void switchesStoreTheirSettingsAndRowsOpenTheirScreens() throws Exception {
        SystemSettingActivity settings = settings();
        int[] switches = {R.id.sb_ReverseAddress, R.id.sb_gsm_acc, R.id.sb_label, R.id.sb_update_tips, R.id.sb_alarm_voice, R.id.sb_ReceivedMessage};
        String[] keys = {"reverse_address", "show_gsm_acc", "show_label", "update_show3", "alarm_voice", "received_message_20161122"};
        for (int i = 0; i < switches.length; i++) {
            android.widget.CompoundButton button = settings.findViewById(switches[i]);
            boolean was = button.isChecked();
            button.performClick();
            assertEquals(keys[i], !was, prefs.getBooleanShared(keys[i]));
        }
        // the cluster switch asks first, then stores and returns to login
        boolean cluster = ((android.widget.CompoundButton) settings.findViewById(R.id.sb_cluster)).isChecked();
        settings.findViewById(R.id.sb_cluster).performClick();
        confirm();
        assertEquals(!cluster, prefs.getBooleanShared("marker_cluster"));
        assertEquals(LoginActivity.class.getName(), StandInServerRule.nextScreen(settings).getComponent().getClassName());

        settings = settings();
        Object[][] rows = {{R.id.systemsetting_btn_userinfo, UserInfoActivity.class}, {R.id.systemsetting_btn_auth, ManageAuthActivity.class},
                {R.id.rel_push, com.bratara.ms03_sdk.ui.activity.manage.ManageAddAlarmContactActivity.class},
                {R.id.systemsetting_btn_about, AboutActivity.class}, {R.id.rl_showEmergency_alarm_selector, SystemSettingChooseActivity.class}};
        for (Object[] row : rows) {
            settings.findViewById((Integer) row[0]).performClick();
            assertEquals(((Class<?>) row[1]).getName(), StandInServerRule.nextScreen(settings).getComponent().getClassName());
        }
        settings.findViewById(R.id.systemsetting_btn_help).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        // log out clears auto-login and goes back to login
        settings.findViewById(R.id.systemsetting_btn_logout).performClick();
        confirm();
        assertFalse(prefs.getBooleanShared("auto_login"));
        assertEquals(LoginActivity.class.getName(), StandInServerRule.nextScreen(settings).getComponent().getClassName());
    }

    @Test
    public void choosingALanguageAppliesItAndRedrawsTheMainScreen() throws Exception {
        View row = ((ViewGroup) main.findViewById(R.id.ll_menu)).getChildAt(0);
        choose(settings(), R.id.systemsetting_rl_language, "fr");
        assertEquals("fr", prefs.getStringShared("app_system_language"));
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
        assertTrue(row != ((ViewGroup) main.findViewById(R.id.ll_menu)).getChildAt(0));
    }

    @Test
    public void serverCodeStoresItsHostAndReturnsToLogin() throws Exception {
        SystemSettingChooseActivity chooser = Robolectric.buildActivity(SystemSettingChooseActivity.class,
                new Intent(main, SystemSettingChooseActivity.class).putExtra("type", "server")).setup().get();
        chooser.findViewById(R.id.ll_choose).findViewWithTag("server_ot").performClick();
        LabelEditText code = chooser.findViewById(R.id.et_server_code);
        code.setContentText("999");
        chooser.findViewById(R.id.iv_right_ok).performClick();
        StandInServerRule.idleUntil("the reply", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(chooser.getString(R.string.system_setting_server_no_found), ShadowToast.getTextOfLatestToast());

        code.setContentText("888");
        chooser.findViewById(R.id.iv_right_ok).performClick();
        assertEquals(LoginActivity.class.getName(), StandInServerRule.nextScreen(chooser).getComponent().getClassName());
        Map<String, Object> row = server.server.store.get("servers").get(0);
        assertEquals("888", prefs.getStringShared("server_code"));
        assertEquals(row.get("apiUrl"), prefs.getStringShared("server_host1"));
        assertEquals(row.get("port"), prefs.getStringShared("server_host_port"));
        assertFalse(prefs.getBooleanShared("auto_login"));
    }

    @Test
    public void feedbackIsSavedOnTheServer() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        EditText text = feedback.findViewById(R.id.et_feedback);
        text.setText("More reports");
        feedback.findViewById(R.id.tv_finish).performClick();
        StandInServerRule.idleUntil("the reply", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(feedback.getString(R.string.tips_thank_you_for_your_feedback), ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = server.server.store.get("advices").get(0);
        assertEquals("More reports", saved.get("content"));
        assertEquals("u1", saved.get("securityAccount"));
        assertFalse(feedback.findViewById(R.id.tv_finish).isEnabled());
    }

    @Test
    public void journeyUnitChangesTheDistanceOfAReport() throws Exception {
        SystemSettingActivity settings = settings();
        choose(settings, R.id.systemsetting_rl_unit_journey, "mi");
        assertEquals("mi", prefs.getStringShared("app_system_unit_journey"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReportIconFragment menu = new ReportIconFragment();
        host.getSupportFragmentManager().beginTransaction().add(menu, "menu").commitNow();
        new SettingTools(RuntimeEnvironment.getApplication()).setSetShared("shared_selected_devices", new java.util.HashSet<>(java.util.Arrays.asList("t1")),
                DeviceSelectorForReportFragment.SHEARED_TAG + "_" + MS03Application.getSecurityAccount());
        menu.setOnClick(66055, null);
        Intent intent = StandInServerRule.nextScreen(host);
        final ListViewBaseFragmentActivity report = (ListViewBaseFragmentActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        StandInServerRule.idleUntil("the rows", () -> report.viewList.get("t1") != null && adapter(report).getCount() > 0);
        View item = adapter(report).getView(0, null, (ViewGroup) report.viewList.get("t1"));
        String distance = ((TextView) item.findViewById(R.id.tv_odo_statistic)).getText().toString();
        assertTrue(distance, distance.endsWith(report.getString(R.string.unit_mile)));
    }

    private static android.widget.BaseAdapter adapter(ListViewBaseFragmentActivity report) {
        PinnedSectionListView list = (PinnedSectionListView) report.viewList.get("t1").findViewById(R.id.plv_report);
        return ((SimpleSectionedListAdapter) list.getPinnedAdapter()).getReportBaseAdapter();
    }
}
