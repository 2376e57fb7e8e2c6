/*
 * Renders one report row per odometer span together with its fatigue counts. The row shows the
 * distance driven between the start and end odometer readings, the start and end times and
 * readings, and six event counts. Each count takes its color by position from a color array loaded
 * at construction. A ViewHolder cached in the row's tag limits the eleven field lookups to the
 * first bind of each view.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.OdometerInfoWithDangerousDrivingSourceData;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportFatigueOdoAdapter extends ReportBaseAdapter<OdometerInfoWithDangerousDrivingSourceData> {
    /**
     * Color strings from the reportColors resource, read by index 0 to 5 in getView; fewer than
     * six entries, or a string Color.parseColor rejects, makes binding throw.
     */
    String[] res_colors;

    public ReportFatigueOdoAdapter(Context context, List<OdometerInfoWithDangerousDrivingSourceData> data) {
        super(context, data);
        res_colors = context.getResources().getStringArray(R.array.reportColors);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_fatigue_odo;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools mAddrTools, List<OdometerInfoWithDangerousDrivingSourceData> data) {
        ViewHolder holder;
        // The row view must be non-null here because its tag is read directly; the first bind of a
        // view finds all eleven fields and stores them in the tag.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_odo_statistic);
            holder.tvStartDateTime = (TextView) convertView.findViewById(R.id.tv_odo_start_datetime);
            holder.tvEndDateTime = (TextView) convertView.findViewById(R.id.tv_odo_end_datetime);
            holder.tvStartDistance = (TextView) convertView.findViewById(R.id.tv_odo_start_distance);
            holder.tvEndDistance = (TextView) convertView.findViewById(R.id.tv_odo_end_distance);

            holder.tvDrowsiness = (TextView) convertView.findViewById(R.id.tv_Drowsiness);
            holder.tvDistraction = (TextView) convertView.findViewById(R.id.tv_Distraction);
            holder.tvOnPhoneCall = (TextView) convertView.findViewById(R.id.tv_OnPhoneCall);
            holder.tvAbsence = (TextView) convertView.findViewById(R.id.tv_Absence);
            holder.tvSmoking = (TextView) convertView.findViewById(R.id.tv_Smoking);
            holder.tvYawning = (TextView) convertView.findViewById(R.id.tv_Yawning);
            convertView.setTag(holder);
        } else holder = (ViewHolder) convertView.getTag();
        OdometerInfoWithDangerousDrivingSourceData item = data.get(position);
        // Distance driven is the end reading minus the start reading, held as a double so the
        // later division keeps its fraction.
        double distance = item.getEndOdometers() - item.getBeginOdometers();
        // Dividing by 1000 scales the span before display; readings of 12000 and 15500 give 3500,
        // which is passed on as 3.5.
        holder.tvDistance.setText(context.getString(R.string.rpt_desc_mileage) + ":" + FormatTools.getUnitString(distance / 1000, 1));
        // Both times go through date2String with the same style code, so start and end share one
        // format.
        holder.tvStartDateTime.setText(DateTools.date2String(item.getBeginTime(), 2));
        holder.tvEndDateTime.setText(DateTools.date2String(item.getEndTime(), 2));
        holder.tvStartDistance.setText(FormatTools.getUnitString(item.getBeginOdometers() / 1000, 1));
        holder.tvEndDistance.setText(FormatTools.getUnitString(item.getEndOdometers() / 1000, 1));

        // Counts are converted to text for the one-argument pattern, and the color index follows
        // the fields' fixed order, drowsiness first and yawning last.
        holder.tvDrowsiness.setText(format(R.string.rpt_desc_drowsinesstimes, item.getDrowsiness() + ""));
        holder.tvDrowsiness.setTextColor(Color.parseColor(res_colors[0]));
        holder.tvDistraction.setText(format(R.string.rpt_desc_distractiontimes, item.getDistraction() + ""));
        holder.tvDistraction.setTextColor(Color.parseColor(res_colors[1]));
        holder.tvOnPhoneCall.setText(format(R.string.rpt_desc_onphonecalltimes, item.getOnPhoneCall() + ""));
        holder.tvOnPhoneCall.setTextColor(Color.parseColor(res_colors[2]));
        holder.tvAbsence.setText(format(R.string.rpt_desc_absencetimes, item.getAbsence() + ""));
        holder.tvAbsence.setTextColor(Color.parseColor(res_colors[3]));
        holder.tvSmoking.setText(format(R.string.rpt_desc_smokingtimes, item.getSmoking() + ""));
        holder.tvSmoking.setTextColor(Color.parseColor(res_colors[4]));
        holder.tvYawning.setText(format(R.string.rpt_desc_yawningtimes, item.getYawning() + ""));
        holder.tvYawning.setTextColor(Color.parseColor(res_colors[5]));
        return convertView;
    }

    /**
     * Formats the string resource with a single argument; a pattern with more placeholders throws
     * MissingFormatArgumentException.
     */
    public String format(int resId, String arg1) {
        return String.format(context.getString(resId), arg1);
    }

    class ViewHolder {
        TextView tvDistance, tvStartDateTime, tvEndDateTime, tvStartDistance, tvEndDistance, tvDrowsiness, tvDistraction, tvOnPhoneCall, tvAbsence, tvSmoking, tvYawning;
    }
}
