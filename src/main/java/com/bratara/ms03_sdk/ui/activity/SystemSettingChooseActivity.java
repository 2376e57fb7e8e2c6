/*
 * Shows a one-screen picker for a single app setting, chosen by the "type" intent extra: language,
 * distance, temperature or tire unit, server, GSM/GPS use, pushed alarm types, map info-window
 * fields, or a device's event flags. initAllComponents picks a key-to-label map and the saved
 * value, adds one tappable TextView per entry to llLanguage, and marks the current choice; each
 * row's tag is its key. Taps go through the drawSelectIcon overloads, which keep selectedValue in
 * step with the check marks, as one key or, when isMulti is set, as a comma-separated key list.
 * The confirm button's doClickRightButton then stores selectedValue under the type's preference
 * key or, for the event-flag types, packs it into a command for the device with the given IMEI.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.RestfulWCFServiceRoute;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.CommandTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.EEP2Helper;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CommandStateInfo;
import com.bratara.meisdk.model.EventType;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.RouteAddress;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

/**
 * Uses the inherited title, right-button, progress and menu hooks; the "type" extra must be
 * present, because both setup and confirm call equals on it.
 */
public class SystemSettingChooseActivity extends MS03BaseActivity {
    /**
     * Broadcast after a new language has been saved and applied to the resources.
     */
    public static final String ACTION_CHANGELANGUAGE1 = "com.bratara.gpstracking.action.change_language";

    public static final String ACTION_CHANGEUNITJOURNEY = "com.bratara.gpstracking.action.change_unit_journey";
    public static final String ACTION_CHANGEUNITTEMP = "com.bratara.gpstracking.action.change_unit_temp";
    public static final String ACTION_CHANGESERVER = "com.bratara.gpstracking.action.change_server";
    /**
     * Default comma list for the "mapWindow" picker when nothing is saved. Each item should match
     * a windowOptionsMap key; an item with no row, such as "mdvr" when the MDVR switch is off,
     * gets no check mark and is dropped from selectedValue on the first redraw.
     */
    public static final String DEFAULTMAPOPTION="tracker_name,speed,alarm,fuel,max_acceleration,max_deceleration" +
            ",io_status,command,battery_device,battery_car,sensor,address,gps_time,received_time," +
            "locatetype,realtime,history_recap,extend,vehicle,driver,mdvr";
    private SettingTools settingTools;
    /**
     * Current choice: one key, or a comma list of keys in multi mode. Only the two drawSelectIcon
     * overloads assign it, and doClickRightButton reads it.
     */
    private String selectedValue = "";
    private LinearLayout llLanguage;
    /**
     * Key-to-label maps for the fixed pickers. The keys are what gets stored; the values are only
     * the visible labels.
     */
    private Map<String, String> unitJourney;
    private Map<String, String> unitTemp;
    private Map<String, String> unitTire;
    /**
     * Keys are server host values read from app metadata, plus the "server_ot" marker when
     * enabled. Two metadata entries with the same value would merge into one row.
     */
    private Map<String, String> serverMap;

    private Map<String, String> gsmMap;
    /**
     * Server code input, visible only while "server_ot" is selected. It is looked up for every
     * type, because every row's click handler hides it.
     */
    LabelEditText labelEditTextServerOther;
    /**
     * Looked up and shown only for "event_flag_sms", which is also the only case where
     * doClickRightButton reads it.
     */
    LabelEditText labelEditTextPhone;

    private RestfulWCFServiceEvent serviceEvent = new RestfulWCFServiceEvent();
    /**
     * Picker kind from the intent; it selects both the setup branch and the save branch.
     */
    private String type;
    private Map<String, String> windowOptionsMap;
    /**
     * Alarm types keyed by event id as text, so the keys match row tags and the saved
     * "event_type_push" list.
     */
    private Map<String, String> eventMap;
    /**
     * Set for "event", "mapWindow" and the event-flag types; it decides which drawSelectIcon
     * overload is used and whether a tap toggles or replaces.
     */
    private boolean isMulti = false;

