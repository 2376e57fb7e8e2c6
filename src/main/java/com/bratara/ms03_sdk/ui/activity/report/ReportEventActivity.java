/*
 * Lists alarm events. search sets the hide-heartbeat flag from app metadata, reads events through
 * the event service, parses AlarmInfo rows and passes them with paging data to setListData.
 * Tapping a row opens ReportEventDetailActivity with the AlarmInfo under "alarmInfo", the key that
 * screen reads first.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.content.Intent;
import android.util.Log;

import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.report.ReportBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportEventAdapter;

import java.util.List;

public class ReportEventActivity extends ReportBaseActivity {
	private final String TAG = "ReportEventActivity:";

    private RestfulWCFServiceEvent restfulWCFServiceEvent = new RestfulWCFServiceEvent();

	@Override
	protected int getContainerLayoutResId() {
		return R.layout.report_container_normal;
	}

	@Override
	protected int getTitleResource() {
		return R.string.rpt_desc_event;
	}

	@Override
	protected int getReportType() {
		return 1;
	}

	@Override
	protected void search( Condition condition, final boolean isRefresh) {
        // The flag is read from the metadata key "function_switch_hide_hidebeat" on every search,
        // so each request carries the current switch value in the condition.
        condition.setHideHeartBeat(SystemTools.getMetadataBool(this, "function_switch_hide_hidebeat"));
        restfulWCFServiceEvent.readEvent(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String json) {
                try {
                    ReportInfo reportInfo = JsonTools.parseReportInfo(json, AlarmInfo.class);
                    // The progress is hidden before the state check, so it clears for both true
                    // and false replies.
                    hideProgress();
                    if (reportInfo.isState()) {
                        String imei = reportInfo.getImei();
                        List itemList = reportInfo.getValue();
                        int currentPage = reportInfo.getCurrentPage();
                        // The IMEI and page come from the reply, not the condition, so the list is
                        // keyed by what the server returned.
                        setListData(imei, itemList, isRefresh, reportInfo.isHasMore(), currentPage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or setListData failure still ends the refresh, so the pull indicator
                    // does not stay spinning.
                    completeRefresh();
                }
            }

            @Override
            public void callBackFailed() {
                // Failure only logs and ends the refresh; the list keeps its previous rows.
                Log.e(TAG, "Failed to load event data");
                hideProgress();
                completeRefresh();
            }

        });
	}

	@Override
	public void onItemChangeCheckState(String[] deviceTitle, String imei,
			boolean checkedState) {
	}

	@Override
	protected int getDeviceSelectorType() {
		return 2;
	}

	@Override
	protected ReportBaseAdapter createAdapter() {
		return new ReportEventAdapter(this, null);
	}

	@Override
	protected void doClickReportItem(Object reportItem) {
		AlarmInfo alarmInfo = (AlarmInfo) reportItem;
		
		Intent intent =new Intent(this, ReportEventDetailActivity.class);
		// ReportEventDetailActivity reads this extra with getSerializableExtra, so AlarmInfo must
		// stay Serializable.
		intent.putExtra("alarmInfo", alarmInfo);
		startActivity(intent);
	}

}
