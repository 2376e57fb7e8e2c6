/*
 * Runs a sensor report search and draws the reply as a line chart. search stores the condition and
 * bumps a sequence counter. It stops early when no sensor index is chosen. Otherwise it sets the
 * Fahrenheit flag from the saved temperature setting and asks the sensor service for data. The
 * callback draws the chart only when the reply succeeded and still matches the latest search, and
 * it hides progress and ends the refresh after any reply.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.support.v4.widget.DrawerLayout;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.CalculateUnderTime;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSingleSelector;

import org.json.JSONException;

public class ReportSensorPlusActivitiy extends ReportBaseChartActivity {

    private RestfulWCFServiceSensor restfulWCFServiceSensor = new RestfulWCFServiceSensor();
    private Condition currentCondition;
    /**
     * Counts search calls. Each call increments it, including calls that return early for a
     * missing sensor index, so a pending reply from before such a call is also ignored.
     */
    private int searchSeq;
    private DrawerLayout dlReportSensor;

    private DeviceSingleSelector singleSelector = new DeviceSingleSelector();
    private SettingTools settingTools;

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        // search reads the temperature unit through settingTools, so it depends on this setup
        // having run first.
        settingTools = new SettingTools(this);
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_sensor;
    }

    @Override
    protected void search(Condition condition, boolean isRefresh) {
        currentCondition = condition;
        searchSeq++;
        // A null or empty sensor index ends the search before progress is shown or a request is
        // made.
        if (condition.getSensorIndex() == null || condition.getSensorIndex().equals("")) {
            return;
        }

        showProgress();
        String tempUnit = settingTools.getStringSharedWithDefault("app_system_unit_temp", "cd");
        // Only the stored value "fd" turns the flag on; the default "cd" and any other value leave
        // it off.
        condition.setFahrenheit(tempUnit.equals("fd"));
        // A reply to any search older than the latest one is stale.
        final int asked = searchSeq;
        restfulWCFServiceSensor.getSensorData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {

                ReportInfo reportInfo = JsonTools.parseReportInfo(result, CalculateUnderTime.class);
                if (reportInfo.isState() && asked == searchSeq) {
                    try {
                        // The page count is total records over page size, rounded up: 45 records
                        // at 20 per page give 2.25, so 3 pages. Any exception while drawing shows
                        // an error toast instead.
                        setLineData(reportInfo.getHeaderValue(), condition,
                                reportInfo.getCurrentPage(),
                                (int) Math.ceil(reportInfo.getTotalCount() / (double) condition.getPageSize()));
                    } catch (Exception e) {
                        MessageTools.showErrorToast(ReportSensorPlusActivitiy.this);
                    }
                }
                // This also runs for stale replies and replies with a false state, so progress is
                // hidden after any answer.
                hideProgress();
                completeRefresh();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
                completeRefresh();
            }
        });
    }

    @Override
    public void onItemChangeCheckState(String[] checkedKeys, String lastCheckedName, boolean isCheck) {

    }

    @Override
    protected MBaseAdapter createAdapter() {
        return null;
    }

    @Override
    protected int[] getViewModeArray() {
        return new int[0];
    }

    @Override
    protected int getCurrentViewMode() {
        return 4;
    }
}
