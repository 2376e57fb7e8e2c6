/*
 * Reports journeys of the chosen device as DistanceInfo rows. search writes fixed speed and
 * parking-time values into the condition, sends it through the shared vehicle service and passes
 * the parsed rows, with the reply's device id and paging values, to setListData. A false state, an
 * exception while filling the list, or a failed call each end with completeRefresh.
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
import com.bratara.ms03_sdk.adapter.report.ReportJourneyAdapter;

import java.util.List;

import org.json.JSONException;

public class ReportJourneyActivity extends ReportBaseActivity {


    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_travel;
    }

    @Override
    protected void search(Condition condition, final boolean isLoadMore) {

        // These two values overwrite whatever the caller put in the condition, so every journey
        // request uses speed 3 and parking time 5.
        condition.setSpeed(3);
        condition.setParkingTime(5);

        // No progress dialog is shown or closed in this search; only the refresh indicator is
        // ended.
        restfulWCFServiceVehicle.getJourneyData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(content, DistanceInfo.class);
                if (reportInfo.isState()) {
                    List list = reportInfo.getValue();

                    try {
                        setListData(reportInfo.getImei(), list, isLoadMore, reportInfo.isHasMore(), reportInfo.getCurrentPage());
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
    protected MBaseAdapter createAdapter() {
        // The adapter starts with a null list and is filled by setListData after a search.
        return new ReportJourneyAdapter(this, null);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected int getReportType() {
        return 4;
    }

    @Override
    public void onItemChangeCheckState(String[] pos, String checkeds, boolean isChecked) {

    }

}
