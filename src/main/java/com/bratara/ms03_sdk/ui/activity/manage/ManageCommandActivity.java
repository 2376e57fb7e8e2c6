/*
 * Lists the commands that one or more selected tracking devices accept, and opens
 * ManageCommandParamActivity for the command the user taps. It runs in one of two modes. When an
 * IMEI arrives through the Intent, it loads that device's commands and roaming count at once.
 * Otherwise a drawer holds a device-selector fragment, and that fragment's load and close events
 * call loadCommand. The server's command list is filtered through the code sets below and extended
 * with extra entries. It then becomes TextView rows whose tags carry the command code, which both
 * the tap handler and the search filter read. deviceType, the roaming map and the "factory_mode"
 * setting are shared across these steps.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.Enum.EnumCommandForVT2;
import com.bratara.meisdk.model.Enum.EnumCommandBratara;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 下发指令
 */
public class ManageCommandActivity extends MS03BaseFragmentActivity {

    /**
     * Set in initAllComponent from the "company_type" manifest metadata.
     * initDeviceSelectorFragment reads it to choose the selector variant, so it must be set first.
     */
    static String appType;
    /**
     * 查询条件
     */
    public static final String SHARED_TAG = "ms03.action.sp_manage_device_selector_command";
    /**
     * Passed to the parameter screen as the "commandType" extra. It holds 1 and is not reassigned
     * in this class.
     */
    private int commandType = 1;

    /**
     * One timer shared by every title tap of the factory-mode gesture. It is cancelled in
     * onDestroy, after which nothing more can be scheduled on it.
     */
    private Timer timer = new Timer();
    /**
     * webservice
     */
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    /**
     * 多选设备列表管理
     */
    protected DeviceSelectorForReportFragment deviceSelector;
    /**
     * 应用工具类
     */
    private SettingTools settingTools;
    /**
     * 侧滑菜单
     */
    private DrawerLayout drawerLayout;
    /**
     * 控件
     */
    private LinearLayout llCommand;
    /**
     * 由Intent传入的单一设备号码
     */
    private String selectSingleImei;

    /**
     * 选中设备的设备类型
     */
    private int deviceType = 0;

    /**
     * Fallback roaming value for single-device mode. The tap handler overwrites it when
     * trackerInfoHashMap has an entry for the device; otherwise it stays 0.
     */
    private int roamingIndex = 0;

    /**
     * Maps each tracker's sssid to its TrackerInfo. loadRoamingCount fills it, and the tap handler
     * reads roaming counts from it by the single IMEI.
     */
    private HashMap<String, TrackerInfo> trackerInfoHashMap = new HashMap<>();

