/*
 * Hosts AddFuelSensorFragment and routes the toolbar's confirm button to its add or edit action.
 * getContainer reads the intent's type, where 911 builds an edit fragment from a serialized
 * FuelSensorInfo and titles the screen with the tracker name found by its sssid, and any other
 * value builds an empty add fragment. The menu item asks the fragment to toggle its device
 * selector.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bratara.meisdk.model.FuelSensorInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.XFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.manage.AddFuelSensorFragment;

import java.util.ArrayList;

public class ManageAddFuelSensorActivity extends XFragmentActivity {

    private FuelSensorInfo fuelSensorInfo;
    private AddFuelSensorFragment fuelSensorFragment;
    /**
     * Defaults to 912; getContainer overwrites it from the intent, and doClickRightButton relies
     * on that having run.
     */
    private int type = 912;

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {{
            add(new MenuInfo(R.drawable.ico_selcet_device, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fuelSensorFragment.switchDeviceSelector();
                }
            }));
        }};
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View view) {
        // Only 911 edits; every other type adds through the same fragment.
        if (type == 911) {
            fuelSensorFragment.doEdit();
        } else {
            fuelSensorFragment.doAdd();
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_fuel_sensor_add;
    }

    @Override
    public Fragment getContainer() {
        setRightOKButtomVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type", 912);
        if (911 == type) {

            fuelSensorInfo = (FuelSensorInfo) getIntent().getSerializableExtra("fuelInfo");
            fuelSensorFragment = new AddFuelSensorFragment(fuelSensorInfo);
            // The tracker is looked up in the current user's device list by the sensor's sssid to
            // build the edit title.
            TrackerInfo trackerInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(fuelSensorInfo.getSssid());
            setTitle(getString(R.string.manage_fuel_sensor_edit) + "(" + trackerInfo.getTrackerName() + ")");
            setRightButtomVisibility(View.GONE);
        } else {
            fuelSensorFragment = new AddFuelSensorFragment();
        }
        return fuelSensorFragment;
    }
}
