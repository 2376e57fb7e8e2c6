/*
 * Requests tire data for a device and hands the reply to the list view in pages of 50. search
 * fixes paging and filter options on the condition and sends the request only when
 * isExistChartData finds no data for it. The reply text is read twice. First it is read as a
 * ResultInfo, whose value goes to TireLineData.getInstanceList when its state is true. Then it is
 * read as a ReportInfo of location records, whose imei, records, page number and more-pages flag
 * feed setListData.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.bratara.meisdk.api.RestfulWCFServiceHistory;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TireLineData;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportHistoryAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportSpeedLineAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ReportTireActivity extends ReportBaseChartActivity {
    ArrayList<String> labelArr = new ArrayList<>();

    private RestfulWCFServiceHistory restfulWCFServiceHistory = new RestfulWCFServiceHistory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightButtomVisibility(View.GONE);
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_speed_trend;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportSpeedLineAdapter(this, null);
    }

    @Override
    protected int[] getViewModeArray() {
        return new int[]{0, 2};
    }

    @Override
    protected String getLineYValueUnit() {
        // Reads the tire unit setting, with "bar" as the default. "bar" gives a bar label and any
        // other stored value gives psi. A new SettingTools is built on every call.
        return "bar".equals(new SettingTools(this).getStringSharedWithDefault(SettingTools.SETTING_UNIT_TIRE, "bar")) ? "bar" : "psi";
    }

    @Override
    protected int getReportType() {
        return 2;
    }

    HashMap<String, ArrayList<Entry>> entryMap = new HashMap<>();

    @Override
    protected void search(final Condition condition, final boolean isRefresh) {
        // These are written into the caller's condition before the cache check, so both the check
        // and the request see these values.
        condition.setPageSize(50);
        // 过滤相同 -> 不过滤
        condition.setFilterSame(false);
        condition.setHideHeartBeat(false);
        boolean isExist = isExistChartData(condition);
        // If data for this condition is already held, no request is sent and nothing more happens
        // here.
        if (!isExist) {
            restfulWCFServiceHistory.getTireLineData(condition, new HTTPRemote.CallbackListener() {

                @Override
                public void callBackSucceed(String response) throws JSONException {
                    // This first parse only decides whether getInstanceList runs. The same
                    // response is parsed again below whatever this state is.
                    ResultInfo<String> str = ResultInfo.format(response);
                    if(str.getState()) {
                        TireLineData.getInstanceList(str.getValue());
                    }else {
                        Log.e("","");
                    }
                    ReportInfo reportInfo = JsonTools.parseReportInfo(response, LocationInfoWithExtentionInfo.class);
                    String imei = reportInfo.getImei();
                    List<LocationInfoWithExtentionInfo> contents = reportInfo.getValue();
                    ((ReportHistoryAdapter) getAdapter()).setImei(condition.getImei());
                    int currentPage = reportInfo.getCurrentPage();
                    boolean hasMore = reportInfo.isHasMore();

                    try {
                        Log.e("MMMMMMMMMMMMM", reportInfo.getMessage());
                        // Errors from setListData are printed and end the refresh.
                        setListData(imei, contents, isRefresh, hasMore, currentPage);
                    } catch (Exception e){
                        // This method calls completeRefresh only when logging or setListData
                        // throws.
                        e.printStackTrace();
                        completeRefresh();
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {
                    completeRefresh();
                }
            });
        }
    }

    @Override
    protected int getCurrentViewMode() {
        return 2;
    }

    @Override
    public void onItemChangeCheckState(String[] checkedKeys, String lastCheckedName, boolean isCheck) {

    }
}
