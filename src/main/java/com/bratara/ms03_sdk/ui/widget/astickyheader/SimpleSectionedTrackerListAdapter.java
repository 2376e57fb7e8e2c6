package com.bratara.ms03_sdk.ui.widget.astickyheader;

import android.content.Context;

import com.bratara.ms03_sdk.adapter.TrackerBaseAdapter;

import java.util.ArrayList;

/** The sectioned list of trackers: a key filters the trackers and their sections are drawn anew. */
public class SimpleSectionedTrackerListAdapter extends SimpleSectionedListAdapter {

    public SimpleSectionedTrackerListAdapter(Context context, TrackerBaseAdapter baseAdapter, int sectionResourceId, int headerTextViewResId) {
        super(context, baseAdapter, sectionResourceId, headerTextViewResId);
    }

    public void filterByKey(String key) {
        TrackerBaseAdapter trackers = (TrackerBaseAdapter) baseAdapter;
        trackers.filterByKey(key);
        ArrayList<Section> sections = trackers.getSections();
        setSections(sections == null ? new Section[0] : sections.toArray(new Section[0]));
    }
}
