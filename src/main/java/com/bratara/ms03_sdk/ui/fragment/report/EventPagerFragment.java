/*
 * Pairs a device selector with pages of EventFragment; every selector callback is left empty, so
 * selection, close and tracker taps trigger nothing here.
 */
package com.bratara.ms03_sdk.ui.fragment.report;

import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;
import com.bratara.ms03_sdk.ui.fragment.XPagerWithSelectorFragment;

public class EventPagerFragment extends XPagerWithSelectorFragment {

    @Override
    public void onFinishedLoadDeviceList() {

    }

    @Override
    public void onItemChangeCheckState(String[] itemArrayCheckedId, String changedItemID, boolean newCheckState) {

    }

    @Override
    public void onClickCloseButton() {

    }

    @Override
    public void onClickTrackerItem(TrackerInfo tracker) {

    }

    @Override
    public int getDeviceSelectorType() {
        return 2;
    }

    @Override
    public XListFragment getPageFragment() {
        // A fresh EventFragment is created on each call.
        return new EventFragment();
    }
}
