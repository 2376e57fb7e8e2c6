/*
 * Draws a multi-line chart of tire pressure or temperature over time, one line per tire, in pages
 * of 20. onCreate caches the tire and temperature unit settings, so a later change takes effect
 * only in a new instance. search needs at least one tire position, then requests tire line data
 * unless isExistChartData already has it. The reply holds one TireLineData per tire, each with
 * parallel time, pressure and temperature lists. The callback turns record index i of every tire
 * into one TireChartData point, converting units as set, and passes the points with the tire
 * descriptions to setMuiltLineData.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.os.Bundle;
import android.view.View;

import com.google.zxing.common.detector.MathUtils;
import com.bratara.meisdk.api.RestfulWCFServiceHistory;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.IMChart;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.TireLineData;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 轮胎折线图报表界面
 */

public class ReportTireLineChartActivity extends ReportBaseChartActivity {
    private RestfulWCFServiceHistory restfulWCFServiceHistory = new RestfulWCFServiceHistory();
    private SettingTools settingTools;
    /**
     * Read once in onCreate. "psi" turns on pressure conversion; any other value leaves pressures
     * as received.
     */
    private String tireUnit = "";
    /**
     * Read once in onCreate. Only "fd" turns on temperature conversion.
     */
    private String tempUnit = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingTools = new SettingTools(this);
        tireUnit = settingTools.getStringSharedWithDefault("app_system_unit_tire", "bar");
        tempUnit = settingTools.getStringSharedWithDefault("app_system_unit_temp", "cd");
        setRightButtomVisibility(View.GONE);
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_tire_report;
    }

    @Override
    protected int getReportType() {
        return 77;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return null;
    }

    @Override
    protected int[] getViewModeArray() {
        return new int[0];
    }

    /**
     * Serves as the page size sent with the request and as the point count drawn from a page that
     * has more pages after it.
     */
    final int PAGESIZE = 20;

    @Override
    protected void search(final Condition condition, final boolean isRefresh) {
        condition.setPageSize(PAGESIZE);
        condition.setFilterSame(false);
        condition.setHideHeartBeat(false);
        // With no tire chosen, the refresh and progress end at once and nothing is requested.
        if (condition.getTirePos().isEmpty()) {
            completeRefresh();
            hideProgress();

            return;
        }
        boolean isExist = isExistChartData(condition);
        // If chart data for this condition is already held, no request is sent.
        if (!isExist) {
            restfulWCFServiceHistory.getTireLineData(condition, new HTTPRemote.CallbackListener() {

                @Override
                public void callBackSucceed(String result) {
                    try {
                        // Progress is hidden before parsing, so it goes away even if parsing
                        // throws.
                        hideProgress();
                        ReportInfo reportInfo = JsonTools.parseReportInfo(result, TireLineData.class);
                        if (reportInfo.isState()) {

                            try {
                                // Example: 45 records over a page size of 20 give 2.25, which
                                // rounds up to 3 pages.
                                int pages = (int) Math.ceil(reportInfo.getTotalCount() / (double) condition.getPageSize());
                                String[] tireDescs = condition.getTireDescs();
                                List<IMChart> cds = new ArrayList<>();
                                List<TireLineData> lds = reportInfo.getValue();

                                // one chart point per record index, each holding the values of all tires
                                boolean isFPS = reportInfo.isHasMore();
                                // A full page gives 20 points, otherwise as many points as every
                                // tire's time, pressure and temperature lists hold, capped at
                                // getTotalCount(). On a full page those lists must hold 20 entries,
                                // or get(i) throws, the chart is skipped and refresh runs below.
                                int validSize = isFPS ? PAGESIZE : reportInfo.getTotalCount();
                                if (!isFPS) {
                                    for (TireLineData m : lds) {
                                        validSize = Math.min(validSize, Math.min(m.getGpsTimeList().size(),
                                                Math.min(m.getTireList().size(), m.getTemperatureList().size())));
                                    }
                                }
                                for (int i = 0; i < validSize; i++) {
                                    // Both arrays hold one slot per tire, filled in the order the
                                    // tires appear in the reply.
                                    float[] values = new float[lds.size()];
                                    float[] temps = new float[lds.size()];
                                    String xValue = "";
                                    int j = 0;

                                    for (TireLineData m : lds) {
                                        // Times are parsed as epoch milliseconds. Each tire
                                        // overwrites xValue, so the label for point i comes from
                                        // the last tire's time.
                                        long gpsTime = Long.valueOf(m.getGpsTimeList().get(i));
                                        xValue = DateTools.date2String(new Date(gpsTime), 22);
                                        float value = Float.valueOf(m.getTireList().get(i));
                                        if (tireUnit.equals("psi")) {
                                            // Example: 2.4 multiplied by 14.5 gives 34.8, which
                                            // MathUtils.round turns into 35.
                                            value *= 14.5;
                                            value = MathUtils.round(value);
                                        }
                                        values[j] = value;
                                        float temperature = Float.valueOf(m.getTemperatureList().get(i));
                                        if (tempUnit.equals("fd")) {
                                            // Degrees Fahrenheit, only when the temperature
                                            // setting is "fd".
                                            temperature = temperature * 1.8f + 32;
                                            // Rounded to the nearest whole number: 36.6 becomes
                                            // 97.88 and then 98.
                                            temperature = MathUtils.round(temperature);
                                        }
                                        temps[j++] = temperature;
                                    }
                                    // Tire data type 2 plots the temperatures and any other type
                                    // plots the pressures. Both arrays are built either way.
                                    cds.add(new TireChartData(condition.getTireDataType() == 2 ? temps : values, xValue));
                                }


                                // On success the method returns here. The completeRefresh below
                                // therefore runs only when the state is false or building the
                                // chart threw.
                                setMuiltLineData(cds, condition.clone(), reportInfo.getCurrentPage(), pages, tireDescs);
                                return;
                            } catch (Exception e) {
                            }
                        }
                        completeRefresh();
                    } catch (Exception e) {
                        // Errors thrown outside the inner try, such as while parsing, are printed,
                        // and no refresh is completed on that path.
                        e.printStackTrace();
                    }
                }

                @Override
                public void callBackFailed() throws JSONException {
                    // Failure hides progress and completes the refresh.
                    hideProgress();
                    completeRefresh();
                }
            });
        }
    }

    @Override
    protected int getCurrentViewMode() {
        return 5;
    }

    @Override
    public void onItemChangeCheckState(String[] checkedKeys, String lastCheckedName, boolean isCheck) {

    }

    /**
     * One chart point: an x label and one y value per tire. Only getXValue and getYValues carry
     * data; the other getters return 0 or null.
     */
    class TireChartData implements IMChart {
        float[] values;
        String xValue;

        TireChartData(float[] values, String xValue) {
            this.values = values;
            this.xValue = xValue;
        }

        @Override
        public String getXValue() {
            return xValue;
        }

        @Override
        public float[] getYValues() {
            return values;
        }

        @Override
        public float getYValue() {
            return 0;
        }

        @Override
        public String endValue() {
            return null;
        }

        @Override
        public String getHeadExpression() {
            return null;
        }
    }

    @Override
    protected String getLineYValueUnit() {
        // Only the stored value "bar" gives a bar label; every other value gives psi.
        return tireUnit.equals("bar") ? "bar" : "psi";
    }
}
