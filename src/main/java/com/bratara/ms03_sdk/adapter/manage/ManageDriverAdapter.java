/*
 * Lists drivers, one row per DriverInfo, through ManageBaseAdapter's item-based getView. Each row
 * shows the driver's name, licence and a circular picture. A single AsyncImageLoaderTools instance
 * created in the constructor fetches the picture for every row from the API.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.ui.widget.CircleImageView;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageDriverAdapter extends ManageBaseAdapter<DriverInfo> {

    /**
     * Shared by all rows; initialised once in the constructor before any picture is requested.
     */
    AsyncImageLoaderTools asyncImageLoaderTools;

    public ManageDriverAdapter(Context c, List<DriverInfo> lv) {
        super(c, lv);
        asyncImageLoaderTools = new AsyncImageLoaderTools();
        asyncImageLoaderTools.init("");
    }

    @Override
    public View getView(DriverInfo item, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // An untagged row has its checkbox, two text views and picture view looked up here; a
        // tagged row reuses the holder stored as its tag.
        if (convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            viewHolder.cbSelect = (CheckBox)convertView.findViewById(R.id.cb_manage_multi_control);
            viewHolder.tvDriverName = (TextView)convertView.findViewById(R.id.tv_manage_driver_name);
            viewHolder.tvDriverLicense = (TextView)convertView.findViewById(R.id.tv_manage_driver_license);
            viewHolder.ivDriverPic = (CircleImageView)convertView.findViewById(R.id.iv_manage_driver_pic);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        viewHolder.tvDriverName.setText(item.getDriverName());
        viewHolder.tvDriverLicense.setText(item.getDrivingLicense());

        // The URL is the API base, then Driver/Picture, then the driver id with the current time
        // as a query value, e.g. base/Driver/Picture/7?time=1700000000000. The timestamp makes the
        // URL differ on every bind.
        String imageUrl = String.format("%s/%s/%s", RemoteInfo.getAPIUrl(), "Driver/Picture",
                item.getDriverId() + "?time=" + DateTools.getNow().getTime());
        // The loader fills the circular view asynchronously, given the user_blue drawable as its
        // default image.
        asyncImageLoaderTools.displayImage(viewHolder.ivDriverPic, imageUrl, R.drawable.user_blue);

        return convertView;
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_driver;
    }

    public class ViewHolder {
        CheckBox cbSelect;
        TextView tvDriverName;
        TextView tvDriverLicense;
        CircleImageView ivDriverPic;
    }
}
