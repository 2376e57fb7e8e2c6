/*
 * Binds alarm records to rows showing a title, the tracker name, time, date and day-of-month from
 * the GPS time, and an address. The address is requested from AddressTools, by coordinates when
 * the GPS fix is valid and otherwise by GSM station id. The record list is the caller's own list;
 * addData appends to it and refreshes.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警消息适配器
 */
public class MessageAlarmListAdapter extends BaseAdapter {

	private List<AlarmInfo> dataList = new ArrayList<AlarmInfo>();
	private LayoutInflater mInflater;
    private AddressTools addressLoader;

    public MessageAlarmListAdapter(List<AlarmInfo> dataList,
                              Context context) {
		// Stores the caller's list itself, so addData also grows the caller's list.
		this.dataList = dataList;
		mInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.addressLoader = new AddressTools(context);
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
			convertView = mInflater.inflate(R.layout.listview_item_message_noti, null);
			holder = new ViewHolder();
            holder.tvMessageTime = (TextView) convertView.findViewById(R.id.tv_message_time);
            holder.tvMessageDay = (TextView) convertView.findViewById(R.id.tv_message_day);
            holder.tvMessageDate = (TextView) convertView.findViewById(R.id.tv_message_date);
            holder.tvMessageAddress = (TextView) convertView.findViewById(R.id.tv_message_address);
            holder.tvMessageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
			holder.tvDeviceName = (TextView) convertView.findViewById(R.id.tv_message_carname);
            holder.ivMessage = (ImageView) convertView.findViewById(R.id.iv_message_main_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        // Writes the loading text first, so a recycled row shows it instead of the previous
        // record's address until loadAddress sets the text.
        holder.tvMessageAddress.setText(convertView.getResources().getString(R.string.system_loading));

        AlarmInfo trackerInfo = dataList.get(position);
        TextView tvMessageAddress = holder.tvMessageAddress;
        if (trackerInfo.isGpsValid()){
            addressLoader.loadAddress(tvMessageAddress, trackerInfo.getLatitude(), trackerInfo.getLongitude());
        }else {
            addressLoader.loadAddress(tvMessageAddress, trackerInfo.getGsmStationId());
        }

        // Title priority: non-empty extended info wins over everything; next comes non-empty alarm
        // info, then the string resource for the alarm type. If there is no resource (-1), the raw
        // type number is shown, so type 7 with no texts and no resource shows "7".
        int resId = SystemTools.getAlarmResourceId(trackerInfo.getAlarmType());
        if (trackerInfo.getAlarminfo() != null && !trackerInfo.getAlarminfo().isEmpty()){
            holder.tvMessageTitle.setText(trackerInfo.getAlarminfo());
        }else {
            if (resId != -1){
                String str = convertView.getResources().getString(resId);
                holder.tvMessageTitle.setText(str);
            }else {
                holder.tvMessageTitle.setText(""+trackerInfo.getAlarmType());
            }
        }
        // Checked last so that it overwrites whichever title was set above.
        if (trackerInfo.getExtendAlarmInfo() != null && !trackerInfo.getExtendAlarmInfo().isEmpty()){
            holder.tvMessageTitle.setText(trackerInfo.getExtendAlarmInfo());
        }

        holder.tvDeviceName.setText(trackerInfo.getTrackerName());
        holder.tvMessageTime.setText(DateTools.date2String(trackerInfo.getGpsTime(),1));
        holder.tvMessageDate.setText(DateTools.date2String(trackerInfo.getGpsTime(),-10));
        // Date.getDate returns the day of the month, 1 to 31.
        holder.tvMessageDay.setText(trackerInfo.getGpsTime().getDate()+"");
		return convertView;
	}

	static class ViewHolder {
        TextView tvMessageTime,tvMessageDay,tvMessageDate,tvMessageTitle,tvMessageAddress,tvDeviceName;
		ImageView ivMessage;
	}

    /**
     * Adds to the same list the caller passed in, then redraws.
     */
    public void addData(List<AlarmInfo> trackerInfos) {
        dataList.addAll(trackerInfos);
        notifyDataSetChanged();
    }
}
