/*
 * Runs the main monitoring map screen: it picks a Baidu or Google map fragment, attaches a
 * device-selector drawer on the right, and draws the chosen trackers, saved POIs and geofences
 * through the map's controllers. A refresh loop is driven by broadcasts. Once the device list has
 * loaded, doLoadLastInfo fetches compressed latest positions, handlerLoadLast applies them and
 * broadcasts ACTION_LOADED, and the receiver counts down REFRESH_LAST_INTERVAL one-second ticks
 * before loading again and polling the alarm count. Tracker, location and user state is shared
 * through MS03Application, so the drawer, the map and this class all see the same maps.
 * onCreateView builds the map and the widgets, onStart restarts the polling services,
 * onDestroyView unregisters the receiver, and onDestroy stops the timers and the executor.
 */
package com.bratara.ms03_sdk.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.SDKInitializer;
import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.RestfulWCFServiceSearch;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.BadgeUtil;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.GZIPTool;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Interface.IMapPOIController;
import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.map.UI.fragment.GoogleMapFragment;
import com.bratara.meisdk.model.CompareLastLocationInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.LoginTimeInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.TrackerTypeInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.model.UserMessageInfo;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.map_window.WindowAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.service.AlarmInfoService;
import com.bratara.ms03_sdk.service.MessageService;
import com.bratara.ms03_sdk.service.ServiceUtils;
import com.bratara.ms03_sdk.tools.SystemTempleTools;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.activity.MainActivity;
import com.bratara.ms03_sdk.ui.activity.ShowAllItemsActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAccountActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageCommandActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageDefineActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageDriverActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageFuelSensorActvity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageGeofenceActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageGeofenceBindActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageOTAActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageRFIDActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageTemperatureActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageUserAlarmSettingActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageVehicleActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportBoardActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportDriverIOActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportEventActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportEventStatisticActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportHistoryActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportHistoryTripActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportIOActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportJourneyActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportOdoActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportParkingActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportPictureActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportRecordActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportSensorAverageActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportSensorPlusActivitiy;
import com.bratara.ms03_sdk.ui.activity.report.ReportSpeedLineActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportSpeedPieActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportUserStatisticsActivity;
import com.bratara.ms03_sdk.ui.activity.search.SearchPoiActivity;
import com.bratara.ms03_sdk.ui.activity.search.SearchPositionActivity;
import com.bratara.ms03_sdk.ui.activity.search.SearchRouteActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.HorizontalGrid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMapFragment extends Fragment implements View.OnClickListener, IMapBaseController.MyLocationLitener {

    /**
     * Preference key for the ids of the devices selected for the map; loadLastChooseDevice reads
     * it together with an account-suffixed name and writes the trimmed set back under the same
     * pair, so each account keeps its own selection.
     */
    public static final String SELECTED_DEVICES = "shared_selected_devices";
    /**
     * When received, this broadcast only makes the receiver call
     * deviceListListener.onRefreshLocation.
     */
    public static final String ACTION = "com.bratara.ms03.action.load_last";
    /**
     * Sent after every latest-info round, whether it succeeded or failed; receiving it starts the
     * countdown to the next round, so a round that never sends it stops the loop.
     */
    public static final String ACTION_LOADED = "com.bratara.ms03.action.load_last_loaded";
    /**
     * Sent by doLoadDeviceState once the online flags in the shared location map have been
     * rewritten; the receiver then rebuilds the shortcut panel and refreshes the drawer list.
     */
    public static final String ACTION_DEVICESTATE = "com.bratara.ms03.action.load_last_state";//获取设备状态
    /**
     * Sent at the start of each doLoadLastInfo; the receiver registers it but takes no action on
     * it.
     */
    public static final String ACTION_READY = "com.bratara.doLoadDeviceStatems03.action.load_last_ready";

    /**
     * Used for the tracker type list and for the compressed latest-info request; online-state
     * queries go through the separate instance below.
     */
    private RestfulWCFServiceTracker trackerService = new RestfulWCFServiceTracker();
    private RestfulWCFServiceTracker trackerServiceForDeviceState = new RestfulWCFServiceTracker();
    private Intent streetIntent;
    private LocationManager locationManager;
    private HorizontalGrid hgShortcut;
    /**
     * Request code passed to ShowAllItemsActivity; onActivityResult acts only when this code comes
     * back with result code 3001.
     */
    private int REQUEST_FOR_SHORTCURT = 100;
    private DrawerLayout drawerLayoutDeviceList;
    public BaseDeviceSelectorFragment deviceListFragment;
    private OnDeviceListListener deviceListListener;
    /**
     * Number of one-second countdown ticks between the end of one latest-info round and the start
     * of the next; with 15, the next request starts about 15 s after ACTION_LOADED arrives.
     */
    private final int REFRESH_LAST_INTERVAL = 15;
    /**
     * Set only by the device-list-loaded broadcast; until then switchLoadLastServices does not
     * request positions, because doLoadLastInfo relies on the current user's tracker list.
     */
    private boolean hasLoadedDeviceList = false;
    private IMapMonitorController mapMonitorController;
    private IMapPOIController mapPOIController;
    private BaseMapFragment baseMapFragment;
    private boolean isShowShortcutPanel = false;
    /**
     * Ids of the shortcuts currently in the grid, sent to ShowAllItemsActivity as
     * "selectedShortcut" so the picker can mark them.
     */
    private HashSet<String> shortcutList = new HashSet<>();
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so the ACTION_LOADED branch of the
     * receiver creates a new Timer for every countdown.
     */
    private Timer cutDownTimer = new Timer();
    /**
     * Cleared in onDestroy and set in onResume; network callbacks return early when it is false,
     * so late responses do not touch the map.
     */
    private boolean isAvi = true;
    private LinearLayout llMapTypeLayout;
    private ImageView ivChooseMap;
    private boolean isShowChooseMapTypeDialog = false;
    /**
     * True while a countdown timer is running; it stops a second ACTION_LOADED from starting a
     * parallel timer, and cancelCutDown and the tick that reaches zero reset it.
     */
    private boolean isLoadedLast = false;
    private SettingTools settingTools;
    private boolean enableStreetView = false;
    private boolean enableOneMap = false;
    private boolean enableOSM = false;
    private View currentView;
    /**
     * Set in onDestroyView; the load path and the handler check it before touching the drawer or
     * broadcasting through the activity.
     */
    private boolean isDestoryed = false;
    private WifiManager mWifiManager;
    private RestfulWCFServiceSearch restfulWCFServiceSearch = new RestfulWCFServiceSearch();
    /**
     * Upper bound on how many saved device ids loadLastChooseDevice draws and stores back.
     */
    private final int MAX_COUNT = 3000;
    /**
     * Central dispatcher from menu ids to screens; both the shortcut grid built in addShortcut and
     * other system plate buttons call this listener with an id.
     */
    private SystemTempleTools systemTempleTools = new SystemTempleTools(new SystemTempleTools.SystemPlateButtonListener() {

        @Override
        public void setOnClick(int what, View v) {
            // Ids with no case fall through and nothing opens; 65635 and 65638 share the RFID
            // screen. These are the same integers that addShortcut parses out of the saved
            // shortcut strings.
            switch (what) {
                case 65632:
                    startActivity(ManageAccountActivity.class);
                    break;
                case 65616:
                    startActivity(SearchPositionActivity.class);
                    break;
                case 65617:
                    startActivity(SearchRouteActivity.class);
                    break;
                case 65618:
                    startActivity(SearchPoiActivity.class);
                    break;
                case 65792:
                    startActivity(ReportEventActivity.class);
                    break;
                case 65793:
                    startActivity(ReportEventStatisticActivity.class);
                    break;
                case 65794:
                    startActivity(ReportHistoryActivity.class);
                    break;
                case 65795:
                    startActivity(ReportSpeedLineActivity.class);
                    break;
                case 65796:
                    startActivity(ReportSpeedPieActivity.class);
                    break;
                case 65797:
                    startActivity(ReportParkingActivity.class);
                    break;
                case 65798:
                    startActivity(ReportJourneyActivity.class);
                    break;
                case 65799:
                    startActivity(ReportOdoActivity.class);
                    break;
                case 65800:
                    startActivity(ReportSensorPlusActivitiy.class);
                    break;
                case 65801:
                    startActivity(ReportSensorAverageActivity.class);
                    break;
                case 65802:
                    startActivity(ReportIOActivity.class);
                    break;
                case 65804:
                    startActivity(ReportPictureActivity.class);
                    break;
                case 65805:
                    startActivity(ReportBoardActivity.class);
                    break;
                case 65806:
                    startActivity(ReportDriverIOActivity.class);
                    break;
                case 65808:
                    startActivity(ReportRecordActivity.class);
                    break;
                case 65812:
                    startActivity(ReportHistoryTripActivity.class);
                    break;
                case 65809:
                    startActivity(ReportUserStatisticsActivity.class);
                    break;
                case 65634:
                    startActivity(ManageCommandActivity.class);
                    break;
                case 65636:
                    startActivity(ManageGeofenceActivity.class);
                    break;
                case 65637:
                    startActivity(ManageGeofenceBindActivity.class);
                    break;
                case 65635:
                case 65638:
                    startActivity(ManageRFIDActivity.class);
                    break;
                case 65641:
                    startActivity(ManageDriverActivity.class);
                    break;
                case 65644:
                    startActivity(ManageOTAActivity.class);
                    break;
                case 65640:
                    startActivity(ManageFuelSensorActvity.class);
                    break;
                case 65642:
                    startActivity(ManageVehicleActivity.class);
                    break;
                case 65639:
                    startActivity(ManageTemperatureActivity.class);
                    break;
                case 65645:
                    startActivity(ManageUserAlarmSettingActivity.class);
                    break;
                case 65643:
                    startActivity(ManageDefineActivity.class);
                    break;
            }
        }
    });

    public boolean isShowShortcutPanel() {
        return isShowShortcutPanel;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the runtime for a collection; the call may return without freeing anything.
        System.gc();
    }

    public void setDeviceListListener(OnDeviceListListener deviceListListener) {
        this.deviceListListener = deviceListListener;
    }

    /**
     * Starts the given activity class from the host activity, so the fragment must be attached
     * when a shortcut or plate button fires.
     */
    protected void startActivity(Class c) {
        Intent intent = new Intent(getActivity(), c);
        getActivity().startActivity(intent);
    }

    public DrawerLayout getDeviceListDrawer() {
        return drawerLayoutDeviceList;
    }

    /**
     * Callbacks to the host; onRefreshLocation is invoked after each applied latest-info load,
     * after POIs are drawn, and on the ACTION and show_poi broadcasts.
     */
    public interface OnDeviceListListener {
        void onRefreshLocation();

        void onSucceedLoadDevice();
    }

    /**
     * Toggles the map-type panel with a slide animation and flips isShowChooseMapTypeDialog; the
     * flag rather than the view's visibility decides which way it goes.
     */
    private void showChooseMapTypeLayout() {
        if (isShowChooseMapTypeDialog) {
            Animation animation = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.slide_out_right);
            llMapTypeLayout.startAnimation(animation);
            llMapTypeLayout.setVisibility(View.GONE);
            isShowChooseMapTypeDialog = false;
        } else {
            Animation animation = AnimationUtils.loadAnimation(getActivity().getBaseContext(), R.anim.slide_in_right);
            llMapTypeLayout.startAnimation(animation);
            llMapTypeLayout.setVisibility(View.VISIBLE);
            isShowChooseMapTypeDialog = true;
        }
    }

    /**
     * OneMap wins over OSM. With both saved as true, switchOneMap(true) calls switchOSM(false,
     * false), which stores show_osm as false, so afterwards only OneMap stays on; with OneMap off,
     * its false branch shows tile 5 before the OSM state is applied.
     */
    private void initTile() {
        switchOneMap(enableOneMap, false);
        if (!enableOneMap) switchOSM(enableOSM, false);
    }

    /**
     * Builds or rebuilds the map fragment; it runs from onCreateView and again on the CHANGEMAP
     * broadcast, which removes the previous fragment in the same transaction.
     */
    private void intMapFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        int type = SystemTools.getMapType(getActivity().getBaseContext());
        // The user's server-side map type is used only when it is positive and no local choice has
        // been stored yet (the stored value still equals the -1 default).
        if (MS03Application.getInstance().getCurrentUserInfo().getMapType() > 0 &&
                settingTools.getIntSharedWithDefault(SettingTools.SETTING_MAP_TYPE, -1) == -1) {
            type = MS03Application.getInstance().getCurrentUserInfo().getMapType();
        }
        // The must_google_map metadata flag forces Google on SDK 30 and above, overriding both the
        // system and the user choice.
        if (SystemTools.getMetadataBool(getActivity(), "must_google_map") && Build.VERSION.SDK_INT >= 30)
            type = SystemTools.MAP_TYPE_GOOGLE;
        Log.e("myversion", "version=" + Build.VERSION.SDK_INT);
        // The type is saved before the host check, so the Baidu branch below may overwrite it with
        // MAP_TYPE_BAIDU.
        settingTools.setIntShared(SettingTools.SETTING_MAP_TYPE, type);
        if (baseMapFragment != null) ft.remove(baseMapFragment);
        // The default server host comes from the metadata entry for China when the system language
        // contains zh_CN, otherwise from the USA entry; a stored server_host1 value takes
        // precedence over both.
        String countyCode = SystemTools.getSystemLanguage().indexOf("zh_CN") >= 0 ? SystemTools.getMetadataString(getActivity(), "server_china") : SystemTools.getMetadataString(getActivity(), "server_usa");
        String host = settingTools.getStringSharedWithDefault("server_host1", countyCode);
        // A host containing "meiligao" forces Baidu whatever type was chosen; SDKInitializer must
        // run with the application context before BaiduMapFragment is created.
        if (type == SystemTools.MAP_TYPE_BAIDU || host.indexOf("meiligao") >= 0) {
            settingTools.setIntShared(SettingTools.SETTING_MAP_TYPE, SystemTools.MAP_TYPE_BAIDU);
            SDKInitializer.initialize(getActivity().getApplicationContext());
            baseMapFragment = new BaiduMapFragment();
        } else if (type == SystemTools.MAP_TYPE_GOOGLE) baseMapFragment = new GoogleMapFragment();

        // commitAllowingStateLoss schedules the transaction without throwing if the activity state
        // is already saved, so the fragment is attached later on the main thread rather than right
        // here.
        ft.add(R.id.fl_map, baseMapFragment);
        ft.commitAllowingStateLoss();

        // Everything that needs a live map waits for onAfterLoadedMap, because the controllers
        // come from the map fragment only after it has loaded.
        baseMapFragment.setMapListener(new BaseMapFragment.MapListener() {

            @Override
            public void onAfterLoadedMap() {
                // The drawer is attached first, so that the device-list broadcasts and item
                // callbacks that follow have a deviceListFragment to work with.
                attchDeviceList();
                enableOSM = settingTools.getBooleanShared("show_osm");
                enableOneMap = settingTools.getBooleanShared("show_onemap");
                initTile();
                mapMonitorController = baseMapFragment.getMapMonitorController();

                if (SystemTools.getMetadataBool(getActivity(), "function_main_geofence")) {
                    loadAllGeofence();//加载围栏
                }
                // These listeners replace the ones set to this in initAllCompenents and call the
                // controller directly, which is non-null by now.
                currentView.findViewById(R.id.iv_switch_previous).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mapMonitorController.panToPreviousDevice();
                    }
                });
                currentView.findViewById(R.id.iv_switch_next).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mapMonitorController.panToNextDevice();
                    }
                });
                mapPOIController = baseMapFragment.getMapPOIController();
                boolean isShowLabel = settingTools.getBooleanSharedWithDefault("show_label", true);
                mapMonitorController.swithLabel(isShowLabel);
                mapMonitorController.setCustomWindow(new WindowAdapter(getContext()));
                // For server code 127 the camera starts at GoogleMapFragment.SJPPOINTINFO with
                // zoom 11.5.
                if (settingTools.getStringSharedWithDefault("server_code", "").equals("127")) {
                    mapMonitorController.panTo(GoogleMapFragment.SJPPOINTINFO);
                    mapMonitorController.mapZoomTo(11.5f);
                }
                // Asks the controller to center on the phone's GSM location; the result comes back
                // through doAferGetGSMLocation because this fragment is passed as the listener.
                mapMonitorController.doCenterGSMLocation(MainMapFragment.this, 30, true);
                // initPoi dereferences mapPOIController at once, so it must run after the POI
                // controller is fetched above.
                initPoi();
                // finishDrawAllMarker hides the progress indicator, which may still be showing
                // from loadTrackerTypeList or from the first marker drawing.
                mapMonitorController.setChangeMapStatus(new IMapMonitorController.MapStatusListener() {
                    @Override
                    public void startChangeMapStatus() {
                    }

                    @Override
                    public void afterChangeMapStatus() {
                    }

                    @Override
                    public void finishDrawAllMarker() {
                        ((MS03BaseFragmentActivity) getActivity()).hideProgress();
                    }
                });
            }
        });
        baseMapFragment.setLocationLitener(this);
    }

    /**
     * Replaces whatever fragment holds fl_right_menu with a fresh DeviceSelectorFragment, so each
     * map reload also rebuilds the drawer.
     */
    private void attchDeviceList() {
        deviceListFragment = new DeviceSelectorFragment(true);
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_right_menu, deviceListFragment);
        fragmentTransaction.commitAllowingStateLoss();
        deviceListFragment.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onFinishedLoadDeviceList() {
            }

            @Override
            public void onClickCloseButton() {
                drawerLayoutDeviceList.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onItemChangeCheckState(String[] sssid, String targetSssid, boolean checkState) {
                // Check-state changes that arrive before the map is ready are dropped; the saved
                // selection is drawn later by loadLastChooseDevice.
                if (mapMonitorController == null) return;
                try {
                    // For list type 200032 only the toggled device is drawn or removed; for list
                    // type 200031 the whole current id array is redrawn; any other type does
                    // nothing.
                    if (deviceListFragment.getListType() == 200032) {
                        drawIconOnMap(checkState, false, new String[]{targetSssid});
                    } else if (deviceListFragment.getListType() == 200031) {
                        drawIconOnMap(checkState, true, sssid);
                    }
                } catch (Exception e) {
                    Log.i("Draw icon error", e.getMessage());
                }
            }

            @Override
            public void onClickTrackerItem(TrackerInfo trackerInfo) {
                // When the tracker has last-location info, both blocks run: the first pans and
                // zooms to level 18 if a position exists, then the second pans to the device by
                // its id.
                if (trackerInfo != null && trackerInfo.getTrackerLastLocationInfo() != null) {
                    drawerLayoutDeviceList.closeDrawer(Gravity.RIGHT);
                    if (mapMonitorController != null && trackerInfo.getTrackerLastLocationInfo().getLastLocation() != null) {
                        mapMonitorController.panToAndZoom(trackerInfo.getTrackerLastLocationInfo().getLastLocation().getLatLngInfo(), 18);
                    }
                }
                if (trackerInfo != null && trackerInfo.getTrackerLastLocationInfo() != null) {
                    drawerLayoutDeviceList.closeDrawer(Gravity.RIGHT);
                    if (mapMonitorController != null) {
                        mapMonitorController.panToDevice(trackerInfo.getSssid());
                    }
                }
            }
        });
    }

    /**
     * Draws or removes devices using the shared location map and the current user's tracker map.
     * It returns at once when the map controller is not ready yet.
     */
    private void drawIconOnMap(boolean checked, boolean isCheckAll, String[] sssids) throws Exception {
        if (mapMonitorController == null) return;
        Map<String, TrackerLastLocationInfo> locationInfoMap = MS03Application.getInstance().getLocationInfoMap();
        TrackerLastLocationInfo locationInfo;
        Map<String, TrackerInfo> trackerInfoMap = MS03Application.getInstance().getCurrentUserInfo().getTrackerMap();
        if (!isCheckAll) {
            // Single mode looks only at sssids[0], and does nothing if that id has no cached
            // location entry.
            locationInfo = locationInfoMap.get(sssids[0]);
            if (locationInfo != null) {
                if (checked) {
                    if (trackerInfoMap.containsKey(sssids[0])) {
                        mapMonitorController.showOneDeviceOnMap(trackerInfoMap.get(sssids[0]), true);
                    }
                } else {
                    // Removal uses the sssid stored in the cached location record rather than the
                    // id passed in.
                    mapMonitorController.removeDeviceByImei(locationInfo.getSssid());
                }
            }
            ((MS03BaseFragmentActivity) getActivity()).hideProgress();
        } else {
            // Multi mode shows exactly the given devices. Ids missing from the tracker map are
            // skipped, so an empty selection leaves the map empty.
            final List<TrackerLastLocationInfo> locationInfoList = new ArrayList<>();
            final List<TrackerInfo> trackerInfoList = new ArrayList<>();
            for (String item : sssids) {
                if (locationInfoMap.containsKey(item)) {
                    locationInfoList.add(locationInfoMap.get(item));
                }
                if (trackerInfoMap.containsKey(item)) {
                    trackerInfoList.add(trackerInfoMap.get(item));
                }
            }

            // Both branches draw on a new background thread; on Baidu the info window is also
            // hidden from the calling thread right away.
            if (SystemTools.getMapType(getActivity()) == SystemTools.MAP_TYPE_BAIDU) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mapMonitorController.showMultiDevicesOnMap(trackerInfoList, true);
                    }
                }).start();
                mapMonitorController.hideInfoWindow();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mapMonitorController.showMultiDevicesOnMap(trackerInfoList, true);
                    }
                }).start();
            }
        }
    }

    /**
     * Registers the receiver first so that broadcasts sent by the loads started here are not
     * missed; loadTrackerTypeList then shows the progress indicator.
     */
    private void initAllCompenents() {
        registerReceiver();
        loadTrackerTypeList();
        hgShortcut = currentView.findViewById(R.id.hg_shortcut);
        isShowShortcutPanel = settingTools.getBooleanShared("use_shortcut");
        drawerLayoutDeviceList = currentView.findViewById(R.id.dl_devicelist);
        // Locked closed, the drawer cannot be opened by swiping; switchDeviceList and the item
        // callbacks open and close it in code.
        drawerLayoutDeviceList.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        showShortcutPanel(isShowShortcutPanel);
        llMapTypeLayout = (LinearLayout) currentView.findViewById(R.id.ll_maptype_dialog);
        ivChooseMap = (ImageView) currentView.findViewById(R.id.iv_maptype);
        ivChooseMap.setOnClickListener(this);
        currentView.findViewById(R.id.iv_home_traffic).setOnClickListener(this);
        currentView.findViewById(R.id.iv_home_pano).setOnClickListener(this);
        // This local SettingTools shadows the field for the rest of the method; it reads and
        // writes the same shared settings.
        SettingTools settingTools = new SettingTools(getActivity());
        String countryCode = settingTools.getStringSharedWithDefault("server_code", "");
        int type = SystemTools.getMapType(getActivity().getBaseContext());
        settingTools.setIntShared(SettingTools.SETTING_MAP_TYPE, type);
        // The OSM button is shown only on Google maps, and the OneMap button additionally requires
        // server code 127; otherwise both keep their layout visibility.
        if (type == SystemTools.MAP_TYPE_GOOGLE) {//google
            if (countryCode.equals("127")) {
                currentView.findViewById(R.id.iv_one_map).setVisibility(View.VISIBLE);
                currentView.findViewById(R.id.iv_one_map).setOnClickListener(this);
            }
            currentView.findViewById(R.id.iv_osm).setVisibility(View.VISIBLE);
            currentView.findViewById(R.id.iv_osm).setOnClickListener(this);
        }

        currentView.findViewById(R.id.iv_docenter).setOnClickListener(this);
        currentView.findViewById(R.id.ll_type_satellite).setOnClickListener(this);
        currentView.findViewById(R.id.ll_type_normal).setOnClickListener(this);
        currentView.findViewById(R.id.tv_zoomout).setOnClickListener(this);
        currentView.findViewById(R.id.tv_zoomin).setOnClickListener(this);
        currentView.findViewById(R.id.iv_my_pano).setOnClickListener(this);
        currentView.findViewById(R.id.iv_switch_previous).setOnClickListener(this);
        currentView.findViewById(R.id.iv_switch_next).setOnClickListener(this);
        // The login-time window check runs only when the function_login_time metadata flag is set.
        if (SystemTools.getMetadataBool(getActivity(), "function_login_time")) {
            getLogintime();
        }
    }

    /**
     * Requests fine, low-power fixes without altitude, bearing or speed, and picks the best
     * provider that is currently enabled.
     */
    private void readyGetMyLocation() {
        locationManager = (LocationManager) getActivity().getSystemService(getActivity().LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setSpeedRequired(false);

        String currentProvider = locationManager.getBestProvider(criteria, true);
        Log.i("Location", "currentProvider: " + currentProvider);
        try {
            locationManager.getLastKnownLocation(currentProvider);
            // Updates come every 1000 ms or every 1 m of movement; a missing location permission
            // raises SecurityException, which is swallowed, so no updates are registered.
            locationManager.requestLocationUpdates(currentProvider, 1000, 1, networkListener);
        } catch (SecurityException e) {
        }
    }

    /**
     * Receives the updates requested above and only logs them; nothing on the map uses these
     * fixes.
     */
    private LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("Location", "onLocationChanged");
            Log.d("Location", "onLocationChanged Latitude" + location.getLatitude());
            Log.d("Location", "onLocationChanged location" + location.getLongitude());
        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.d("Location", "onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            Log.d("Location", "onProviderDisabled");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Log.d("Location", "onStatusChanged");

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 3001 from the shortcut picker means the saved shortcut set may have changed,
        // so it is read again and the grid items are added.
        if (requestCode == REQUEST_FOR_SHORTCURT && resultCode == 3001) {
            HashSet<String> shortList = (HashSet<String>) settingTools.getSetShared("shortcut_" + MS03Application.getSecurityAccount(), "use_shortcut");
            addShortcut(shortList);
        }
    }

    /**
     * Builds one grid item per saved shortcut id and appends an add button at the end.
     */
    private void addShortcut(HashSet<String> shortList) {
        ArrayList<MenuInfo> menuInfoList = new ArrayList<>();
        for (final String item : shortList) {
            if (!shortcutList.contains(Integer.valueOf(item))) {
                shortcutList.add(item);
            }
            // Each entry must be a decimal integer string; a non-numeric entry makes
            // Integer.valueOf throw NumberFormatException and stops the build.
            final int offset = Integer.valueOf(item);
            MenuInfo menuInfo = SystemTempleTools.getMenuInfoById(offset, getActivity());
            // Clicks are routed through the same switch as systemTempleTools, so a shortcut with
            // id 65794 opens the same screen as that plate button.
            menuInfo.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    systemTempleTools.getSystemPlateButtonListener().setOnClick(offset, v);
                }
            });
            menuInfoList.add(menuInfo);
        }
        //添加增加按钮
        menuInfoList.add(new MenuInfo(R.drawable.add_shortcut, getString(R.string.manage_control_add), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ShowAllItemsActivity.class);
                intent.putExtra("selectedShortcut", shortcutList);
                startActivityForResult(intent, REQUEST_FOR_SHORTCURT);
            }
        }));
        hgShortcut.addGridItem(menuInfoList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // settingTools must exist before intMapFragment and initAllCompenents, since both read
        // preferences immediately.
        currentView = inflater.inflate(R.layout.fragment_main_map, container, false);
        settingTools = new SettingTools(getActivity());
        intMapFragment();
        initAllCompenents();
        return currentView;
    }

    /**
     * Clears automatic login, the stored password and the received user id before returning to
     * login, so the next start does not sign in again on its own.
     */
    private void logout() {
        settingTools.setBooleanShared("auto_login", false);
        settingTools.setStringShared("login_password", "");
        settingTools.setStringShared("received_userid", "");
        MS03Application.getInstance().backToLogin(getActivity());
    }

    /**
     * One scheduler thread runs the working-time check; onDestroy shuts it down.
     */
    private ScheduledExecutorService service = Executors.newScheduledThreadPool(1);

    /**
     * Scheduling on an executor that has been shut down throws RejectedExecutionException, so a
     * login-time response that arrives after onDestroy is ignored here. The check runs 1 ms after
     * scheduling and then every 60 000 ms.
     */
    private void computeWorkingTime() {
        if (service.isShutdown()) return;
        service.scheduleAtFixedRate(workingTimeCheckTask, 1, 60 * 1000, TimeUnit.MILLISECONDS);
    }

    boolean isTipsShow = false;
    /**
     * Fetches the account's allowed login windows; a successful, non-empty list replaces
     * workingTimeList and schedules the periodic check.
     */
    private void getLogintime() {
        RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
        serviceUser.getUserLoginTimes(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                if (resultInfo.getState()) {
                    String timesStr = resultInfo.getValue();
                    workingTimeList = LoginTimeInfo.getInstanceList(timesStr);
                    if (workingTimeList.size() > 0) {
                        computeWorkingTime();
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    private List<LoginTimeInfo> workingTimeList = new ArrayList<>();

    /**
     * Compares the current time against every allowed window, and ends the session when it falls
     * outside all of them.
     */
    private TimerTask workingTimeCheckTask = new TimerTask() {
        @Override
        public void run() {
            Date now = DateTools.getNow();
            // Times are encoded as hours plus minutes/100, so 14:35 becomes 14.35. Minutes stay
            // below 60, so the ordering is kept: 9:00 to 17:30 becomes 9.0 to 17.3, and 14.35
            // falls inside.
            float currentTime = (float) now.getHours() + Float.valueOf(now.getMinutes()) / 100;
            boolean canWorking = false;
            if (workingTimeList.size() > 0) {
                for (LoginTimeInfo info : workingTimeList) {
                    float startTime = info.getTimesStartHour() + Float.valueOf(info.getTimesStartMinute()) / 100;
                    float endTime = info.getTimesEndHour() + Float.valueOf(info.getTimesEndMinute()) / 100;
                    // Both bounds are inclusive, and a window whose end value is below its start
                    // value matches no time of day.
                    if (currentTime >= startTime && currentTime <= endTime) {
                        canWorking = true;
                        break;
                    }
                }
                // Outside every window, the task cancels itself and, on the UI thread, shows the
                // warning dialog whose buttons both log the user out.
                if (!canWorking) {
                    workingTimeCheckTask.cancel();
                    getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!isTipsShow) {
                                                            SystemTools.showAlertDialog(getActivity(), getString(R.string.tips_user_cannot_login), new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    logout();
                                                                }
                                                            }, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    logout();
                                                                }
                                                            });
                                                        }
                                                        // The flag is set after the first dialog, so later
                                                        // checks that arrive before logout do not stack more
                                                        // dialogs.
                                                        isTipsShow = true;
                                                    }
                                                }
                    );
                }
            }
        }
    };

    /**
     * User levels 101 and 102 make loadLastChooseDevice ignore the saved selection.
     */
    private boolean isHAJJ() {
        UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
        return (userInfo.getUserLevel() == 101 || userInfo.getUserLevel() == 102);
    }

    /**
     * Clears the map, then draws the saved selection. It runs after the device list loads and
     * after updateList.
     */
    public void loadLastChooseDevice() throws Exception {
        if (mapMonitorController != null) {
            mapMonitorController.removeAllDevices();
        }
        final String userName = MS03Application.getSecurityAccount();
        HashSet<String> set11 = (HashSet<String>) settingTools.getSetShared(SELECTED_DEVICES, "com.bratara.ms03.action.sp_map_device_selector" + userName);
        String[] set1 = set11.toArray(new String[set11.size()]);
        HashSet<String> set2 = new HashSet<>();
        // HashSet order is unspecified, so which ids survive the cap is arbitrary; with 3500 saved
        // ids, 3000 are kept and the trimmed set replaces the stored one.
        if (set1.length > MAX_COUNT) {
            for (int i = 0; i < MAX_COUNT; i++) {
                set2.add(set1[i]);
            }
        } else {
            set2.addAll(set11);
        }
        // For the two special user levels, every tracker of the current user is selected, whatever
        // was saved.
        if (isHAJJ()) {
            set2.clear();
            for (TrackerInfo tk : MS03Application.getInstance().getCurrentUserInfo().getAllTrackers()) {
                set2.add(tk.getSssid());
            }
        }
        // The resulting set is stored back, so the drawer and later loads start from the capped or
        // level-overridden selection.
        settingTools.setSetShared(SELECTED_DEVICES, set2, "com.bratara.ms03.action.sp_map_device_selector" + MS03Application.getSecurityAccount());
        String[] selectedDevices = set2.toArray(new String[set2.size()]);
        try {
            drawIconOnMap(true, true, selectedDevices);
        } catch (Exception e) {
            Log.i("Draw icon error", e.getMessage());
        }
    }

    /**
     * Opens the right drawer if it is closed, otherwise closes it.
     */
    public void switchDeviceList() {
        if (!drawerLayoutDeviceList.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayoutDeviceList.openDrawer(Gravity.RIGHT);
        } else {
            drawerLayoutDeviceList.closeDrawer(Gravity.RIGHT);
        }
    }

    public void switchDeviceList(boolean isOpen) {
        if (isOpen) drawerLayoutDeviceList.openDrawer(Gravity.RIGHT);
        else drawerLayoutDeviceList.closeDrawer(Gravity.RIGHT);
    }

    /**
     * Fills the shared tracker type list; it is replaced only on a successful result, and the
     * progress indicator is hidden on both success and failure.
     */
    private void loadTrackerTypeList() {
        ((MS03BaseFragmentActivity) getActivity()).showProgress();
        String account = MS03Application.getSecurityAccount();
        trackerService.getTypeList(account, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String response) throws JSONException {
                ResultInfo<List<TrackerTypeInfo>> resultInfo = JsonTools.parseResultInfoList(response, TrackerTypeInfo.class);
                if (resultInfo.getState()) {
                    List<TrackerTypeInfo> types = resultInfo.getValue();
                    MS03Application.trackerTypeList.clear();
                    MS03Application.trackerTypeList.addAll(types);
                }
                ((MS03BaseFragmentActivity) getActivity()).hideProgress();
            }

            @Override
            public void callBackFailed() throws JSONException {
                ((MS03BaseFragmentActivity) getActivity()).hideProgress();
            }
        });
    }

    /**
     * Sums the unread counts across all conversations in the shared message map; an empty map
     * gives 0.
     */
    private int getChatCount() {
        int ret = 0;
        Collection<UserMessageInfo> list = MS03Application.messageInfoHashMap.values();
        for (UserMessageInfo item : list) {
            ret += item.getUnreadCount();
        }
        return ret;
    }

    private BroadcastReceiver mainReceiver;

    /**
     * Registers one receiver on the host activity for all the actions below; onDestroyView
     * unregisters it.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                "com.bratara.ms03.action.succeed_load_devicelist123"
        );
        intentFilter.addAction("com.bratara.ms03.action.update_list");
        intentFilter.addAction("com.bratara.ms03.action.show_poi");
        intentFilter.addAction(ACTION);
        intentFilter.addAction("action.update_usericon");
        intentFilter.addAction(ACTION_DEVICESTATE);
        intentFilter.addAction("action.CHANGEMAP");
        intentFilter.addAction("com.bratara.gpstracking.action.change_language");
        intentFilter.addAction("com.bratara.ms03.action.change_language");
        intentFilter.addAction("action.switch_show_gsm_acc");
        intentFilter.addAction("action.switch_show_label");
        intentFilter.addAction("action.switch_use_gsm");
        intentFilter.addAction(ACTION_READY);
        intentFilter.addAction(ACTION_LOADED);
        intentFilter.addAction("permission check ok");
        intentFilter.addAction("permission check error");
        intentFilter.addAction("network error");
        intentFilter.addAction("fresh_gsm_option");
        // The chat and alarm actions are suffixed with the app name, so they must be built the
        // same way by the sender.
        intentFilter.addAction("action.Message_Chat" + SystemTools.getAppName(getContext()));
        intentFilter.addAction("com.bratara.hajj.action.succeed_load_devicelist123");
        intentFilter.addAction("CHANGE_USERINFO");
        intentFilter.addAction("ms03.action.SEND_ALARM_GETDATA" + SystemTools.getAppName(getContext()));
        getActivity().registerReceiver(mainReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // This check is a separate if, not part of the chain below. Loading the device
                // list sets the gate flag, starts the first latest-info load and draws the saved
                // selection.
                if ("com.bratara.ms03.action.succeed_load_devicelist123".equals(intent.getAction())
                        || "com.bratara.hajj.action.succeed_load_devicelist123".equals(intent.getAction())) {
                    hasLoadedDeviceList = true;
                    switchMainServices(true);
                    try {
                        loadLastChooseDevice();
                    } catch (Exception e) {
                        Log.e("Refresh Device List Error:", e.getMessage());
                    }
                }
                // Only the first matching branch of this chain runs for each broadcast.
                if ("action.update_usericon".equals(action)) {
                    ((MainActivity) getActivity()).loadIcon();
                } else if ("CHANGE_USERINFO".equals(intent.getAction())) {
                    ((MainActivity) getActivity()).setUserName();
                } else if (intent.getAction().equals("fresh_gsm_option")) {
                    String useGsm = settingTools.getStringSharedWithDefault("use_gsm", "gsm");
                    // The GSM option is read as a string defaulting to "gsm"; any other stored
                    // value switches GSM use off.
                    mapMonitorController.userGSM(useGsm.equals("gsm"));
                } else if ("com.bratara.ms03.action.show_poi".equals(intent.getAction())) {
                    initPoi();
                    if (deviceListListener != null) {//刷新定位
                        deviceListListener.onRefreshLocation();
                    }
                } else if (("action.Message_Chat" + SystemTools.getAppName(getContext())).equals(action)) {
                    int unreadCount = getChatCount();
                    ((MainActivity) getActivity()).setChatCount(unreadCount);
                } else if (ACTION_READY.equals(intent.getAction())) {
                } else if ("action.CHANGEMAP".equals(intent.getAction())) {
                    intMapFragment();
                } else if ("com.bratara.gpstracking.action.change_language".equals(intent.getAction()) || "com.bratara.ms03.action.change_language".equals(action)) {
                    try {
                        ((MainActivity) getActivity()).switchLanage();
                        if (deviceListFragment != null) {
                            deviceListFragment.changedLanguage();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("action.switch_show_gsm_acc".equals(intent.getAction()) || "action.switch_use_gsm".equals(intent.getAction())) {
                    mapMonitorController.updateAllDeviceCurrentState();
                } else if ("action.switch_show_label".equals(intent.getAction())) {
                    boolean isShowLabel = settingTools.getBooleanSharedWithDefault("show_label", true);
                    mapMonitorController.swithLabel(isShowLabel);
                } else if (("ms03.action.SEND_ALARM_GETDATA" + SystemTools.getAppName(getContext())).equals(intent.getAction())) {
                    try {
                        // A positive count sets the launcher badge to that number and 0 clears it;
                        // the same count is shown in MainActivity.
                        int alarmCount = intent.getIntExtra("count", 0);
                        deviceListFragment.refreshList();
                        if (alarmCount > 0) {
                            BadgeUtil.setBadgeCount(getActivity(), alarmCount);
                        } else BadgeUtil.resetBadgeCount(getActivity());
                        ((MainActivity) getActivity()).setAlarmCount(alarmCount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ACTION_LOADED.equals(intent.getAction())) {
                    // Starts the next countdown: refreshInterval is reset to 15, and after a 1000
                    // ms delay each tick shows 14, 13, … 0; at 0 the timer stops and a new load
                    // begins.
                    refreshInterval = REFRESH_LAST_INTERVAL;
                    // A second ACTION_LOADED while a countdown is running only resets
                    // refreshInterval to 15 instead of starting another timer.
                    if (!isLoadedLast) {
                        cutDownTimer = new Timer();
                        cutDownTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshInterval--;
                                        ((MainActivity) getActivity()).setRefreshTime(refreshInterval + "");
                                        if (refreshInterval == 0) {
                                            cutDownTimer.cancel();
                                            isLoadedLast = false;
                                            ((MainActivity) getActivity()).setRefreshTime("");
                                            //刷新定位
                                            switchLoadLastServices(true);
                                            // At zero, the alarm count is polled along with the
                                            // next position load; its reply comes back as the
                                            // SEND_ALARM_GETDATA broadcast handled above.
                                            readAlarmCount();
                                        }
                                    }
                                });

                            }
                        }, 1000, 1000);
                        isLoadedLast = true;
                    }
                } else if (ACTION.equals(intent.getAction())) {
                    //刷新定位
                    deviceListListener.onRefreshLocation();
                } else if (ACTION_DEVICESTATE.equals(intent.getAction())) {
                    //刷新数据后更新侧边栏
                    boolean showShortcutPanel = settingTools.getBooleanShared("use_shortcut");
                    showShortcutPanel(showShortcutPanel);
                    deviceListFragment.refreshList();
                } else if ("com.bratara.ms03.action.update_list".equals(action)) {
                    MainMapFragment.this.updateList();
                } else if ("permission check ok".equals(action)) {
                    Log.e("ABC", "");
                } else if ("permission check error".equals(action)) {
                    Log.e("ABC", "");
                } else if ("network error".equals(action)) {
                    Log.e("ABC", "");
                }
            }
        }, intentFilter, Build.VERSION.SDK_INT >= 33 ? 4 : 1);// 4: RECEIVER_NOT_EXPORTED, 1: RECEIVER_VISIBLE_TO_INSTANT_APPS
    }

    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

    /**
     * Asks for notifications newer than the stored push time, which defaults to "0" when none is
     * stored, and turns the reply into the SEND_ALARM_GETDATA broadcast.
     */
    private void readAlarmCount() {
        String lastRequestPushTimeLong = settingTools.getStringSharedWithDefault("last_request_push_time_long", "0");
        serviceUser.getNotificationskk(MS03Application.getSecurityAccount(), SystemTools.FCMToken, true, lastRequestPushTimeLong, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(result);
                if (resultInfo.getState()) {
                    int count;
                    // An empty message counts as 0 alarms, so "" resets the badge and "7" sets it
                    // to 7; a non-numeric message throws NumberFormatException.
                    if (resultInfo.getMessage().isEmpty()) count = 0;
                    else count = Integer.valueOf(resultInfo.getMessage());
                    Intent intent = new Intent();
                    Log.e("AlarmCount", count + "");
                    intent.putExtra("count", count);
                    intent.setAction("ms03.action.SEND_ALARM_GETDATA" + SystemTools.getAppName(getActivity().getApplicationContext()));
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                Log.e("AlarmService", "Failed");
            }
        });
    }

    /**
     * Clears the POI markers, then redraws the saved selection against the server's current POI
     * list. It runs once the map is ready and on the show_poi broadcast.
     */
    private void initPoi() {
        mapPOIController.clear();
        Condition cd = new Condition();
        cd.setSecurityAccount(MS03Application.getSecurityAccount());
        restfulWCFServiceSearch.getPoiList(cd, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String response) throws JSONException {
                // Responses that arrive after onDestroy are discarded.
                if (!isAvi) return;
                ReportInfo<PoiInfo> poiInfoList = JsonTools.parseReportInfo(response, PoiInfo.class);
                List<PoiInfo> poiInfos = poiInfoList.getValue();
                Map<Integer, String> poiIdList = new HashMap<>();
                Map<Integer, PoiInfo> poiDataList = new HashMap<>();
                for (PoiInfo info : poiInfos) {
                    // Only the keys of poiIdList are consulted later; the built strings themselves
                    // are not read.
                    String poiString = info.getPoiId() + "," + info.getName() + "," + info.getLatitude() + "," + info.getLongitude() + "," + info.getIconcss();

                    //以下采用缓存部分数据
                    poiIdList.put(info.getPoiId(), poiString);
                    poiDataList.put(info.getPoiId(), info);
                }
                // Each saved entry holds id, name, latitude and longitude joined by commas.
                HashSet<String> poiList = (HashSet<String>) settingTools.getSetShared("selected_show_poi", "POI");

                //以下从一系列缓存点中找到相关的poi信息
                List<PoiInfo> listPoi = new ArrayList<>();
                for (String item : poiList) {
                    PoiInfo info = new PoiInfo();
                    //<PoiId>,<PoiName>,<PoiLatitude>,<PoiLongitudeInfo>
                    String[] strs = item.split(",", 4);
                    info.setPoiId(Integer.valueOf(strs[0]));
                    info.setName(strs[1]);
                    info.setLatitude(Double.valueOf(strs[2]));
                    info.setLongitude(Double.valueOf(strs[3]));
                    info.setShow(true);
                    // The icon style comes from the server copy, because saved entries do not
                    // store it.
                    if (poiDataList.containsKey(info.getPoiId())) {
                        info.setIconcss(poiDataList.get(info.getPoiId()).getIconcss());
                    }
                    listPoi.add(info);
                }
                if (mapPOIController == null) return;
                // With no saved POIs, it stops before the user info, the saved set and the
                // location refresh are touched.
                if (listPoi.size() <= 0) return;
                MS03Application.getInstance().getCurrentUserInfo().setPoiInfoList(listPoi);


                //遍历缓存的POI点，已不存在的从缓存中删除
                for (final PoiInfo info : listPoi) {
                    String poiString = info.getPoiId() + "," + info.getName() + "," + info.getLatitude() + "," + info.getLongitude();
                    if (poiIdList.containsKey(info.getPoiId())) {
                        if (info.isShow()) {
                            Log.e("ppppppoi", "mapPOIController draw name:" + info.getName());
                            mapPOIController.drawPOIMarker(info);
                        } else {
                            mapPOIController.hidePOIMarker(info);
                        }
                    } else {
                        poiList.remove(poiString);
                        mapPOIController.hidePOIMarker(info);
                    }
                }
                // The pruned set is written back, so deleted server POIs disappear from the
                // selection for good.
                settingTools.setSetShared("selected_show_poi", poiList, "POI");
                Log.e("ppppppoi", "poi长度为:" + poiInfos.size());
                deviceListListener.onRefreshLocation();
            }

            @Override
            public void callBackFailed() throws JSONException {
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // switchLoadLastServices acts only on true, so this call leaves a running countdown in
        // place; cancelCutDown is the method that stops it.
        switchMainServices(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarting here means polling services and position loading resume every time the screen
        // becomes visible.
        initAllServices();
    }

    @Override
    public void onDestroy() {
        // The countdown timer and the login-time executor are stopped, and isAvi is cleared so
        // in-flight callbacks return early.
        cutDownTimer.cancel();
        service.shutdownNow();
        isAvi = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        isAvi = true;
        super.onResume();
    }

    /**
     * The start value is replaced by REFRESH_LAST_INTERVAL on every load and on every
     * ACTION_LOADED, so 20 never governs a countdown.
     */
    int refreshInterval = 20;

    /**
     * Starts a latest-info round only after the device list has loaded; passing false does
     * nothing.
     */
    public void switchLoadLastServices(boolean useService) {
        if (useService) {
            if (hasLoadedDeviceList) {
                //刷新设备信息
                doLoadLastInfo();
            }
        }
    }

    private void switchMainServices(boolean useService) {
        switchLoadLastServices(useService);
    }

    /**
     * Starting at 4 makes the first doLoadLastInfo reach 5, which is above 3, so online states and
     * login windows load at once; after the reset to 0 they reload every fourth round (1, 2, 3
     * skip, 4 runs).
     */
    private int loadLastInfoTimes = 4;

    /**
     * Fetches online flags for the user's devices with type argument 1, writes them into the
     * shared location map, then broadcasts ACTION_DEVICESTATE.
     */
    private void doLoadDeviceState() {
        Log.e("Load device state:", "start");
        trackerServiceForDeviceState.getMultiTrackerOnlineStateFromUserAndType(MS03Application.getSecurityAccount(), 1, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String response) throws JSONException {
                if (!isAvi) return;
                Log.e("Load device state:", "loaded succeed");
                Intent intent = new Intent();
                intent.setAction(ACTION_DEVICESTATE);
                ResultInfo<String> resultInfo = ResultInfo.format(response);
                if (resultInfo.getState()) {
                    String result = resultInfo.getValue();
                    JSONArray jsonArray = new JSONArray(result);
                    Map<String, TrackerLastLocationInfo> list = MS03Application.getInstance().getLocationInfoMap();
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        JSONObject obj = jsonArray.getJSONObject(i);
                        String key = obj.getString("Key");
                        String value = obj.getString("Value");
                        // Boolean.valueOf is true only for "true", ignoring case; the result is
                        // stored as online 100, and anything else becomes 0.
                        boolean onlineValue = Boolean.valueOf(value);
                        TrackerLastLocationInfo item = list.get(key);
                        if (item != null && item.getLastLocation() != null) {
                            item.getLastLocation().setOnline(onlineValue ? 100 : 0);
                        }
                    }
                    // The broadcast goes out only when the result state is true; devices without a
                    // cached last location keep no flag.
                    getActivity().sendBroadcast(intent);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                Log.e("Load device state:", "loaded faield");
            }
        });

    }

    public boolean isDestoryed() {
        return isDestoryed;
    }

    /**
     * Unregistering here stops broadcasts from reaching a view that is gone, and the flag set here
     * makes the loader and handler stop using it.
     */
    @Override
    public void onDestroyView() {
        isDestoryed = true;
        if (mainReceiver != null) {
            getActivity().unregisterReceiver(mainReceiver);
            mainReceiver = null;
        }
        super.onDestroyView();
    }

    public void scanWifi() {
        mWifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Only starts a scan; the results are not read in this class.
        mWifiManager.startScan();

    }

    /**
     * Runs on the looper of the thread that built the fragment, and receives the tracker list
     * parsed by the worker thread in doLoadLastInfo.
     */
    private Handler handlerLoadLast = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<TrackerInfo> trackerInfoList = (List<TrackerInfo>) msg.obj;
            // Markers are updated even after the view is destroyed; only the drawer refresh, the
            // listener call and the broadcast are skipped then.
            if (trackerInfoList.size() > 0 && mapMonitorController != null) {
                mapMonitorController.updateAllDevices(trackerInfoList);
            }
            if (isDestoryed) return;
            deviceListFragment.refreshList();
            // the drawer's counts follow each load
            if (deviceListListener != null) deviceListListener.onRefreshLocation();
            // This broadcast starts the countdown to the next round.
            SystemTools.sendBroadcast(ACTION_LOADED, getActivity());
        }
    };

    /**
     * Sends ACTION_READY and then asks the server for newer positions of all the user's trackers,
     * telling it the last received time of each.
     */
    private void doLoadLastInfo() {
        if (isDestoryed) return;
        SystemTools.sendBroadcast(ACTION_READY, getActivity());
        if (MS03Application.getInstance().getCurrentUserInfo() == null) return;
        List<TrackerInfo> trackerInfoList = MS03Application.getInstance().getCurrentUserInfo().getAllTrackers();
        Map<String, TrackerLastLocationInfo> trackerLastLocationInfoMap
                = MS03Application.getInstance().getLocationInfoMap();
        Map<String, CompareLastLocationInfo> compareLastLocationInfoMap = new HashMap<>();
        // A tracker with no cached entry sends time 0, one with a cached location sends that
        // location's received time in ms, and one cached without a location sends the current
        // time. Keys are sssids, so duplicate ids collapse into one entry.
        for (TrackerInfo trackerInfo : trackerInfoList) {
            TrackerLastLocationInfo trackerLastLocationInfo = trackerLastLocationInfoMap.get(trackerInfo.getSssid());
            if (trackerLastLocationInfo == null) {
                compareLastLocationInfoMap.put(trackerInfo.getSssid(), new CompareLastLocationInfo(trackerInfo.getSssid(), 0));
            } else {
                String sssid = trackerLastLocationInfo.getSssid();
                LocationInfo locationInfo = trackerLastLocationInfo.getLastLocation();
                if (!compareLastLocationInfoMap.containsKey(sssid)) {
                    if (locationInfo != null) {
                        compareLastLocationInfoMap.put(sssid, new CompareLastLocationInfo(
                                sssid,
                                locationInfo.getReceivedTime().getTime()));
                    } else {
                        compareLastLocationInfoMap.put(sssid, new CompareLastLocationInfo(
                                sssid,
                                (new Date()).getTime()));
                    }
                }
            }
        }
        List<CompareLastLocationInfo> list = new ArrayList<>(compareLastLocationInfoMap.values());
        final String account = MS03Application.getSecurityAccount();
        trackerService.getSelectedTrackerLastInfoByGZIP(account,
                list, new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String response) throws JSONException {
                        if (!isAvi) return;
                        try {
                            // The response is decompressed on the callback thread, and parsing
                            // then moves to a new thread; the handler brings the result back to
                            // its looper.
                            final String resultGzip = GZIPTool.unCompress(response);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ResultInfo<String> resultInfo = ResultInfo.format(resultGzip);
                                    if (resultInfo.getState()) {
                                        String result = resultInfo.getValue();
                                        List<TrackerLastLocationInfo> trackerLastLocationInfos =
                                                TrackerLastLocationInfo.getInstanceList(result);
                                        List<TrackerInfo> trackerInfoList = new ArrayList<>();
                                        UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
                                        Map<String, TrackerLastLocationInfo> map = MS03Application.getInstance().getLocationInfoMap();
                                        for (TrackerLastLocationInfo item : trackerLastLocationInfos) {
                                            String sssid = item.getSssid();
                                            // The online value from the last device-state query is
                                            // carried into each new record, so a device marked 100
                                            // stays 100 until doLoadDeviceState changes it.
                                            int lastOnline = 0;
                                            if (map.containsKey(sssid) && map.get(sssid).getLastLocation() != null) {
                                                lastOnline = map.get(sssid).getLastLocation().getOnline();
                                            }
                                            if (item.getLastLocation() != null) {
                                                item.getLastLocation().setOnline(lastOnline);
                                            }
                                            // The new record replaces the cached one and is
                                            // attached to the user's tracker; ids the user does
                                            // not own are cached but not sent to the map.
                                            map.put(sssid, item);
                                            TrackerInfo tInfo = userInfo.getDeviceInfoByImei(item.getSssid());
                                            if (tInfo != null) {
                                                tInfo.setTrackerLastLocationInfo(item);
                                                trackerInfoList.add(tInfo);
                                            }
                                        }
                                        Message msg = new Message();
                                        msg.obj = trackerInfoList;
                                        msg.what = 1;
                                        handlerLoadLast.sendMessage(msg);
                                    }

                                }
                            }).start();
                        } catch (Exception ee) {
                            // A decompression failure still sends ACTION_LOADED so the countdown
                            // restarts, unless the view is already destroyed.
                            ee.printStackTrace();
                            if (isDestoryed) return;
                            SystemTools.sendBroadcast(ACTION_LOADED, getActivity());
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        // A failed request also restarts the countdown through ACTION_LOADED.
                        if (isDestoryed) return;
                        SystemTools.sendBroadcast(ACTION_LOADED, getActivity());
                    }
                });
        // The interval is reset here as well, so a tick that arrives before ACTION_LOADED counts
        // from 15 again.
        refreshInterval = REFRESH_LAST_INTERVAL;
        ++loadLastInfoTimes;
        if (loadLastInfoTimes > 3) {
            doLoadDeviceState();
            getLogintime();
            loadLastInfoTimes = 0;
        }
    }

    /**
     * Each polling service is stopped before it is started, so repeated onStart calls leave only
     * one schedule; the alarm service runs only while its stored setting is true, which is the
     * default.
     */
    private void initAllServices() {
        if (settingTools.getBooleanSharedWithDefault("received_message_20161122", true)) {
            ServiceUtils.stopPollingService(getContext(), AlarmInfoService.class, "action.SEND_ALARM");
            ServiceUtils.startPollingService(getContext(), 10, AlarmInfoService.class, "action.SEND_ALARM");
        }
        ServiceUtils.stopPollingService(getContext(), MessageService.class, "action.Message_Chat");
        ServiceUtils.startPollingService(getContext(), 10, MessageService.class, "action.Message_Chat");
        switchMainServices(true);
    }

    /**
     * Stores the flag and shows or hides the shortcut row; when shown, the grid is filled from the
     * account's saved shortcut set.
     */
    public void showShortcutPanel(boolean showShortcutPanel) {
        isShowShortcutPanel = showShortcutPanel;
        if (isShowShortcutPanel) {
            currentView.findViewById(R.id.ll_shortcut).setVisibility(View.VISIBLE);
            HashSet<String> shortList = (HashSet<String>) settingTools.getSetShared(
                    "shortcut_" + MS03Application.getSecurityAccount()
                    , "use_shortcut");
            addShortcut(shortList);
        } else {
            currentView.findViewById(R.id.ll_shortcut).setVisibility(View.GONE);
        }
    }

    @Override
    public void doAferGetGSMLocation(GSMLocationInfo info) {
        // Stores the GSM location fix in the application so other screens can read the last value.
        MS03Application.myLocation = info;
    }

    @Override
    public void removeLocation() {

    }

    /**
     * Stops the countdown and clears isLoadedLast, so the next ACTION_LOADED starts a fresh timer.
     */
    public void cancelCutDown() {
        if (cutDownTimer != null) {
            cutDownTimer.cancel();
            isLoadedLast = false;
        }
    }

    /**
     * Handles the zoom buttons, the map-type panel, traffic, device stepping and the overlay
     * buttons registered in initAllCompenents.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_zoomin) {
            baseMapFragment.zoomIn();
        } else if (id == R.id.tv_zoomout) {
            baseMapFragment.zoomOut();
        } else if (id == R.id.ll_type_normal) {//普通
            // Forcing the flag to true makes showChooseMapTypeLayout always take its hide branch
            // after a choice is made.
            isShowChooseMapTypeDialog = true;
            showChooseMapTypeLayout();
            baseMapFragment.changeViewType(1);
            ivChooseMap.setImageDrawable(getResources().getDrawable(R.drawable.home_ico_map));
            // Normal view restores the saved OneMap or OSM overlay, while satellite view shows
            // tile 5 and leaves the saved flags as they are.
            initTile();
        } else if (id == R.id.ll_type_satellite) {//卫星
            isShowChooseMapTypeDialog = true;
            showChooseMapTypeLayout();
            baseMapFragment.changeViewType(2);
            ivChooseMap.setImageDrawable(getResources().getDrawable(R.drawable.home_ico_satellite));
            baseMapFragment.showTileMap(5);
        } else if (id == R.id.iv_home_traffic) {
            // The icon follows the boolean returned by switchTraffic: true shows home_ico_traffic
            // and false shows home_ico_traffic_on.
            if (baseMapFragment.switchTraffic()) {
                ((ImageView) currentView.findViewById(R.id.iv_home_traffic)).setImageDrawable(getResources().getDrawable(R.drawable.home_ico_traffic));
            } else {
                ((ImageView) currentView.findViewById(R.id.iv_home_traffic)).setImageDrawable(getResources().getDrawable(R.drawable.home_ico_traffic_on));
            }
        } else if (id == R.id.iv_switch_previous) {
            if (mapMonitorController != null) mapMonitorController.panToPreviousDevice();
        } else if (id == R.id.iv_switch_next) {
            if (mapMonitorController != null) mapMonitorController.panToNextDevice();
        } else if (id == R.id.iv_one_map) {
            // Toggling one overlay on turns the other off through switchOneMap or switchOSM, and
            // the new state is saved.
            enableOneMap = !enableOneMap;
            switchOneMap(enableOneMap, true);
        } else if (id == R.id.iv_osm) {
            enableOSM = !enableOSM;
            switchOSM(enableOSM, true);
        } else if (id == R.id.iv_my_pano) {
            // No street-view screen exists (BaseStreetViewActivity has no subclass): the entry stays inert.
            if (mapMonitorController == null || streetIntent == null) return;
            streetIntent.putExtra("position", mapMonitorController.getCenter());
            startActivity(streetIntent);
        } else if (id == R.id.iv_switch_left) {
            baseMapFragment.panToPreviousDevice();
        } else if (id == R.id.iv_switch_right) {
            baseMapFragment.panToNextDevice();
        } else if (id == R.id.iv_maptype) {
            showChooseMapTypeLayout();
        }
    }

    /**
     * Applies the OneMap overlay state, updates its icon and saves show_onemap. Turning it on
     * first calls switchOSM(false, false), whose false branch does not call back, so the mutual
     * calls end after one step.
     */
    private void switchOneMap(boolean enableOneMap, boolean showTip) {
        this.enableOneMap = enableOneMap;
        if (enableOneMap) {
            switchOSM(false, false);
            ((ImageView) currentView.findViewById(R.id.iv_one_map)).setImageDrawable(getResources().getDrawable(R.drawable.home_ico_onemap_1));
            this.enableOneMap = true;
            baseMapFragment.showTileMap(3);
        } else {
            ((ImageView) currentView.findViewById(R.id.iv_one_map)).setImageDrawable(getResources().getDrawable(R.drawable.home_ico_onemap_2));
            this.enableOneMap = false;
            baseMapFragment.showTileMap(5);
        }
        settingTools.setBooleanShared("show_onemap", this.enableOneMap);
        if (showTip)
            MessageTools.showToastTextShort(getString(enableOneMap ? R.string.Tile_OPEN_ONE_MAP : R.string.Tile_CLOSE_ONE_MAP), getActivity());
    }

    /**
     * Mirror of switchOneMap for OSM: turning it on switches OneMap off first and shows tile 4,
     * turning it off shows tile 5, and show_osm is saved.
     */
    private void switchOSM(boolean enableOSM, boolean showTip) {
        this.enableOSM = enableOSM;
        if (enableOSM) {
            switchOneMap(false, false);
            ((ImageView) currentView.findViewById(R.id.iv_osm)).setImageDrawable(getResources().getDrawable(R.drawable.home_ico_osm_1));
            this.enableOSM = true;
            baseMapFragment.showTileMap(4);
        } else {
            ((ImageView) currentView.findViewById(R.id.iv_osm)).setImageDrawable(getResources().getDrawable(R.drawable.home_ico_osm_2));
            this.enableOSM = false;
            baseMapFragment.showTileMap(5);
        }
        settingTools.setBooleanShared("show_osm", this.enableOSM);
        if (showTip)
            MessageTools.showToastTextShort(getString(enableOSM ? R.string.Tile_OPEN_OSM : R.string.Tile_CLOSE_ONE_MAP), getActivity());
    }

    public void updateList() {
        // The drawer's data is reloaded before the map redraws the saved selection, so both
        // reflect the same device list.
        deviceListFragment.refreshListData();
        deviceListFragment.refreshTreeData();
        try {
            loadLastChooseDevice();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载所有围栏（类型2为多边形，类型0为圆形）
     */
    private void loadAllGeofence() {
        // Requests the first page of at most 1000 geofences for the account; any beyond that are
        // not drawn.
        RestfulWCFServiceGeo geo = new RestfulWCFServiceGeo();
        Condition condition = new Condition();
        condition.setStartIndex(0);
        condition.setPageSize(1000);
        condition.setSecurityAccount(MS03Application.getSecurityAccount());
        geo.getStudentGeofenceList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String response) throws JSONException {
                ReportInfo<VertexClientInfo> clientInfoReportInfo = JsonTools.parseReportInfo(response, VertexClientInfo.class);
                if (clientInfoReportInfo.isState()) {
                    List<VertexClientInfo> vertexClientInfos = clientInfoReportInfo.getValue();
                    for (VertexClientInfo vertexInfo : vertexClientInfos) {
                        // Types other than 2 and 0 are skipped, as are circles without a center.
                        if (vertexInfo.getVertexType() == 2) {
                            mapMonitorController.drawPolygonWithName(vertexInfo.getLatLngList(), vertexInfo.getVertexName());
                        } else if (vertexInfo.getVertexType() == 0) {
                            if (vertexInfo.getLatLngInfo() != null) {
                                mapMonitorController.drawCircleWithName(vertexInfo.getLatLngInfo(), vertexInfo.getRadius(), vertexInfo.getVertexName());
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
     * Logs the result of the map key check, including the error_code and error_message extras when
     * the check fails.
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            if (s.equals("permission check error")) {
                Log.e("ABC", "key 验证出错! 错误码 :" + intent.getIntExtra("error_code", 0)
                        + " ; 错误信息 ：" + intent.getStringExtra("error_message"));

            } else if (s.equals("permission check ok")) {
                Log.e("ABC", "key 验证成功! 功能可以正常使用");

            } else if (s.equals("network error")) {
                Log.e("ABC", "网络出错");

            }
        }
    }

}
