/*
 * Shows GPRS messages as report rows: a direction label from getSendOrReceived, the message body,
 * and the location time split into time, date and day-of-month fields.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.GPRSMessageInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportBoardAdapter extends ReportBaseAdapter<GPRSMessageInfo> {
    public ReportBoardAdapter(Context context, List<GPRSMessageInfo> datalist) {
        super(context, datalist);
    }



    @Override
    public View getView(int i, View convertView, ViewGroup parent, AddressTools asyncAddressTools, List<GPRSMessageInfo> dataList) {
        GPRSMessageInfo gpsmsgInfo = dataList.get(i);
        ViewHolder holder;

        // convertView is dereferenced at once, so it must be non-null; when it carries no tag, a
        // new holder is built from the row's views.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();

            holder.tvControlType = (TextView) convertView.findViewById(R.id.tv_report_board_control_type);
            holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_report_board_message_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_report_board_time);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_report_board_date);
            holder.tvDay = (TextView) convertView.findViewById(R.id.tv_report_board_day);


        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // 0 selects the send label; any other value shows the receive label.
        if (gpsmsgInfo.getSendOrReceived()==0){
            holder.tvControlType.setText(R.string.device_selector_condition_message_method_send);
        }
        else {
            holder.tvControlType.setText(R.string.device_selector_condition_message_method_receive);
        }
        holder.tvMessage.setText(gpsmsgInfo.getMessageBody());

        // The same location time is written three ways, with 1 and -10 passed as DateTools style
        // codes. getDate gives the day of the month, so a time on the 5th shows "5".
        holder.tvTime.setText(DateTools.date2String(gpsmsgInfo.getLocationTime(), 1));
        holder.tvDate.setText((DateTools.date2String(gpsmsgInfo.getLocationTime(), -10)));
        holder.tvDay.setText(gpsmsgInfo.getLocationTime().getDate() + "");


        return convertView;
    }


    class ViewHolder {
        TextView tvControlType;
        TextView tvMessage;
        TextView tvTime;
        TextView tvDate;
        TextView tvDay;


    }

    /**
     * Supplies the row layout whose view ids getView looks up.
     */
    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_board_message;
    }
}