    @Override
    protected int getTitleResource() {
        return R.string.system_setting_language;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_system_setting_choose;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAllComponents();
    }

    /**
     * Filled from the signed-in user's emergency event types. A repeated id keeps the last name.
     */
    private void initEventItems() {
        eventMap = new HashMap<>();
        List<EventType> eventTypes = MS03Application.getInstance().getCurrentUserInfo().getEmergencyEventTypeList();
        for (EventType eventType : eventTypes) {
            eventMap.put("" + eventType.getEventId(), eventType.getEventName());
        }
    }

    /**
     * Builds all the maps, then branches on type to choose langMap, the saved value (curLang) and
     * the title. The event-flag branch fills its rows later from a server callback and returns
     * early; every other branch falls through to the shared row-building loop.
     */
    private void initAllComponents() {
        labelEditTextServerOther = (LabelEditText) findViewById(R.id.et_server_code);

        unitJourney = new HashMap<String, String>() {
            {
                put("mi", getString(R.string.system_setting_unit_journey_mi));
                put("km", getString(R.string.system_setting_unit_journey_km));
            }
        };

        unitTemp = new HashMap<String, String>() {
            {
                put("fd", getString(R.string.system_setting_unit_temperature_fd));
                put("cd", getString(R.string.system_setting_unit_temperature_cd));
            }
        };
        unitTire = new HashMap<String, String>() {
            {
                put("bar", "BAR");
                put("psi", "PSI");
            }
        };

        // LinkedHashMap so rows show in insertion order: USA, China, MDVR, then "server_ot" if it
        // is added below.
        serverMap = new LinkedHashMap<String, String>() {
            {
                String baseServerMDVR = SystemTools.getMetadataString(SystemSettingChooseActivity.this, "server_mdvr");
                put(SystemTools.getMetadataString(SystemSettingChooseActivity.this, "server_usa"), getString(R.string.system_setting_server_en));
                put(SystemTools.getMetadataString(SystemSettingChooseActivity.this, "server_china"), getString(R.string.system_setting_server_cn));
                put(baseServerMDVR, getString(R.string.system_setting_server_mdvr));
            }
        };
        windowOptionsMap = new LinkedHashMap<String, String>() {
            {
                put("tracker_name", getString(R.string.setting_tracker_name));
                put("speed", getString(R.string.desc_speed));
                put("alarm", getString(R.string.desc_alarm));
                put("fuel", getString(R.string.manage_fuel));
                put("max_acceleration", getString(R.string.system_setting_message_map_window_max_acceleration));
                put("max_deceleration", getString(R.string.system_setting_message_map_window_max_deceleration));
                put("io_status", getString(R.string.system_setting_message_map_window_io_status));
                put("battery_device", getString(R.string.system_setting_message_map_window_battery_device));
                put("battery_car", getString(R.string.system_setting_message_map_window_battery_car));
                put("sensor", getString(R.string.rpt_desc_sensor));
                put("address", getString(R.string.desc_address));
                put("gps_time", getString(R.string.desc_gps_time));
                put("received_time", getString(R.string.desc_received_time));
                put("locatetype", getString(R.string.rpt_item_desc_locatetype));
                put("realtime", getString(R.string.map_infowindow_realtime));
                put("history_recap", getString(R.string.map_infowindow_history_recap));
                put("command", getString(R.string.manage_desc_command));
                put("extend", getString(R.string.system_setting_message_map_window_extend));
                put("vehicle", getString(R.string.manage_vehicle));
                put("driver", getString(R.string.manage_desc_driver));
            }
        };
        // The MDVR field is offered only when the metadata switch is on.
        if (SystemTools.getMetadataBool(SystemSettingChooseActivity.this, "function_switch_mdvr")) {
            windowOptionsMap.put("mdvr", "MDVR");
        }

        // The custom-server-code option exists only for the "common" company type.
        if (SystemTools.getMetadataString(this, "company_type").equals("common")) {
            serverMap.put("server_ot", getString(R.string.system_setting_server_ot));
        }
        gsmMap = new HashMap<String, String>() {
            {
                put("gsm", getString(R.string.system_setting_gsm_use_gsm));
                put("gps", getString(R.string.system_setting_gsm_use_gps));
            }
        };
        setRightOKButtomVisibility(View.VISIBLE);
        settingTools = new SettingTools(this);
        llLanguage = (LinearLayout) findViewById(R.id.ll_choose);

        // Saved selection to pre-mark; for multi types it is a comma list, which getKeySet splits.
        String curLang = "";
        String curServerCode = "";
        Map<String, String> langMap = new HashMap<>();
        // No branch matches an unknown type, so langMap stays empty, no rows are built and nothing
        // is marked.
        type = getIntent().getStringExtra("type");
        if (type.equals("lang")) {
            langMap = SystemLanguageActivity.LANGUAGEMAP;
            curLang = SystemTools.getSystemLanguage();
            setMainTitle(R.string.system_setting_language);
            // A language saved in preferences wins over the device language, which is only the
            // fallback.
            curLang = settingTools.getStringSharedWithDefault("app_system_language", curLang);
        } else if (type.equals("unit_journey")) {
            langMap = unitJourney;
            curLang = settingTools.getStringSharedWithDefault("app_system_unit_journey", "km");
            setMainTitle(R.string.system_setting_unit_journey);
        } else if (type.equals("unit_temp")) {
            langMap = unitTemp;
            curLang = settingTools.getStringSharedWithDefault("app_system_unit_temp", "cd");
            setMainTitle(R.string.system_setting_unit_temperature);
        } else if (type.equals("unit_tire")) {
            langMap = unitTire;
            curLang = settingTools.getStringSharedWithDefault("app_system_unit_tire", "bar");
            setMainTitle(R.string.system_setting_unit_tire);
        } else if (type.equals("event")) {
            initEventItems();
            // Defaults to an empty list. getKeySet("") yields {""}, which matches no row, so
            // nothing starts checked.
            curLang = settingTools.getStringSharedWithDefault("event_type_push", "");
            langMap = eventMap;
            isMulti = true;
            setMainTitle(R.string.desc_alarm);
            curLang = settingTools.getStringSharedWithDefault(
                    "event_type_push", curLang);
        } else if (type.equals("mapWindow")) {
            setMainTitle(R.string.system_setting_message_map_window);
            langMap = windowOptionsMap;
            isMulti = true;
            curLang = settingTools.getStringSharedWithDefault("map_windows_options1", "");
            // Both a missing and an empty saved value fall back to DEFAULTMAPOPTION, so the picker
            // never opens with nothing checked.
            if(curLang == null || curLang.isEmpty()){
                curLang = DEFAULTMAPOPTION;
            }
        } else if (type.equals("server")) {
            langMap = serverMap;
            // The default host depends on the locale: any language string containing "zh_CN" picks
            // the China host, and anything else picks the USA host.
            if (SystemTools.getSystemLanguage().indexOf("zh_CN") >= 0) {
                curLang = SystemTools.getMetadataString(this, "server_china");
            } else {
                curLang = SystemTools.getMetadataString(this, "server_usa");
            }
            setMainTitle(R.string.system_setting_server);

            // A saved server code means the last choice was a custom server, so "server_ot" is
            // pre-selected; drawSelectIcon then shows the code field filled with that code.
            // Without a code, the saved host is selected, with the locale default as fallback.
            curServerCode = settingTools.getStringSharedWithDefault("server_code", "");
            if (curServerCode.equals("")) {
                curLang = settingTools.getStringSharedWithDefault(
                        "server_host1", curLang);
            } else {
                curLang = "server_ot";
            }
        } else if (type.equals("useGSM")) {
            setMainTitle(R.string.system_setting_gsm);
            langMap = gsmMap;
            curLang = settingTools.getStringSharedWithDefault("use_gsm", "gsm");
        } else if (type.equals("event_flag_sms")
                || type.equals("event_flag_gprs") || type.equals("event_flag_photo")) {
            final String SMS_TYPE = "SMS";
            final String GPRS_TYPE = "GPRS";

            // The current flags arrive as a hex string from the caller. It is copied into a final
            // local so the anonymous callback can read it.
            String flags = getIntent().getStringExtra("flags");
            final String flagsType = flags;
            String imei = getIntent().getStringExtra("imei");
            isMulti = true;
            String setFlagType = "";
            if (type.equals("event_flag_sms")) {
                setMainTitle(R.string.Bratara_GetAuthorizePhoneAndFlag);
                labelEditTextPhone = (LabelEditText) findViewById(R.id.ed_phone);
                labelEditTextPhone.setVisibility(View.VISIBLE);
                labelEditTextPhone.setContentText(getIntent().getStringExtra("phone"));
                setFlagType = SMS_TYPE;
            } else if (type.equals("event_flag_photo")) {
                setMainTitle(R.string.Bratara_SetPhotoEventFlag);
            } else {
                setMainTitle(R.string.Bratara_SetEventFlagforGPRS);
                setFlagType = GPRS_TYPE;
            }
            // Event types keyed by numeric id, so the bit loops below can look up the id for each
            // bit position.
            final Map<Integer, EventType> eventsMap = new HashMap<Integer, EventType>();
            // Rows for this branch are added only inside callBackSucceed; a failed request or a
            // false state leaves the list empty.
            serviceEvent.readAllEventType(MS03Application.getSecurityAccount(), this, imei,
                    false, false, setFlagType, false, new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String result) throws JSONException {
                            String flagsValue = flagsType;
                            // A 16-digit default keeps the substring calls below in range when no
                            // flags were passed.
                            if (flagsValue.equals("")) {
                                flagsValue = "0000000000000000";
                            }

                            // first 8 hex digits hold events 33-64, the last 8 hold events 1-32
                            String flagsDouble = flagsValue.substring(0, 8);
                            String flagsSingle = flagsValue.substring(8);

                            String eventFlagDouble = "";
                            // Converts two hex digits per step. The loops further down read 32
                            // characters from each result, with the last character standing for
                            // the lowest event of that half.
                            for (int i = 0; i < flagsDouble.length() / 2; i++) {
                                eventFlagDouble += EEP2Helper.HexToBinary(flagsDouble.substring(i * 2, i * 2 + 2));
                            }
                            String eventFlagSingle = "";
                            for (int i = 0; i < flagsSingle.length() / 2; i++) {
                                eventFlagSingle += EEP2Helper.HexToBinary(flagsSingle.substring(i * 2, i * 2 + 2));
                            }

                            ResultInfo resultInfo = JsonTools.parseResultInfoList(result, EventType.class);
                            String curValue = "";
                            if (resultInfo.getState()) {
                                List<EventType> eventTypesList = (List<EventType>) resultInfo.getValue();
                                Map<String, String> mapValue = new HashMap<String, String>();
                                for (EventType eventType : eventTypesList) {
                                    eventsMap.put(eventType.getEventId(), eventType);
                                }
                                // Bit i of the low half maps to event i+1: i=0 reads charAt(31)
                                // for event 1, and i=31 reads charAt(0) for event 32. For flags
                                // ending "00000005", the tail "...0101" selects events 1 and 3.
                                // Rows appear in id order, and ids absent from the response are
                                // skipped.
                                for (int i = 0; i < 32; i++) {
                                    boolean selected = eventFlagSingle.charAt(32 - i - 1) == '1';
                                    int key = i + 1;
                                    if (eventsMap.containsKey(key)) {
                                        EventType eventType = eventsMap.get(key);
                                        eventType.setSelected(selected);
                                        // mapValue grows as the loop runs; createLanagueText needs
                                        // only the current key's label, so the partial map is
                                        // enough.
                                        mapValue.put("" + eventType.getEventId(), eventType.getEventName());
                                        if (selected) {
                                            if (curValue.equals("")) {
                                                curValue = eventType.getEventId() + "";
                                            } else {
                                                curValue += "," + eventType.getEventId();
                                            }
                                        }
                                        llLanguage.addView(createLanagueText("" + eventType.getEventId(), mapValue, false));
                                    }
                                }
                                // Same decoding for the high half: i=0 reads charAt(31) for event
                                // 33, and i=31 reads charAt(0) for event 64.
                                for (int i = 0; i < 32; i++) {
                                    boolean selected = eventFlagDouble.charAt(32 - i - 1) == '1';
                                    int key = i + 33;
                                    if (eventsMap.containsKey(key)) {
                                        EventType eventType = eventsMap.get(key);
                                        eventType.setSelected(selected);
                                        mapValue.put("" + eventType.getEventId(), eventType.getEventName());
                                        if (selected) {
                                            if (curValue.equals("")) {
                                                curValue = eventType.getEventId() + "";
                                            } else {
                                                curValue += "," + eventType.getEventId();
                                            }
                                        }
                                        llLanguage.addView(createLanagueText("" + eventType.getEventId(), mapValue, false));
                                    }
                                }

                                // The set overload checks the rows and rebuilds selectedValue in
                                // row order, so a later confirm without taps resends the decoded
                                // flags.
                                drawSelectIcon(getKeySet(curValue));
                            }
                        }

                        @Override
                        public void callBackFailed() throws JSONException {
                        }
                    }
            );

