package com.bratara.ms03_sdk.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.ui.activity.MipcaCaptureActivity;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.manage.MemberDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void splashLeadsToLoginAfterThreeSeconds() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(), StandInServerRule.nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void seedAccountOpensTheMainScreen() throws Exception {
        Intent next = StandInServerRule.nextScreen(server.login("demo", "123456"));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SettingTools prefs = new SettingTools(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getBooleanShared("auto_login"));
        assertEquals("u1", prefs.getStringShared("received_userid"));
        final MainActivity main = server.open(MainActivity.class, next);
        // drawer rows from templates 65536-65538 (each with its divider), the shortcut row from 65540
        LinearLayout menu = main.findViewById(R.id.ll_menu);
        assertEquals(6, menu.getChildCount());
        assertEquals(main.getString(R.string.system_center_report), ((TextView) menu.findViewWithTag(65536)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_shortcut).getVisibility());
        // event types and the avatar come from the server
        StandInServerRule.idleUntil("event types", () -> MS03Application.getInstance().getCurrentUserInfo().getUserEventTypeMap().size() == 4);
        StandInServerRule.idleUntil("avatar", () -> MS03Application.getInstance().getCurrentUserInfo().getIcon() != null);
        // each panel row opens its panel; the map row brings the map back
        String[] panels = {"ReportIconFragment", "ManagementIconFragment", "SearchIconFragment"};
        for (int i = 0; i < 3; i++) {
            menu.getChildAt(2 * i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(panels[i], shownPanel(main));
        }
        main.findViewById(R.id.rel_mapcenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("MainMapFragment", shownPanel(main));
        // rows whose listeners were never set
        main.findViewById(R.id.rel_sms).performClick();
        assertEquals(MessageContactMemberActivity.class.getName(), StandInServerRule.nextScreen(main).getComponent().getClassName());
        main.findViewById(R.id.tv_prevent_loss).performClick();
        assertEquals(PreventLossActivity.class.getName(), StandInServerRule.nextScreen(main).getComponent().getClassName());
        // the alarm header, refreshed by the alarm poll's broadcast; the counts (online/offline/all) follow the location load
        main.sendBroadcast(new Intent("ms03.action.SEND_ALARM_GETDATA" + SystemTools.getAppName(main)).putExtra("count", 2));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_header_all_last_alarms)).getText().toString());
        StandInServerRule.idleUntil("device counts", () -> ((TextView) main.findViewById(R.id.tv_device_count)).getText().toString().matches("\\d\\d/\\d\\d/03"));
        // the language-change broadcast sent by the language screen rebuilds the drawer
        View row = menu.getChildAt(0);
        main.sendBroadcast(new Intent(SystemLanguageActivity.ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(row, menu.getChildAt(0));
    }

    @Test
    public void memberAvatarOpensTheMembersDetailsWithItsPassport() throws Exception {
        Map<String, Object> demo = server.server.store.get("users").get(0);
        demo.put("user_level", 102);
        // no medical record: the last field is empty
        demo.put("user_other_info", "30|1|SA|P1234|Ann|555|");
        MainActivity main = server.open(MainActivity.class, StandInServerRule.nextScreen(server.login("demo", "123456")));
        main.findViewById(R.id.civ_usericon).performClick();
        Activity member = Robolectric.buildActivity(MemberDetailActivity.class, StandInServerRule.nextScreen(main)).setup().get();
        assertEquals("P1234", ((TextView) member.findViewById(R.id.tv_passport)).getText().toString());
        assertEquals("Ann", ((TextView) member.findViewById(R.id.tv_urgent_people_name)).getText().toString());
    }

    @Test
    public void wrongPasswordAndExpiredAccountStayOnLoginWithTheirMessages() throws Exception {
        assertStaysWith(server.login("demo", "wrong"), R.string.system_tips_failed_to_login);
        assertStaysWith(server.login("expired", "123456"), R.string.system_tips_failed_to_login_expires);
    }

    @Test
    public void emptyAccountIsRefusedWithoutARequest() throws Exception {
        LoginActivity login = server.login("", "123456");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // one toast only: no reply came back to add another
        assertEquals(1, ShadowToast.shownToastCount());
        assertStaysWith(login, R.string.system_tips_account_or_password_can_not_empty);
    }

    @Test
    public void forgottenPasswordAsksTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        assertEquals(login.getString(R.string.system_tips_account_can_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.ed_login_account)).setText("demo");
        login.findViewById(R.id.tv_forget_password).performClick();
        StandInServerRule.idleUntil("reply", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(login.getString(R.string.system_tips_find_password_succeed), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.ed_login_account)).setText("nobody");
        login.findViewById(R.id.tv_forget_password).performClick();
        StandInServerRule.idleUntil("reply", () -> ShadowToast.shownToastCount() == 3);
        assertEquals(login.getString(R.string.system_tips_find_password_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedAccountCodeLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_qr_code).performClick();
        Intent scan = shadowOf(login).getNextStartedActivity();
        MipcaCaptureActivity capture = Robolectric.buildActivity(MipcaCaptureActivity.class, scan).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a frame with no code leaves the scanner open; the frame with the code closes it
        shadowOf(camera).invokePreviewCallback(frame(new BitMatrix(1), size));
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(new QRCodeWriter().encode("driver1", BarcodeFormat.QR_CODE, 240, 240), size));
        assertTrue(capture.isFinishing());
        shadowOf(login).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("driver1", ((EditText) login.findViewById(R.id.ed_login_account)).getText().toString());
        ((EditText) login.findViewById(R.id.ed_login_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInServerRule.nextScreen(login);
        assertEquals("u2", MS03Application.getSecurityAccount());
    }

    /** An NV21 preview frame of the camera's size that shows the code (black on white) in its middle. */
    private static byte[] frame(BitMatrix code, Camera.Size size) {
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 255);
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) nv21[(top + y) * size.width + left + x] = 0;
            }
        }
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        return nv21;
    }

    @Test
    public void serverEntriesOpenTheServerScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_server_setting).performClick();
        assertServerScreen(shadowOf(login).getNextStartedActivity());
        for (int i = 0; i < 6; i++) login.findViewById(R.id.rl_login_main).performClick();
        assertServerScreen(shadowOf(login).getNextStartedActivity());
    }

    private static String shownPanel(MainActivity main) {
        String shown = "";
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f.getId() == R.id.frame_content && !f.isHidden()) shown += f.getClass().getSimpleName();
        return shown;
    }

    private static void assertServerScreen(Intent intent) {
        assertEquals(SystemSettingChooseActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("server", intent.getStringExtra("type"));
    }

    private static void assertStaysWith(final Activity login, int message) throws Exception {
        StandInServerRule.idleUntil("message", () -> login.getString(message).equals(ShadowToast.getTextOfLatestToast()));
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) assertNull(i.getComponent());
        assertTrue(!login.isFinishing());
    }
}
