/*
 * Shows each FuelTypeInfo as a row with its fuel name and price. The two TextViews are cached in a
 * ViewHolder stored as the row's tag, so later binds skip the view lookups.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.FuelTypeInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageFuelTypeAdapter extends ManageBaseAdapter<FuelTypeInfo> {
    private final int[] FUELSENSOR_RES = {
            R.string.manage_fuel_sensor_fuelmode_ctype,
            R.string.manage_fuel_sensor_fuelmode_rtype,
            R.string.manage_fuel_sensor_fuelmode_vtype,

    };
    public ManageFuelTypeAdapter(Context context, List<FuelTypeInfo> source) {
        super(context, source);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_fueltype;
    }

    @Override
    public View getView(FuelTypeInfo data, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v.getTag() == null) {
            holder = new ViewHolder();
            holder.tvFuelName = (TextView) v.findViewById(R.id.tv_fuel_name);
            holder.tvPrice = (TextView) v.findViewById(R.id.tv_price);
            v.setTag(holder);
        }else{
            holder= (ViewHolder) v.getTag();
        }

        holder.tvFuelName.setText(data.getFuelTypeName());
        // The price goes through Double.valueOf and then FormatTools.getDecimal with 1. The
        // leading "" + makes the argument a String, so setText takes it as text and never as a
        // resource id.
        holder.tvPrice.setText( "" + FormatTools.getDecimal(Double.valueOf( data.getFulePrice()),1));

        return v;
    }


    public class ViewHolder{
        TextView tvFuelName;
        TextView tvPrice;
    }
}
