/*
 * Provides a report-query fragment that adds a condition panel on top of the base device selector
 * and turns the user's choices into a Condition for a report request. When the device list
 * finishes loading, finishedLoadDeviceList inflates a shared time-range panel plus one extra panel
 * chosen by the report type. getCondition later reads whichever of those widgets exist, using null
 * checks to tell which panel was inflated. The fields fromTime and toTime are shared and changed
 * in place by the quick-range combobox, the date and time picker callbacks and initDateTime, and
 * getCondition reads them as they stand. The lazily built tree adapter checks each newly ticked
 * node against roaming counts and tracker passwords before passing the change on to
 * deviceListListener.
 */
package com.bratara.ms03_sdk.ui.fragment.device_selector;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.datetimepicker.date.DatePickerDialog;
import com.bratara.datetimepicker.time.TimePickerDialog;
import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.StatusDefineInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.PadListSimpleAdapter;
import com.bratara.ms03_sdk.adapter.SimpleTrackerListAdapter;
import com.bratara.ms03_sdk.adapter.SimpleTreeAdapter;
import com.bratara.ms03_sdk.adapter.TrackerBaseAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.RiskColorSettingActivity;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;
import com.bratara.ms03_sdk.ui.widget.tree.TreeListViewAdapter;
import com.bratara.ms03_sdk.ui.widget.tree.TreeNodeInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The fragment is the callback for all four picker dialogs, so onDateSet and onTimeSet tell the
 * dialogs apart by comparing the dialog instance against the stored fields.
 */
