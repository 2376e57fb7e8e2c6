package com.bratara.ms03_sdk.ui.activity.report;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ParkingInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.report.ReportBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportParkingAdapter;
import com.bratara.ms03_sdk.ui.activity.ShowMapActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Parking report. Tapping a row opens the map for that stop.
 */
public class ReportParkingActivity extends ReportBaseActivity {

    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_parking;
    }

    @Override
    protected ReportBaseAdapter createAdapter() {
        return new ReportParkingAdapter(this, null);
    }


    @Override
    protected void search(Condition condition, final boolean isRefresh) {
        restfulWCFServiceVehicle.getParkingData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(s, ParkingInfo.class);
                // completeRefresh is only called on the failure paths. The success path does not
                // call it in this method.
                if (reportInfo.isState()) {
                    // The ReportInfo is raw, so this assignment is unchecked. Elements are
                    // ParkingInfo because of the class given to the parse.
                    List<ParkingInfo> list = reportInfo.getValue();
                    try {
                        setListData(reportInfo.getImei(), list, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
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
    protected void doClickReportItem(Object report) {
        super.doClickReportItem(report);
        Intent reportMapActivity = new Intent(ReportParkingActivity.this, ShowMapActivity.class);
        // The cast throws ClassCastException if the row is not a ParkingInfo. Because putExtra
        // accepts it, ParkingInfo is Serializable or Parcelable.
        reportMapActivity.putExtra("info",(ParkingInfo)report);
        // The type is sent as the literal "parking".
        reportMapActivity.putExtra("type","parking");
        startActivity(reportMapActivity);
    }

    @Override
    protected int getDeviceSelectorType() {
        return 2;
    }

    @Override
    public void onItemChangeCheckState(String[] currentDevices, String imei, boolean isChecked) {
    }

    @Override
    protected int getReportType() {
        // Report type passed to the base class.
        return 3;
    }
}
