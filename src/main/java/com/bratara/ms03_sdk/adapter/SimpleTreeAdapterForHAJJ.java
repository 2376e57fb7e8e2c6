/*
 * Shows tree rows for users found by each node's id, with an online dot and a battery icon, and
 * keeps a saved set of selected tracker ids in step with the current user's trackers. init() loads
 * that set from settings under sharedName, removes expired trackers and trackers the user no
 * longer has, saves the result back and mirrors it into selectMap. init() runs on construction and
 * again before each updateTree(). getConvertView reads the application's current user and
 * last-location map each time a row is bound.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.tree.Node;
import com.bratara.ms03_sdk.ui.widget.tree.TreeListViewAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimpleTreeAdapterForHAJJ<T> extends TreeListViewAdapter<T> {

    /**
     * Maps each selected, non-expired tracker id to true; every init() clears and refills it.
     */
    private Map<String, Boolean> selectMap = new HashMap<>();
    /**
     * Ids of expired trackers. initExpiredTrackers fills it only when the user counts by year and
     * checkSingle is false.
     */
    private HashSet selectMapExpired = new HashSet();
    /**
     * Working copy of the selection saved under key shared_selected_devices; each init() replaces
     * it.
     */
    private HashSet<String> selectedItems = new HashSet<>();

    /**
     * When true, no tracker is recorded as expired and the expiry loop in init() stops at once;
     * nothing in this class sets it.
     */
    private boolean checkSingle = false;

    private boolean showLastInfo = false;

    private String sharedName;

    private SettingTools settingTools;

    private Context context;

    public SimpleTreeAdapterForHAJJ(ListView mTree, Context context, boolean useAccountCheck, String checkedSharedName) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, true);
        sharedName = checkedSharedName;
        // settingTools and sharedName must be set before init(), which reads and writes the saved
        // selection through them.
        settingTools = new SettingTools(context);
        this.context = context;
        init();
        showLastInfo = useAccountCheck;
    }

    public void init() {

        HashSet<String> allTrackers = initExpiredTrackers();

        selectMap.clear();
        // The cast expects getSetShared to return a HashSet; the set is edited in place and saved
        // back below.
        selectedItems = (HashSet<String>) settingTools.getSetShared("shared_selected_devices", sharedName);

        // expired trackers can not stay selected
        for (Iterator iter = selectMapExpired.iterator(); iter.hasNext() && !checkSingle; ) {
            String s = (String) iter.next();
            selectedItems.remove(s);
        }

        // drop selections of trackers the current user no longer owns
        for (String sssid : selectedItems.toArray(new String[0])) {
            if (!allTrackers.contains(sssid)) {
                selectedItems.remove(sssid);
            }
        }

        // Saves the reduced set, so stale ids do not come back on the next load.
        settingTools.setSetShared("shared_selected_devices", selectedItems, sharedName);

        for (String key :
                selectedItems) {
            if (!selectMapExpired.contains(key)) {
                selectMap.put(key, true);
            }
        }
    }

    /**
     * Returns every tracker id the current user has and refills selectMapExpired as a side effect.
     * Example: trackers A (expired) and B, with year counting on, return {A, B} and leave
     * selectMapExpired = {A}.
     */
    private HashSet<String> initExpiredTrackers() {
        HashSet<String> allTrackers = new HashSet<>();


        selectMapExpired.clear();

        UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
        List<TrackerInfo> trackers = userInfo.getAllTrackers();
        for (TrackerInfo trackerInfo : trackers) {
            if (trackerInfo.isExpired() && userInfo.isUseYearCount() && !checkSingle) {
                selectMapExpired.add(trackerInfo.getSssid());
            }

            if (allTrackers.contains(trackerInfo.getSssid()) == false)
                allTrackers.add(trackerInfo.getSssid());
        }
        return allTrackers;
    }

    @Override
    public View getConvertView(Node node, final int position, View convertView, ViewGroup parent) {
        // convertView is always replaced by a fresh inflation, so the holder-reuse branch below
        // runs only if the inflated view already carries a tag.
        convertView = mInflater.inflate(R.layout.list_item_treenode_hajj, parent, false);
        ViewHolder viewHolder = null;
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.id_treenode_label);
            viewHolder.ivDeviceState = (ImageView) convertView.findViewById(R.id.iv_device_state);
            viewHolder.ivBattery = (ImageView) convertView.findViewById(R.id.iv_battery);


            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
        // The node id is looked up as a user's security account. The gray dot and empty battery
        // set next stay whenever no user, tracker or last location is found.
        UserInfo childUserInfo = userInfo.findUserInfoByUserSecurityAccount(node.getId());
        viewHolder.ivDeviceState.setImageResource(R.drawable.bg_circle_gray_full);
        viewHolder.ivBattery.setImageResource(R.drawable.home_battery_0);

        if (childUserInfo != null) {
            TrackerInfo trackerInfo = childUserInfo.getFirstTrackerInfo();

            if (trackerInfo != null && MS03Application.getInstance().getLocationInfoMap().containsKey(trackerInfo.getSssid())) {
                TrackerLastLocationInfo trackerLastLocationInfo = MS03Application.getInstance().getLocationInfoMap().get(trackerInfo.getSssid());
                if (trackerLastLocationInfo != null && trackerLastLocationInfo.getLastLocation() != null) {

                    // Only an online value of exactly 100 turns the dot green.
                    if (trackerLastLocationInfo.getLastLocation().getOnline() == 100) {
                        viewHolder.ivDeviceState.setImageResource(R.drawable.bg_circle_green_full);
                    } else {
                        viewHolder.ivDeviceState.setImageResource(R.drawable.bg_circle_gray_full);
                    }

                    int leave = trackerLastLocationInfo.getBatteryLeave();

                    // battery icons come in steps of ten, e.g. home_battery_50
                    int batteryIconResource = context.getResources().getIdentifier("home_battery_" + leave / 10 * 10, "drawable", context.getPackageName());
                    // Integer division truncates, so leave 57 gives 57/10*10 = 50 and the name
                    // home_battery_50. getIdentifier returns 0 when no drawable has the built
                    // name, and car_icon is used instead.
                    if (batteryIconResource == 0)
                        batteryIconResource = com.bratara.meisdk.R.drawable.car_icon;
                    viewHolder.ivBattery.setImageResource(batteryIconResource);
                }
            }
        }


        viewHolder.label.setText(node.getName());

        // -1 marks a node with no icon; INVISIBLE keeps the space the icon takes in the layout.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        return convertView;
    }

    /**
     * Returns the live set, not a copy. Changes made through it are not saved here, and the next
     * init() replaces it with the stored set.
     */
    public HashSet<String> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Adds a key only if it is neither selected nor expired; removing an absent key does nothing.
     * Nothing is saved to settings.
     */
    private void setSelectedItem(String key, boolean selected) {

        if (selected) {
            if (!selectedItems.contains(key) && !selectMapExpired.contains(key))
                selectedItems.add(key);
        } else {
            if (selectedItems.contains(key)) {
                selectedItems.remove(key);
            }
        }
    }

    @Override
    public void updateTree() throws IllegalArgumentException, IllegalAccessException {
        // Checks the selection against the current tracker list again before the base class
        // rebuilds the tree.
        init();
        super.updateTree();
    }

    @Override
    protected boolean needExpandOrCollapse() {
        return false;
    }

    /**
     * Caches the row's views so getConvertView can fill them without calling findViewById again.
     */
    private final class ViewHolder {
        ImageView icon;
        TextView label;
        ImageView ivDeviceState;
        ImageView ivBattery;

    }
}
