/*
 * Runs the account-management screen. A right-hand drawer holds a device selector, and each
 * account or device checked there gets a tab in a horizontal guide strip and a page in a
 * ViewPager. Changing page rebuilds the popup menu for that page's kind (tracker, child user or
 * root user), and each entry is gated by the current user's system template flags. Menu actions
 * either start add activities, whose results refresh the maps and the selector, or call remote
 * delete services. All of this goes through the shared fragments list and the index-keyed typeMap,
 * accountMap and currentIndex, which initAllComponent must set up first.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.SimpleTreeAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.activity.SettingDeviceIDActivity;
import com.bratara.ms03_sdk.ui.fragment.TrackerInfoFragment;
import com.bratara.ms03_sdk.ui.fragment.UserInfoFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class ManageAccountActivity extends MS03BaseFragmentActivity {

    /**
     * 导航右侧的设备列表
     */
    private DrawerLayout drawerLayout;
    /**
     * 设备列表Fragment
     */
    protected ManageDeviceSelector deviceSelector;
    /**
     * Reads and writes the saved set of selected ids under the name SHARED_TAG plus the logged-in
     * account, so each account keeps its own selection.
     */
    private SettingTools settingTools;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private final int REQUEST_CODE_CHANGE_IMEI = 2004;
    private final int REQUEST_CODE_ADD_NEW_USER = 3001;
    private final int REQUEST_CODE_ADD_OLD_USER = 3002;
    private final int REQUEST_CODE_ADD_NEW_DEVICE = 3003;
    private final int REQUEST_CODE_ADD_OLD_DEVICE = 3004;
    private final int REQUEST_CODE_ADD_SEND_MESSGAE = 3005;
    private final int REQUEST_CODE_ADD_TRANSFER = 3006;
    public final static int REQUEST_CODE_UPDATE_DEVICE = 3007;
    /**
     * Shared-preferences name prefix; the account suffix added to it must match the one the
     * selector uses in ManageDeviceSelector.
     */
    public static final String SHARED_TAG = "com.bratara.ms03.shared.sp_manage_device_selector";
    /**
     * Filled in initAllComponent; used both for tab widths and as the scroll step of the guide
     * strip.
     */
    private int screenWidth = 0;
    /**
     * Most tabs that share the screen width; with more pages each tab is a third of the screen and
     * the strip scrolls.
     */
    private final int COUNT = 3;
    /**
     * Page order of the pager and tab order of the strip; an item's position here is the key into
     * typeMap and accountMap.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Pages by account or ssid, so onActivityResult can reach a tracker page by its old IMEI.
     */
    private HashMap<String, Fragment> fragmentMap = new HashMap<String, Fragment>();
    /**
     * Trackers of the whole user tree by ssid; rebuilt in onActivityResult after an add.
     */
    private Map<String, TrackerInfo> trackerMap = new HashMap<>();
    private Map<String, UserInfo> userMap = new HashMap<>();
    private LinearLayout linearLayoutGuide;
    private HorizontalScrollView horizontalScrollViewGuide;
    /**
     * Last selected page, reset to 0 whenever the tabs are rebuilt; every menu action reads
     * accountMap at this index to find its target.
     */
    private int currentIndex = 0;
    private ViewPager viewPagerAccount;
    private final int MENU_TYPE_DEVICE = 0;
    private final int MENU_TYPE_CHILD = 1;
    private final int MENU_TYPE_ROOT = 2;
    /**
     * Tab index to page kind: "tracker", "child" or "root"; decides which menu updateMenuItems
     * builds.
     */
    private HashMap<Integer, String> typeMap = new HashMap<>();
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    private MyFragmentPagerAdapter myFragmentStatePagerAdapter;
    private UserInfo currentUserInfo;
    /**
     * Tab index to the account (user page) or ssid (tracker page) the tab shows.
     */
    private Map<Integer, String> accountMap = new HashMap<>();
    /**
     * Logged-in account, read first in initAllComponent because the saved-selection key depends on
     * it.
     */
    private String userAccountSec = "";

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.ico_selcet_device;
    }

    /**
     * Right button toggles the device drawer.
     */
    @Override
    protected void doClickRightButton(View v) {
        super.doClickRightButton(v);
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        // Taken before anything reads or writes the saved selection, since that key is built from
        // it.
        userAccountSec = MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec();
        this.drawerLayout = (DrawerLayout) findViewById(R.id.dl_account_manager);
        this.drawerLayout.closeDrawer(Gravity.RIGHT);
        setRightOKButtomVisibility(View.VISIBLE);
        // Selector is attached before the maps and strip exist; its callbacks must not fire before
        // the restore loop below runs.
        initDeviceSelectorFragment();
        final UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
        currentUserInfo = userInfo;
        trackerMap = getAllTrackerMap(userInfo);
        // Marks the logged-in user as root, so its page gets type "root" and the root menu instead
        // of the child one.
        currentUserInfo.setRoot(true);
        userMap = getAllUserMap(currentUserInfo);
        screenWidth = SystemTools.getScreenWidth(this);
        linearLayoutGuide = (LinearLayout) findViewById(R.id.ll_guide);
        horizontalScrollViewGuide = (HorizontalScrollView) findViewById(R.id.hsv_guide);
        viewPagerAccount = (ViewPager) findViewById(R.id.vp_manager_account);
        myFragmentStatePagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPagerAccount.setAdapter(myFragmentStatePagerAdapter);
        viewPagerAccount.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Called many times while a page is dragged; i is the leftmost visible page, so
                // the menu follows that page's kind before the page settles.
                if (typeMap.containsKey(i)) {
                    if (typeMap.get(i).equals("tracker")) {
                        updateMenuItems(MENU_TYPE_DEVICE);
                    } else {
                        if (typeMap.get(i).equals("child")) {
                            updateMenuItems(MENU_TYPE_CHILD);
                        } else {
                            if (typeMap.get(i).equals("root")) {
                                updateMenuItems(MENU_TYPE_ROOT);
                            }
                        }
                    }
                }

            }

            @Override
            public void onPageSelected(int i) {
                // Clears every tab's underline and colour, then underlines only the selected one.
                for (int j = 0; j < linearLayoutGuide.getChildCount(); j++) {
                    TextView tv = (TextView) linearLayoutGuide.getChildAt(j);
                    tv.setBackgroundDrawable(null);
                    tv.setTextColor(getResources().getColor(R.color.black));
                    if (i == j) {
                        linearLayoutGuide.getChildAt(j).setBackground(getResources().getDrawable(R.drawable.edittext_underline_maincolor_heavy));
                        int padding = SystemTools.dip2px(ManageAccountActivity.this, 10);
                        tv.setPadding(padding, padding, padding, padding);
                    }
                }

                // Scrolls the strip one screen width right when moving forward to index 3 or more.
                // Any other move scrolls left when more than three pages lie from i onward. With 6
                // pages, going 2 to 1 gives 6-1=5>3, so it scrolls left; going 4 to 3 gives 6-3=3,
                // so it does not.
                if (currentIndex < i && i > 2) {
                    horizontalScrollViewGuide.smoothScrollBy(screenWidth, 0);
                } else {
                    if (fragments.size() - i > COUNT) {
                        horizontalScrollViewGuide.smoothScrollBy(-screenWidth, 0);
                    }
                }
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        settingTools = new SettingTools(this);
        // Restores the last saved selection. Each saved id becomes a tab, in the order the set
        // iterates.
        Set<String> stringSet = settingTools.getSetShared("shared_selected_devices", SHARED_TAG + userAccountSec);
        for (String ssid : stringSet) {
            doShowOrHideFragment(true, ssid);
        }
    }

    /**
     * Tracker ids can repeat across the tree; the first one found is kept.
     */
    private Map<String, TrackerInfo> getAllTrackerMap(UserInfo userInfo) {
        Map<String, TrackerInfo> map = new HashMap<>();
        List<TrackerInfo> trackerInfoList = userInfo.getAllTrackers();
        for (int j = 0, trackerSize = trackerInfoList.size(); j < trackerSize; j++) {
            TrackerInfo trackerInfo = trackerInfoList.get(j);
            String sssid = trackerInfo.getSssid();
            if (!map.containsKey(sssid)) {
                map.put(sssid, trackerInfo);
            }
        }
        return map;
    }

    /**
     * Depth-first walk of the user tree. A child's entry put later replaces an earlier one with
     * the same account.
     */
    private Map<String, UserInfo> getAllUserMap(UserInfo userInfo) {
        Map<String, UserInfo> map = new HashMap<>();
        map.put(userInfo.getUserAccountSec(), userInfo);
        for (UserInfo child : userInfo.getChilds()) {
            map.putAll(getAllUserMap(child));
        }

        return map;
    }

    /**
     * Left button closes an open drawer first; only a second press goes to the base behaviour.
     */
    @Override
    protected void doClickLeftButton(View v) {
        if (this.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            this.drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.doClickLeftButton(v);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_desc_account_manage;
    }

    /**
     * No fixed menu; updateMenuItems supplies the entries through initWindow.
     */
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_account_manager;
    }

    /**
     * No container fragment; all pages come from the ViewPager.
     */
    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    private void initDeviceSelectorFragment() {

        this.deviceSelector = new ManageDeviceSelector();
        // Checking or unchecking a selector row adds or removes that id's tab.
        this.deviceSelector.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onItemChangeCheckState(String[] selectedDeviceSSIDList,
                                               String changedDeviceSSID, boolean isSelected) {
                doShowOrHideFragment(isSelected, changedDeviceSSID);
            }

            @Override
            public void onClickCloseButton() {
                ManageAccountActivity.this.drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onClickTrackerItem(TrackerInfo trackerInfo) {

            }

            @Override
            public void onFinishedLoadDeviceList() {

            }
        });
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // commit only schedules the transaction, so the selector fragment is not attached yet when
        // this returns.
        ft.replace(R.id.fl_right_device_selector, deviceSelector);
        ft.commit();
    }

    /**
     * Rebuilds the whole guide strip after adding or removing one page. show=false removes the
     * first page whose argument matches account; show=true adds a page only if account is a known
     * tracker or user. Tracker ids are checked first, so an id found in both maps becomes a
     * tracker page. Showing the same id twice adds two pages.
     */
    public void doShowOrHideFragment(boolean show, String account) {
        // Old tabs are dropped because their indexes shift once a page is added or removed.
        linearLayoutGuide.removeAllViews();
        if (!show) {
            // Every fragment that is not a UserInfoFragment is read as a tracker page.
            for (Fragment fragment : fragments) {
                if (fragment instanceof UserInfoFragment) {
                    if (((UserInfo) fragment.getArguments().get("userInfo")).getUserAccountSec().equals(account)) {
                        fragments.remove(fragment);
                        // break is needed: changing the list inside a for-each and then going on
                        // would throw ConcurrentModificationException.
                        break;
                    }
                } else {
                    if (((TrackerInfo) fragment.getArguments().get("trackerInfo")).getSssid().equals(account)) {
                        fragments.remove(fragment);
                        break;
                    }
                }
            }
        } else {
            if (trackerMap.containsKey(account)) {
                Fragment fragment = getTrackerInfoView(account);
                fragments.add(fragment);
                fragmentMap.put(account, fragment);
            } else {
                if (userMap.containsKey(account)) {
                    Fragment fragment = getUserInfoView(account);
                    fragments.add(fragment);
                    fragmentMap.put(account, fragment);
                }
            }
        }
        // A fresh adapter makes the pager reload every page, so the shown page goes back to the
        // first one and currentIndex is reset to match.
        viewPagerAccount.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        currentIndex = 0;
        int guideTabWidth = 0;
        // The guard keeps this division from running when there are no pages. For example, with a
        // screen width of 1080, two pages give 540 per tab and five pages give 360 (1080/3).
        if (fragments.size() >= 1) {
            if (fragments.size() > COUNT) {
                guideTabWidth = screenWidth / COUNT;
            } else {
                guideTabWidth = screenWidth / fragments.size();
            }
            int index = 0;
            for (Fragment fragment : fragments) {
                String title = "";
                // Defaults are overwritten in both branches; type also picks the tab icon.
                String type = "tracker";
                String userAccountSec = "";
                if (fragment instanceof UserInfoFragment) {
                    UserInfo userInfo = (UserInfo) fragment.getArguments().get("userInfo");
                    title = userInfo.getUserName();
                    type = userInfo.isRoot() ? "root" : "child";
                    userAccountSec = userInfo.getUserAccountSec();
                } else {
                    TrackerInfo info = (TrackerInfo) fragment.getArguments().get("trackerInfo");
                    title = info.getTrackerName();
                    type = "tracker";
                    userAccountSec = info.getSssid();
                }
                final TextView textView = getGuideItem(title, guideTabWidth, index, type);
                typeMap.put(index, type);
                accountMap.put(index, userAccountSec);
                // Underlines the first tab, to match the pager showing page 0 after the rebuild.
                if (index == 0) {
                    textView.setBackground(getResources().getDrawable(R.drawable.edittext_underline_maincolor_heavy));
                    int padding = SystemTools.dip2px(ManageAccountActivity.this, 10);
                    textView.setPadding(padding, padding, padding, padding);
                }
                linearLayoutGuide.addView(textView);
                index++;
            }
        }
        // Strip is hidden once the last page is removed.
        linearLayoutGuide.setVisibility(fragments.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the UserInfo under the "userInfo" argument key, which doShowOrHideFragment reads back
     * to find and label the page.
     */
    private Fragment getUserInfoView(String userAccountSec) {
        UserInfo userInfo = userMap.get(userAccountSec);
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds one tab. The tag holds its index, which the click handler parses back to switch to
     * that page.
     */
    private TextView getGuideItem(String title, int tabWidth, int index, String type) {
        final TextView textView = new TextView(ManageAccountActivity.this);
        textView.setTag(index);
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = SystemTools.dip2px(ManageAccountActivity.this, 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(getResources().getColor(R.color.black));
        Drawable drawable;
        if (type.equals("tracker")) {
            drawable = getResources().getDrawable(R.drawable.tab_tracker);
        } else {
            drawable = getResources().getDrawable(R.drawable.tab_user);
        }
        // setCompoundDrawables draws using the drawable's own bounds, so they are set here, in
        // pixels.
        drawable.setBounds(0, 0, 32, 32);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(0);
        // Fixed width from doShowOrHideFragment; with more than three tabs the row is wider than
        // the screen and the scroll view scrolls.
        textView.setLayoutParams(new LinearLayout.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int choosedIndex = Integer.parseInt(view.getTag().toString());
                viewPagerAccount.setCurrentItem(choosedIndex);
            }
        });
        return textView;
    }

    /**
     * Same as getUserInfoView but for a tracker, under the "trackerInfo" key.
     */
    private Fragment getTrackerInfoView(String ssid) {
        TrackerInfo trackerInfo = trackerMap.get(ssid);
        TrackerInfoFragment trackerInfoFragment = new TrackerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("trackerInfo", trackerInfo);
        trackerInfoFragment.setArguments(bundle);
        return trackerInfoFragment;
    }

    /**
     * Last built menu; also read by the adapter's getCount to decide if the right button shows.
     */
    ArrayList<MenuInfo> menuInfoList = null;

    /**
     * @param type 0. Tracker; 1. Child; 2. Root
     */
    private void updateMenuItems(int type) {
        Map<Integer, SystemTemplate> tmpMap = MS03Application.getInstance().getCurrentUserInfo().getSystemTemplateHashMap();
        menuInfoList = null;
        int[][] menuItemBinding = null;
        if (type == MENU_TYPE_DEVICE) {
            if (tmpMap.containsKey(67078) && tmpMap.get(67078).getValue() == 0) {
                menuInfoList = new ArrayList<>();
                menuInfoList.add(new MenuInfo(0, getString(R.string.manage_desc_account_manage_add_device_deviceid), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Target is whatever tab is current when the item is tapped, looked up
                        // through accountMap.
                        String targetSSID = accountMap.get(currentIndex);
                        final TrackerInfo trackerInfo = trackerMap.get(targetSSID);
                        popupWindow.dismiss();
                        Intent intent = new Intent(ManageAccountActivity.this, SettingDeviceIDActivity.class);
                        intent.putExtra("trackerInfo", trackerInfo);
                        startActivityForResult(intent, REQUEST_CODE_CHANGE_IMEI);
                    }
                }));
                menuInfoList.add(new MenuInfo(1, getString(R.string.manage_desc_account_manage_delete_device), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String willDeleteSSID = accountMap.get(currentIndex);
                        // The tracker's father account is sent with the delete request and used to
                        // find its owner in the local tree.
                        final String fatherAccount = trackerMap.get(willDeleteSSID).getFatherAccount();
                        popupWindow.dismiss();
                        SystemTools.showAlertDialog(ManageAccountActivity.this, R.string.common_delete_select_device, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showProgress();
                                new RestfulWCFServiceTracker().removeTracker(willDeleteSSID, fatherAccount, new HTTPRemote.CallbackListener() {
                                    @Override
                                    public void callBackSucceed(String json) throws JSONException {
                                        ResultInfo<String> resultInfo = JsonTools.parseResultInfo(json, String.class);
                                        // Only state true with a value parsing to 1 counts as
                                        // success; Integer.valueOf throws on a value that is not a
                                        // number.
                                        if (resultInfo.getState() == true) {
                                            if (Integer.valueOf(resultInfo.getValue()) == 1) {
                                                // Local cleanup after a remote delete: remove the
                                                // tracker from its owner, refresh the selector, drop
                                                // its page, and drop its id from the saved selection
                                                // so it is not restored.
                                                MS03Application.getInstance().getCurrentUserInfo().findUserInfoByUserSecurityAccount(fatherAccount).removeTracker(trackerMap.get(willDeleteSSID));
                                                deviceSelector.updateTreeAdapter();
                                                doShowOrHideFragment(false, willDeleteSSID);
                                                Set<String> set = (HashSet<String>) settingTools.getSetShared("shared_selected_devices", SHARED_TAG + userAccountSec);
                                                set.remove(willDeleteSSID);
                                                ((SimpleTreeAdapter) deviceSelector.getTreeAdapter()).init();
                                                settingTools.setSetShared("shared_selected_devices", set, SHARED_TAG + userAccountSec);
                                                MessageTools.showDeleteSucceedToast(ManageAccountActivity.this);
                                                // Tells other screens listening for this action to
                                                // reload their lists.
                                                SystemTools.sendBroadcast("com.bratara.ms03.action.update_list", ManageAccountActivity.this);
                                            } else {
                                                MessageTools.showDeleteFailedToast(ManageAccountActivity.this);
                                            }
                                        } else {
                                            MessageTools.showDeleteFailedToast(ManageAccountActivity.this);
                                        }
                                        // Progress is hidden on both the success and failure
                                        // branches of a parsed reply.
                                        hideProgress();
                                    }

                                    @Override
                                    public void callBackFailed() throws JSONException {
                                        MessageTools.showDeleteFailedToast(ManageAccountActivity.this);
                                        hideProgress();
                                    }
                                });

                            }
                        });
                    }
                }));
            }
        } else {
            // User pages get a table of [template key, string resource] pairs. The child table
            // ends with account delete; the root table adds search and transfer entries instead.
            menuInfoList = new ArrayList<>();
            if (type == MENU_TYPE_CHILD) {
                menuItemBinding = new int[][]{
                        {67072, R.string.manage_desc_account_manage_add_child},
                        {67073, R.string.manage_desc_account_manage_add_existed_child},
                        {67074, R.string.manage_desc_account_manage_add_device},
                        {67081, R.string.manage_desc_account_manage_add_existed_device},
                        {67077, R.string.manage_desc_account_manage_delete_account}
                };
            } else {
                menuItemBinding = new int[][]{
                        {67072, R.string.manage_desc_account_manage_add_child},
                        {67073, R.string.manage_desc_account_manage_add_existed_child},
                        {67074, R.string.manage_desc_account_manage_add_device},
                        {67081, R.string.manage_desc_account_manage_add_existed_device},
                        {67089, R.string.manage_desc_account_manage_search_user},
                        {67090, R.string.manage_desc_account_manage_search_device},
                        {67088, R.string.manage_desc_account_manage_transfer}
                };
                // For one company value the root table is replaced by a copy without the transfer
                // entry.
                if (SystemTools.getCompany(this).equals("odotstek")) {
                    menuItemBinding = new int[][]{
                            {67072, R.string.manage_desc_account_manage_add_child},
                            {67073, R.string.manage_desc_account_manage_add_existed_child},
                            {67074, R.string.manage_desc_account_manage_add_device},
                            {67081, R.string.manage_desc_account_manage_add_existed_device},
                            {67089, R.string.manage_desc_account_manage_search_user},
                            {67090, R.string.manage_desc_account_manage_search_device},
                    };
                }
            }
            // The template key also serves as the MenuInfo id, and onClick switches on the same
            // numbers. Rows whose key is missing or nonzero are skipped, in table order.
            for (int i = 0; i < menuItemBinding.length; i++) {
                final int[] menuItems = menuItemBinding[i];
                int closeMenuId = menuItems[0];
                int closeTextId = menuItems[1];
                if (tmpMap.containsKey(closeMenuId)) {
                    SystemTemplate systemTemplate = tmpMap.get(closeMenuId);
                    if (systemTemplate.getValue() == 0) {
                        menuInfoList.add(new MenuInfo(closeMenuId, getString(closeTextId), this));
                    }
                }
            }
        }
        initWindow(menuInfoList, false);
        // Right button is hidden when no entry survived the template checks.
        setRightButtomVisibility(menuInfoList == null || menuInfoList.size() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Holds the same list object as the activity, so it sees later changes; the pager is still
     * given a new adapter after each change.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            int itemsCount = list.size();
            // Runs every time the pager asks for the count, keeping the right button hidden while
            // there are no pages or no menu entries.
            setRightButtomVisibility(itemsCount == 0 || menuInfoList == null || menuInfoList.size() == 0 ? View.GONE : View.VISIBLE);
            return itemsCount;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer first and is not passed on. Other keys are passed to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Selector for this screen. It reads the current user at construction, so its saved-selection
     * name matches the one initAllComponent reads.
     */
    public static class ManageDeviceSelector extends DeviceSelectorForReportFragment {


        public ManageDeviceSelector() {
            super(300032, SHARED_TAG + MS03Application.getInstance().getCurrentUserInfo().getUserAccountSec(), true);
        }

        @Override
        protected boolean showConfirmButton() {
            return true;
        }
    }

    /**
     * Handles the user-page menu entries by their template keys. Add entries pass the current
     * tab's account to the next activity; 67076, 67078 and 67088 show a no-permission message.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case 67072: {
                Intent intent = new Intent(ManageAccountActivity.this, ManageAddNewUserActivity.class);
                // The add-new screens get the account as "userAccount"; the add-existing screens
                // get it as "fatherAccount".
                intent.putExtra("userAccount", accountMap.get(currentIndex));
                startActivityForResult(intent, REQUEST_CODE_ADD_NEW_USER);
                popupWindow.dismiss();
                break;
            }
            case 67073: {
                Intent intent = new Intent(ManageAccountActivity.this, ManageAddOldUserActivity.class);
                intent.putExtra("fatherAccount", accountMap.get(currentIndex));
                startActivityForResult(intent, REQUEST_CODE_ADD_OLD_USER);
                popupWindow.dismiss();
                break;
            }
            case 67074: {
                Intent intent = new Intent(ManageAccountActivity.this, ManageAddNewDeviceActivity.class);
                intent.putExtra("userAccount", accountMap.get(currentIndex));
                startActivityForResult(intent, REQUEST_CODE_ADD_NEW_DEVICE);
                popupWindow.dismiss();
                break;
            }
            case 67076: {
                MessageTools.showNoPermission(getBaseContext());
                popupWindow.dismiss();
                break;
            }
            case 67077: {
                // The account is read right after the popup closes, before the dialog, so it is
                // the tab current when the entry was tapped.
                popupWindow.dismiss();
                final String deleteUserAccount = accountMap.get(currentIndex);
                SystemTools.showAlertDialog(ManageAccountActivity.this, R.string.common_delete_select_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();
                        // Deletes the account on the server in the name of the logged-in security
                        // account.
                        serviceUser.removeUser(deleteUserAccount, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
                            @Override
                            public void callBackSucceed(String json) throws JSONException {
                                ResultInfo<String> resultInfo = JsonTools.parseResultInfo(json, String.class);
                                if (resultInfo.getState() == true) {
                                    if (Integer.valueOf(resultInfo.getValue()) == 1) {
                                        // On a reply of 1, the page, the child in the local tree
                                        // and the selector row are all removed.
                                        doShowOrHideFragment(false, deleteUserAccount);
                                        MessageTools.showDeleteSucceedToast(ManageAccountActivity.this);
                                        MS03Application.getInstance().getCurrentUserInfo().removeChild(deleteUserAccount);
                                        deviceSelector.updateTreeAdapter();
                                    } else {
                                        MessageTools.showDeleteFailedToast(ManageAccountActivity.this);
                                    }
                                    hideProgress();

                                } else {
                                    hideProgress();
                                    MessageTools.showDeleteFailedToast(ManageAccountActivity.this);
                                }
                            }

                            @Override
                            public void callBackFailed() throws JSONException {
                                MessageTools.showDeleteFailedToast(ManageAccountActivity.this);
                                hideProgress();
                            }
                        });
                    }
                });
                break;
            }
            case 67078: {
                MessageTools.showNoPermission(getBaseContext());
                popupWindow.dismiss();
                break;
            }
            case 67081: {
                Intent intent = new Intent(ManageAccountActivity.this, ManageAddOldDeviceActivity.class);
                intent.putExtra("fatherAccount", accountMap.get(currentIndex));
                startActivityForResult(intent, REQUEST_CODE_ADD_OLD_DEVICE);
                popupWindow.dismiss();
                break;
            }
            case 67088: {
                MessageTools.showNoPermission(getBaseContext());
                popupWindow.dismiss();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Only RESULT_OK results are handled. An IMEI change updates the open tracker page in place
     * and returns early. Every add or update result refreshes the lists, the selector and both
     * maps.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            TrackerInfoFragment trackerInfoFragment = null;
            boolean needUpdate = false;
            switch (requestCode) {
                case REQUEST_CODE_CHANGE_IMEI: {
                    String oldImei = data.getStringExtra("oldImei");
                    // The page is found by the old IMEI, since fragmentMap is keyed by the id the
                    // page was created with.
                    if (fragmentMap.containsKey(oldImei)) {
                        trackerInfoFragment = (TrackerInfoFragment) fragmentMap.get(oldImei);
                    }
                    if (trackerInfoFragment != null) {
                        trackerInfoFragment.updateFieldValue("sn_imei_id", data.getStringExtra("newImei"));
                    }
                    return;
                }
                case REQUEST_CODE_ADD_NEW_USER:
                case REQUEST_CODE_ADD_OLD_USER:
                case REQUEST_CODE_ADD_OLD_DEVICE:
                case REQUEST_CODE_ADD_NEW_DEVICE: {
                    needUpdate = true;
                    break;
                }
                case REQUEST_CODE_UPDATE_DEVICE: {
                    needUpdate = true;
                    break;
                }
            }
            if (needUpdate) {
                SystemTools.sendBroadcast("com.bratara.ms03.action.update_list", this);
                deviceSelector.refreshTreeData();
                // Rebuilt from the same currentUserInfo object, which the add screens are expected
                // to have changed.
                trackerMap = getAllTrackerMap(currentUserInfo);
                userMap = getAllUserMap(currentUserInfo);
                // A tracker rename removes and re-adds its page so the tab title is read again;
                // the page moves to the end of the strip.
                if (data != null && data.getStringExtra("field") != null && data.getStringExtra("field").equals("tracker_name")) {
                    String ssid = data.getStringExtra("ssid");
                    doShowOrHideFragment(false, ssid);
                    doShowOrHideFragment(true, ssid);
                }
            }
        }
    }
}
