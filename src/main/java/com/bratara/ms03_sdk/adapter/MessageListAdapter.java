/*
 * Shows one row per tracker, built from its last alarm location: event title, tracker name, time
 * and address. The address is loaded by GPS coordinates when GPS is available. Otherwise it uses
 * the GSM coordinates, unless both are zero, in which case it falls back to the GSM station id.
 * Only the last row shows the end icon.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.ms03_sdk.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private List<TrackerLastLocationInfo> dataList = new ArrayList<TrackerLastLocationInfo>();
	private LayoutInflater mInflater;
    private AsyncAddressTools addressLoader;

    public MessageListAdapter(List<TrackerLastLocationInfo> dataList,
                              Context context) {
		// Keeps the caller's list by reference; the adapter never copies or changes it.
		this.dataList = dataList;
		mInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addressLoader = new AsyncAddressTools(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview_item_event_message, null);
			holder = new ViewHolder();
			holder.tvMessageTime = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.tvMessageAddress = (TextView) convertView.findViewById(R.id.tv_message_address);
            holder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_message_carname);
            holder.ivMessage = (ImageView) convertView.findViewById(R.id.iv_message_main_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Placeholder text is set first, so a recycled row does not keep the previous tracker's
        // address while the new one loads.
        holder.tvMessageAddress.setText(convertView.getResources().getString(R.string.system_loading));

        TrackerLastLocationInfo trackerInfo = dataList.get(position);
        LocationInfo locationInfo = trackerInfo.getLastAlarmLocation();
        TextView tvMessageAddress = holder.tvMessageAddress;
        if (locationInfo.isGpsAvailable()){
            addressLoader.loadAddress(tvMessageAddress, locationInfo.getLatitude(), locationInfo.getLongitude());
        }else {
            // GSM latitude and longitude both exactly 0 count as no GSM position, so (0, 0) uses
            // the station id while (0, 12.5) still uses coordinates.
            if (locationInfo.getGsmLatitude() == 0 && locationInfo.getGsmLongitude() == 0)
                addressLoader.loadAddress(tvMessageAddress, locationInfo.getGsmStationId());
            else
                addressLoader.loadAddress(tvMessageAddress, locationInfo.getGsmLatitude(), locationInfo.getGsmLongitude());
        }
        int resId = SystemTools.getAlarmResourceId(locationInfo.getEventId());
        // 未知事件类型时显示事件编号
        String str = resId != -1 ? convertView.getResources().getString(resId) : "" + locationInfo.getEventId();
        // The title always ends with a colon, whether it comes from the resource or the event
        // number.
        holder.tvMessageTitle.setText(str+":");
        holder.tvDeviceName.setText(trackerInfo.getTrackerName());
        holder.tvMessageTime.setText(DateTools.date2String(locationInfo.getGpsTime(),2));

        // Visibility is set in both branches because recycled rows could otherwise keep the end
        // icon from an earlier last row.
        if (position == dataList.size() - 1){
            convertView.findViewById(R.id.iv_message_end_icon).setVisibility(View.VISIBLE);
        }else
            convertView.findViewById(R.id.iv_message_end_icon).setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
        TextView tvMessageTime,tvMessageTitle,tvMessageAddress,tvDeviceName;
		ImageView ivMessage;
	}
}
