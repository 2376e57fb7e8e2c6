/*
 * Hosts temperature-sensor pages in a pager with a device selector, supplying the page fragment
 * and the selector type while the selector callbacks have no effect.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;
import com.bratara.ms03_sdk.ui.fragment.XPagerWithSelectorFragment;

public class TemperatureSensorPagerFragment extends XPagerWithSelectorFragment {

    @Override
    public XListFragment getPageFragment() {
        TemperatureSensorFragment temperatureSensorFragment = new TemperatureSensorFragment();
        return temperatureSensorFragment;
    }

    @Override
    public int getDeviceSelectorType() {
        return 2;
    }

    @Override
    public void onFinishedLoadDeviceList() {

    }

    @Override
    public void onItemChangeCheckState(String[] checkedIDM, String selectedIMEI, boolean isChecked) {

    }

    @Override
    public void onClickTrackerItem(TrackerInfo trackerInfo) {

    }

    @Override
    public void onClickCloseButton() {

    }
}
