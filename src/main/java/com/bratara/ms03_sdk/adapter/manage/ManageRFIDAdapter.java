/*
 * Binds each RFID record to a list row showing its RFID number and driver name. The child views
 * are looked up once per row view and reused through the view's tag.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.RFIDInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageRFIDAdapter extends ManageBaseAdapter<RFIDInfo> {
    public ManageRFIDAdapter(Context context, List<RFIDInfo> items) {
        super(context, items);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_rfid;
    }

    @Override
    public View getView(RFIDInfo info, View convertView, ViewGroup parent) {
        info.getDriverRFIDId();

        com.bratara.ms03_sdk.adapter.manage.ManageRFIDAdapter.ViewHolder holder;
        // A row view without a tag is new. Its two text views are looked up once and stored in a
        // holder on the tag, and recycled rows reuse that holder.
        if (convertView.getTag() == null) {
            holder = new com.bratara.ms03_sdk.adapter.manage.ManageRFIDAdapter.ViewHolder();
            holder.tvRFID = (TextView) convertView.findViewById(R.id.tv_manage_rfid_number);
            holder.tvDriverName = (TextView) convertView.findViewById(R.id.tv_manage_rfid_drivername);
            convertView.setTag(holder);
        } else {
            holder = (com.bratara.ms03_sdk.adapter.manage.ManageRFIDAdapter.ViewHolder) convertView.getTag();
        }

        // Both fields are set on every bind so that a recycled row does not keep the previous
        // item's text.
        holder.tvRFID.setText(info.getRFID());
        holder.tvDriverName.setText(info.getDriverName());

        return convertView;
    }

    class ViewHolder {
        TextView tvRFID;
        TextView tvDriverName;
    }
}