public class DeviceSelectorForReportFragment extends BaseDeviceSelectorFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * When no shared tag is given, this prefix is joined with "_" and the current security account
     * to form the key passed to the pad list and tree adapters, so each account gets its own key.
     */
    public static final String SHEARED_TAG = "com.bratara.ms03.action.sp_report_device_selector";
    public static final String DATEPICKER_TAG_FROM = "datepicker_from";
    public static final String DATEPICKER_TAG_TO = "datepicker_to";
    public static final String TIMEPICKER_TAG_FROM = "timepicker_from";
    public static final String TIMEPICKER_TAG_TO = "timepicker_to";
    /**
     * Several codes share a value: IO with JOURNEY (5), PIC with SENSOR (6), IDLING with OverSpeed
     * (12), and SPEED_PIE with Mobileye (200). Checks by value treat each pair alike; for example,
     * a fragment built with REPORTTYPE_IDLING gets the over-speed duration panel.
     */
    public static final int REPORTTYPE_NONE = -2;//无查询条件
    public static final int REPORTTYPE_NORMAL = -1;//仅时间段条件
    public static final int REPORTTYPE_HISTORY = 0;//历史数据
    public static final int REPORTTYPE_EVENT = 1;
    public static final int REPORTTYPE_SPEED_LINE = 2;//速度时间曲线
    public static final int REPORTTYPE_SPEED_PIE = 200;
    public static final int REPORTTYPE_PARKING = 3;//停车分析
    public static final int REPORTTYPE_TRAVAL = 4;//行程分析
    public static final int REPORTTYPE_JOURNEY = 5;//行程分析
    public static final int REPORTTYPE_SENSOR = 6;
    public static final int REPORTTYPE_IO = 5;//驾驶状态
    public static final int REPORTTYPE_PIC = 6;
    public static final int REPORTTYPE_A1_GPRS_MESSAGE = 7;//命令消息
    public static final int REPORTTYPE_RFID = 8;
    public static final int REPORTTYPE_CONTROL_LOG = 9;//终端控制日志
    public static final int REPORTTYPE_CONTROL_STATISTIC = 10;//终端控制统计
    public static final int REPORTTYPE_DRIVER_IO = 11;
    public static final int REPORTTYPE_RISK = 17;//安全日志
    public static final int REPORTTYPE_RISK_PROFILE = 18;//安全行为分析
    public static final int REPORTTYPE_IDLING = 12;
    public static final int REPORTTYPE_FUEL_CONSUMPTION = 157;//燃油描述
    public static final int REPORTTYPE_COMMAND = 158;//短信下发或常用短信
    public static final int REPORTTYPE_FatigueDj = 159;//疲劳驾驶-日疲劳
    public static final int REPORTTYPE_FatigueTrip = 160;//疲劳驾驶-行程疲劳
    public static final int REPORTTYPE_TIRE = 77;//轮胎数据
    public static final int REPORTTYPE_Mobileye = 200;//Mobileye数据
    /**
     * The DAY and WEEK values match the "0" and "1" items of cbTimeSelectType, which are parsed
     * straight into timeType.
     */
    public static final int TIME_SELECT_TYPE_NORMAL = 0;//当日
    public static final int TIME_SELECT_TYPE_DAY = 0;//当日
    public static final int TIME_SELECT_TYPE_WEEK = 1;//固定7天
    public static final int TIME_SELECT_TYPE_MONTH = 2;//当月
    public static final int COMMAND_TYPE_GPRS = 1;//GPRS命令下发
    public static final int COMMAND_TYPE_SMS = 2;//短信命令下发
    public static final int REPORTTYPE_OverSpeed = 12;//超速
    /**
     * showDatePicker and showTimePicker compare only against DATETIME_TYPE_FROM, so any other
     * value opens the "to" dialog.
     */
    public static final int DATETIME_TYPE_FROM = 0;
    public static final int DATETIME_TYPE_TO = 1;
    /**
     * Chooses the extra panel in finishedLoadDeviceList; REPORTTYPE_NONE skips every panel and
     * hides the condition button.
     */
    private int type = REPORTTYPE_NONE;//查询面板类型
    /**
     * An empty string means the per-account key built from SHEARED_TAG is used instead.
     */
    private String tempSharedTag = "";
    /**
     * Set only by the SMS switch listener in the command panel. When true, the tree listener also
     * compares tracker passwords before accepting a check.
     */
    private boolean sendSMS = false;
    /**
     * Starts true because the inflated panel is visible, so the first toggle hides it.
     */
    private boolean showConditionPanel = true;//显示或隐藏查询面板
    private boolean doPager = true;//是否分页
    /**
     * Copied into the Condition. cbTimeSelectType updates it, and cbTimetype overrides it in
     * getCondition when that combobox exists.
     */
    private int timeType = TIME_SELECT_TYPE_DAY;//时间类型
    //时间转换控件
    private Date fromTime;
    private Date toTime;
    /**
     * The event client fills the event-type combobox, and the tracker client fills the IO status
     * list.
     */
    private RestfulWCFServiceEvent restfulWCFServiceEvent = new RestfulWCFServiceEvent();
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
    /**
     * Keyed by each tracker's sssid from loadRoamingCount; getCondition and the tree listener look
     * it up with IMEIs and node IDs. It stays empty until setLoadRamain runs and the request
     * succeeds.
     */
    private HashMap<String, TrackerInfo> trackerInfoHashMap = new HashMap<>();
    private boolean loadRomain = false;
    /**
     * Read by getCondition, and written both there and by the tree listener, so it keeps the last
     * value recorded when no fresh lookup matches.
     */
    private int roamingIndex = 0;
    /**
     * checkSingle and selectOne are passed to the tree adapter when it is built; setCheckSingle
     * can change checkSingle afterwards.
     */
    private boolean checkSingle = false;
    private boolean selectOne = false;
    /**
     * Both adapters are created on first request by their getters and reused after that.
     */
    private PadListSimpleAdapter padListSimpleAdapter;
    private SimpleTrackerListAdapter simpleTrackerListAdapter;
    /**
     * 时间选择控件
     */
    private LinearLayout conditionPanel;
    /**
     * Assigned only at the end of finishedLoadDeviceList for types other than REPORTTYPE_NONE, so
     * setDevicePanelVisiable depends on that method having run.
     */
    private LinearLayout llDevicePanel;
    private TextView tvFromDate;
    private TextView tvFromTime;
    private TextView tvToDate;
    private TextView tvToTime;
    /**
     * Rebuilt by initDateTimePicker whenever a quick range is chosen, so each dialog opens on the
     * current from or to value.
     */
    private DatePickerDialog datePickerDialogFrom;
    private DatePickerDialog datePickerDialogTo;
    private TimePickerDialog timePickerDialogFrom;
    private TimePickerDialog timePickerDialogTo;
    /**************************事件相关 */
    private SimpleCombobox cbEvenType;//事件类型
    /**************************速度分析相关*/
    private SwitchButton switchButtonFilter;
    private SimpleCombobox cbSpeedCompare;
    private EditText edSpeedValue;
    private SimpleCombobox cbSmartTime;
    private SimpleCombobox cbParkingInterval;
    private SimpleCombobox cbJourney;
    private SimpleCombobox cbTimeSelectType;
    private SimpleCombobox cbTireData;
    private SimpleCombobox cbTirePos;
    private EditText edParkingTime;
    private SimpleCombobox cbRule;
    /**************************指令下发 */
    private SwitchButton sbSMS;
    private SimpleCombobox cbTimetype;
    //----------------------------------超速
    private SimpleCombobox cbMessageMethod;
    private SimpleCombobox cbExpTrueFalse;
    private SimpleCombobox cbDuration;
    private EditText edStartSpeed;
    private TextView tvBtnSettingColorLevel;
    private SimpleCombobox cbIO;

    /**
     * Control-log and driver-IO types get their own showMode values, and every other type gets
     * 300032. initDateTime must run before initDateTimePicker because the pickers read fromTime
     * and toTime.
     */
    public DeviceSelectorForReportFragment(int type) {
        this.showMode = REPORTTYPE_CONTROL_LOG == type ? 300030 : (REPORTTYPE_DRIVER_IO == type ? 300034 : 300032);
        this.type = type;
        //初始化时间条件
        initDateTime();
        initDateTimePicker();
    }

    /**
     * Same as the type-only constructor, and also lets the caller turn paging off in the built
     * Condition.
     */
    public DeviceSelectorForReportFragment(int type, boolean doPager) {
        this.showMode = REPORTTYPE_CONTROL_LOG == type ? 300030 : (REPORTTYPE_DRIVER_IO == type ? 300034 : 300032);
        this.type = type;
        this.doPager = doPager;
        //初始化时间条件
        initDateTime();
        initDateTimePicker();
    }

    /**
     * Leaves type at REPORTTYPE_NONE, so no condition panel is inflated and only time, IMEIs and
     * defaults reach getCondition.
     */
    public DeviceSelectorForReportFragment() {
        super(300032);
        //初始化时间条件
        initDateTime();
        initDateTimePicker();
    }

    /**
     * selectOne is stored before the adapter exists and is applied when getTreeAdapter first
     * builds the tree adapter.
     */
    public DeviceSelectorForReportFragment(int type, boolean doPager, boolean selectOne) {
        this.selectOne = selectOne;
        this.showMode = REPORTTYPE_CONTROL_LOG == type ? 300030 : (REPORTTYPE_DRIVER_IO == type ? 300034 : 300032);
        this.type = type;
        this.doPager = doPager;
        //初始化时间条件
        initDateTime();
        initDateTimePicker();
    }

    /**
     * Uses mode 300035 with a caller-given adapter key and single-check flag; type stays
     * REPORTTYPE_NONE.
     */
    public DeviceSelectorForReportFragment(String sharedTag, boolean singleSelect) {
        super(300035);
        this.tempSharedTag = sharedTag;
        this.checkSingle = singleSelect;
        //初始化时间条件
        initDateTime();
        initDateTimePicker();
    }

    public DeviceSelectorForReportFragment(String tempSharedTag) {
        super(300032);
        this.tempSharedTag = tempSharedTag;
        //初始化时间条件
        initDateTime();
        initDateTimePicker();
    }

    /**
     * Unlike the type-only constructors, this passes a fixed mode to super and does not derive
     * showMode from the type.
     */
    public DeviceSelectorForReportFragment(String tempSharedTag, int type) {
        super(300032);
        this.tempSharedTag = tempSharedTag;
        this.type = type;
        //初始化时间条件
        initDateTime();
        initDateTimePicker();
    }

    /**
     * Passes the caller's mode straight to the base class; type stays REPORTTYPE_NONE.
     */
    public DeviceSelectorForReportFragment(int mode, String tempSharedTag, boolean checkSingle) {
        super(mode);
        this.tempSharedTag = tempSharedTag;
        this.checkSingle = checkSingle;
        //初始化时间条件
        initDateTime();
        initDateTimePicker();
    }

    /**
     * llDevicePanel is set only at the end of finishedLoadDeviceList, so this must be called after
     * that method has run for a type other than REPORTTYPE_NONE.
     */
    public void setDevicePanelVisiable(int visibility) {
        llDevicePanel.setVisibility(visibility);
    }

    /**
     * Reflects the last position of the SMS switch; it stays false when the SMS panel was never
     * inflated.
     */
    public boolean isSendSMS() {
        return sendSMS;
    }

    /**
     * Resets the range to today, from 00:00:00 to 23:59:59 in the device's time zone. Each end
     * reads the clock separately and keeps its own milliseconds.
     */
    private void initDateTime() {
        fromTime = new Date(System.currentTimeMillis());
        fromTime.setHours(0);
        fromTime.setMinutes(0);
        fromTime.setSeconds(0);

        toTime = new Date(System.currentTimeMillis());
        toTime.setHours(23);
        toTime.setMinutes(59);
        toTime.setSeconds(59);
    }

    private void initDateTimePicker() {
        // Date.getYear counts from 1900, so 1900 is added back; getMonth is already zero-based, as
        // the picker takes it.
        datePickerDialogFrom = DatePickerDialog.newInstance(this, fromTime.getYear() + 1900, fromTime.getMonth(), fromTime.getDate(), false);
        // A fixed year range bounds what both date pickers offer, whatever the current value.
        datePickerDialogFrom.setYearRange(1985, 2028);
        datePickerDialogFrom.setCloseOnSingleTapDay(true);
        datePickerDialogTo = DatePickerDialog.newInstance(this, toTime.getYear() + 1900, toTime.getMonth(), toTime.getDate(), false);
        datePickerDialogTo.setYearRange(1985, 2028);
        datePickerDialogTo.setCloseOnSingleTapDay(true);
        timePickerDialogFrom = TimePickerDialog.newInstance(this, fromTime.getHours(), fromTime.getMinutes(), false);
        timePickerDialogTo = TimePickerDialog.newInstance(this, toTime.getHours(), toTime.getMinutes(), false);
    }

    @Override
    public Condition getCondition() {
        // Builds the request in two layers. First come the values every report shares: time range,
        // IMEIs, paging and defaults. Then each non-null panel widget overwrites or adds its own
        // field, so a later widget wins when two set the same field.
        Condition condition = new Condition();
        //时间字段
        condition.setFromTime(fromTime);
        condition.setToTime(toTime);
        //设置报表中跟tracker相关的字段
        String[] imeiArray = getImeiArray();
        condition.setImeiArray(imeiArray);
        condition.setTimeType(timeType);
        //漫游信息
        if (loadRomain && trackerInfoHashMap.size() > 0 && imeiArray.length > 0) {
            if (trackerInfoHashMap.containsKey(imeiArray[0])) {
                roamingIndex = trackerInfoHashMap.get(imeiArray[0]).getRoamingcount();
            }
        }
        condition.setDoPager(doPager);
        condition.setRoamingIndex(roamingIndex);
        // Page size 20 together with start index 0 below asks only for the first page; later pages
        // must change the start index on the returned Condition.
        condition.setPageSize(20);
        condition.setSpeed(0);
        // Speed 0 with ">=" is the default pair; only panels with speed widgets replace it below.
        condition.setCompareExpression(">=");//默认让>=0
        //事件
        if (null != cbEvenType) {
            // Joins the selected event values with commas; for example, values 3 and 7 give "3,7",
            // and no selection gives an empty string.
            String events = "";
            for (TextValueObject textValueObject : cbEvenType.getSelectedItems()) {
                if (events.equals("")) {
                    events = textValueObject.getValue().toString();
                } else {
                    events += "," + textValueObject.getValue().toString();
                }
            }
            condition.setEventType(events);
        }
        //超速时间
        if (null != cbSpeedCompare) {
            condition.setCompareExpression(cbSpeedCompare.getValue());
        }
        if (null != edSpeedValue && !edSpeedValue.getText().toString().isEmpty()) {
            // An empty speed field keeps the default speed 0. A non-numeric one makes
            // Integer.valueOf throw NumberFormatException here.
            condition.setSpeed(Integer.valueOf(edSpeedValue.getText().toString()));
        }
        // The combobox value is the number of minutes; for example, the "01:15" item carries "75"
        // and sets parking time 75.
        if (null != cbParkingInterval) {
            condition.setParkingTime(Integer.valueOf(cbParkingInterval.getValue()));
        }
        if (null != cbDuration) {
            condition.setDuration(Integer.valueOf(cbDuration.getValue()));
        }
        // An IO item text has the form "A-->B": A becomes the true expression and B the false one.
        // Choosing item "1" reverses the pair, so the names swap with it.
        if (null != cbIO) {
            condition.setInputId(cbIO.getValue());
            condition.setByName(cbIO.getText().toString());
            condition.setControlTypeID(Integer.valueOf(cbExpTrueFalse.getValue()));
            condition.setTrueExp(cbExpTrueFalse.getText().toString().split("-->")[0]);
            condition.setFalseExp(cbExpTrueFalse.getText().toString().split("-->")[1]);
        }
        if (null != edParkingTime) {
            condition.setParkingTime(Integer.valueOf(edParkingTime.getText().toString()));
        }
        if (null != switchButtonFilter) {
            condition.setFilter(switchButtonFilter.isChecked());
        }
        // In fuel-consumption and daily-fatigue panels this replaces the timeType set above with
        // the chosen period index.
        if (null != cbTimetype) {
            condition.setTimeType(Integer.valueOf(cbTimetype.getValue()));
        }
        if (null != edStartSpeed) {
            condition.setSpeed(Integer.valueOf(edStartSpeed.getText().toString()));
        }
        if (null != cbJourney) {
            condition.setCalWay(Integer.valueOf(cbJourney.getValue()));
        }
        // With the "tracker" rule the query keeps the IMEIs and empties the driver IDs. With
        // "driver" it clears the IMEI fields and sends the base class's driver IDs instead.
        if (null != cbRule) {
            if (cbRule.getValue().equals("tracker")) {
                condition.setImeiArray(imeiArray);
                condition.setDriverIds("");
            } else {
                condition.setImei("");
                condition.setImeiArray(null);
                condition.setDriverIds(getDriverIds());
            }
        }
        //时区信息
        condition.setTimeZone(480);
        condition.setMile(false);
        //默认常量仅为获取第一页数据使用
        condition.setStartIndex(0);
        // The security account is added only when a user is logged in; otherwise the field keeps
        // whatever Condition defaults to.
        UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
        if (null != userInfo) condition.setSecurityAccount(userInfo.getUserAccountSec());
        return condition;
    }

    @Override
    public TrackerBaseAdapter getListAdapter() {
        // Created with a null list; the same instance is returned on every later call.
        if (null == simpleTrackerListAdapter) {
            simpleTrackerListAdapter = new SimpleTrackerListAdapter(getActivity(), null);
        }
        return simpleTrackerListAdapter;
    }

    @Override
    public PadListSimpleAdapter getPadListAdapter() {
        if (null == padListSimpleAdapter) {
            // Uses the caller's shared tag if one was given, otherwise SHEARED_TAG + "_" + the
            // security account.
            padListSimpleAdapter = new PadListSimpleAdapter(getActivity(), tempSharedTag.equals("") ? (SHEARED_TAG + "_" + MS03Application.getSecurityAccount()) : tempSharedTag);
        }
        return padListSimpleAdapter;
    }

    // 获取设备类型
    public int getDeviceType(String deviceIMEI) {
        // Returns 0 until getPadListAdapter has created the pad adapter, whatever the IMEI.
        int deviceType = 0;
        if (padListSimpleAdapter != null) {
            deviceType = padListSimpleAdapter.getDeviceType(deviceIMEI);
        }
        return deviceType;
    }

    private void showDatePicker(int datetimeType) {
        // The tags let the fragment manager tell the two date dialogs apart.
        if (datetimeType == DATETIME_TYPE_FROM) {
            datePickerDialogFrom.show(getFragmentManager(), DATEPICKER_TAG_FROM);
        } else {
            datePickerDialogTo.show(getFragmentManager(), DATEPICKER_TAG_TO);
        }
    }

    private void showTimePicker(int datetimeType) {
        if (datetimeType == DATETIME_TYPE_FROM) {
            timePickerDialogFrom.show(getFragmentManager(), TIMEPICKER_TAG_FROM);
        } else {
            timePickerDialogTo.show(getFragmentManager(), TIMEPICKER_TAG_TO);
        }
    }

    /**
     * 显示或者隐藏条按面板
     */
    private void toggleConditionPanel() {
        // The view is set from the old flag before the flag flips; on the first call the flag is
        // true, so the panel goes GONE.
        conditionPanel.setVisibility(showConditionPanel ? View.GONE : View.VISIBLE);
        showConditionPanel = !showConditionPanel;
    }

    @Override
    protected void doClickConditionButton() {
        // Without a condition panel, conditionPanel is never inflated, so the toggle is skipped.
        if (type != REPORTTYPE_NONE) {
            toggleConditionPanel();
        }
    }

    @Override
    public void finishedLoadDeviceList() {
        // With no panel to build, the condition button is hidden and the listener is notified at
        // once.
        if (type == REPORTTYPE_NONE) {
            btnCondition.setVisibility(View.GONE);
            if (null != deviceListListener)
                deviceListListener.onFinishedLoadDeviceList();
            return;
        }
        // A ViewStub leaves the hierarchy once inflated, so this method can build the panel only
        // once per view.
        ViewStub vsConditionPanel = (ViewStub) currentView.findViewById(R.id.vs_conditon_panel);
        vsConditionPanel.setLayoutResource(R.layout.panel_condition);

        vsConditionPanel.inflate();
        conditionPanel = (LinearLayout) currentView.findViewById(R.id.ll_all_condition);
        tvFromDate = (TextView) currentView.findViewById(R.id.tv_from_date);
        tvFromTime = (TextView) currentView.findViewById(R.id.tv_from_time);
        tvToDate = (TextView) currentView.findViewById(R.id.tv_to_date);
        tvToTime = (TextView) currentView.findViewById(R.id.tv_to_time);
        cbSmartTime = (SimpleCombobox) currentView.findViewById(R.id.cb_smart_time);
        // Risk reports swap the "this month" quick range ("3") for a last-15-weeks range ("5").
        if (type == REPORTTYPE_RISK || type == REPORTTYPE_RISK_PROFILE) {
            cbSmartTime.setItems(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_define), "4"));
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_today), "0"));
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_yestoday), "1"));
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_last_7days), "2"));
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_last_15week), "5"));

            }});
        } else {
            cbSmartTime.setItems(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_define), "4"));
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_today), "0"));
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_yestoday), "1"));
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_last_7days), "2"));
                add(new TextValueObject(getString(R.string.device_selector_condition_easy_time_month), "3"));
            }});
        }
        // Preselects "today", which matches the range set by initDateTime in the constructor.
        cbSmartTime.setSelectedItem("0");
        cbSmartTime.setListener(new SimpleCombobox.ComboboxListener() {
            @Override
            public void selectedListeners(TextValueObject selected, View v) {
                // The manual date/time row is hidden first and shown again only for the custom
                // option "4".
                currentView.findViewById(R.id.ll_time_select).setVisibility(View.GONE);
                String timeValue = selected.getValue();
                // Re-reads and re-enables the period selector on each pick, which undoes the lock
                // that option "5" applies.
                if (null != cbTimeSelectType) timeType = Integer.valueOf(cbTimeSelectType.getValue());
                if (null != cbTimeSelectType) cbTimeSelectType.setEnabled(true);
                if (timeValue.equals("0")) {
                    initDateTime();
                } else if (timeValue.equals("1")) {
                    initDateTime();
                    // Yesterday: from and to both move back one day, to ending at
                    // 23:59:59.
                    fromTime.setDate(fromTime.getDate() - 1);
                    toTime.setDate(toTime.getDate() - 1);
                } else if (timeValue.equals("2")) {
                    initDateTime();
                    fromTime.setDate(fromTime.getDate() - 6);
                } else if (timeValue.equals("3")) {
                    initDateTime();
                    fromTime.setDate(1);
                } else if (timeValue.equals("4")) {
                    currentView.findViewById(R.id.ll_time_select).setVisibility(View.VISIBLE);
                } else if (timeValue.equals("5")) {
                    initDateTime();
                    fromTime.setDate(fromTime.getDate() - 7 * 15);
                    if (null != cbTimeSelectType) {
                        cbTimeSelectType.setSelectedItem("1");
                        cbTimeSelectType.setEnabled(false);
                        timeType = Integer.valueOf(cbTimeSelectType.getValue());
                    }
                }
                // Pickers are rebuilt so they open on the new values; option "4" keeps the current
                // values.
                initDateTimePicker();
                updateDateTimeTextValue();
            }
        });
        tvFromDate.setOnClickListener(this);
        tvFromTime.setOnClickListener(this);
        tvToDate.setOnClickListener(this);
        tvToTime.setOnClickListener(this);
        //更新时间
        updateDateTimeTextValue();
        //查询面板类型
        ViewStub vsConditionPanelOther = (ViewStub) currentView.findViewById(R.id.vs_conditon_panel_other);
        // Only one extra panel is inflated, chosen by type; unmatched types get the time panel
        // alone.
        if (type == REPORTTYPE_EVENT) {
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_event);
            vsConditionPanelOther.inflate();
            cbEvenType = (SimpleCombobox) currentView.findViewById(R.id.cb_event);
            // Event types arrive asynchronously, so cbEvenType stays empty until the callback
            // fills it. If the request fails, a toast is shown and the list stays empty.
            restfulWCFServiceEvent.readAllEventType(MS03Application.getSecurityAccount(), getActivity(), "", false, false,
                    "GPRS", false, new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String value) throws JSONException {
                            ResultInfo resultInfo = JsonTools.parseResultInfoList(value, EventType.class);
                            if (resultInfo.getState()) {
                                List<TextValueObject> textValueInfo_Status = new ArrayList<TextValueObject>();
                                // Each event becomes an item that shows its name and carries its
                                // numeric ID as text, so getCondition can join the IDs.
                                for (EventType eventType : (List<EventType>) resultInfo.getValue()) {
                                    String name = eventType.getEventName();
                                    int id = eventType.getEventId();
                                    textValueInfo_Status.add(new TextValueObject(name, "" + id));
                                }
                                cbEvenType.setItems(textValueInfo_Status);
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {
                            MessageTools.showSaveFailedToast(getActivity());
                        }
                    });
        } else if (type == REPORTTYPE_FUEL_CONSUMPTION) {
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_fuel_consumption);
            vsConditionPanelOther.inflate();
            // Values "0", "1" and "2" parse into timeType in getCondition as day, week and month.
            cbTimetype = (SimpleCombobox) currentView.findViewById(R.id.cb_timetype);
            cbTimetype.setItems(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.Message_Fuel_Consumption_Time_Type_Day), "0"));
                add(new TextValueObject(getString(R.string.Message_Fuel_Consumption_Time_Type_Week), "1"));
                add(new TextValueObject(getString(R.string.Message_Fuel_Consumption_Time_Type_Month), "2"));
            }});
            cbTimetype.setSelectedItem("0");
        } else if (type == REPORTTYPE_COMMAND) {
            // The SMS switch exists only when the app metadata flag is on. The condition button is
            // hidden either way.
            if (SystemTools.getMetadataBool(getActivity(), "function_switch_sms")) {
                vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_command);
                vsConditionPanelOther.inflate();
                sbSMS = (SwitchButton) currentView.findViewById(R.id.sw_sms);
                sbSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        //存储
                        sendSMS = sbSMS.isChecked();
                        new SettingTools(getActivity()).setBooleanShared("command_send_sms", sendSMS);
                    }
                });
                boolean smsSaved = new SettingTools(getActivity()).getBooleanSharedWithDefault("command_send_sms", false);
                sbSMS.setChecked(smsSaved);
            }
            btnCondition.setVisibility(View.GONE);
        } else if (type == REPORTTYPE_RISK) {
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_risk_level_setting);
            vsConditionPanelOther.inflate();
            tvBtnSettingColorLevel = (TextView) currentView.findViewById(R.id.tv_setting_level_color);
            tvBtnSettingColorLevel.setOnClickListener(this);
        } else if (type == REPORTTYPE_HISTORY) {
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_history);
            vsConditionPanelOther.inflate();
            switchButtonFilter = (SwitchButton) currentView.findViewById(R.id.sw_filter);
        } else if (type == REPORTTYPE_SPEED_LINE) {
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_speed);
            vsConditionPanelOther.inflate();
            // The speed panel shares the filter switch with the history panel, and getCondition
            // reads it the same way for both.
            switchButtonFilter = (SwitchButton) currentView.findViewById(R.id.sw_filter);
            cbSpeedCompare = (SimpleCombobox) currentView.findViewById(R.id.cb_speed_compare);
            cbSpeedCompare.setItems(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(">=", ">="));
                add(new TextValueObject("<=", "<="));
            }});
            cbSpeedCompare.setSelectedItem(">=");
            edSpeedValue = (EditText) currentView.findViewById(R.id.ed_speed_value);
        } else if (type == REPORTTYPE_PARKING) {
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_parking);
            vsConditionPanelOther.inflate();
            cbParkingInterval = (SimpleCombobox) currentView.findViewById(R.id.cb_parking_interval);
            List<TextValueObject> list = new ArrayList<>();
            // Builds one item per minute from 3 to 1439 (23:59). The label is hours and minutes
            // padded to two digits, and the value is the total minutes; for example, i = 75 gives
            // "01:15" with value "75".
            for (int i = 3; i <= 60 * 24 - 1; i++) {
                String hh = EEP2Helper.padLeft("0", "" + (i / 60), 2);
                String mm = EEP2Helper.padLeft("0", "" + (i % 60), 2);
                list.add(new TextValueObject(hh + ":" + mm, "" + i));
            }
            cbParkingInterval.setItems(list);
            cbParkingInterval.setSelectedItem("3");
            //过程行程
            cbJourney = (SimpleCombobox) currentView.findViewById(R.id.cb_parking_cway);
            // Values "0" to "3" parse into the calculation way in getCondition.
            cbJourney.setItems(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.rpt_desc_fatigue_trip_auto), "0"));
                add(new TextValueObject(getString(R.string.rpt_desc_fatigue_trip_auto_engine), "1"));
                add(new TextValueObject(getString(R.string.rpt_desc_fatigue_trip_move_static), "2"));
                add(new TextValueObject(getString(R.string.rpt_desc_fatigue_trip_speed), "3"));
            }});
            cbJourney.setSelectedItem("0");
        } else if (type == REPORTTYPE_FatigueTrip || type == REPORTTYPE_TRAVAL) {
            // Reuses the over-speed layout; its interval combobox serves as the journey selector
            // and its label is hidden.
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_overspeed);
            vsConditionPanelOther.inflate();
            cbJourney = (SimpleCombobox) currentView.findViewById(R.id.cb_parking_interval);
            TextView tvLabelName = (TextView) currentView.findViewById(R.id.tv_label);
            tvLabelName.setVisibility(View.GONE);
            cbJourney.setItems(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.rpt_desc_fatigue_trip_auto), "0"));
                add(new TextValueObject(getString(R.string.rpt_desc_fatigue_trip_auto_engine), "1"));
                add(new TextValueObject(getString(R.string.rpt_desc_fatigue_trip_move_static), "2"));
                add(new TextValueObject(getString(R.string.rpt_desc_fatigue_trip_speed), "3"));
            }});
            cbJourney.setSelectedItem("0");
        } else if (type == REPORTTYPE_OverSpeed) {
            //超速设置
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_overspeed);
            vsConditionPanelOther.inflate();
            cbDuration = (SimpleCombobox) currentView.findViewById(R.id.cb_parking_interval);
            List<TextValueObject> list = new ArrayList<>();
            // Same minute list as the parking panel, but starting at 1 minute; the value goes to
            // the duration field.
            for (int i = 1; i <= 60 * 24 - 1; i++) {
                String hh = EEP2Helper.padLeft("0", "" + (i / 60), 2);
                String mm = EEP2Helper.padLeft("0", "" + (i % 60), 2);
                list.add(new TextValueObject(hh + ":" + mm, "" + i));
            }
            cbDuration.setItems(list);
            cbDuration.setSelectedItem("1");

        } else if (type == REPORTTYPE_DRIVER_IO) {
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_io);
            vsConditionPanelOther.inflate();
            cbIO = (SimpleCombobox) currentView.findViewById(R.id.cb_io);
            cbRule = (SimpleCombobox) currentView.findViewById(R.id.cb_rule);
            cbExpTrueFalse = (SimpleCombobox) currentView.findViewById(R.id.cb_exp_true_false);
            // Placeholder activate/inactivate pairs, shown until an IO status is chosen and cbIO's
            // listener replaces them with that status's own texts.
            cbExpTrueFalse.setItems(new ArrayList<TextValueObject>() {
                {
                    String exp1 = getString(R.string.io_desc_activate) + "-->"
                            + getString(R.string.io_desc_inactivate);
                    add(new TextValueObject(exp1, "0"));
                    String exp2 = getString(R.string.io_desc_inactivate) + "-->"
                            + getString(R.string.io_desc_activate);
                    add(new TextValueObject(exp2, "1"));
                }
            });
            cbRule.setItems(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.setting_tracker_id), "tracker"));
                add(new TextValueObject(getString(R.string.manage_driver), "driver"));
            }});
            // Switching the rule swaps between the base class's device list and driver list,
            // matching which IDs getCondition sends.
            cbRule.setListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject selected, View view) {
                    if (selected.getValue().equals("tracker")) {
                        userDeviceListView.setVisibility(View.VISIBLE);
                        lvDriver.setVisibility(View.GONE);
                    } else if (selected.getValue().equals("driver")) {
                        userDeviceListView.setVisibility(View.GONE);
                        lvDriver.setVisibility(View.VISIBLE);
                    }
                }
            });
            cbRule.setSelectedItem("tracker");
            cbExpTrueFalse.setSelectedItem("0");
            cbIO.setListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject selected, View view) {
                    // Looks up the status by "expression_bitIndex", the same key loadIOStatusData
                    // builds, and rebuilds the two direction items from its true and false texts.
                    Map<String, StatusDefineInfo> statusList = (Map<String, StatusDefineInfo>) ((SimpleCombobox) view).getExtensionInfo();
                    String selectValue = selected.getValue();
                    StatusDefineInfo statusDefineInfo = statusList.get(selected.getText() + "_" + selectValue);
                    String exp1 = statusDefineInfo.getTrueExp() + "-->"
                            + statusDefineInfo.getFalseExp();
                    final String text1 = exp1;
                    String exp2 = statusDefineInfo.getFalseExp() + "-->"
                            + statusDefineInfo.getTrueExp();
                    final String text2 = exp2;
                    cbExpTrueFalse.setItems(new ArrayList<TextValueObject>() {
                        {
                            add(new TextValueObject(text1, "0"));
                            add(new TextValueObject(text2, "1"));
                        }
                    });
                    cbExpTrueFalse.setSelectedItem("0");
                    // The chosen status definition is kept on cbExpTrueFalse as its tag.
                    cbExpTrueFalse.setTag(statusDefineInfo);
                }
            });
            // Loads IO statuses for the devices selected at this moment; a later change of
            // selection does not reload them.
            loadIOStatusData(getImeiArray());
        } else if (type == REPORTTYPE_FatigueDj) {
            //疲劳驾驶-日疲劳
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_overspeed);
            vsConditionPanelOther.inflate();
            // The daily-fatigue panel reuses the interval combobox as a period selector with
            // values "0" to "3" in the order hour, day, week, month.
            cbTimetype = (SimpleCombobox) currentView.findViewById(R.id.cb_parking_interval);

            TextView tvLabelName = (TextView) currentView.findViewById(R.id.tv_label);
            tvLabelName.setText(R.string.cb_desc_time_select_type_label);

            List<TextValueObject> list = new ArrayList<>();
            String[] descArray = {getString(R.string.cb_desc_time_select_type_hour),
                    getString(R.string.cb_desc_time_select_type_day),
                    getString(R.string.cb_desc_time_select_type_week),
                    getString(R.string.cb_desc_time_select_type_month)
            };
            for (int i = 0; i < descArray.length; i++) {

                list.add(new TextValueObject(descArray[i], "" + i));
            }
            cbTimetype.setItems(list);
            cbTimetype.setSelectedItem("0");

        } else if (type == REPORTTYPE_RISK || type == REPORTTYPE_RISK_PROFILE) {
            //按日或按周统计
            vsConditionPanelOther.setLayoutResource(R.layout.panel_condition_other_time_type);
            vsConditionPanelOther.inflate();
            cbTimeSelectType = (SimpleCombobox) currentView.findViewById(R.id.cb_time_select_type);
            // The listener keeps timeType in step with the selector, so getCondition sees the
            // period without reading the widget.
            cbTimeSelectType.setItems(new ArrayList<TextValueObject>() {{
                add(new TextValueObject(getString(R.string.cb_desc_time_select_type_day), "0"));
                add(new TextValueObject(getString(R.string.cb_desc_time_select_type_week), "1"));
            }});
            cbTimeSelectType.setListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject selectedItem, View currentView) {
                    timeType = Integer.valueOf(cbTimeSelectType.getValue());
                }
            });
            cbTimeSelectType.setSelectedItem("0");
        }
        // Looked up after any panel inflation, and the listener is notified only after every
        // widget has been set up.
        llDevicePanel = (LinearLayout) currentView.findViewById(R.id.ll_deviceList);
        if (null != deviceListListener) deviceListListener.onFinishedLoadDeviceList();

    }

    /**
     * 更新时间
     */
    private void updateDateTimeTextValue() {
        // Format code 0 fills the date views and 1 fills the time views for each end of the range.
        tvFromDate.setText(DateTools.date2String(fromTime, 0));
        tvFromTime.setText(DateTools.date2String(fromTime, 1));
        tvToDate.setText(DateTools.date2String(toTime, 0));
        tvToTime.setText(DateTools.date2String(toTime, 1));
    }

    /**
     * 加载设备的io状态
     */
    public void loadIOStatusData(String[] imeiArray) {
        Condition condition = new Condition();
        condition.setImeiArray(imeiArray);
        UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
        if (null != userInfo) condition.setSecurityAccount(userInfo.getUserAccountSec());
        restfulWCFServiceTracker.getStatusDefineList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String responseJSON) throws JSONException {
                ResultInfo resultInfo = JsonTools.parseResultInfoList(responseJSON, StatusDefineInfo.class);
                // Items are cleared first, so a response with a false state leaves cbIO empty, not
                // stale.
                cbIO.clear();
                List<TextValueObject> textValueInfo_Status = new ArrayList<TextValueObject>();
                Map<String, StatusDefineInfo> statusList = new HashMap<String, StatusDefineInfo>();
                if (resultInfo.getState()) {
                    List<StatusDefineInfo> defineInfos = (List<StatusDefineInfo>) resultInfo.getValue();
                    try {
                        // If an entry fails, the exception is printed and the entries already
                        // added are still shown.
                        for (int i = 0; i < defineInfos.size(); i++) {
                            StatusDefineInfo statusDefineInfo = defineInfos.get(i);
                            textValueInfo_Status.add(new TextValueObject(statusDefineInfo.getExpression(), "" + statusDefineInfo.getBitIndex()));
                            statusList.put(statusDefineInfo.getExpression() + "_" + statusDefineInfo.getBitIndex(), statusDefineInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cbIO.setItems(textValueInfo_Status);
                cbIO.setExtensionInfo(statusList);
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first; only the four time views and the colour
        // link are handled here.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_from_date) {
            showDatePicker(DATETIME_TYPE_FROM);
        } else if (id == R.id.tv_from_time) {
            showTimePicker(DATETIME_TYPE_FROM);
        } else if (id == R.id.tv_to_date) {
            showDatePicker(DATETIME_TYPE_TO);
        } else if (id == R.id.tv_to_time) {
            showTimePicker(DATETIME_TYPE_TO);
        } else if (id == R.id.tv_setting_level_color) {
            startActivity(new Intent(getActivity(), RiskColorSettingActivity.class));
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // Any dialog other than the "from" dialog is treated as the "to" dialog.
        if (datePickerDialog.equals(datePickerDialogFrom)) {
            // The day is set to 1 before the month changes so a long day cannot spill over. For
            // example, from the 31st of January, picking 15 February without it would give 31
            // February, which rolls into March.
            fromTime.setDate(1);
            fromTime.setYear(year - 1900);
            fromTime.setMonth(month);
            fromTime.setDate(day);
        } else {
            toTime.setDate(1);
            toTime.setYear(year - 1900);
            toTime.setMonth(month);
            toTime.setDate(day);
        }
        updateDateTimeTextValue();
    }

    @Override
    public void onTimeSet(TimePickerDialog timePickerDialog, int hour, int minute) {
        // Seconds are left unchanged, so a "to" time set to 18:30 keeps the 59 seconds from
        // initDateTime and becomes 18:30:59.
        if (timePickerDialogFrom.equals(timePickerDialog)) {
            fromTime.setHours(hour);
            fromTime.setMinutes(minute);
        } else {
            toTime.setHours(hour);
            toTime.setMinutes(minute);
        }
        updateDateTimeTextValue();
    }

    /**
     * Turns on roaming checks and starts loading roaming counts; until that request returns, the
     * map is empty and no roaming check applies.
     */
    public void setLoadRamain() {
        this.loadRomain = true;
        loadRoamingCount();
    }

    private void loadRoamingCount() {
        // A new local client is used here instead of the field.
        RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
        restfulWCFServiceTracker.getTrackerList(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String responseJSON) throws JSONException {
                // Cleared only on success, so a failed request leaves the previous map in place.
                trackerInfoHashMap.clear();
                ResultInfo<String> resultInfo = ResultInfo.format(responseJSON);
                if (resultInfo.getState()) {
                    List<TrackerInfo> listTemp = TrackerInfo.getIntanceSimpleList(resultInfo.getValue());
                    if (listTemp.size() > 0) {
                        for (TrackerInfo t : listTemp) {
                            // If the list holds duplicate sssids, the first entry is kept.
                            if (!trackerInfoHashMap.containsKey(t.getSssid())) {
                                trackerInfoHashMap.put(t.getSssid(), t);
                            }
                        }
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    protected void drawStateBar() {
    }

    private SimpleTreeAdapter<TreeNodeInfo> treeListAdapter;

    @Override
    public TreeListViewAdapter getTreeAdapter() {
        // The adapter and its check listener are created once. Any exception while building it
        // makes this method return null.
        try {
            if (null == treeListAdapter) {
                // The same key rule as the pad adapter is used, so both adapters share a key.
                treeListAdapter = new SimpleTreeAdapter<TreeNodeInfo>(getUserDeviceListView(), getActivity(), 1, false,
                        tempSharedTag.equals("") ? (SHEARED_TAG + "_" + MS03Application.getSecurityAccount()) : tempSharedTag, checkSingle);
                treeListAdapter.setCheckSingle(checkSingle);
                treeListAdapter.setSelectOne(selectOne);
                treeListAdapter.setItemListener(new SimpleTreeAdapter.ItemListener() {
                    @Override
                    public void checkChange(boolean checked, String[] checkedIDs, String childId) {
                        //检测漫游条件
                        int rootIndex = checkedIDs.length - 1;
                        if (loadRomain && checked && rootIndex >= 0) {
                            String fatherId = checkedIDs[rootIndex];//获取当前节点父ID
                            if (trackerInfoHashMap.containsKey(childId)) {
                                //如果是当前父子都是tracker
                                if (trackerInfoHashMap.containsKey(fatherId)) {
                                    // A tracker whose roaming count differs from its parent
                                    // tracker's is unchecked again and a toast is shown; the early
                                    // return keeps deviceListListener from hearing about the
                                    // change.
                                    if (trackerInfoHashMap.get(childId).getRoamingcount() != trackerInfoHashMap.get(fatherId).getRoamingcount()) {
                                        treeListAdapter.checkNode(childId, false);
                                        MessageTools.showToastTextShort(R.string.system_tips_trackerpassword_different, getActivity());
                                        treeListAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                                //记录当前漫游标志
                                roamingIndex = trackerInfoHashMap.get(childId).getRoamingcount();
                            }
                        }
                        //检测密码条件
                        if (sendSMS && checkedIDs.length >= 2) {
                            TrackerInfo trackerInfoA = null;
                            TrackerInfo trackerInfoB = null;
                            //计算两个tracker
                            //获取父ID
                            String fatherId = "";
                            int rootLength = checkedIDs.length;
                            for (int i = 0; i < rootLength; i++) {
                                if (!childId.equals(checkedIDs[i])) {
                                    fatherId = checkedIDs[i];
                                    break;
                                }
                            }
                            trackerInfoA = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(childId);
                            trackerInfoB = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(fatherId);
                            // If either ID is not a device of the current user, the password test
                            // is skipped and the check stands.
                            if (null != trackerInfoA && null != trackerInfoB) {
                                //比较终端密码是否一致
                                if (!trackerInfoA.getTrackerPassword().equals(trackerInfoB.getTrackerPassword())) {
                                    treeListAdapter.checkNode(childId, false);
                                    MessageTools.showToastTextShort(R.string.system_tips_trackerpassword_different, getActivity());
                                    treeListAdapter.notifyDataSetChanged();
                                    return;
                                }
                            }
                        }
                        // Reached only when no test rejected the check, so the listener never sees
                        // a change that was undone.
                        if (null != deviceListListener) {
                            deviceListListener.onItemChangeCheckState(checkedIDs, childId, checked);
                        }
                    }
                });
            }
            return treeListAdapter;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * Flattens a user's hierarchy depth first: each child user is listed with this user as parent,
     * then its own subtree, and finally this user's trackers. For example, user A with child B
     * that owns tracker T gives A (if addSelf), B under A, then T under B.
     */
    private List<TreeNodeInfo> getTreeList(UserInfo userInfo, boolean addSelf) {
        List<TreeNodeInfo> treeList = new ArrayList<>();
        //首先加入自己
        String fatherSssid = userInfo.getUserAccountSec();
        List<UserInfo> childUsers = userInfo.getChilds();
        if (addSelf) {
            treeList.add(new TreeNodeInfo(userInfo.getUserAccountSec(), fatherSssid, userInfo.getUserName(), 70000, 0));
        }
        int rootLength = childUsers.size();
        for (int i = 0; i < rootLength; i++) {
            UserInfo childUserInfo = childUsers.get(i);
            treeList.add(new TreeNodeInfo(childUserInfo.getUserAccountSec(), fatherSssid, childUserInfo.getUserName(), 70000, 0));
            treeList.addAll(getTreeList(childUserInfo, false));
        }
        List<TrackerInfo> trackerInfoList = userInfo.getTrackers();
        rootLength = trackerInfoList.size();
        for (int i = 0; i < rootLength; i++) {
            TrackerInfo trackerInfo = trackerInfoList.get(i);
            // Changes the TrackerInfo itself so it records the owning account.
            trackerInfo.setFatherAccount(fatherSssid);
            treeList.add(new TreeNodeInfo(trackerInfo.getSssid(), fatherSssid, trackerInfo.getTrackerName(), 70001, trackerInfo.getDeviceState()));
        }
        return treeList;
    }

    /**
     * Also updates an adapter that already exists; if there is none yet, the value is applied when
     * getTreeAdapter builds it.
     */
    public void setCheckSingle(boolean checkSingle) {
        this.checkSingle = checkSingle;
        if (null != treeListAdapter) treeListAdapter.setCheckSingle(checkSingle);
    }

    /**
     * Gives every listed node the given state except sss, which gets the opposite. For example,
     * IDs [a, b, c] with sss = b and checked = true tick a and c and untick b.
     */
    public void setCheck(String[] rootIDs, String sss, boolean checked) {
        if (null != treeListAdapter) {
            //除指定节点取反外，其余节点设为给定状态
            for (String id : rootIDs) {
                if (!id.equals(sss)) {
                    treeListAdapter.checkNode(id, checked);
                } else {
                    treeListAdapter.checkNode(id, !checked);
                }
            }
            try {
                // The tree is refreshed once after all nodes change; a failure is printed and does
                // not propagate.
                treeListAdapter.updateTree();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void updateTreeAdapter() {
        try {
            // If getTreeAdapter has not run yet, treeListAdapter is null, and the resulting
            // exception is caught and printed like any other.
            treeListAdapter.updateTree();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
