/*
 * Binds one trip summary per row for a fuel consumption report. Each TripSummary field is placed
 * into a localized string pattern through a one-argument formatter and written to one of ten text
 * views. Time values are passed through as the entry supplies them. Volume and distance-per-volume
 * values get a unit suffix first, and total distance goes through FormatTools.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.TripSummary;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportFuelConsumptionAdapter extends ReportBaseAdapter{
    public ReportFuelConsumptionAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_fuel_consumption;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools mAddrTools, List data) {
        // Entries are cast to TripSummary, so a list holding any other type throws
        // ClassCastException during binding.
        TripSummary item = (TripSummary) data.get(position);
        ViewHolder holder;
        // On the first bind of a view the ten fields are looked up into a new holder; a view that
        // already has a tag reuses its holder.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvTrackerName = (TextView) convertView.findViewById(R.id.tv_tracker_name);
            holder.tvTimes = (TextView) convertView.findViewById(R.id.tv_times);
            holder.tvAllTime = (TextView) convertView.findViewById(R.id.tv_all_time);
            holder.tvStopTime = (TextView) convertView.findViewById(R.id.tv_stop_time);
            holder.tvDrivingTime = (TextView) convertView.findViewById(R.id.tv_drving_time);
            holder.tvFuelConsumption = (TextView) convertView.findViewById(R.id.tv_fuel_consumption);
            holder.tvOdoPerL = (TextView) convertView.findViewById(R.id.tv_odo_per_l);
            holder.tvFuelConsumption100L = (TextView) convertView.findViewById(R.id.tv_fuel_consumption_100);
            holder.tvOdoTotal = (TextView) convertView.findViewById(R.id.tv_odo_total);
            holder.tvFuelPriceTotal = (TextView) convertView.findViewById(R.id.tv_fuel_price_total);
        } else holder = (ViewHolder) convertView.getTag();
        holder.tvTrackerName.setText(format(R.string.trip_summary_trackername, item.getTrackerName()));
        // The trip count is converted to text so the pattern's single placeholder receives a
        // String.
        holder.tvTimes.setText(format(R.string.trip_summary_times, item.getTripCount() + ""));
        holder.tvAllTime.setText(format(R.string.trip_summary_all_time, item.getDriveTime()));
        holder.tvStopTime.setText(format(R.string.trip_summary_top_time, item.getIdletime()));
        holder.tvDrivingTime.setText(format(R.string.trip_summary_driving_time, item.getNetdrivingTime()));
        // The unit is appended before formatting, so a value of 4.2 is passed as "4.2L"; the
        // per-liter and per-100 lines follow the same rule with "KM" and "L".
        holder.tvFuelConsumption.setText(format(R.string.trip_summary_consumption, item.getFuelused() + "L"));
        holder.tvOdoPerL.setText(format(R.string.trip_summary_odo_per_l, item.getKmperliter() + "KM"));
        holder.tvFuelConsumption100L.setText(format(R.string.trip_summary_100l, item.getLiterper100km() + "L"));
        holder.tvOdoTotal.setText(format(R.string.trip_summary_odo_total, FormatTools.getUnitString(item.getDistance(), 1)));
        holder.tvFuelPriceTotal.setText(format(R.string.trip_summary_fuel_total, item.getFuelcosts() + ""));
        return convertView;
    }

    /**
     * Uses the string resource as the format pattern with a single argument; a pattern with more
     * placeholders throws MissingFormatArgumentException.
     */
    private String format(int resId, String arg1) {
        return String.format(context.getString(resId), arg1);
    }

    class ViewHolder {
        TextView tvTrackerName, tvTimes, tvAllTime, tvStopTime, tvDrivingTime, tvFuelConsumption, tvOdoPerL, tvFuelConsumption100L, tvOdoTotal, tvFuelPriceTotal;

    }
}
