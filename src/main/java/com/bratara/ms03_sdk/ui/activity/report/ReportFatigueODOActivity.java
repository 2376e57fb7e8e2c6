package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.OdometerInfoWithDangerousDrivingSourceData;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportFatigueOdoAdapter;

import org.json.JSONException;

/** Fatigue driving statistics: each odometer span with the six fatigue event counts in it. */
public class ReportFatigueODOActivity extends ReportBaseActivity {
    private RestfulWCFServiceVehicle service = new RestfulWCFServiceVehicle();

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_fatigue_com;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportFatigueOdoAdapter(this, null);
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
        service.getDangerousDrivingOdometerData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String json) throws JSONException {
                hideProgress();
                ReportInfo reportInfo = JsonTools.parseReportInfo(json, OdometerInfoWithDangerousDrivingSourceData.class);
                try {
                    if (reportInfo.isState()) {
                        setListData(reportInfo.getImei(), reportInfo.getValue(), isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                completeRefresh();
            }

            @Override
            public void callBackFailed() {
                hideProgress();
                completeRefresh();
            }
        });
    }

    @Override
    public void onItemChangeCheckState(String[] checkedKeys, String lastCheckedName, boolean isCheck) {

    }
}
