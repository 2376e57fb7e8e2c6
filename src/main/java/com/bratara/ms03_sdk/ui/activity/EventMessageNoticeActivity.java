/*
 * Shows the current user's pushed alarm notifications as a list, newest first, and marks them all
 * read when the user leaves. On creation it inflates the empty-state view, registers a broadcast
 * receiver and calls loadPushMessage, whose success callback refills mainRecords, listAlarmSimple
 * and notificationHash together and rebuilds the list adapter. The receiver reloads whenever a
 * broadcast reports a count different from mainRecords.size(). The back key or the left button
 * calls checkAll, which sends every record id to the server in one request, broadcasts a zero
 * count, cancels the app's notifications and finishes. The isDestory flag, set in onDestroy and
 * cleared in onResume, stops callbacks from hiding progress after destruction.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.NotificationRecord;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.BootReceiver;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MessageAlarmListAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.report.ReportEventActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息推送的显示型页面
 *
 */
public class EventMessageNoticeActivity extends MS03BaseActivity {


    private final int BTN_MARK_ALL = 20054; //   标记为已读
    private final int BTN_CHECK_MORE = 20055;//   查看更多
    private RestfulWCFServiceEvent eventService = new RestfulWCFServiceEvent();//   事件的服务类
    private ListView lvMessage;//   显示消息的列表
    private RestfulWCFServiceUser userService = new RestfulWCFServiceUser();

    private SettingTools settingTools;//   设置工具
    private MessageAlarmListAdapter adapter1;//   适配器
    /**
     * Alarms shown by the adapter, sorted newest first; item-click positions index into this list,
     * not into mainRecords.
     */
    private List<AlarmInfo> listAlarmSimple = new ArrayList<AlarmInfo>();//   事件实体

