package com.bratara.ms03_sdk.ui.activity;

import static com.bratara.ms03_sdk.StandInServerRule.idleUntil;
import static com.bratara.ms03_sdk.StandInServerRule.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.database.DBHelper;
import com.bratara.meisdk.model.NotificationRecord;
import com.bratara.meisdk.model.UserMessageInfo;
import com.bratara.ms03_sdk.BootReceiver;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.StandInServerRule;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.service.AlarmInfoService;
import com.bratara.ms03_sdk.service.MessageService;
import com.bratara.ms03_sdk.ui.activity.report.ReportEventActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void alarmListShowsTheUnreadAlarmsAndBackMarksThemRead() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(server.login("demo", "123456"))).setup().get();
        TextView count = main.findViewById(R.id.tv_header_all_last_alarms);
        count.performClick();
        EventMessageNoticeActivity list = Robolectric.buildActivity(EventMessageNoticeActivity.class, nextScreen(main)).setup().get();
        ListView rows = list.findViewById(R.id.lv_message);
        idleUntil("alarms", () -> rows.getAdapter() != null);
        // demo's two unread alarms, newest first
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Car 2", ((TextView) row.findViewById(R.id.tv_message_carname)).getText().toString());
        assertEquals(list.getString(R.string.io_desc_input3_activate), ((TextView) row.findViewById(R.id.tv_message_title)).getText().toString());
        rows.performItemClick(row, 0, 0);
        Intent detail = nextScreen(list);
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("notificationId"));
        list.findViewById(R.id.iv_right_ok).performClick();
        assertEquals(ReportEventActivity.class.getName(), nextScreen(list).getComponent().getClassName());
        // back marks them read on the server and clears the main screen's count
        list.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idleUntil("closed", list::isFinishing);
        assertEquals("1", notification(1).get("checked").toString());
        assertEquals("1", notification(2).get("checked").toString());
        assertEquals("0", notification(3).get("checked").toString());
        idleUntil("count cleared", () -> count.getText().toString().isEmpty());
    }

    @Test
    public void twoAlarmsOfOneTypeOpenTheirOwnRecords() throws Exception {
        Map<String, Object> older = new LinkedHashMap<>(notification(2));
        older.put("_notification_record_id", 4L);
        older.put("_title", "Car 2,3,1796110000000,0,22.55,114.06,1,0");
        server.server.store.get("notifications").add(older);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextScreen(server.login("demo", "123456"))).setup().get();
        main.findViewById(R.id.tv_header_all_last_alarms).performClick();
        EventMessageNoticeActivity list = Robolectric.buildActivity(EventMessageNoticeActivity.class, nextScreen(main)).setup().get();
        ListView rows = list.findViewById(R.id.lv_message);
        idleUntil("alarms", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals("2", nextScreen(list).getStringExtra("notificationId"));
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 0);
        assertEquals("4", nextScreen(list).getStringExtra("notificationId"));
    }

    @Test
    public void onePollPostsTheNewAlarmWhoseDetailMarksItRead() throws Exception {
        nextScreen(server.login("demo", "123456"));
        // the first poll learns the emergency event types; the next start polls the alarms
        ServiceController<AlarmInfoService> service = Robolectric.buildService(AlarmInfoService.class).create().startCommand(0, 1);
        SettingTools prefs = new SettingTools(app);
        idleUntil("event types", () -> !prefs.getStringShared("event_type_push").isEmpty());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        service.startCommand(0, 2);
        idleUntil("alarms posted", () -> shadowOf(manager).size() == 2);
        assertEquals("" + notification(2).get("_record_time_long"), prefs.getStringShared("last_request_push_time_long"));
        // a new alarm: only it is posted by the next poll
        Map<String, Object> alarm = new LinkedHashMap<>(notification(1));
        alarm.put("_notification_record_id", 4L);
        alarm.put("_record_time_long", System.currentTimeMillis());
        server.server.store.get("notifications").add(alarm);
        service.startCommand(0, 3);
        idleUntil("new alarm posted", () -> shadowOf(manager).size() == 3);
        service.destroy();
        Notification posted = shadowOf(manager).getNotification(4);
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(EventDetailActivity.class.getName(), open.getComponent().getClassName());

        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, open).setup().get();
        assertEquals("Car 1", ((TextView) detail.findViewById(R.id.tv_devicename)).getText().toString());
        assertEquals(detail.getString(R.string.io_desc_sos), ((TextView) detail.findViewById(R.id.tv_alarm_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_alarm_latlng)).getText().toString().endsWith("22.543,114.057"));
        idleUntil("marked read", () -> "1".equals(notification(4).get("checked")));
    }

    @Test
    public void alarmDetailShowsTheTrackersDriver() throws Exception {
        metaData().putBoolean("function_main_geofence", true);
        nextScreen(server.login("demo", "123456"));
        Map<String, Object> driver = new LinkedHashMap<>();
        driver.put("driverId", 7L);
        driver.put("driverName", "Tom Lee");
        driver.put("driverPhone", "5550101");
        server.server.store.computeIfAbsent("drivers", k -> new ArrayList<>()).add(driver);
        server.server.store.get("trackers").get(0).put("driverid", 7L);
        Map<String, Object> alarm = new LinkedHashMap<>(notification(1));
        alarm.put("_title", "Car 1,10010,1796112000000,0,22.543,114.057,1,0");
        NotificationRecord record = NotificationRecord.getIntance(new JSONObject(alarm).toString());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(app, EventDetailActivity.class).putExtra("alarmInfo", record.getAlarmInfo())).setup().get();
        TextView name = detail.findViewById(R.id.tv_driver_name);
        idleUntil("driver", () -> name.getText().toString().equals("Tom Lee"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rel_driver).getVisibility());
    }

    @Test
    public void chatMessageSentAndTheRepliesReachTheOpenChat() throws Exception {
        MainActivity main = server.open(MainActivity.class, nextScreen(server.login("demo", "123456")));
        main.findViewById(R.id.rel_sms).performClick();
        MessageContactMemberActivity contacts = Robolectric.buildActivity(MessageContactMemberActivity.class, nextScreen(main)).setup().get();
        ListView members = contacts.findViewById(R.id.lv_contact_member);
        idleUntil("contacts", () -> members.getAdapter() != null);
        assertEquals(1, members.getAdapter().getCount());
        // the search finds driver1, a child account of demo (who has no parent account)
        ((EditText) contacts.findViewById(R.id.et_search_user)).setText("one");
        assertEquals(1, members.getAdapter().getCount());
        members.performItemClick(null, 0, 0);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, nextScreen(contacts)).setup().get();
        ((EditText) chat.findViewById(R.id.et_message)).setText("Hello driver");
        chat.findViewById(R.id.tv_send).performClick();
        idleUntil("sent", () -> chat.getString(R.string.response_succeed).equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> messages = server.server.store.get("messages");
        assertEquals("u2", messages.get(1).get("toUserAccountSec"));

        // two replies of driver1 on the server come with the message service's own poll, the manifest as shipped
        for (String text : new String[]{"Hi", "On my way"}) {
            Map<String, Object> reply = new LinkedHashMap<>(messages.get(1));
            for (String field : new String[]{"UserAccount", "UserAccountSec", "UserName"}) {
                reply.put("from" + field, messages.get(1).get("to" + field));
                reply.put("to" + field, messages.get(1).get("from" + field));
            }
            reply.put("userToUserMessageId", messages.size() + 1L);
            reply.put("message", text);
            messages.add(reply);
        }
        ServiceController<MessageService> service = Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getClass().getName().contains("MessageService")) t.interrupt(); // ends its 10 s wait
        ListView rows = chat.findViewById(R.id.lv_chat);
        idleUntil("replies shown", () -> rows.getAdapter().getCount() == 3);
        service.destroy();
        assertEquals("On my way", ((UserMessageInfo) rows.getAdapter().getItem(2)).getMessage());
        assertEquals(Boolean.TRUE, messages.get(3).get("messageConfirmed"));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void chatConfirmsOnlyItsOwnConversationAndListensWhileShown() throws Exception {
        MainActivity main = server.open(MainActivity.class, nextScreen(server.login("demo", "123456")));
        SQLiteDatabase db = new DBHelper(app).getWritableDatabase();
        String insert = "insert into message (from_account,to_account,message,message_type,message_confirm,send_time,id,"
                + "from_user_account_sec,to_user_account_sec,from_user_name,to_user_name) values(?,'demo',?,'0','false','2026-01-01 10:00:00',?,?,'u1',?,'Demo')";
        db.execSQL(insert, new Object[]{"manager", "From the manager", 900, "m1", "Manager"});
        db.execSQL(insert, new Object[]{"driver1", "From driver1", 901, "u2", "Driver One"});
        db.close();
        main.findViewById(R.id.rel_sms).performClick();
        ActivityController<MessageContactMemberActivity> contacts = Robolectric.buildActivity(MessageContactMemberActivity.class, nextScreen(main)).setup();
        ListView members = contacts.get().findViewById(R.id.lv_contact_member);
        idleUntil("contacts", () -> members.getAdapter() != null);
        members.performItemClick(null, 0, 0);
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, nextScreen(contacts.get())).setup();
        ListView rows = chat.get().findViewById(R.id.lv_chat);
        idleUntil("driver1's message", () -> rows.getAdapter().getCount() == 1);
        db = new DBHelper(app).getReadableDatabase();
        Cursor confirmed = db.rawQuery("select id, message_confirm from message where id in (900, 901) order by id", null);
        String states = "";
        while (confirmed.moveToNext()) states += confirmed.getInt(0) + "=" + confirmed.getString(1) + " ";
        confirmed.close();
        db.close();
        assertEquals("900=false 901=true ", states);

        // each screen listens for new messages once, however often it comes back, and not while away
        contacts.pause().stop().restart().resume();
        chat.pause().stop().restart().resume();
        assertEquals(1, chatReceivers(contacts.get()));
        assertEquals(1, chatReceivers(chat.get()));
        chat.pause().stop();
        contacts.pause().stop();
        assertEquals(0, chatReceivers(contacts.get()) + chatReceivers(chat.get()));
    }

    private int chatReceivers(Context screen) {
        int count = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver.getClass().getEnclosingClass() == screen.getClass()
                    && w.intentFilter.hasAction("action.Message_Chat" + SystemTools.getAppName(app))) count++;
        }
        return count;
    }

    @Test
    public void bootStartsBothPollsOnlyWhilePushIsOn() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SettingTools prefs = new SettingTools(app);
        prefs.setBooleanShared("received_message_20161122", false);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, alarms.getScheduledAlarms().size());
        prefs.setBooleanShared("received_message_20161122", true);
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<String> started = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) started.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("[" + AlarmInfoService.class.getName() + ", " + MessageService.class.getName() + "]", started.toString());
    }

    private Map<String, Object> notification(long id) {
        for (Map<String, Object> row : server.server.store.get("notifications")) if (row.get("_notification_record_id").equals(id)) return row;
        return null;
    }

    private Bundle metaData() throws Exception {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }
}
