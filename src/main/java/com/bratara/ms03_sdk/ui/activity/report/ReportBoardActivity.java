/*
 * Lists GPRS messages for this report screen. search sends the condition to the vehicle service
 * and parses the JSON reply into GPRSMessageInfo rows. It hands those rows, the IMEI, the has-more
 * flag and the current page to setListData from the base class, and every failure path ends the
 * refresh instead. Tapping a row opens ShowMapActivity with that row and this class's TAG.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.content.Intent;
import android.util.Log;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.GPRSMessageInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportBoardAdapter;
import com.bratara.ms03_sdk.ui.activity.ShowMapActivity;

import java.util.List;

import org.json.JSONException;

public class ReportBoardActivity extends ReportBaseActivity {
	public static final String TAG = "ReportBoard";
	
	/**
	 * One service instance is reused for every search this screen makes.
	 */
	RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

	@Override
	protected int getTitleResource() {

		return R.string.rpt_gprs_message;
	}
	
	@Override
	protected MBaseAdapter createAdapter() {
		return new ReportBoardAdapter(this, null);
	}

	@Override
	protected int getContainerLayoutResId() {
		return R.layout.report_container_normal;
	}

	@Override
	protected void search(Condition condition, final boolean isRefresh) {
		restfulWCFServiceVehicle.getGPRSMessage(condition, new HTTPRemote.CallbackListener() {
			@Override
			public void callBackSucceed(String json) throws JSONException {
				ReportInfo reportInfo = JsonTools.parseReportInfo(
						json, GPRSMessageInfo.class);
				// When the reply state is false, no rows are set and only the refresh indicator is
				// stopped.
				if (reportInfo.isState()) {
					List value = reportInfo.getValue();
					String imei = reportInfo.getImei();
					
					try {
						setListData(imei, value, isRefresh,
								reportInfo.isHasMore(),
								reportInfo.getCurrentPage());
					} catch (Exception e){
						// A failure inside setListData is caught here so the refresh still ends
						// instead of the exception reaching the HTTP callback.
						completeRefresh();

						Log.e("Setting list error", "Failed", e);
					}
				} else {
					completeRefresh();
				}
			}
		
			@Override
			public void callBackFailed() throws JSONException {
				Log.e("Search error", "Failed");
				
				completeRefresh();
			}
		});
	}

	@Override
    protected void doClickReportItem(Object reportItem) {
        // The cast holds because the adapter is filled only with the GPRSMessageInfo rows parsed
        // in search.
        GPRSMessageInfo gprsMessageInfo = (GPRSMessageInfo)reportItem;

        Intent intent = new Intent(this, ShowMapActivity.class);
        // ShowMapActivity receives the row under "info" and the constant "ReportBoard" under
        // "type".
        intent.putExtra("info", gprsMessageInfo);
        intent.putExtra("type", ReportBoardActivity.TAG);
        
		startActivity(intent);
    }
	
	@Override
	protected int getReportType() {
		return 7;
	}

    @Override
    public void onItemChangeCheckState(String[] deviceTitle, String imei, boolean checkedState) {
    }

}
