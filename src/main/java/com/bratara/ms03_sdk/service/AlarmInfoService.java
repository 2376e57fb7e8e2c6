/*
 * Polls the server every 10 seconds for new alarm notifications of the stored user and posts each
 * one as a system notification that opens EventDetailActivity. onCreate sets up the notification
 * channel. Each onStart schedules loadMessage on the service1 executor. loadMessage checks a chain
 * of stored settings first, then makes sure the emergency event type ids are known through
 * initUserEventType, and only then requests records newer than the saved request time. Successful
 * results go through showNotification and getNotification, which also record the newest
 * notification on the matching tracker of the current user, and end with a broadcast carrying the
 * alarm count.
 */
package com.bratara.ms03_sdk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.NotificationRecord;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.EventDetailActivity;

import java.util.Date;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class AlarmInfoService extends Service {

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    /* 报警间隔 */
    public static final int INTERVAL = 10;
    public static final String ACTION = "action.SEND_ALARM";
    public static final String ACTION_GETDATA1 = "ms03.action.SEND_ALARM_GETDATA";
    /**
     * Comma-separated ids of the event types flagged as emergency, also cached under
     * "event_type_push"; while it stays empty, loadMessage does not request notifications.
     */
    private String alarmType = "";
    /**
     * Re-read on every start and passed to the notification request.
     */
    private String deviceId = "";
    private SettingTools settingTools;
    private NotificationManager mManager;

    /**
     * Seeded from "user_default_push_sound_show" on each poll, keeping the last value as the
     * default.
     */
    private boolean useVoice = true;

    @Override
    public IBinder onBind(Intent arg0) {
        // Started service only; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {


        settingTools = new SettingTools(getBaseContext());
        mManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Replaces the field defaults with ids derived from the package, for example
        // "<package>.push_id"; the builder in getNotification uses PUSH_CHANNEL_ID, so this has to
        // run before any notification is built.
        PUSH_CHANNEL_ID = getPackageName() + ".push_id";
        PUSH_CHANNEL_NAME = getPackageName() + ".push_name";

        // Channels exist only from Android O on; on older versions the channel id given to the
        // builder has no effect.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            // The channel plays the bundled beep resource; once a channel is created, later
            // changes to its sound are not applied by the system, so this setting applies from the
            // first creation.
            notificationChannel.setSound(Uri.parse("android.resource://"+ getPackageName() + "/" + R.raw.beep), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            if(null != mManager) {
                mManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Handle of the repeating poll task, kept so that the next onStart can cancel it.
     */
    private ScheduledFuture<?> poll;

    /**
     * Each start request cancels the repeating task of the start before it and schedules a new
     * one, whose first run comes 1 second later.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        System.out.println("AlarmService:onStart");
        deviceId = SystemTools.getDeviceId(getBaseContext());
        if (poll != null) {
            // Passing false lets a poll that is already running finish; only its future runs are
            // cancelled.
            poll.cancel(false);
        }
        poll = service1.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Log.e("AlarmService","durunan");
                loadMessage();
            }
        }, 1, 10, TimeUnit.SECONDS);
    }

    @Override
    public void onDestroy() {
        System.out.println("AlarmService:onDestroy");
        // By default a shut-down scheduled executor drops its periodic tasks, so polling stops
        // with the service.
        service1.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private class GetAlarmThread extends Thread {
        @Override
        public void run() {
            try {
                Thread.sleep(10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadMessage();
        }
    }

    /**
     * Builds the alarm notification for one record. Before that, it stores the record as the
     * latest notification of the matching tracker of the current user, so other screens can read
     * it. The notification shows the tracker name with the alarm label, the GPS time and the
     * address, and tapping it opens EventDetailActivity with the alarm, record and id as extras.
     */
    private Notification getNotification(NotificationRecord record) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AlarmInfoService.this, PUSH_CHANNEL_ID);

        AlarmInfo alarmInfo = record.getAlarmInfo();
        if (MS03Application.getInstance().getCurrentUserInfo() != null) {
            String recordImei = record.getImei();
            // An empty IMEI skips the tracker lookup; a null IMEI would throw here.
            if (!recordImei.equals("")) {
                TrackerInfo deviceInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoBySecurityImei(recordImei);
                if (deviceInfo != null) {
                    if (deviceInfo.getNotification() != null) {
                        Date recordTime = deviceInfo.getNotification().getGpsTime();
                        // Only a strictly newer GPS time replaces the stored record, so an older
                        // or equal record from a later batch leaves it unchanged.
                        if (recordTime.before(record.getGpsTime())) {
                            deviceInfo.setNotification(record);
                        }
                    } else {
                        deviceInfo.setNotification(record);
                    }
                }
            }
        }

        int icon = R.mipmap.icon;
        // The builder supplies the channel id; the fields set below then overwrite the rest
        // directly.
        Notification notification = builder.getNotification();
        notification.icon = icon;
        notification.tickerText = this.getResources().getText(
                R.string.notify_new_message);
        notification.when = System.currentTimeMillis();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        // loadMessage sets showSound only on the last record of a batch, so a batch of several
        // alarms sounds once but vibrates for each.
        if (record.isShowSound()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }
        notification.ledARGB = 0xff00ff00;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(AlarmInfoService.this, EventDetailActivity.class);

        // The default title is the tracker name followed by the localized label of the alarm type.
        String title = alarmInfo.getTrackerName() + " " + getBaseContext().getString(SystemTools.getAlarmResourceId(alarmInfo.getAlarmType()));

        String defaultText = record.getText();

        if (defaultText != null && !defaultText.isEmpty()) {
            // Text with at least three '|' fields overrides the label with its third field, e.g.
            // "x|y|Low battery" gives "<tracker> Low battery", and that field is also stored on
            // the alarm as extended info.
            String[] texts = defaultText.split("\\|");
            if (texts.length >= 3) {
                String alarmExtendText = texts[2];
                alarmInfo.setExtendAlarmInfo(alarmExtendText);
                title = alarmInfo.getTrackerName() + " " + alarmExtendText;
            }
        }

        intent.putExtra("alarmInfo", alarmInfo);
        // The id travels as a String extra, not an int.
        intent.putExtra("notificationId", "" + record.getNotificationRecordId());
        intent.putExtra("record", record);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_EXCLUDE_STOPPED_PACKAGES);

        // Using the record id as request code keeps one PendingIntent per record, so each
        // notification opens with its own extras instead of sharing the first one's.
        PendingIntent contentIntent = PendingIntent.getActivity(
                AlarmInfoService.this, record.getNotificationRecordId(), intent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews rv = new RemoteViews(this.getPackageName(),
                R.layout.item_message_notify);

        rv.setOnClickPendingIntent(record.getNotificationRecordId(), contentIntent);

        notification.contentView = rv;
        notification.contentIntent = contentIntent;

        String timeText = DateTools.date2String(alarmInfo.getGpsTime(), 1);

        notification.contentView.setTextViewText(R.id.nt_title, title);
        notification.contentView.setTextViewText(R.id.nt_time, timeText);
        notification.contentView.setTextViewText(R.id.nt_content, record.getAddress());

        return notification;
    }

    private Notification getNotification() {
        int icon = R.drawable.logo_icon;
        Notification notification = new Notification();
        notification.icon = icon;
        notification.tickerText = this.getResources().getText(
                R.string.notify_new_message);
        notification.when = System.currentTimeMillis();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.ledARGB = 0xff00ff00;
        notification.ledOnMS = 300;
        notification.ledOffMS = 1000;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(AlarmInfoService.this, EventDetailActivity.class);

        PendingIntent contentIntent = PendingIntent.getActivity(
                AlarmInfoService.this, 123, intent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews rv = new RemoteViews(this.getPackageName(),
                R.layout.item_message_notify);

        rv.setOnClickPendingIntent(123, contentIntent);

        notification.contentView = rv;
        notification.contentIntent = contentIntent;
        String title = "123";

        notification.contentView.setTextViewText(R.id.nt_title, title);

        return notification;
    }

    /**
     * Records with an empty title are not shown at all. The notification id is the record id, so a
     * record id that comes back again replaces its old notification instead of adding a second
     * one.
     */
    private void showNotification(NotificationRecord record) {

        if (SystemTools.isEmpty(record.getTitle())) {
            return;
        }


        AlarmInfo alarmInfo = record.getAlarmInfo();
        Notification notification = getNotification(record);
        mManager.notify(record.getNotificationRecordId(), notification);
    }


    /**
     * Executor that runs the repeating poll scheduled in onStart.
     */
    ScheduledExecutorService service1 = Executors
            .newScheduledThreadPool(0);

    /**
     * Fills alarmType from the cache or, if the cache is empty, from the server's event type list.
     * When the server result comes back, alarmType and the cache hold the emergency ids, for
     * example ids 2 and 5 give "2,5". A failed request or a list with no emergency type leaves
     * alarmType empty, and the next poll asks again.
     */
    private void initUserEventType() {
        if (alarmType.equals("")) {
            alarmType = settingTools.getStringShared("event_type_push");
            if (alarmType.equals("")) {
                serviceUser.getEventType(new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo resultInfo = JsonTools.parseResultInfoList(result,
                                EventType.class);
                        if (resultInfo.getState()) {
                            List<EventType> values = (List<EventType>) resultInfo.getValue();

                            for (EventType eventType : values) {
                                if (eventType.isEmergency()) {
                                    // The first id is written without a leading comma; later ones
                                    // are appended after a comma.
                                    if (alarmType.equals("")) {
                                        alarmType = eventType.getEventId() + "";
                                    } else {
                                        alarmType += "," + eventType.getEventId();
                                    }
                                }
                            }
                            settingTools.setStringShared("event_type_push",
                                    alarmType);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {

                    }
                });
            }
        }
    }

    /**
     * Defaults that onCreate overwrites with package-based ids.
     */
    private String PUSH_CHANNEL_ID = "MS03_PUSH_NOTIFY_ID";
    private String PUSH_CHANNEL_NAME = "MS03_PUSH_NOTIFY_NAME";
    /**
     * Runs on each tick of the poll. It returns early, in this order, when there is no network,
     * when the receive flag is off, when no user id is stored (all notifications are cleared
     * first) and when alarmType is still empty. Otherwise it requests notifications newer than the
     * saved time and then posts them. Exceptions thrown before or during the request are printed
     * and the tick is skipped.
     */
    private void loadMessage() {
        try {
            if (!SystemTools.checkNetworkUseful(getBaseContext())) {
                Log.e("AlarmInfo", "no network");
                return;
            }

            String code = settingTools.getStringSharedWithDefault("server_code", "");
            // The flag defaults to true unless the stored server code is exactly "127"; with that
            // code, polling stays off until the flag is stored as true.
            boolean received = settingTools.getBooleanSharedWithDefault("received_message_20161122", !code.equals("127"));
            if (!received){
                return;
            }

            String userId = settingTools.getStringSharedWithDefault(
                    "received_userid", "");

            if (userId.equals("")) {
                if (mManager != null) {
                    mManager.cancelAll();
                }
                return;
            }

            initUserEventType();

            // If the event type request has not yet set alarmType, this tick ends here and a later
            // tick tries again.
            if (alarmType.equals("")) {
                return;
            }

            Log.e("AlarmService","Start");

            useVoice = settingTools.getBooleanSharedWithDefault(
                    "user_default_push_sound_show", useVoice);

            // Milliseconds of the newest record from the previous batch; "0" on the first poll
            // asks for everything the server allows.
            String lastRequestPushTimeLong = settingTools
                    .getStringSharedWithDefault(
                            "last_request_push_time_long", "0");
            serviceUser.getNotificationskk(userId, deviceId, true,
                    lastRequestPushTimeLong, new HTTPRemote.CallbackListener() {

                        @Override
                        public void callBackSucceed(String result) throws JSONException {
                            Log.e("AlarmService","Loaded");
                            Log.e("PUSH_CHANNEL_ID",PUSH_CHANNEL_ID);
                            Log.e("PUSH_CHANNEL_NAME",PUSH_CHANNEL_NAME);
                            int alarmCount = 0;
                            ResultInfo<String> resultInfo = ResultInfo
                                    .format(result);
                            if (resultInfo.getState()) {

                                String alarmCountStr = resultInfo
                                        .getMessage();
                                // The message field carries the alarm count as text; an empty
                                // string counts as 0.
                                alarmCount = alarmCountStr.isEmpty() ? 0
                                        : Integer.valueOf(alarmCountStr);
                                List<NotificationRecord> lst = NotificationRecord
                                        .getIntanceList(resultInfo.getValue());
                                int totalCount = lst.size();
                                if (totalCount > 0) {
                                    int maxCount = 20;
                                    // Only the last 20 records are posted, e.g. 25 records give
                                    // startIndex 5 and show indexes 5 to 24.
                                    int startIndex = Math.max(0, totalCount
                                            - maxCount);

                                    Date maxTime = DateTools.getNow();
                                    maxTime.setYear(maxTime.getYear() - 1);
                                    for (int i = startIndex; i < totalCount; i++) {
                                        NotificationRecord record = lst.get(i);
                                        if (maxTime.before(record.getRecordTime())) {
                                            maxTime = record.getRecordTime();
                                        }
                                        record.setShowSound(i == lst.size()-1);
                                        showNotification(record);
                                    }

                                    // The next request starts from the record time of the last
                                    // list element, not from the largest time seen in the loop.
                                    String lastRequestTime = lst.get(totalCount - 1).getRecordTime().getTime() + "";
                                    settingTools.setStringShared(
                                            "last_request_push_time_long",
                                            lastRequestTime);
                                }

                                Intent intent = new Intent();
                                Log.e("AlarmCount" , "" + alarmCount);
                                intent.putExtra("count", alarmCount);
                                // The app name is added to the action, so receivers must register
                                // the same suffixed action; the broadcast is sent after each
                                // successful response, even an empty one.
                                intent.setAction(ACTION_GETDATA1 + SystemTools.getAppName(getApplicationContext()));
                                sendBroadcast(intent);
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {
                            Log.e("AlarmService","Failed");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
