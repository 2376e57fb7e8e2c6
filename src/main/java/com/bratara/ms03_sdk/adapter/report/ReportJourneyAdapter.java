/*
 * Binds each trip record to one list row: start and end addresses, start and end times, and two
 * summary lines with duration, distance and fuel figures. Tapping the row opens
 * HistoryRecapActivity for that trip. Addresses come from the record when it has them. Otherwise
 * AddressTools resolves them from the coordinates, and the coordinate text stays in the field
 * until a lookup succeeds. All text is rebuilt on every getView call from the DistanceInfo at that
 * position.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.DistanceInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;
import com.bratara.ms03_sdk.ui.activity.HistoryRecapActivity;

import java.util.List;

/**
 * 描述：行程报表的适配器
 */
public class ReportJourneyAdapter extends ReportBaseAdapter
{

    /**
     * The list is untyped, but getView casts every element to DistanceInfo. Any other element type
     * throws ClassCastException when its row is bound.
     */
    public ReportJourneyAdapter(Context context, List datas)
    {
        super(context, datas);
    }


    @Override
    public int getViewResouceId()
    {
        return R.layout.listview_item_report_journey;
    }

    /**
     * Fills one row for the item at position. convertView must be non-null because getTag is
     * called on it, and position must be a valid index into datas.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List datas)
    {
        ViewHolder holder = null;
        // Declared final so that the click listener created below can capture the record bound in
        // this call.
        final DistanceInfo distanceInfo = (DistanceInfo) datas
            .get(position);
        // The holder is not stored as tag, so the click listener always refers to the current item
        if (convertView.getTag() == null)
        {
            holder = new ViewHolder();
            holder.tvEndAddress = (TextView) convertView
                .findViewById(R.id.tv_journey_end_address);
            holder.tvStartAddress = (TextView) convertView
                .findViewById(R.id.tv_journey_start_address);

            holder.tvToDate = (TextView) convertView.
                findViewById(R.id.tv_journey_end_datetime);
            holder.tvFromDate = (TextView) convertView.
                findViewById(R.id.tv_journey_start_datetime);

            holder.tvStartTime = (TextView) convertView
                .findViewById(R.id.tv_journey_start_time);

            holder.tvStartDate = (TextView) convertView
                .findViewById(R.id.tv_journey_start_date);
            holder.tvStartDay = (TextView) convertView
                .findViewById(R.id.tv_journey_start_day);
            holder.tvStatistic = (TextView) convertView
                .findViewById(R.id.tv_journey_statistic);
            holder.tvFuelStatistic = (TextView) convertView
                .findViewById(R.id.tv_journey_fuel_statistic);
            holder.llJourney = (LinearLayout) convertView.
                findViewById(R.id.ll_journey);
            // Sends the captured record to HistoryRecapActivity as the "distanceInfo" extra,
            // starting the activity through the base adapter's context. Renaming the key changes
            // which extra the activity receives.
            holder.llJourney.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, HistoryRecapActivity.class);
                    intent.putExtra("distanceInfo", distanceInfo);
                    context.startActivity(intent);
                }
            });

        } else
        {
            holder = (ViewHolder) convertView.getTag();

        }

        // The coordinate strings are written first so each field shows something even when there
        // is no stored address and the lookup fails. loadAddressFailed leaves the text unchanged.
        holder.tvEndAddress.setText(distanceInfo.getEndlatlng());
        holder.tvStartAddress.setText(distanceInfo.getStartlatlng());

        // A null or empty stored end address triggers an asynchronous lookup from the end latitude
        // and longitude. The listener writes the result into the TextView handed back to it, not
        // into a captured holder.
        if (distanceInfo.getEndAddress() == null
            || distanceInfo.getEndAddress().isEmpty())
        {
            addressTools.loadAddress(holder.tvEndAddress, distanceInfo.getEndlatitude(),
                distanceInfo.getEndlongitude(),
                new AsyncAddressTools.AddressListener()
                {
                    @Override
                    public void loadAddressSucceed(TextView addressView,
                        String desc)
                    {
                        addressView.setText(desc);

                    }

                    @Override
                    public void loadAddressFailed()
                    {
                    }
                });


        } else
        {
            holder.tvEndAddress.setText(distanceInfo.getEndAddress());
        }
        // Mirrors the end-address branch for the start point, using the start coordinates and the
        // start TextView.
        if (distanceInfo.getStartAddress() == null
            || distanceInfo.getStartAddress().isEmpty())
        {
            addressTools.loadAddress(holder.tvStartAddress, distanceInfo.getStartlatitude(),
                distanceInfo.getStartlongitude(),
                new AsyncAddressTools.AddressListener()
                {
                    @Override
                    public void loadAddressSucceed(TextView addressView,
                        String desc)
                    {
                        addressView.setText(desc);

                    }

                    @Override
                    public void loadAddressFailed()
                    {
                    }
                });


        } else
        {
            holder.tvStartAddress.setText(distanceInfo.getStartAddress());
        }


        // Start and end datetimes use the same DateTools format code, so both read alike. The
        // start date and start time below use two other codes.
        holder.tvFromDate.setText(DateTools.date2String(distanceInfo.getStarttime(), 2));
        holder.tvToDate.setText(DateTools.date2String(distanceInfo.getEndtime(), 2));


        holder.tvStartDate.setText(DateTools.date2String(distanceInfo.getStarttime(), -10));
        holder.tvStartTime.setText(DateTools.date2String(distanceInfo.getStarttime(), 1));
        // Date.getDate returns the day of the month, from 1 to 31. Concatenating "" turns it into
        // text, so a trip starting on the 7th shows "7".
        holder.tvStartDay.setText(distanceInfo.getStarttime().getDate() + "");

        // Each summary piece fills one localized format string with a single value. The period
        // becomes text through DateTools using the row view's resources.
        String allTime = String.format(context.getString(
            R.string.trip_summary_all_time), DateTools.formatTimePeriod(distanceInfo.getPeriod(),
            convertView.getResources()));

        String odo = String.format(context.getString(
            R.string.trip_summary_odo_total), FormatTools.getUnitString(Double.valueOf(distanceInfo.getDistance()), 1));

        // The fuel cost goes through Double.valueOf and string concatenation, so 12.5 appears as
        // "12.5" with no rounding. The three figures after it get a bare "L" or "KM" suffix
        // appended directly.
        String fuel_used = String
            .format(context.getString(R.string.trip_summary_fuel_total),
                "" + Double.valueOf(distanceInfo.getFuelcosts()));


        String per100L = String.format(context.getString(R.string.trip_summary_100l), distanceInfo.getLiterper100km() +
            "L");

        String perL = String.format(context.getString(R.string.trip_summary_odo_per_l), distanceInfo.getKmperliter() +
            "KM");

        String fuel_total = String.format(context.getString(R.string.trip_summary_consumption), distanceInfo.getFuelused()
            + "L");
        // The first line joins duration and distance with "/". The second joins per-100 km,
        // per-litre, consumption and cost in that order.
        holder.tvStatistic.setText(allTime + "/" + odo);
        holder.tvFuelStatistic.setText(per100L + "/" + perL + "/" + fuel_total + "/" + fuel_used);


        return convertView;
    }

    /**
     * Holds the row's views, found once by id. llJourney is the container that receives the click
     * listener.
     */
    class ViewHolder
    {
        TextView tvStartAddress;
        TextView tvEndAddress;
        TextView tvFromDate;
        TextView tvToDate;
        TextView tvStartTime;
        TextView tvStartDate;
        TextView tvStartDay;
        TextView tvStatistic;
        TextView tvFuelStatistic;
        LinearLayout llJourney;
    }
}
