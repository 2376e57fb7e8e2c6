package com.bratara.ms03_sdk.ui.activity.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.ui.activity.SystemSettingChooseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ManageCommandTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Before
    public void logIn() throws Exception {
        StandInServerRule.nextScreen(server.login("demo", "123456"));
    }

    private ManageCommandParamActivity open(String code, boolean sms, String... imeis) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageCommandParamActivity.class)
                .putExtra("commandCode", code).putExtra("sendSMS", sms).putExtra("selectedImeis", imeis);
        return Robolectric.buildActivity(ManageCommandParamActivity.class, intent).setup().get();
    }

    private List<Map<String, Object>> queue() {
        return server.server.store.get("commandQueue");
    }

    private Map<String, Object> queued(String sssid) {
        for (Map<String, Object> row : queue()) if (row.get("sssId").equals(sssid)) return row;
        return null;
    }

    /** Plays the device: waits (main looper paused) until its command reaches the server, then answers it. */
    private void deviceAnswers(String sssid, String text) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            synchronized (server.server.store) {
                if (queued(sssid) != null) {
                    queued(sssid).put("status", 1L);
                    queued(sssid).put("responseText", text);
                    return;
                }
            }
        }
        throw new AssertionError("no command reached the server");
    }

    /** The status row of the device with that name. */
    private static String status(ManageCommandParamActivity activity, String device) {
        ListView list = activity.findViewById(R.id.lv_command_status);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tv_device_name)).getText().toString().equals(device)) return ((TextView) row.findViewById(R.id.tv_command_status)).getText().toString();
        }
        return null;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void commandWithParametersToTwoTrackersShowsTheServerStateOfEach() throws Exception {
        final ManageCommandActivity menu = Robolectric.buildActivity(ManageCommandActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView tree = menu.findViewById(R.id.lv_user_manager_list);
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            View row = tree.getAdapter().getView(i, null, tree);
            if (((TextView) row.findViewById(R.id.id_treenode_label)).getText().toString().startsWith("Car ")) row.findViewById(R.id.sb_selected).performClick();
        }
        menu.findViewById(R.id.btn_close_device_list).performClick();
        final LinearLayout commands = menu.findViewById(R.id.ll_command);
        StandInServerRule.idleUntil("the commands of type 1", () -> commands.getChildCount() == 13);
        for (int i = 0; i < commands.getChildCount(); i++) if (commands.getChildAt(i).getTag().equals("A11")) commands.getChildAt(i).performClick();

        final ManageCommandParamActivity params = Robolectric.buildActivity(ManageCommandParamActivity.class, StandInServerRule.nextScreen(menu)).setup().get();
        ((LabelEditText) ((LinearLayout) params.findViewById(R.id.ll_params)).getChildAt(0)).setContentText("30");
        params.findViewById(R.id.iv_right_ok).performClick();
        deviceAnswers("t1", "OK");
        final String succeed = text(R.string.manage_command_status) + ":" + text(R.string.response_succeed);
        StandInServerRule.idleUntil("the answer of Car 1", () -> status(params, "Car 1").equals(succeed));
        assertEquals(text(R.string.manage_command_status) + ":" + text(R.string.response_state_offline), status(params, "Car 2"));
        assertEquals(-1000, ((Number) queued("t2").get("status")).intValue());
        assertEquals("A11/30", queued("t2").get("commandId") + "/" + queued("t2").get("commandParameter"));
        assertEquals(2, queue().size());
    }

    @Test
    public void emptyRequiredParameterShowsItsMessageAndSendsNothing() {
        ManageCommandParamActivity params = open("B07", false, "t1", "t2");
        params.findViewById(R.id.iv_right_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LinearLayout field = (LinearLayout) ((LinearLayout) params.findViewById(R.id.ll_params)).getChildAt(0);
        assertEquals(text(R.string.labeltext_valid_tips_cannot_empty), ((TextView) field.getChildAt(2)).getText().toString());
        assertEquals(0, queue().size());
    }

    @Test
    public void factoryResetIsSentOnceAfterTheUserConfirms() throws Exception {
        final ManageCommandParamActivity params = open("FACTORY", false, "t2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, queue().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInServerRule.idleUntil("the offline reply", () -> status(params, "Car 2").endsWith(text(R.string.response_state_offline)));
        assertTrue(params.isFinishing());
        assertEquals(1, queue().size());
    }

    @Test
    public void roamingCountFourOffersEveryRoamingSetting() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageCommandParamActivity.class)
                .putExtra("commandCode", "A11").putExtra("selectedImeis", new String[]{"t1"}).putExtra("roaming", 4);
        ManageCommandParamActivity params = Robolectric.buildActivity(ManageCommandParamActivity.class, intent).setup().get();
        LabelEditText roaming = (LabelEditText) ((LinearLayout) params.findViewById(R.id.ll_params)).getChildAt(0);
        roaming.setSelectedByName(text(R.string.roaming_setting4));
        assertEquals("5", roaming.getSelectValue());
    }

    @Test
    public void smsModeOpensTheMessagingAppInsteadOfSending() {
        ManageCommandParamActivity params = open("A11", true, "t1");
        ((LabelEditText) ((LinearLayout) params.findViewById(R.id.ll_params)).getChildAt(0)).setContentText("30");
        params.findViewById(R.id.iv_right_ok).performClick();
        Intent sms = shadowOf(params).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("0000,A11,30", sms.getStringExtra("sms_body"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, queue().size());
    }

    @Test
    public void eachCommandSendsItsFieldsValues() {
        ManageCommandParamActivity interval = open("B10", true, "t1");
        LinearLayout fields = interval.findViewById(R.id.ll_params);
        ((LabelEditText) fields.getChildAt(0)).setContentText("5");
        ((LabelEditText) fields.getChildAt(1)).setContentText("3");
        interval.findViewById(R.id.iv_right_ok).performClick();
        assertEquals("0000,B10,5,3", shadowOf(interval).getNextStartedActivity().getStringExtra("sms_body"));
        // the default value is in the field's range
        ManageCommandParamActivity gprs = open("D9F", true, "t1");
        gprs.findViewById(R.id.iv_right_ok).performClick();
        assertEquals("0000,D9F,0", shadowOf(gprs).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void quickCommandRowOpensTheEventFlagScreen() throws Exception {
        final ManageCommandParamActivity params = open("B93", false, "t1");
        deviceAnswers("t1", "0000000000000005");
        final String check = text(R.string.manage_command_status) + ":" + text(R.string.response_succeed_and_check);
        StandInServerRule.idleUntil("the device's flags", () -> status(params, "Car 1").equals(check));
        ListView list = params.findViewById(R.id.lv_command_status);
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(params).getNextStartedActivity();
        assertEquals(SystemSettingChooseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("event_flag_gprs/t1/0000000000000005", next.getStringExtra("type") + "/" + next.getStringExtra("imei") + "/" + next.getStringExtra("flags"));
    }

    @Test
    public void inputsFilledFromTheServer() throws Exception {
        ManageCommandParamActivity rfid = open("D10", false, "t1");
        final LinearLayout rfidParams = rfid.findViewById(R.id.ll_params);
        StandInServerRule.idleUntil("the RFID list", () -> rfidParams.getChildCount() == 1);
        assertEquals("1000001", ((LabelEditText) rfidParams.getChildAt(0)).getContentText());

        ManageCommandParamActivity auth = open("B99", false, "t1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        final LabelEditText type = (LabelEditText) ((LinearLayout) auth.findViewById(R.id.ll_params)).getChildAt(0);
        StandInServerRule.idleUntil("the auth types", () -> {
            type.setSelectedByName(text(R.string.Bratara_B99_Type_BUZZER));
            return type.getSelectValue().equals("4");
        });
        type.setSelectedByName(text(R.string.Bratara_B99_Type_CAMERA));
        assertEquals("4", type.getSelectValue());
    }

    @Test
    public void infoWindowDeviceListsItsCommandsAndFiltersThem() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageCommandActivity.class).putExtra("selectedImei", "t1");
        ManageCommandActivity menu = Robolectric.buildActivity(ManageCommandActivity.class, intent).setup().get();
        final LinearLayout commands = menu.findViewById(R.id.ll_command);
        StandInServerRule.idleUntil("the commands", () -> commands.getChildCount() == 13);
        menu.findViewById(R.id.iv_right).performClick();
        ((EditText) menu.findViewById(R.id.ed_title)).setText("b07");
        int shown = 0;
        for (int i = 0; i < commands.getChildCount(); i++) if (commands.getChildAt(i).getVisibility() == View.VISIBLE) shown++;
        assertEquals(1, shown);
        assertTrue(commands.findViewWithTag("B07").isShown());
    }
}
