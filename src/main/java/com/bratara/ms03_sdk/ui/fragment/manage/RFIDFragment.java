/*
 * Lists RFID records in the shared paged list. Each search sends the condition to the RFID
 * service, parses the JSON reply and passes the page to setListViewData. The adapter starts with
 * no data and is filled only from these replies.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import com.bratara.meisdk.api.RestfulWCFServiceRFID;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.RFIDInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageRFIDAdapter;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import java.util.List;

import org.json.JSONException;

public class RFIDFragment extends XListFragment {

    private RestfulWCFServiceRFID restfulWCFServiceRFID = new RestfulWCFServiceRFID();

    @Override
    protected MBaseAdapter createAdapter() {
        return new ManageRFIDAdapter(getActivity(), null);
    }

    @Override
    protected void search(Condition condition, final boolean isRefresh) {
    // A fixed security account is written into the caller's condition before every request, so the
    // same object carries it on later refreshes.
    condition.setSecurityAccount("dit6NmZOVnNnODg9");
        restfulWCFServiceRFID.getRFIDList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String json) throws JSONException {


                // Only a reply with its state flag set reaches the list. Its value is cast to a
                // list of RFIDInfo and sent along with the paging flags from the same report.
                ReportInfo reportInfo = JsonTools.parseReportInfo(json, RFIDInfo.class);
                if(reportInfo.isState()){
                    List<RFIDInfo> trackerInfoList = (List<RFIDInfo>) reportInfo.getValue();
                    // Errors while filling the list are printed and not rethrown.
                    try {
                        setListViewData(trackerInfoList, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    public void refresh() {
        // Reloads with the stored condition and marks the load as a refresh.
        search(currentCondtion, true);
    }

}
