/*
 * Abstract base for tracker list adapters. It declares hooks for filtering, sections, IMEI arrays
 * and loading data, a simple-type flag that subclasses read when binding rows, and a listener for
 * row switch changes.
 */
package com.bratara.ms03_sdk.adapter;

import android.widget.BaseAdapter;

import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedTrackerListAdapter;
import com.bratara.ms03_sdk.ui.widget.astickyheader.ui.PinnedSectionListView;

import java.util.ArrayList;

public abstract class TrackerBaseAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    public interface SwitchListener {
        void onChangedSwichButtonState(boolean checked, String tag);
    }

    private boolean isSimpleType = false;

    /**
     * Empty hook; subclasses override it to reload their state.
     */
    public void init(){

    }

    public boolean isSimpleType() {
        return isSimpleType;
    }

    public void setSimpleType(boolean flag){
        isSimpleType = flag;
    }

    public abstract void filterByState(int flag, String key);

    public abstract void filterByKey(String key);

    public abstract ArrayList<SimpleSectionedTrackerListAdapter.Section> getSections();

    public abstract String[] getImeiArray();

    public abstract void loadDataList();
}
