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
import com.bratara.ms03_sdk.adapter.report.ReportOverSpeedAdapter;
import com.bratara.ms03_sdk.ui.activity.HistoryRecapActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Over-speed report. Tapping a row opens a history replay limited to that event's time span.
 */
public class ReportOverSpeedHoldingActivity extends ReportBaseActivity {

    private RestfulWCFServiceVehicle serviceVehicle = new RestfulWCFServiceVehicle();

    @Override
    protected int getTitleResource() {
        return R.string.over_speed_holding_title;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportOverSpeedAdapter(ReportOverSpeedHoldingActivity.this, null);
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
    }


    protected int getReportType(){
            return 12;
    }

    @Override
    protected void doClickReportItem(Object report) {
        super.doClickReportItem(report);
        Intent intent = new Intent(ReportOverSpeedHoldingActivity.this,HistoryRecapActivity.class);
        // The IMEI comes from the last searched condition, not from the row. A click before any
        // search would dereference a null currentCondition.
        intent.putExtra("imei",currentCondition.getImei());
        intent.putExtra("alarm",true);
        IOStatusInfo info = (IOStatusInfo) report;
        // The replay window runs from the event's first time to its last time.
        intent.putExtra("fromDateTime",info.getFirstTime());
        intent.putExtra("toDateTime",info.getLastTime());
        startActivity(intent);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_idling;
    }

    /**
     * Snapshot made in search. Clicks read the IMEI from it.
     */
    private Condition currentCondition;

    @Override
    protected void search(Condition condition, boolean isRefresh) {

        // Cloning keeps later changes to the caller's condition out of the snapshot. If clone
        // throws, currentCondition keeps its previous value, which is null on the first search,
        // and that value is what gets searched.
        try{
            currentCondition = condition.clone();
        }catch (Exception e){
            e.printStackTrace();
        }

        searchData(currentCondition,isRefresh);
    }

    private void searchData(final Condition condition, final boolean isRefresh){

        showProgress();
        serviceVehicle.getOverSpeedList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                ReportInfo<IOStatusInfo> ioStatusInfoReportInfo = (ReportInfo) JsonTools.parseReportInfo(s, IOStatusInfo.class);
                if(ioStatusInfoReportInfo.isState()){
                    List<IOStatusInfo> list = ioStatusInfoReportInfo.getValue();
                    // Each row is stamped with the true/false expressions of the condition this
                    // request used. Reverse is true only when the control type ID is 0.
                    for (IOStatusInfo info: list) {
                        info.setTrueExp(condition.getTrueExp());
                        info.setFalseExp(condition.getFalseExp());
                        info.setReverse(condition.getControlTypeID()==0?true:false);
                    }
                    try {
                        setListData(ioStatusInfoReportInfo.getImei(), list, isRefresh, ioStatusInfoReportInfo.isHasMore(), ioStatusInfoReportInfo.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This runs whether the state is false or setListData throws.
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
    public void onItemChangeCheckState(String[] currentDevices, String imei, boolean isChecked) {
    }
}
