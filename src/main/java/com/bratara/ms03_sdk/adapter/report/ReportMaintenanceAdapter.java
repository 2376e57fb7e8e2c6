/*
 * Shows each device's maintenance status: its current mileage, plus the mileage and date of the
 * next service. Both are derived from the last maintenance record and the configured intervals.
 * Row views are cached on the view's tag, and all text is recomputed on each bind.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.MaintenanceInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.Date;
import java.util.List;

public class ReportMaintenanceAdapter extends ReportBaseAdapter<MaintenanceInfo>
{

    public ReportMaintenanceAdapter(Context context, List<MaintenanceInfo> datas)
    {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools addressTools, List<MaintenanceInfo> datas)
    {
        MaintenanceInfo tmp = datas.get(position);
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag. A new row looks up its views and
        // stores the holder.
        if (convertView.getTag() != null)
        {
            holder = (ViewHolder) convertView.getTag();
        } else
        {
            holder = new ViewHolder();
            holder.tvDeviceName = (TextView) convertView
                .findViewById(R.id.tv_device_name);
            holder.tvJourney = (TextView) convertView
                .findViewById(R.id.tv_journey);
            holder.tvMaintenanceRemind = (TextView) convertView
                .findViewById(R.id.tv_remind);
            convertView.setTag(holder);
        }
        // Works on a copy so that adding days never alters the record's own Date. setDate is
        // lenient and rolls past the month end: the 25th plus 10 days in a 31-day month gives the
        // 4th of the next month.
        Date maintenanceTime = new Date(tmp.getLastMaintenanceDate().getTime());
        maintenanceTime.setDate(maintenanceTime.getDate() + tmp.getTimeInterval());

        holder.tvDeviceName.setText(tmp.getTrackerName());

        // The mileage is divided by 1000 before FormatTools adds the unit text.
        holder.tvJourney.setText(context.getString(R.string.rpt_maintence_current_journey) + ":" +
            FormatTools.getUnitString(tmp.getJourney() / 1000, 1));

        // Until the current journey reaches the first interval, the next service is due at that
        // interval. After that it is due at the last maintenance journey plus the second interval.
        // For example, journey 3000 with a first interval of 5000 gives 5000. Journey 25000 with a
        // last service at 20000 and a second interval of 10000 gives 30000.
        int nextJourney = 0;
        if (tmp.getJourney() < tmp.getFirstJourneyInterval())
        {
            nextJourney = tmp.getFirstJourneyInterval();
        } else
        {
            nextJourney = tmp.getLastMaintenanceJourney() + tmp.getSecondJourneyInterval();
        }

        // nextJourney is an int, so dividing by 1000 is integer division: 30500 becomes 30 before
        // formatting.
        holder.tvMaintenanceRemind.setText(context.getString(R.string.rpt_maintence_next_journey) +
            ":" + FormatTools.getUnitString((nextJourney / 1000), 1) + "," + context.getString(R.string.
            rpt_maintence_next_time) + ":" + DateTools.date2String(maintenanceTime, 0));

        return convertView;
    }

    @Override
    public int getViewResouceId()
    {
        return R.layout.listview_item_report_maintenance;
    }

    class ViewHolder
    {
        TextView tvDeviceName;
        TextView tvJourney;
        TextView tvMaintenanceRemind;
    }
}
