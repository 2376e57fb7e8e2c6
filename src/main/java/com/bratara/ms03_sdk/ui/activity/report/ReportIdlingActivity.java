/*
 * Reports idling periods of the chosen device. search keeps a clone of the condition and sends the
 * request with it. Each returned IOStatusInfo row gets the condition's TrueExp and FalseExp and a
 * reverse flag before setListData, and every reply or failure ends with completeRefresh.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.IOStatusInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportIdlingAdapter;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class ReportIdlingActivity extends ReportBaseActivity {

    /**
     * Copy of the condition made at the start of each search; the callback reads its expressions
     * and control type from it.
     */
    private Condition currentCondition;

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_idling;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportIdlingAdapter(this, null);
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_idling;
    }

    @Override
    protected void search(Condition condition, boolean isLoadMore) {

        try {
            currentCondition = (Condition)condition.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the IO report, no empty-name check is made here, so the request is always sent.
        searchData(currentCondition, isLoadMore);
    }

    private void searchData(final Condition condition, final boolean isLoadMore) {

        showProgress();
        RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
        restfulWCFServiceVehicle.getIdlingList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(content, IOStatusInfo.class);
                if (reportInfo.isState()) {
                    List list = reportInfo.getValue();

                    // Every row is filled from the same condition, so all rows of one reply share
                    // the same expressions and reverse flag.
                    Iterator<IOStatusInfo> iter = list.iterator();
                    while (iter.hasNext()) {
                        IOStatusInfo info = iter.next();
                        info.setTrueExp(condition.getTrueExp());
                        info.setFalseExp(condition.getFalseExp());
                        // Reverse is set only when the control type id is 0; a condition with
                        // control type 1, for example, leaves every row unreversed.
                        info.setReverse(condition.getControlTypeID() == 0);
                    }

                    try {
                        setListData(reportInfo.getImei(), list, isLoadMore, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        // A failure while filling the list is only logged; completeRefresh below
                        // still runs.
                        e.printStackTrace();
                    }
                }
                // Runs whatever the state, so a false state or a failed setListData still ends the
                // refresh.
                completeRefresh();
            }

            @Override
            public void callBackFailed() throws JSONException {
                completeRefresh();
            }
        });

    }

    @Override
    protected int getReportType() {
        return 12;
    }

    @Override
    protected int getDeviceSelectorType() {
        return 2;
    }

    @Override
    public void onItemChangeCheckState(String[] pos, String checkeds, boolean isChecked) {

    }

}
