/*
 * Builds a report screen of swipeable pages, one per selected device IMEI or driver id, each
 * inflated from a container layout the subclass picks and filled with the subclass's search
 * results. A right-side drawer holds a device selector fragment. When the selector closes or
 * finishes loading, onClickCloseButton turns its condition into a key-to-name map, and
 * initViewPager rebuilds the guide tabs, page views and pager adapter, then starts a
 * pull-to-refresh that calls search. indexMap (position to key), viewList (key to page view) and
 * currentCondtion are shared by the pager listener, the tabs, the load-more handlers and the
 * setListData/setGridData paths through which subclasses return results. Each page carries a
 * tag_inited_view flag, so revisiting a filled page calls switchPage instead of searching again.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.MediaInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.StatusDefineInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.SimpleCombobox;
import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedListAdapter;
import com.bratara.ms03_sdk.ui.widget.astickyheader.ui.PinnedSectionListView;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreContainer;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreHandler;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreListViewContainer;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrClassicFrameLayout;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrFrameLayout;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.PtrHandler;
import com.bratara.ms03_sdk.ui.widget.pull2refresh.header.StoreHouseHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Subclasses supply search, createAdapter, getDeviceSelectorType and getContainerLayoutResId. They
 * hand results back through setListData or setGridData, keyed by the same key the pages were built
 * with.
 */
public abstract class ListViewBaseFragmentActivity extends MS03BaseFragmentActivity implements BaseDeviceSelectorFragment.DeviceListListener {

    /**
     * Caps how many guide tabs share the screen width. With more keys than this, each tab gets
     * screenWidth / COUNT and the tab strip grows wider than the screen.
     */
    private final int COUNT = 3; // default guide count on device on screen
    /**
     * Value from getDeviceSelectorType. 0 means no selector and a single page; 1 to 4 choose which
     * selector fragment initDeviceSelectorFragment creates.
     */
    private int selectorType = 0;
    private ViewPager viewPagerReport;
    /**
     * Page views keyed by IMEI, driver id or "single". MyViewPagerAdapter holds this same map
     * object, so clearing it in initViewPager also empties what the old adapter counts.
     */
    protected Map<String, View> viewList = new HashMap<String, View>();
    /**
     * Loaded from shared settings under a name that includes the current user's id and security
     * account.
     */
    private HashSet<String> selectedItems;
    private SettingTools settingTools;
    private DrawerLayout dlReport;
    protected PtrClassicFrameLayout ptrFrame;
    private HorizontalScrollView horizontalScrollViewGuide;
    private LinearLayout linearLayoutGuide;
    protected BaseDeviceSelectorFragment deviceSelector;
    private int screenWidth = 0;
    private EditText edSearch;
    /**
     * Page position to key. Positions follow the iteration order of the key map given to
     * initViewPager, and every lookup from position to page goes through here.
     */
    private Map<Integer, String> indexMap = new HashMap<Integer, String>();
    /**
     * Query shared by every search. initViewPager replaces it with the selector's condition, page
     * selection rewrites its IMEI or driver ids, and the data setters store the last loaded page
     * number in it.
     */
    protected Condition currentCondtion = new Condition();
    /**
     * Selected page position; reset to 0 on each rebuild and updated in onPageSelected.
     */
    private int currentIndex = 0;
    /**
     * Empty-result panel, inflated lazily from the vs_nofound ViewStub the first time a data
     * setter needs it; null until then.
     */
    private LinearLayout llNoData;

    public ListViewBaseFragmentActivity() {
    }

    public EditText getEdSearch() {
        return edSearch;
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.ico_selcet_device;
    }

