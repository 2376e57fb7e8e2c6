package com.bratara.ms03_sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.EventType;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.app.MS03Application;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();
    private Intent main;
    private final SettingTools prefs = new SettingTools(RuntimeEnvironment.getApplication());

    @Before
    public void logIn() throws Exception {
        main = StandInServerRule.nextScreen(server.login("demo", "123456"));
    }

    private SystemSettingChooseActivity chooser(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemSettingChooseActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SystemSettingChooseActivity.class, intent).setup().get();
    }

    private static void pick(SystemSettingChooseActivity chooser, String... keys) {
        for (String key : keys) chooser.findViewById(R.id.ll_choose).findViewWithTag(key).performClick();
        chooser.findViewById(R.id.iv_right_ok).performClick();
    }

    @Test
    public void eachChoiceIsStored() throws Exception {
        Robolectric.buildActivity(MainActivity.class, main).setup();
        StandInServerRule.idleUntil("event types", () -> MS03Application.getInstance().getCurrentUserInfo().getUserEventTypeMap().size() == 4);
        String[][] choices = {{"unit_temp", "fd", "app_system_unit_temp"}, {"unit_tire", "psi", "app_system_unit_tire"},
                {"useGSM", "gps", "use_gsm"}, {"event", "1", "event_type_push"}};
        for (String[] c : choices) {
            SystemSettingChooseActivity chooser = chooser(c[0]);
            pick(chooser, c[1]);
            assertEquals(c[0], c[1], prefs.getStringShared(c[2]));
            assertTrue(chooser.isFinishing());
        }
        // map window rows: one row off is stored; every row off is refused
        SystemSettingChooseActivity window = chooser("mapWindow");
        pick(window, "speed");
        assertFalse(prefs.getStringShared("map_windows_options1").contains("speed"));
        window = chooser("mapWindow");
        ViewGroup rows = window.findViewById(R.id.ll_choose);
        for (int i = 0; i < rows.getChildCount(); i++) if (rows.getChildAt(i).getTag() != "speed") rows.getChildAt(i).performClick();
        window.findViewById(R.id.iv_right_ok).performClick();
        assertEquals(window.getString(R.string.system_setting_message_map_window_atleast_one), ShadowToast.getTextOfLatestToast());
        assertFalse(window.isFinishing());
    }

    @Test
    public void eventFlagsShowTheDeviceFlagsAndSendTheChoice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemSettingChooseActivity.class)
                .putExtra("type", "event_flag_gprs").putExtra("imei", "t1").putExtra("flags", "0000000000000005");
        SystemSettingChooseActivity flags = Robolectric.buildActivity(SystemSettingChooseActivity.class, intent).setup().get();
        ViewGroup rows = flags.findViewById(R.id.ll_choose);
        StandInServerRule.idleUntil("the event rows", () -> rows.getChildCount() == 3);
        pick(flags, "4");
        List<Map<String, Object>> queue = server.server.store.get("commandQueue");
        StandInServerRule.idleUntil("the command", () -> queue.size() == 1);
        assertEquals("B92", queue.get(0).get("commandId"));
        assertEquals("000000000000000d", queue.get(0).get("commandParameter"));
        synchronized (server.server.store) {
            queue.get(0).put("status", 1L);
        }
        StandInServerRule.idleUntil("the answer", () -> flags.getString(R.string.response_succeed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void languageScreenAppliesTheLanguage() {
        SystemLanguageActivity language = Robolectric.buildActivity(SystemLanguageActivity.class).setup().get();
        language.findViewById(R.id.ll_system_language).findViewWithTag("es").performClick();
        language.findViewById(R.id.iv_right_ok).performClick();
        assertEquals("es", prefs.getStringShared("app_system_language"));
        assertEquals("es", language.getResources().getConfiguration().locale.getLanguage());
        assertTrue(language.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        Map<String, Object> config = server.server.store.get("files").get(0);
        String json = new String(Base64.getDecoder().decode((String) config.get("data"))).replace("\"versionCode\":1,\"versionName", "\"versionCode\":99,\"versionName");
        config.put("data", Base64.getEncoder().encodeToString(json.getBytes()));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        StandInServerRule.idleUntil("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("MS03 1.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBooleanShared("update_show3"));
    }

    @Test
    public void shortcutsAreStoredUpToSix() {
        ShowAllItemsActivity items = Robolectric.buildActivity(ShowAllItemsActivity.class).setup().get();
        ViewGroup icons = items.findViewById(R.id.rel_shortcut);
        for (int i = 0; i < 7; i++) icons.getChildAt(i).performClick();
        items.getMenuItem().get(0).getClickListener().onClick(null);
        assertEquals(items.getString(R.string.system_tips_no_more_than_6_items), ShadowToast.getTextOfLatestToast());
        icons.getChildAt(0).performClick();
        items.getMenuItem().get(0).getClickListener().onClick(null);
        assertEquals(6, prefs.getSetShared("shortcut_u1", "use_shortcut").size());
        assertEquals(ShowAllItemsActivity.RESULT_FOR_ADD_SHORTCUT, shadowOf(items).getResultCode());
    }

    @Test
    public void imageViewerDeletesThePhotoShown() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class).putExtra("image_position", 1)
                .putExtra("image_urls", new String[]{"a", "b"}).putExtra("image_ids", new String[]{"1", "2"});
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        viewer.findViewById(R.id.iv_right_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ViewPager pager = viewer.findViewById(R.id.image_pager);
        StandInServerRule.idleUntil("the deletion", () -> pager.getAdapter().getCount() == 1);
        assertEquals(1, server.server.store.get("photos").size());
        assertEquals("1", String.valueOf(server.server.store.get("photos").get(0).get("mediaId")));
    }

    @Test
    public void smallScreensShowWhatTheyAreGiven() {
        ArrayList<EventType> events = new ArrayList<>();
        for (int id = 1; id <= 2; id++) events.add(JsonTools.parseObject("{\"eventId\":" + id + ",\"eventName\":\"E\"}", EventType.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventItemsActivity.class).putExtra("allEvents", events).putExtra("result", "x,2");
        ViewGroup list = Robolectric.buildActivity(EventItemsActivity.class, intent).setup().get().findViewById(R.id.llEvent);
        assertFalse(((CompoundButton) list.getChildAt(0)).isChecked());
        assertTrue(((CompoundButton) list.getChildAt(1)).isChecked());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertFalse(((TextView) about.findViewById(R.id.tv_app_version)).getText().toString().isEmpty());
        Robolectric.buildActivity(EditTextActivity.class).setup();
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.btn_start).performClick();
        test.findViewById(R.id.btn_stop).performClick();
        ConditionFilterActivity filter = Robolectric.buildActivity(ConditionFilterActivity.class, new Intent().putExtra("requestcode", 5)).setup().get();
        ((TextView) filter.findViewById(R.id.ldt_cfa_speedNum)).setText("30");
        filter.findViewById(R.id.btn_cf_ok).performClick();
        assertEquals(1, shadowOf(filter).getResultCode());
        assertEquals(">=30", shadowOf(filter).getResultIntent().getStringExtra("speedRange") + shadowOf(filter).getResultIntent().getIntExtra("speedRangeValue", 0));
    }
}
