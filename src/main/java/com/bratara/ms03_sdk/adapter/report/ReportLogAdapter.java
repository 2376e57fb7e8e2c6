/*
 * Binds each operation log entry to a list row: account and operation text, client IP, and the
 * received time split into time, day and year-month fields. The views are looked up once, stored
 * as the row's tag, and reused on later binds of the same view.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.LogInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportLogAdapter extends ReportBaseAdapter<LogInfo>
{

    public ReportLogAdapter(Context context, List<LogInfo> datas)
    {
        super(context, datas);
    }


    @Override
    public int getViewResouceId()
    {
        return R.layout.listview_item_report_log;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List<LogInfo> datas)
    {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag. Otherwise the views are looked
        // up and the tag is set, so the next bind of this view skips findViewById. convertView
        // must be non-null.
        if (convertView.getTag() != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            holder = new ViewHolder();
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tvIP = (TextView) convertView.findViewById(R.id.tv_ip);
            holder.gpsTime = (TextView) convertView
                .findViewById(R.id.item_reportevent_tv_time);
            holder.timeDay = (TextView) convertView.findViewById(R.id.tv_day);
            holder.timeYearAndMonth = (TextView) convertView
                .findViewById(R.id.tv_date);
            convertView.setTag(holder);
        }
        LogInfo logInfo = datas.get(position);
        // The account and the operation text are separated by a tab, and the IP gets an "IP:"
        // prefix.
        holder.tvContent.setText(logInfo.getUserAccount() + "\t" + logInfo.getOperatingExp());
        holder.tvIP.setText("IP:" + logInfo.getIp());
        holder.gpsTime = (TextView) convertView
            .findViewById(R.id.item_reportevent_tv_time);
        holder.gpsTime.setText(DateTools.date2String(
            logInfo.getReceivedTime(), 1));
        // getReceivedTime must be non-null because it is dereferenced here. getDate gives the day
        // of the month, for example "15".
        holder.timeDay.setText(logInfo.getReceivedTime().getDate() + "");
        holder.timeYearAndMonth.setText(DateTools.date2String(logInfo.getReceivedTime(), -10));

        return convertView;
    }


    class ViewHolder
    {
        TextView gpsTime;
        TextView tvContent;
        TextView tvIP;
        TextView timeDay;
        TextView timeYearAndMonth;
    }
}
