/*
 * Shows one row per SensorAverageInfo with the sensor name and its average value, reusing a
 * ViewHolder when the row view passed in already carries one as its tag.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.SensorAverageInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportSensorAvgAdapter extends ReportBaseAdapter<SensorAverageInfo> {

    public ReportSensorAvgAdapter(Context context, List<SensorAverageInfo> data) {
        super(context, data);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_sensor_avg;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup, AddressTools addMgr, List<SensorAverageInfo> data) {
        SensorAverageInfo info = data.get(position);
        ViewHolder holder;
        // Without a tag, the two TextViews are looked up on the given row view; with a tag, the
        // cached holder is reused.
        if (contentView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvSensorAvgValue = (TextView) contentView.findViewById(R.id.tv_avg_value);
            holder.tvSensorName = (TextView) contentView.findViewById(R.id.tv_sensorname);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        // The value and the name are set on every call, so a reused row shows the current
        // position's data.
        holder.tvSensorAvgValue.setText(info.getAverageValue());
        holder.tvSensorName.setText(info.getSensorName());
        return contentView;
    }

    public class ViewHolder {
        TextView tvSensorName;
        TextView tvSensorAvgValue;
    }
}
