package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.SensorAverageInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportSensorAvgAdapter;

import java.util.List;

import org.json.JSONException;

/**
 * Sensor average report. The temperature unit is read from app settings on every search.
 */
public class ReportSensorAverageActivity extends ReportBaseActivity {

    private SettingTools settingTools;
    private RestfulWCFServiceSensor restfulWCFServiceSensor = new RestfulWCFServiceSensor();

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_sensor_avg;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportSensorAvgAdapter(this, null);
    }

    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        // Search reads settingTools, so no search may run before initAllComponent has created it.
        settingTools = new SettingTools(this);
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected void search(Condition condition, final boolean isRefresh) {
        // The Fahrenheit flag is true only when "app_system_unit_temp" equals "fd"; an unset
        // setting means Celsius. This mutates the caller's condition.
        condition.setFahrenheit(settingTools.getStringSharedWithDefault("app_system_unit_temp","").equals("fd"));
        restfulWCFServiceSensor.getSensorAvgData(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(s, SensorAverageInfo.class);
                if (reportInfo.isState()) {
                    List<SensorAverageInfo> list = reportInfo.getValue();
                    try {
                        // This overload takes no IMEI, unlike the other reports.
                        setListData(list,  isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        System.out.println("error from sensoravg list");
                    }
                }
                // completeRefresh runs on every success path. The failure path also hides progress
                // first.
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
    protected int getDeviceSelectorType() {
        return 3;
    }

    @Override
    public void onItemChangeCheckState(String[] currentDevices, String imei, boolean isChecked) {
    }

}
