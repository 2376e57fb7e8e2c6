/*
 * Lists the current user's trackers in a ListView as two titled groups, type 2006 under the ZD-VT2
 * title and all other types under ZD-VT1, with a switch on each tracker row. Two index-aligned
 * lists drive the rows: trackerInfoListshow holds the shown strings and trackerListMapALL the
 * TrackerInfo at the same index, with null standing for a title. trackerListMapOther and
 * trackerListMap keep unfiltered copies that filterByKey rebuilds from. Switch taps feed
 * deviceListSelectMap, read by getSelectedmei, and through selectItemFun the stored set under
 * sharedName, which init loads into selectMap to restore switch states.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PadListSimpleAdapter extends BaseAdapter {
    private Context context;

    /**
     * Text for each position, either a group title or a tracker name; getCount and getItem read
     * it, and it must stay index-aligned with trackerListMapALL.
     */
    public List<String> trackerInfoListshow = new ArrayList<String>();
    public int deviceType = 0;

    public Map<String, Integer> selectedSssid = new HashMap<>();

    /**
     * 云端跟踪器信息列表 List<TrackerInfo>
     **/
    public List<TrackerInfo> trackerInfoList = new ArrayList<>();

    /**
     * trackerInfoList 改变后的跟踪器信息列表 List<TrackerInfo>
     **/
    private List<TrackerInfo> trackerListMap = new ArrayList<TrackerInfo>();

    /**
     * trackerInfoListshow 改变后的跟踪器显示列表 List<String>
     **/
    private List<String> trackerListMapOther = new ArrayList<String>();

    /**
     * 存放IMEI跟踪器信息的Map
     **/
    private Map<String, TrackerInfo> imeiAndTrackerInfo = new HashMap<>();

    /**
     * 组合后的跟踪器信息列表 List<TrackerInfo>
     **/
    private List<TrackerInfo> trackerListMapALL = new ArrayList<>();

    private SettingTools settingTools;
    private String sharedName;
    private HashSet<String> selectedItems = new HashSet<>();

    /**
     * 存放类型为2006的跟踪器信息
     **/
    public List<TrackerInfo> trackerInfoListVtDevice = new ArrayList<TrackerInfo>();

    /**
     * 存放其他类型的跟踪器信息
     **/
    private List<TrackerInfo> trackerListMapSelfDevice = new ArrayList<TrackerInfo>();

    private LayoutInflater inflater;

    /**
     * Sssids switched on in this session; when it empties, checkedType goes back to 0 so any type
     * may be picked again.
     */
    private List<String> CheckedSssid = new ArrayList<>();

    /**
     * Tracker type id of the current picks, with 0 meaning none yet; the switch listener uses it
     * to keep all picks of one type.
     */
    private Integer checkedType = 0;

    public List<String> trackerInfoListvt = new ArrayList<String>();
    public List<String> trackerInfoListsel = new ArrayList<String>();

    private Map<String, Boolean> selectMap = new HashMap<String, Boolean>();

    /**
     * On/off state per sssid for this session, seeded false for every tracker; unlike selectMap it
     * is not loaded from storage.
     */
    private Map<String, Boolean> deviceListSelectMap = new HashMap<String, Boolean>();

    /**
     * Title strings; any row whose text equals one of them is drawn and disabled as a title,
     * including a tracker with that exact name.
     */
    private List<String> groupkey = new ArrayList<String>();

    public PadListSimpleAdapter(Context context, String sharedName) {

        this.context = context;

        // Must run before the loop below, which reads trackerInfoList.
        loadDataList();

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (TrackerInfo ti : trackerInfoList) {
            deviceListSelectMap.put(ti.getSssid(), false);
            imeiAndTrackerInfo.put(ti.getSssid(), ti);
            // Type 2006 goes into the ZD-VT2 group; every other type goes into ZD-VT1.
            if (ti.getTrackerTypeId() == 2006) {
                trackerInfoListvt.add(ti.getTrackerName());
                trackerInfoListVtDevice.add(ti);
            } else {
                trackerInfoListsel.add(ti.getTrackerName());
                trackerListMapSelfDevice.add(ti);
            }
        }

        groupkey.add("ZD-VT2");
        groupkey.add("ZD-VT1");
        trackerInfoListshow.add("ZD-VT2");
        trackerInfoListshow.addAll(trackerInfoListvt);
        trackerInfoListshow.add("ZD-VT1");
        trackerInfoListshow.addAll(trackerInfoListsel);

        // Null placeholders sit at the title positions so this list matches trackerInfoListshow
        // index for index. For example, with two type-2006 trackers and one other, positions 0 and
        // 3 are titles and position 4 is the other tracker.
        trackerListMapALL.add(null);
        trackerListMapALL.addAll(trackerInfoListVtDevice);
        trackerListMapALL.add(null);
        trackerListMapALL.addAll(trackerListMapSelfDevice);

        // Unfiltered snapshots that filterByKey restores from on every call.
        trackerListMap.addAll(trackerListMapALL);
        trackerListMapOther.addAll(trackerInfoListshow);

        settingTools = new SettingTools(context);
        this.sharedName = sharedName;
        // Needs settingTools and sharedName to be set first.
        init();
    }

    private void init(){
        selectMap.clear();
        // Every sssid in the stored set is marked true in selectMap; sssids not in it stay absent,
        // which getView shows as off.
        selectedItems = (HashSet<String>) settingTools.getSetShared("shared_selected_devices", this.sharedName);
        Iterator<String> it = selectedItems.iterator();
        while (it.hasNext()) {
            selectMap.put(it.next(), true);
        }
    }

    public void loadDataList() {
        if (trackerInfoList != null)
            trackerInfoList.clear();
        trackerInfoList = MS03Application.getInstance().getCurrentUserInfo()
                .getAllTrackers();
    }

    @Override
    public int getCount() {
        return trackerInfoListshow.size();
    }

    public int getDeviceType(String sssid) {
        // Throws NullPointerException for an sssid that is not among the loaded trackers.
        return imeiAndTrackerInfo.get(sssid).getTrackerTypeId();
    }

    @Override
    public Object getItem(int position) {
        return trackerInfoListshow.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Title rows cannot be clicked.
        if (groupkey.contains(this.getItem(position))) {
            return false;
        }
        return super.isEnabled(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A fresh row is inflated on every call and convertView is ignored, so no recycled switch
        // state carries over.
        if (groupkey.contains(this.getItem(position))) {
            view = inflater.inflate(R.layout.pad_list_title, null);
        } else {
            view = inflater.inflate(R.layout.pad_list_item, null);
            // Non-title positions always hold a TrackerInfo, since the two lists stay aligned.
            final TrackerInfo ti = trackerListMapALL.get(position);
            final String sssid = ti.getSssid();
            SwitchButton sb_selected = (SwitchButton) view.findViewById(R.id.pad_selected);
            sb_selected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SwitchButton sb_sub_selected = (SwitchButton) v;
                    boolean ischecked = sb_sub_selected.isChecked();
                    // A switch is accepted only when nothing is picked yet or its tracker has the
                    // same type as the current picks; otherwise a toast appears and the switch is
                    // forced back off.
                    if (checkedType == 0 || checkedType == ti.getTrackerTypeId()) {
                        deviceListSelectMap.put(ti.getSssid(), ischecked);
                        checkedType = ti.getTrackerTypeId();
                        if (ischecked) {
                            CheckedSssid.add(ti.getSssid());
                        } else {
                            CheckedSssid.remove(ti.getSssid());
                        }
                        // Removing the last pick frees the type lock.
                        if (CheckedSssid.size() <= 0)
                            checkedType = 0;
                        selectItemFun(sssid, ischecked);
                    } else {
                        MessageTools.showToastTextShort("Device no match", context);
                        sb_sub_selected.setChecked(false);
                    }
                }
            });

            // State comes from the selection loaded in init() and updated in selectItemFun().
            if (selectMap.containsKey(ti.getSssid())) {
                sb_selected.setChecked(selectMap.get(ti.getSssid()));
            } else {
                sb_selected.setChecked(false);
            }
        }
        TextView tv = (TextView) view.findViewById(R.id.pad_list_item_text);
        tv.setText((String) this.getItem(position));
        return view;
    }

    /**
     * Collects the sssids switched on in this session; when none are on, it also resets
     * checkedType and returns an empty array.
     */
    public String[] getSelectedmei() {
        List<String> meis = new ArrayList<>();
        for (Map.Entry<String, Boolean> entry : deviceListSelectMap.entrySet()) {
            if (entry.getValue()) {
                meis.add(entry.getKey());
            }
        }
        if (meis.size() > 0) {
            return (String[]) meis.toArray(new String[meis.size()]);
        } else {
            checkedType = 0;
            return new String[0];
        }
    }

    public void filterByKey(String deviceNameKey) {
        // Filters from the unfiltered snapshots each time, matching the IMEI field
        // case-sensitively and the name case-insensitively. An empty key matches every tracker,
        // and titles stay even when their group ends up empty.
        int size = trackerListMap.size();
        trackerInfoListshow.clear();
        trackerListMapALL.clear();
        for (int i = 0; i < size; i++) {
            TrackerInfo ti = trackerListMap.get(i);
            // group titles (null entries) are always kept
            if (ti == null || ti.getSnImeiId().indexOf(deviceNameKey) >= 0
                    || ti.getTrackerName().toLowerCase()
                    .indexOf(deviceNameKey.toLowerCase()) >= 0) {
                trackerInfoListshow.add(trackerListMapOther.get(i));
                trackerListMapALL.add(ti);
            }
        }
        this.notifyDataSetChanged();
    }

    public HashSet<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Keeps selectedItems and selectMap in step, then writes the whole set back under
     * shared_selected_devices on every call.
     */
    public void selectItemFun(String sssid, boolean isChecked) {
        if (isChecked) {
            if (!selectedItems.contains(sssid)) {
                selectedItems.add(new String(sssid));
            }
        } else {
            if (selectedItems.contains(sssid)) {
                selectedItems.remove(new String(sssid));
            }

        }
        selectMap.put(sssid, isChecked);
        settingTools.setSetShared("shared_selected_devices", selectedItems, this.sharedName);
    }

}
