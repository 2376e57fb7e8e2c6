/*
 * Binds one row of a fatigue report per data entry. Each DangerousDrivingSourceData supplies a
 * time-section label and six counts. Every count is rendered through a localized string pattern
 * and colored from a color array read once in the constructor. The array is read in a fixed order,
 * so the count in text field k always takes color k.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.DangerousDrivingSourceData;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportFatigueDJAdapter extends ReportBaseAdapter {
    /**
     * Color strings from the reportColors array resource; getView reads indexes 0 to 5, so the
     * array needs at least six entries, each in a form Color.parseColor accepts, or binding
     * throws.
     */
    String[] res_colors;

    public ReportFatigueDJAdapter(Context context, List data) {
        super(context, data);
        res_colors = context.getResources().getStringArray(R.array.reportColors);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_fatigue_dj;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, AddressTools mAddrTools, List data) {
        DangerousDrivingSourceData item = (DangerousDrivingSourceData) data.get(position);
        ViewHolder holder;
        // An untagged row has its seven text fields looked up here; a tagged row reuses the holder
        // stored on it.
        if (convertView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvTimeSection = (TextView) convertView.findViewById(R.id.tv_TimeSection);
            holder.tvDrowsiness = (TextView) convertView.findViewById(R.id.tv_Drowsiness);
            holder.tvDistraction = (TextView) convertView.findViewById(R.id.tv_Distraction);
            holder.tvOnPhoneCall = (TextView) convertView.findViewById(R.id.tv_OnPhoneCall);
            holder.tvAbsence = (TextView) convertView.findViewById(R.id.tv_Absence);
            holder.tvSmoking = (TextView) convertView.findViewById(R.id.tv_Smoking);
            holder.tvYawning = (TextView) convertView.findViewById(R.id.tv_Yawning);
        } else holder = (ViewHolder) convertView.getTag();
        holder.tvTimeSection.setText(item.getCdate());
        // The count is turned into text before formatting, so the pattern's placeholder receives a
        // String; a count of 3, for example, fills the pattern with "3".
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
     * Uses the string resource as a String.format pattern with one argument; a pattern that needs
     * more arguments throws MissingFormatArgumentException.
     */
    private String format(int resId, String arg1) {
        return String.format(context.getString(resId), arg1);
    }

    class ViewHolder {
        TextView tvTimeSection, tvDrowsiness, tvDistraction, tvOnPhoneCall, tvAbsence, tvSmoking, tvYawning;
    }
}
