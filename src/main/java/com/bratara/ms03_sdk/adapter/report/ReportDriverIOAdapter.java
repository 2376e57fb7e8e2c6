/*
 * Builds rows for driver IO open/close records. Each row shows open and close times and addresses,
 * the true and false expressions, idle time with journey distance, and the driver with the tracker
 * name. When isReverse is true, the start point fills the close fields and the end point fills the
 * open fields, using numeric coordinate getters. Otherwise start is open and end is close, with
 * coordinates parsed from location strings. Addresses arrive asynchronously through the
 * AddressTools shared by the base class.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.DriverIOStatusInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportDriverIOAdapter extends ReportBaseAdapter<DriverIOStatusInfo> {
    public ReportDriverIOAdapter(Context context, List<DriverIOStatusInfo> datalist) {
        super(context, datalist);
    }


    @Override
    public View getView(int i, View convertView, ViewGroup parent, AddressTools asyncAddressTools, List<DriverIOStatusInfo> dataList) {
        ViewHolder viewHolder;
        DriverIOStatusInfo item=dataList.get(i);
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.tvOpenTime = (TextView) convertView.findViewById(R.id.tv_time_open);
            viewHolder.tvOpenAddress= (TextView) convertView.findViewById(R.id.tv_address_open);
            viewHolder.tvCloseTime= (TextView) convertView.findViewById(R.id.tv_time_close);
            viewHolder.tvCloseAddress= (TextView) convertView.findViewById(R.id.tv_address_close);
            viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);
            viewHolder.tvOpenExp = (TextView) convertView.findViewById(R.id.tv_open_exp);
            viewHolder.tvCloseExp = (TextView) convertView.findViewById(R.id.tv_close_exp);
            viewHolder.tvDriverNameOrImei = (TextView) convertView.findViewById(R.id.tv_drivername_or_imei);
            // Storing the holder lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Clearing first keeps a recycled row from showing the previous record's address until the
        // new lookup answers.
        viewHolder.tvOpenAddress.setText("");
        viewHolder.tvCloseAddress.setText("");

        // In this branch the record's start counts as the close event, so start time and
        // coordinates go to the close views and end ones go to the open views.
        if(item.isReverse()){
            viewHolder.tvCloseTime.setText(DateTools.date2String(item.getStartTime(), 2));
            viewHolder.tvOpenTime.setText(DateTools.date2String(item.getEndTime(), 2));
            asyncAddressTools.loadAddress(viewHolder.tvCloseAddress, item.getStartLatitude(), item.getStartLongitude(), new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView fatherAddress, String addressDesc) {
                    fatherAddress.setText(addressDesc);
                }

                @Override
                public void loadAddressFailed() {

                }
            });
            asyncAddressTools.loadAddress(viewHolder.tvOpenAddress, item.getEndLatitude(), item.getEndLongitude(), new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView fatherAddress, String addressDesc) {
                    fatherAddress.setText(addressDesc);
                }

                @Override
                public void loadAddressFailed() {

                }
            });}

        else {
            viewHolder.tvOpenTime.setText(DateTools.date2String(item.getStartTime(), 2));
            viewHolder.tvCloseTime.setText(DateTools.date2String(item.getEndTime(), 2));
            // Locations are stored as "latitude,longitude"
            asyncAddressTools.loadAddress(viewHolder.tvOpenAddress,Double.valueOf(item.getStartLocation().split(",")[0]),Double.valueOf(item.getStartLocation().split(",")[1]),new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView fatherAddress, String addressDesc) {
                    fatherAddress.setText(addressDesc);
                }

                @Override
                public void loadAddressFailed() {

                }
            });
            // Each location string is split twice, as for the start point. A value without a comma
            // throws ArrayIndexOutOfBoundsException and a non-numeric part throws
            // NumberFormatException, while "22.5,114.1" yields 22.5 and 114.1.
            asyncAddressTools.loadAddress(viewHolder.tvCloseAddress, Double.valueOf(item.getEndLocation().split(",")[0]), Double.valueOf(item.getEndLocation().split(",")[1]), new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView fatherAddress, String addressDesc) {
                    fatherAddress.setText(addressDesc);
                }

                @Override
                public void loadAddressFailed() {

                }
            });}
        viewHolder.tvOpenExp.setText(item.getTrueExp());
        viewHolder.tvCloseExp.setText(item.getFalseExp());
        // Idle time and journey distance are joined with a slash, so 30 and 12.5 give "30/12.5".
        viewHolder.tvResult.setText(item.getIdleTime()+"/"+item.getJourneyDistance());
        // A null driver name leaves the field empty; otherwise the tracker name follows after a
        // slash, and a null tracker name would print as the text null.
        String str=item.getDriverName()==null?"":(item.getDriverName()+"/"+item.getTrackerName());
        viewHolder.tvDriverNameOrImei.setText(str);

        return convertView;
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_driver_io ;
    }


    class ViewHolder{
        TextView tvCloseTime;
        TextView tvCloseExp;
        TextView tvOpenTime;
        TextView tvOpenExp;
        TextView tvCloseAddress;
        TextView tvOpenAddress;
        TextView tvResult;
        TextView tvDriverNameOrImei;
    }
}
