/*
 * Lists maintenance records for the chosen device. The reply is parsed as a ResultInfo list of
 * MaintenanceInfo instead of a paged ReportInfo, so the whole result is handed to setListData at
 * once with fixed paging arguments. completeRefresh runs after every reply and every failed call.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MaintenanceInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportMaintenanceAdapter;

import java.util.List;

import org.json.JSONException;

public class ReportMaintenanceActivity extends ReportBaseActivity {


    private RestfulWCFServiceVehicle serviceVehicle = new RestfulWCFServiceVehicle();

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_maintenance;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportMaintenanceAdapter(this, null);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected int getReportType() {
        return -2;
    }

    @Override
    protected void search(final Condition condition, boolean isLoadMore) {
        serviceVehicle.getMaintenanceList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                // parseResultInfoList supplies no page number or more flag, unlike the ReportInfo
                // replies of the other reports.
                ResultInfo resultInfo = JsonTools.parseResultInfoList(s, MaintenanceInfo.class);
                if (resultInfo.getState()) {
                    List list = (List)resultInfo.getValue();
                    try {
                        // The device id comes from the request condition; load-more is passed as
                        // true, has-more as false and page as 0, so the caller's isLoadMore is not
                        // used.
                        setListData(condition.getImei(), list, true, false, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Also reached on a false state and after a failed setListData.
                completeRefresh();
            }

            @Override
            public void callBackFailed() throws JSONException {
                completeRefresh();
            }
        });
    }

    @Override
    protected int getDeviceSelectorType() {
        return 2;
    }

    @Override
    public void onItemChangeCheckState(String[] pos, String checkeds, boolean isChecked) {

    }
}