    /**
     * 工程模式计数
     */
    private int switchFactoryTimes = 0;
    /**
     * Codes dropped from the list when the selector is in SMS mode. They are still offered when
     * commands are sent another way.
     */
    private HashSet<String> codeCommandWithOutSMSUnSupport = new HashSet<String>() {{
        add("A18");
        add("A40");
        add("A43");
        add("A74");
        add("A82");
        add("A88");
        add("B91");
        add("B92");
        add("B93");
        add("B96");
        add("B97");
        add("C02");
        add("C10");
        add("C12");
        add("C13");
        add("C14");
        add("C2B");
        add("C36");
        add("C37");
        add("C38");
        add("C41");
        add("C42");
        add("C43");
        add("C44");
        add("C46");
        add("C60");
        add("C61");
        add("C63");
        add("C64");
        add("C65");
        add("C66");
        add("C67");
        add("D00");
        add("D01");
        add("D02");
        add("D03");
        add("D13");
        add("D16");
        add("D39");
        add("D40");
        add("D41");
        add("D42");
        add("D43");
        add("D45");
        add("D65");
        add("D66");
        add("D68");
    }};
    /**
     * Hex command codes accepted by exact string match in loadCommandItemsByImei. Every entry must
     * also parse as hexadecimal, because the parse happens before this set is checked.
     */
    private HashSet<String> codeCommandTemp = new HashSet<String>() {{
        add("A10");
        add("A11");
        add("A12");
        add("A13");
        add("A14");
        add("A15");
        add("A16");
        add("A19");
        add("C13");
        add("A17");
        add("C14");
        add("C49");
        add("A25");
        add("A29");
        add("C04");
        add("A89");
        add("A70");
        add("A71");
        add("A72");
        add("A73");
        add("E91");
        add("B00");
        add("B01");
        add("B02");
        add("B03");
        add("B05");
        add("B06");
        add("B07");
        add("B08");
        add("B09");
        add("B10");
        add("C01");
        add("D72");
        add("D73");
        add("C50");
        add("C02");
        add("B19");
        add("B21");
        add("C03");
        add("B31");
        add("B32");
        add("B34");
        add("B35");
        add("B36");
        add("B22");
        add("B94");
        add("D03");
        add("C83");
        add("C08");
        add("C07");
        add("D79");
        add("D10");
        add("F01");
        add("F02");
        add("F06");
        add("F08");
        add("F09");
        add("FE0");
        add("B91");
        add("B92");
        add("B93");
        add("B96");
        add("B97");
        add("D02");
        add("B16");
        add("B60");
        add("D71");
        add("E04");
        add("C69");
        add("B99");
        add("C79");
        add("B77");
        add("B78");
        add("B79");
        add("B80");
        add("DA7");
        add("D9E");
        add("D9F");
        add("BAE");
        add("B64");
        add("B66");
        add("B47");
        add("B67");
        add("D83");
        add("D82");
        add("D64");
        add("D65");
        add("D66");
        add("D29");
        add("D30");
        add("D31");
        add("D32");
        add("D33");
        add("D34");
        add("D35");
        add("D36");
        add("AAD");
        add("FFFF");
    }};
    /**
     * Decimal values matched against the server's code after hex parsing. For example, the string
     * "4101" parses to 16641 and is accepted through this set.
     */
    private HashSet<Integer> codeCommandGTVTTemp = new HashSet<Integer>() {{
        add(16641);
        add(16642);
        add(16645);
        add(16659);
        add(16688);
        add(16690);
        add(16694);
        add(17155);
        add(17233);
        add(18690);
        add(36865);
        add(36866);
        add(16661);
        add(16660);
        add(20756);
    }};


    /**
     * Names accepted without any hex parsing. Any one of them in the server list marks the device
     * as VT2, which enables the factory-mode entry.
     */
    private HashSet<String> codeCommandTempVT = new HashSet<String>() {{
        add("DW");
        add("SOS");
        add("ACCALM");
        add("RELAY");
        add("POWERALM");
        add("BATALM");
        add("SPEED");
        add("FACTORY");
        add("RESET");
        add("MOVING");
        add("FENCE");
        add("SENALM");
        add("STATUS");
        add("ASETGMT");
        add("HBT");
        add("GMT");
        add("ANGLEREP");
        add("SENDS");
        add("VERSION");
        add("ICCID");
        add("STALM");
        add("GPRSSET");
        add("URL");
        add("TIMER");
        add("SENSORSET");
        add("PARAM#");
        add("FENCE#");
        add("WHERE");
        add("CENTER");
        add("DEFENSE");
        add("SENSOR");
        add("DSRESET");
        add("SF");
        add("IMEI");
        add("FACTORY");
        add("PWDSW");
        add("PASSWORD");
        add("WORKMODE");
        add("RMV");
    }};


