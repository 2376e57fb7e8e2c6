/*
 * Binds rows of IOStatusInfo records in the same way as the IO report, sharing its layout, open
 * and close fields and reverse handling. The only difference is that the result line shows the
 * parking label and the duration in minutes, with no journey. The open and close times and
 * positions swap when a record is reversed, and AddressTools fills in the addresses
 * asynchronously.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.IOStatusInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportIdlingAdapter extends ReportBaseAdapter<IOStatusInfo> {


    public ReportIdlingAdapter(Context ctx, List<IOStatusInfo> list) {
        super(ctx, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List<IOStatusInfo> list) {
        ViewHolder viewHolder;
        IOStatusInfo ioStatusInfo = list.get(position);
        // The holder is created the first time a row view is bound and stored as its tag, and
        // later binds reuse it.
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
        // The address fields are blanked before the lookups, so a recycled row does not show the
        // previous record's addresses while the new ones load. A failed lookup leaves them blank.
        viewHolder.tvOpenAddress.setText("");
        viewHolder.tvCloseAddress.setText("");
        // For a reversed record, the first time and position go to the close fields and the last
        // go to the open fields; otherwise the first point is the opening.
        if (!ioStatusInfo.isReverse()) {
            viewHolder.tvOpenTime.setText(DateTools.date2String(ioStatusInfo.getFirstTime(), 2));
            viewHolder.tvCloseTime.setText(DateTools.date2String(ioStatusInfo.getLastTime(), 2));
            addressTools.loadAddress(viewHolder.tvOpenAddress, ioStatusInfo.getFirstLatitude(), ioStatusInfo.getFirstLongitude(), new AsyncAddressTools.AddressListener() {
                @Override
                public void loadAddressSucceed(TextView tv, String address) {
                    // The listener writes the result into the view that the lookup passes back.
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
        viewHolder.tvOpenExp.setText(ioStatusInfo.getTrueExp());
        viewHolder.tvCloseExp.setText(ioStatusInfo.getFalseExp());
        // The result is the parking label, a colon, the duration and the minutes label. For
        // example, a duration of 20 gives the label, then :20, then the minutes text.
        viewHolder.tvResult.setText(context.getString(R.string.device_selector_condition_parking) + ":" + ioStatusInfo.getDuration() + context.getString(R.string.unit_minutes));
        return convertView;
    }

    @Override
    public int getViewResouceId() {
        // Uses the same row layout as ReportIOAdapter, so the view ids used above must match that
        // layout.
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
