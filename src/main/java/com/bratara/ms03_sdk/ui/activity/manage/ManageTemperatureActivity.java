/*
 * Lists temperature sensors using the sectioned list base screen. Searches go to the sensor
 * service with the current condition. A parsed successful report feeds setListViewData, while a
 * failed state or a failed call ends loading with page 0 and no more pages. Each row's remove
 * action asks for confirmation, calls the service's removal, and drops the returned id from the
 * list. Tapping a row opens the edit screen for a result, and any OK result reloads the list.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.DialogInterface;
import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ExtendSensorInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageTemperatureSensorAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManageTemperatureActivity extends ManageSimpleListActivity<ExtendSensorInfo> {

    private RestfulWCFServiceSensor restfulWCFServiceSensor = new RestfulWCFServiceSensor();

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // Only search and multi-select are offered; there is no add entry here.
        return new ArrayList<MenuInfo>() {{
            add(new MenuInfo(R.drawable.search, getString(R.string.manage_control_search), ManageTemperatureActivity.this));
            add(new MenuInfo(R.drawable.edit, getString(R.string.manage_control_multi), ManageTemperatureActivity.this));
        }};
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike the base class, any OK result reloads, whatever the request code.
        if (resultCode == RESULT_OK) {
            search(currentCondtion, true);
        }
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_temp_sensor;
    }

    @Override
    protected void search(Condition currentCondtion, final boolean isRefresh) {
        // The progress dialog is hidden in both callbacks; setListViewData hides it again through
        // finishedLoad.
        this.showProgress();
        this.restfulWCFServiceSensor.getTemperature(currentCondtion, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String response) throws JSONException {

                hideProgress();
                // The response is parsed into a report whose values are ExtendSensorInfo rows,
                // plus paging flags. A false state ends loading as if the last page had been
                // reached.
                ReportInfo reportInfo = JsonTools.parseReportInfo(response, ExtendSensorInfo.class);
                if (reportInfo.isState()) {
                    List tempData = reportInfo.getValue();
                    try {
                        // isRefresh is captured from the call, so a load-more response appends
                        // even if a refresh starts meanwhile.
                        setListViewData(tempData, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    finishedLoad(0, false);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                hideProgress();
                // A transport failure is reported to the list as page 0 with no more pages, which
                // stops both indicators.
                finishedLoad(0, false);
            }
        });
    }

    @Override
    protected MBaseAdapter<ExtendSensorInfo> getAdapter() {
        ManageTemperatureSensorAdapter adapter = new ManageTemperatureSensorAdapter(this, null);
        adapter.setListeners(new ManageBaseAdapter.ManageListeners<ExtendSensorInfo>() {
            @Override
            public void doClickRemoveItem(final ExtendSensorInfo item) {
                // Removal happens only after the user confirms in the dialog.
                SystemTools.showAlertDialog(ManageTemperatureActivity.this, R.string.common_delete_select_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The sensor id is sent as a string.
                        restfulWCFServiceSensor.removeTemperatureSensors(item.getId()+"", new HTTPRemote.CallbackListener() {
                            @Override
                            public void callBackSucceed(String response) throws JSONException {
                                ResultInfo resultInfo = JsonTools.parseResultInfo(response, String.class);
                                if (resultInfo.getState()) {
                                        MessageTools.showSaveSucceedToast(ManageTemperatureActivity.this);

                                        // The value in the result is passed to removeItems as the
                                        // id of the row to drop.
                                        String resultValue = (String) resultInfo.getValue();

                                        String[] removeItems = new String[1];
                                        removeItems[0] = resultValue;
                                        removeItems(removeItems);

                                    } else {
                                    MessageTools.showSaveFailedToast(ManageTemperatureActivity.this);
                                }
                            }

                            @Override
                            public void callBackFailed() throws JSONException {
                                MessageTools.showSaveFailedToast(ManageTemperatureActivity.this);
                            }
                        });

                    }
                });
            }
        });
        return adapter;
    }

    @Override
    public void doClickItem(ExtendSensorInfo o) {
        Intent intent = new Intent(this, ManageEditTemperatureSensorActivitiy.class);
        // The whole sensor object goes to the edit screen. Its OK result, under request code 911,
        // reloads the list through onActivityResult.
        intent.putExtra("sensorInfo", o);

        this.startActivityForResult(intent, 911);
    }

    @Override
    public Class getAddPage() {
        // Returns null. This screen's menu has no add entry, so the base class's add branch is not
        // reached from it.
        return null;
    }


}
