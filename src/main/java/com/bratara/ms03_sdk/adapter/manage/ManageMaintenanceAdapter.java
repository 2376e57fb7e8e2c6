/*
 * Shows each tracker's maintenance state: the tracker name, the current journey, the journey and
 * date at which the next maintenance falls due, and a status badge. The next-due values are
 * derived from the last maintenance plus the configured intervals. The maintenance type chooses
 * both the badge style and its message. A ViewHolder holds the looked-up views when the row
 * already carries one in its tag.
 */
package com.bratara.ms03_sdk.adapter.manage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.MaintenanceForAllInfo;
import com.bratara.ms03_sdk.R;

import java.util.Date;
import java.util.List;

public class ManageMaintenanceAdapter extends ManageBaseAdapter<MaintenanceForAllInfo> {

    public ManageMaintenanceAdapter(Context context, List<MaintenanceForAllInfo> source) {
        super(context, source);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_manage_maintenance;
    }

    @Override
    public View getView(MaintenanceForAllInfo data, View v, ViewGroup parent) {
        ViewHolder holder=null;
        if (v.getTag()==null){
            holder=new ViewHolder();
            holder.cbSelect=(CheckBox)v.findViewById(R.id.cb_manage_multi_control);
            holder.tvDeviceName=(TextView)v.findViewById(R.id.tv_devicename);
            holder.tvJounery=(TextView)v.findViewById(R.id.tv_journey);
            holder.tvNextTipsJourney=(TextView)v.findViewById(R.id.tv_next_maintenance_journey);
            holder.tvNextTipsDate=(TextView)v.findViewById(R.id.tv_next_maintenance_date);
            holder.tvStatus=(TextView)v.findViewById(R.id.tv_status);
        }else{
            holder=(ViewHolder)v.getTag();
        }
        holder.tvDeviceName.setText(data.getTrackerName());
        holder.tvJounery.setText( FormatTools.getUnitString(data.getJourney() / 1000, 1));
        // The next due date is DateTools.addMonth applied to the last maintenance date with the
        // time interval.
        Date date=DateTools.addMonth(data.getLastMaintenanceDate(),data.getTimeInterval());
        // The next due journey is the last maintenance journey plus the interval. The int division
        // below drops the remainder, so 12,345 + 5,000 = 17,345 gives 17.
        int journey=data.getLastMaintenanceJourney()+data.getJourneyInterval();
        holder.tvNextTipsJourney.setText(""+ FormatTools.getUnitString(journey / 1000, 1));
        holder.tvNextTipsDate.setText(DateTools.date2String(date,0));

        int type=data.getMaintenacetype();
        // Positive types get the red badge with a message for type 1, 2 or 3, and any other
        // positive type leaves the text empty. Zero or a negative type means no maintenance is
        // needed and uses the orange badge.
        if(type >0){
            // Each branch sets the background, the text color and the text together, so the badge
            // never mixes the styles of two states.
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_cc_red));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red));
            String text="";
            if(type==1){
                text=context.getString(R.string.Maintenance_Need_Maintenance1);
            } else if(type ==2){
                text=context.getString(R.string.Maintenance_Need_Maintenance2);
            } else if(type ==3){
                text=context.getString(R.string.Maintenance_Need_Maintenance3);
            }
            holder.tvStatus.setText(text);
        }else{
            holder.tvStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_cc_orange));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.tab_focus));
            String text=context.getString(R.string.Maintenance_NO_Need_Maintenance);
            holder.tvStatus.setText(text);
        }
        return v;
    }

    public class ViewHolder{
        CheckBox cbSelect;
        TextView tvDeviceName;
        TextView tvJounery;
        TextView tvNextTipsDate;
        TextView tvNextTipsJourney;
        TextView tvStatus;
    }
}
