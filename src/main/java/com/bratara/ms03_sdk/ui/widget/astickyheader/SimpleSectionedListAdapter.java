package com.bratara.ms03_sdk.ui.widget.astickyheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.ui.widget.astickyheader.ui.PinnedSectionListView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows the rows of another adapter with a header row before each section. A section starts at a row
 * of the inner adapter; its place in this list (sectioned position) counts the headers above it.
 */
public class SimpleSectionedListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }

        public int getSectionedPosition() {
            return sectionedPosition;
        }
    }

    protected final BaseAdapter baseAdapter;
    private final LayoutInflater inflater;
    private final int sectionResourceId, headerTextViewResId;
    private SparseArray<Section> sections = new SparseArray<>();

    public SimpleSectionedListAdapter(Context context, MBaseAdapter baseAdapter, int sectionResourceId, int headerTextViewResId) {
        this(context, (BaseAdapter) baseAdapter, sectionResourceId, headerTextViewResId);
    }

    protected SimpleSectionedListAdapter(Context context, BaseAdapter baseAdapter, int sectionResourceId, int headerTextViewResId) {
        this.baseAdapter = baseAdapter;
        this.inflater = LayoutInflater.from(context);
        this.sectionResourceId = sectionResourceId;
        this.headerTextViewResId = headerTextViewResId;
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public MBaseAdapter getReportBaseAdapter() {
        return (MBaseAdapter) baseAdapter;
    }

    public void setSections(Section[] newSections) {
        sections = new SparseArray<>();
        Arrays.sort(newSections, new Comparator<Section>() {
            @Override
            public int compare(Section a, Section b) {
                return a.firstPosition - b.firstPosition;
            }
        });
        for (int i = 0; i < newSections.length; i++) {
            newSections[i].sectionedPosition = newSections[i].firstPosition + i;
            sections.append(newSections[i].sectionedPosition, newSections[i]);
        }
        notifyDataSetChanged();
    }

    public SparseArray<Section> getSections() {
        return sections;
    }

    private boolean isSectionHeaderPosition(int position) {
        return sections.get(position) != null;
    }

    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (int i = 0; i < sections.size() && sections.valueAt(i).sectionedPosition <= sectionedPosition; i++) {
            offset--;
        }
        return sectionedPosition + offset;
    }

    @Override
    public int getCount() {
        return baseAdapter.getCount() + sections.size();
    }

    @Override
    public Object getItem(int position) {
        return isSectionHeaderPosition(position) ? sections.get(position) : baseAdapter.getItem(sectionedPositionToPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isSectionHeaderPosition(position) ? Integer.MAX_VALUE - sections.indexOfKey(position)
                : baseAdapter.getItemId(sectionedPositionToPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return baseAdapter.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? getViewTypeCount() - 1
                : baseAdapter.getItemViewType(sectionedPositionToPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeaderPosition(position) && baseAdapter.isEnabled(sectionedPositionToPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == getViewTypeCount() - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isSectionHeaderPosition(position)) {
            return baseAdapter.getView(sectionedPositionToPosition(position), convertView, parent);
        }
        View view = convertView != null ? convertView : inflater.inflate(sectionResourceId, parent, false);
        ((TextView) view.findViewById(headerTextViewResId)).setText(sections.get(position).title);
        return view;
    }
}
