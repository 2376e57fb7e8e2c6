/*
 * Lists geofences for management. search sends a Condition to the geofence service, parses the
 * paged reply into VertexClientInfo rows and passes them to the inherited list through
 * setListViewData. Tapping a row opens ManageDrawGeofenceActivity for editing, and the add page is
 * the same activity; a RESULT_OK from either fetches the list again as a refresh. The adapter's
 * delete action calls the service and removes the returned IDs from the list locally instead of
 * searching again.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.VertexClientInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageGeofenceAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.List;

import org.json.JSONException;

public class ManageGeofenceActivity extends ManageSimpleListActivity<VertexClientInfo> {

    /**
     * One service client per activity, used by both the search and the delete calls.
     */
    private RestfulWCFServiceGeo resultfulWCFServiceGeo = new RestfulWCFServiceGeo();


    @Override
    protected int getTitleResource(){
        return R.string.manage_geofence;
    }

    /**
     * Holds the filter of the most recent search call.
     */
    private Condition currentCondition;

    @Override
    public void search(Condition condition,final boolean isRefresh) {
        currentCondition = condition;
        // The spinner is hidden in both callbacks, but a JSONException thrown while parsing leaves
        // callBackSucceed before hideProgress runs.
        showProgress();
        resultfulWCFServiceGeo.getGeofenceList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {

                ReportInfo<VertexClientInfo> reportInfo = JsonTools.parseReportInfo(result,VertexClientInfo.class);

                // When the state flag is false, the list keeps its current rows and only the
                // spinner is hidden.
                if(reportInfo.isState()){
                    List<VertexClientInfo> vertexClientInfoList = reportInfo.getValue();
                    try {
                        // hasMore and currentPage come from the reply so the base list can handle
                        // paging. Any exception here is printed and swallowed, so hideProgress
                        // below still runs.
                        setListViewData(vertexClientInfoList, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hideProgress();
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
            }
        });
    }






    @Override
    protected MBaseAdapter<VertexClientInfo> getAdapter() {

        ManageGeofenceAdapter adapter = new ManageGeofenceAdapter(this,null);

        adapter.setListeners(new ManageBaseAdapter.ManageListeners<VertexClientInfo>() {

            @Override
            public void doClickRemoveItem(VertexClientInfo item) {
                resultfulWCFServiceGeo.deleteGeofenceInfo(item.toString(), MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo<String> resultInfo = JsonTools.parseResultInfo(result,String.class);
                        if(resultInfo.getState()){

                            // The reply value is a comma-separated ID list. For example, "12,15"
                            // becomes {"12","15"}, and both rows are removed without a new
                            // request.
                            String[] deledtedID = resultInfo.getValue().split(",");

                            removeItems(deledtedID);

                            MessageTools.showSaveSucceedToast(ManageGeofenceActivity.this);
                        }else{
                            MessageTools.showDeleteFailedToast(ManageGeofenceActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showDeleteFailedToast(ManageGeofenceActivity.this);
                    }
                });
            }
        });

        return adapter;
    }

    @Override
    public void doClickItem(VertexClientInfo item) {
        Intent intent = new Intent(this,ManageDrawGeofenceActivity.class);
        // The same value 911 is also the request code below; onActivityResult does not check the
        // request code.
        intent.putExtra("controlType",911);

        intent.putExtra("vertexInfo",item);

        startActivityForResult(intent, 911);
    }

    @Override
    public Class getAddPage() {
        return ManageDrawGeofenceActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return, from edit or add, triggers a refresh search. Other result codes
        // leave the list as it is.
        if(resultCode == RESULT_OK){
            search(currentCondtion, true);
        }
    }
}
