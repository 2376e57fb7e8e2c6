/*
 * Runs a one-to-one message screen backed by a local SQLite table. initAll prepares the date
 * format and DBHelper, reads the partner from the intent, and starts the parent lookup. That
 * lookup's success is the first call to loadChat. loadChat reads both directions of the
 * conversation into dataList, refreshes the adapter and marks rows confirmed. Sending shows the
 * message at once, posts it to the server, and on success stores the returned message and reloads.
 * dataList, toUserAccount and the db field are shared by all of these steps.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceMessage;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.database.DBHelper;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.model.UserMessageInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.report.ChatAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Chat with the account given as extra "toUserAccount", else the first parent account of the
 * current user. Messages are cached in the local
 * "message" table keyed by security accounts, and the "action.Message_Chat" plus app name
 * broadcast triggers a reload.
 */
public class ChatActivity extends MS03BaseActivity {
/**
 * Holds what the ChatAdapter renders. loadChat clears and refills it, and onClick appends to it,
 * each followed by notifyDataSetChanged.
 */
private List<UserMessageInfo> dataList = new ArrayList<>();
    private ListView lvChat;
    private ChatAdapter adapter;
    private TextView tvSend;
    private EditText etMessage;
    private DBHelper dbHelper;
    /**
     * Each database method assigns this field afresh from dbHelper.
     */
    private SQLiteDatabase db;
    /**
     * The same pattern is used to write and to read send_time. Changing it would make older rows
     * fail to parse, and their sendTime would stay unset.
     */
    private SimpleDateFormat format;
    private RestfulWCFServiceMessage serviceMessage =  new RestfulWCFServiceMessage();
    /**
     * Without the extra it stays empty until the parent lookup succeeds, and loading and sending
     * both do nothing while it is empty.
     */
    private String toUserAccount="";

