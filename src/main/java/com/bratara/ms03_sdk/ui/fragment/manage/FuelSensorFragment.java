/*
 * Shows fuel sensors in a paged list built on XListFragment. createAdapter supplies a
 * ManageFuelSensorAdapter. search queries RestfulWCFServiceSensor and passes the parsed page to
 * setListViewData. refresh runs search again with the current condition. A reply whose state is
 * false and a failed request both end the load through finishedLoad(0, false).
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.FuelSensorInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageFuelSensorAdapter;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import org.json.JSONException;

/**
 * 油量传感器
 *
 *
 */

public class FuelSensorFragment extends XListFragment {

    private RestfulWCFServiceSensor restfulWCFServiceSensor = new RestfulWCFServiceSensor();


    @Override
    protected MBaseAdapter createAdapter() {
        MBaseAdapter fuelSensorAdapter = new ManageFuelSensorAdapter(getActivity(), null);
        return fuelSensorAdapter;
    }

    @Override
    protected void search(Condition condition, final boolean toDoRefresh) {
        // Every search replaces any IMEI filter with an empty array on the caller's condition;
        // when called from refresh, that is the shared currentCondtion.
        condition.setImeiArray(new String[0]);
        restfulWCFServiceSensor.getFuelSensorList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String jsonStr) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(jsonStr, FuelSensorInfo.class);

                // State false means the reply arrived but reports no success; it is handled like a
                // failed request.
                if (reportInfo.isState()) {

                    try {
                        setListViewData(reportInfo.getValue(), toDoRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        // An exception from setListViewData is printed and the callback returns
                        // normally.
                        e.printStackTrace();
                    }

                } else {
                    finishedLoad(0, false);
                }

            }

            @Override
            public void callBackFailed() throws JSONException {
                finishedLoad(0, false);
            }
        });
    }

    @Override
    public void refresh() {
        search(currentCondtion, true);
    }
}
