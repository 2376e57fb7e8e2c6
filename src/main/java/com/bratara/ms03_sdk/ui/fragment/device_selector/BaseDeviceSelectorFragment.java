/*
 * Provides a device-picker panel whose lists, tree and pad view are filled by adapters that each
 * subclass supplies, along with the condition and a hook that runs once setup is done.
 * onCreateView inflates the layout, and initAllComponent then builds the state bar, the search box
 * and the lists that showMode asks for before it calls finishedLoadDeviceList. The current
 * listType decides which adapter getImeiArray and getImeis read selections from. stateType and the
 * search text together form the filter that tab switches and count refreshes reapply to both the
 * list and tree adapters. Item taps and the close button go to a DeviceListListener, which must be
 * set before a tracker item is tapped.
 */
package com.bratara.ms03_sdk.ui.fragment.device_selector;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceDriver;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.PadListSimpleAdapter;
import com.bratara.ms03_sdk.adapter.SelectAdapter;
import com.bratara.ms03_sdk.adapter.SimpleTreeAdapter;
import com.bratara.ms03_sdk.adapter.TrackerBaseAdapter;
import com.bratara.ms03_sdk.adapter.TrackerListAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedTrackerListAdapter;
import com.bratara.ms03_sdk.ui.widget.astickyheader.ui.PinnedSectionListView;
import com.bratara.ms03_sdk.ui.widget.tree.Node;
import com.bratara.ms03_sdk.ui.widget.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;

/**
 * getTreeAdapter and getListAdapter are called again on every state filter and tab switch, not
 * only during setup, and the adapters they return receive filterByState directly.
 */
public abstract class BaseDeviceSelectorFragment extends Fragment implements View.OnClickListener {

    public static final int SELECTORTYPE_NONE = 0;
    public static final int SELECTORTYPE_MAIN = 1;
    public static final int SELECTORTYPE_REPORT = 2;
    public static final int SELECTORTYPE_REPORT_NO_PAGER = 3;
    public static final int SELECTORTYPE_SIMPLE = 4;

    /**
     * List-type codes kept in listType; they pick which adapter getImeiArray reads and which view
     * switchDeviceListType shows.
     */
    public static final int LISTTYPE_NONE = 200030;
    public static final int LISTTYPE_TREE = 200031;
    public static final int LISTTYPE_LIST = 200032;
    public static final int LISTTYPE_LIST_DRIVER = 200034;
    public static final int LISTTYPE_PAD = 200035;  //平板列表模式

    /**
     * Show-mode codes given to the constructor; initAllComponent branches on them once to decide
     * which lists get adapters and which views start visible.
     */
    public static final int SHOWMODE_NONE = 300030;
    public static final int SHOWMODE_ALL = 300031;          // Show two button
    public static final int SHOWMODE_TREE = 300032;         // Tree
    public static final int SHOWMODE_LIST = 300033;         // list
    public static final int SHOWMODE_TREE_WITH_DRIVER = 300034;
    public static final int SHOWMODE_PAD_LIST = 300035;
    public static final int SHOWMODE_LIST_GEO_BIND = 300043;

    public static final String ACTION_UPDATE_LIST = "com.bratara.ms03.action.update_list";

    protected View currentView;
    /** The location receiver a subclass registers in onStart; onStop unregisters it. */
    protected BroadcastReceiver lastReceiver;
    private Button btnCloseDeviceList;
    private TextView tvTree;
    private TextView tvList;
    private TextView tvDriver;
    private LinearLayout llShowMode;
    private PinnedSectionListView deviceListView;//设备列表
    private PadListSimpleAdapter padListSimpleAdapter; //panel
    protected ListView lvDriver;  //司机列表
    private SelectAdapter selectAdapter;
    /**
     * Starts as the flat list; initAllComponent overwrites it in the list, geo-bind, tree, none,
     * tree-with-driver and pad modes, while SHOWMODE_ALL leaves this default in place.
     */
    private int listType = LISTTYPE_LIST;
    protected int showMode = SHOWMODE_ALL;
    protected ListView userDeviceListView;  //子账号列表
    private TreeListViewAdapter treeListViewAdapter;
    private TrackerBaseAdapter trackerBaseAdapter;
    protected LinearLayout llDeviceState; //设备在线状态
    protected EditText edSearchBar;
    protected ImageButton btnCondition;
    /**
     * State filter code applied together with the search text; the All tab sets 0, and each other
     * state tab replaces it with its own code so later tab switches reuse it.
     */
    protected int stateType = 0;
    protected ListView padList;

