/*
 * Fills dangerous-driving distance rows from DistanceInfo items. Start and end coordinates are
 * shown as raw text first, then replaced by addresses looked up through the shared AddressTools.
 * Times, distance and six event counts are formatted into their own views. The list is raw, so
 * each item is cast to DistanceInfo, and a wrong element type throws ClassCastException when its
 * row binds.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.model.DistanceInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportDangerousDrivingDistanceAdapter extends ReportBaseAdapter {

    public ReportDangerousDrivingDistanceAdapter(Context context, List datalist) {
        super(context, datalist);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_report_dangerous_driving_distance;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent, AddressTools asyncAddressTools, List dataList) {


        ViewHolder holder;
        DistanceInfo distanceInfo = (DistanceInfo)dataList.get(i);

        // A holder is built only for an untagged convertView, and its lookups must match ids in
        // the layout from getViewResouceId.
        if (convertView.getTag() == null){

            holder = new ViewHolder();
            holder.tvStartAddress = (TextView)convertView.findViewById(R.id.tv_journey_start_address);

            holder.tvStartTime = (TextView)convertView.findViewById(R.id.tv_journey_start_datetime);
            holder.tvEndAddress = (TextView)convertView.findViewById(R.id.tv_journey_end_address);
            holder.tvEndTime = (TextView)convertView.findViewById(R.id.tv_journey_end_datetime);
            holder.tvJourney = (TextView)convertView.findViewById(R.id.tv_journey_statistic);

            holder.tvDrowsiness = (TextView)convertView.findViewById(R.id.tv_Drowsiness);
            holder.tvDistraction = (TextView)convertView.findViewById(R.id.tv_Distraction);
            holder.tvOnPhoneCall = (TextView)convertView.findViewById(R.id.tv_OnPhoneCall);
            holder.tvAbsence = (TextView)convertView.findViewById(R.id.tv_Absence);
            holder.tvSmoking = (TextView)convertView.findViewById(R.id.tv_Smoking);
            holder.tvYawning = (TextView)convertView.findViewById(R.id.tv_Yawning);

        }else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The coordinate strings act as placeholders: a failed lookup leaves them in place, while
        // a successful one overwrites them through fatherAddress.
        holder.tvEndAddress.setText(distanceInfo.getEndlatlng());
        holder.tvStartAddress.setText(distanceInfo.getStartlatlng());

        // The end address is requested before the start one, and each listener writes into the
        // TextView handed back to it, not into a captured holder.
        asyncAddressTools.loadAddress(holder.tvEndAddress,distanceInfo.getEndlatitude(),distanceInfo.getEndlongitude(), new AsyncAddressTools.AddressListener() {
            @Override
            public void loadAddressSucceed(TextView fatherAddress, String addressDesc) {
                fatherAddress.setText(addressDesc);
            }

            @Override
            public void loadAddressFailed() {

            }
        });

        asyncAddressTools.loadAddress(holder.tvStartAddress, distanceInfo.getStartlatitude(), distanceInfo.getStartlongitude(), new AsyncAddressTools.AddressListener() {
            @Override
            public void loadAddressSucceed(TextView fatherAddress, String addressDesc) {
                fatherAddress.setText(addressDesc);
            }

            @Override
            public void loadAddressFailed() {

            }
        });

        holder.tvStartTime.setText(DateTools.date2String(distanceInfo.getStarttime(),2));
        holder.tvEndTime.setText(DateTools.date2String(distanceInfo.getEndtime(), 2));

        // getDistance is passed through Double.valueOf before FormatTools adds the unit with style
        // 1.
        holder.tvJourney.setText(FormatTools.getUnitString(Double.valueOf(distanceInfo.getDistance()),1));

        // Each count is turned into a String by appending "" and placed into its resource
        // template, so a count of 3 fills the template with "3".
        holder.tvDrowsiness.setText(format(R.string.rpt_desc_drowsinesstimes,distanceInfo.getDrowsinessTimes()+""));
        holder.tvDistraction.setText(format(R.string.rpt_desc_distractiontimes,distanceInfo.getDistractionTimes()+""));
        holder.tvOnPhoneCall.setText(format(R.string.rpt_desc_onphonecalltimes,distanceInfo.getOnPhoneCallTimes()+""));
        holder.tvAbsence.setText(format(R.string.rpt_desc_absencetimes,distanceInfo.getAbsenceTimes()+""));
        holder.tvSmoking.setText(format(R.string.rpt_desc_smokingtimes,distanceInfo.getSmokingTimes()+""));
        holder.tvYawning.setText(format(R.string.rpt_desc_yawningtimes,distanceInfo.getYawningTimes()+""));

        return convertView;
    }

    /**
     * Formats a resource template with one String argument, using the inherited context. The
     * template must use a %s placeholder, because %d with a String argument throws
     * IllegalFormatConversionException. A template without any placeholder simply drops the value.
     */
    private String format(int stringID,String value){
        return String.format(context.getString(stringID),value);
    }

    class ViewHolder{

        TextView tvStartTime;
        TextView tvEndTime;
        TextView tvStartAddress;
        TextView tvEndAddress;
        TextView tvJourney;

        TextView tvDrowsiness;
        TextView tvDistraction;
        TextView tvOnPhoneCall;
        TextView tvAbsence;
        TextView tvSmoking;
        TextView tvYawning;
    }
}
