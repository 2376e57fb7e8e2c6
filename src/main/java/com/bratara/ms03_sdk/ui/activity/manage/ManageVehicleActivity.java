/*
 * Manages the vehicle list on top of ManageSimpleListActivity. search loads a page of vehicles for
 * a condition and passes it to setListViewData. Tapping a vehicle opens ManageAddVehicleActivity
 * in edit mode with that vehicle attached, and deletions run through the adapter's remove listener
 * along with the security account. A RESULT_OK return from the edit page refreshes the list.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.VehicleInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageVehicleAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.List;

import org.json.JSONException;

/**
 * 管理车辆
 * 
 */
public class ManageVehicleActivity extends ManageSimpleListActivity<VehicleInfo> {

	private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();
    /**
     * Condition of the latest search, stored for the refresh after an edit.
     */
    private Condition currentCondition;

    @Override
	protected int getTitleResource() {
		return R.string.manage_vehicle;
	}

	@Override
	public void doClickItem(VehicleInfo item) {
		Intent intent = new Intent(ManageVehicleActivity.this, ManageAddVehicleActivity.class);
		intent.putExtra("controlType", 911);
		intent.putExtra("vehicleInfo", item);
		startActivityForResult(intent, 911);
	}

	@Override
	public void search(Condition condition, final boolean isRefresh) {
        showProgress();
        currentCondition = condition;
		restfulWCFServiceVehicle.getVehicleList(condition, new HTTPRemote.CallbackListener() {
			@Override
			public void callBackSucceed(String jsonString) throws JSONException {
				ReportInfo<VehicleInfo> result = JsonTools.parseReportInfo(jsonString, VehicleInfo.class);
				if (result.isState()) {
					List<VehicleInfo> vehicleInfoList = result.getValue();
					try {
						setListViewData(vehicleInfoList, isRefresh, result.isHasMore(), result.getCurrentPage());
					}catch (Exception e){

					}
				}else {
					// The false-state branch and the failure callback both end loading through
					// finishedLoad(0, false); a successful page goes through setListViewData
					// instead.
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
	protected MBaseAdapter<VehicleInfo> getAdapter() {
		ManageVehicleAdapter adapter = new ManageVehicleAdapter(ManageVehicleActivity.this, null);
		adapter.setListeners(new ManageBaseAdapter.ManageListeners<VehicleInfo>() {
			@Override
			public void doClickRemoveItem(VehicleInfo item) {
				// Sends the item's toString as the removal key together with the security account.
				restfulWCFServiceVehicle.removeVehicles(item.toString(),MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
					@Override
					public void callBackSucceed(String jsonString)  throws JSONException {
						ResultInfo<String> result = JsonTools.parseResultInfo(jsonString, String.class);
						if (result.getState()) {
							String userIds = result.getValue();
							// Only ids echoed by the server are removed, e.g. "3,7" removes two
							// rows; a false state shows the delete-failed toast instead.
							removeItems(userIds.split(","));
						}else {
							MessageTools.showDeleteFailedToast(ManageVehicleActivity.this);
						}
					}

					@Override
					public void callBackFailed() throws JSONException {
						MessageTools.showDeleteFailedToast(ManageVehicleActivity.this);
					}

				});
			}
		});
		return adapter;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code counts, but only RESULT_OK refreshes, so backing out of the edit page
        // leaves the list unchanged.
        if(resultCode == RESULT_OK) {
            search(currentCondtion, true);
        }
    }

    @Override
	public Class getAddPage() {
		return ManageAddVehicleActivity.class;
	}

}
