/*
 * Shows a speed trend report as a line chart in pages of 50 records. onCreate hides the right
 * button and sets the vehicle service timeout to 60000. search fixes paging and filter options on
 * the condition, then requests speed line data only when isExistChartData reports none for that
 * condition. A successful reply with a true state goes to setLineData with a clone of the
 * condition and the rounded-up page count. Either way, the refresh is completed.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.SpeedInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportSpeedLineAdapter;

import org.json.JSONException;

/**
 * 速度趋势
 */
public class ReportSpeedLineActivity extends ReportBaseChartActivity {

    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtomVisibility(View.GONE);
        restfulWCFServiceVehicle.setTimeout(60000);
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_speed_trend;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportSpeedLineAdapter(this, null);
    }

    @Override
    protected int[] getViewModeArray() {
        return new int[]{0, 2};
    }

    @Override
    protected String getLineYValueUnit() {
        // The y-axis unit follows the distance setting: "km" selects the km/h string, and any
        // other value selects the mi/h one.
        return getString("km".equals(FormatTools.getOdoType()) ? R.string.unit_kmh : R.string.unit_mih);
    }

    @Override
    protected int getReportType() {
        return 2;
    }

    @Override
    protected void search(final Condition condition, final boolean isRefresh) {
        // These values are written into the caller's condition before the cache check. Both the
        // check and the request therefore use a page size of 50, with repeats unfiltered and
        // heartbeat records kept.
        condition.setPageSize(50);
        condition.setFilterSame(false);
        condition.setHideHeartBeat(false);

        // When chart data for this condition is already held, no request is sent and the method
        // does nothing more.
        boolean isExist = isExistChartData(condition);
        if (!isExist) {
            restfulWCFServiceVehicle.getSpeedLineData(condition, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String result) throws JSONException {
                    ReportInfo reportInfo = JsonTools.parseReportInfo(result, SpeedInfo.class);
                    // Example: 120 records over a page size of 50 give 2.4, which rounds up to 3
                    // pages.
                    double totalPage = reportInfo.getTotalCount() / (double) condition.getPageSize();
                    int pageCount = (int) Math.ceil(totalPage);
                    if (reportInfo.isState()) {
                        try {
                            setLineData(reportInfo.getHeaderValue(), condition.clone(),
                                    reportInfo.getCurrentPage(), pageCount);
                        } catch (Exception e) {
                            // A drawing failure is only printed; completeRefresh below still runs.
                            e.printStackTrace();
                        }
                    }
                    completeRefresh();
                }

                @Override
                public void callBackFailed() throws JSONException {
                    completeRefresh();
                    hideProgress();
                }
            });
        }
    }

    @Override
    protected int getCurrentViewMode() {
        return 2;
    }

    @Override
    public void onItemChangeCheckState(String[] checkedKeys, String lastCheckedName, boolean isCheck) {

    }
}
