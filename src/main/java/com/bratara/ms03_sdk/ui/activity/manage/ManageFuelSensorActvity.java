/*
 * Shows fuel sensors in a paged list and keeps a lookup from fuel type id to type name that the
 * list adapter and the edit screen both use. onCreate calls loadFuelType, which fills that lookup
 * from the fuel type service and hands it to the adapter. search fetches sensor pages, and a false
 * state or a failed request ends loading with finishedLoad(0, false). A menu entry opens the fuel
 * type list. Tapping a row opens the edit screen with the lookup, and RESULT_OK reloads both the
 * types and the list.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceSensor;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.FuelSensorInfo;
import com.bratara.meisdk.model.FuelTypeInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageFuelSensorAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ManageFuelSensorActvity extends ManageSimpleListActivity<FuelSensorInfo> {

    private RestfulWCFServiceSensor restfulWCFServiceSensor = new RestfulWCFServiceSensor();
    /**
     * Maps each FuelTypeIdSec to its type name. loadFuelType only puts entries and never clears
     * them, so a reload keeps earlier ids and overwrites names for ids that return.
     */
    private HashMap<String, String> map = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadFuelType();
    }

    private void loadFuelType() {
        // Uses the same service call that ManageFuelTypeActivity makes with a search key.
        restfulWCFServiceSensor.getFuelTypeList(MS03Application.getSecurityAccount(), "", new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ResultInfo<String> resultInfo = ResultInfo.format(content);
                // A false state or a failed request leaves the map and the adapter unchanged.
                if (resultInfo.getState()) {
                    List<FuelTypeInfo> fuelTypeInfoListList = FuelTypeInfo.getIntanceList(resultInfo.getValue());
                    for (FuelTypeInfo fuelInfo : fuelTypeInfoListList) {
                        map.put(fuelInfo.getFuelTypeIdSec(), fuelInfo.getFuelTypeName());
                    }
                    ((ManageFuelSensorAdapter) getMyAdapter()).setMap(map);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // Adds the fuel type entry to the end of the base class menu list.
        ArrayList<MenuInfo> menuItems = super.getMenuItem();
        menuItems.add(new MenuInfo(R.drawable.fuel_price1, getString(R.string.Message_Fuel_Title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManageFuelSensorActvity.this, ManageFuelTypeActivity.class);
                startActivity(intent);
            }
        }));
        return menuItems;
    }


    @Override
    protected MBaseAdapter<FuelSensorInfo> getAdapter() {
        ManageFuelSensorAdapter adapter = new ManageFuelSensorAdapter(this, null);
        adapter.setListeners(new ManageBaseAdapter.ManageListeners<FuelSensorInfo>() {
            @Override
            public void doClickRemoveItem(final FuelSensorInfo data) {
                // Removal shows defineProgressDialog and dismisses it in both callbacks before any
                // toast.
                defineProgressDialog.show();
                restfulWCFServiceSensor.removeFuelSensors(data.toString(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String content) throws JSONException {
                        ResultInfo info = JsonTools.parseResultInfo(content, String.class);
                        defineProgressDialog.dismiss();
                        if (info.getState()) {
                            // The reply value is split on commas and each part is passed to
                            // removeItems, then a success toast is shown.
                            String removeAccounts = (String) info.getValue();
                            removeItems(removeAccounts.split(","));
                            MessageTools.showDeleteSucceedToast(ManageFuelSensorActvity.this);
                        } else {
                            MessageTools.showDeleteFailedToast(ManageFuelSensorActvity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        defineProgressDialog.dismiss();
                        MessageTools.showDeleteFailedToast(ManageFuelSensorActvity.this);
                    }
                });

            }
        });
        return adapter;
    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_fuel_sensor;
    }


    @Override
    public void doClickItem(FuelSensorInfo item) {
        Intent toFuelSensorPage = new Intent(this, ManageAddFuelSensorActivity.class);
        toFuelSensorPage.putExtra("fuelInfo", item);
        toFuelSensorPage.putExtra("type", 911);
        // The id-to-name map is passed as a Serializable extra so the edit screen can show the
        // type names; 911 is both the "type" extra and the request code.
        toFuelSensorPage.putExtra("map", map);
        startActivityForResult(toFuelSensorPage, 911);
    }

    @Override
    public void search(Condition condition, final boolean isRefresh) {
        // Unlike loadFuelType, this request sends no security account and shows no progress
        // indicator.
        restfulWCFServiceSensor.getFuelSensorList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ReportInfo info = JsonTools.parseReportInfo(content, FuelSensorInfo.class);
                if (info.isState()) {
                    // Exceptions from setListViewData are caught and printed, so the list is left
                    // as it was.
                    try {
                        List<FuelSensorInfo> datas = info.getValue();
                        setListViewData(datas, isRefresh, info.isHasMore(), info.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Calls finishedLoad(0, false) for a false state, the same as for a failed
                    // request.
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
    public Class getAddPage() {
        return ManageAddFuelSensorActivity.class;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Reloads the types before the list so the map has new or renamed types before the
            // rows are shown again; this applies to any RESULT_OK, whatever the request code.
            loadFuelType();
            search(currentCondtion, true);
        }
    }
}
