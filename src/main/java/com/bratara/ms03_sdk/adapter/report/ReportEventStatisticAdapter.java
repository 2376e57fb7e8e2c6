/*
 * Fills one report row per event statistic: for each position it reuses or creates a ViewHolder
 * kept in the row view's tag, casts the list entry to EventStatistics and writes its count, name
 * and percent into the row's three text fields.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.EventStatistics;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportEventStatisticAdapter extends ReportBaseAdapter {

    public ReportEventStatisticAdapter(Context context, List<AlarmInfo> data) {
        super(context, data);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_event_statistic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools mAddrTools, List data) {
        ViewHolder holder;
        // A row without a tag is being bound for the first time, so its three fields are looked up
        // once and stored in the tag; later calls on the same view skip the lookups.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvTimes = (TextView) convertView.findViewById(R.id.item_reportevent_statistic_tv_times);
            holder.tvEventId = (TextView) convertView.findViewById(R.id.item_reportevent_statistic_tv_event);
            holder.tvPercent = (TextView) convertView.findViewById(R.id.item_reportevent_statistic_tv_percent);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        EventStatistics item = (EventStatistics) data.get(position);
        // An event count of 7, for example, is shown as "Times:7".
        holder.tvTimes.setText("Times:"+String.valueOf(item.getEventTimes()));
        holder.tvEventId.setText(item.getEventName());
        holder.tvPercent.setText("Percent:"+item.getPercent());
        return convertView;
    }

    private class ViewHolder {
        TextView tvTimes, tvEventId, tvPercent;
    }
}