    /**
     * Maps an alarm's auto id to the record it came from, so a clicked alarm can be traced back to
     * its notification record id.
     */
    private HashMap<Long, NotificationRecord> notificationHash = new HashMap<Long, NotificationRecord>();
    /**
     * Set in onDestroy and cleared in onResume; callbacks check it before touching progress, and
     * loadPushMessage returns early while it is set.
     */
    private boolean isDestory = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initAllComponents();
        FormatTools.resourceContext = this;
        // Application-wide flag telling other code that this screen is showing; nothing in this
        // class sets it back to false.
        MS03Application.isShowMessagePushActivity = true;
    }

    /**
     * Listens for the app-specific alarm action and reloads only when the broadcast's "count"
     * extra differs from the number of records already shown. For example, a count of 3 with 3
     * records loaded triggers no request, while 4 does.
     */
    public void regis() {
        IntentFilter myFilter1 = new IntentFilter();
        myFilter1.addAction("ms03.action.SEND_ALARM_GETDATA" + SystemTools.getAppName(EventMessageNoticeActivity.this));
        // From API 33 on, registration uses the overload that takes a flags argument; older
        // versions use the two-argument form with the same receiver logic.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(new BootReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("ms03.action.SEND_ALARM_GETDATA" + SystemTools.getAppName(EventMessageNoticeActivity.this))) {
                        try {
                            int count = intent.getIntExtra("count", 0);
                            // A missing extra reads as 0, so an empty list is never reloaded by a
                            // broadcast without a count.
                            if (count != mainRecords.size()) {
                                loadPushMessage();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, myFilter1, 2);
        } else {
            this.registerReceiver(new BootReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("ms03.action.SEND_ALARM_GETDATA" + SystemTools.getAppName(EventMessageNoticeActivity.this))) {
                        try {
                            int count = intent.getIntExtra("count", 0);
                            if (count != mainRecords.size()) {
                                loadPushMessage();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }, myFilter1);
        }
    }

    /**
     * Last list accepted from the server; its size is compared against broadcast counts and its
     * ids are what checkAll marks as read.
     */
    private List<NotificationRecord> mainRecords = new ArrayList<NotificationRecord>();

    /**
     * 设置所有推送消息为已读
     */
    private void checkAll() {
        showProgress();

        // Builds a comma-separated id list; records with ids 5, 9 and 12 give "5,9,12".
        String notifuicationRecordIds = "";
        for (int i = 0; i < this.mainRecords.size(); i++) {
            NotificationRecord notificationRecord = this.mainRecords.get(i);

            if (notifuicationRecordIds.equals("")) {
                notifuicationRecordIds += notificationRecord.getNotificationRecordId();
            } else {
                notifuicationRecordIds += "," + notificationRecord.getNotificationRecordId();
            }
        }

        // With no records there is nothing to mark, so the screen closes without a server call.
        if (notifuicationRecordIds.isEmpty()) {
            hideProgress();
            finish();
            return;
        }
        // Whether the request succeeds or fails, the activity finishes; only success broadcasts
        // and clears notifications.
        userService.checkNotifications(notifuicationRecordIds, "1", new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String responseString) throws JSONException {
                Intent intentBroadcast = new Intent();

                List<NotificationRecord> records = new ArrayList<NotificationRecord>();
                // Broadcasts an empty record list with count 0, so any receiver comparing counts,
                // this activity's included, sees that nothing is pending.
                intentBroadcast.putExtra("records", (ArrayList<NotificationRecord>) records);
                intentBroadcast.putExtra("count", 0);
                intentBroadcast.setAction("ms03.action.SEND_ALARM_GETDATA" + SystemTools.getAppName(EventMessageNoticeActivity.this));
                sendBroadcast(intentBroadcast);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes every notification this app has posted, not only the ones listed here.
                notificationManager.cancelAll();
                if (!isDestory) {
                    hideProgress();
                }

                finish();
            }

            @Override
            public void callBackFailed() throws JSONException {
                if (!isDestory) {
                    hideProgress();
                }

                finish();
            }
        });


    }

    @Override
    protected void doClickLeftButton(View view) {
        this.checkAll();
    }

    /**
     * 设置为已读
     */
    private void completeAllLastAlarm() {
        // Clears the stored notification on every tracker of the current user; it runs on each
        // successful load, before the response is parsed.
        for (TrackerInfo trackerInfo : MS03Application.getInstance().getCurrentUserInfo().getAllTrackers()) {
            trackerInfo.setNotification(null);
        }
    }

    /**
     * 把 json 转成通知记录，解析失败时返回已填充的部分
     */
    private NotificationRecord getRecord(JSONObject jsonObject) {
        // Fields are read in a fixed order, and the first missing or mistyped key stops parsing.
        // For example, if "_title" is absent, id, type, address, time and the success and failed
        // flags are set, while title, text, account, imei, GPS time and extend data keep their
        // defaults.
        NotificationRecord notificationRecord = new NotificationRecord();
        try {
            notificationRecord.setNotificationRecordId(jsonObject.getInt("_notification_record_id"));
            notificationRecord.setNotificationType(jsonObject.getInt("_notification_type"));
            notificationRecord.setNotificationAddress(jsonObject.getString("_notification_address"));
            notificationRecord.setRecordTime(new Date(jsonObject.getLong("_record_time_long")));
            notificationRecord.setSuccess(jsonObject.getBoolean("_success"));
            notificationRecord.setFailed(jsonObject.getBoolean("_failed"));
            notificationRecord.setTitle(jsonObject.getString("_title"));
            notificationRecord.setText(jsonObject.getString("_text"));
            notificationRecord.setUserAccount(jsonObject.getString("_user_account"));
            notificationRecord.setImei(jsonObject.getString("_imei"));
            notificationRecord.setGpsTime(new Date(jsonObject.getLong("_gps_time_long")));
            notificationRecord.setExtendData(jsonObject.getString("_extend_data"));

            return notificationRecord;

        } catch (Exception ex) {
            return notificationRecord;
        }

    }

    /**
     * 加载数据
     */
    private void loadPushMessage() throws Exception {
        // Avoids a network request once the activity has been destroyed, for example when the
        // broadcast receiver fires late.
        if (isDestory) {
            return;
        }

        // The device id is sent as the identity together with the security account.
        String identity = SystemTools.getDeviceId(getBaseContext());
        userService.getNotificationskk(MS03Application.getSecurityAccount(), identity, false, "0", new HTTPRemote.CallbackListener() {
            @Override
            public void callBackFailed() throws JSONException {
                if (!isDestory) {
                    hideProgress();
                }

            }

            @Override
            public void callBackSucceed(String s) throws JSONException {
                if (!isDestory) {
                    hideProgress();
                }

                completeAllLastAlarm();

                JSONObject jsonObject = new JSONObject(s);

                boolean state = jsonObject.getBoolean("state");
                // The "value" field holds the array as a JSON string, so it is read as a string
                // and parsed a second time.
                JSONArray valueArray = new JSONArray(jsonObject.getString("value"));

                List<NotificationRecord> notifications = new ArrayList<NotificationRecord>();

                for (int i = 0; i < valueArray.length(); i++) {

                    JSONObject info = (JSONObject) valueArray.get(i);
                    NotificationRecord notificationRecord = getRecord(info);
                    notifications.add(notificationRecord);
                }

                // When state is false the parsed records are discarded and the list and
                // empty-state view keep their previous contents.
                if (state) {
                    mainRecords.clear();
                    mainRecords.addAll(notifications);

                    List<AlarmInfo> alarms = new ArrayList<AlarmInfo>();
                    for (NotificationRecord notification : notifications) {
                        // If two records share an alarm auto id, both alarms are listed but the
                        // map keeps only the later record, so clicks on either open that record's
                        // id.
                        notificationHash.put(notification.getAlarmInfo().getAlarmInfoAutoId(), notification);
                        alarms.add(notification.getAlarmInfo());
                    }

                    listAlarmSimple.clear();
                    listAlarmSimple.addAll(alarms);

                    //对列表进行排序，最新的显示在最前面
                    Comparator<AlarmInfo> alarmComparator = new Comparator<AlarmInfo>() {

                        @Override
                        public int compare(AlarmInfo alarm1, AlarmInfo alarm2) {
                            // Orders alarms by descending GPS time, so 10:00 comes before 09:00;
                            // equal times compare as 0 and, because Collections.sort is stable,
                            // keep the server's order.
                            if (alarm2.getGpsTime().getTime() > alarm1.getGpsTime().getTime()) {
                                return 1;
                            } else if (alarm1.getGpsTime().getTime() > alarm2.getGpsTime().getTime()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    };
                    Collections.sort(listAlarmSimple, alarmComparator);
                    // A new adapter is created on each load instead of notifying the old one of
                    // changes.
                    adapter1 = new MessageAlarmListAdapter(listAlarmSimple, EventMessageNoticeActivity.this);

                    lvMessage.setAdapter(adapter1);

                    lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            Intent intent = new Intent(EventMessageNoticeActivity.this, EventDetailActivity.class);
                            // The position refers to the sorted list, so the record id is looked
                            // up through notificationHash and passed to the detail screen as a
                            // string.
                            AlarmInfo alarmInfo = listAlarmSimple.get(position);
                            intent.putExtra("alarmInfo", alarmInfo);
                            intent.putExtra("notificationId", "" + notificationHash.get(alarmInfo.getAlarmInfoAutoId()).getNotificationRecordId());


                            startActivity(intent);
                        }
                    });

                    // Toggles the "no data" view inflated from the stub in initAllComponents; it
                    // exists only after that inflation.
                    if (listAlarmSimple.size() == 0) {
                        findViewById(R.id.ll_nodata).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.ll_nodata).setVisibility(View.GONE);
                    }
                }


            }
        });
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.nav_ico_alarm_histroy;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key marks everything read and finishes through checkAll instead of closing
        // directly.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                checkAll();
                break;
        }
        // Returning true consumes every key-up event, not only back.
        return true;
    }

    private void initAllComponents() {
        // The progress indicator started here is hidden by the loadPushMessage callbacks.
        showProgress();
        ViewStub viewStub_noData = (ViewStub) findViewById(R.id.vs_nodata);
        // The stub must be inflated before R.id.ll_nodata can be found; the inflated view starts
        // hidden until a load decides.
        viewStub_noData.inflate();
        findViewById(R.id.ll_nodata).setVisibility(View.GONE);

        settingTools = new SettingTools(this);
        this.setRightButtomVisibility(View.GONE);
        lvMessage = (ListView) findViewById(R.id.lv_message);
        // The receiver is registered before the first load so broadcasts arriving during that
        // request are not missed.
        regis();
        try {
            loadPushMessage();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Without a security account the right OK button is made invisible.
        if (MS03Application.getSecurityAccount().isEmpty()) {
            this.setRightOKButtomVisibility(View.INVISIBLE);
        }

    }

    @Override
    protected void doClickRightButton(View view) {
        Intent intent = new Intent(this, ReportEventActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy() so callbacks arriving during or after destruction see it.
        isDestory = true;

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Cleared on every resume, so a resumed activity lets callbacks hide progress again.
        isDestory = false;

        super.onResume();
    }

    @Override
    protected int getTitleResource() {
        return R.string.system_setting_message_push_title;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_event_message_notice;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // No menu items are provided for this screen.
        return null;
    }
}
