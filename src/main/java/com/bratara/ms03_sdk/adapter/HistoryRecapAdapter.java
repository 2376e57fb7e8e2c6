/*
 * Shows the current user's trackers as a list with one bold name per row, and narrows that list by
 * substring. The constructor takes one snapshot of the trackers into listTemp. The visible list is
 * a filtered copy of that snapshot, and filter rebuilds it from listTemp and then notifies the
 * view.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.List;

/**
 * 归档分配适配
 */

public class HistoryRecapAdapter extends BaseAdapter
{

    /**
     * Rows currently shown; filter clears and refills this list.
     */
    private List<TrackerInfo> list = new ArrayList<TrackerInfo>();
    /**
     * Unfiltered snapshot that filter always starts from; trackers the user gains after
     * construction are not in it, since addAll copies the references into this separate list.
     */
    private List<TrackerInfo> listTemp = new ArrayList<TrackerInfo>();
    private LayoutInflater mInflater;

    public HistoryRecapAdapter(Context context)
    {
        MS03Application app = MS03Application.getInstance();
        listTemp.addAll(app.getCurrentUserInfo().getAllTrackers());
        list.addAll(listTemp);
        mInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount()
    {

        return list.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public TrackerInfo getItem(int position)
    {
        return list.get(position);
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position)
    {

        return 0;
    }

    public void filter(String car)
    {
        list.clear();
        for (int i = 0; i < listTemp.size(); i++)
        {
            TrackerInfo item = listTemp.get(i);
            // The match is a case-sensitive substring test on either the name or the IMEI. For
            // example, "12" keeps a tracker whose IMEI contains "12" even if its name does not,
            // and an empty string keeps every tracker because indexOf("") returns 0.
            if (item.getTrackerName().indexOf(car) >= 0 || item.getSnImeiId().indexOf(car) >= 0)
                list.add(item);
        }

        notifyDataSetChanged();

    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A row view is inflated only when there is no recycled one; recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.simple_tracker_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        TrackerInfo info = getItem(position);
        holder.name.getPaint().setFakeBoldText(true);
        holder.name.setText(info.getTrackerName());
        return convertView;
    }

    static class ViewHolder
    {
        TextView name;
    }

}
