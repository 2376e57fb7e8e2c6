/*
 * Lists fatigue-driving trip records by calling the dangerous-driving distance endpoint and
 * showing the rows with the dangerous-driving distance adapter. search parses DistanceInfo rows
 * and passes them with the IMEI and paging data to setListData. A false state, a parse error or a
 * setListData error each end the refresh, and hideProgress runs first on both the success and the
 * failure callback.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DistanceInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportDangerousDrivingDistanceAdapter;

import java.util.List;

public class ReportFatigueTripActivity extends ReportBaseActivity {
    /**
     * One service instance is reused for every search this screen makes.
     */
    private RestfulWCFServiceVehicle service = new RestfulWCFServiceVehicle();

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_fatigue_dj_report;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportDangerousDrivingDistanceAdapter(this, null);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected int getReportType() {
        return 160;
    }

    @Override
    protected void search(Condition condition, final boolean isRefresh) {
        service.getDangerousDrivingDistanceInfoReport(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String json) {
                try {

                    // The progress is hidden before parsing, so it clears even when the parse
                    // below throws.
                    hideProgress();

                    ReportInfo reportInfo = JsonTools.parseReportInfo(json,
                            DistanceInfo.class);
                    if (reportInfo.isState()) {
                        List itemList = reportInfo.getValue();

                        // The inner catch ends the refresh on a setListData failure without
                        // printing the error, so only parse errors reach the outer handler's
                        // printStackTrace.
                        try {
                            setListData(
                                    reportInfo.getImei(),
                                    itemList,
                                    isRefresh,
                                    reportInfo.isHasMore(),
                                    reportInfo.getCurrentPage());
                        } catch (Exception e) {
                            completeRefresh();
                        }
                    } else {
                        // A false reply state sets no rows and only stops the refresh indicator.
                        completeRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    completeRefresh();
                }
            }

            @Override
            public void callBackFailed() {
                // Failure only ends the refresh; the list keeps its previous rows.
                hideProgress();
                completeRefresh();
            }
        });
    }

    @Override
    public void onItemChangeCheckState(String[] deviceTitle, String imei,
                                       boolean checkedState) {
    }
}
