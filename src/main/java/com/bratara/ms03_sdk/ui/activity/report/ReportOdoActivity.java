package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.OdometerInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportOdoAdapter;

import java.util.List;

import org.json.JSONException;

/**
 * Mileage report. Rows come from getTripData and are parsed as OdometerInfo.
 */
public class ReportOdoActivity extends ReportBaseActivity {

    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_mileage;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportOdoAdapter(this, null);
    }

    @Override
    protected void search(Condition condition, final boolean isRefresh) {

        restfulWCFServiceVehicle.getTripData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                // A JSONException from parsing is not caught here; it leaves the callback, which
                // declares it.
                ReportInfo reportInfo = JsonTools.parseReportInfo(s, OdometerInfo.class);
                // completeRefresh runs here only on the failure paths. The success path does not
                // call it in this method.
                if (reportInfo.isState()) {
                    // This is an unchecked cast. It relies on the parse having been given
                    // OdometerInfo.class.
                    List<OdometerInfo> list = (List<OdometerInfo>) reportInfo.getValue();
                    try {
                        setListData(reportInfo.getImei(), list, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    }catch (Exception e){
                        completeRefresh();
                    }
                }else{
                    completeRefresh();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                completeRefresh();
            }
        });
    }

    /**
     * This is the same selector type as the sensor-average and user-log reports.
     */
    @Override
    protected int getDeviceSelectorType() {
        return 3;
    }

    @Override
    public void onItemChangeCheckState(String[] currentDevices, String imei, boolean isChecked) {
    }

}
