/*
 * Shows the app's stored preferences and lets the user change them. onCreate builds SettingTools
 * first, then initAllComponents loads each value into a switch or label and hides rows based on
 * manifest metadata flags, the package name and the jump-app mode. Clicks either act at once
 * (logout, exit, help page) or open SystemSettingChooseActivity with a "type" extra. Switch
 * changes are written straight back in onCheckedChanged, some followed by a broadcast. Choice
 * screens opened for a result return through onActivityResult, which reruns the matching init
 * method so only that label is refreshed.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.service.AlarmInfoService;
import com.bratara.ms03_sdk.service.ServiceUtils;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAddAlarmContactActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAuthActivity;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SystemSettingActivity extends MS03BaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Broadcast action strings, sent through SystemTools.sendBroadcast right after the related
     * preference is stored, so a receiver reading the setting sees the new value.
     */
    public final static String ACTION_SHOWLABEL = "action.switch_show_label";
    public final static String ACTION_SWITCHSHOWGSMACC = "action.switch_show_gsm_acc";
    public final static String ACTION_SWITCHUSEGSM = "action.switch_use_gsm";
    /**
     * Current map type, loaded in initAllComponents and kept in step by the map-type click
     * handler. initMapType highlights child index mapType - 1, so the type constants act as
     * 1-based positions within layout_maptype.
     */
    private int mapType = SystemTools.MAP_TYPE_GOOGLE;
    public final static String ACTION_CHANGE_MAP = "action.CHANGEMAP";

    private SettingTools settingTools;
    private SwitchButton sbMessagePush;
    private SwitchButton sbCluster;
    private SwitchButton sbReverse;
    private SwitchButton sbLabel;
    private SwitchButton sbAlarmVoice;
    private SwitchButton sbUpdate;
    private SwitchButton sbShowGSMAcc;

    private RelativeLayout rlEventOption;

    /**
     * Request codes for startActivityForResult; onActivityResult matches each one to the init
     * method that redraws its label, so the values must stay distinct.
     */
    private int requestCodeUnitJourney = 0;
    private int requestCodeUnitTemp = 1;
    private int requestCodeServer = 2;
    private int requestCodeUseGSM = 3;
    private int requestCodePush = 4;
    private int requestCodeUnitTire = 5;
    private int requestCodeMapWindow = 6;

    // set before reverting the cluster switch so the resulting change event is ignored
    private boolean cancelSwitchButton = false;

    @Override
    protected int getTitleResource() {
        return R.string.system_setting;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_system_setting;
    }

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be created before initAllComponents, because every init method and
        // setPushSwitchText read their values through settingTools.
        this.settingTools = new SettingTools(this);

        initAllComponents();
    }

    /**
     * The push switch's default depends on the stored server code, and the stored push flag
     * overrides that default. The yes/no label is then read back from the switch, so label and
     * switch always agree. It is also called from onActivityResult after the alarm-contact screen
     * returns.
     */
    private void setPushSwitchText() {
        String severCode = settingTools.getStringSharedWithDefault("server_code", "");
        // Worked cases: server_code "127" gives a default of false; an empty or missing code (""
        // by default) or any other value gives true.
        boolean pushMessage = !severCode.equals("127");
        sbMessagePush.setChecked(settingTools.getBooleanSharedWithDefault("received_message_20161122", pushMessage));
        ((TextView) findViewById(R.id.tv_push)).setText(getString(sbMessagePush.isChecked() ? R.string.system_yes : R.string.system_no));
    }

    private void initAllComponents() {
        // Read before initMapType runs, because that method uses mapType to pick which map-type
        // entry to highlight.
        mapType = SystemTools.getMapType(this);
        sbMessagePush = (SwitchButton) findViewById(R.id.sb_ReceivedMessage);
        sbAlarmVoice = (SwitchButton) findViewById(R.id.sb_alarm_voice);
        sbShowGSMAcc = (SwitchButton) findViewById(R.id.sb_gsm_acc);
        sbLabel = (SwitchButton) findViewById(R.id.sb_label);
        sbCluster = (SwitchButton) findViewById(R.id.sb_cluster);
        sbUpdate = (SwitchButton) findViewById(R.id.sb_update_tips);

        boolean show_label = settingTools.getBooleanSharedWithDefault("show_label", true);
        sbUpdate.setChecked(settingTools.getBooleanSharedWithDefault("update_show3", true));

        sbLabel.setChecked(show_label);
        // The metadata flag does two things: when false it hides the cluster row, and it is the
        // default for the stored "marker_cluster" value. With the flag false and nothing stored,
        // the switch is off and hidden. A stored true still checks the switch even though its row
        // is hidden.
        boolean cluster = SystemTools.getMetadataBool(this, "function_switch_cluster");
        if (!cluster) {
            findViewById(R.id.rel_cluster).setVisibility(View.GONE);
        }
        cluster = settingTools.getBooleanSharedWithDefault("marker_cluster", cluster);
        sbCluster.setChecked(cluster);
        sbReverse = (SwitchButton) findViewById(R.id.sb_ReverseAddress);

        rlEventOption = (RelativeLayout) findViewById(R.id.rl_showEmergency_alarm_selector);


        sbAlarmVoice.setChecked(settingTools.getBooleanSharedWithDefault("alarm_voice", false));
        sbReverse.setChecked(settingTools.getBooleanSharedWithDefault("reverse_address", true));
        sbShowGSMAcc.setChecked(settingTools.getBooleanSharedWithDefault("show_gsm_acc", true));

        // Change listeners are attached after the stored states above are applied.
        // setPushSwitchText is the exception: it runs after sbMessagePush's listener is already
        // registered.
        rlEventOption.setOnClickListener(this);
        sbShowGSMAcc.setOnCheckedChangeListener(this);
        sbLabel.setOnCheckedChangeListener(this);
        sbCluster.setOnCheckedChangeListener(this);
        sbMessagePush.setOnCheckedChangeListener(this);
        sbReverse.setOnCheckedChangeListener(this);
        sbUpdate.setOnCheckedChangeListener(this);
        sbAlarmVoice.setOnCheckedChangeListener(this);

        setPushSwitchText();

        findViewById(R.id.systemsetting_btn_logout).setOnClickListener(this);
        findViewById(R.id.systemsetting_btn_exit).setOnClickListener(this);
        findViewById(R.id.systemsetting_btn_userinfo).setOnClickListener(this);
        findViewById(R.id.systemsetting_rl_language).setOnClickListener(this);
        findViewById(R.id.systemsetting_btn_about).setOnClickListener(this);
        findViewById(R.id.systemsetting_btn_help).setOnClickListener(this);
        findViewById(R.id.systemsetting_btn_auth).setOnClickListener(this);
        findViewById(R.id.rel_map_window_option).setOnClickListener(this);
        findViewById(R.id.rel_push).setOnClickListener(this);

        // Each init method reads one stored value, shows its label and wires the row's click
        // listener. Order matters for visibility: initSelectLanguageDialog can hide rl_server, and
        // initServer can hide ly_map_type or show the language row. The geofence and jump-app
        // blocks after this only hide rows, so their choices win.
        initSelectLanguageDialog();
        initUnitJourney();
        initUnitTemperature();
        initUnitTire();
        initUseGSM();
        initServer();
        initMapType();

        // A true geofence metadata flag switches the screen to the reduced layout set up in
        // initHAJJComompent.
        if (SystemTools.getMetadataBool(this, "function_main_geofence")) {
            initHAJJComompent();
        }

        // In jump-app mode, logout, map type and server selection are hidden, whatever the earlier
        // init steps decided.
        if (MS03Application.isJumpApp) {
            findViewById(R.id.systemsetting_btn_logout).setVisibility(View.GONE);
            findViewById(R.id.ly_map_type).setVisibility(View.GONE);
            findViewById(R.id.rl_server).setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the help entry for the feedback entry and hides the authorization, map, display, GSM,
     * push, server and unit rows. Only language, user info, about, logout, exit, alarm voice,
     * update tips and the event selector stay as before.
     */
    private void initHAJJComompent() {
        findViewById(R.id.systemsetting_btn_help).setVisibility(View.GONE);
        findViewById(R.id.systemsetting_btn_suggest).setVisibility(View.VISIBLE);
        findViewById(R.id.systemsetting_btn_help).setOnClickListener(this);
        findViewById(R.id.systemsetting_btn_suggest).setOnClickListener(this);

        findViewById(R.id.systemsetting_btn_auth).setVisibility(View.GONE);
        findViewById(R.id.rel_cluster).setVisibility(View.GONE);
        findViewById(R.id.rel_label).setVisibility(View.GONE);
        findViewById(R.id.rel_resolve).setVisibility(View.GONE);
        findViewById(R.id.rel_gsm).setVisibility(View.GONE);
        findViewById(R.id.rl_use_gsm).setVisibility(View.GONE);
        findViewById(R.id.rel_push).setVisibility(View.GONE);
        findViewById(R.id.rl_server).setVisibility(View.GONE);
        findViewById(R.id.ly_map_type).setVisibility(View.GONE);
        findViewById(R.id.rel_map_window_option).setVisibility(View.GONE);
        findViewById(R.id.systemsetting_rl_unit_journey).setVisibility(View.GONE);
        findViewById(R.id.systemsetting_rl_unit_temp).setVisibility(View.GONE);
        findViewById(R.id.systemsetting_rl_unit_tire).setVisibility(View.GONE);
    }

    /**
     * The base handler runs first, then dispatch is by view id. Rows whose result changes a label
     * on this screen use startActivityForResult so onActivityResult can redraw it. The language
     * and event choosers use plain startActivity, so their labels are not refreshed on return.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();

        if (viewId == R.id.systemsetting_btn_logout) {
            doLogout();
        } else if (viewId == R.id.rl_showEmergency_alarm_selector) {
            Intent intent = new Intent(SystemSettingActivity.this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "event");
            startActivity(intent);
        } else if (viewId == R.id.systemsetting_btn_about) {
            startActivity(new Intent(SystemSettingActivity.this, AboutActivity.class));
        } else if (viewId == R.id.systemsetting_btn_exit) {
            doExit();
        } else if (viewId == R.id.systemsetting_btn_userinfo) {
            startActivity(new Intent(SystemSettingActivity.this, UserInfoActivity.class));
        } else if (viewId == R.id.systemsetting_btn_auth) {
            startActivity(new Intent(SystemSettingActivity.this, ManageAuthActivity.class));
        } else if (viewId == R.id.rel_push) {
            // Opened for a result so that setPushSwitchText can re-read the push setting when the
            // contact screen returns RESULT_OK.
            startActivityForResult(new Intent(SystemSettingActivity.this, ManageAddAlarmContactActivity.class), requestCodePush);
        } else if (viewId == R.id.systemsetting_rl_language) {
            Intent intent = new Intent(SystemSettingActivity.this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "lang");
            startActivity(intent);
        } else if (viewId == R.id.systemsetting_rl_unit_journey) {
            Intent intent = new Intent(SystemSettingActivity.this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "unit_journey");
            startActivityForResult(intent, requestCodeUnitJourney);
        } else if (viewId == R.id.systemsetting_rl_unit_temp) {
            Intent intent = new Intent(SystemSettingActivity.this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "unit_temp");
            startActivityForResult(intent, requestCodeUnitTemp);
        } else if (viewId == R.id.systemsetting_rl_unit_tire) {
            Intent intent = new Intent(SystemSettingActivity.this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "unit_tire");
            startActivityForResult(intent, requestCodeUnitTire);
        } else if (viewId == R.id.systemsetting_btn_help) {
            // Opens the fixed help page through SystemTools.openWeb instead of an in-app screen.
            SystemTools.openWeb("http://help.example:8888/help.html", this);
        } else if (viewId == R.id.systemsetting_btn_suggest) {
            startActivity(new Intent(SystemSettingActivity.this, FeedbackActivity.class));
        }else if (viewId == R.id.rl_server) {
            Intent intent = new Intent(SystemSettingActivity.this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "server");
            startActivityForResult(intent, requestCodeServer);
        }else if (viewId == R.id.rl_use_gsm) {
            Intent intent = new Intent(SystemSettingActivity.this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "useGSM");
            startActivityForResult(intent, requestCodeUseGSM);

        } else if (viewId == R.id.rel_map_window_option) {
            Intent intent = new Intent(SystemSettingActivity.this, SystemSettingChooseActivity.class);
            intent.putExtra("type", "mapWindow");
            startActivityForResult(intent, requestCodeMapWindow);

        }
    }

    private void doExit() {
        // Nothing happens until the user confirms; the positive button then calls the
        // application's allExit.
        SystemTools.showAlertDialog(this, R.string.system_tips_sure_to_exit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MS03Application.getInstance().allExit();

            }
        });
    }

    private void doLogout() {
        // On confirmation, sets the stored auto-login flag to false and blanks the stored password
        // and received user id. Only then does it call backToLogin, so the login screen reads the
        // cleared values.
        SystemTools.showAlertDialog(this, R.string.system_tips_sure_to_logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingTools.setBooleanShared("auto_login", false);
                settingTools.setStringShared("login_password", "");
                settingTools.setStringShared("received_userid", "");
                MS03Application.getInstance().backToLogin(SystemSettingActivity.this);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // The flag is cleared on first use, so only the single event caused by the revert is
        // skipped and later user toggles are handled normally.
        if (cancelSwitchButton) {
            cancelSwitchButton = false;
            return;
        }

        int viewId = buttonView.getId();
        if (viewId == R.id.sb_ReceivedMessage) {
            // Stores the new push state. When it is turned on, polling for "action.SEND_ALARM" is
            // stopped and then started again with AlarmInfoService and the value 10, so the
            // schedule is rebuilt rather than added to.
            settingTools.setBooleanShared("received_message_20161122", isChecked);
            if (isChecked) {
                ServiceUtils.stopPollingService(SystemSettingActivity.this, AlarmInfoService.class, "action.SEND_ALARM");
                ServiceUtils.startPollingService(SystemSettingActivity.this, 10, AlarmInfoService.class, "action.SEND_ALARM");
            }
        } else if (viewId == R.id.sb_ReverseAddress) {
            settingTools.setBooleanShared("reverse_address", isChecked);
        } else if(viewId == R.id.sb_gsm_acc){
            settingTools.setBooleanShared("show_gsm_acc", isChecked);
            // The GSM/ACC and label switches store first and then broadcast, so receivers
            // re-reading the setting see the new value.
            SystemTools.sendBroadcast(ACTION_SWITCHSHOWGSMACC,SystemSettingActivity.this);
        } else if (viewId == R.id.sb_label) {
            settingTools.setBooleanShared("show_label", isChecked);
            SystemTools.sendBroadcast(ACTION_SHOWLABEL, SystemSettingActivity.this);
        } else if (viewId == R.id.sb_cluster) {
            // The cluster change is not stored right away; a confirmation dialog is shown with
            // text that matches the new state. Confirming stores "marker_cluster" and returns to
            // login. Cancelling sets cancelSwitchButton and flips the switch back, which fires
            // this method once more and is swallowed by the guard above.
            String tips = null;
            if (isChecked) tips = getString(R.string.system_tips_open_cluster);
            else tips = getString(R.string.system_tips_close_cluster);
            SystemTools.showAlertDialog(this, tips, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    settingTools.setBooleanShared("marker_cluster", isChecked);
                    MS03Application.getInstance().backToLogin(SystemSettingActivity.this);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelSwitchButton = true;
                    sbCluster.setChecked(!isChecked);
                }
            });
            return;
        } else if(viewId == R.id.sb_update_tips){
            settingTools.setBooleanShared("update_show3", isChecked);
        } else if(viewId == R.id.sb_alarm_voice){
            settingTools.setBooleanShared("alarm_voice", isChecked);
        }
    }

    private void initSelectLanguageDialog() {
        // The stored language code, defaulting to the system language, is looked up in
        // SystemLanguageActivity.LANGUAGEMAP. A code missing from the map gives null, and setText
        // then leaves the label empty.
        final TextView tvLanguage = (TextView) findViewById(R.id.tv_lanaguage);
        String systemLanguage = SystemTools.getSystemLanguage();
        String languageString = settingTools.getStringSharedWithDefault("app_system_language", systemLanguage);
        final Map<String, String> hashMap = SystemLanguageActivity.LANGUAGEMAP;
        tvLanguage.setText(hashMap.get(languageString));

        findViewById(R.id.systemsetting_rl_language).setOnClickListener(this);

        // For these three package names the server chooser is hidden; initServer can still run and
        // set its label.
        if (getPackageName().equals("com.transiot.ngfm.myvehicle") || getPackageName().equals("com.odotstek.ms03") || getPackageName().equals("com.transiot.ngfm.fleet"))
            findViewById(R.id.rl_server).setVisibility(View.GONE);

    }

    /**
     * The stored code ("km" by default, or "mi") is mapped to a localized label; any other stored
     * code leaves the label empty. It runs again from onActivityResult after the chooser returns
     * RESULT_OK.
     */
    private void initUnitJourney() {
        final TextView tvUnit = (TextView) findViewById(R.id.tv_unit_journey);
        String stringShared = settingTools.getStringSharedWithDefault("app_system_unit_journey", "km");
        final Map<String, String> hashMap = new HashMap<String, String>() {
            {
                put("km", getString(R.string.system_setting_unit_journey_km));
                put("mi", getString(R.string.system_setting_unit_journey_mi));
            }
        };
        tvUnit.setText(hashMap.get(stringShared));
        findViewById(R.id.systemsetting_rl_unit_journey).setOnClickListener(this);
    }

    /**
     * Same pattern for the GSM/GPS choice: "use_gsm" defaults to "gsm", and "gps" is the other
     * recognised code.
     */
    private void initUseGSM() {
        final TextView tvUnit = (TextView) findViewById(R.id.tv_is_use_gsm);
        String stringShared = settingTools.getStringSharedWithDefault("use_gsm", "gsm");
        final Map<String, String> hashMap = new HashMap<String, String>() {
            {
                put("gsm", getString(R.string.system_setting_gsm_use_gsm));
                put("gps", getString(R.string.system_setting_gsm_use_gps));
            }
        };
        tvUnit.setText(hashMap.get(stringShared));
        findViewById(R.id.rl_use_gsm).setOnClickListener(this);
    }

    /**
     * The default host comes from manifest metadata: "server_china" when the system language
     * string contains "zh_CN", otherwise "server_usa". A stored "server_host1" overrides it. The
     * label map is keyed by those same two metadata hosts, so any other stored host shows no
     * label. If both metadata values are equal, the second put wins and the US label is shown.
     */
    private void initServer() {
        final TextView tvUnit = (TextView) findViewById(R.id.tv_server);
        String usServer = "";
        if (SystemTools.getSystemLanguage().indexOf("zh_CN") >= 0) {
            usServer = SystemTools.getMetadataString(this, "server_china");
        } else {
            usServer = SystemTools.getMetadataString(this, "server_usa");
        }
        String stringShared = settingTools.getStringSharedWithDefault("server_host1", usServer);
        final Map<String, String> hashMap = new HashMap<String, String>() {
            {
                put(SystemTools.getMetadataString(SystemSettingActivity.this, "server_china"), getString(R.string.system_setting_server_cn));
                put(SystemTools.getMetadataString(SystemSettingActivity.this, "server_usa"), getString(R.string.system_setting_server_en));
            }
        };
        tvUnit.setText(hashMap.get(stringShared));
        // When the stored host contains this substring, the map-type row is hidden. Otherwise the
        // language row is forced visible, which undoes nothing else set earlier.
        if (stringShared.indexOf("meiligao") >= 0) {
            findViewById(R.id.ly_map_type).setVisibility(View.GONE);
        } else {
            findViewById(R.id.systemsetting_rl_language).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.rl_server).setOnClickListener(this);
    }

    /**
     * Same pattern for temperature: the default code is "cd", the alternative is "fd", each with a
     * localized label.
     */
    private void initUnitTemperature() {
        final TextView tvUnit = (TextView) findViewById(R.id.tv_unit_temp);
        String stringShared = settingTools.getStringSharedWithDefault("app_system_unit_temp", "cd");
        final Map<String, String> hashMap = new HashMap<String, String>() {
            {
                put("cd", getString(R.string.system_setting_unit_temperature_cd));
                put("fd", getString(R.string.system_setting_unit_temperature_fd));
            }
        };
        tvUnit.setText(hashMap.get(stringShared));
        findViewById(R.id.systemsetting_rl_unit_temp).setOnClickListener(this);
    }

    /**
     * Tire pressure units use fixed "BAR"/"PSI" texts instead of string resources; the default
     * code is "bar".
     */
    private void initUnitTire() {
        final TextView tvUnit = (TextView) findViewById(R.id.tv_unit_tire);
        String stringShared = settingTools.getStringSharedWithDefault("app_system_unit_tire", "bar");
        final Map<String, String> hashMap = new HashMap<String, String>() {
            {
                put("bar", "BAR");
                put("psi", "PSI");
            }
        };
        tvUnit.setText(hashMap.get(stringShared));
        findViewById(R.id.systemsetting_rl_unit_tire).setOnClickListener(this);
    }

    /**
     * Every child of layout_maptype must be a TextView with a background drawable, because the
     * highlight works by setting that background's alpha: 0 is off and 255 is on. Example: mapType
     * 1 highlights child 0.
     */
    private void initMapType() {
        final LinearLayout maplLayout = (LinearLayout) findViewById(R.id.layout_maptype);
        for (int i = 0; i < maplLayout.getChildCount(); i++) {
            final TextView textView = (TextView) maplLayout.getChildAt(i);
            textView.getBackground().setAlpha(0);
            if (i == (mapType - 1))
                textView.getBackground().setAlpha(255);
            textView.invalidate();

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every highlight before marking the clicked entry. The highlight
                    // changes even when the same type is picked again, but the early returns below
                    // skip saving and broadcasting in that case.
                    for (int j = 0; j < maplLayout.getChildCount(); j++) {
                        maplLayout.getChildAt(j).getBackground().setAlpha(0);
                        maplLayout.getChildAt(j).invalidate();
                    }
                    textView.getBackground().setAlpha(255);
                    textView.invalidate();

                    // The type is chosen from the entry's visible text. A case-insensitive match
                    // on "google" selects Google; any other entry is treated as Baidu.
                    if (textView.getText().toString().toLowerCase().indexOf("google") >= 0) {
                        if (mapType == SystemTools.MAP_TYPE_GOOGLE)
                            return;
                        mapType = SystemTools.MAP_TYPE_GOOGLE;
                        // The container background also follows the choice: plain white for
                        // Google, the underline drawable for Baidu.
                        findViewById(R.id.ly_map_type).setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        if (SystemTools.MAP_TYPE_BAIDU == mapType)
                            return;
                        mapType = SystemTools.MAP_TYPE_BAIDU;
                        findViewById(R.id.ly_map_type).setBackgroundDrawable(getResources().getDrawable(R.drawable.style_underline));
                    }
                    // Saved under SETTING_MAP_TYPE before broadcasting, so receivers of
                    // ACTION_CHANGE_MAP can read the new type.
                    settingTools.setIntShared(SettingTools.SETTING_MAP_TYPE, mapType);
                    SystemTools.sendBroadcast(ACTION_CHANGE_MAP, SystemSettingActivity.this);
                }

            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, and the label keeps its old text. Rerunning an
        // init method also reapplies its visibility rules, so a server change can hide or restore
        // rows.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestCodeUnitJourney) {
                initUnitJourney();
            } else if (requestCode == requestCodeUnitTemp) {
                initUnitTemperature();
            } else if (requestCode == requestCodeUnitTire) {
                initUnitTire();
            } else if (requestCode == requestCodeUseGSM) {
                initUseGSM();
            } else if (requestCode == requestCodeServer) {
                initServer();
            } else if(requestCode == requestCodePush){
                setPushSwitchText();
            }
        }
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

}
