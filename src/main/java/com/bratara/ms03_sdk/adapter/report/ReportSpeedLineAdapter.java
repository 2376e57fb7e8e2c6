/*
 * Lists speed samples, one row per SpeedInfo, showing the speed formatted with a unit and the GPS
 * time formatted as text. Row views cache their two TextViews in a ViewHolder kept as the view's
 * tag.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.UnitTools;
import com.bratara.meisdk.model.SpeedInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportSpeedLineAdapter extends ReportBaseAdapter<SpeedInfo> {
    public ReportSpeedLineAdapter(Context context, List<SpeedInfo> data) {
        super(context, data);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_speed_line;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup viewGroup, AddressTools addressTools, List<SpeedInfo> data) {
        ViewHolder holder;
        // The first binding looks up the TextViews and tags the view with the holder, so later
        // calls on the same view skip the lookups.
        if (contentView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvSpeed = (TextView) contentView.findViewById(R.id.tv_speed);
            holder.tvTime = (TextView) contentView.findViewById(R.id.tv_time);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        SpeedInfo info = data.get(i);
        // Both formatters are called with the same fixed mode argument of 1 for every row.
        holder.tvSpeed.setText(UnitTools.getDescWithUnit(1, info.getSpeed()));
        holder.tvTime.setText(DateTools.date2String(info.getGpsTime(), 1));
        return contentView;
    }

    class ViewHolder {
        TextView tvSpeed;
        TextView tvTime;
    }
}
