/*
 * Shows on and off periods of a device input. search stores a clone of the condition in
 * currentCondition, ends without a request when the condition's name is empty, and otherwise
 * fetches IOStatusInfo rows; each row receives the condition's TrueExp and FalseExp before
 * reaching setListData. Tapping a row opens a recap for that device from the row's first to last
 * time, using the device id saved in the clone.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.IOStatusInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportIOAdapter;
import com.bratara.ms03_sdk.ui.activity.HistoryRecapActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class ReportIOActivity extends ReportBaseActivity {

    /**
     * Copy of the condition from the latest search, made with clone(); both the request and
     * doClickReportItem read it.
     */
    private Condition currentCondition;

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_io_state;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportIOAdapter(this, null);
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
    }

    @Override
    protected void doClickReportItem(Object tag) {
        super.doClickReportItem(tag);

        Intent intent = new Intent(this, HistoryRecapActivity.class);
        // The tag is cast without a check, so rows of this report are expected to be IOStatusInfo.
        IOStatusInfo info = (IOStatusInfo)tag;
        intent.putExtra("imei", currentCondition.getImei());
        // The recap spans exactly the period this row covers, from its first to its last time.
        intent.putExtra("fromDateTime", info.getFirstTime());
        intent.putExtra("toDateTime", info.getLastTime());

        startActivity(intent);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_io_status;
    }

    @Override
    protected void search(Condition condition, boolean isLoadMore) {
        try {
            currentCondition = (Condition)condition.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty name ends the search without a request; both the progress dialog and the
        // refresh indicator are cleared.
        if (condition.getByName().equals("")) {
            hideProgress();
            completeRefresh();
            return;
        }
        // The request is sent with the copy, not with the caller's condition.
        searchData(currentCondition, isLoadMore);
    }

    private void searchData(final Condition condition, final boolean isLoadMore) {

        showProgress();
        RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
        restfulWCFServiceVehicle.getIOStatusList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(content, IOStatusInfo.class);
                if (reportInfo.isState()) {
                    List list = reportInfo.getValue();

                    Iterator<IOStatusInfo> iter = list.iterator();
                    // Copies the condition's TrueExp and FalseExp into every row before the list
                    // is handed on.
                    while (iter.hasNext()) {
                        IOStatusInfo info = iter.next();
                        info.setTrueExp(condition.getTrueExp());
                        info.setFalseExp(condition.getFalseExp());
                    }

                    try {
                        setListData(reportInfo.getImei(), list, isLoadMore, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Reached whether the state is true or false and after a failed setListData, so
                // the refresh indicator is released in each case.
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

    @Override
    protected int getReportType() {
        return 5;
    }

}
