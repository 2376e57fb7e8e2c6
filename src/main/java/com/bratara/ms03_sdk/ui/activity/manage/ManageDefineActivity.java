/*
 * Hosts a module picker and three user-defined lists (event, status, sensor) stacked in one
 * content container and swapped with hide/show, plus a device selector in a right-side drawer. The
 * field controlType records which one is visible (0 picker, 1 event, 2 status, 3 sensor), and
 * every later action branches on it: refreshing after an add page returns, searching when the
 * drawer's close button is pressed, choosing the add page, and toggling checkboxes. The field
 * excureType remembers whether the confirm icon on the right button should finish a search or an
 * edit. onCreate ends with switchModule(0), so only the picker is visible at start.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.device_selector.BaseDeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.manage.user_define.UserDefineEventFragment;
import com.bratara.ms03_sdk.ui.fragment.manage.user_define.UserDefineSelectorFragment;
import com.bratara.ms03_sdk.ui.fragment.manage.user_define.UserDefineSensorFragment;
import com.bratara.ms03_sdk.ui.fragment.manage.user_define.UserDefineStatusFragment;

import java.util.ArrayList;

public class ManageDefineActivity extends MS03BaseFragmentActivity {

    private DrawerLayout drawerLayout;

    /**
     * Set only at the end of switchModule, after its transaction is committed; 0 means the picker,
     * and values other than 1, 2 or 3 match no list branch anywhere.
     */
    private int controlType = 0;
    /**
     * 0 is idle, 1 means a search is pending (set by showSearchBar(true)), 2 means an edit is
     * pending (set by doEditItem(true)); it returns to 0 when the confirm icon is clicked.
     */
    private int excureType = 0;

    private DeviceSelectorFragmentForManage deviceSelectorForManageFragment = new DeviceSelectorFragmentForManage();

    /**
     * The picker reports the chosen module number, which goes straight into switchModule, so the
     * numbers it sends must match the 1/2/3 branches used here.
     */
    private UserDefineSelectorFragment userDefineSelectorFragment = new UserDefineSelectorFragment(new UserDefineSelectorFragment.UserDefineSelectListeners() {
        @Override
        public void onSelectModule(int controlType) {
            switchModule(controlType);
        }
    });
    private UserDefineEventFragment userDefineEventFragment = new UserDefineEventFragment();
    private UserDefineSensorFragment userDefineSensorFragment = new UserDefineSensorFragment();
    private UserDefineStatusFragment userDefineStatusFragment = new UserDefineStatusFragment();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any child activity that returns RESULT_OK refreshes the
        // visible list; in picker state (0) nothing is refreshed.
        if (resultCode == RESULT_OK){
            if(controlType==1)
                userDefineEventFragment.refresh();
            else if(controlType==3)
                userDefineSensorFragment.refresh();
            else if(controlType==2)
                userDefineStatusFragment.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLayout = (DrawerLayout)findViewById(R.id.dl_container);

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager restores the old fragments in both containers;
        // removing them before adding the field instances leaves a single copy of each, and the
        // one on screen is the object the fields point to.
        if (savedInstanceState != null && fragmentManager.getFragments() != null) {
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored != null && (restored.getId() == R.id.fl_content || restored.getId() == R.id.fl_selector))
                    transaction.remove(restored);
            }
        }
        transaction
                .add(R.id.fl_content,userDefineSelectorFragment)
                .add(R.id.fl_content,userDefineEventFragment)
                .add(R.id.fl_content,userDefineSensorFragment)
                .add(R.id.fl_content, userDefineStatusFragment)
                .add(R.id.fl_selector,deviceSelectorForManageFragment);
        // The lists are hidden in the same transaction that adds them, so they never flash on
        // screen; the picker stays visible.
        transaction
                .hide(userDefineEventFragment)
                .hide(userDefineSensorFragment)
                .hide(userDefineStatusFragment);

        transaction.commit();

        // 设置设备选择监听
        deviceSelectorForManageFragment.setDeviceListListner(new BaseDeviceSelectorFragment.DeviceListListener() {
            @Override
            public void onClickTrackerItem(TrackerInfo trackerInfo) {
            }

            @Override
            public void onFinishedLoadDeviceList() {

            }

            @Override
            public void onClickCloseButton() {
                Condition condition = new Condition();
                // The query covers every IMEI the adapter returns, and the first one is also set
                // as the single IMEI; an empty array leaves that unset. Page size 10000 from index
                // 0 asks for up to 10000 rows in one page, and the key is set to an empty string.
                String[] imeis=deviceSelectorForManageFragment.getListAdapter().getImeiArray();
                if(imeis.length>0)
                    condition.setImei(imeis[0]);
                condition.setPageSize(10000);
                condition.setStartIndex(0);
                condition.setImeiArray(imeis);
                condition.setKey("");
                // Only the event list is cleared before its search; all three searches pass true
                // as the second argument.
                if(controlType==1) {
                    userDefineEventFragment.clear();
                    userDefineEventFragment.search(condition, true);
                }
                else if(controlType==3)
                    userDefineSensorFragment.search(condition, true);
                else if(controlType==2)
                    userDefineStatusFragment.search(condition, true);

                // The drawer closes on every press, including in picker state where no search
                // runs.
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onItemChangeCheckState(String[] changeImeiArray, String changeImei, boolean changeCheckState) {
            }
        });

        // 初始化为模块选择界面
        switchModule(0);
    }


    @Override
    protected int getRightButtonIcon() {
        return R.drawable.ico_function;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>(){
            {
                add(new MenuInfo(R.drawable.syn, getString(R.string.manage_control_syn), ManageDefineActivity.this));
                add(new MenuInfo(R.drawable.search, getString(R.string.manage_control_search), ManageDefineActivity.this));
                add(new MenuInfo(R.drawable.add, getString(R.string.manage_control_add), ManageDefineActivity.this));
                add(new MenuInfo(R.drawable.edit, getString(R.string.manage_control_edit), ManageDefineActivity.this));
            }
        };
    }


    /**
     * Hides all four content fragments, then shows exactly one: 1, 2 or 3 shows that list and
     * calls its initData before the commit; any other value shows the picker, hides both right
     * buttons and closes the drawer. controlType is stored last, so the branches above still see
     * the old value through the field.
     */
    private void switchModule(int controlType)
    {
        setRightButtomVisibility(View.VISIBLE);
        setRightOKButtomVisibility(View.VISIBLE);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction
                .hide(userDefineEventFragment)
                .hide(userDefineSensorFragment)
                .hide(userDefineStatusFragment)
                .hide(userDefineSelectorFragment);

        if(controlType==1)
        {
            transaction.show(userDefineEventFragment);
            userDefineEventFragment.initData();
        }
        else if(controlType==3) {
            transaction.show(userDefineSensorFragment);
            userDefineSensorFragment.initData();
        }
        else if(controlType==2) {
            transaction.show(userDefineStatusFragment);
            userDefineStatusFragment.initData();
        }
        else
        {
            transaction.show(userDefineSelectorFragment);
            setRightButtomVisibility(View.GONE);
            setRightOKButtomVisibility(View.GONE);

            drawerLayout.closeDrawer(Gravity.RIGHT);
        }

        transaction.commit();

        this.controlType = controlType;
    }

    @Override
    protected void doClickRightButton(View view) {
        super.doClickRightButton(view);

        // Tells the two right-button modes apart by comparing the constant state of the current
        // icon with that of the confirm drawable. In confirm mode it finishes the pending edit or
        // searches the visible list by the title text, then puts the function icon back; otherwise
        // it toggles the drawer.
        if(getIvRight().getDrawable().getCurrent().getConstantState()==getResources().getDrawable(R.drawable.confirm).getCurrent().getConstantState())
        {
            if(excureType==2)
                doEditItem(false);
            else if(excureType==1) {
                showSearchBar(false);

                String key = getEdtitle();
                if(controlType==1)
                    userDefineEventFragment.searchByKey(key);
                else if(controlType==3)
                    userDefineSensorFragment.searchByKey(key);
                else if(controlType==2)
                    userDefineStatusFragment.searchByKey(key);
            }

            excureType=0;
            getIvRight().setImageDrawable(getResources().getDrawable(R.drawable.ico_function));
        }
        else {
            if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.openDrawer(Gravity.RIGHT);
            } else
                drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // The clicked view's id is compared with the drawable ids given to each MenuInfo in
        // getMenuItem; the sync item matches but does nothing.
        if (id == R.drawable.syn) {
        } else if (id == R.drawable.search) {
            showSearchBar(true);
        } else if (id == R.drawable.add) {
            gotoAddPage();
        } else if (id == R.drawable.edit) {
            doEditItem(true);
        }
    }

    private void gotoAddPage()
    {
        // Starts at the event add page, so controlType 0 also opens it. Request code 912 is
        // passed, but onActivityResult ignores request codes.
        Class toClz=ManageAddEventDefineActivity.class;
        if(controlType==1)
            toClz=ManageAddEventDefineActivity.class;
        else if(controlType==3)
            toClz=ManageAddSensorDefineActivity.class;
        else if(controlType==2)
            toClz=ManageAddStatusDefineActivity.class;

        startActivityForResult(new Intent(this,toClz),912);
    }

    private void doEditItem(boolean isEdit)
    {
        if(controlType==1)
            userDefineEventFragment.getAdapter().showCheckbox(isEdit);
        else if(controlType==3)
            userDefineSensorFragment.getAdapter().showCheckbox(isEdit);
        else if(controlType==2)
            userDefineStatusFragment.getAdapter().showCheckbox(isEdit);


        // doEditItem(false) leaves excureType as it is; doClickRightButton resets it to 0 and
        // replaces the confirm icon set below with the function icon right after.
        if(isEdit)
            excureType=2;
        setRightButtomVisibility(isEdit?View.GONE:View.VISIBLE);
        getIvRight().setImageDrawable(getResources().getDrawable(R.drawable.confirm));
    }

    private void showSearchBar(boolean isShow)
    {
        // Called with true from the search menu item and with false when the search is confirmed;
        // both paths set the confirm icon, and the false path's icon is replaced by the caller.
        switchTitleType(isShow);
        setRightButtomVisibility(isShow?View.GONE:View.VISIBLE);
        getIvRight().setImageDrawable(getResources().getDrawable(R.drawable.confirm));

        if(isShow)
            excureType=1;
    }


    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_manage_define;
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_user_define;
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    @Override
    protected void doClickLeftButton(View v) {
        // In picker state the back button keeps the base behaviour; inside a list it closes the
        // drawer and returns to the picker instead.
        if(controlType==0)
            super.doClickLeftButton(v);
        else{
            drawerLayout.closeDrawer(Gravity.RIGHT);
            switchModule(0);
        }
    }


    /**
     * Public, static and with a no-argument constructor, so the fragment manager can recreate it
     * after a restart; the constructor fixes both superclass arguments, and showConfirmButton
     * returning true enables the button whose press is handled by onClickCloseButton above.
     */
    public static class DeviceSelectorFragmentForManage extends DeviceSelectorFragment
    {
        public DeviceSelectorFragmentForManage()
        {
            super(false, 300033);
        }

        @Override
        protected boolean showConfirmButton()
        {
            return true;
        }
    }
}
