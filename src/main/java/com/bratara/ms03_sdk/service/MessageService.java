/*
 * Fetches chat messages for the stored user and keeps them in a local SQLite message table. It
 * also rebuilds a per-conversation summary with unread counts in
 * MS03Application.messageInfoHashMap. onCreate loads the stored messages to set the id cursor.
 * Each start waits 10 seconds and then polls once. A successful poll reschedules itself through
 * ServiceUtils, posts a notification for each unconfirmed incoming message, saves the batch,
 * re-reads the table to move the cursor, confirms the messages on the server once they are saved,
 * and sends a broadcast.
 */
package com.bratara.ms03_sdk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.bratara.meisdk.api.RestfulWCFServiceMessage;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.database.DBHelper;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserMessageInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class MessageService extends Service {

    private RestfulWCFServiceMessage restfulWCFServiceMessage = new RestfulWCFServiceMessage();
    /* 报警间隔 */
    public static final int INTERVAL = 10;
    public static final String ACTIONPLUS = "action.Message_Chat";

    /**
     * Read once in onCreate from "received_userid"; an empty value makes every poll clear
     * notifications and stop.
     */
    private String userAccount = "";
    /**
     * Id cursor sent to the server. It is set in onCreate and after each stored batch from the
     * highest stored message id.
     */
    private int lastId = 0;

    private NotificationManager mManager;
    private DBHelper dbHelper;
    private SQLiteDatabase db;
    private SimpleDateFormat format;
    private SettingTools settingTools;
    /**
     * Shared request code and view id for every chat notification, so all of them use one
     * PendingIntent that opens ChatActivity with no extras.
     */
    private final int MESSAGEID = 888125;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {

        // Fixed text format for send_time, used both for writing and for parsing it back; the two
        // must stay the same for stored times to round-trip.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        settingTools = new SettingTools(getBaseContext());

        mManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);

        dbHelper = new DBHelper(this);
        db = dbHelper.getReadableDatabase();

        userAccount = settingTools.getStringSharedWithDefault("received_userid", "");
        List<UserMessageInfo> messageInfoLst = getMessageFromDataBase(userAccount);

        if (messageInfoLst.size() > 0) {
            // The list comes back sorted by ascending id, so the last element holds the highest
            // stored id, e.g. ids 3, 7, 9 give lastId 9.
            lastId = messageInfoLst.get(messageInfoLst.size() - 1).getUserToUserMessageId();
        }
    }

    /**
     * Inserts the batch in one transaction. Any exception skips setTransactionSuccessful and rolls
     * back the whole batch. The database is closed afterwards, so readers must reopen it.
     * Returns whether the batch was stored.
     */
    private boolean saveMessageToDataBase(List<UserMessageInfo> lst) {
        SQLiteStatement statement = null;
        boolean saved = false;
        db = dbHelper.getWritableDatabase();
        try {
            db = dbHelper.getWritableDatabase();
            statement = db
                    .compileStatement(
                            "insert into message (from_account,to_account,message,message_type,message_confirm,send_time,id,from_user_account_sec,to_user_account_sec,from_user_name,to_user_name) "
                                    + "values(?,?,?,?,?,?,?,?,?,?,?)");
            // Parameters are bound by position, so binding 6 before 5 below does not matter.
            db.beginTransaction();

            for (UserMessageInfo messageInfo : lst) {
                // bindString rejects null, so a message with a null account ends the loop and the
                // whole batch is rolled back; the concatenated fields turn null into the text
                // "null" instead.
                statement.bindString(1, messageInfo.getFromUserAccount());
                statement.bindString(2, messageInfo.getToUserAccount());
                statement.bindString(3, "" + messageInfo.getMessage());
                statement.bindString(4, "" + messageInfo.getMessageType());
                statement.bindString(6, "" + format.format(messageInfo.getSendTime()));
                statement.bindString(5, "" + (messageInfo.isMessageConfirmed() ? "true" : "false"));
                statement.bindString(7, messageInfo.getUserToUserMessageId() + "");
                statement.bindString(8, messageInfo.getFromUserAccountSec() + "");
                statement.bindString(9, messageInfo.getToUserAccountSec() + "");
                statement.bindString(10, messageInfo.getFromUserName() + "");
                statement.bindString(11, messageInfo.getToUserName() + "");

                statement.executeInsert();
            }
            // Without this call, endTransaction in the finally block rolls the batch back.
            db.setTransactionSuccessful();
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (statement != null) {
                    statement.close();
                }
                if (db != null) {
                    db.endTransaction();
                    // Closing here leaves db closed; getMessageFromDataBase opens it again before
                    // querying.
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved;
    }


    /**
     * Reads every stored message that the given account sent or received, sorted by ascending id.
     * It also rebuilds the shared summary map, keyed by the other party's account. The first row
     * read for a conversation becomes its summary entry, and that entry is the same object as the
     * list element, so later updates show through the list too. Its unread count counts
     * unconfirmed messages addressed to this account, and its text and time follow the latest send
     * time seen.
     */
    private List<UserMessageInfo> getMessageFromDataBase(String userSecurityAccount) {
        List<UserMessageInfo> lst = new ArrayList<>();

        // Clearing first keeps unread counts from being added on top of a previous pass.
        MS03Application.messageInfoHashMap.clear();
        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select * from message where (from_user_account_sec=? or to_user_account_sec = ?) "
                , new String[]{userSecurityAccount, userSecurityAccount});

        while (cursor.moveToNext()) {
            UserMessageInfo messageInfo = new UserMessageInfo();
            messageInfo.setFromUserAccount(cursor.getString(cursor.getColumnIndex("from_account")));
            messageInfo.setToUserAccount(cursor.getString(cursor.getColumnIndex("to_account")));
            messageInfo.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            messageInfo.setToUserName(cursor.getString(cursor.getColumnIndex("to_user_name")));
            messageInfo.setToUserAccountSec(cursor.getString(cursor.getColumnIndex("to_user_account_sec")));
            messageInfo.setFromUserName(cursor.getString(cursor.getColumnIndex("from_user_name")));
            messageInfo.setFromUserAccountSec(cursor.getString(cursor.getColumnIndex("from_user_account_sec")));
            messageInfo.setUserToUserMessageId(cursor.getInt(cursor.getColumnIndex("id")));
            try {
                messageInfo.setSendTime(format.parse(cursor.getString(cursor.getColumnIndex("send_time"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            messageInfo.setMessageConfirmed(cursor.getString(cursor.getColumnIndex("message_confirm")).equals("true"));

            lst.add(messageInfo);

            // The other party is the sender when this account is the recipient, and the recipient
            // otherwise.
            String chatAccount = userSecurityAccount.equals(messageInfo.getToUserAccountSec()) ? messageInfo.getFromUserAccountSec() : messageInfo.getToUserAccountSec();

            if (!MS03Application.messageInfoHashMap.containsKey(chatAccount)) {
                if (!messageInfo.isMessageConfirmed() && userSecurityAccount.equals(messageInfo.getToUserAccountSec())) {
                    messageInfo.setUnreadCount(1);
                }
                MS03Application.messageInfoHashMap.put(chatAccount, messageInfo);
            } else {
                UserMessageInfo item = MS03Application.messageInfoHashMap.get(chatAccount);
                int unread = item.getUnreadCount();
                // e.g. two unconfirmed incoming messages and one outgoing message in one
                // conversation give an unread count of 2.
                if (!messageInfo.isMessageConfirmed() && messageInfo.getToUserAccountSec().equals(userSecurityAccount)) {
                    unread++;
                }
                item.setUnreadCount(unread);

                // Row order from the query is not guaranteed, so the summary is moved forward by
                // send time and not by position.
                if (item.getSendTime().getTime() < messageInfo.getSendTime().getTime()) {
                    item.setMessage(messageInfo.getMessage());
                    item.setSendTime(messageInfo.getSendTime());
                }
            }
        }

        Collections.sort(lst, new Comparator<UserMessageInfo>() {
            @Override
            public int compare(UserMessageInfo o1, UserMessageInfo o2) {
                // Orders by ascending message id; equal ids compare as 0.
                return o1.getUserToUserMessageId() > o2.getUserToUserMessageId() ? 1 : o2.getUserToUserMessageId() > o1.getUserToUserMessageId() ? -1 : 0;
            }
        });

        cursor.close();
        return lst;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        System.out.println("AlarmService:onStart");
        // Each start request runs one delayed poll on a new thread instead of a repeating timer.
        new GetAlarmThread().start();
    }

    @Override
    public void onDestroy() {
        System.out.println("AlarmService:onDestroy");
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
     * Builds a chat notification that shows only the send time and opens ChatActivity with no
     * extras.
     */
    private Notification getNotification(UserMessageInfo messageInfo) {
        int icon = R.mipmap.icon;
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

        Intent intent = new Intent(this, ChatActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this,
                MESSAGEID, intent, PendingIntent.FLAG_IMMUTABLE);
        RemoteViews rv = new RemoteViews(this.getPackageName(),
                R.layout.item_message);

        rv.setOnClickPendingIntent(MESSAGEID, contentIntent);

        notification.contentView = rv;
        notification.contentIntent = contentIntent;

        String timeText = DateTools.date2String(messageInfo.getSendTime(), 1);

        notification.contentView.setTextViewText(R.id.nt_time, timeText);

        return notification;
    }

    private void showNotification(UserMessageInfo messageInfo) {
        Notification notification = getNotification(messageInfo);
        // cancelAll removes every notification this app has posted, including alarm ones, so only
        // the newest chat notification stays visible.
        mManager.cancelAll();
        mManager.notify(messageInfo.getUserToUserMessageId(), notification);
    }

    /**
     * Runs one chat poll. It returns early when there is no network, when no user is stored
     * (clearing notifications first) and when the "function_mobile_geofence" meta-data value is
     * not 1; otherwise it asks the server for messages after lastId. Exceptions thrown before the
     * request are printed and the poll is skipped.
     */
    private void loadMessage() {
        try {
            if (!SystemTools.checkNetworkUseful(getBaseContext())) {
                Log.e("AlarmInfo", "no network");
                return;
            }
            if (userAccount.equals("")) {
                if (mManager != null) {
                    mManager.cancelAll();
                }
                return;
            }

            int chatEnabled = SystemTools.getMetaDataInt(this, "function_mobile_geofence");
            if (chatEnabled != 1) {
                return;
            }
            Log.e("AlarmService","Start");
            restfulWCFServiceMessage.getMyChatMessage(userAccount, lastId,
                    new HTTPRemote.CallbackListener() {

                        @Override
                        public void callBackSucceed(String result) throws JSONException {
                            Log.e("AlarmService","Loaded");

                            // From API 19 on, each successful response cancels and restarts the
                            // ServiceUtils polling with INTERVAL and ACTIONPLUS.
                            if (android.os.Build.VERSION.SDK_INT >= 19) {
                                ServiceUtils.stopPollingService(MessageService.this,
                                        MessageService.class, ACTIONPLUS);
                                ServiceUtils.startPollingService(MessageService.this, INTERVAL,
                                        MessageService.class, ACTIONPLUS);
                            }

                            ResultInfo<String> resultInfo = ResultInfo.format(result);
                            if (resultInfo.getState()) {

                                List<UserMessageInfo> lst = UserMessageInfo.getInstanceList(resultInfo.getValue());
                                if (lst.size() > 0) {
                                    int maxCount = 20;
                                    // Only the last 20 messages are checked for notifications,
                                    // e.g. 30 messages give startIndex 10, but the full list is
                                    // saved below.
                                    int startIndex = Math.max(0, lst
                                            .size()
                                            - maxCount);

                                    String securityAccount = MS03Application.getSecurityAccount();

                                    for (int i = startIndex; i < lst.size(); i++) {
                                        UserMessageInfo alarmInfo = lst.get(i);
                                        // Only unconfirmed messages addressed to the current
                                        // security account notify; messages the user sent never
                                        // do.
                                        if (!alarmInfo.isMessageConfirmed() &&
                                                alarmInfo.getToUserAccountSec().equals(securityAccount)) {
                                            showNotification(alarmInfo);
                                        }
                                    }
                                    boolean saved = saveMessageToDataBase(lst);
                                    // Re-reading the table after the save both moves lastId to the
                                    // highest stored id and rebuilds the summary map with the new
                                    // messages.
                                    List<UserMessageInfo> stored = getMessageFromDataBase(userAccount);
                                    if (stored.size() > 0) {
                                        lastId = stored.get(stored.size() - 1).getUserToUserMessageId();
                                    }
                                    // The server is told to confirm only after the batch is
                                    // stored, so a rolled-back batch is not confirmed.
                                    if (saved) {
                                    restfulWCFServiceMessage.confirmMessage(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
                                        @Override
                                        public void callBackSucceed(String s) throws JSONException {

                                        }

                                        @Override
                                        public void callBackFailed() throws JSONException {

                                        }
                                    });
                                    }
                                }

                                Intent intent = new Intent();
                                // The action carries the app name as a suffix and the broadcast
                                // has no extras; it goes out after each successful response, even
                                // an empty one.
                                intent.setAction(ACTIONPLUS + SystemTools.getAppName(getBaseContext()));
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
