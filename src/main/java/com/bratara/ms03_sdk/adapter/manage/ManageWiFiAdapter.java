/*
 * Binds each WiFi zone record to a list row showing a zone number and the zone's name. The name is
 * decoded from the record's stored geofence bytes and shortened for display.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.WiFiGeofence;
import com.bratara.meisdk.model.WiFiZoneInfo;
import com.bratara.mm.Util.StringUtil;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageWiFiAdapter extends ManageBaseAdapter<WiFiZoneInfo> {
    public ManageWiFiAdapter(Context context, List<WiFiZoneInfo> items) {
        super(context, items);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_wifi;
    }

    @Override
    public View getView(WiFiZoneInfo info, View convertView, ViewGroup parent) {
        int locId = info.getEEPId();
        // Each bind decodes the record's data bytes into a geofence object, whose Name field
        // supplies the label below.
        WiFiGeofence geofence = new WiFiGeofence().bytes2WiFiGeofence(info.getEEPData());

        ViewHolder holder;
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvZone = (TextView) convertView.findViewById(R.id.tv_manage_wifi_zone);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_manage_wifi_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The zone number shown is the record's EEP id minus 3399. For example, an id of 3405
        // displays as "<zone label> 6".
        holder.tvZone.setText(context.getString(R.string.manage_zone) + " " + (locId - 3399));

        // The Name bytes are turned into text by StringUtil's big-unicode conversion.
        String name = StringUtil.INSTANCE.byteArray2BigUnicodeString(geofence.Name);
        // Names longer than 12 characters are cut to 12 and get "..." added. For example,
        // "ABCDEFGHIJKLMNOP" becomes "ABCDEFGHIJKL...".
        if (name.length() > 12) {
            name = name.substring(0, 12) + "...";
        }
        holder.tvName.setText(name);

        return convertView;
    }

    class ViewHolder {
        TextView tvZone;
        TextView tvName;
    }
}
