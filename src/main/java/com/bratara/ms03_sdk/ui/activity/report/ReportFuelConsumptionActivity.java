/*
 * Shows fuel consumption totals per device. search sends the condition through the vehicle
 * service, parses the reply as TripSummary rows and hands them with the reply's paging values to
 * setListData. A false state, an exception in the callback or a failed call each end in
 * completeRefresh, so the list's refresh indicator is released on every path. The progress dialog
 * is closed before parsing in the success path and before completeRefresh in the failure path.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.TripSummary;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.report.ReportBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportFuelConsumptionAdapter;

import java.util.List;

import org.json.JSONException;

/**
 * Fuel consumption report. The base activity drives searching and paging; this class supplies the
 * request and the row adapter.
 */
public class ReportFuelConsumptionActivity extends ReportBaseActivity {


    /**
     * Kept as a field and reused by every search on this screen instead of building a new service
     * per request.
     */
    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    @Override
    protected int getTitleResource() {
        return R.string.Message_Fuel_Consumption_Title;
    }

    @Override
    protected void search(Condition condition, final boolean isLoadMore) {

        // Shown here and closed as the first step of both callbacks.
        showProgress();
        restfulWCFServiceVehicle.getFuelConsumptionSummaryData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                try {
                    // Closed before parsing, so an exception thrown by parseReportInfo or later
                    // steps still leaves the dialog closed.
                    hideProgress();

                    ReportInfo reportInfo = JsonTools.parseReportInfo(content, TripSummary.class);
                    if (reportInfo.isState()) {
                        List list = reportInfo.getValue();

                        try {
                            // The device id, the more flag and the page number are all taken from
                            // the reply rather than from the condition that was sent.
                            setListData(reportInfo.getImei(), list, isLoadMore, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                        } catch (Exception e) {
                            completeRefresh();
                        }
                    } else {
                        completeRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    completeRefresh();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
                completeRefresh();
            }
        });


    }

    @Override
    protected ReportBaseAdapter createAdapter() {
        // The adapter starts with a null list; rows reach it later through setListData after a
        // search.
        return new ReportFuelConsumptionAdapter(this, null);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected int getReportType() {
        return 157;
    }

    @Override
    protected void doClickReportItem(Object tag) {

        // Only an AlarmInfo row opens its detail; the rows here are TripSummary totals, so a tap on
        // them does nothing.
        if (!(tag instanceof AlarmInfo)) return;
        AlarmInfo alarmInfo = (AlarmInfo)tag;
        Intent intent = new Intent(this, ReportEventDetailActivity.class);
        intent.putExtra("alarmInfo", alarmInfo);
        startActivity(intent);
    }

    @Override
    protected int getDeviceSelectorType() {
        return 2;
    }

    /**
     * Check-state changes are ignored on this screen.
     */
    @Override
    public void onItemChangeCheckState(String[] pos, String checkeds, boolean isChecked) {

    }
}
