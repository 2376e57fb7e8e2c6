/*
 * Binds chosen devices to chosen geofences: a device selector fragment sits in the right-hand
 * drawer, and the main list pages through the account's geofences with multiple selection through
 * SelectAdapter. Each geofence that is loaded is cached by its vertex id as text, and the save
 * callback uses that cache to build one GeofenceRelationShipInfo for each geofence-device pair.
 * Saving starts from the tv_add view; the title-bar OK button is hidden and its click handler is
 * empty. After a successful save the pairs go back to the caller in the "relationShips" extra with
 * RESULT_OK.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.GeofenceRelationShipInfo;
import com.bratara.meisdk.model.ManageCondition;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.SelectAdapter;
import com.bratara.ms03_sdk.adapter.SelectAdapter.Item;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreContainer;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreHandler;
import com.bratara.ms03_sdk.ui.widget.loadmore.LoadMoreListViewContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ManageAddGeofenceRelationShipActivity extends MS03BaseFragmentActivity {

    protected DeviceSelectorFragment deviceSelector;
    private SwitchButton sbEnterAlarm, sbExitAlarm;
    private TextView tvConfrim;
    private DrawerLayout drawerLayout;
    private SelectAdapter selectAdapter;
    private ManageCondition condition;
    private ListView geofenceListView;
    private LoadMoreListViewContainer loadMoreListViewContainer;

    private RestfulWCFServiceGeo resultfulWCFServiceGeo = new RestfulWCFServiceGeo();
    /**
     * Filled by every page that loads and never cleared here, so ids selected from earlier pages
     * still resolve when the results are built.
     */
    private HashMap<String, VertexClientInfo> vertexClientInfoHashMap = new HashMap<>();
    private DefineProgressDialog progeressDialog;
    public static final int REQUEST_CODE = 666001;

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        progeressDialog = new DefineProgressDialog(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_manager);
        initDeviceSelectorFragment();
        setRightOKButtomVisibility(View.GONE);
        sbEnterAlarm = (SwitchButton) findViewById(R.id.sb_enter_alarm);
        sbExitAlarm = (SwitchButton) findViewById(R.id.sb_exit_alarm);
        tvConfrim = (TextView) findViewById(R.id.tv_add);
        tvConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGeofenceRelationship();
            }
        });

        String currentUserAccount = MS03Application.getSecurityAccount();
        // The same condition object serves the first search and every load-more, and
        // switch2NextPage and switch2PreviousPage change its page in place.
        condition = new ManageCondition(0, 20, 0, currentUserAccount);
        geofenceListView = (ListView) findViewById(R.id.lv_geofence);
        selectAdapter = new SelectAdapter(this, null);
        geofenceListView.setAdapter(selectAdapter);
        loadMoreListViewContainer = (LoadMoreListViewContainer) findViewById(R.id.loadmore_container);
        loadMoreListViewContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // The page is advanced before the search, so the request fetches the next page and
                // the rows are appended rather than replaced.
                condition.switch2NextPage();
                doSearch(false);
            }
        });
        // The first load replaces the adapter's data; later loads come only from the load-more
        // handler.
        doSearch(true);
    }

    private void doSearch(final boolean isReplace) {
        resultfulWCFServiceGeo.getGeofenceList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(result, VertexClientInfo.class);
                // On a false state or a failed call the rows are left as they are.
                if (reportInfo.isState()) {
                    List<VertexClientInfo> infoList = reportInfo.getValue();
                    List<Item> itemList = new ArrayList<>();
                    for (VertexClientInfo v : infoList) {
                        // The id becomes a string so it can be both the cache key and the Item
                        // value, and the values of selected items are later looked up in the
                        // cache.
                        String id = v.getVertexId() + "";
                        vertexClientInfoHashMap.put(id, v);
                        itemList.add(new Item(v.getVertexName(), id));
                    }
                    if (isReplace)
                        selectAdapter.setRefreshData(itemList);
                    else
                        selectAdapter.setMoreData(itemList);
                    // Gives the container the page that came back and whether more exist, so it
                    // knows whether to offer another load.
                    loadMoreListViewContainer.loadMoreFinish(reportInfo.getCurrentPage(), reportInfo.isHasMore());
                } else {
                    // A false state is treated the same as a failed request.
                    callBackFailed();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // A failed load-more steps back to the page shown and lets the bar ask for it again.
                if (!isReplace) {
                    condition.switch2PreviousPage();
                    loadMoreListViewContainer.loadMoreFinish(condition.getPage(), true);
                }
            }
        });
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    @Override
    protected void doClickRightButton(View v) {

    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // The only menu item opens the device drawer on the right edge if it is closed and closes
        // it if it is open.
        return new ArrayList<MenuInfo>() {
            {
                add(new MenuInfo(R.drawable.ico_selcet_device, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        } else {
                            drawerLayout.openDrawer(Gravity.RIGHT);
                        }
                    }
                }));

            }

        };
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_add_geofence_relationship;
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_geofence_bind;
    }


    private void initDeviceSelectorFragment() {
        deviceSelector = new DeviceSelectorFragmentManage();
        deviceSelector.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onFinishedLoadDeviceList() {
            }

            @Override
            public void onClickTrackerItem(TrackerInfo trackerInfo) {
            }

            @Override
            public void onClickCloseButton() {
                // The selector's close button closes only the drawer; the checked devices stay in
                // the fragment and are read when saving.
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onItemChangeCheckState(String[] selectedImeis, String newImei, boolean isChecked) {
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment kept in deviceSelector is the one later asked for getImeiArray, so saving
        // reads whatever is checked in the drawer at that moment.
        ft.replace(R.id.fl_right_device_selector, deviceSelector);
        ft.commit();
    }

    private void addGeofenceRelationship() {
        List<Item> selectedItems = selectAdapter.getSelectedItems();
        final String[] imeiArray = deviceSelector.getImeiArray();
        String imeis = "";
        final String[] vertexIdArray = new String[selectedItems.size()];
        int count = 0;
        // Joins the device ids with commas; for example, "111" and "222" become "111,222".
        for (String s : imeiArray) {
            if ("".equals(imeis))
                imeis = s;
            else
                imeis = imeis + "," + s;
        }
        String vertexIds = "";
        for (Item item : selectedItems) {
            // vertexIdArray is sized to the selection and filled in the same order as the comma
            // list, for use when the results are rebuilt after the reply.
            vertexIdArray[count++] = item.value;
            if (vertexIds.equals(""))
                vertexIds = item.value;
            else
                vertexIds = vertexIds + "," + item.value;
        }
        // Devices are checked first, and the drawer is opened so the user can pick some; when both
        // lists are empty, only the device tip is shown.
        if (imeis.equals("")) {
            drawerLayout.openDrawer(Gravity.RIGHT);
            MessageTools.showToastTextShort(R.string.system_tips_please_choose_devices, this);
            return;
        }
        if (vertexIds.equals("")) {
            MessageTools.showToastTextShort(R.string.system_tips_please_choose_vertex, this);
            return;
        }

        progeressDialog.show();
        // The two switch states are sent as the enter and exit alarm flags for every pair.
        resultfulWCFServiceGeo.addNewGeofenceRelationShip(imeis, vertexIds, sbEnterAlarm.isChecked(), sbExitAlarm.isChecked(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo resultInfo = JsonTools.parseResultInfo(result, String.class);
                if (resultInfo.getState()) {
                    MessageTools.showSaveSucceedToast(ManageAddGeofenceRelationShipActivity.this);
                    ArrayList<GeofenceRelationShipInfo> relationShips = new ArrayList<>();
                    // Builds the cross product geofence by geofence, so 2 geofences and 3 devices
                    // give 6 records. Each record copies the create time, type and name from the
                    // cached geofence and takes the device id from the IMEI.
                    for (String a : vertexIdArray) {
                        for (String b : imeiArray) {
                            GeofenceRelationShipInfo g = new GeofenceRelationShipInfo();
                            VertexClientInfo v = vertexClientInfoHashMap.get(a);
                            g.setCreateTime(v.getCreateTime());
                            g.setVertexType(v.getVertexType());
                            g.setVertexName(v.getVertexName());
                            g.setSnImeiId(b);
                            relationShips.add(g);
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("relationShips", relationShips);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    MessageTools.showSaveFailedToast(ManageAddGeofenceRelationShipActivity.this);
                }
                // The dialog is dismissed on both branches, including after finish has been
                // called.
                progeressDialog.dismiss();
            }

            @Override
            public void callBackFailed() throws JSONException {
                MessageTools.showSaveFailedToast(ManageAddGeofenceRelationShipActivity.this);
                progeressDialog.dismiss();
            }
        });
    }


    /**
     * A public static class with a no-argument constructor, so the framework can recreate it. It
     * passes fixed arguments to DeviceSelectorFragment and turns on its confirm button.
     */
    public static class DeviceSelectorFragmentManage extends DeviceSelectorFragment {
        public DeviceSelectorFragmentManage() {
            super(false, 300043);
        }

        @Override
        protected boolean showConfirmButton() {
            return true;
        }
    }
}