    /**
     * Keys "all", "online", "offline", "alarm" and "parking" are filled by drawStateBar and read
     * by calcDeviceStateCount to write the counts.
     */
    protected HashMap<String, TextView> stateTextviewMap = new HashMap<String, TextView>();

    protected DeviceListListener deviceListListener;

    /**
     * Used only by initDriverList to fetch the driver list asynchronously.
     */
    private RestfulWCFServiceDriver serviceDriver = new RestfulWCFServiceDriver();


    public BaseDeviceSelectorFragment() {
    }

    /**
     * A fragment recreated by the system goes through the no-argument constructor; the showMode
     * set here is kept in the saved state and read back in onCreateView.
     */
    public BaseDeviceSelectorFragment(int showMode) {
        this.showMode = showMode;
    }

    /**
     * Read once in initAllComponent; an override returning false starts the close button hidden.
     */
    protected boolean showConfirmButton() {
        return true;
    }

    public int getListType() {
        return listType;
    }

    public ListView getUserDeviceListView() {
        return userDeviceListView;
    }

    public ListView getDeviceListView() {
        return deviceListView;
    }

    /**
     * Valid only after onCreateView, because the button is looked up in initAllComponent.
     */
    public void setCloseButtonVisibility(int visibility) {
        btnCloseDeviceList.setVisibility(visibility);
    }

    /**
     * Returns null when no branch applies, for example in LISTTYPE_NONE or when the matching
     * adapter was never built.
     */
    public String[] getImeiArray() {
        String[] imeiArray = null;
        if (listType == LISTTYPE_LIST) {
            if (trackerBaseAdapter != null) {
                imeiArray = trackerBaseAdapter.getImeiArray();
            }
        } else if (listType == LISTTYPE_TREE) {
            // Only a SimpleTreeAdapter exposes selected items; any other tree adapter leaves the
            // result null.
            if (treeListViewAdapter != null && treeListViewAdapter instanceof SimpleTreeAdapter) {
                HashSet<String> selectedIds = ((SimpleTreeAdapter) treeListViewAdapter).getSelectedItems();
                imeiArray = new String[selectedIds.size()];
                // The array is presized and filled from the HashSet, so the order follows set
                // iteration, not the order shown on screen.
                selectedIds.toArray(imeiArray);
            }
        } else if (listType == LISTTYPE_PAD) {
            if (padListSimpleAdapter != null) {
                HashSet<String> selectedIds = padListSimpleAdapter.getSelectedItems();
                imeiArray = new String[selectedIds.size()];
                selectedIds.toArray(imeiArray);
            }
        } else if (treeListViewAdapter != null) {
            if (treeListViewAdapter instanceof SimpleTreeAdapter) {
                HashSet<String> selectedIds = ((SimpleTreeAdapter) treeListViewAdapter).getSelectedItems();
                imeiArray = new String[selectedIds.size()];
                selectedIds.toArray(imeiArray);
            }
        }
        return imeiArray;
    }

