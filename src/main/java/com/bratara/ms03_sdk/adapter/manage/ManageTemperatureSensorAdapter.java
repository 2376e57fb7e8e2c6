/*
 * Binds each extended temperature sensor record to a list row. The row shows the sensor's
 * expression as its name, its serial number in parentheses, the high and low limits, the current
 * reading, whether over- and under-limit alarms are on, and the last upload time. Each value is
 * prefixed with its localized label. Row views cache their children in a holder kept on the view's
 * tag.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.ExtendSensorInfo;
import com.bratara.ms03_sdk.R;

import java.util.List;

public class ManageTemperatureSensorAdapter extends ManageBaseAdapter<ExtendSensorInfo> {
    public ManageTemperatureSensorAdapter(Context context, List<ExtendSensorInfo> items) {
        super(context, items);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_temperature_sensor;
    }

    @Override
    public View getView(ExtendSensorInfo info, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // On first use of a row view, all eight text views are looked up and stored on the tag.
        // Recycled rows skip those lookups.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvSensorName = (TextView) convertView.findViewById(R.id.tv_tsensor_name);
            holder.tvSensorSN = (TextView) convertView.findViewById(R.id.tv_tsensor_sn);
            holder.tvHighValue = (TextView) convertView.findViewById(R.id.tv_tsensor_high_value);
            holder.tvLowValue = (TextView) convertView.findViewById(R.id.tv_tsensor_low_value);
            holder.tvCurrentValue = (TextView) convertView.findViewById(R.id.tv_tsensor_current_value);
            holder.tvOverValueAlarm = (TextView) convertView.findViewById(R.id.tv_tsensor_over_value_alarm);
            holder.tvBelowValueAlarm = (TextView) convertView.findViewById(R.id.tv_tsensor_below_value_alarm);
            holder.tvLastUpdatedTime = (TextView) convertView.findViewById(R.id.tv_tsensor_last_updated_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvSensorName.setText(info.getExpression());
        // For example, serial number 12345 displays as "(12345)".
        holder.tvSensorSN.setText("(" + info.getSensorSn() + ")");
        holder.tvHighValue.setText(context.getString(R.string.manage_temp_sensor_high) + ":" + info.getMaxValue());
        holder.tvLowValue.setText(context.getString(R.string.manage_temp_sensor_low) + ":" + info.getMinValue());
        // A current value that is the text "null" or empty shows the unknown label instead. For
        // example, "" becomes "<current value label>:<unknown label>". equals is called on the
        // value, so it must not be null.
        if (info.getCurrentValue().equals("null") || info.getCurrentValue().equals(""))
            holder.tvCurrentValue.setText(context.getString(R.string.manage_temp_sensor_current_value) + ":" + context.getString(R.string.desc_address_unkown));
        else holder.tvCurrentValue.setText(context.getString(R.string.manage_temp_sensor_current_value) + ":" + info.getCurrentValue());
        // Each alarm flag is shown as the localized yes or no after its label.
        holder.tvOverValueAlarm.setText(context.getString(R.string.manage_temp_sensor_alarm_over_high) + ":" + (info.isMaxAlarm() ? context.getString(R.string.system_yes) : context.getString(R.string.system_no)));
        holder.tvBelowValueAlarm.setText(context.getString(R.string.manage_temp_sensor_below_low) + ":" + (info.isMinAlarm() ? context.getString(R.string.system_yes) : context.getString(R.string.system_no)));
        // The last upload time is formatted by DateTools in its format 2.
        holder.tvLastUpdatedTime.setText(DateTools.date2String(info.getLastUploadTime(), 2));
        return convertView;
    }

    public class ViewHolder {
        TextView tvSensorName;
        TextView tvSensorSN;
        TextView tvHighValue;
        TextView tvLowValue;
        TextView tvCurrentValue;
        TextView tvOverValueAlarm;
        TextView tvBelowValueAlarm;
        TextView tvLastUpdatedTime;
    }
}