            // Skips the shared row-building below, because these rows come from the callback.
            return;
        }


        // Rows follow the map's iteration order, which is insertion order for serverMap and
        // windowOptionsMap but unspecified for the HashMap-backed pickers.
        Set<Map.Entry<String, String>> entryset = langMap.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entryset.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            llLanguage.addView(createLanagueText(entry.getKey(), langMap, iterator.hasNext()));
        }
        // Single mode compares curLang with each tag directly; multi mode splits it into a set
        // first.
        if (!isMulti) {
            drawSelectIcon(curLang);
        } else {
            drawSelectIcon(getKeySet(curLang));
        }
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View v) {
        // The language is stored, applied to the resources and broadcast before returning to home,
        // so the home screen reloads in the new language.
        if (type.equals("lang")) {
            settingTools.setStringShared("app_system_language", selectedValue);
            SystemTools.initSystemLanguage(selectedValue, getResources());
            SystemTools.sendBroadcast(ACTION_CHANGELANGUAGE1, SystemSettingChooseActivity.this);
            MS03Application.getInstance().backToHome();
        } else if (type.equals("unit_journey")) {
            settingTools.setStringShared("app_system_unit_journey", selectedValue);
            MS03Application.setUnitTypeOdo(selectedValue);
            setResult(RESULT_OK);
            // Reads the value back from preferences with a "km" default instead of passing
            // selectedValue directly.
            FormatTools.setOdoType(settingTools.getStringSharedWithDefault("app_system_unit_journey", "km"));
            finish();
        } else if (type.equals("unit_temp")) {
            settingTools.setStringShared("app_system_unit_temp", selectedValue);
            MS03Application.setUnitTypeTemp(selectedValue);
            setResult(RESULT_OK);
            finish();
        } else if (type.equals("unit_tire")) {
            settingTools.setStringShared("app_system_unit_tire", selectedValue);
            MS03Application.setUnitTypeTire(selectedValue);
            setResult(RESULT_OK);
            finish();
        } else if (type.equals("server")) {
            // A custom server code must first be resolved on the server into a host, port and
            // picture path before anything is stored.
            if (selectedValue.equals("server_ot")) {
                // An invalid code sends no request and leaves the screen open.
                if (labelEditTextServerOther.isValid()) {
                    final String serverCode = labelEditTextServerOther.getContentText();
                    showProgress();
                    RestfulWCFServiceRoute restfulWCFServiceRoute = new RestfulWCFServiceRoute();
                    restfulWCFServiceRoute.getServer(serverCode, new HTTPRemote.CallbackListener() {
                        @Override
                        public void callBackSucceed(String result) throws JSONException {
                            ResultInfo resultValue = JsonTools.parseResultInfo(result, RouteAddress.class);
                            if (resultValue.getState()) {
                                RouteAddress value = (RouteAddress) resultValue.getValue();
                                // Stores the code, host and port together and turns off auto
                                // login, so the next login goes through the new server by hand.
                                settingTools.setStringShared("server_code", serverCode);
                                settingTools.setStringShared("server_host1", value.getApiUrl());
                                settingTools.setStringShared("server_host_port", value.getPort());
                                settingTools.setBooleanShared("auto_login", false);

                                // The picture name embeds the server code and the current time
                                // formatted with DateTools pattern 50, so each lookup gets a new
                                // file name.
                                String picName = "login_" + serverCode + "_" + (DateTools.date2String(DateTools.getNow(), 50)) + ".jpg";
                                settingTools.setStringShared("SETTING_PIC_PATH", value.getPicPath());
                                settingTools.setStringShared("SETTING_PIC_NAME", picName);

                                setResult(RESULT_OK);
                                // Goes back to the login screen instead of just finishing, since
                                // the server has changed.
                                MS03Application.getInstance().backToLogin(SystemSettingChooseActivity.this);
                            } else {
                                MessageTools.showToastTextShort(R.string.system_setting_server_no_found, SystemSettingChooseActivity.this);
                            }
                            // The progress indicator is hidden after both the found and the
                            // not-found outcome; callBackFailed hides it too.
                            hideProgress();
                        }

                        @Override
                        public void callBackFailed() throws JSONException {
                            hideProgress();
                            MessageTools.showToastTextShort(R.string.system_setting_server_error, SystemSettingChooseActivity.this);
                        }
                    });

                }
            } else {
                // Clearing server_code makes the next opening of this picker select the host row
                // instead of "server_ot".
                settingTools.setStringShared("server_host1", selectedValue);
                settingTools.setStringShared("server_code", "");
                settingTools.setBooleanShared("auto_login", false);
                try {
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    // Port comes from the "remote_port" metadata entry with 20187 as fallback. If
                    // the lookup throws, the stack trace is printed and the previously stored port
                    // stays in place.
                    int SETTING_SERVER_PORT = appInfo.metaData.getInt("remote_port", 20187);
                    settingTools.setStringShared("server_host_port", "" + SETTING_SERVER_PORT);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                setResult(RESULT_OK);
                MS03Application.getInstance().backToLogin(SystemSettingChooseActivity.this);
            }
        } else if (type.equals("useGSM")) {
            settingTools.setStringShared("use_gsm", selectedValue);
            // Broadcast so listeners for "fresh_gsm_option" can reload the saved GSM/GPS choice.
            SystemTools.sendBroadcast("fresh_gsm_option", this);
            setResult(RESULT_OK);
            finish();
        } else if (type.equals("event")) {
            settingTools.setStringShared("event_type_push", selectedValue);
            setResult(RESULT_OK);
            finish();
        } else if (type.equals("mapWindow")) {
            // An empty list is refused with a toast and the screen stays open, so at least one map
            // window field stays selected.
            if (!selectedValue.isEmpty()) {
                settingTools.setStringShared("map_windows_options1", selectedValue);
                setResult(RESULT_OK);
                finish();
            } else {
                String message = getString(R.string.system_setting_message_map_window_atleast_one);
                MessageTools.showToastTextShort(message,this);
            }

        } else if (type.equals("event_flag_sms") || type.equals("event_flag_gprs")
                || type.equals("event_flag_photo")) {
            // One listener serves all three event-flag commands; each outcome hides the progress
            // shown before sending.
            CommandTools commandTools = new CommandTools(this, new CommandTools.CommandWithOfflineListener() {
                @Override
                public void returnResponseResult(List<CommandStateInfo> responseResultList) {
                    // Only the first result entry is checked, as a single command goes to one
                    // IMEI.
                    CommandStateInfo resultInfo = responseResultList.get(0);
                    // Status 1 is success, -2 a timeout and -100 a failure; only these three
                    // values show a toast here.
                    if (resultInfo.getStatus() == 1) {
                        MessageTools.showToastTextShort(R.string.response_succeed, SystemSettingChooseActivity.this);
                        hideProgress();
                    } else if (resultInfo.getStatus() == -2) {
                        MessageTools.showToastTextShort(R.string.response_state_overtime, SystemSettingChooseActivity.this);
                        hideProgress();
                    } else if (resultInfo.getStatus() == -100) {
                        MessageTools.showToastTextShort(R.string.response_failed, SystemSettingChooseActivity.this);
                        hideProgress();
                    }
                }

                @Override
                public void returnNotNetWork() {
                    hideProgress();
                }

                @Override
                public void returnNoPermission() {
                    hideProgress();
                }

                @Override
                public void returnOfflineDevices(String[] imeis) {
                    MessageTools.showToastTextShort(R.string.response_state_offline, SystemSettingChooseActivity.this);
                    hideProgress();
                }

            });
            // The SMS variant sends the caller's "index", the entered phone number and the raw
            // comma list of event ids as command B01, and does nothing when the phone field is
            // invalid.
            if (type.equals("event_flag_sms")) {
                if (labelEditTextPhone.isValid()) {
                    showProgress();
                    commandTools.doSingleCommand(getIntent().getStringExtra("index") + "," + labelEditTextPhone.getContentText() + "," + selectedValue,
                            MS03Application.getSecurityAccount(), getIntent().getStringExtra("imei"), "B01");
                }
            } else {
                showProgress();
                // Packs the chosen ids into two 32-bit masks. For "1,3,33": low = (1<<0)+(1<<2) =
                // 5 and high = 1<<0 = 1. Empty items, such as from an empty selectedValue, are
                // skipped, so no selection sends all zero bits.
                String[] flags = selectedValue.split(",");
                int flagDoubleValue = 0;
                int flagSingleValue = 0;
                // events 1-32 go to the low word, events 33-64 to the high word
                for (int i = 0; i < flags.length; i++) {
                    if (!flags[i].equals("")) {
                        int flagIntValue = Integer.parseInt(flags[i]);
                        if (flagIntValue <= 32) {
                            // Event 32 sets bit 31 and makes the int negative; Integer.toHexString
                            // treats it as unsigned and gives "80000000".
                            flagSingleValue += 1 << (flagIntValue - 1);
                        } else {
                            flagDoubleValue += 1 << (flagIntValue - 33);
                        }
                    }
                }
                // High half first, then low half, the same layout that initAllComponents decodes;
                // with both halves padded to eight hex digits, "1,3,33" gives "0000000100000005".
                String flagsDouble = EEP2Helper.padLeft("0", Integer.toHexString(flagDoubleValue), 8)
                        + EEP2Helper.padLeft("0", Integer.toHexString(flagSingleValue), 8);
                // Photo flags go out as command B96 and GPRS flags as B92, with the same hex
                // layout.
                if (type.equals("event_flag_photo")) {
                    commandTools.doSingleCommand(flagsDouble, MS03Application.getSecurityAccount(), getIntent().getStringExtra("imei"), "B96");
                } else {
                    commandTools.doSingleCommand(flagsDouble, MS03Application.getSecurityAccount(), getIntent().getStringExtra("imei"), "B92");

                }

            }

        }
    }

    /**
     * Builds one picker row: the label comes from langMap by key and the key is kept as the tag,
     * which all the selection code compares against.
     */
    private TextView createLanagueText(String key, Map<String, String> langMap, boolean showLine) {
        TextView tvLang = new TextView(this);
        tvLang.setText(langMap.get(key));
        tvLang.setTag(key);
        tvLang.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvLang.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_underline));
        tvLang.setTextColor(getResources().getColor(R.color.main_color));
        tvLang.setPadding(0, 20, 0, 20);
        tvLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden first so that leaving "server_ot" closes the code field; it is shown
                // again below if "server_ot" was tapped.
                labelEditTextServerOther.setVisibility(View.GONE);
                String value = v.getTag().toString();
                if (!isMulti) {
                    drawSelectIcon(value);
                } else {
                    // Multi mode toggles the tapped key in a set parsed from selectedValue. With
                    // "1,3" selected, tapping 3 leaves {1} and tapping 5 gives {1,3,5}.
                    HashSet<String> curSet = getKeySet(selectedValue);
                    if (curSet.contains(value)) {
                        curSet.remove(value);
                    } else {
                        curSet.add(value);
                    }
                    drawSelectIcon(curSet);
                }
                if (value.equals("server_ot")) {
                    labelEditTextServerOther.setVisibility(View.VISIBLE);
                }
            }
        });
        return tvLang;
    }

    /**
     * Sets the check mark on every row whose tag is in values and clears it on the rest. It then
     * rebuilds selectedValue in row order, not tap order: with rows A, B, C, tapping C then A
     * gives "A,C". Keys without a row are dropped.
     */
    private void drawSelectIcon(HashSet<String> values) {
        String curValue = "";
        for (int i = 0; i < llLanguage.getChildCount(); i++) {
            TextView curText = (TextView) llLanguage.getChildAt(i);
            Drawable yesSelectIcon = getResources().getDrawable(R.drawable.yes_select);
            // A new drawable is created for each row, and its bounds must be set because
            // setCompoundDrawables does not size the drawable itself.
            yesSelectIcon.setBounds(0, 0, 28, 28);
            curText.setCompoundDrawablePadding(10);
            if (values.contains(curText.getTag().toString())) {
                curText.setCompoundDrawables(null, null, yesSelectIcon, null);
                if (curValue.equals("")) {
                    curValue = curText.getTag().toString();
                } else {
                    curValue += "," + curText.getTag().toString();
                }
            } else {
                curText.setCompoundDrawables(null, null, null, null);
            }
        }
        selectedValue = curValue;
    }

    /**
     * Single mode: exactly the row whose tag equals value is checked. selectedValue takes value
     * even if no row matches it.
     */
    private void drawSelectIcon(String value) {
        for (int i = 0; i < llLanguage.getChildCount(); i++) {
            TextView curText = (TextView) llLanguage.getChildAt(i);
            Drawable yesSelectIcon = getResources().getDrawable(R.drawable.yes_select);
            yesSelectIcon.setBounds(0, 0, 28, 28);
            curText.setCompoundDrawablePadding(10);
            if (value.equals(curText.getTag().toString())) {
                curText.setCompoundDrawables(null, null, yesSelectIcon, null);
            } else {
                curText.setCompoundDrawables(null, null, null, null);
            }
        }
        // Pre-selecting or tapping "server_ot" reveals the code field and refills it from the
        // saved server code.
        if (value.equals("server_ot")) {
            labelEditTextServerOther.setVisibility(View.VISIBLE);
            String serverCode = settingTools.getStringSharedWithDefault("server_code", "");
            labelEditTextServerOther.setContentText(serverCode);
        }
        selectedValue = value;
    }

    /**
     * Splits a comma list into a set, which removes duplicates. An empty string yields a set
     * holding one empty string, which matches no row tag.
     */
    public HashSet<String> getKeySet(String values) {
        HashSet<String> ids = new HashSet<>();
        String[] idList = values.split(",");
        for (String id : idList) {
            ids.add(id);
        }
        return ids;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
