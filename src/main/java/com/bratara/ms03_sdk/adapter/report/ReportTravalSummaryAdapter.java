/*
 * Fills trip-summary rows, one per TripSummary, building each line by inserting one value into a
 * localized format string. The list is raw-typed, so getView casts each element to TripSummary,
 * and any other element type fails at that cast. Child TextViews are looked up when the row has no
 * tag and taken from the tagged ViewHolder otherwise. All nine lines are rewritten on every call.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.TripSummary;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportTravalSummaryAdapter extends ReportBaseAdapter {
    public ReportTravalSummaryAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_traval_summary;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup vP, AddressTools add, List list) {

        // The cast relies on the caller having supplied only TripSummary objects.
        TripSummary info = (TripSummary) list.get(i);
        ViewHolder hodler;
        if (contentView.getTag() == null) {
            hodler = new ViewHolder();
            hodler.tvTrackerName = (TextView) contentView.findViewById(R.id.tv_tracker_name);
            hodler.tvTimes = (TextView) contentView.findViewById(R.id.tv_times);
            hodler.tvAllTime = (TextView) contentView.findViewById(R.id.tv_all_time);
            hodler.tvStopTime = (TextView) contentView.findViewById(R.id.tv_stop_time);
            hodler.tvDrivingTime = (TextView) contentView.findViewById(R.id.tv_drving_time);
            hodler.tvFuelConsumption = (TextView) contentView.findViewById(R.id.tv_fuel_consumption);
            hodler.tvOdoPerL = (TextView) contentView.findViewById(R.id.tv_odo_per_l);
            hodler.tvFuelConsumption100L = (TextView) contentView.findViewById(R.id.tv_fuel_consumption_100);
            hodler.tvOdoTotal = (TextView) contentView.findViewById(R.id.tv_odo_total);
        } else {
            hodler = (ViewHolder) contentView.getTag();
        }
        hodler.tvTrackerName.setText(format(R.string.trip_summary_trackername, info.getTrackerName()));
        // Numeric values such as the trip count and the distance become strings by concatenating
        // an empty string, because the format helper takes a String parameter.
        hodler.tvTimes.setText(format(R.string.trip_summary_times, info.getTripCount() + ""));
        hodler.tvAllTime.setText(format(R.string.trip_summary_all_time, info.getDriveTime()));
        hodler.tvStopTime.setText(format(R.string.trip_summary_top_time, info.getIdletime()));
        hodler.tvDrivingTime.setText(format(R.string.trip_summary_driving_time, info.getNetdrivingTime()));
        hodler.tvFuelConsumption.setText(format(R.string.trip_summary_consumption, info.getFuelused()));
        hodler.tvOdoPerL.setText(format(R.string.trip_summary_odo_per_l, info.getKmperliter()));
        hodler.tvFuelConsumption100L.setText(format(R.string.trip_summary_100l, info.getLiterper100km()));
        hodler.tvOdoTotal.setText(format(R.string.trip_summary_odo_total, info.getDistance() + ""));
        return contentView;
    }

    /**
     * Uses the resource text as the pattern for String.format with a single argument. For example,
     * a pattern of "Trips: %s" with param "3" yields "Trips: 3".
     */
    private String format(int resourceId, String param) {
        return String.format(context.getString(resourceId), param);
    }

    class ViewHolder {
        TextView tvTrackerName;
        TextView tvTimes;
        TextView tvAllTime;
        TextView tvStopTime;
        TextView tvDrivingTime;
        TextView tvFuelConsumption;
        TextView tvOdoPerL;
        TextView tvFuelConsumption100L;
        TextView tvOdoTotal;
    }
}
