/*
 * Displays each User_Mac_Address as a row with its MAC address and address text. It looks up the
 * two TextViews when the row has no tag and otherwise reuses the ViewHolder taken from the tag.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.User_Mac_Address;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageMacAddressAdapter extends ManageBaseAdapter<User_Mac_Address> {


    public ManageMacAddressAdapter(Context context, List<User_Mac_Address> source) {
        super(context, source);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_mac_address;
    }

    @Override
    public View getView(User_Mac_Address data, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v.getTag() != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            holder = new ViewHolder();
            holder.tvMac = (TextView) v.findViewById(R.id.tv_mac_address);
            holder.tvPOI = (TextView) v.findViewById(R.id.tv_address_name);
        }
        // Both fields are set on every bind, so a row never shows another item's values.
        holder.tvMac.setText(data.getMac());
        holder.tvPOI.setText(data.getAddress());
        return v;
    }


    class ViewHolder {
        TextView tvMac;
        TextView tvPOI;
    }
}
