/*
 * Binds over-speed records to list rows. Each row shows when the event began and ended, the
 * expression texts for both states, and a result line with duration and maximum speed. The begin
 * and end addresses are always resolved asynchronously from the record's first and last
 * coordinates. Row views are cached on the view's tag, and all text is rewritten on each bind.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.UnitTools;
import com.bratara.meisdk.model.IOStatusInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportOverSpeedAdapter extends ReportBaseAdapter<IOStatusInfo>
{

    public ReportOverSpeedAdapter(Context context, List<IOStatusInfo> datas)
    {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List<IOStatusInfo> datas)
    {
        // Fills the row for the record at position. convertView must be non-null because getTag is
        // called on it.
        IOStatusInfo tmp = datas.get(position);
        ViewHolder holder = null;
        // A missing tag means a freshly inflated row. Its views are looked up once and the holder
        // is stored for later binds.
        if (convertView.getTag() == null)
        {
            holder = new ViewHolder();
            holder.tvOpenTime = (TextView) convertView
                .findViewById(R.id.tv_time_open);

            holder.tvOpenAddress = (TextView) convertView
                .findViewById(R.id.tv_address_open);

            holder.tvCloseTime = (TextView) convertView
                .findViewById(R.id.tv_time_close);


            holder.tvCloseAddress = (TextView) convertView
                .findViewById(R.id.tv_address_close);

            holder.tvResult = (TextView) convertView
                .findViewById(R.id.tv_result);

            holder.tvOpenExp = (TextView) convertView.findViewById(R.id.tv_open_exp);
            holder.tvCloseExp = (TextView) convertView.findViewById(R.id.tv_close_exp);
            convertView.setTag(holder);

        } else
        {
            holder = (ViewHolder) convertView.getTag();

        }
        // The first and last times use the same DateTools format code, so begin and end read
        // alike.
        holder.tvOpenTime.setText(DateTools.date2String(
            tmp.getFirstTime(), 2));
        holder.tvCloseTime.setText(DateTools.date2String(
            tmp.getLastTime(), 2));

        // Both addresses are looked up on every bind, even when a recycled row already shows text.
        // A failed lookup does nothing, so the field keeps whatever text it had before.
        addressTools.loadAddress(holder.tvOpenAddress, tmp.getFirstLatitude(), tmp.getFirstLongitude(),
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

        addressTools.loadAddress(holder.tvCloseAddress, tmp.getLastLatitude(), tmp.getLastLongitude(),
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


        // The true and false expression strings are shown as the record provides them.
        holder.tvOpenExp.setText(tmp.getTrueExp());
        holder.tvCloseExp.setText(tmp.getFalseExp());

        // The duration value is shown as is, followed by the localized minutes unit. For example,
        // 12 becomes the label, a colon, then "12" and the unit text.
        String duration = context.getString(R.string.over_speed_duration) + ":" +
            tmp.getDuration() + context.getString(R.string.unit_minutes);

        // The maximum-speed text comes from UnitTools, given the constant 1 and getLastExtAlarmId.
        // The final result line is duration, "/", maximum speed.
        String maxSpeed = context.getString(R.string.over_speed_max) + ":" +
            UnitTools.getDescWithUnit(1, tmp.getLastExtAlarmId());
        holder.tvResult.setText(duration + "/" + maxSpeed);

        return convertView;
    }

    @Override
    public int getViewResouceId()
    {
        return R.layout.listview_item_report_overspeed;
    }

    /**
     * Holds the row's seven TextViews, found once by id and reused while the row view is recycled.
     */
    class ViewHolder
    {
        TextView tvOpenTime;
        TextView tvOpenAddress;
        TextView tvCloseTime;
        TextView tvCloseAddress;
        TextView tvResult;
        TextView tvOpenExp;
        TextView tvCloseExp;
    }
}
