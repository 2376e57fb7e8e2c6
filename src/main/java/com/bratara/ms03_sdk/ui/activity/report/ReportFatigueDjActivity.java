package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DangerousDrivingSourceData;
import com.bratara.meisdk.model.IMChart;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportFatigueDJAdapter;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Fatigue driving times per time section (hour, day, week or month, report type 159): one line per
 * behaviour, in the order of DangerousDrivingSourceData.getYValues, and the sections as a list.
 */
public class ReportFatigueDjActivity extends ReportBaseChartActivity {
    private RestfulWCFServiceVehicle service = new RestfulWCFServiceVehicle();

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_fatigue_times_report;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportFatigueDJAdapter(this, null);
    }

    @Override
    protected int[] getViewModeArray() {
        return new int[]{0, 2};
    }

    @Override
    protected int getReportType() {
        return 159;
    }

    @Override
    protected int getCurrentViewMode() {
        return 2;
    }

    @Override
    protected void search(final Condition condition, final boolean isRefresh) {
        service.getDangerousDrivingSourceData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String json) throws JSONException {
                hideProgress();
                ReportInfo reportInfo = JsonTools.parseReportInfo(json, DangerousDrivingSourceData.class);
                if (reportInfo.isState()) {
                    try {
                        List<IMChart> rows = new ArrayList<IMChart>(reportInfo.getValue());
                        setListData(reportInfo.getImei(), reportInfo.getValue(), isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                        setMuiltLineData(rows, condition.clone(), 1, 1, new String[]{
                                getString(R.string.rpt_desc_drowsinesstimes, ""), getString(R.string.rpt_desc_distractiontimes, ""),
                                getString(R.string.rpt_desc_onphonecalltimes, ""), getString(R.string.rpt_desc_absencetimes, ""),
                                getString(R.string.rpt_desc_smokingtimes, ""), getString(R.string.rpt_desc_yawningtimes, "")});
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