    /**
     * Toggles the selector drawer. The drawer is locked closed, so it opens and closes only
     * through code like this, not by swiping.
     */
    @Override
    protected void doClickRightButton(View view) {
        super.doClickRightButton(view);

        if (!dlReport.isDrawerOpen(Gravity.RIGHT)) {
            dlReport.openDrawer(Gravity.RIGHT);
        } else {
            dlReport.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Returns the key of the current page, or "" before any page exists. With pages {0:"A", 1:"B"}
     * and currentIndex 1 it returns "B".
     */
    protected String getSelectedId() {
        String result = "";
        if (indexMap.size() > 0) {
            result = indexMap.get(currentIndex);
        }

        return result;
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();

        settingTools = new SettingTools(this);

        UserInfo currentUserInfo = MS03Application.getInstance().getCurrentUserInfo();

        // The preference name joins a fixed prefix with the user id and security account, so each
        // user keeps a separate selection. The cast assumes getSetShared yields a HashSet.
        selectedItems = (HashSet<String>) settingTools.getSetShared(
                "shared_selected_devices",
                "com.bratara.ms03.action.sp_report_device_selector"
                        + currentUserInfo.getUserId() + currentUserInfo.getUserAccountSec());

        setRightOKButtomVisibility(View.VISIBLE);

        String securityAccount = MS03Application.getSecurityAccount();
        currentCondtion.setSecurityAccount(securityAccount);

        // The header draws the word "loading" and is registered both as header view and as UI
        // handler so it animates with the pull.
        StoreHouseHeader header = new StoreHouseHeader(this);
        header.setPadding(0, SystemTools.dip2px(this, 15), 0, 0);
        header.initWithString("loading");

        edSearch = (EditText) findViewById(R.id.ed_search);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.view_pager_ptr_frame);
        // Leaves horizontal drags to the ViewPager so swiping between pages does not start a
        // refresh.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setHeaderView(header);
        ptrFrame.addPtrUIHandler(header);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The chart container layout never allows a pull; for other layouts the decision
                // goes to the adapter's current view, and no adapter means no pull.
                if (getContainerLayoutResId() == R.layout.report_container_withchart) {
                    return false;
                }

                PagerAdapter adapter = viewPagerReport.getAdapter();
                if (adapter == null) {
                    return false;
                }

                return ((MyViewPagerAdapter) viewPagerReport.getAdapter()).checkCanDoRefresh();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                showProgress();

                // With no pages there is no key to query, so the refresh ends at once. Otherwise a
                // reset search runs, and the subclass's result path ends the refresh through
                // completeRefresh.
                if (currentCondtion == null || indexMap.size() <= 0) {
                    hideProgress();

                    ptrFrame.refreshComplete();
                } else {
                    showProgress();
                    search(currentCondtion, true);
                }
            }
        });

        // Must be read before initDeviceSelectorFragment, which branches on selectorType.
        selectorType = getDeviceSelectorType();

        dlReport = (DrawerLayout) findViewById(R.id.dl_report);
        dlReport.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The lock only blocks user gestures; opening in code still works, so the selector is
        // shown first and the user picks devices before any report loads.
        dlReport.openDrawer(Gravity.RIGHT);

        screenWidth = SystemTools.getScreenWidth(this);
        linearLayoutGuide = (LinearLayout) findViewById(R.id.ll_guide);
        horizontalScrollViewGuide = (HorizontalScrollView) findViewById(R.id.hsv_guide);

        viewPagerReport = (ViewPager) findViewById(R.id.vp_report);
        viewPagerReport.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires repeatedly while dragging and when the page settles. Each call re-runs
                // initIOCombox for report type 5, which issues a status-definition request, and
                // records the view as the adapter's current view for checkCanDoRefresh.
                String key = indexMap.get(position);
                View contentView = viewList.get(key);

                if (contentView != null) {
                    if (getReportType() == 5) {
                        initIOCombox(contentView, key);
                    }

                    onChangedView(contentView, key);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Tab i matches page i because both were added in the same loop of initViewPager.
                // So every tab is reset to the plain style and only the tab at the selected
                // position is restyled.
                currentIndex = position;
                String key = indexMap.get(position);
                View contentView = viewList.get(key);

                for (int i = 0; i < linearLayoutGuide.getChildCount(); i++) {
                    TextView textView = (TextView) linearLayoutGuide.getChildAt(i);
                    textView.setBackgroundDrawable(null);
                    textView.setTextColor(getResources().getColor(R.color.black));

                    if (position == i) {
                        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_maincolor_heavy));

                        int dip10x = SystemTools.dip2px(ListViewBaseFragmentActivity.this, 10);
                        // Padding is set again after the background change, since a new background
                        // drawable can alter a view's padding.
                        textView.setPadding(dip10x, dip10x, dip10x, dip10x);
                    }
                }

                // Pages are drivers when the condition has no IMEI array (the driver rule)
                if (!isPagedByDriver(currentCondtion)) {
                    // The key goes into the IMEI field and driver ids are cleared, so the query
                    // targets exactly this page's key.
                    currentCondtion.setImei(key);
                    currentCondtion.setDriverIds("");
                } else {
                    currentCondtion.setImei("");
                    currentCondtion.setDriverIds(key);
                }
                // Runs before the search so any choices made on the page are already in the
                // condition.
                onSelectPage(contentView);

                // The tag starts false in initViewPager and becomes true only when a data setter
                // shows a non-empty result. A filled page just calls switchPage. An unfilled page,
                // including one whose last result was empty, triggers a new reset search.
                boolean flag = Boolean.parseBoolean(contentView.getTag(R.id.tag_inited_view).toString());;
                if (flag) {
                    switchPage(key);
                } else {
                    showProgress();
                    search(currentCondtion, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initDeviceSelectorFragment();
    }

    /**
     * True when onClickCloseButton made one page per driver: the condition pages and has no IMEI
     * array.
     */
    private static boolean isPagedByDriver(Condition condition) {
        // Used by both initViewPager and onPageSelected, so both agree on which condition field
        // the page key fills.
        return condition.isDoPager() && condition.getImeiArray() == null;
    }

    /**
     * Hook for a selected page to put its own choices into currentCondtion before any search; does
     * nothing by default.
     */
    protected void onSelectPage(View page) {

    }

    /**
     * Called when an already loaded page comes into view; empty by default, so nothing reloads
     * unless a subclass overrides it.
     */
    protected void switchPage(String key) {

    }

    /**
     * Returns the selector's condition, or a fresh Condition when there is no selector (selector
     * type 0).
     */
    protected Condition getCondition() {
        Condition condition = new Condition();

        if (deviceSelector != null) {
            condition = deviceSelector.getCondition();
        }

        return condition;
    }

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        ArrayList<MenuInfo> list = new ArrayList<MenuInfo>() {
            {
                // The one menu entry only closes the selector drawer.
                add(new MenuInfo(R.drawable.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlReport.closeDrawer(Gravity.RIGHT);
                    }
                }));
            }
        };

        return list;
    }

    /**
     * isReset is true for a refresh or a newly selected page. It is false for load-more, which
     * passes a cloned condition already moved to the next page. Implementations report back
     * through setListData or setGridData, which end the refresh.
     */
    protected abstract void search(Condition condition, boolean isReset);

    protected abstract MBaseAdapter createAdapter();

    protected abstract int getDeviceSelectorType();

    /**
     * Default -2. It is passed to the selector fragments and compared with 5, the report type that
     * gets the IO filter comboboxes.
     */
    protected int getReportType() {
        return -2;
    }

    private void initDeviceSelectorFragment() {
        // Type 0 builds one "single" page from a fresh condition and returns with deviceSelector
        // still null and the drawer locked. Types 1 to 4 place a selector fragment in
        // fl_right_device_selector with this activity as listener. Types 2 and 3 differ only by
        // the extra false argument, and type 4 passes -2 whatever getReportType returns.
        if (selectorType == 0) {
            initViewPager(new HashMap<String, String>() {
                {
                    put("single", "");
                }
            }, getCondition());

            dlReport.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            return;
        } else if (selectorType == 1) {
            deviceSelector = new DeviceSelectorFragment();
        } else if (selectorType == 2) {
            deviceSelector = new DeviceSelectorForReportFragment(getReportType());
        } else if (selectorType == 3) {
            deviceSelector = new DeviceSelectorForReportFragment(getReportType(), false);
        } else if (selectorType == 4) {
            deviceSelector = new DeviceSelectorForReportFragment(-2);
        }

        deviceSelector.setDeviceListListner(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.fl_right_device_selector, deviceSelector);
        ft.commit();
    }

    /**
     * Discards all previous page views, tabs and index mappings and builds new ones. Keys take
     * page positions in the map's iteration order, and condition becomes currentCondtion at the
     * end.
     */
    protected void initViewPager(Map<String, String> imeiNames, Condition condition) {
        currentIndex = 0; // reset current page index
        // Tab width depends on count. One key gets the full screenWidth, two or three split it
        // evenly, and more than COUNT get screenWidth / 3 each. For example, 1080 px with 5 keys
        // gives 360 px per tab.
        int count = imeiNames.size();

        linearLayoutGuide.removeAllViews();

        // The "single" key marks a one-page report, so the tab strip is hidden; otherwise the
        // strip shows only when there is at least one key.
        if (imeiNames.containsKey("single")) {
            linearLayoutGuide.setVisibility(View.GONE);
        } else {
            linearLayoutGuide.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }

        // 根据选中的设备数量计算Item的宽度
        int itemWidth = count > 1 ? ((count > COUNT) ? screenWidth / COUNT : screenWidth / count) : screenWidth;

        // 1.按设备数量生成View
        int rId = getContainerLayoutResId();
        // Both maps and the pager are cleared before refilling so that position i, tab i and page
        // view i stay aligned.
        viewList.clear();
        indexMap.clear();
        viewPagerReport.removeAllViews();
        int i = 0;
        for (String key : imeiNames.keySet()) {
            if (i == 0) {
                // The first key becomes the query's IMEI, or its driver id when the pages are
                // drivers, so the first search targets page 0.
                if (isPagedByDriver(condition)) {
                    condition.setDriverIds(key);
                } else {
                    condition.setImei(key);
                }
            }

            // Each page is inflated fresh and tagged as not loaded, so onPageSelected searches for
            // it on its first visit.
            View view = View.inflate(this, rId, null);
            view.setTag(R.id.tag_inited_view, false);
            viewList.put(key, view);
            if (getReportType() == 5) {
                initIOCombox(view, key);
            }

            // Only layouts with lml_report get load-more. The handler clones the shared condition,
            // so advancing the page leaves currentCondtion untouched until a result arrives and
            // the data setter stores the new page number.
            LoadMoreListViewContainer loadMoreListViewContainer = (LoadMoreListViewContainer) view.findViewById(R.id.lml_report);
            if (loadMoreListViewContainer != null) {
                loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
                    @Override
                    public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                        try {
                            Condition condition = currentCondtion.clone();
                            condition.switch2NextPage();

                            showProgress();
                            search(condition, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The tab's tag holds its key, which is how a tap on the tab finds its page position.
            final TextView textView = getGuideItem(imeiNames.get(key), itemWidth, i);
            indexMap.put(i, key);

            // The first tab starts in the selected style because currentIndex was just reset to 0.
            if (i == 0) {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_underline_maincolor_heavy));

                int dip10x = SystemTools.dip2px(ListViewBaseFragmentActivity.this, 10);
                textView.setPadding(dip10x, dip10x, dip10x, dip10x);
            }

            textView.setTag(key);

            linearLayoutGuide.addView(textView);

            // List layouts forward clicked items to doClickReportItem. They wrap the subclass
            // adapter in a SimpleSectionedListAdapter, which setListViewData later unwraps to add
            // data and section headers.
            if (rId == R.layout.report_container_normal
                    || rId == R.layout.report_container_normal_with_linechart
                    || rId == R.layout.layout_user_record
                    || rId == R.layout.report_container_io_status
                    || rId == R.layout.report_container_idling
                    || rId == R.layout.report_container_withchart) {

                ListView plvReport = (ListView) view.findViewById(R.id.plv_report);
                plvReport.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Object item = parent.getAdapter().getItem(position);

                        doClickReportItem(item);
                    }
                });

                // A null adapter leaves the list without an adapter, and checkCanDoRefresh then
                // always allows a pull.
                MBaseAdapter adapter = createAdapter();
                if (adapter != null) {
                    SimpleSectionedListAdapter simpleSectionedListAdapter =
                            new SimpleSectionedListAdapter(this,
                                    adapter, R.layout.list_item_header, R.id.header);
                    plvReport.setAdapter(simpleSectionedListAdapter);
                }
            } else if (rId == R.layout.report_container_picture) {
                // Tapping a picture cell opens ImageViewerActivity with the tapped position and
                // two parallel arrays built from every loaded MediaInfo: media ids, and URLs made
                // of the API url, "/media/picture/", the sid and the name.
                final GridView gvPicture = (GridView) view.findViewById(R.id.gv_picture);
                gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ListViewBaseFragmentActivity.this, ImageViewerActivity.class);
                        intent.putExtra("image_position", position);

                        MBaseAdapter adapter = (MBaseAdapter) gvPicture.getAdapter();
                        List<MediaInfo> list = adapter.getDataList();
                        int size = list.size();

                        String[] images = new String[size];
                        String[] imageIds = new String[size];
                        for (int i = 0; i < size; i++) {
                            imageIds[i] = String.valueOf(list.get(i).getMediaId());
                            images[i] = RemoteInfo.getAPIUrl() + "/media/picture/" + list.get(i).getSid() + "/" + list.get(i).getName();
                        }

                        intent.putExtra("image_urls", images);
                        intent.putExtra("image_ids", imageIds);

                        // Started for a result with request code 0.
                        startActivityForResult(intent, 0);
                    }
                });

                gvPicture.setAdapter(createAdapter());
            }

            // i counts positions; it also drives indexMap and the first-key handling.
            i++;
        }

        // 2.PagerAdapter
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewList);

        // 3.Binding.
        viewPagerReport.setAdapter(myViewPagerAdapter);

        // 4.Search.
        currentCondtion = condition;
        // autoRefresh starts onRefreshBegin, which searches. A condition with an IMEI array
        // refreshes only if the array is non-empty. Without an array, as with driver pages or a
        // single page, it always refreshes.
        if (currentCondtion.getImeiArray() != null) {
            if (currentCondtion.getImeiArray().length > 0) {
                ptrFrame.autoRefresh(true);
            }
        } else {
            ptrFrame.autoRefresh();
        }
    }

    /**
     * imei must be one of the keys used in initViewPager; the result goes to that page's view.
     */
    protected void setListData(String imei, List list, boolean isRefresh, boolean hasMore, int page) throws Exception {
        View view = viewList.get(imei);
        setListViewData(view, list, isRefresh, hasMore, page);
    }

    /**
     * Fills the IO combobox with five fixed inputs valued "8" to "12", then asks the tracker
     * service for the device's status definitions and appends one item per definition, valued by
     * its bit index. extensionInfo maps "text_value" to the StatusDefineInfo, so the combobox
     * listener can find the true and false expressions.
     */
    private void loadIO(final SimpleCombobox cbIO, String imei) {
        cbIO.clear();
        Condition condition = new Condition();
        condition.setImeiArray(new String[]{imei});

        final List<TextValueObject> nameList = new ArrayList<TextValueObject>() {
            {
                String inputName = getString(R.string.io_desc_input1_activate);
                add(new TextValueObject(inputName, "8"));
                String inputName2 = getString(R.string.io_desc_input2_activate);
                add(new TextValueObject(inputName2, "9"));
                String inputName3 = getString(R.string.io_desc_input3_activate);
                add(new TextValueObject(inputName3, "10"));
                String inputName4 = getString(R.string.io_desc_input4_activate);
                add(new TextValueObject(inputName4, "11"));
                String inputName5 = getString(R.string.io_desc_input5_activate);
                add(new TextValueObject(inputName5, "12"));
            }
        };

        // Items are set once now with the fixed inputs, and again in the callback once definitions
        // arrive.
        cbIO.setItems(nameList);

        RestfulWCFServiceTracker tracker = new RestfulWCFServiceTracker();
        tracker.getStatusDefineList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String resulJsonfStr) throws JSONException {
                ResultInfo result = JsonTools.parseResultInfoList(resulJsonfStr, StatusDefineInfo.class);
                final Map<String, StatusDefineInfo> extensionInfo = new HashMap<String, StatusDefineInfo>();

                extensionInfo.put(getString(R.string.io_desc_input1_activate)+"_8", new StatusDefineInfo(getString(R.string.io_desc_activate), getString(R.string.io_desc_inactivate)));
                extensionInfo.put(getString(R.string.io_desc_input2_activate)+"_9", new StatusDefineInfo(getString(R.string.io_desc_activate), getString(R.string.io_desc_inactivate)));
                extensionInfo.put(getString(R.string.io_desc_input3_activate)+"_10", new StatusDefineInfo(getString(R.string.io_desc_activate), getString(R.string.io_desc_inactivate)));
                extensionInfo.put(getString(R.string.io_desc_input4_activate)+"_11", new StatusDefineInfo(getString(R.string.io_desc_activate), getString(R.string.io_desc_inactivate)));
                extensionInfo.put(getString(R.string.io_desc_input5_activate)+"_12", new StatusDefineInfo(getString(R.string.io_desc_activate), getString(R.string.io_desc_inactivate)));

                // Definitions are added only when the result state is true; otherwise the combobox
                // keeps the five fixed inputs and their generic activate/inactivate texts.
                if (result.getState()) {
                    List<StatusDefineInfo> list = (List<StatusDefineInfo>) result.getValue();

                    try {
                        for (int i = 0; i < list.size(); i++) {
                            StatusDefineInfo statusDefineInfo = list.get(i);
                            // The key uses the same form the listener rebuilds from an item's text
                            // and value; for example, expression "Door" with bit 3 becomes
                            // "Door_3".
                            nameList.add(new TextValueObject(statusDefineInfo.getExpression(), statusDefineInfo.getBitIndex() + ""));
                            extensionInfo.put(statusDefineInfo.getExpression()+"_"+statusDefineInfo.getBitIndex(), statusDefineInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                cbIO.setItems(nameList);
                cbIO.setExtensionInfo(extensionInfo);
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    /**
     * Shows the event-type row and wires both comboboxes. It is called for every report-type-5
     * page from initViewPager and on each onPageScrolled, so each call reloads the IO list and
     * replaces the listeners.
     */
    private void initIOCombox(View view, String imei) {
        view.findViewById(R.id.rl_eventtype).setVisibility(View.VISIBLE);

        if (getReportType() == 5) {
            final SimpleCombobox cbIO = ((SimpleCombobox) view.findViewById(R.id.cb_io));
            loadIO(cbIO, imei);

            // Value "0" is activate-->inactivate and "1" is the reverse. Later the text is split
            // on "-->" to get the true and false expressions.
            final SimpleCombobox cbExpTrueFalse = ((SimpleCombobox) view.findViewById(R.id.cb_exp_true_false));
            cbExpTrueFalse.setItems(new ArrayList<TextValueObject>() {
                {
                    String str = getString(R.string.io_desc_activate) + "-->" + getString(R.string.io_desc_inactivate);
                    add(new TextValueObject(str, "0"));
                    String str2 = getString(R.string.io_desc_inactivate) + "-->" + getString(R.string.io_desc_activate);
                    add(new TextValueObject(str2, "1"));
                }
            });

            cbExpTrueFalse.setSelectedItem("0");

            // On an IO choice, the definition is looked up by "text_value" and the direction items
            // are rebuilt from its expressions and reset to "0". Both selections are then copied
            // into currentCondtion and a reset search runs. For example, trueExp "On" and falseExp
            // "Off" give "On-->Off" as value 0, so the split sets TrueExp "On" and FalseExp "Off".
            cbIO.setListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject tvo, View v) {
                    Map<String, StatusDefineInfo> extensionInfo = (Map<String, StatusDefineInfo>) ((SimpleCombobox) v).getExtensionInfo();

                    String selectedValue = tvo.getValue();
                    StatusDefineInfo sdi = extensionInfo.get(tvo.getText() + "_" + selectedValue);

                    final String trueStr = sdi.getTrueExp() + "-->" + sdi.getFalseExp();
                    final String falseStr = sdi.getFalseExp() + "-->" + sdi.getTrueExp();

                    cbExpTrueFalse.setItems(new ArrayList<TextValueObject>(){{
                        add(new TextValueObject(trueStr, "0"));
                        add(new TextValueObject(falseStr, "1"));
                    }});

                    cbExpTrueFalse.setSelectedItem("0");
                    // The chosen definition is kept as the direction combobox's tag.
                    cbExpTrueFalse.setTag(sdi);

                    currentCondtion.setInputId(cbIO.getValue());
                    currentCondtion.setByName(cbIO.getText().toString());
                    currentCondtion.setControlTypeID(Integer.valueOf(cbExpTrueFalse.getValue()));
                    currentCondtion.setTrueExp(cbExpTrueFalse.getText().toString().split("-->")[0]);
                    currentCondtion.setFalseExp(cbExpTrueFalse.getText().toString().split("-->")[1]);

                    search(currentCondtion, true);
                }
            });

            // Changing direction reuses the current IO selection. With value "1" the text is
            // "Off-->On", so TrueExp becomes "Off" and FalseExp "On": the condition takes whatever
            // order the shown text has.
            cbExpTrueFalse.setListener(new SimpleCombobox.ComboboxListener() {
                @Override
                public void selectedListeners(TextValueObject text, View v) {
                    currentCondtion.setInputId(cbIO.getValue());
                    currentCondtion.setByName(cbIO.getText().toString());
                    currentCondtion.setControlTypeID(Integer.valueOf(cbExpTrueFalse.getValue()));
                    currentCondtion.setTrueExp(cbExpTrueFalse.getText().toString().split("-->")[0]);
                    currentCondtion.setFalseExp(cbExpTrueFalse.getText().toString().split("-->")[1]);

                    search(currentCondtion, true);
                }
            });
        }
    }
    /**
     * 列表数据呈现
     *
     * @param imei   分组组名
     * @param list   数据
     * @param type   true:刷新 ; false:下载
     * @param hasMore     true:还有数据
     * @param page   分页
     */
    protected void setGridData(String imei, List list, boolean type, boolean hasMore, int page, LisGrid lisGrid) throws Exception {
        View view = viewList.get(imei);
        setGridViewData(view, list, type, hasMore, page, lisGrid);
    }

    /**
     * Writes to the first view in viewList's iteration order. With one page that is the page; with
     * several it is whichever key the HashMap yields first, not necessarily the current page.
     */
    protected void setListData(List list, boolean type, boolean hasMore, int page) throws Exception {
        if (viewList.size() > 0) {
            View view = viewList.values().iterator().next();
            setListViewData(view, list, type, hasMore, page);
        }
    }

    /**
     * Callback a grid uses to ask its owner for the next page.
     */
    public interface LisGrid {
        void hasMoreAndReload();
    }

    /**
     * 根据view填充相应数据
     *
     * @param view
     * @param list
     * @param type
     */
    private void setGridViewData(View view, List list, final boolean type, final boolean hasMore, int page, final LisGrid lisGrid) throws Exception {
        // The scroll listener is replaced on every result, so hasMore and lisGrid always come from
        // the latest load.
        GridView gridView = (GridView) view.findViewById(R.id.gv_picture);
        if (gridView != null) {
            gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == view.getCount() - 1) {

                        Log.e("ddaccc", "scroll to last");
                        if (hasMore) {
                            if (lisGrid != null) {
                                lisGrid.hasMoreAndReload();
                            }
                        }
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        // This is the adapter createAdapter returned in initViewPager.
        MBaseAdapter adapter = ((MBaseAdapter) gridView.getAdapter());


        // A non-empty refresh replaces the data and a non-empty load-more appends it; either way
        // the page is marked loaded, its page number stored and the no-data panel hidden. An empty
        // refresh shows the panel and clears the adapter. An empty load-more changes nothing but
        // ending the refresh.
        if (list.size() > 0) {
            if (type) {
                //refresh
                adapter.setRefreshData(list);
                completeRefresh();
            } else {
                //load more
                adapter.setMoreData(list);
            }

            view.setTag(R.id.tag_inited_view, true);
            currentCondtion.setPage(page);
            if (llNoData == null) {
                // A ViewStub can be inflated only once, so llNoData caches the inflated panel and
                // later calls only toggle its visibility.
                ViewStub viewStub = (ViewStub)findViewById(R.id.vs_nofound);
                viewStub.inflate();

                llNoData = (LinearLayout) findViewById(R.id.ll_nodata);
                llNoData.setVisibility(View.INVISIBLE);
            } else {
                llNoData.setVisibility(View.INVISIBLE);
            }
        } else if (type) {
            if (llNoData == null) {
                ViewStub viewStub = (ViewStub)findViewById(R.id.vs_nofound);
                viewStub.inflate();

                llNoData = (LinearLayout) findViewById(R.id.ll_nodata);
                llNoData.setVisibility(View.VISIBLE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }

            adapter.clear();
            adapter.notifyDataSetChanged();
        }

        // Ends the pull and the progress on every path, including empty load-more results.
        completeRefresh();
    }

    /**
     * 根据view填充相应数据
     *
     * @param view
     * @param list
     * @param type
     */
    private void setListViewData(View view, List list, boolean type, boolean hasMore, int page) throws Exception {
        // Unwraps the subclass adapter from the pinned list, adds the data, rebuilds section
        // headers from the adapter's section map, marks the page loaded and records the page
        // number.
        if (list.size() > 0) {
            ArrayList<SimpleSectionedListAdapter.Section> sectionArrayList = new ArrayList<SimpleSectionedListAdapter.Section>();

            PinnedSectionListView plvReport = (PinnedSectionListView) view.findViewById(R.id.plv_report);
            SimpleSectionedListAdapter simpleSectionedListAdapter = (SimpleSectionedListAdapter) plvReport.getPinnedAdapter();
            MBaseAdapter adapter = simpleSectionedListAdapter.getReportBaseAdapter();

            if (type) {
                //refresh
                adapter.setRefreshData(list);
                completeRefresh();
            } else {
                //load more
                adapter.setMoreData(list);
            }

            // Sections are rebuilt from the whole map after each load, so appended data keeps
            // earlier headers. Each entry becomes a Section built from its integer value and its
            // key, in the map's iteration order.
            Map<String, Integer> sectionsMap = adapter.getSectionsMap();
            for(String key : sectionsMap.keySet()) {
                SimpleSectionedListAdapter.Section section = new SimpleSectionedListAdapter.Section(sectionsMap.get(key), key);
                sectionArrayList.add(section);
            }

            SimpleSectionedListAdapter.Section[] dummy = new SimpleSectionedListAdapter.Section[sectionArrayList.size()];
            SimpleSectionedListAdapter.Section[] sections = sectionArrayList.toArray(dummy);

            simpleSectionedListAdapter.setSections(sections);

            view.setTag(R.id.tag_inited_view, true);
            currentCondtion.setPage(page);
            LoadMoreListViewContainer loadMoreListViewContainer = ((LoadMoreListViewContainer) view.findViewById(R.id.lml_report));
            // Layouts without a load-more container skip the load-more bookkeeping and only make
            // the list visible.
            if (loadMoreListViewContainer != null) {
                loadMoreListViewContainer.loadMoreFinish(page, hasMore);
            } else {
                view.findViewById(R.id.plv_report).setVisibility(View.VISIBLE);
            }

            if (llNoData != null) {
                llNoData.setVisibility(View.GONE);
            }

            view.findViewById(R.id.plv_report).setVisibility(View.VISIBLE);
        } else {
            // Unlike the grid path, any empty result, refresh or load-more, shows the no-data
            // panel and hides the list, and the page tag stays as it was.
            if (llNoData == null) {
                ViewStub viewStub = (ViewStub)findViewById(R.id.vs_nofound);
                viewStub.inflate();

                llNoData = (LinearLayout) findViewById(R.id.ll_nodata);
                llNoData.setVisibility(View.VISIBLE);
            } else {
                llNoData.setVisibility(View.VISIBLE);
            }

            view.findViewById(R.id.plv_report).setVisibility(View.GONE);
        }
        completeRefresh();
    }

    /**
     * 取消刷新状态
     */
    protected void completeRefresh() {
        // Called by both data setters; being protected, subclasses can also call it to end the
        // pull and progress when a search produces no data.
        ptrFrame.refreshComplete();
        hideProgress();
    }

    /**
     * 取得导航项ViewItem
     *
     * @param text
     * @param width
     * @return
     */
    private TextView getGuideItem(String text, int width, final int index) {
        // Builds one guide tab. Its final width is width minus 20 dp of side margins, so tab plus
        // margins fill the share computed in initViewPager, and the earlier 170 px params are
        // replaced. For example, width 360 with 10 dp = 30 px gives a 300 px tab.
        TextView item = new TextView(this);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        item.setGravity(Gravity.CENTER);
        int pd10 = SystemTools.dip2px(this, 10);
        item.setPadding(pd10, pd10, pd10, pd10);
        item.setTextColor(Color.parseColor("#bf242b2f"));
        item.setLayoutParams(new LinearLayout.LayoutParams(170, LinearLayout.LayoutParams.WRAP_CONTENT));

        item.setSingleLine();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width - 2 * pd10, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(pd10, 0, pd10, 0);

        item.setLayoutParams(params);

        // A tap scans indexMap for the tab's key and moves the pager there; an unmatched key goes
        // to position 0. setCurrentItem fires onPageSelected only when the position changes, so
        // tapping the current tab does not search again.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = v.getTag().toString();

                int newIndex = 0;
                for (Map.Entry<Integer, String> entry : indexMap.entrySet()) {
                    String tKey = entry.getValue();
                    if (key.equals(tKey)) {
                        newIndex = entry.getKey();
                        break;
                    }
                }

                viewPagerReport.setCurrentItem(newIndex);
            }
        });

        return item;
    }

    /**
     * Returns the current page's unwrapped list adapter; expects the current page to be a list
     * layout whose plv_report is a PinnedSectionListView.
     */
    protected MBaseAdapter getAdapter() {
        View view = viewList.get(indexMap.get(currentIndex));
        PinnedSectionListView plvReport = ((PinnedSectionListView) view.findViewById(R.id.plv_report));
        SimpleSectionedListAdapter simpleSectionedListAdapter = ((SimpleSectionedListAdapter) plvReport.getPinnedAdapter());

        return simpleSectionedListAdapter.getReportBaseAdapter();
    }

    /**
     * Puts the first selected driver id into the condition before any paging decision; an empty id
     * string splits to [""], so driver ids become "". A paged condition with an IMEI array gives
     * one page per IMEI the current user knows, and one without gives one page per driver id found
     * in the driver map. An unpaged condition gives a single page carrying the full condition.
     */
    @Override
    public void onClickCloseButton() {
        dlReport.closeDrawer(Gravity.RIGHT);

        if (deviceSelector != null) {
            Condition condition = deviceSelector.getCondition();
            Map<String, String> imeiNames = new HashMap<String, String>();
            String[] imeiArray = condition.getImeiArray();
            String[] driverIds = deviceSelector.getDriverIds().split(",");

            if (driverIds.length > 0) {
                condition.setDriverIds(driverIds[0]);
            }

            if (condition.isDoPager()) {
                if (imeiArray != null) {
                    for (int i = 0; i < imeiArray.length; i++) {
                        String imei = imeiArray[i];
                        TrackerInfo trackerInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);
                        if (trackerInfo != null)
                            imeiNames.put(imei, trackerInfo.getTrackerName());
                    }
                } else {
                    // Raw map from the application, looked up by driver id string; ids not in it
                    // get no page.
                    Map driverInfoMap = MS03Application.getInstance().getDriverInfoMap();
                    for (int i = 0; i < driverIds.length; i++) {
                        String driverId = driverIds[i];
                        DriverInfo driverInfo = (DriverInfo) driverInfoMap.get(driverId);
                        if (driverInfo != null)
                            imeiNames.put(driverId, driverInfo.getDriverName());
                    }
                }

                initViewPager(imeiNames, condition);
            } else {
                initViewPager(new HashMap<String, String>() {
                    {
                        put("single", "");
                    }
                }, condition);
            }
        }
    }

    @Override
    public void onClickTrackerItem(TrackerInfo trackerInfo) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_report_base;
    }

    protected abstract int getContainerLayoutResId();

    /**
     * Hides the no-data panel and records the view as the adapter's current view, the only place
     * checkCanDoRefresh gets it. Overrides must call super or pulls stay disabled.
     */
    protected void onChangedView(View view, String imei) {
        if (llNoData != null) {
            llNoData.setVisibility(View.GONE);
        }

        ((MyViewPagerAdapter) viewPagerReport.getAdapter()).setCurrentView(view);
    }

    /**
     * When the selector's list finishes loading, pages are built from its default selection just
     * as if the user had closed it.
     */
    @Override
    public void onFinishedLoadDeviceList() {
        onClickCloseButton();
    }

    protected void doClickReportItem(Object item) {

    }

    /**
     * Back first closes an open selector drawer; only with the drawer closed does it finish the
     * activity.
     */
    @Override
    protected void doClickLeftButton(View view) {
        if (!dlReport.isDrawerOpen(Gravity.RIGHT)) {
            finish();
        } else {
            dlReport.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    /**
     * Serves pages from the shared viewList, matching positions to keys through indexMap, and
     * remembers the view last shown so pulls can be allowed or blocked. A new adapter is set after
     * each rebuild.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private View currentView;
        private Map<String, View> views;

        public MyViewPagerAdapter(Map<String, View> views) {
            this.views = views;
        }

        // 获取当前 View 的个数
        @Override
        public int getCount() {
            return views.size();
        }

        // 判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // 滑动切换的时候销毁当前的组件
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        // 每次滑动的时候生成的View,同时将当前View返回
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String key = indexMap.get(position);
            View view = views.get(key);
            // The stored view itself is returned, so isViewFromObject can match by identity.
            container.addView(view, 0);

            return view;
        }

        public void setCurrentView(View currentView) {
            this.currentView = currentView;
        }

        /**
         * Returns false until onChangedView has supplied a view. A list page allows a pull when it
         * has no adapter or no items. A grid page allows a pull when it is empty, or when its
         * first visible cell is position 0 and that cell's top is not above the grid.
         */
        public boolean checkCanDoRefresh() {
            if (currentView == null) {
                return false;
            }

            ListView listView = (ListView) currentView.findViewById(R.id.plv_report);
            if (listView != null) {
                if (listView.getAdapter() == null) {
                    return true;
                } else 	if (listView.getAdapter().getCount() == 0) {
                    return true;
                }

                // Otherwise a list allows refresh only when it shows its first item and that item
                // sits exactly at the top.
                View firstItemView = listView.getChildAt(0);
                int topY = firstItemView.getTop();

                return listView.getFirstVisiblePosition() == 0 && topY == 0;
            } else {
                GridView gridView = (GridView) currentView.findViewById(R.id.gv_picture);
                if (gridView.getAdapter().getCount() == 0 || gridView == null) {
                    return true;
                }

                int firstPosition = gridView.getFirstVisiblePosition();
                int top = gridView.getChildAt(0).getTop();

                return firstPosition == 0 && top >= 0;
            }
        }
    }
}
