/*
 * Lists maintenance records for all trackers. search loads them through the vehicle REST service,
 * and the list is reloaded from the first page when a started page returns OK or when a delete
 * succeeds. Clicking a row opens ManageAddMaintenanceActivity in edit mode, and the adapter's
 * remove callback deletes a record by its IMEI.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.app.Activity;
import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MaintenanceForAllInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageMaintenanceAdapter;

import java.util.List;

import org.json.JSONException;

public class MaintenanceActivity extends ManageSimpleListActivity<MaintenanceForAllInfo> {
    private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
    /**
     * Set at the start of each search call.
     */
    private Condition currentCondition;

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_maintenance;
    }

    /**
     * Shows progress, then requests the list for the given condition; when the result state is
     * true, the parsed records go to setListViewData with isFirstPage passed through. Progress is
     * hidden on success, on a false state and on network failure.
     */
    @Override
    public void search(Condition condition, final boolean isFirstPage) {
        currentCondition = condition;
        showProgress();
        restfulWCFServiceVehicle.getMaintenanceListForAllTracker(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {

                ResultInfo<String> resultInfo = ResultInfo.format(result);
                if (resultInfo.getState()) {
                    List<MaintenanceForAllInfo> list = MaintenanceForAllInfo.getInstanceList(resultInfo.getValue());
                    try {
                        // Catching here lets hideProgress still run if filling the list throws.
                        setListViewData(list, isFirstPage, false, 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result from a page started for a result triggers a reload from the first page;
        // the request code is not checked.
        if (resultCode == Activity.RESULT_OK) {
            search(currentCondtion, true);
        }
    }

    @Override
    protected MBaseAdapter getAdapter() {
        ManageMaintenanceAdapter manageAdapter = new ManageMaintenanceAdapter(this, null);
        manageAdapter.setListeners(new ManageBaseAdapter.ManageListeners<MaintenanceForAllInfo>() {

            @Override
            public void doClickRemoveItem(MaintenanceForAllInfo maintenanceForAllInfo) {
                // Deletes by the record's IMEI. Success reloads the first page and shows a toast;
                // a false state or a network failure only shows a toast.
                restfulWCFServiceVehicle.deleteMaintenance(maintenanceForAllInfo.getImei(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String result) throws JSONException {
                        ResultInfo<String> resultInfo = JsonTools.parseResultInfo(result, String.class);
                        if (resultInfo.getState()) {
                            search(currentCondtion, true);
                            MessageTools.showDeleteSucceedToast(MaintenanceActivity.this);
                        } else {
                            MessageTools.showDeleteFailedToast(MaintenanceActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showDeleteFailedToast(MaintenanceActivity.this);
                    }
                });
            }
        });
        return manageAdapter;
    }

    @Override
    public Class getAddPage() {
        return ManageAddMaintenanceActivity.class;
    }

    @Override
    public void doClickItem(MaintenanceForAllInfo maintenanceForAllInfo) {
        // Opens the add page in edit mode with the record as the maintenance extra; the request
        // code reuses CONTROL_TYPE_EDIT, and onActivityResult reloads on OK whatever the code.
        Intent intent = new Intent(this, ManageAddMaintenanceActivity.class);
        intent.putExtra(IManageControl.FLAG_CONTROL_TYPE, IManageControl.CONTROL_TYPE_EDIT);
        intent.putExtra("maintenance", maintenanceForAllInfo);
        startActivityForResult(intent, IManageControl.CONTROL_TYPE_EDIT);
    }
}