    /**
     * Sets message_confirm to the text 'true' on every row whose sender or recipient is the given
     * account. Exceptions are printed and swallowed, and the finally block closes the database
     * either way.
     */
    private void checkedConfirmToDataBase(String account){
        try {
            db = dbHelper.getWritableDatabase();
            String sql = "update message set message_confirm = 'true' " +
                    "where from_user_account_sec = ? or to_user_account_sec = ?";
            db.execSQL(sql, new Object[]{account, account});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null)
                    db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void doClickLeftButton(View v) {
        // The unread count is reset only when the app-wide map already has an entry for this
        // partner. Then the chat broadcast is sent and RESULT_OK returned.
        if(MS03Application.messageInfoHashMap.containsKey(toUserAccount))
            MS03Application.messageInfoHashMap.get(toUserAccount).setUnreadCount(0);
        SystemTools.sendBroadcast("action.Message_Chat" + SystemTools.getAppName(this),this);
        setResult(Activity.RESULT_OK);
        finish();
    }
    /**
     * All rows go through one compiled statement inside one transaction. Any exception skips
     * setTransactionSuccessful, so endTransaction rolls back the whole batch.
     */
    private void saveMessageToDataBase(List<UserMessageInfo> messageInfos) {
        db  = dbHelper.getWritableDatabase();
        try {
            db = dbHelper.getWritableDatabase();
            String sql = "insert into message (from_account,to_account,message,message_type,message_confirm,send_time,id,from_user_account_sec,to_user_account_sec,from_user_name,to_user_name) values(?,?,?,?,?,?,?,?,?,?,?)";
            SQLiteStatement sqLiteStatement = db.compileStatement(sql);
            db.beginTransaction();
            for (UserMessageInfo temp : messageInfos) {
                // Columns 1, 2 and 6 are bound without the "" + prefix, so a null value there
                // makes bindString throw. The batch is then rolled back in the catch path.
                sqLiteStatement.bindString(1, temp.getFromUserAccount());
                sqLiteStatement.bindString(2, temp.getToUserAccount());
                // Concatenating with "" turns a null into the text "null", which bindString
                // accepts.
                sqLiteStatement.bindString(3, "" + temp.getMessage());
                sqLiteStatement.bindString(4, "" + temp.getMessageType());
                // Binding is by index, so binding 6 before 5 changes nothing.
                sqLiteStatement.bindString(6, format.format(temp.getSendTime()));
                // The flag is stored as the text "true" or "false", matching the string comparison
                // in loadChat.
                sqLiteStatement.bindString(5, temp.isMessageConfirmed() ? "true" : "false");
                sqLiteStatement.bindString(7, "" + temp.getUserToUserMessageId());
                sqLiteStatement.bindString(8, "" + temp.getFromUserAccountSec());
                sqLiteStatement.bindString(9, "" + temp.getToUserAccountSec());
                sqLiteStatement.bindString(10, ""+temp.getFromUserName());
                sqLiteStatement.bindString(11, ""+temp.getToUserName());
                sqLiteStatement.executeInsert();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /** Registered in onStart and unregistered in onStop. */
    private BroadcastReceiver reciver;

    private void registerReceiver(){
        // The action carries the app name, so only broadcasts built with the same name reach this
        // receiver.
        IntentFilter intentFilter = new IntentFilter("action.Message_Chat" + SystemTools.getAppName(this));
        reciver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent arg1) {
                String action = arg1.getAction();

                if (("action.Message_Chat" + SystemTools.getAppName(ChatActivity.this)).equals(action)) {
                    loadChat();
                }
            }
        };
        registerReceiver(reciver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver object is created on every onStart, and onStop removes it. Broadcasts
        // therefore reload the list only while the activity is started.
        registerReceiver();
    }

    @Override
    protected void onStop() {
        unregisterReceiver(reciver);
        super.onStop();
    }

    @Override
    protected int getTitleResource() {
        return R.string.Message_Contact_Chat;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_chat;
    }
    private  void loadChat() {
        // With no partner known, this returns before clearing dataList or opening the database.
        if(toUserAccount.isEmpty())
            return;
        dataList.clear();
        db = dbHelper.getReadableDatabase();
        // The four arguments select partner-to-me and me-to-partner rows. For partner "A" and user
        // "B" it matches A→B and B→A. There is no ORDER BY, so the order is whatever SQLite
        // returns.
        Cursor c = db.rawQuery("select * from message where (from_user_account_sec=? and to_user_account_sec = ?)" +
                " or (from_user_account_sec=? and to_user_account_sec = ?)", new
                String[]{toUserAccount, MS03Application.getSecurityAccount(),
                MS03Application.getSecurityAccount(),
                toUserAccount});
        while (c.moveToNext()) {
            UserMessageInfo info = new UserMessageInfo();
            info.setFromUserAccount(c.getString(c
                    .getColumnIndex("from_account")));
            info.setToUserAccount(c.getString(c
                    .getColumnIndex("to_account")));
            info.setMessage(c.getString(c
                    .getColumnIndex("message")));
            info.setToUserName(c.getString(c
                    .getColumnIndex("to_user_name")));
            info.setToUserAccountSec(c.getString(c
                    .getColumnIndex("to_user_account_sec")));
            info.setFromUserName(c.getString(c
                    .getColumnIndex("from_user_name")));
            info.setFromUserAccountSec(c.getString(c
                    .getColumnIndex("from_user_account_sec")));
            info.setUserToUserMessageId(c.getInt(c
                    .getColumnIndex("id")));
            try {
                // If parsing fails, sendTime stays unset and the row is still listed.
                info.setSendTime(format.parse(c.getString(c
                        .getColumnIndex("send_time"))));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any stored value other than "true" counts as unconfirmed. A null column would throw
            // NullPointerException here.
            info.setMessageConfirmed(c.getString(c
                    .getColumnIndex("message_confirm")).equals("true") ? true : false);
            dataList.add(info);
        }
        adapter.notifyDataSetChanged();
        // Passes the partner's account, so only this conversation's rows are confirmed.
        checkedConfirmToDataBase(toUserAccount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAll();
    }
private void initAll(){
    // The format is created first because every path to loadChat and saveMessageToDataBase depends
    // on it.
    format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    dbHelper = new DBHelper(this);
    db = dbHelper.getReadableDatabase();
    // Without the extra, toUserAccount stays "" until the parent lookup fills it.
    if (getIntent().getStringExtra("toUserAccount") != null) toUserAccount = getIntent().getStringExtra("toUserAccount");
    // With no current user, backToHome is called, but the views below are still set up. Without
    // the lookup, loadChat is reached only through a broadcast or a successful send.
    if (MS03Application.getInstance().getCurrentUserInfo() != null) {
        RestfulWCFServiceUser service = new RestfulWCFServiceUser();
        // The lookup runs even when the intent named a partner, because its success is what
        // triggers the first loadChat.
        service.getAllFather(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String returnString) throws JSONException {
                ResultInfo result = JsonTools.parseResultInfoList(returnString, UserInfo.class);
                if(result.getState()){
                    List<UserInfo> temp = (List<UserInfo>) result.getValue();
                    // Only the first parent is used, when no partner was given. An empty list
                    // then leaves toUserAccount empty, which keeps sending disabled.
                    if(temp.size() > 0 && toUserAccount.isEmpty()){
                        // chat partner is the first parent account
                        UserInfo userInfo = temp.get(0);
                        toUserAccount = userInfo.getUserAccountSec();
                    }
                    // The list is loaded only when the state is true. A false state or a failed
                    // request leaves it empty until a broadcast arrives.
                    loadChat();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
            }
        });

    } else {
        MS03Application.getInstance().backToHome();
    }
    lvChat = (ListView) findViewById(R.id.lv_chat);
    adapter = new ChatAdapter(dataList, this);
    lvChat.setAdapter(adapter);
    tvSend = (TextView) findViewById(R.id.tv_send);
    tvSend.setOnClickListener(this);
    etMessage = (EditText) findViewById(R.id.et_message);
    // dataList is still empty at this point, so this scrolls to position 0.
    lvChat.smoothScrollToPosition(dataList.size());
}
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_send) {
                // The return comes before the text box is read or cleared, so typed text is kept
                // while no partner is known.
                if(toUserAccount.isEmpty())
                    return;
                // Empty text is not rejected; an empty string is sent.
                final String message = etMessage.getText().toString();
                etMessage.setText("");
                UserMessageInfo sendMessage = new UserMessageInfo();
                sendMessage.setMessage(message);
                sendMessage.setFromUserAccountSec(MS03Application.getSecurityAccount());
                sendMessage.setToUserAccountSec(toUserAccount);
                sendMessage.setSendTime(DateTools.getNow());
                // This entry has no id, names or confirmed flag. It exists only until loadChat
                // rebuilds dataList from the database.
                dataList.add(sendMessage);
                adapter.notifyDataSetChanged();
                lvChat.smoothScrollToPosition(dataList.size());
                serviceMessage.sendMessage(MS03Application.getSecurityAccount(), toUserAccount, message, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String returnString) throws JSONException {
                        ResultInfo<String> result = ResultInfo.format(returnString);
                        if(result.getState()){
                            // The server's returned message is stored and then reloaded, which
                            // replaces the temporary entry. If the request fails, the temporary
                            // entry stays until the next reload.
                            final UserMessageInfo userMessageInfo =  UserMessageInfo.getInstance(result.getValue());
                            saveMessageToDataBase(new ArrayList<UserMessageInfo>() {{
                              add(userMessageInfo);
                            }});
                            loadChat();
                            MessageTools.showToastTextShort(getString(R.string.response_succeed),ChatActivity.this);
                        }else
                            MessageTools.showToastTextShort(getString(R.string.response_failed),ChatActivity.this);
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showToastTextShort(getString(R.string.response_failed),ChatActivity.this);
                    }
                });
        }
    }
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
