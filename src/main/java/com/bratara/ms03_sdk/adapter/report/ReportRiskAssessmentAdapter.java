/*
 * Fills one report row per MobileyeData entry with labelled alarm counts, mileage, time span,
 * tracker name and a colour-coded profile score. The getView hook receives a row view and the data
 * list. The first time a row is seen, its TextViews are looked up once and cached in a ViewHolder
 * stored as the view's tag; later calls on that view reuse the holder. Each line is a localized
 * label resolved through getS, a colon, then the raw value from the entry.
 */
package com.bratara.ms03_sdk.adapter.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.meisdk.model.MobileyeData;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.tools.AddressTools;

import java.util.List;

public class ReportRiskAssessmentAdapter extends ReportBaseAdapter<MobileyeData> {
    /**
     * COLORS and RES are indexed together by the profile level, so both must keep four entries in
     * matching order: index 0 pairs blue with the best rating and index 3 pairs red with the
     * danger rating.
     */
    private final int COLORS[] = {R.color.blue, R.color.green, R.color.tab_press, R.color.red,};
    private final int RES[] = {R.string.mobileye_color_setting_best, R.string.mobileye_color_setting_good, R.string.mobileye_color_setting_normal, R.string.mobileye_color_setting_danger};

    public ReportRiskAssessmentAdapter(Context context, List<MobileyeData> data) {
        super(context, data);
    }

    @Override
    public int getViewResouceId() {
        return R.layout.listview_item_risk_assessment;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent, AddressTools adMgr, List<MobileyeData> data) {
        MobileyeData info = data.get(position);
        ViewHolder holder;
        // A view without a tag has not been bound yet, so its child views are looked up here and
        // the holder is attached. A tagged view is being reused and skips these lookups.
        if (contentView.getTag() == null) {
            holder = new ViewHolder();
            holder.tvBeforeImpactAlarm = (TextView) contentView.findViewById(R.id.tv_beforeImpactAlarm);
            holder.tvCityImpactAlarm = (TextView) contentView.findViewById(R.id.tv_cityImpactAlarm);
            holder.tvHumanImpactAlarm = (TextView) contentView.findViewById(R.id.tv_humanImpactAlarm);
            holder.tvMESpeeding = (TextView) contentView.findViewById(R.id.tv_mESpeeding);
            holder.tvMileage = (TextView) contentView.findViewById(R.id.tv_mileage);
            holder.tvProfileScore = (TextView) contentView.findViewById(R.id.tv_score);
            holder.tvVehicleDistanceAlarm = (TextView) contentView.findViewById(R.id.tv_vehicleDistanceAlarm);
            holder.tvRightLineWithoutBlinker = (TextView) contentView.findViewById(R.id.tv_rightLineWithoutBlinker);
            holder.tvLeftLineWithoutBlinker = (TextView) contentView.findViewById(R.id.tv_leftLineWithoutBlinker);
            holder.tvTimeSpan = (TextView) contentView.findViewById(R.id.tv_timespan);
            holder.tvTrackername = (TextView) contentView.findViewById(R.id.tv_trackername);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }

        holder.tvBeforeImpactAlarm.setText(getS(R.string.event_desc_mobileye_beforeimpactalarm) + ":" + info.getBeforeImpactAlarm());
        holder.tvCityImpactAlarm.setText(getS(R.string.event_desc_mobileye_cityimpactalarm) + ":" + info.getCityImpactAlarm());
        holder.tvHumanImpactAlarm.setText(getS(R.string.event_desc_mobileye_humanimpactalarm) + ":" + info.getHumanImpactAlarm());
        holder.tvMESpeeding.setText(getS(R.string.event_desc_mobileye_speeding) + ":" + info.getMESpeeding());
        holder.tvMileage.setText(getS(R.string.driving_risk_assessment_odo) + ":" + info.getMileage());

        // A level of zero or below falls back to index 0, and a positive level is used directly,
        // so it must stay within 1..3 to fit both arrays. For example, a level of 2 picks the
        // tab_press colour and the normal rating text, while -1 shows blue and the best rating.
        int index = 0;
        if (info.getIntProfileLevel() > 0)
            index = info.getIntProfileLevel();
        holder.tvProfileScore.setTextColor(context.getResources().getColor(COLORS[index]));
        // The score line reads as score label, colon, score, a slash, then the level label and the
        // rating text chosen by the same index as the colour.
        holder.tvProfileScore.setText(getS(R.string.driving_risk_assessment_score) + ":" + info.getProfileScore() + "/" + getS(R.string.mobileye_color_setting_level) + ":" + getS(RES[index]));

        holder.tvVehicleDistanceAlarm.setText(getS(R.string.event_desc_mobileye_vehicledistancealarm) + ":" + info.getVehicleDistanceAlarm());
        holder.tvLeftLineWithoutBlinker.setText(getS(R.string.event_desc_mobileye_leftLinewithoutblinker) + ":" + info.getLeftLineWithoutBlinker());
        holder.tvRightLineWithoutBlinker.setText(getS(R.string.event_desc_mobileye_rightlinewithoutblinker) + ":" + info.getRightLineWithoutBlinker());
        holder.tvTimeSpan.setText(getS(R.string.driving_risk_assessment_timespan) + ":" + info.getTimeSpan());
        holder.tvTrackername.setText(getS(R.string.driving_risk_assessment_trackername) + ":" + info.getTrackername());

        return contentView;
    }

    class ViewHolder {
        TextView tvBeforeImpactAlarm;
        TextView tvCityImpactAlarm;
        TextView tvHumanImpactAlarm;
        TextView tvMESpeeding;
        TextView tvMileage;
        TextView tvProfileScore;
        TextView tvVehicleDistanceAlarm;
        TextView tvRightLineWithoutBlinker;
        TextView tvLeftLineWithoutBlinker;
        TextView tvTimeSpan;
        TextView tvTrackername;
    }

    /**
     * Resolves a string resource through the context held by the base adapter; every label prefix
     * in getView is built with it.
     */
    private String getS(int resourcesId) {
        return context.getResources().getString(resourcesId);
    }
}
