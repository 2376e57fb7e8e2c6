/*
 * Driving risk assessment report built on ReportBaseChartActivity, with a
 * ReportRiskAssessmentAdapter, view mode 0 only, selector type 3 and report type 17. search stores
 * a clone of the condition and passes it to searchData. searchData shows progress, sets the time
 * zone and requests Mobileye assessment data. A successful, state-true response is pushed to
 * setListData in "single" mode, appended when loading more, and every response ends the refresh.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceMobileye;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MobileyeData;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportRiskAssessmentAdapter;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

public class DrvingRiskAssessmentActivity extends ReportBaseChartActivity {
    private RestfulWCFServiceMobileye restfulWCFServiceMobileye =new RestfulWCFServiceMobileye();
    @Override
    protected int getTitleResource() {
        return R.string.driving_risk_assessment_title;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportRiskAssessmentAdapter(this, null);
    }

    @Override
    public void onItemChangeCheckState(String[] allCheckedItemsIdCode, String checkedDeviceId, boolean isChecked) {

    }

    @Override
    protected int[] getViewModeArray() {
        return new int[] { 0 };
    }

    /**
     * 获取当前显示模式
     */
    protected int getCurrentViewMode() {
        return 0;
    }

    /**
     * 获取设备选择类型
     */
    protected int getDeviceSelectorType() {
        return 3;
    }

    /**
     * 获取报表类型
     */
    protected int getReportType() {
        return 17;
    }


    private Condition currentCondition;
    /**
     * 搜索
     * @param isLoadMore 是否是加载更多
     */
    protected void search(Condition condition, boolean isLoadMore) {
        try {
            // If clone throws, currentCondition keeps its earlier value, or null on the first
            // call, and searchData receives that.
            currentCondition =condition.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        searchData(currentCondition,isLoadMore);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    private void searchData(Condition currentCondition, final boolean isAppend) {
        showProgress();
        // The raw offset is in milliseconds, so dividing by 60000 gives minutes. UTC+8 gives
        // 28800000 / 60000 = 480. Daylight saving is not included.
        currentCondition.setTimeZone(TimeZone.getDefault().getRawOffset()/60000);
        restfulWCFServiceMobileye.getMobileyeAssessmentData(currentCondition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String jsonString) throws JSONException {
                ReportInfo<MobileyeData> reportInfo= JsonTools.parseReportInfo(jsonString,MobileyeData.class);
                // A false state leaves the list untouched but still ends the refresh below.
                if(reportInfo.isState()){
                    List<MobileyeData> values=reportInfo.getValue();
                    try {
                        // Exceptions from setListData are caught here so that completeRefresh
                        // still runs.
                        setListData("single", values, isAppend, reportInfo.isHasMore(),reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                completeRefresh();
            }

            @Override
            public void callBackFailed() throws JSONException {
                completeRefresh();
            }
        });
    }
}
