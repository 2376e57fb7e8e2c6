/*
 * Shows a trip summary report as a list. search sets fixed stop-detection values on the condition
 * and requests trip summaries from the vehicle service. It then passes the successful reply's
 * imei, trips, more-pages flag and page number to setListData. A failed request, a false state or
 * an exception from setListData each ends with completeRefresh. The overrides select the normal
 * container layout, device selector type 3 and the single view mode 0.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.TripSummary;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportTravalSummaryAdapter;

import java.util.List;

import org.json.JSONException;

public class ReportTripSummaryActivity extends ReportBaseChartActivity {

    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_travel_statistics;
    }

    @Override
    protected int getCurrentViewMode() {
        return 0;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportTravalSummaryAdapter(this, null);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected int getDeviceSelectorType() {
        return 3;
    }

    @Override
    protected int[] getViewModeArray() {
        return new int[]{0};
    }


    @Override
    protected void search(final Condition condition, final boolean isRefresh) {
        //行车报告默认速度小于3km/h 时，停车时间超过5分钟 就认为是停车
        condition.setSpeed(3);
        condition.setParkingTime(5);

        // No cache check is made here, so every call sends a request.
        restfulWCFServiceVehicle.getTravalSummaryData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(result, TripSummary.class);
                String imei = "";
                if (reportInfo.isState()) {
                    List<TripSummary> list = reportInfo.getValue();
                    imei = reportInfo.getImei();
                    boolean hasMore = reportInfo.isHasMore();
                    try {
                        // The page number comes from the reply and isRefresh from the caller. On
                        // this path, completeRefresh is called only if setListData throws.
                        setListData(imei, list, isRefresh, hasMore, reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        completeRefresh();
                    }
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
    public void onItemChangeCheckState(String[] checkedKeys, String lastCheckedName, boolean isCheck) {

    }
}
