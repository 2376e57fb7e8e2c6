/*
 * Loads one page of event records into the base list by sending the current query condition to the
 * event service. On success the JSON response is parsed into report info with AlarmInfo items. Its
 * list, has-more flag and current page are then passed to setListViewData together with the
 * isRefresh value the caller gave.
 */
package com.bratara.ms03_sdk.ui.fragment.report;

import android.util.Log;

import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportEventAdapter;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import java.util.List;

import org.json.JSONException;

public class EventFragment extends XListFragment {

    private final String TAG = "ReportEventActivity:";
    private RestfulWCFServiceEvent restfulWCFServiceEvent = new RestfulWCFServiceEvent();

    @Override
    protected MBaseAdapter createAdapter() {
        // The adapter starts with no data; rows arrive through setListViewData.
        return new ReportEventAdapter(getActivity(), null);
    }

    @Override
    protected void search(final Condition currentCondtion, final boolean isRefresh) {

        Log.e(TAG, "查询事件操作");

        restfulWCFServiceEvent.readEvent(currentCondtion, new HTTPRemote.CallbackListener() {

            @Override
            public void callBackSucceed(String result) throws JSONException {
                // A parse or data error is caught and printed, so the list keeps whatever it
                // showed before.
                try {
                    ReportInfo value = JsonTools.parseReportInfo(result, AlarmInfo.class);

                    List data = value.getValue();
                    int currentPageIndex = value.getCurrentPage();

                    setListViewData(data, isRefresh, value.isHasMore(), currentPageIndex);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // A failed request is only logged, and the list is left unchanged.
                Log.i(TAG, "查询操作失败");

            }
        });
    }

    @Override
    public void refresh() {
        search(currentCondtion, true);
    }
}
