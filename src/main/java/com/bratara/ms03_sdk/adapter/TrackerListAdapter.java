/*
 * Lists the current user's trackers with name, state icon, last update time, speed, alarm text and
 * address. Each row has a switch that adds the tracker to, or removes it from, a selection set
 * saved under shared_selected_devices. loadDataList keeps a full copy in trackerInfoListTemp, and
 * filterByState and filterByKey rebuild the shown trackerInfoList from that copy and refresh the
 * list. getView binds each row from the last-location map, hides details in simple type or for
 * trackers without a map entry, and drops expired trackers from the selection. Switch taps go
 * through showTracker, which saves the set and notifies the SwitchListener.
 */
package com.bratara.ms03_sdk.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.IconTool;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.tools.AddressTools;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;
import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedTrackerListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class TrackerListAdapter extends TrackerBaseAdapter {

    private Context context;
    /**
     * Rows currently shown; each filter clears and refills it.
     */
    private List<TrackerInfo> trackerInfoList = new ArrayList<>();
    /**
     * Unfiltered copy taken in loadDataList. Every filter reads from it, so successive filters
     * replace each other instead of narrowing the list further.
     */
    private List<TrackerInfo> trackerInfoListTemp = new ArrayList<>();
    /**
     * Fetched once when the adapter is created; getView looks up each tracker's sssid in it.
     */
    private Map<String, TrackerLastLocationInfo> trackerLastLocationInfoMap = MS03Application.getInstance().getLocationInfoMap();
    private LayoutInflater inflater;
    /**
     * Selected tracker ids. init() loads them and showTracker saves them back.
     */
    private HashSet<String> hashSetSelectedDevices;
    private SwitchListener switchListener;
    private AddressTools asyncAddressTools;
    private SettingTools settingTools;

    private int deviceLimit = 20;

    private boolean isShowHeader = false;

    private String sharedName;

    /**
     * Callback for coordinate lookups: it writes the address into the TextView it is given; a
     * failure leaves the text unchanged.
     */
    private AsyncAddressTools.AddressListener addressListener = new AsyncAddressTools.AddressListener() {
        @Override
        public void loadAddressSucceed(TextView tvAddress, String myAddress) {
            tvAddress.setText(myAddress);
        }

        @Override
        public void loadAddressFailed() {

        }
    };

    public TrackerListAdapter(Context context, int deviceCountLimit, boolean isShowHeader, String sharedName, SwitchListener switchListener) {

        settingTools = new SettingTools(context);
        this.sharedName = sharedName;

        // settingTools and sharedName must be assigned before init(), which reads the stored
        // selection through them.
        init();
        this.context = context;
        this.asyncAddressTools = new AddressTools(context);
        this.isShowHeader = isShowHeader;
        // Needs the application's current user to be set.
        loadDataList();
        deviceLimit = deviceCountLimit;
        // The inflater comes from this.context, so context has to be assigned first.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.switchListener = switchListener;
    }

    public void init() {

        // Overrides the base hook; the cast expects getSetShared to return a HashSet.
        hashSetSelectedDevices = (HashSet<String>) settingTools.getSetShared("shared_selected_devices", sharedName);
    }

    @Override
    public void loadDataList() {
        if (trackerInfoList != null)
            trackerInfoList.clear();

        // After this assignment trackerInfoList is the list returned by getAllTrackers, so later
        // filter calls clear and add to that list. trackerInfoListTemp holds a separate copy.
        trackerInfoList = MS03Application.getInstance().getCurrentUserInfo().getAllTrackers();

        // Refreshing the copy here makes the next filter work on the new data.
        trackerInfoListTemp.clear();
        trackerInfoListTemp.addAll(trackerInfoList);
    }

    /**
     * stateType: 0 all, 1 online, 2 offline, 8 not moving, 16 with alarm
     */
    @Override
    public void filterByState(int stateType, String filterStr) {
        // Every state also needs a text match: filterStr inside the IMEI (case-sensitive) or
        // inside the name (case-insensitive). An empty filterStr matches everything. Example:
        // stateType 1 with "car" keeps a tracker named "My Car" whose last location reports online
        // 100. Any stateType not listed leaves the list empty.
        int listSize = trackerInfoListTemp.size();
        trackerInfoList.clear();
        for (int i = 0; i < listSize; i++) {
            TrackerInfo trackerInfo = trackerInfoListTemp.get(i);
            if (stateType == 0) {
                if (trackerInfo.getSnImeiId().indexOf(filterStr) >= 0 || trackerInfo.getTrackerName().toLowerCase().indexOf(filterStr.toLowerCase()) >= 0) {
                    trackerInfoList.add(trackerInfo);
                }
            } else if (stateType == 1) {
                // The state filters read the TrackerInfo's own last-location info, not the map
                // that getView uses.
                if (trackerInfo.getTrackerLastLocationInfo() != null && trackerInfo.getTrackerLastLocationInfo().getLastLocation() != null && trackerInfo.getTrackerLastLocationInfo().getLastLocation().getOnline() == 100 && (trackerInfo.getSnImeiId().indexOf(filterStr) >= 0 || trackerInfo.getTrackerName().toLowerCase().indexOf(filterStr.toLowerCase()) >= 0)) {
                    trackerInfoList.add(trackerInfo);
                }
            } else if (stateType == 2) {
                // Offline covers three cases: no last-location info, info but no last location, or
                // an online value other than 100.
                if (trackerInfo.getTrackerLastLocationInfo() == null && (trackerInfo.getSnImeiId().indexOf(filterStr) >= 0 || trackerInfo.getTrackerName().toLowerCase().indexOf(filterStr.toLowerCase()) >= 0)) {
                    trackerInfoList.add(trackerInfo);
                } else if (trackerInfo.getTrackerLastLocationInfo() != null && (trackerInfo.getTrackerLastLocationInfo().getLastLocation() == null || trackerInfo.getTrackerLastLocationInfo().getLastLocation().getOnline() != 100) && (trackerInfo.getSnImeiId().indexOf(filterStr) >= 0 || trackerInfo.getTrackerName().toLowerCase().indexOf(filterStr.toLowerCase()) >= 0)) {
                    trackerInfoList.add(trackerInfo);
                }
            } else if (stateType == 8) {
                // Not moving means a known last location with a speed of exactly 0.
                if (trackerInfo.getTrackerLastLocationInfo() != null && trackerInfo.getTrackerLastLocationInfo().getLastLocation() != null && trackerInfo.getTrackerLastLocationInfo().getLastLocation().getSpeed() == 0 && (trackerInfo.getSnImeiId().indexOf(filterStr) >= 0 || trackerInfo.getTrackerName().toLowerCase().indexOf(filterStr.toLowerCase()) >= 0)) {
                    trackerInfoList.add(trackerInfo);
                }
            } else if (stateType == 16) {
                // With alarm means a last alarm location is present.
                if (trackerInfo.getTrackerLastLocationInfo() != null && trackerInfo.getTrackerLastLocationInfo().getLastAlarmLocation() != null && (trackerInfo.getSnImeiId().indexOf(filterStr) >= 0 || trackerInfo.getTrackerName().toLowerCase().indexOf(filterStr.toLowerCase()) >= 0)) {
                    trackerInfoList.add(trackerInfo);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return trackerInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return trackerInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder clickHolder;

        // tag is the tracker's sssid; it keys both the last-location map and the selection set.
        TrackerInfo trackerInfo = trackerInfoList.get(position);
        String tag = trackerInfo.getSssid();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_tracker, null);

            clickHolder = new ViewHolder();

            clickHolder.tvAlarm = (TextView) convertView.findViewById(R.id.tv_alarm);

            clickHolder.tvTrackerName = (TextView) convertView.findViewById(R.id.tv_trackername);
            clickHolder.sbSelectedTracker = (SwitchButton) convertView.findViewById(R.id.sb_select_tracker);
            clickHolder.ivTrackerState = (ImageView) convertView.findViewById(R.id.iv_tracker_state);
            clickHolder.tvLastUpdatedTime = (TextView) convertView.findViewById(R.id.tv_last_update);

            clickHolder.rlSimple = (RelativeLayout) convertView.findViewById(R.id.rl_simpleinfo);
            clickHolder.rlDetail = (RelativeLayout) convertView.findViewById(R.id.rl_detailinfo);
            clickHolder.tvSpeed = (TextView) convertView.findViewById(R.id.tv_speed);
            clickHolder.tvLastAddress = (TextView) convertView.findViewById(R.id.tv_last_address);

            final ViewHolder holder = clickHolder;
            // The listener is attached once per inflated row and reads the sssid from the switch
            // tag, which is set on every bind. A recycled row therefore reports the tracker it
            // shows now.
            clickHolder.sbSelectedTracker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sssid = holder.sbSelectedTracker.getTag().toString();

                    boolean checked = ((SwitchButton) v).isChecked();

                    // Passes the switch's checked state after the click as the new selection, with
                    // the listener notified.
                    showTracker(sssid, checked, false);
                }
            });


            convertView.setTag(clickHolder);

        } else {
            clickHolder = (ViewHolder) convertView.getTag();
        }

        // Updated on each bind so that getTrackerInfo returns the tracker this row currently
        // shows.
        clickHolder.trackerInfo = trackerInfo;

        clickHolder.sbSelectedTracker.setTag(trackerInfo.getSssid());

        Resources resources = context.getResources();

        clickHolder.tvTrackerName.setText(trackerInfo.getTrackerName());
        // Defaults are reset on every bind because the branches below set only some fields, and a
        // recycled row would otherwise keep the previous tracker's values.
        clickHolder.ivTrackerState.setImageDrawable(resources.getDrawable(R.drawable.io_not_online));
        clickHolder.tvLastUpdatedTime.setText("-----------");
        clickHolder.tvSpeed.setText("---------");
        clickHolder.tvAlarm.setVisibility(View.GONE);

        clickHolder.tvAlarm.setText(context.getResources().getString(R.string.desc_alarm) + ":");
        clickHolder.tvTrackerName.setTextColor(context.getResources().getColor(R.color.main_color));

        // In simple type none of the location lookups run.
        if (isSimpleType() == false) {

            // Without a map entry the row hides its switch and details, so such a tracker cannot
            // be toggled from this list.
            if (trackerLastLocationInfoMap.containsKey(tag)) {
                TrackerLastLocationInfo trackerLastLocationInfo = trackerLastLocationInfoMap.get(tag);

                LocationInfoWithExtentionInfo locationInfo = trackerLastLocationInfo.getLastLocation();
                if (locationInfo != null) {
                    // The icon depends on the online value, any emergency alarm and the GSM signal
                    // strength.
                    int drawableid = IconTool.getTrackerStateIconResource(locationInfo.getOnline(), trackerLastLocationInfo.hasEmergencyAlarm(), locationInfo.getGsmSignal());

                    clickHolder.tvAlarm.setVisibility(View.GONE);


                    try {
                        // The alarm text is always written but shown only when the
                        // function_show_alarminfo metadata flag is true. Any exception while
                        // building it is logged and binding continues.
                        String alarmString = trackerInfo.getAlarmString(context.getResources());
                        if (!alarmString.isEmpty()) {
                            //隐藏掉web上报报警
                            if (SystemTools.getMetadataBool(context, "function_show_alarminfo")) {
                                clickHolder.tvAlarm.setVisibility(View.VISIBLE);
                            }
                            clickHolder.tvAlarm.setText(context.getString(R.string.system_setting_message_push_title) + ":" + alarmString);
                        } else {
                            clickHolder.tvAlarm.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e("Alarm_error", "ERROR!!");
                    }


                    clickHolder.ivTrackerState.setImageDrawable(resources.getDrawable(drawableid));

                    String lastupdatedTime = locationInfo.getReceivedTimeString();

                    clickHolder.tvLastUpdatedTime.setText(lastupdatedTime);

                    double speed = locationInfo.getSpeed();
                    clickHolder.tvSpeed.setText(FormatTools.getUnitString(speed, 1));

                // A cached address is used directly; otherwise one is looked up asynchronously and
                // written into the TextView when it arrives.
                if (locationInfo.getMyAddress() != null && !locationInfo.getMyAddress().isEmpty()) {
                    clickHolder.tvLastAddress.setText(locationInfo.getMyAddress());
                } else {

                    boolean enableUseGSM = settingTools.isUseGSM();

                    // The cell-station lookup is used only when GPS is not available, GSM use is
                    // enabled in settings and the station id differs from the fixed string checked
                    // here. Every other case looks up the address by latitude and longitude.
                    if (!locationInfo.isGpsAvailable() && enableUseGSM && !locationInfo.getGsmStationId().equals("0|0|0000|0000")) {
                        final ViewHolder holder = clickHolder;
                        // holder and locationInfo are captured so the fallback can still reach
                        // this row's address view and coordinates.
                        asyncAddressTools.loadAddress(clickHolder.tvLastAddress, locationInfo.getGsmStationId(), new AsyncAddressTools.GSMAddressListener() {
                            @Override
                            public void loadAddressSucceed(TextView tvAddress, String myAddress) {

                            }

                            @Override
                            public void loadAddressFailed() {

                            }

                            @Override
                            public void loadGSMAddressSucceed(TextView tvAddress, String myAddress, GSMLocationInfo gsmLocationInfo) {
                                // fall back to the coordinates when the cell station gave no address
                                if (myAddress.isEmpty()) {
                                    asyncAddressTools.loadAddress(holder.tvLastAddress, locationInfo.getLatitude(), locationInfo.getLongitude(), addressListener);
                                } else {
                                    tvAddress.setText(myAddress);
                                }
                            }
                        });
                    } else {
                        asyncAddressTools.loadAddress(clickHolder.tvLastAddress, locationInfo.getLatitude(), locationInfo.getLongitude(), addressListener);
                    }
                }
                }

                // Expiry is checked only for trackers with a map entry, and only when the user
                // counts by year.
                if (MS03Application.getInstance().getCurrentUserInfo().isUseYearCount() && trackerInfo.isExpired()) {
                    clickHolder.sbSelectedTracker.setVisibility(View.GONE);
                    clickHolder.tvTrackerName.setTextColor(context.getResources().getColor(R.color.red));
                    String expiredInfo = trackerInfo.getTrackerName() + context.getString(R.string.system_tips_tracker_expires_label);
                    clickHolder.tvTrackerName.setText(expiredInfo);
                    clickHolder.ivTrackerState.setImageDrawable(resources.getDrawable(R.drawable.io_not_online));
                    clickHolder.sbSelectedTracker.setVisibility(View.GONE);
                    clickHolder.rlDetail.setVisibility(View.GONE);

                    clickHolder.tvSpeed.setVisibility(View.GONE);
                    clickHolder.tvLastUpdatedTime.setVisibility(View.GONE);

                    // Removes the expired tracker from the selection and saves it without
                    // notifying the listener. This repeats on every bind of the row.
                    showTracker(tag, false, true);
                } else {
                    // Restores views that a recycled row may have hidden for an expired tracker.
                    clickHolder.sbSelectedTracker.setVisibility(View.VISIBLE);
                    clickHolder.rlDetail.setVisibility(View.VISIBLE);
                    clickHolder.tvSpeed.setVisibility(View.VISIBLE);
                    clickHolder.tvLastUpdatedTime.setVisibility(View.VISIBLE);
                }

            } else {
                clickHolder.sbSelectedTracker.setVisibility(View.GONE);
                clickHolder.rlDetail.setVisibility(View.GONE);
                clickHolder.tvSpeed.setVisibility(View.GONE);
                clickHolder.tvLastUpdatedTime.setVisibility(View.GONE);
            }

        } else {
            // Simple type shows only the name and the switch; this branch sets ivTrackerState to
            // GONE.
            clickHolder.sbSelectedTracker.setVisibility(View.VISIBLE);
            clickHolder.rlDetail.setVisibility(View.GONE);
            clickHolder.tvSpeed.setVisibility(View.GONE);
            clickHolder.tvLastUpdatedTime.setVisibility(View.GONE);
            clickHolder.ivTrackerState.setVisibility(View.GONE);
        }


        // The checked state is read after any removal above, so an expired tracker shows
        // unchecked.
        clickHolder.sbSelectedTracker.setChecked(hashSetSelectedDevices.contains(trackerInfo.getSssid()));

        // When the function_main_geofence metadata flag is true, the alarm line is hidden
        // regardless of what was set above.
        if (SystemTools.getMetadataBool(context, "function_main_geofence")) {
            clickHolder.tvAlarm.setVisibility(View.GONE);

        }

        return convertView;
    }

    /**
     * 要显示车辆的车机编号
     *
     * @param sssid     设备唯一识别的编号
     * @param showOnMap 显示
     * @param silent    true: do not notify the switch listener
     */
    private void showTracker(String sssid, boolean showOnMap, boolean silent) {
        //点击选择车辆
        if (showOnMap) {
            // Adding an id that is already present, or removing one that is absent, changes
            // nothing, yet the set is still saved.
            hashSetSelectedDevices.add(sssid);
        } else {
            hashSetSelectedDevices.remove(sssid);
        }

        // The whole set is saved on each call under shared_selected_devices and sharedName, the
        // same key and name that init() reads.
        settingTools.setSetShared("shared_selected_devices", hashSetSelectedDevices, sharedName);
        if (switchListener != null && silent == false) {
            switchListener.onChangedSwichButtonState(showOnMap, sssid);
        }

    }

    @Override
    public void filterByKey(String filterStr) {
        // Uses the same match as filterByState with stateType 0 and again reads the full copy.
        int listSize = trackerInfoListTemp.size();
        trackerInfoList.clear();

        for (int i = 0; i < listSize; i++) {
            TrackerInfo trackerInfo = trackerInfoListTemp.get(i);
            if (trackerInfo.getSnImeiId().indexOf(filterStr) >= 0 || trackerInfo.getTrackerName().toLowerCase().indexOf(filterStr.toLowerCase()) >= 0) {
                trackerInfoList.add(trackerInfo);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // No view type is reported as pinned.
        return false;
    }

    @Override
    public String[] getImeiArray() {
        // Returns a new empty array on each call.
        String[] imeiArray = {};
        return imeiArray;
    }

    @Override
    public ArrayList<SimpleSectionedTrackerListAdapter.Section> getSections() {
        // Returns null rather than an empty list, so callers must check for null.
        return null;
    }

    /**
     * Cache of a row's views, stored as that row's tag.
     */
    public class ViewHolder {
        TextView tvAlarm;
        TextView tvTrackerName;
        SwitchButton sbSelectedTracker;
        TrackerInfo trackerInfo;
        ImageView ivTrackerState;
        TextView tvLastUpdatedTime;

        TextView tvLastAddress;

        RelativeLayout rlSimple;
        RelativeLayout rlDetail;

        TextView tvSpeed;

        public TrackerInfo getTrackerInfo() {
            return trackerInfo;
        }
    }
}
