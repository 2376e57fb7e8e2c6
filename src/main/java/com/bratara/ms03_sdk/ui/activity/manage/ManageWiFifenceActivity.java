/*
 * Lists the Wi-Fi zone parameters stored for one tracker and opens ManageWifiZoneActivity for the
 * zone that is tapped. startactivity calls loadRoamingCount, which fills trackerInfoHashMap from
 * the account's tracker list. When the intent names a device, that device's zones load at once.
 * Otherwise a right-hand drawer holding a device selector fragment is built, and its listener
 * calls loadCommand, which loads the first checked device through loadCommandItemsByImei. Each
 * zone becomes a TextView row in llCommand and is kept in wifiInfoHashMap, and the search menu
 * hides rows whose text lacks the typed key.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceCommand;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.EEP2;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.WiFiGeofence;
import com.bratara.meisdk.model.WiFiZoneInfo;
import com.bratara.mm.Util.StringUtil;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class ManageWiFifenceActivity extends MS03BaseFragmentActivity {
    /**
     * Preference tag prefix handed to both selector fragments; the
     * DeviceSelectorFragmentForCommandT variant appends the current user's account to it.
     */
    public static final String SHARED_TAG = "ms03.action.sp_manage_device_selector_wifi";
    /**
     * Stays null until initDeviceSelectorFragment runs, which happens only when no device was
     * passed in the intent.
     */
    protected DeviceSelectorForReportFragment deviceSelector;
    /**
     * Read from the "company_type" manifest metadata in initAllComponent;
     * initDeviceSelectorFragment compares it with "zenda" to pick the fragment class.
     */
    static String appType;
    private SettingTools settingTools;
    private LinearLayout llCommand;
    private DrawerLayout drawerLayout;

    private RestfulWCFServiceCommand resultfulWCFServicewifi = new RestfulWCFServiceCommand();

    private int commandType = 1;
    /**
     * Keyed by each tracker's getSssid value; loadCommandItemsByImei looks a device up here by its
     * imei, so a device missing from this map shows no zones.
     */
    private HashMap<String, TrackerInfo> trackerInfoHashMap = new HashMap<>();
    /**
     * Keyed by the decimal string of a zone's EEP id, the same string the row click handler gets
     * from v.getTag().toString().
     */
    private HashMap<String, WiFiZoneInfo> wifiInfoHashMap = new HashMap<>();

    private String[] imeiArray;

    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();

    /**
     * Defaults to 0, is replaced by a nonzero "deviceType" intent extra, and loadCommand sets it
     * from the selector for the first checked imei.
     */
    private int deviceType = 0;

    private int switchFactoryTimes = 0;
    private Timer timer = new Timer();
    /**
     * Non-null means single-device mode: zones load directly and the selector drawer is never
     * created.
     */
    private String selectSingleImei;
    /**
     * Device whose zones are currently listed; the row click handler passes it to the zone editor
     * as "selectedImeis".
     */
    String imei = "";
    private int roamingIndex = 0;

    @Override
    protected int getTitleResource() {
        return R.string.manage_wifi;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_manager_wifi_fence;
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        settingTools = new SettingTools(this);
        appType = SystemTools.getMetadataString(this, "company_type");
        setRightOKButtomVisibility(View.VISIBLE);
        selectSingleImei = getIntent().getStringExtra("selectedImei");
        int deviceType2 = getIntent().getIntExtra("deviceType", 0);
        // getIntExtra returns 0 when the extra is absent, so 0 leaves the field default in place.
        if (deviceType2 != 0) {
            deviceType = deviceType2;
        }
        llCommand = (LinearLayout) findViewById(R.id.ll_command);
    }

    @Override
    protected void startactivity() {
        // Every load starts from the tracker list, because loadCommandItemsByImei needs
        // trackerInfoHashMap filled first.
        loadRoamingCount();
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.ico_selcet_device;
    }


    /**
     * Runs when the selector finishes loading or its close button is pressed; it uses drawerLayout
     * and deviceSelector, which exist only after the selector path of loadRoamingCount has run.
     */
    private void loadCommand() {
        drawerLayout.closeDrawer(Gravity.RIGHT);
        Condition condition = deviceSelector.getCondition();
        HashMap<String, TrackerInfo> trackerInfoTable = new HashMap<>();
        // This local array hides the imeiArray field; only the first checked imei is ever loaded.
        String[] imeiArray = condition.getImeiArray();
        if (imeiArray.length > 0) {
            deviceType = deviceSelector.getDeviceType(imeiArray[0]);
        }
        showProgress();
        // No device checked: the list is cleared and the progress indicator started just above is
        // hidden again.
        if (imeiArray.length == 0) {
            llCommand.removeAllViews();
            hideProgress();
        } else if (imeiArray.length > 0) {
            imei = imeiArray[0];
            loadCommandItemsByImei(imei);
        }
    }

    /**
     * Rows are rebuilt from scratch on every call, so stale zones of a previously selected device
     * never stay visible.
     */
    private void loadCommandItemsByImei(String imei) {
        showProgress();
        llCommand.removeAllViews();
        wifiInfoHashMap.clear();
        // When the tracker list failed or lacks this imei, no request is sent and the list stays
        // empty without any message.
        TrackerInfo trackerInfo = trackerInfoHashMap.get(imei);
        if (trackerInfo == null) {
            hideProgress();
            return;
        }

        // Asks the server for the stored parameter entries of the device; the reply is handled on
        // the callbacks below.
        restfulWCFServiceTracker.getEEPWiFiParam(trackerInfo.getSssid(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String responseBody) throws JSONException {

                hideProgress();
                ResultInfo<List<EEP2>> result = JsonTools.parseResultInfoList(responseBody, EEP2.class);
                // A reply whose state is false leaves the list empty without a toast; only a
                // failed request shows a message.
                if (result.getState()) {
                    List<EEP2> value = result.getValue();
                    if (value != null) {
                        // Each entry has its own try. A bad entry is skipped and the remaining
                        // ones are still added.
                        for (int i = 0; i < value.size(); i++) {
                            try {
                                WiFiZoneInfo wiFiZoneInfo = value.get(i).toWiFiZoneInfo();
                                WiFiGeofence wiFiGeofence = new WiFiGeofence().bytes2WiFiGeofence(wiFiZoneInfo.getEEPData());
                                // The map entry is written only after the geofence bytes decode,
                                // so a zone whose data throws is neither stored nor shown.
                                wifiInfoHashMap.put(wiFiZoneInfo.getEEPId() + "", wiFiZoneInfo);
                                String zoneName = "";
                                if (wiFiGeofence.Name != null && wiFiGeofence.Name.length > 0) {
                                    // The zone name is decoded only when the geofence carries name
                                    // bytes; otherwise the row shows the number alone.
                                    zoneName = StringUtil.INSTANCE.byteArray2BigUnicodeString(wiFiGeofence.Name);
                                }
                                // The displayed number counts from 1 relative to 0x3400: an EEP id
                                // of 0x3400 shows as 1 and 0x3401 as 2.
                                String itemText = getString(R.string.manage_zone) + " " + (wiFiZoneInfo.getEEPId() - 0x3400 + 1) + "     " + zoneName;
                                // The row's tag carries the raw EEP id, which the click handler
                                // later uses both as the "id" extra and as the wifiInfoHashMap
                                // key.
                                TextView commandItem = getCommandItem(itemText, wiFiZoneInfo.getEEPId());
                                llCommand.addView(commandItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
                // Covers the case where the request itself fails; the list was already cleared
                // before the request, so it stays empty.
                MessageTools.showToastTextLong("Load command failed", ManageWiFifenceActivity.this);
            }
        });

    }

    /**
     * Adds one search button; tapping it swaps the title for an editable field and hides the
     * right-hand button while searching.
     */
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {
            {
                add(new MenuInfo(R.drawable.search_ico_white, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setEdTitle("", new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                // Filtering runs after each edit with the trimmed text, so leading
                                // or trailing spaces never affect the match.
                                filterCommand(editable.toString().trim());
                            }
                        });
                        setRightButtomVisibility(View.GONE);
                    }
                }));

            }
        };
    }


    /**
     * Filter instructions
     */
    private void filterCommand(String key) {
        // Each row is hidden first and shown again only when its text contains the key; an empty
        // key matches every row because indexOf("") returns 0, and matching is case-sensitive.
        for (int i = 0; i < llCommand.getChildCount(); i++) {
            // The cast holds because llCommand is filled only with rows built by getCommandItem.
            TextView textView = (TextView) llCommand.getChildAt(i);
            textView.setVisibility(View.GONE);
            String text = textView.getText().toString();
            if (text.indexOf(key) >= 0) {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initFactoryMode() {
        findViewById(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (switchFactoryTimes < 5) {
                    switchFactoryTimes++;
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            switchFactoryTimes = 0;
                        }
                    };
                    timer.schedule(timerTask, 2000);
                } else {
                    switchFactoryTimes = 0;
                    boolean mode = settingTools.getBooleanSharedWithDefault("factory_mode", false);
                    mode = !mode;// 模式取反
                    settingTools.setBooleanShared("factory_mode", mode);
                    loadCommand();
                    String openTip = getString(R.string.system_tips_open_factory_mode);
                    String closeTip = getString(R.string.system_tips_close_factory_mode);
                    MessageTools.showToastTextShort(mode ? openTip : closeTip, ManageWiFifenceActivity.this);
                }
            }
        });
    }


    /**
     * Decides what the right-hand button means by comparing its current icon with the confirm
     * drawable.
     */
    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);
        setRightButtomVisibility(View.VISIBLE);
        Resources resources = getResources();
        Drawable ok = resources.getDrawable(R.drawable.confirm);
        Drawable tab = getIvRight().getDrawable();
        // While the confirm icon shows, a press leaves title editing through
        // switchTitleType(false) and shows the OK button again; otherwise the press opens or
        // closes the device drawer.
        if (tab.getConstantState().equals(ok.getConstantState())) {
            switchTitleType(false);
            setRightOKButtomVisibility(View.VISIBLE);
        } else {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else drawerLayout.openDrawer(Gravity.RIGHT);
        }
        // In single-device mode the OK button stays hidden whatever branch ran above.
        if (selectSingleImei != null) setRightOKButtomVisibility(View.GONE);
    }

    /**
     * Builds one full-width row for a zone; the same 10dp value, converted to pixels, is used for
     * both padding and margins.
     */
    private TextView getCommandItem(String title, int id) {
        TextView textView = new TextView(this);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setText(title);
        textView.setBackgroundResource(R.drawable.shape_corner);
        LinearLayout.LayoutParams layoutParams = new
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = SystemTools.dip2px(this, 10);
        textView.setPadding(padding, padding, padding, padding);
        layoutParams.setMargins(padding, padding, padding, padding);
        textView.setLayoutParams(layoutParams);
        // The tag is boxed as an Integer, which is why the click handler below can cast it back to
        // int and also turn it into the map key.
        textView.setTag(id);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ManageWiFifenceActivity.this, ManageWifiZoneActivity.class);
                intent.putExtra("selectedImeis", imei);
                intent.putExtra("id", (int) v.getTag());
                // Passes the decoded zone entry itself, looked up by the same string key used when
                // the rows were built.
                intent.putExtra("wifiinfo", wifiInfoHashMap.get(v.getTag().toString()));
                startActivity(intent);
            }
        });
        return textView;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        // Returning null means no default fragment is placed in the container.
        return null;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the Timer's background thread so it does not outlive the activity.
        timer.cancel();
        super.onDestroy();
    }


    /**
     * Loads the tracker list, then either the zones of the preselected device or the device selector
     */
    private void loadRoamingCount() {

        // Whether the request succeeds or fails, the code goes on to single-device loading or to
        // building the selector, so the screen stays usable either way.
        showProgress();
        restfulWCFServiceTracker.getTrackerList(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String responseBody) {
                hideProgress();
                // Cleared only on success; on failure the map keeps whatever it already held.
                trackerInfoHashMap.clear();
                ResultInfo<String> resultTrackerList = ResultInfo.format(responseBody);
                if (resultTrackerList.getState()) {
                    List<TrackerInfo> trackerList = TrackerInfo.getIntanceSimpleList(resultTrackerList.getValue());
                    if (trackerList.size() > 0) {
                        for (TrackerInfo trackerInfo : trackerList) {
                            // When the list repeats an Sssid, the first tracker seen for it is
                            // kept.
                            if (!trackerInfoHashMap.containsKey(trackerInfo.getSssid()))
                                trackerInfoHashMap.put(trackerInfo.getSssid(), trackerInfo);
                        }
                    }
                }
                // With a preselected device the drawer is skipped and that device's zones load
                // directly.
                if (selectSingleImei != null) {
                    setRightOKButtomVisibility(View.GONE);
                    imei = selectSingleImei;
                    loadCommandItemsByImei(selectSingleImei);
                    roamingIndex = 0;
                } else {
                    //Load the target number tree control
                    drawerLayout = (DrawerLayout) findViewById(R.id.dl_account_manager);
                    // The drawer is locked open and then told to close, and the selector fragment
                    // is attached in between.
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    initDeviceSelectorFragment();
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }

            @Override
            public void callBackFailed() {
                hideProgress();
                MessageTools.showToastTextLong("Load Tracker failed", ManageWiFifenceActivity.this);
                // Same branching as the success path, so a preselected device is still tried; its
                // lookup fails unless the map already held it.
                if (selectSingleImei != null) {
                    setRightOKButtomVisibility(View.GONE);
                    imei = selectSingleImei;
                    loadCommandItemsByImei(selectSingleImei);
                    roamingIndex = 0;
                } else {
                    //Load the target number tree control
                    drawerLayout = (DrawerLayout) findViewById(R.id.dl_account_manager);
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN);
                    initDeviceSelectorFragment();
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
            }
        });
    }


    /***
     * Set the right-hand tree control
     */
    private void initDeviceSelectorFragment() {
        // Only "zenda" builds the variant whose preference tag includes the user's account.
        if (appType.equals("zenda")) {
            deviceSelector = new DeviceSelectorFragmentForCommandT();
        } else {
            deviceSelector = new DeviceSelectorFragmentForCommand();
        }

        deviceSelector.setLoadRamain();
        // Both a finished device-list load and the close button reload the zone list for the
        // current selection.
        deviceSelector.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onFinishedLoadDeviceList() {
                loadCommand();
            }

            @Override
            public void onClickCloseButton() {
                loadCommand();
            }

            @Override
            public void onClickTrackerItem(TrackerInfo deviceInfo) {

            }

            @Override
            public void onItemChangeCheckState(String[] checkedImeis, String changedImei, boolean checkState) {
                // When a check leaves more than one device checked, setCheck is called with false
                // for the changed imei; loadCommand would only use the first imei in any case.
                if (checkState && checkedImeis.length > 1) {
                    deviceSelector.setCheck(checkedImeis, changedImei, false);
                }
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment goes into the drawer's container; replace discards any selector attached
        // before.
        transaction.replace(R.id.fl_right_device_selector, deviceSelector);
        transaction.commit();
    }

    /**
     * Device selector fragment
     */
    public static class DeviceSelectorFragmentForCommandT extends DeviceSelectorForReportFragment {
        /**
         * The tag includes the current user's account, so each account keeps its own stored
         * selection under this variant.
         */
        public DeviceSelectorFragmentForCommandT() {
            super(SHARED_TAG + MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec(), true);

        }

        @Override
        protected boolean showConfirmButton() {
            return true;
        }
    }

    /**
     * Device selector fragment
     */
    public static class DeviceSelectorFragmentForCommand extends DeviceSelectorForReportFragment {
        /**
         * Uses the bare SHARED_TAG, so the stored selection is shared across accounts for this
         * variant.
         */
        public DeviceSelectorFragmentForCommand() {
            super(SHARED_TAG, 158);

        }

        @Override
        protected boolean showConfirmButton() {
            return true;
        }
    }
}
