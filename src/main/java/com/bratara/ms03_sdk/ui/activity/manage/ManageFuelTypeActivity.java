/*
 * Lists fuel types as one unpaged list and lets rows be deleted or opened for editing. search
 * passes the condition's key and the security account to the fuel type service. It parses the
 * reply value into FuelTypeInfo items and always replaces the whole list. Deleting a row sends the
 * item's own id and removes the row locally only when the reply state is true. Tapping a row opens
 * the add screen in edit mode with request code 911, and RESULT_OK runs the search again.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.FuelTypeInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageFuelTypeAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.List;

import org.json.JSONException;

public class ManageFuelTypeActivity extends ManageSimpleListActivity<FuelTypeInfo> {

    private RestfulWCFServiceSensor serviceSensor = new RestfulWCFServiceSensor();

    @Override
    public Class getAddPage() {
        return ManageAddFuelTypeActivity.class;
    }


    @Override
    protected int getTitleResource() {
        return R.string.Message_Fuel_Title;
    }

    @Override
    protected void search(Condition condition, boolean isRefresh) {
        showProgress();
        serviceSensor.getFuelTypeList(MS03Application.getSecurityAccount(), condition.getKey(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(content);
                // A false state leaves the list unchanged, and progress is still hidden below.
                if (resultInfo.getState()) {
                    List<FuelTypeInfo> fuelTypeInfoList = FuelTypeInfo.getIntanceList(resultInfo.getValue());
                    try {
                        setListViewData(fuelTypeInfoList, true, false, 0);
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
    protected MBaseAdapter<FuelTypeInfo> getAdapter() {
        ManageFuelTypeAdapter adapter = new ManageFuelTypeAdapter(this, null);
        adapter.setListeners(new ManageBaseAdapter.ManageListeners<FuelTypeInfo>() {
            @Override
            public void doClickRemoveItem(final FuelTypeInfo item) {
                // Progress is shown here and hidden in both callbacks after the toast.
                showProgress();
                serviceSensor.removeFuelType(item.getFuelTypeIdSec(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String content) throws JSONException {
                        ResultInfo<String> resultInfo = ResultInfo.format(content);
                        if (resultInfo.getState()) {
                            MessageTools.showDeleteSucceedToast(ManageFuelTypeActivity.this);
                            // Removes the row by the item's own id, not by the reply value.
                            // split(",") turns a single id into a one-element array for
                            // removeItems, while an id that contains commas would become several
                            // keys.
                            removeItems(item.getFuelTypeIdSec().split(","));
                        } else {
                            MessageTools.showDeleteFailedToast(ManageFuelTypeActivity.this);
                        }
                        hideProgress();
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showDeleteFailedToast(ManageFuelTypeActivity.this);
                        hideProgress();
                    }
                });
            }
        });
        return adapter;
    }

    @Override
    public void doClickItem(FuelTypeInfo item) {
        Intent intent = new Intent(this, ManageAddFuelTypeActivity.class);
        intent.putExtra("fuelInfo", item);
        // Uses the same "fuelInfo" and "type" extra keys as the fuel sensor screen, with 911 as
        // the type and as the request code.
        intent.putExtra("type", 911);
        startActivityForResult(intent, 911);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reruns the search and rebuilds the whole list.
        if (resultCode == RESULT_OK) {
            search(currentCondtion, true);
        }
    }
}
