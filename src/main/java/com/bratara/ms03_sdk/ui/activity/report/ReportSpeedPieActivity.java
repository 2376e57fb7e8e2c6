/*
 * Builds a pie chart of how a vehicle's records spread over speed ranges. search requests speed
 * distribution data. On a successful reply it sums all segment counts. For each segment it then
 * makes two things: a label with the range converted by FormatTools plus its percentage share, and
 * a chart entry whose value is the segment count and whose index is its position. Labels and
 * entries are built in the same loop, so the nth label belongs to the nth slice. Every reply,
 * failed or not, ends with completeRefresh.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.SpeedDistributing;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 速度分布
 */
public class ReportSpeedPieActivity extends ReportBaseChartActivity {

    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtomVisibility(View.GONE);
    }

    @Override
    protected int[] getViewModeArray() {
        return new int[]{0, 1};
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_speed_classify;
    }

    @Override
    protected int getReportType() {
        return 200;
    }

    @Override
    protected void search(Condition condition, boolean isRefresh) {
        restfulWCFServiceVehicle.getSpeedPieData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ReportInfo speedInfoReportInfo = JsonTools.parseReportInfo(result, SpeedDistributing.class);
                if (speedInfoReportInfo.isState()) {
                    String imei = speedInfoReportInfo.getImei();
                    List<SpeedDistributing> speedDistributingList = speedInfoReportInfo.getValue();
                    ArrayList<String> xValues = new ArrayList<>();
                    ArrayList<Entry> yValues = new ArrayList<>();
                    // The sum of all segment counts is the denominator for each share. If every
                    // count is 0, each share is taken as 0.
                    int totals = 0;
                    for (SpeedDistributing speedDistributing :
                            speedDistributingList) {
                        totals += speedDistributing.getTotal();
                    }
                    int index = 0;
                    for (SpeedDistributing speedDistributing :
                            speedDistributingList) {
                        float rate = totals == 0 ? 0f : speedDistributing.getTotal() / (float) totals;
                        // Segment text such as "20-40km/h" splits into "20-40". Text made only of
                        // "km/h" yields an empty array, which leaves the range part of the label
                        // empty.
                        String[] segment = speedDistributing.getSpeedSegment().split("km/h");
                        String value = "";
                        if (0 < segment.length) {
                            // Only the exact text ">100" takes the open-ended branch. Any other
                            // first piece is expected to hold a "-" with a number on each side.
                            if (!segment[0].equals(">100")) {
                                String[] arr = segment[0].split("-");
                                // For "20-40", both bounds are passed to getUnitString with 0 as
                                // its second argument and joined by a dash.
                                value += FormatTools.getUnitString(Double.valueOf(arr[0]), 0) + "-"
                                        + FormatTools.getUnitString(Double.valueOf(arr[1]), 0);

                            } else {
                                // For ">100", the sign is dropped, 100 is formatted the same way,
                                // and the sign is put back in front.
                                value += ">" + FormatTools.getUnitString(Double.valueOf(segment[0].replace(">", "")), 0);
                            }
                        }

                        // Example: a count of 50 out of a total of 200 gives a rate of 0.25, so 25
                        // is formatted and shown in brackets with a percent sign after the range.
                        xValues.add(value + "(" + FormatTools.decimalFormator(rate * 100) + "%" + ")");
                        // The entry value is the raw count, not the share; the index ties it to
                        // the label added just above.
                        yValues.add(new Entry(speedDistributing.getTotal(), index++));
                    }

                    try {
                        // Errors from setPieData are logged; refresh is still completed below.
                        setPieData(imei, xValues, yValues);
                    } catch (Exception e) {
                        Log.e("ReportSpeedPieActivity", "setPieData failed", e);
                    }
                    completeRefresh();
                } else {
                    completeRefresh();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                completeRefresh();
            }
        });
    }

    @Override
    protected int getCurrentViewMode() {
        return 1;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return null;
    }

    @Override
    public void onItemChangeCheckState(String[] checkedKeys, String lastCheckedName, boolean isCheck) {

    }
}
