/*
 * Fills a paged list with vehicle entries on top of XListFragment. createAdapter supplies the
 * adapter, search queries the vehicle service with the given condition, and refresh reruns search
 * on the current condition as a refresh. A successful response goes to setListViewData together
 * with the server's hasMore flag and current page, while a false state or a failed request ends
 * loading through finishedLoad(0, false).
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.VehicleInfo;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageVehicleAdapter;
import com.bratara.ms03_sdk.ui.fragment.XListFragment;

import java.util.List;

import org.json.JSONException;

/**
 * 设备管理_车辆状态监控
 */
public class VehicleFragment extends XListFragment {

    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

    @Override
    protected MBaseAdapter createAdapter() {
        // The list argument is null here; rows are supplied later through setListViewData.
        ManageVehicleAdapter adapter = new ManageVehicleAdapter(getActivity(),null);
        return adapter;
    }

    @Override
    protected void search(Condition condition, final boolean isRefresh) {
        // Every search overwrites the condition's security account with a fixed literal before the
        // request, whatever the caller set.
        condition.setSecurityAccount("dit6NmZOVnNnODg9");
        restfulWCFServiceVehicle.getVehicleList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {

                ReportInfo reportInfo = JsonTools.parseReportInfo(result, VehicleInfo.class);
                if (reportInfo.isState()){
                    List<VehicleInfo> vehicleInfoList = reportInfo.getValue();
                    try {
                        // An exception from setListViewData is swallowed, and this callback then
                        // calls nothing else.
                        setListViewData(vehicleInfoList,isRefresh,reportInfo.isHasMore(),reportInfo.getCurrentPage());
                    }catch (Exception e){
                    }

                }else{
                    finishedLoad(0,false);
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
        // This reuses currentCondtion, so a refresh repeats the last query with isRefresh set to
        // true.
        search(currentCondtion, true);
    }
}
