/*
 * Lists A91DataInfo report rows page by page inside the shared report screen of
 * ReportBaseActivity. search sends the given condition to the vehicle service. On a successful
 * reply with a true state, it hands the parsed rows, the hasMore flag and the current page to
 * setListData. A parse error or a failed request logs the error and ends the refresh state. Row
 * clicks and check-state changes do nothing.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.util.Log;

import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.A91DataInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.report.ReportBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportVPCAdapter;

import java.util.List;

public class ReportVPCActivity extends  ReportBaseActivity {

	@Override
	protected int getContainerLayoutResId() {
		return R.layout.report_container_normal;
	}
	
	@Override
	protected int getTitleResource()
	{
		return R.string.rpt_item_desc_vpc_a91;
	}
	
	private final String TAG = "ReportEventActivity:";
	private RestfulWCFServiceVehicle serviceVehicle = new RestfulWCFServiceVehicle();

	@Override
	protected void search(Condition condition, final boolean isRefresh) {
		serviceVehicle.getVPCReport(condition, new HTTPRemote.CallbackListener() {
			@Override
			public void callBackSucceed(String json){
				try {
					ReportInfo reportInfo = JsonTools.parseReportInfo(json,
							A91DataInfo.class);
					hideProgress();
					if (reportInfo.isState()) {
						// The reply's getImei value is what gets passed on as the coordinate type.
						String coordinateType = reportInfo.getImei();
						List list = reportInfo.getValue();
						int currentPage = reportInfo.getCurrentPage();
						setListData(coordinateType, list, isRefresh, reportInfo.isHasMore(), currentPage);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "Failed to parse event data");
					// Lets the list leave its refreshing state even though no rows were set.
					completeRefresh();
				}
			}

			@Override
			public void callBackFailed() {
				Log.e(TAG, "Failed to load event data");
				hideProgress();
				completeRefresh();
			}
		});
	}

	@Override
	protected ReportBaseAdapter createAdapter() {
		return new ReportVPCAdapter(this, null);
	}

	@Override
	protected int getReportType() {
		return -1;
	}

	@Override
	protected int getDeviceSelectorType() {
		return 2;
	}

	/**
	 * Left empty, so checking rows has no effect on this report.
	 */
	@Override
	public void onItemChangeCheckState(String[] ids, String coordinateType,
			boolean isChecked) {
	}

	@Override
	protected void doClickReportItem(Object item) {
	}
}
