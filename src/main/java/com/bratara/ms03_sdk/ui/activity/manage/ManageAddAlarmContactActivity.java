/*
 * Lets the user choose which event types raise alarm notifications, in one of two modes set by the
 * "isEventType" intent extra. On create, the screen fetches the event types from the server and
 * builds one row per type, each with a label and a SwitchButton tagged with the event id. Saved or
 * passed-in ids then switch the matching rows on. In notification mode, confirm writes the push
 * flag and the checked ids into the alarm setting and sends it to the server; the listener keeps
 * the change on success and rolls it back on failure. In event-type mode, the checked ids are
 * returned to the caller in the "eventType" extra.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserAlarmSettingInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.service.AlarmInfoService;
import com.bratara.ms03_sdk.service.ServiceUtils;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 报警通知
 */
public class ManageAddAlarmContactActivity extends MS03BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * sbPush shows or hides the select-all row and the event list; sbSelectAll sets every event
     * switch at once.
     */
    private SwitchButton sbPush, sbSelectAll;
    LinearLayout llEventOption;
    /**
     * True when the caller only wants a list of event ids back instead of a server save; read from
     * the intent in initAllComponent.
     */
    boolean isEventType = false;
    /**
     * Set to 911 only in notification mode; the event-list callback restores the saved selection
     * only when it holds that value.
     */
    private int controlType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponent();

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        if (id == R.id.sb_selectall) {
            int count = llEventOption.getChildCount();
            for (int i = 0; i < count; i++) {
                // Each row built by createEventOption has the label at index 0 and the switch at
                // index 1, so this cast relies on that layout.
                SwitchButton sbChild = (SwitchButton) ((LinearLayout) llEventOption.getChildAt(i)).getChildAt(1);
                sbChild.setChecked(b);
            }
        } else if (id == R.id.sb_push) {
            // Turning push off only hides the event choices and keeps their checked states, so
            // they are still sent on save.
            findViewById(R.id.ll_select_all).setVisibility(b ? View.VISIBLE : View.GONE);
            llEventOption.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    /**
     * Saves the on-screen choice: in notification mode the push flag goes to shared settings and
     * to the server, while in event-type mode the ids are returned and the screen closes.
     */
    private void switchPush(boolean state) {
        if (!isEventType) {
            settingTools.setBooleanShared("received_message_20161122", state);
        }
        showProgress();
        String eventIds = eventsString();
        if (!isEventType) {
            // With no cached contact, a fresh setting is built for the current user, using this
            // device's id as the contact account.
            if (alarmSettingInfo == null) {
                alarmSettingInfo = new UserAlarmSettingInfo();
                alarmSettingInfo.setUserAccount(MS03Application.getInstance().getCurrentUserInfo().getUserAccount());
                alarmSettingInfo.setContactAccount(SystemTools.getDeviceId(this));
            }
            // The old values are kept so restoreAlarmSetting can undo this in-place edit if the
            // server rejects it or the request fails.
            prevSendMsgWhenAlarm = alarmSettingInfo.isSendMsgWhenAlarm();
            prevSendEventId = alarmSettingInfo.getSendEventId();
            alarmSettingInfo.setSendMsgWhenAlarm(state);
            alarmSettingInfo.setSendEventId(eventIds);
            serviceUser.editUserAlarmSetting(MS03Application.getSecurityAccount(), alarmSettingInfo, listener);
        } else {
            Intent intent = new Intent();
            intent.putExtra("eventType", eventIds);
            setResult(RESULT_OK, intent);
            finish();
        }
        // Only when push is on, the polling service is stopped and then started again with 10
        // passed as its interval, so it restarts under the new setting.
        if (state && !isEventType) {
            ServiceUtils.stopPollingService(this, AlarmInfoService.class, "action.SEND_ALARM");
            ServiceUtils.startPollingService(this, 10, AlarmInfoService.class, "action.SEND_ALARM");
        }

    }

    /**
     * Joins the tags of the checked switches, in row order, into a comma-separated list, and
     * expands ids 20 and 21 to two ids each. For example, checked rows tagged 5, 20 and 7 give
     * "5,20,10010,7"; no checked row gives an empty string.
     */
    private String eventsString() {
        String text = "";
        int count = llEventOption.getChildCount();
        for (int i = 0; i < count; i++) {
            SwitchButton sbChild = (SwitchButton) ((LinearLayout) llEventOption.getChildAt(i)).getChildAt(1);
            if (!sbChild.isChecked()) continue;
            String eventId = sbChild.getTag().toString();
            if (eventId.equals("20")) {
                eventId = "20,10010";
            } else if (eventId.equals("21")) {
                eventId = "21,10011";
            }
            text = text.equals("") ? eventId : text + "," + eventId;
        }
        return text;
    }

    /**
     * Checks each row whose tag exactly equals one of the given ids and never unchecks one. For
     * example, a saved "20,10010" splits into "20" and "10010": the row tagged 20 is checked and
     * 10010 matches no row. An array holding only an empty string checks nothing.
     */
    private void doSelectEventOptions(String[] selectedEvents) {
        int count = llEventOption.getChildCount();
        for (int i = 0; i < count; i++) {
            SwitchButton sbChild = (SwitchButton) ((LinearLayout) llEventOption.getChildAt(i)).getChildAt(1);
            for (String eventid : selectedEvents) {
                if (eventid.equals(sbChild.getTag().toString())) {
                    sbChild.setChecked(true);
                    break;
                }
            }
        }
    }

    @Override
    protected void doClickRightButton(View view) {
        switchPush(sbPush.isChecked());
    }

    private SettingTools settingTools;
    private UserAlarmSettingInfo alarmSettingInfo;
    private boolean prevSendMsgWhenAlarm;
    private String prevSendEventId;

    /**
     * Puts back the values captured in switchPush, so the setting object reverts after a failed
     * save.
     */
    private void restoreAlarmSetting() {
        alarmSettingInfo.setSendMsgWhenAlarm(prevSendMsgWhenAlarm);
        alarmSettingInfo.setSendEventId(prevSendEventId);
    }

    /**
     * Builds one row: a TextView with the event name, then an inflated SwitchButton tagged with
     * the event id as a string. The order of the two addView calls fixes the index 1 that the
     * other methods use to find the switch.
     */
    private LinearLayout createEventOption(int id, String name) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The same 10dp, converted to pixels, serves as both margin and padding.
        int space = SystemTools.dip2px(this, 10);
        params.setMargins(space, space, space, space);
        linearLayout.setBackground(getResources().getDrawable(R.drawable.shape_corner));
        linearLayout.setPadding(space, space, space, space);
        linearLayout.setLayoutParams(params);
        TextView tv = new TextView(this);
        // The label shares the row's params object, so it gets the same margins and weight 1.
        tv.setLayoutParams(params);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(name);
        linearLayout.addView(tv);

        SwitchButton sb = (SwitchButton) View.inflate(this, R.layout.simple_switchbutton, null);
        sb.setTag(id + ""); // eventid
        linearLayout.addView(sb);
        return linearLayout;
    }

    private void initAllComponent() {
        setRightOKButtomVisibility(View.VISIBLE);
        settingTools = new SettingTools(this);
        isEventType = getIntent().getBooleanExtra("isEventType", false);
        if (isEventType) {
            setMainTitle(R.string.rpt_item_desc_event);
        }
        // Default for the push switch: on unless the stored server code is "127"; a choice saved
        // in shared settings overrides it.
        boolean first = !settingTools.getStringSharedWithDefault("server_code", "").equals("127");

        sbPush = (SwitchButton) findViewById(R.id.sb_push);
        sbSelectAll = (SwitchButton) findViewById(R.id.sb_selectall);
        sbPush.setOnCheckedChangeListener(this);
        sbSelectAll.setOnCheckedChangeListener(this);
        llEventOption = (LinearLayout) findViewById(R.id.ll_event_options);
        Condition cd = new Condition();
        cd.setSecurityAccount(MS03Application.getSecurityAccount());
        cd.setKey(SystemTools.getDeviceId(this));
        // The event-list callback hides this progress indicator once the rows are built or the
        // request fails.
        showProgress();
        if (!isEventType) {
            controlType = 911;
            // Starting point for the setting; it may be null, in which case switchPush creates
            // one.
            alarmSettingInfo = MS03Application.getInstance().getCurrentUserInfo().getContact();
            getAllEventType();
            sbPush.setChecked(settingTools.getBooleanSharedWithDefault("received_message_20161122", first));
        } else {
            getAllEventType();
        }
    }

    @Override
    protected void doClickLeftButton(View view) {
        // Back returns RESULT_OK with an empty "eventType" extra rather than cancelling, so the
        // caller sees no selected events.
        Intent intent = new Intent();
        intent.putExtra("eventType", "");
        setResult(RESULT_OK, intent);
        finish();
    }

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    /**
     * Handles the reply to the editUserAlarmSetting call made in switchPush.
     */
    private HTTPRemote.CallbackListener listener = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String returnStr) throws JSONException {
            hideProgress();
            ResultInfo result = JsonTools.parseResultInfo(returnStr, String.class);
            if (result.getState()) {
                MessageTools.showSaveSucceedToast(ManageAddAlarmContactActivity.this);
                setResult(RESULT_OK);
                // The cached contact keeps the new values only after the server confirms the save.
                MS03Application.getInstance().getCurrentUserInfo().setContact(alarmSettingInfo);
                finish();
                SystemTools.sendBroadcast("com.bratara.ms03.action.load_last", ManageAddAlarmContactActivity.this);
            } else {
                restoreAlarmSetting();
                MessageTools.showSaveFailedToast(ManageAddAlarmContactActivity.this);
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            hideProgress();
            restoreAlarmSetting();
            MessageTools.showSaveFailedToast(ManageAddAlarmContactActivity.this);
        }
    };

    private void getAllEventType() {
        RestfulWCFServiceEvent eventService = new RestfulWCFServiceEvent();
        eventService.readAllEventType(MS03Application.getSecurityAccount(), this, "", false, false, "GPRS", false, new HTTPRemote.CallbackListener() {

            @Override
            public void callBackSucceed(String rString) throws JSONException {
                ResultInfo ret = JsonTools.parseResultInfoList(rString, EventType.class);
                if (ret.getState()) {
                    List<EventType> listEvent = (List<EventType>) ret.getValue();
                    for (int i = 0; i < listEvent.size(); i++) {
                        EventType item = listEvent.get(i);
                        // Ids 24 and 25 are left out in notification mode but offered when picking
                        // event types.
                        if ((item.getEventId() == 24
                                || item.getEventId() == 25) && !isEventType) {
                            continue;
                        }
                        LinearLayout option = createEventOption(item.getEventId(), item.getEventName());
                        llEventOption.addView(option);
                    }
                }
                // In notification mode, the saved ids are checked only if sending was enabled.
                // When sending is off, or there is no saved setting, the empty-string array checks
                // nothing and all rows start off.
                if (!isEventType) {
                    if (controlType == 911) {
                        if (alarmSettingInfo != null) {
                            if (alarmSettingInfo.isSendMsgWhenAlarm()) {
                                if (alarmSettingInfo.getSendEventId() != null) {
                                    doSelectEventOptions(alarmSettingInfo.getSendEventId().split(","));
                                }
                            } else {
                                String[] str = "".split(",");
                                doSelectEventOptions(str);
                            }
                        } else {
                            doSelectEventOptions("".split(","));
                        }
                    }
                } else {
                    // In event-type mode, the caller's comma-separated "selectEvents" extra
                    // decides which rows start checked.
                    String[] evtypes = getIntent().getStringExtra("selectEvents").split(",");
                    doSelectEventOptions(evtypes);
                }
                // Runs after rows are built and selections set, whether or not the result state
                // was true.
                hideProgress();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
            }
        });
    }

    @Override
    protected int getTitleResource() {
        return R.string.system_setting_message_push_title;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_add_alarm_contact;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

}