    /**
     * 加载设备列表以获取漫游次数
     */
    private void loadRoamingCount() {
        // Fetches the account's tracker list for single-device mode. Only the success path touches
        // the map, so a failed call leaves it as it was.
        new RestfulWCFServiceTracker().getTrackerList(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) {
                // The map is cleared before the state check, so a reply with a false state leaves
                // it empty.
                trackerInfoHashMap.clear();
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                if (resultInfo.getState()) {
                    List<TrackerInfo> trackerInfos = TrackerInfo.getIntanceSimpleList(resultInfo.getValue());
                    if (trackerInfos.size() > 0) {
                        for (TrackerInfo info : trackerInfos) {
                            // If two trackers share an sssid, the first one in the list is kept.
                            if (!trackerInfoHashMap.containsKey(info.getSssid())) {
                                trackerInfoHashMap.put(info.getSssid(), info);
                            }
                        }
                    }
                }
            }

            @Override
            public void callBackFailed() {

            }
        });
    }

    /**
     * 初始化工程模式
     */
    private void initFactoryMode() {
        //工程模式入口：连续快速点击标题栏切换
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter reaches 5 after five taps, so the sixth tap toggles the mode. Each
                // tap schedules its own reset 2000 ms later, so the first tap's reset clears the
                // count unless all six taps land within 2 seconds of it.
                if (switchFactoryTimes >= 5) {
                    switchFactoryTimes = 0;
                    // The flag is kept in shared settings, so it persists across launches and
                    // applies to every VT2 list built later.
                    boolean isFactoryMode = settingTools.getBooleanSharedWithDefault("factory_mode", false);
                    isFactoryMode = !isFactoryMode;
                    settingTools.setBooleanShared("factory_mode", isFactoryMode);
                    //更新界面
                    if (selectSingleImei != null) {
                        // Reloads the list so that "DEFINEINPUT" appears or disappears at once,
                        // using whichever loading path matches the current mode.
                        loadCommandItemsByImei(selectSingleImei);
                    } else {
                        loadCommand();
                    }
                    String message = getString(R.string.system_tips_open_factory_mode);
                    if (!isFactoryMode) {
                        message = getString(R.string.system_tips_close_factory_mode);
                    }
                    MessageTools.showToastTextShort(message, ManageCommandActivity.this);
                } else {
                    switchFactoryTimes++;
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // Runs on the timer's thread, not the UI thread.
                            switchFactoryTimes = 0;
                        }
                    };
                    timer.schedule(task, 2000);
                }
            }
        });
    }


    @Override
    protected void initAllComponent() {
        // The base setup must run before findViewById and the Intent reads below.
        super.initAllComponent();
        settingTools = new SettingTools(this);
        appType = SystemTools.getMetadataString(this, "company_type");
        setRightOKButtomVisibility(View.VISIBLE);
        /**
         * 单一车台的imei号码
         */
        selectSingleImei = getIntent().getStringExtra("selectedImei");
        int type = getIntent().getIntExtra("deviceType", 0);
        // A missing or zero "deviceType" extra keeps the default of 0. loadCommand or a VT2 match
        // may change it later.
        if (type != 0) {
            deviceType = type;
        }
        //获取控件
        llCommand = (LinearLayout) findViewById(R.id.ll_command);

        // In single-device mode there is no drawer or selector: drawerLayout and deviceSelector
        // stay null, and the OK button is hidden.
        if (selectSingleImei != null) {
            setRightOKButtomVisibility(View.GONE);
            loadCommandItemsByImei(selectSingleImei);
            loadRoamingCount();
            roamingIndex = 0;
        } else {
            drawerLayout = (DrawerLayout) findViewById(R.id.dl_account_manager);
            // The drawer is locked open, yet the next lines close it. The right button opens and
            // closes it afterwards.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
            initDeviceSelectorFragment();
            drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the pending factory-mode resets so the timer's thread does not outlive the
        // activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);
        setRightButtomVisibility(View.VISIBLE);
        Drawable currentDrawable = getIvRight().getDrawable();
        Drawable confirmDrawable = getResources().getDrawable(R.drawable.confirm);
        // Drawables are compared through their constant states to tell whether the right icon
        // currently shows the confirm image. If it does, the tap leaves the title's other state
        // instead of toggling the drawer.
        if (currentDrawable.getConstantState().equals(confirmDrawable.getConstantState())) {
            switchTitleType(false);
            setRightOKButtomVisibility(View.VISIBLE);
        } else {
            //右侧按钮切换打开关闭侧滑布局
            if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            } else {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }
        // Runs last so that single-device mode keeps the OK button hidden even after the branch
        // above showed it.
        if (selectSingleImei != null) {
            setRightOKButtomVisibility(View.GONE);
        }
    }

    /**
     * 生成命令项
     */
    private TextView getCommandItem(String commandName, String commandCode) {
        // Builds one list row: black text, rounded background, 10 dp padding and 10 dp margins,
        // full width. The command code is stored as the tag.
        TextView tvCommand = new TextView(this);

        tvCommand.setTextColor(getResources().getColor(R.color.black));

        tvCommand.setText(commandName);
        tvCommand.setBackgroundResource(R.drawable.shape_corner);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvCommand.setGravity(Gravity.CENTER_VERTICAL);
        int padding = SystemTools.dip2px(this, 10);
        tvCommand.setPadding(padding, padding, padding, padding);
        layoutParams.setMargins(padding, padding, padding, padding);
        tvCommand.setLayoutParams(layoutParams);

        //记录命令码于控件标签，方便获取命令码
        tvCommand.setTag(commandCode);
        tvCommand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the code from the tag rather than from commandCode, the same tag that
                // filterCommand searches.
                String code = v.getTag().toString();
                /**
                 * 设置命令码，跳转到命令参数界面
                 */
                Intent intent = new Intent(ManageCommandActivity.this, ManageCommandParamActivity.class);
                intent.putExtra("commandCode", code);
                // deviceType is read at tap time, so it carries any value set after the row was
                // built, such as 2006 from a VT2 match.
                intent.putExtra("deviceType", deviceType);
                if (deviceSelector != null) {
                    intent.putExtra("sendSMS", deviceSelector.isSendSMS());
                }

                if (null == selectSingleImei) {
                    // With a selector, every IMEI checked in its condition is sent. Otherwise the
                    // array holds only the single IMEI from the Intent.
                    intent.putExtra("selectedImeis", deviceSelector.getCondition().getImeiArray());
                } else {
                    intent.putExtra("selectedImeis", new String[]{selectSingleImei});
                }
                if (deviceSelector != null) {
                    intent.putExtra("roaming", deviceSelector.getCondition().getRoamingIndex());
                } else {
                    // The roaming count is looked up at tap time, so it reflects loadRoamingCount
                    // only if that reply has already arrived.
                    if (trackerInfoHashMap.containsKey(selectSingleImei)) {
                        roamingIndex = trackerInfoHashMap.get(selectSingleImei).getRoamingcount();
                    }
                    intent.putExtra("roaming", roamingIndex);
                }

                intent.putExtra("commandType", commandType);
                startActivity(intent);
            }
        });
        return tvCommand;
    }

    /**
     * 初始化命令列表
     */
    private void initCommandScrollView(List<String> imeiCommands) {
        // Old rows are removed first, so a null or empty list leaves the screen empty.
        llCommand.removeAllViews();
        if (imeiCommands != null) {
            for (String command : imeiCommands) {
                // A command is tried against every table: Bratara names, VT2 ids, Meiligao codes,
                // then "FFFF". Each loop stops at its own first match, so a command that matches
                // in several tables gets one item per matching table.
                for (Integer key : EnumCommandBratara.BrataraCommandArray) {
                    // name is not used below. The match is made against the same map lookup in the
                    // next line.
                    String name = EnumCommandBratara.BRATARA_COMMANDS.get(key);
                    boolean isContain = command.equals(EnumCommandBratara.BRATARA_COMMANDS.get(key));
                    if (isContain) {
                        String commandName = getResources().getString(key);
                        TextView tv = getCommandItem(commandName, command);
                        llCommand.addView(tv);
                        break;
                    }
                }

                for (Integer key : EnumCommandForVT2.CommandArray) {
                    boolean isContain = command.equals(EnumCommandForVT2.Commandids.get(key));
                    if (isContain) {
                        String commandName = getResources().getString(key);
                        // A VT2 match switches deviceType to 2006 for every later tap, whichever
                        // row is tapped.
                        deviceType = 2006;
                        TextView tv = getCommandItem(commandName, command);
                        llCommand.addView(tv);
                        break;
                    }
                }

                for (Integer key : EnumCommandBratara.MeiligaoCommandArray) {
                    int code = EnumCommandBratara.MEILIGAO_COMMANDS.get(key);
                    try {
                        // Command strings are parsed as hexadecimal. "A10" gives 2576, and a row
                        // is added if some key maps to that value. Names such as "DW" do not
                        // parse; the exception is caught and printed once per key, and the loop
                        // moves on.
                        int commandCode = Integer.valueOf(command, 16).intValue();
                        if (commandCode == code) {
                            String commandName = getResources().getString(key);
                            TextView tv = getCommandItem(commandName, command);
                            llCommand.addView(tv);
                            break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The "FFFF" entry that loadCommandItemsByImei always appends gets a row from the
                // generic R.string.Bratara_DEFINE text. This happens in addition to any match in
                // the tables above.
                if (command.equals("FFFF")) {/////针对未解析的命令
                    Log.e("NFB", "");
                    String commandName = getResources().getString(R.string.Bratara_DEFINE);
                    TextView tv = getCommandItem(commandName, command);
                    llCommand.addView(tv);
                }
            }
        }
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.ico_selcet_device;
    }

    private void loadCommandItemsByImei(String imeiCommand) {
        // The progress indicator is hidden in both callbacks, so it clears whether the call
        // succeeds or fails.
        showProgress();
        // imeiCommand is either one IMEI or a comma-joined list built by loadCommand.
        restfulWCFServiceTracker.getCommands(imeiCommand, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                Log.e("Command", "Command list:" + result);
                hideProgress();
                //解析显示数据列表
                ResultInfo<String> resultInfo = JsonTools.parseResultInfo(result, String.class);
                if (resultInfo.getState()) {
                    String json = resultInfo.getValue();
                    List<String> commandStrings = new ArrayList<>();
                    // The result's value must be a JSON array string. A malformed one throws
                    // JSONException out of this callback.
                    JSONArray jsonArray = new JSONArray(json);

                    int length = jsonArray.length();
                    boolean isVt2Version = false; /////是否vt2平台
                    for (int i = 0; i < length; i++) {

                        String commandCode = jsonArray.get(i).toString();
                        // Empty entries are skipped. Any entry that throws while being checked,
                        // such as a name that is neither in the VT set nor valid hex, is dropped
                        // by the catch.
                        if (!commandCode.isEmpty()) {
                            try {
                                if (codeCommandTempVT.contains(commandCode)) {
                                    commandStrings.add(jsonArray.getString(i));
                                    isVt2Version = true;
                                } else {
                                    int commandCodeDec = Integer.valueOf(commandCode, 16).intValue();
                                    /**
                                     * 将十六进制命令码转换为10进制，并且比较。
                                     */
                                    if (codeCommandTemp.contains(commandCode) || codeCommandGTVTTemp.contains(commandCodeDec)) {
                                        //如果选择了短信模式，则需要进行过滤
                                        if (deviceSelector != null && deviceSelector.isSendSMS()) {
                                            // SMS filtering applies only to hex codes that passed
                                            // the two code sets. VT names are never filtered here.
                                            if (!codeCommandWithOutSMSUnSupport.contains(commandCode)) {
                                                commandStrings.add(jsonArray.getString(i));
                                            }
                                        } else {
                                            commandStrings.add(jsonArray.getString(i));
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // initFactoryMode runs only when a VT2 name was seen, so the title-tap gesture
                    // exists only for those devices. Setting the listener again replaces the
                    // previous one.
                    if (isVt2Version) {
                        //VT2平台的车台特殊处理
                        initFactoryMode();//初始化工程模式入口
                        boolean isOpen = settingTools.getBooleanSharedWithDefault("factory_mode", false);
                        if (isOpen) {
                            commandStrings.add("DEFINEINPUT");
                        }
                    }

                    //如果选择短信需要在显示列表头加上设备号配置指令
                    if (deviceSelector != null && deviceSelector.isSendSMS()) {
                        // Adding each code at index 0 reverses the call order, so the list starts
                        // A00, A02, A01. These three skip the code-set checks above.
                        commandStrings.add(0, "A01");
                        commandStrings.add(0, "A02");
                        commandStrings.add(0, "A00");
                    }

                    // Always appended last, which gives every list one generic row.
                    commandStrings.add("FFFF");///////未解析的命令
                    //初始化命令列表
                    initCommandScrollView(commandStrings);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
                MessageTools.showToastTextLong("Load command failed", ManageCommandActivity.this);
            }
        });
    }

    /**
     * 初始化右侧选择设备Fragment
     */
    private void initDeviceSelectorFragment() {
        // appType must already be set by initAllComponent. Only "zenda" selects the variant whose
        // storage key includes the current user's account.
        if (appType.equals("zenda")) {
            deviceSelector = new DeviceSelectorFragmentForCommandT();
        } else {
            deviceSelector = new DeviceSelectorFragmentForCommand();
        }
        deviceSelector.setLoadRamain();
        deviceSelector.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onFinishedLoadDeviceList() {
                // Finishing the device-list load and pressing close both rebuild the command list
                // from the current selection.
                loadCommand();
            }

            @Override
            public void onClickTrackerItem(TrackerInfo trackerInfo) {

            }

            @Override
            public void onItemChangeCheckState(String[] checkedImeis, String imei, boolean isChecked) {

            }

            @Override
            public void onClickCloseButton() {
                loadCommand();
            }
        });


        FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
        // The selector is placed into the drawer's container. Its callbacks start loadCommand once
        // it has loaded.
        fts.replace(R.id.fl_right_device_selector, deviceSelector);
        fts.commit();
    }

    /**
     * Used only when a selector exists, since it needs both drawerLayout and deviceSelector.
     */
    private void loadCommand() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        Condition condition = deviceSelector.getCondition();
        HashMap<String, TrackerInfo> map = new HashMap<>();
        String imeis = "";
        String[] selectedImeis = condition.getImeiArray();
        // deviceType is taken from the first selected device only, even when several are selected.
        if (selectedImeis.length > 0) {
            String selectImei = selectedImeis[0];
            deviceType = deviceSelector.getDeviceType(selectImei);
        }

        showProgress();

        // With nothing selected, the list is cleared and no request is sent.
        if (selectedImeis.length == 0) {
            initCommandScrollView(null);
            hideProgress();
        } else {
            for (int i = 0; i < selectedImeis.length; i++) {
                // Joins the IMEIs with commas, so ["a", "b"] becomes "a,b".
                if (imeis.equals("")) {
                    imeis = selectedImeis[i];
                } else {
                    imeis += "," + selectedImeis[i];
                }
            }
            loadCommandItemsByImei(imeis);
        }
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {{
            add(new MenuInfo(R.drawable.search_ico_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the title into an edit field. Each change lowercases the text and
                    // filters the rows, and the right button is hidden while searching.
                    setEdTitle("",new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            filterCommand(s.toString().toLowerCase());
                        }
                    });
                    setRightButtomVisibility(View.GONE);
                }
            }));
        }};
    }


    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_manager_command;
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_command;
    }


    /**
     * Every row is hidden, then shown again if its lowercased name or code contains the text. An
     * empty filter matches at index 0, so it shows every row. The cast assumes every child is a
     * TextView, which holds for rows built by getCommandItem.
     */
    private void filterCommand(String filterTxt) {
        for (int i = 0; i < llCommand.getChildCount(); i++) {
            TextView tv = (TextView) llCommand.getChildAt(i);
            tv.setVisibility(View.GONE);
            String name = tv.getText().toString().toLowerCase();
            String code = tv.getTag().toString().toLowerCase();
            int indexOfName = name.indexOf(filterTxt);
            int indexOfCode = code.indexOf(filterTxt);
            if (indexOfName >= 0 || indexOfCode >= 0) {
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    public static class DeviceSelectorFragmentForCommandT extends DeviceSelectorForReportFragment {

        /**
         * Builds its storage key from SHARED_TAG plus the current user's account, so each account
         * keeps its own selection.
         */
        public DeviceSelectorFragmentForCommandT() {
            super(ManageCommandActivity.SHARED_TAG + MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec(), true);
        }

        @Override
        protected boolean showConfirmButton() {
            return true;
        }
    }

    public static class DeviceSelectorFragmentForCommand extends DeviceSelectorForReportFragment {
        public DeviceSelectorFragmentForCommand() {
            // Uses SHARED_TAG alone as the key, so the selection is shared by all accounts on the
            // device.
            super(ManageCommandActivity.SHARED_TAG, 158);
        }

        @Override
        protected boolean showConfirmButton() {
            return true;
        }

    }
}
