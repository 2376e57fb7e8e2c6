/*
 * Lists driver IO status records. search queries the driver RFID list and copies the condition's
 * true and false expressions and reverse flag onto every returned row. It then passes the page to
 * setListData and ends the refresh on both the success and the failure path. Checking an item in
 * the device selector reloads IO status data through the selector fragment.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DriverIOStatusInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportDriverIOAdapter;
import com.bratara.ms03_sdk.ui.fragment.device_selector.DeviceSelectorForReportFragment;

import java.util.List;

import org.json.JSONException;

public class ReportDriverIOActivity extends ReportBaseActivity {
	private RestfulWCFServiceVehicle restfulWCFServiceVehicle = new RestfulWCFServiceVehicle();

	@Override
	protected int getTitleResource() {
		return R.string.rpt_desc_driver_io;
	}

	@Override
	protected MBaseAdapter createAdapter() {
		return new ReportDriverIOAdapter(this, null);
	}
    @Override
    public void onItemChangeCheckState(String[] deviceTitle, String imei,
                                       boolean checkedState) {
        ((DeviceSelectorForReportFragment)deviceSelector).loadIOStatusData(deviceTitle);
    }

	@Override
	protected int getContainerLayoutResId() {
		return R.layout.report_container_io_status;
	}

	@Override
	protected void search(final Condition condition, final boolean isRefresh) {
		restfulWCFServiceVehicle.getVehicleDriverRFIDList(condition, new HTTPRemote.CallbackListener() {
			@Override
			public void callBackSucceed(String json) throws JSONException {
				ReportInfo reportInfo = JsonTools.parseReportInfo(json, DriverIOStatusInfo.class);
                // Any exception from the rows or from setListData, such as a null value list or a
                // null IMEI in the condition, is printed and swallowed so completeRefresh below
                // still runs.
                try {if (reportInfo.isState()) {
                        List<DriverIOStatusInfo> value = reportInfo.getValue();
                        for (DriverIOStatusInfo info : value) {
                            // The rows carry the display expressions from the query itself, so the
                            // same reply renders differently for different conditions.
                            info.setTrueExp(condition.getTrueExp());
                            info.setFalseExp(condition.getFalseExp());
                            // Reverse is on only for control type 0: an ID of 0 gives true, and 1
                            // or any other value gives false.
                            info.setReverse(condition.getControlTypeID()==0);
                        }
                        // The page of the tracker, or of the driver when the query has no IMEI.
                        setListData(condition.getImei().isEmpty() ? condition.getDriverIds() : condition.getImei(),
                                value, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

				// Runs whether the state was true, false or an exception was caught, so a
				// successful reply always ends the refresh.
				completeRefresh();
			}

			@Override
			public void callBackFailed() throws JSONException {
				completeRefresh();
			}


		});
	}

	@Override
	protected int getDeviceSelectorType() {
		return 2;
	}

	@Override
	protected int getReportType() {
		return 11;
	}

}
