/*
 * Hosts AddMaintenanceFragment to add or edit a maintenance record, and the title-bar confirm
 * passes the click to the fragment's doAdd or doEdit. getContainer chooses the mode from the
 * "controlType" extra and sets both type and fragment, so it must run before any confirm click or
 * menu tap. In edit mode the fragment receives the serialized record, and the title shows the
 * tracker name found by the record's IMEI.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bratara.meisdk.model.MaintenanceForAllInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.XFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.manage.AddMaintenanceFragment;

import java.util.ArrayList;

public class ManageAddMaintenanceActivity extends XFragmentActivity {
    private MaintenanceForAllInfo maintenanceForAllInfo;
    // 912 adds a new maintenance, 911 edits an existing one
    private int type = 912;
    private AddMaintenanceFragment fragment;

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {
            {
                add(new MenuInfo(R.drawable.ico_selcet_device, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu item asks the fragment to show or hide its own device selector.
                        fragment.switchDeviceSelector();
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
    protected void doClickRightButton(View v) {
        // The mode chosen in getContainer decides which fragment action runs; any type other than
        // 911 adds.
        if (type == 911) {
            fragment.doEdit();
        } else {
            fragment.doAdd();
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.Maintenance_Add;
    }

    @Override
    public Fragment getContainer() {
        setRightOKButtomVisibility(View.VISIBLE);

        type = getIntent().getIntExtra("controlType", 912);
        if (type == 911) {
            maintenanceForAllInfo = (MaintenanceForAllInfo) getIntent().getSerializableExtra("maintenance");
            fragment = new AddMaintenanceFragment(maintenanceForAllInfo);
            // The tracker is looked up by IMEI in the current user's cached device list, and the
            // title becomes the edit caption followed by that tracker's name in parentheses.
            TrackerInfo info = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(maintenanceForAllInfo.getImei());
            this.setTitle(getString(R.string.Maintenance_Edit) + "(" + info.getTrackerName() + ")");
            setRightButtomVisibility(View.GONE);
        } else {
            fragment = new AddMaintenanceFragment();
        }
        return fragment;
    }

}
