/*
 * Lists the raw position history of one device and lets the user open each point on a map, choose
 * which fields the rows show, or replay the period as a recap. search forces unfiltered,
 * heartbeat-free results, stores the device id from the reply in currentImei and passes the rows
 * on to setListData; doClickReportItem later reads currentImei to look up the tracker name. The
 * edit and recap actions are the two entries from getMenuItem and are routed through onClick by
 * their drawable ids. The right button is hidden in onCreate and shown again once search runs with
 * a device id.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceHistory;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.FieldDefineInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.report.ReportBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportHistoryAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.HistoryRecapActivity;
import com.bratara.ms03_sdk.ui.activity.ShowMapActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ReportHistoryActivity extends ReportBaseActivity implements View.OnClickListener {
    private RestfulWCFServiceHistory restfulWCFServiceHistory = new RestfulWCFServiceHistory();
    /**
     * Device id from the last successful reply; while it is still empty, item clicks send a blank
     * device name.
     */
    private String currentImei = "";


    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_normal;
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_history;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays hidden until search has a device id to work with; search makes it visible again.
        setRightButtomVisibility(View.GONE);
    }

    @Override
    protected void doClickReportItem(Object tag) {
        super.doClickReportItem(tag);
        // Rows of this report are LocationInfoWithExtentionInfo, so the tag is cast without a type
        // check.
        LocationInfoWithExtentionInfo info = (LocationInfoWithExtentionInfo) tag;
        Intent intent = new Intent(this, ShowMapActivity.class);
        intent.putExtra("info", info);
        intent.putExtra("type", "history");

        // With a reply device id, the tracker name is looked up among the current user's devices
        // by that id.
        if (currentImei.equals(""))
            intent.putExtra("device_name", "");
        else
            intent.putExtra("device_name", MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(currentImei).getTrackerName());

        startActivity(intent);
    }

    @Override
    protected void search(final Condition condition, final boolean isLoadMore) {
        // Without a device id no request is sent; only the progress dialog is closed.
        if (condition.getImei() == null) {
            hideProgress();
            return;
        }

        setRightButtomVisibility(View.VISIBLE);

        // Every request asks for unfiltered points with heartbeats hidden, whatever the condition
        // held before; these setters change the caller's condition object itself.
        condition.setFilter(false);
        condition.setFilterSame(false);
        condition.setHideHeartBeat(true);

        restfulWCFServiceHistory.getHistory(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(content, LocationInfoWithExtentionInfo.class);
                // A false state is handled as a failed call; its rows and device id are not used.
                if (!reportInfo.isState()) {
                    callBackFailed();
                    return;
                }
                String imei = reportInfo.getImei();

                // Stored before the list is filled so that a row tapped afterwards resolves its
                // device name from this reply.
                currentImei = imei;

                List list = reportInfo.getValue();

                ((ReportHistoryAdapter) getAdapter()).setImei(condition.getImei());

                // Paging values come from the reply; note that the adapter was just given the
                // request's device id, while currentImei and setListData use the reply's.
                int currentPage = reportInfo.getCurrentPage();
                boolean hasMore = reportInfo.isHasMore();
                try {
                    Log.e("MMMMMMMMMMMMM", reportInfo.getMessage());
                    setListData(imei, list, isLoadMore, hasMore, currentPage);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure while filling the list still releases the refresh indicator.
                    completeRefresh();
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // Also reached from the success path when the reply's state is false.
                hideProgress();
                completeRefresh();
            }
        });

    }

    @Override
    protected ReportBaseAdapter createAdapter() {
        return new ReportHistoryAdapter(this, new ArrayList<LocationInfoWithExtentionInfo>());
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {{
            add(new MenuInfo(R.drawable.edit, getString(R.string.manage_control_edit), ReportHistoryActivity.this));
            add(new MenuInfo(R.drawable.search, getString(R.string.map_infowindow_history_recap), ReportHistoryActivity.this));
        }};
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // Dispatch matches the view id against the same drawable ids that getMenuItem passes to
        // its two MenuInfo entries.
        if (id == R.drawable.edit) {
            doEdit();
        } else if (id == R.drawable.search) {
            doHistoryRecap();
        }
    }


    private void doEdit() {
        List<FieldDefineInfo> list = ((ReportHistoryAdapter) getAdapter()).getFieldDefineInfos();
        Intent intent = new Intent(ReportHistoryActivity.this, HistoryRecordItemSelectActivity.class);
        // A null field list is replaced by an empty one, so the selection screen is handed a list
        // in either case.
        intent.putExtra("fieldDefineList", (Serializable) (list != null ? list : new ArrayList<FieldDefineInfo>()));
        // Request code 0 is not checked in onActivityResult; any RESULT_OK result redraws the
        // rows.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Only redraws the existing rows with the adapter's current state; no new request is
            // sent.
            getAdapter().notifyDataSetChanged();
        }
    }


    private void doHistoryRecap() {
        Intent intent = new Intent(ReportHistoryActivity.this, HistoryRecapActivity.class);
        // Replays the selected device over the same from and to times as the current search
        // condition.
        intent.putExtra("imei", getSelectedId());
        intent.putExtra("fromDateTime", getCondition().getFromTime());
        intent.putExtra("toDateTime", getCondition().getToTime());
        startActivity(intent);
    }

    @Override
    protected int getDeviceSelectorType() {
        return 2;
    }

    @Override
    protected int getReportType() {
        return 0;
    }

    @Override
    public void onItemChangeCheckState(String[] pos, String checkeds, boolean isChecked) {

    }
}
