/*
 * Shows drivers in a paged list. XListFragment gets its ManageDriverAdapter from createAdapter.
 * search and refresh ask RestfulWCFServiceDriver for drivers matching a Condition. A successful
 * reply is parsed into a ReportInfo of DriverInfo and passed to setListViewData along with the
 * refresh flag, the has-more flag and the current page. refresh runs the search again with the
 * base class's currentCondtion.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import com.bratara.meisdk.api.RestfulWCFServiceDriver;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageDriverAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import java.util.List;

import org.json.JSONException;

/**
 * 驾驶员
 *
 *
 */

public class DriverFragment extends XListFragment {

    /**
     * One service object per fragment, reused by every search and refresh.
     */
    private RestfulWCFServiceDriver restfulWCFServiceDriver = new RestfulWCFServiceDriver();


    @Override
    protected MBaseAdapter createAdapter() {
        // The adapter starts with no data; rows only arrive later through setListViewData.
        MBaseAdapter driverAdapter = new ManageDriverAdapter(getActivity(), null);
        return driverAdapter;
    }

    @Override
    protected void search(Condition condition, final boolean toDoRefresh) {
        // Every search sets a fixed security account string on the caller's condition, and sends
        // it together with the application's current security account.
        condition.setSecurityAccount("dit6NmZOVnNnODg9");
        restfulWCFServiceDriver.getDriverList(condition, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String jsonStr) throws JSONException {

                // JsonTools turns the raw reply text into a ReportInfo whose value is a list of
                // DriverInfo.
                ReportInfo reportInfo = JsonTools.parseReportInfo(jsonStr, DriverInfo.class);
                List<DriverInfo> driverInfoList = reportInfo.getValue();
                try {
                    setListViewData(driverInfoList, toDoRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                } catch (Exception e) {

                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    public void refresh() {
        search(currentCondtion, true);
    }

}
