/*
 * Shows event statistics as a pie chart and a list. search sets the hide-heartbeat flag and
 * fetches the statistics. It builds one label and one chart entry per event, in the same order,
 * and passes them to setPieData and the same rows to setListData as one complete page.
 * completeRefresh runs after both success and failure. The screen offers view modes 0 and 1 and
 * starts in mode 1.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import com.github.mikephil.charting.data.Entry;
import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.EventStatistics;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.report.ReportBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportEventStatisticAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ReportEventStatisticActivity extends ReportBaseChartActivity {
    private RestfulWCFServiceEvent restfulWCFServiceEvent = new RestfulWCFServiceEvent();

    @Override
    protected int[] getViewModeArray() {
        return new int[] {0, 1};
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_event_statistics;
    }

    @Override
    protected void search(Condition condition, final boolean isRefresh) {
        // The hide-heartbeat switch is copied from app metadata into the condition on every
        // search, as on the event list screen.
        condition.setHideHeartBeat(SystemTools.getMetadataBool(this, "function_switch_hide_hidebeat"));
        restfulWCFServiceEvent.getEventStatistics(condition,new HTTPRemote.CallbackListener() {

            @Override
            public void callBackSucceed(String json) throws JSONException {
                try {
                    ReportInfo reportInfo = JsonTools.parseReportInfo(json, EventStatistics.class);

                    // The reply state is not checked; a null value list makes the loop throw, the
                    // catch below prints it, and the refresh still ends.
                    String imei = reportInfo.getImei();
                    List<EventStatistics> value = reportInfo.getValue();
                    
                    ArrayList<String> itemDescArray = new ArrayList<String>();
                    ArrayList<Entry> dataList = new ArrayList<Entry>();
                    int index = 0;
                    for (EventStatistics eventStatistics : value) {
                        // Each label holds the name, count and percent separated by tabs; a name
                        // "Overspeed" with 5 times and percent 20 gives "Overspeed\t5\t(20)".
                        itemDescArray.add(eventStatistics.getEventName() + "\t" +
                                eventStatistics.getEventTimes() + "\t(" + eventStatistics.getPercent() + ")");
                        // The running index is the entry's x-index, which ties each slice to the
                        // label at the same position in itemDescArray.
                        dataList.add(new Entry(eventStatistics.getEventTimes(), index));
                        index++;
                    }
                    
                    setPieData(imei, itemDescArray, dataList);
                    // isRefresh true and hasMore false with page 0 make each reply replace the
                    // whole list with no further paging.
                    setListData(imei, value, true, false, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs after both a good reply and a caught exception, so the refresh indicator
                // always stops on the success path.
                completeRefresh();
            }

            @Override
            public void callBackFailed() throws JSONException {
                completeRefresh();

            }

        });
    }

    @Override
    public void onItemChangeCheckState(String[] deviceTitle, String imei, boolean checkedState) {

    }

    @Override
    protected int getDeviceSelectorType() {
        return 2;
    }

    @Override
    protected ReportBaseAdapter createAdapter() {
        return new ReportEventStatisticAdapter(this, null);
    }

    @Override
    protected int getCurrentViewMode() {
        return 1;
    }

    @Override
    protected int getReportType() {
        return 1;
    }
}
