/*
 * Binds parking records to list rows: day of month, labelled parking duration, raw coordinates,
 * the start and end date and time, and the parking address. A stored address is shown directly. A
 * missing one is resolved asynchronously by AddressTools from the coordinates. Row views are
 * cached on the view's tag.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.ParkingInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

/**
 * The base class is used untyped, so the list holds plain Objects and getView casts each one to
 * ParkingInfo.
 */
public class ReportParkingAdapter extends ReportBaseAdapter
{

    public ReportParkingAdapter(Context context, List<ParkingInfo> datas)
    {
        super(context, datas);
    }

    @Override
    public int getViewResouceId()
    {
        return R.layout.listview_item_report_parking;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List datas)
    {
        // Any element that is not a ParkingInfo throws ClassCastException here.
        ParkingInfo parkingInfo = (ParkingInfo) datas
            .get(position);
        ViewHolder holder;
        // A missing tag means a fresh row. Its views are looked up once and the holder is stored
        // for later binds.
        if (convertView.getTag() == null)
        {
            holder = new ViewHolder();
            holder.tvParkingTimeDay = (TextView) convertView
                .findViewById(R.id.tv_paking_start_day);
            holder.tvParkingTime = (TextView) convertView
                .findViewById(R.id.tv_parkingtime);

            holder.tvParkingAddress = (TextView) convertView
                .findViewById(R.id.tv_parking_address);

            holder.tvPosition = (TextView) convertView
                .findViewById(R.id.tv_parking_position);

            holder.tvStartParkingDate = (TextView) convertView
                .findViewById(R.id.tv_paking_start_date);

            holder.tvStartParkingTime = (TextView) convertView
                .findViewById(R.id.tv_paking_start_time);


            holder.tvEndParkingDate = (TextView) convertView
                .findViewById(R.id.tv_paking_end_date);
            holder.tvEndParkingTime = (TextView) convertView
                .findViewById(R.id.tv_paking_end_time);
            holder.tvStartParkingDateTime = (TextView) convertView
                .findViewById(R.id.tv_paking_start_datetime);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // getStartTime must be non-null. getDate returns the day of the month, for example "3" for
        // the 3rd.
        holder.tvParkingTimeDay.setText(parkingInfo.getStartTime().getDate() + "");
        // The period goes through Integer.valueOf and then DateTools.formatTimePeriod, using the
        // context's resources, before the localized label and a colon are prefixed.
        holder.tvParkingTime.setText(context.getString(R.string.rpt_desc_parking_interval) + ":" +
            DateTools.formatTimePeriod(Integer.valueOf(parkingInfo.getPeriod()), context.getResources()));
        // Latitude and longitude are shown raw, joined by a comma, after the position label.
        holder.tvPosition.setText(context.getString(R.string.rpt_desc_parking_position)
            + ":" + parkingInfo.getLatitude() + "," + parkingInfo.getLongitude());
        // The start date and start time use different DateTools format codes. The end date uses
        // the same code as the start date.
        holder.tvStartParkingDate.setText(
            DateTools.date2String(parkingInfo.getStartTime(), -10));
        holder.tvStartParkingTime.setText(
            DateTools.date2String(parkingInfo.getStartTime(), 1));
        holder.tvEndParkingDate.setText(
            DateTools.date2String(parkingInfo.getEndTime(), -10));

        // The end-time field and the start-datetime field below both use the same format code,
        // each behind its own localized label.
        holder.tvEndParkingTime.setText(
            context.getString(R.string.rpt_desc_parking_end_time) + ":" +
                DateTools.date2String(parkingInfo.getEndTime(), 2));

        holder.tvStartParkingDateTime.setText(
            context.getString(R.string.rpt_desc_parking_start_time) + ":" +
            DateTools.date2String(parkingInfo.getStartTime(), 2));

        // A non-null, non-empty stored address is used as is. Null or empty falls through to the
        // asynchronous lookup.
        if (parkingInfo.getParkingAddress() != null && ! parkingInfo.getParkingAddress().isEmpty())
        {
            holder.tvParkingAddress.setText(parkingInfo.getParkingAddress());
        } else
        {
            // The lookup uses the parking coordinates. On success the description is written to
            // the returned view, and on failure nothing changes.
            addressTools.loadAddress(holder.tvParkingAddress, parkingInfo.getLatitude(), parkingInfo.getLongitude(),
                new AsyncAddressTools.AddressListener()
                {
                    @Override
                    public void loadAddressSucceed(TextView addressView, String desc)
                    {
                        addressView.setText(desc);

                    }

                    @Override
                    public void loadAddressFailed()
                    {
                    }
                });

        }

        return convertView;
    }

    /**
     * Holds the nine row TextViews, found once by id.
     */
    private class ViewHolder
    {
        TextView tvParkingTimeDay;  // 日
        TextView tvParkingTime;   // 停车时间
        TextView tvParkingAddress;  // 停车地址
        TextView tvPosition;
        TextView tvStartParkingDate;
        TextView tvStartParkingTime;
        TextView tvEndParkingDate;
        TextView tvEndParkingTime;
        TextView tvStartParkingDateTime;
    }
}
