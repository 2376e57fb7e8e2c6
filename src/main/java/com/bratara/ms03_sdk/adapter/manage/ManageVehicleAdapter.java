/*
 * Binds each vehicle record to a list row showing its license plate, engine number and driver, and
 * loads the vehicle photo asynchronously from the remote API. One image loader is created per
 * adapter and shared by all rows.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.VehicleInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageVehicleAdapter extends ManageBaseAdapter<VehicleInfo> {
    private AsyncImageLoaderTools asyncImageLoaderTools;

    public ManageVehicleAdapter(Context context, List<VehicleInfo> items) {
        super(context, items);
        // A single loader instance serves every row bound by this adapter.
        asyncImageLoaderTools = new AsyncImageLoaderTools();
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_vehicle;
    }

    @Override
    public View getView(VehicleInfo info, View convertView, ViewGroup parent) {
        info.toString();
        ViewHolder holder;
        // A row view without a tag gets a new holder with its four child views looked up.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvDriverName = (TextView) convertView.findViewById(R.id.tv_manage_driver_name);
            holder.tvVehicleNumber = (TextView) convertView.findViewById(R.id.tv_manage_engine_number);
            holder.tvVehiclePlata = (TextView) convertView.findViewById(R.id.tv_manage_vehicle_plate);
            holder.ivVehiclePic = (ImageView) convertView.findViewById(R.id.iv_manage_vehicle_pic);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvVehiclePlata.setText(context.getString(R.string.manage_vehicle_license_plate) + ":" + info.getLicensePlate());
        holder.tvVehicleNumber.setText(context.getString(R.string.manage_vehicle_engine_no) + ":" + info.getEngineNumber());

        // An empty driver name shows the unbound label instead. equals is called on the name, so
        // it must not be null.
        if (!info.getDriverName().equals(""))
            holder.tvDriverName.setText(context.getString(R.string.manage_driver) + ":" + info.getDriverName());
        else
            holder.tvDriverName.setText(context.getString(R.string.manage_driver) + ":" + context.getString(R.string.manage_driver_unbind));

        // The picture URL has the form "<API url>/Vehicle/Picture/<car id>".
        String url = String.format("%s/%s/%s", new Object[]{RemoteInfo.getAPIUrl(), "Vehicle/Picture", info.getCarId()});
        // The current time in milliseconds is added as a query parameter. Each bind therefore asks
        // for a different URL, for example "...?t=1700000000000".
        url += "?t=" + DateTools.getNow().getTime();
        // The vehicle_none drawable is passed to the loader along with the view and the URL.
        asyncImageLoaderTools.displayImage(holder.ivVehiclePic, url, R.drawable.vehicle_none);
        return convertView;
    }

    public class ViewHolder {
        TextView tvDriverName;
        TextView tvVehicleNumber;
        TextView tvVehiclePlata;
        ImageView ivVehiclePic;
    }
}
