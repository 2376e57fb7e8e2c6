/*
 * Lists geofence-to-device bindings. search queries the geofence service for
 * GeofenceRelationShipInfo rows and passes them, with paging info, to the inherited list. Deleting
 * a binding sends the item's string form to the service and, on success, reloads the whole list
 * with a refresh search rather than removing the row locally. Tapping a row opens
 * ManageDrawGeofenceActivity with the binding's IDs and control type 910, while the add page is
 * ManageAddGeofenceRelationShipActivity; a RESULT_OK from either reloads the list.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceGeo;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.GeofenceRelationShipInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageGeofenceBindAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.List;

import org.json.JSONException;

public class ManageGeofenceBindActivity extends ManageSimpleListActivity<GeofenceRelationShipInfo> {

    private RestfulWCFServiceGeo resultfulWCFServiceGeo = new RestfulWCFServiceGeo();


    @Override
    protected int getTitleResource(){
        return R.string.manage_geofence_bind;
    }

    /**
     * Updated at the start of each search to the condition just sent.
     */
    private Condition currentCondition;

    @Override
    protected void search(Condition condition,final boolean isRefresh) {
        currentCondition = condition;
        // No progress indicator is shown for this query. A failed request leaves the list
        // untouched and shows no message.
        resultfulWCFServiceGeo.getGeofenceRelationshipList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {

                ReportInfo<GeofenceRelationShipInfo> reportInfo = JsonTools.parseReportInfo(result,GeofenceRelationShipInfo.class);

                // Rows are replaced only when the reply's state flag is true. Exceptions from
                // setListViewData are printed and ignored.
                if(reportInfo.isState()){
                    List<GeofenceRelationShipInfo> geofenceRelationShipInfoList = reportInfo.getValue();
                    try {
                        setListViewData(geofenceRelationShipInfoList, isRefresh,reportInfo.isHasMore(),reportInfo.getCurrentPage());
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
    protected MBaseAdapter<GeofenceRelationShipInfo> getAdapter() {

        ManageGeofenceBindAdapter adapter = new ManageGeofenceBindAdapter(this,null);

        adapter.setListeners(new ManageBaseAdapter.ManageListeners<GeofenceRelationShipInfo>() {

            @Override
            public void doClickRemoveItem(GeofenceRelationShipInfo item) {
                String json = item.toString();
                // The spinner shown here is hidden in both callbacks. On success it is hidden only
                // after the reply has been parsed and acted on.
                showProgress();
                resultfulWCFServiceGeo.deleteGeofenceShip(json, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {

                        ResultInfo<String> resultInfo = JsonTools.parseResultInfo(result,String.class);
                        if(resultInfo.getState()){
                            // Rather than removing the row locally, the list is reloaded as a
                            // refresh so it matches the server.
                            search(currentCondtion, true);
                            MessageTools.showSaveSucceedToast(ManageGeofenceBindActivity.this);
                        }else{
                            MessageTools.showDeleteFailedToast(ManageGeofenceBindActivity.this);
                        }
                        hideProgress();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        hideProgress();
                        MessageTools.showDeleteFailedToast(ManageGeofenceBindActivity.this);
                    }
                });
            }
        });

        return adapter;
    }

    @Override
    public Class getAddPage() {
        return ManageAddGeofenceRelationShipActivity.class;
    }

    @Override
    public void doClickItem(GeofenceRelationShipInfo item) {
        Intent intent = new Intent(this,ManageDrawGeofenceActivity.class);
        intent.putExtra("vertextId",item.getVertexId());
        intent.putExtra("vertexInfo",item);
        // Appending an empty string turns the tracker vertex ID into a String extra, whatever type
        // getTrackerVertexId returns.
        intent.putExtra("relationId",item.getTrackerVertexId()+"");
        // 910 is also the request code, but onActivityResult ignores the request code and reacts
        // to RESULT_OK alone.
        intent.putExtra("controlType",910);
        startActivityForResult(intent, 910);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK return reloads the list as a refresh, whichever screen was opened.
        if(resultCode == RESULT_OK){
            search(currentCondtion, true);
        }
    }
}
