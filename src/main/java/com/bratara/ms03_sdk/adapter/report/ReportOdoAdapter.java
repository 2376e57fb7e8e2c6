/*
 * Binds odometer records to list rows. Each row shows the tracker name, the begin and end times,
 * both odometer readings, and the distance between them. The raw readings are divided by 1000 for
 * display. Row views are cached on the view's tag.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.OdometerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportOdoAdapter extends ReportBaseAdapter<OdometerInfo>
{

    public ReportOdoAdapter(Context context, List<OdometerInfo> datas)
    {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List<OdometerInfo> datas)
    {
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag. A new row looks up its views and
        // stores the holder.
        if (convertView.getTag() != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            holder = new ViewHolder();
            holder.tvDistance = (TextView) convertView
                .findViewById(R.id.tv_odo_statistic);

            holder.tvTrackerName = (TextView) convertView.findViewById(R.id.tv_odo_trackername);

            holder.tvStartDateTime = (TextView) convertView
                .findViewById(R.id.tv_odo_start_datetime);
            holder.tvEndDateTime = (TextView) convertView
                .findViewById(R.id.tv_odo_end_datetime);
            holder.tvStartDistance = (TextView) convertView
                .findViewById(R.id.tv_odo_start_distance);
            holder.tvEndDistance = (TextView) convertView
                .findViewById(R.id.tv_odo_end_distance);

            convertView.setTag(holder);

        }
        OdometerInfo odoTrack = datas.get(position);

        // The distance is end minus begin with no clamping, so an end reading below the begin
        // reading shows a negative value. For example, 135750 − 120500 = 15250.
        double odo = odoTrack.getEndOdometers() - odoTrack.getBeginOdometers();
        // Dividing by 1000.0 is floating-point division, so the fraction is kept: 15250 becomes
        // 15.25 before FormatTools formats it.
        holder.tvDistance.setText(context.getString(R.string.rpt_desc_mileage) + ":" +
            FormatTools.getUnitString(odo / 1000.0, 1));
        holder.tvTrackerName.setText(odoTrack.getTrackerName());

        holder.tvStartDateTime.setText(DateTools.date2String(
            odoTrack.getBeginTime(), 2));
        holder.tvEndDateTime.setText(DateTools.date2String(
            odoTrack.getEndTime(), 2));

        // Both raw readings are scaled the same way, so 120500 shows as 120.5 with the same unit
        // text as the distance.
        holder.tvStartDistance.setText(FormatTools.getUnitString(odoTrack.getBeginOdometers() / 1000.0, 1));
        holder.tvEndDistance.setText(FormatTools.getUnitString((odoTrack.getEndOdometers()) / 1000.0, 1));

        return convertView;
    }

    @Override
    public int getViewResouceId()
    {
        return R.layout.listview_item_report_odo;
    }

    /**
     * Holds the six row TextViews, found once by id and reused while the row view is recycled.
     */
    class ViewHolder
    {
        TextView tvTrackerName;
        TextView tvDistance;
        TextView tvStartDateTime;
        TextView tvEndDateTime;
        TextView tvStartDistance;
        TextView tvEndDistance;
    }


}