    /**
     * Only redraws from the adapters' current data; refreshListData and refreshTreeData reload the
     * data itself.
     */
    public void refreshList() {
        if (trackerBaseAdapter != null) {
            trackerBaseAdapter.notifyDataSetChanged();
        }
        if (treeListViewAdapter != null) {
            treeListViewAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Joins the values of the selected driver items with commas, e.g. ids "3" and "7" give "3,7";
     * returns "" while the driver list has not loaded or nothing is selected.
     */
    public String getDriverIds() {
        String driverIds = "";
        if (selectAdapter != null) {

            List<SelectAdapter.Item> list = selectAdapter.getSelectedItems();
            for (SelectAdapter.Item item : list) {
                if (driverIds.equals("")) {
                    driverIds = item.value;
                } else {
                    driverIds += "," + item.value;
                }
            }

        }
        return driverIds;
    }

    public ImageButton getBtnCondition() {
        return btnCondition;
    }

    /**
     * Joins the selected IMEIs with commas, e.g. ["a","b"] gives "a,b"; a null array from
     * getImeiArray yields "".
     */
    public String getImeis() {
        String imeis = "";
        String[] imeiArray = getImeiArray();
        if (imeiArray == null) {
            return imeis;
        }
        for (String sid : imeiArray) {
            if (imeis.equals("")) {
                imeis = sid;
            } else {
                imeis += "," + sid;
            }
        }
        return imeis;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the mode written by onSaveInstanceState, keeping the field's current value when
        // the key is absent.
        if (savedInstanceState != null) {
            showMode = savedInstanceState.getInt("showMode", showMode);
        }
        // currentView must be set before initAllComponent, which looks up every child view through
        // it.
        currentView = inflater.inflate(R.layout.fragment_device_selector, container, false);
        initAllComponent();
        return currentView;
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop and clears the field, so a second onStop does not
        // unregister the same receiver again.
        if (lastReceiver != null) {
            getActivity().unregisterReceiver(lastReceiver);
            lastReceiver = null;
        }
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the read in onCreateView so a recreated fragment keeps its mode.
        outState.putInt("showMode", showMode);
    }

    public void setDeviceListListner(DeviceListListener deviceListListener) {
        this.deviceListListener = deviceListListener;
    }

    public void changedLanguage() {
        // Re-reads the hint resource so it follows a language change made while the view exists.
        edSearchBar.setHint(R.string.hint_search_device);
    }

    /**
     * Applies the search text to each adapter that was built; called on every edit of the search
     * box.
     */
    public void filterKey() {
        String key = edSearchBar.getText().toString();
        if (trackerBaseAdapter != null) {
            // The cast relies on intDeviceList having wrapped trackerBaseAdapter in a
            // SimpleSectionedTrackerListAdapter, which is always the case when trackerBaseAdapter
            // is non-null.
            SimpleSectionedTrackerListAdapter ssAdapter = (SimpleSectionedTrackerListAdapter) this.deviceListView.getAdapter();
            ssAdapter.filterByKey(key);
        }
        if (treeListViewAdapter != null) {
            treeListViewAdapter.filterByKey(key);
        }
        if (padListSimpleAdapter != null) {
            padListSimpleAdapter.filterByKey(key);
        }
        // With null, redrawDeviceStateBackground returns at once, so the selected state tab keeps
        // its underline.
        redrawDeviceStateBackground(null);
    }

    private void drawUnderlineView(View view) {
        // The 5dp padding is converted to pixels for the current screen and matches the padding
        // switchDeviceListType gives the tabs.
        int padding = SystemTools.dip2px(getActivity(), 5.0F);
        view.setBackgroundResource(R.drawable.edittext_underline_white);
        view.setPadding(padding, padding, padding, padding);
    }

    /**
     * Lookups must run in this order: state bar, search box, lists. After that the branch on
     * showMode builds and shows only what that mode needs.
     */
    protected void initAllComponent() {
        // Runs first so stateTextviewMap is filled before calcDeviceStateCount writes the counts.
        drawStateBar();
        edSearchBar = (EditText) currentView.findViewById(R.id.ed_searchbar);
        llDeviceState = (LinearLayout) currentView.findViewById(R.id.ll_device_state);
        userDeviceListView = (ListView) currentView.findViewById(R.id.lv_user_manager_list);
        // edSearchBar is already assigned, so the filter applied here uses the current search
        // text.
        calcDeviceStateCount();

        // Every edit reruns filterKey, including the setText("") calls made by the state tabs in
        // onClick.
        edSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterKey();
            }
        });

        btnCondition = (ImageButton) currentView.findViewById(R.id.ib_toggle_condition_panel);
        btnCondition.setOnClickListener(this);

