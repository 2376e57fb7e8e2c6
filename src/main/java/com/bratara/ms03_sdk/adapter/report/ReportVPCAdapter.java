/*
 * Shows passenger-count records, one row per A91DataInfo, with the GPS time, an address resolved
 * through AddressTools, and five count lines filled from localized format strings. Row TextViews
 * are cached in a ViewHolder tagged on the row view. The address text is cleared first, and the
 * success callback then writes the resolved address into the TextView it is handed.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.model.A91DataInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

/**
 * 客流统计适配器
 */
public class ReportVPCAdapter extends ReportBaseAdapter {
    public ReportVPCAdapter(Context context, List<A91DataInfo> data) {
        super(context, data);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_vpct;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent, AddressTools tools, List sourceData) {
        // The raw list is cast per element, so every entry must be an A91DataInfo.
        A91DataInfo info = (A91DataInfo) sourceData.get(index);
        ViewHolder holder;
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.gpsTime = (TextView) convertView.findViewById(R.id.item_rpt_vpc_gpstime);
            holder.address = (TextView) convertView.findViewById(R.id.item_rpt_vpc_address);
            holder.total = (TextView) convertView.findViewById(R.id.item_rpt_vpc_total);
            holder.backCouont = (TextView) convertView.findViewById(R.id.item_rpt_vpc_back_count);
            holder.backTotalCount = (TextView) convertView.findViewById(R.id.item_rpt_vpc_back_count_total);
            holder.frontCount = (TextView) convertView.findViewById(R.id.item_rpt_vpc_front_count);
            holder.frontTotalCount = (TextView) convertView.findViewById(R.id.item_rpt_vpc_front_count_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.gpsTime.setText(info.getGpstime());
        holder.total.setText(formatContent(R.string.rpt_desc_vpc_content_total, info.getTotalinside()));
        // Each count line other than the total inserts an up value and a down value into a
        // two-placeholder pattern; the total line inserts one value.
        holder.backCouont.setText(formatContent(R.string.rpt_desc_vpc_content_back, info.getRdup(), info.getRddown()));
        holder.backTotalCount.setText(formatContent(R.string.rpt_desc_vpc_content_total_back, info.getTtrdup(), info.getTtrddown()));
        holder.frontCount.setText(formatContent(R.string.rpt_desc_vpc_content_fornt, info.getFdup(), info.getFddown()));
        holder.frontTotalCount.setText(formatContent(R.string.rpt_desc_vpc_content_total_front, info.getTtfdup(), info.getTtfddown()));
        // Coordinates are wrapped in a LatLngInfo and read back out as the lookup arguments.
        LatLngInfo latLngInfo = new LatLngInfo(info.getLatitude(), info.getLongitude());
        // Clearing before the lookup stops a reused row from showing the previous row's address
        // while the new one loads.
        holder.address.setText("");
        tools.loadAddress(holder.address, latLngInfo.getLatitude(),latLngInfo.getLongitude(), new AsyncAddressTools.AddressListener() {
            @Override
            public void loadAddressSucceed(TextView tv, String address) {
                tv.setText(address);
            }

            // On failure the address field stays empty, as it was cleared before the lookup.
            @Override
            public void loadAddressFailed() {

            }
        });
        return convertView;
    }

    /**
     * Passes the varargs straight to String.format against the resource pattern, so the number of
     * params must match that pattern's placeholders.
     */
    private String formatContent(int resId, Object... params) {
        return String.format(context.getString(resId), params);
    }

    private class ViewHolder {
        TextView gpsTime;
        TextView address;
        TextView total;
        TextView backCouont;
        TextView backTotalCount;
        TextView frontCount;
        TextView frontTotalCount;
    }
}
