/*
 * Binds rows of IOStatusInfo records. Each row shows when a state opened and closed, where each
 * happened, the two expression texts, and a summary of the duration in minutes plus the journey. A
 * record's first and last time and position fill the open and close fields, and they are swapped
 * when the record is reversed. AddressTools looks up the addresses asynchronously, and each result
 * is written straight into its target view.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.IOStatusInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportIOAdapter extends ReportBaseAdapter<IOStatusInfo> {


    public ReportIOAdapter(Context context, List<IOStatusInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List<IOStatusInfo> list) {
        ViewHolder viewHolder;
        IOStatusInfo ioStatusInfo = list.get(position);
        // The holder is created the first time a row view is bound and kept as its tag for later
        // reuse.
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.tvOpenTime = (TextView) convertView.findViewById(R.id.tv_time_open);
            viewHolder.tvOpenAddress = (TextView) convertView.findViewById(R.id.tv_address_open);
            viewHolder.tvCloseTime = (TextView) convertView.findViewById(R.id.tv_time_close);
            viewHolder.tvCloseAddress = (TextView) convertView.findViewById(R.id.tv_address_close);
            viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);
            viewHolder.tvOpenExp = (TextView) convertView.findViewById(R.id.tv_open_exp);
            viewHolder.tvCloseExp = (TextView) convertView.findViewById(R.id.tv_close_exp);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The address fields are cleared first, so a recycled row shows them blank, not with the
        // previous record's addresses, until the new lookups return. A failed lookup leaves them
        // blank.
        viewHolder.tvOpenAddress.setText("");
        viewHolder.tvCloseAddress.setText("");
        // Normally the first point is the opening and the last is the closing. For a reversed
        // record, the first point fills the close fields and the last fills the open fields.
        if (!ioStatusInfo.isReverse()) {
            viewHolder.tvOpenTime.setText(DateTools.date2String(ioStatusInfo.getFirstTime(), 2));
            viewHolder.tvCloseTime.setText(DateTools.date2String(ioStatusInfo.getLastTime(), 2));
            addressTools.loadAddress(viewHolder.tvOpenAddress, ioStatusInfo.getFirstLatitude(), ioStatusInfo.getFirstLongitude(), new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView tv, String address) {
                    // The listener writes into the view that the lookup passes back, which is the
                    // view named in the call.
                    tv.setText(address);
                }

                @Override
                public void loadAddressFailed() {

                }
            });
            addressTools.loadAddress(viewHolder.tvCloseAddress, ioStatusInfo.getLastLatitude(), ioStatusInfo.getLastLongitude(), new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView tv, String address) {
                    tv.setText(address);
                }

                @Override
                public void loadAddressFailed() {

                }
            });
        } else {
            viewHolder.tvCloseTime.setText(DateTools.date2String(ioStatusInfo.getFirstTime(), 2));
            viewHolder.tvOpenTime.setText(DateTools.date2String(ioStatusInfo.getLastTime(), 2));
            addressTools.loadAddress(viewHolder.tvCloseAddress, ioStatusInfo.getFirstLatitude(), ioStatusInfo.getFirstLongitude(), new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView tv, String address) {
                    tv.setText(address);
                }

                @Override
                public void loadAddressFailed() {

                }
            });
            addressTools.loadAddress(viewHolder.tvOpenAddress, ioStatusInfo.getLastLatitude(), ioStatusInfo.getLastLongitude(), new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView tv, String address) {
                    tv.setText(address);
                }

                @Override
                public void loadAddressFailed() {

                }
            });
        }
        // Each expression label always shows the same text, whether or not the record is reversed.
        viewHolder.tvOpenExp.setText(ioStatusInfo.getTrueExp());
        viewHolder.tvCloseExp.setText(ioStatusInfo.getFalseExp());
        // The result reads as the duration, the minutes label, a comma, and then the journey
        // formatted by getUnitString mode 1. For example, a duration of 15 gives 15, then the
        // minutes label, then a comma and the formatted journey.
        viewHolder.tvResult.setText(ioStatusInfo.getDuration() + context.getString(R.string.unit_minutes) + "," + FormatTools.getUnitString(Double.valueOf(ioStatusInfo.getJourney()), 1));
        return convertView;
    }

    @Override
    public int getViewResouceId() {
        // Uses the same row layout as ReportIdlingAdapter.
        return R.layout.listview_item_report_io;
    }

    /**
     * Holds the seven text views that are looked up once for each row view.
     */
    class ViewHolder {
        TextView tvOpenTime;
        TextView tvOpenAddress;
        TextView tvCloseTime;
        TextView tvCloseAddress;
        TextView tvResult;
        TextView tvOpenExp;
        TextView tvCloseExp;
    }
}