        //初始化listview
        deviceListView = (PinnedSectionListView) currentView.findViewById(R.id.lv_devicelist);
        // Only rows whose tag is a TrackerListAdapter.ViewHolder react; other rows are ignored.
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view.getTag() instanceof TrackerListAdapter.ViewHolder) {
                    TrackerListAdapter.ViewHolder holder = (TrackerListAdapter.ViewHolder) view.getTag();
                    TrackerInfo trackerInfo = holder.getTrackerInfo();
                    // When the account uses year counts, an expired tracker shows a toast instead
                    // of reaching the listener.
                    if (MS03Application.getInstance().getCurrentUserInfo().isUseYearCount() && trackerInfo.isExpired()) {
                        MessageTools.showToastTextShort(R.string.system_tips_tracker_expires, getActivity());
                    } else {
                        deviceListListener.onClickTrackerItem(trackerInfo);
                    }
                }
            }
        });
        llShowMode = (LinearLayout) currentView.findViewById(R.id.ll_show_mode);
        btnCloseDeviceList = (Button) currentView.findViewById(R.id.btn_close_device_list);
        btnCloseDeviceList.setOnClickListener(this);

        tvTree = (TextView) currentView.findViewById(R.id.tv_tree);
        tvList = (TextView) currentView.findViewById(R.id.tv_list);
        tvDriver = (TextView) currentView.findViewById(R.id.tv_driver);
        lvDriver = (ListView) currentView.findViewById(R.id.lv_driver_list);
        padList = (ListView) currentView.findViewById(R.id.pd_device_list); //panel list

        tvList.setOnClickListener(this);
        tvTree.setOnClickListener(this);
        tvDriver.setOnClickListener(this);

        if (showConfirmButton()) {
            btnCloseDeviceList.setVisibility(View.VISIBLE);
        } else {
            btnCloseDeviceList.setVisibility(View.GONE);
        }

        // Builds both the flat list and the tree; listType keeps its LISTTYPE_LIST default.
        if (showMode == SHOWMODE_ALL) {// 两种列表都显示的情况
            intDeviceList(); //设备列表

            initDeviceTree(); //树

            padList.setVisibility(View.GONE);
            llShowMode.setVisibility(View.VISIBLE);

        } else if (showMode == SHOWMODE_LIST) { //列表类型
            intDeviceList();

            llShowMode.setVisibility(View.GONE);
            switchDeviceListType(LISTTYPE_LIST);
            padList.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
            userDeviceListView.setVisibility(View.GONE);
            lvDriver.setVisibility(View.GONE);
            listType = LISTTYPE_LIST;
        } else if (showMode == SHOWMODE_LIST_GEO_BIND) {
            intDeviceList();
            llShowMode.setVisibility(View.GONE);
            switchDeviceListType(LISTTYPE_LIST);
            padList.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
            userDeviceListView.setVisibility(View.GONE);
            lvDriver.setVisibility(View.GONE);
            listType = LISTTYPE_LIST;
        } else if (showMode == SHOWMODE_TREE) {   //树类型
            initDeviceTree();

            llShowMode.setVisibility(View.GONE);
            deviceListView.setVisibility(View.GONE);
            padList.setVisibility(View.GONE);
            userDeviceListView.setVisibility(View.VISIBLE);
            lvDriver.setVisibility(View.GONE);

            listType = LISTTYPE_TREE;
        } else if (showMode == SHOWMODE_NONE) {
            llShowMode.setVisibility(View.GONE);
            deviceListView.setVisibility(View.GONE);
            userDeviceListView.setVisibility(View.GONE);
            lvDriver.setVisibility(View.GONE);
            listType = LISTTYPE_NONE;
            padList.setVisibility(View.GONE);
            currentView.findViewById(R.id.rel_searchbar).setVisibility(View.GONE);
        } else if (showMode == SHOWMODE_TREE_WITH_DRIVER) {
            initDeviceTree();
            initDriverList();

            llShowMode.setVisibility(View.GONE);
            llShowMode.setVisibility(View.GONE);
            deviceListView.setVisibility(View.GONE);
            userDeviceListView.setVisibility(View.VISIBLE);
            padList.setVisibility(View.GONE);
            lvDriver.setVisibility(View.GONE);
            listType = LISTTYPE_LIST_DRIVER;
        } else if (showMode == SHOWMODE_PAD_LIST) {
            initPadList();
            llShowMode.setVisibility(View.GONE);
            llShowMode.setVisibility(View.GONE);
            deviceListView.setVisibility(View.VISIBLE);
            userDeviceListView.setVisibility(View.GONE);
            lvDriver.setVisibility(View.GONE);
            padList.setVisibility(View.VISIBLE);
            listType = LISTTYPE_PAD;
        }
        llShowMode.setVisibility(View.GONE);
        // Called synchronously at the end of setup, even while the driver list request may still
        // be pending.
        finishedLoadDeviceList();
    }

    /**
     * Rebinds deviceListView, then wraps the subclass adapter so its sections show pinned headers.
     * A null adapter leaves the list without one.
     */
    private void intDeviceList() {
        deviceListView = (PinnedSectionListView) currentView.findViewById(R.id.lv_devicelist);
        trackerBaseAdapter = getListAdapter();

        if (trackerBaseAdapter == null) {
            return;
        }
        SimpleSectionedTrackerListAdapter simpleSectionizer = new SimpleSectionedTrackerListAdapter(getActivity().getBaseContext(), trackerBaseAdapter,
                R.layout.list_item_header, R.id.header);
        // Sections are copied once here; later changes to the adapter's sections do not reach the
        // wrapper.
        if (trackerBaseAdapter.getSections() != null) {
            simpleSectionizer.setSections(trackerBaseAdapter.getSections().toArray(new SimpleSectionedTrackerListAdapter.Section[0]));
        }
        this.deviceListView.setAdapter(simpleSectionizer);
    }

    /**
     * The subclass adapter is set as is; filterKey and getImeiArray use it directly.
     */
    public void initPadList() {
        padList = (ListView) currentView.findViewById(R.id.pd_device_list);
        padListSimpleAdapter = getPadListAdapter();
        padList.setAdapter(padListSimpleAdapter);
    }

    /**
     * Swaps the List tab for the Driver tab, then requests drivers over HTTP.
     */
    private void initDriverList() {

        tvDriver.setVisibility(View.VISIBLE);
        tvList.setVisibility(View.GONE);

        final ManageCondition condition = new ManageCondition();
        // Sends an empty ManageCondition with the current security account; the callback fills the
        // driver list later.
        serviceDriver.getDriverList(condition, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String response) throws JSONException {
                ResultInfo result = JsonTools.parseResultInfoList(response, DriverInfo.class);
                // Only a successful result builds selectAdapter; a failed state or a failed call
                // leaves it null, so getDriverIds returns "".
                if (result.getState()) {
                    List<SelectAdapter.Item> list = new ArrayList<SelectAdapter.Item>();
                    for (DriverInfo driverInfo : (List<DriverInfo>) result.getValue()) {
                        // Each driver is also cached in the application map under its id as a
                        // string, the same string used as the item value.
                        MS03Application.getInstance().getDriverInfoMap().put(driverInfo.getDriverId() + "", driverInfo);
                        list.add(new SelectAdapter.Item(driverInfo.getDriverName(), driverInfo.getDriverId() + ""));
                    }
                    selectAdapter = new SelectAdapter(getActivity(), list);
                    lvDriver.setAdapter(selectAdapter);
                }

            }

            @Override
            public void callBackFailed() throws JSONException {
            }
        });
        // Runs right away, before the response arrives, so the driver list shows empty until the
        // callback sets its adapter.
        switchDeviceListType(LISTTYPE_LIST_DRIVER);
    }

    /**
     * Gets the tree adapter from the subclass, attaches a node-click handler and binds the adapter
     * to userDeviceListView.
     */
    protected void initDeviceTree() {
        treeListViewAdapter = getTreeAdapter();
        treeListViewAdapter.setOnTreeNodeClickListener(new TreeListViewAdapter.OnTreeNodeClickListener() {
            @Override
            public void onClick(Node node, int position) {
                if (MS03Application.getInstance().getCurrentUserInfo() != null) {
                    TrackerInfo trackerInfo = null;
                    // Nodes of type 70001, marked as trackers, carry an IMEI as their id and are
                    // resolved straight to a tracker.
                    if (node.getType() == 70001) { //tracker
                        trackerInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(node.getId());
                    } else {
                        // Any other node is looked up as a user account, and its first tracker is
                        // used; a missing account does nothing, while an account with no tracker
                        // shows a toast.
                        UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo().findUserInfoByUserSecurityAccount(node.getId());
                        if (userInfo != null) {
                            trackerInfo = userInfo.getFirstTrackerInfo();
                            if (trackerInfo == null) {
                                MessageTools.showToastTextShort("未找到设备", getActivity());
                                return;
                            }
                        }
                    }
                    // Nothing happens when no tracker was found, or when there is no current user.
                    if (trackerInfo != null) {
                        if (MS03Application.getInstance().getCurrentUserInfo().isUseYearCount() && trackerInfo.isExpired()) {
                            MessageTools.showToastTextShort(R.string.system_tips_tracker_expires, getActivity());
                        } else {
                            deviceListListener.onClickTrackerItem(trackerInfo);
                        }
                    }
                }
            }
        });
        userDeviceListView.setAdapter(treeListViewAdapter);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: close, condition, list-type tabs and the five state tabs.
        int id = v.getId();
        if (id == R.id.btn_close_device_list) {
            if (deviceListListener != null) {
                deviceListListener.onClickCloseButton();
            }
        } else if (id == R.id.ib_toggle_condition_panel) {
            doClickConditionButton();
        } else if (id == R.id.tv_list) {
            switchDeviceListType(LISTTYPE_LIST);
        } else if (id == R.id.tv_tree) {
            switchDeviceListType(LISTTYPE_TREE);
        } else if (id == R.id.tv_driver) {
            switchDeviceListType(LISTTYPE_LIST_DRIVER);
        } else if (id == R.id.pd_device_list) {
            switchDeviceListType(LISTTYPE_PAD);
        } else if (id == R.id.tv_device_state_All) {
            // Clearing the text fires the TextWatcher and so filterKey first; the state filter
            // then runs with an empty key on both adapters.
            edSearchBar.setText("");
            redrawDeviceStateBackground(v);
            stateType = 0;
            getTreeAdapter().filterByState(0, edSearchBar.getText().toString());
            getListAdapter().filterByState(0, edSearchBar.getText().toString());
        } else if (id == R.id.tv_device_state_Alarm) {
            edSearchBar.setText("");
            // Each state tab stores its own code in stateType so switchDeviceListType and
            // calcDeviceStateCount reapply it later.
            stateType = 16;
            redrawDeviceStateBackground(v);
            getTreeAdapter().filterByState(16, edSearchBar.getText().toString());
            getListAdapter().filterByState(16, edSearchBar.getText().toString());
        } else if (id == R.id.tv_device_state_offline) {
            edSearchBar.setText("");
            redrawDeviceStateBackground(v);
            stateType = 2;
            getTreeAdapter().filterByState(2, edSearchBar.getText().toString());
            getListAdapter().filterByState(2, edSearchBar.getText().toString());
        } else if (id == R.id.tv_device_state_online) {
            edSearchBar.setText("");
            stateType = 1;
            redrawDeviceStateBackground(v);
            getTreeAdapter().filterByState(1, edSearchBar.getText().toString());
            getListAdapter().filterByState(1, edSearchBar.getText().toString());
        } else if (id == R.id.tv_device_state_parking) {
            edSearchBar.setText("");
            stateType = 8;
            redrawDeviceStateBackground(v);
            getTreeAdapter().filterByState(8, edSearchBar.getText().toString());
            getListAdapter().filterByState(8, edSearchBar.getText().toString());
        }
    }

    protected abstract void doClickConditionButton();

    /**
     * Clears the backgrounds of all state tabs and underlines v; every child of llDeviceState must
     * be a TextView for the cast.
     */
    protected void redrawDeviceStateBackground(View v) {
        if (v == null) {
            return;
        }
        int count = llDeviceState.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView view = (TextView) llDeviceState.getChildAt(i);
            view.setBackgroundResource(0);
        }
        drawUnderlineView(v);
    }

    /**
     * Stores the type before anything else so getImeiArray reflects the new tab right away. It
     * underlines the matching tab, shows its list and reapplies the current state and search
     * filter.
     */
    public void switchDeviceListType(int listType) {

        this.listType = listType;
        int padding = SystemTools.dip2px(getActivity(), 5.0F);

        if (listType == LISTTYPE_LIST) {
            tvList.setBackgroundResource(R.drawable.edittext_underline_white);
            tvTree.setBackgroundResource(0);
            tvDriver.setBackgroundResource(0);

            tvList.setPadding(padding, padding, padding, padding);
            tvTree.setPadding(padding, padding, padding, padding);
            tvDriver.setPadding(padding, padding, padding, padding);
            // This branch needs trackerBaseAdapter, which only intDeviceList sets.
            trackerBaseAdapter.init();
            trackerBaseAdapter.notifyDataSetChanged();
            deviceListView.setVisibility(View.VISIBLE);
            userDeviceListView.setVisibility(View.GONE);
        } else if (listType == LISTTYPE_TREE) {    //树类型
            tvList.setBackgroundResource(0);
            tvTree.setBackgroundResource(R.drawable.edittext_underline_white);
            tvDriver.setBackgroundResource(0);

            tvList.setPadding(padding, padding, padding, padding);
            tvTree.setPadding(padding, padding, padding, padding);
            tvDriver.setPadding(padding, padding, padding, padding);
            deviceListView.setVisibility(View.GONE);
            lvDriver.setVisibility(View.GONE);
            userDeviceListView.setVisibility(View.VISIBLE);
            // Exceptions from updateTree are printed and swallowed, so the tab still switches.
            try {
                if (treeListViewAdapter != null) {
                    treeListViewAdapter.updateTree();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (listType == LISTTYPE_LIST_DRIVER) {
            tvList.setBackgroundResource(0);
            tvTree.setBackgroundResource(0);
            tvDriver.setBackgroundResource(R.drawable.edittext_underline_white);

            tvList.setPadding(padding, padding, padding, padding);
            tvTree.setPadding(padding, padding, padding, padding);
            tvDriver.setPadding(padding, padding, padding, padding);
            deviceListView.setVisibility(View.GONE);

            userDeviceListView.setVisibility(View.GONE);
            lvDriver.setVisibility(View.VISIBLE);
        } else if (listType == LISTTYPE_PAD) {
            tvList.setBackgroundResource(0);
            tvTree.setBackgroundResource(0);
            tvDriver.setBackgroundResource(0);
            padList.setBackgroundResource(R.drawable.edittext_underline_white);


            tvList.setPadding(padding, padding, padding, padding);
            tvTree.setPadding(padding, padding, padding, padding);
            tvDriver.setPadding(padding, padding, padding, padding);
            padList.setPadding(padding, padding, padding, padding);

            deviceListView.setVisibility(View.GONE);
            userDeviceListView.setVisibility(View.GONE);
            padList.setVisibility(View.VISIBLE);
        }
        // Reapplies the stored state code and current search text to both adapters after every
        // switch.
        getTreeAdapter().filterByState(stateType, edSearchBar.getText().toString());
        getListAdapter().filterByState(stateType, edSearchBar.getText().toString());
    }

    /**
     * Called once at the end of initAllComponent.
     */
    public abstract void finishedLoadDeviceList();

    /**
     * Also called on each state filter, so it may run long after setup.
     */
    public abstract TrackerBaseAdapter getListAdapter();

    public abstract PadListSimpleAdapter getPadListAdapter();

    public abstract TreeListViewAdapter getTreeAdapter();

    public abstract Condition getCondition();

    /**
     * Needs trackerBaseAdapter, which exists only when intDeviceList built it.
     */
    public void refreshListData() {
        trackerBaseAdapter.loadDataList();
    }

    /**
     * Rebuilds the tree data with initData(true) and redraws it; exceptions are printed and
     * swallowed.
     */
    public void refreshTreeData() {
        try {
            if (treeListViewAdapter != null) {
                treeListViewAdapter.initData(true);
                treeListViewAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Of these callbacks, only onClickTrackerItem and onClickCloseButton are invoked in this
     * class.
     */
    public interface DeviceListListener {
        void onClickTrackerItem(TrackerInfo trackerInfo);

        void onClickCloseButton();

        void onItemChangeCheckState(String[] selectImeis, String nodeID, boolean isChecked);

        void onFinishedLoadDeviceList();
    }

    /**
     * Counts trackers per state from the cached location map and writes the counts into the state
     * tabs. A tracker can count in several states. For example, tracker A has no last location, B
     * has speed above 0 and online 100, and C has speed 0, online not 100 and an alarm. That gives
     * all 3, offline 2, parking 2, online 1, alarm 1.
     */
    protected void calcDeviceStateCount() {
        if (MS03Application.getInstance().getCurrentUserInfo() == null) {
            return;
        }
        List<TrackerInfo> trackerInfos = MS03Application.getInstance().getCurrentUserInfo().getAllTrackers();
        int parking = 0;
        int alarm = 0;
        int online = 0;
        int offline = 0;
        int all = 0;
        for (TrackerInfo trackerInfo : trackerInfos) {
            // The location comes from the application-wide map, keyed by the tracker's sssid, not
            // from the tracker itself.
            TrackerLastLocationInfo locationInfo = (TrackerLastLocationInfo) MS03Application.getInstance().getLocationInfoMap().get(trackerInfo.getSssid());
            all++;
            // A tracker with no last location of its own counts as both offline and parking.
            if (trackerInfo.getTrackerLastLocationInfo() == null) {
                offline++;
                parking++;
            } else {
                if (locationInfo == null) {
                    parking++;
                    offline++;
                } else {
                    LocationInfoWithExtentionInfo lastLocation = locationInfo.getLastLocation();
                    // A speed of 0 or below counts as parking, whatever the online state.
                    if (lastLocation.getSpeed() <= 0) {
                        parking++;
                    }
                    if (locationInfo.hasEmergencyAlarm()) {
                        alarm++;
                    }
                    // Only an online value of exactly 100 counts as online; any other value counts
                    // as offline.
                    if (lastLocation.getOnline() == 100) {
                        online++;
                    } else {
                        offline++;
                    }
                }
            }
        }

        // Each tab is updated only if drawStateBar registered it.
        if (stateTextviewMap.containsKey("alarm")) {
            stateTextviewMap.get("alarm").setText("(" + alarm + ")");
        }
        if (stateTextviewMap.containsKey("online")) {
            stateTextviewMap.get("online").setText("(" + online + ")");
        }
        if (stateTextviewMap.containsKey("offline")) {
            stateTextviewMap.get("offline").setText("(" + offline + ")");
        }
        if (stateTextviewMap.containsKey("parking")) {
            stateTextviewMap.get("parking").setText("(" + parking + ")");
        }
        if (stateTextviewMap.containsKey("all")) {
            stateTextviewMap.get("all").setText("(" + all + ")");
        }
        // Reapplies the current filter; an empty key is used when the search box has not been
        // looked up yet.
        if (getTreeAdapter() != null) {
            if (edSearchBar != null) {
                getTreeAdapter().filterByState(stateType, edSearchBar.getText().toString());
            } else {
                getTreeAdapter().filterByState(stateType, "");
            }

        }
        if (getListAdapter() != null) {
            if (edSearchBar != null) {
                getListAdapter().filterByState(stateType, edSearchBar.getText().toString());
            } else {
                getListAdapter().filterByState(stateType, "");
            }

        }

    }

    /**
     * Inflates the state bar from its ViewStub and wires the five state tabs to onClick.
     */
    protected void drawStateBar() {
        stateTextviewMap.clear();
        ViewStub viewStub = (ViewStub) currentView.findViewById(R.id.vs_tab);
        viewStub.setLayoutResource(R.layout.panel_device_state_bar);
        // A ViewStub can be inflated only once, so this must run once per inflated layout;
        // onCreateView supplies a fresh layout each time.
        viewStub.inflate();
        TextView tvAll = (TextView) currentView.findViewById(R.id.tv_device_state_All);
        TextView tvOnline = (TextView) currentView.findViewById(R.id.tv_device_state_online);
        TextView tvOffline = (TextView) currentView.findViewById(R.id.tv_device_state_offline);
        TextView tvAlarm = (TextView) currentView.findViewById(R.id.tv_device_state_Alarm);
        TextView tvParking = (TextView) currentView.findViewById(R.id.tv_device_state_parking);
        tvAll.setOnClickListener(this);
        tvOnline.setOnClickListener(this);
        tvOffline.setOnClickListener(this);
        tvAlarm.setOnClickListener(this);
        tvParking.setOnClickListener(this);

        // These keys must match the ones calcDeviceStateCount reads.
        stateTextviewMap.put("all", tvAll);
        stateTextviewMap.put("online", tvOnline);
        stateTextviewMap.put("offline", tvOffline);
        stateTextviewMap.put("alarm", tvAlarm);
        stateTextviewMap.put("parking", tvParking);
    }
}
