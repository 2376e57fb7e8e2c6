/*
 * Lists the contacts a user can chat with and filters them by name as the user types. On create it
 * loads the "father" accounts from the user service and appends the current user's children. That
 * combined list is kept unfiltered and rebuilt into an adapter on each search edit. Tapping a row
 * opens a chat for that user's secure account. While the activity is started, a broadcast receiver
 * listens for chat messages for this app and refreshes the list. onActivityResult also refreshes
 * it when a chat returns OK.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.ContactMemberAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MessageContactMemberActivity extends MS03BaseActivity {
    private ListView lvList;
    private ContactMemberAdapter adapter;
    private RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();
    private EditText etSearch;
    /**
     * Full unfiltered contact list. Search always filters from this list, never from the adapter's
     * current contents.
     */
    private ArrayList<UserInfo> tempList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_message_contact_member;
    }

    @Override
    protected int getTitleResource() {
        return R.string.Message_Contact_Title;
    }

    private void initAllComponent() {
        lvList = (ListView) findViewById(R.id.lv_contact_member);
        etSearch = (EditText) findViewById(R.id.et_search_user);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching ignores case and looks for the key anywhere in the name. For example,
                // key "an" matches "Anna" and "Dan". An empty key matches every entry, because
                // indexOf("") returns 0.
                String key = etSearch.getText().toString().toLowerCase();
                // This local list shadows the field, which is why the loop reads the field through
                // the outer-class reference.
                List<UserInfo> tempList = new ArrayList<>();
                for (UserInfo item : MessageContactMemberActivity.this.tempList) {
                    if (item.getUserName().toLowerCase().indexOf(key) >= 0) {
                        tempList.add(item);
                    }
                }
                // A fresh adapter replaces the field, so the click handler's positions map into
                // the filtered list rather than the full one.
                adapter = new ContactMemberAdapter(tempList, MessageContactMemberActivity.this);
                lvList.setAdapter(adapter);
            }
        });

        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MessageContactMemberActivity.this, ChatActivity.class);
                UserInfo userInfo = (UserInfo) adapter.getItem(position);
                intent.putExtra("toUserAccount", userInfo.getUserAccountSec());
                // Request code 10011 is the one onActivityResult checks before refreshing.
                startActivityForResult(intent,10011);
            }
        });

        showProgress();
        // The progress indicator is hidden in both the success and failure callbacks, so it never
        // stays up after the request ends.
        restfulWCFServiceUser.getAllFather(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<ArrayList<UserInfo>> resultInfo = JsonTools.parseResultInfoList(result, UserInfo.class);
                // Cleared before refilling, so a repeated load does not duplicate contacts. If the
                // state is false, the list stays empty and no adapter is set.
                tempList.clear();
                if (resultInfo.getState()) {
                    List<UserInfo> list = resultInfo.getValue();
                    // The parent accounts come first, followed by the current user's children, in
                    // that order in the displayed list.
                    list.addAll(MS03Application.getInstance().getCurrentUserInfo().getChilds());
                    tempList.addAll(list);
                    adapter = new ContactMemberAdapter(list, MessageContactMemberActivity.this);
                    lvList.setAdapter(adapter);
                }
                hideProgress();

            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the chat request triggers a refresh. The adapter exists by then,
        // because a row had to be clicked to start that chat.
        if(resultCode == RESULT_OK){
            if(requestCode == 10011) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // Returning null means this screen contributes no menu items.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no security account, components are never set up and adapter stays null. The
        // receiver checks for that case.
        if (MS03Application.getSecurityAccount().equals("")) {
            MS03Application.getInstance().backToSlash(this);
        } else {
            initAllComponent();
        }
    }
    /** Registered in onStart and unregistered in onStop. */
    private BroadcastReceiver chatReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        registerReceiver();
    }

    @Override
    protected void onStop() {
        // Paired with the registration in onStart, so the receiver is only active while the
        // activity is started.
        unregisterReceiver(chatReceiver);
        super.onStop();
    }
    private void registerReceiver(){
        // The action name carries the app name, so only chat broadcasts meant for this app reach
        // the receiver.
        IntentFilter intentFilter = new IntentFilter("action.Message_Chat"+SystemTools.getAppName(this));
        registerReceiver(chatReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if(("action.Message_Chat"+SystemTools.getAppName(MessageContactMemberActivity.this)).equals(action)){
                    if(adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        },intentFilter);
    }
}
