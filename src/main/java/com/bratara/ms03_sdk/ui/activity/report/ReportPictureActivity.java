package com.bratara.ms03_sdk.ui.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratara.meisdk.api.RestfulWCFServiceMedia;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MediaInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.report.ReportPictureAdapter;
import com.bratara.ms03_sdk.ui.activity.ListViewBaseFragmentActivity;

import java.util.List;

import org.json.JSONException;

/**
 * Photo report, shown as a grid rather than a list.
 */
public class ReportPictureActivity extends ReportBaseActivity {

    private RestfulWCFServiceMedia restfulWCFServiceMedia = new RestfulWCFServiceMedia();

    /**
     * Holds the hasMore flag from the last successful response with a true state.
     */
    boolean hasMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void search(final Condition condition, final boolean isRefresh) {

        restfulWCFServiceMedia.getPhotoList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {

                ReportInfo reportInfo = JsonTools.parseReportInfo(s, MediaInfo.class);
                if (reportInfo.isState()) {
                    List<MediaInfo> list = reportInfo.getValue();
                    hasMore = reportInfo.isHasMore();
                    try {
                        setGridData(reportInfo.getImei(), list, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage(), new ListViewBaseFragmentActivity.LisGrid() {
                            @Override
                            public void hasMoreAndReload() {
                                // Each reload grows the page size by 20 and repeats the search,
                                // for example 20, then 40, then 60. The condition object is
                                // mutated, so the larger size persists for later searches with it.
                                condition.setPageSize(condition.getPageSize()+20);
                                search(condition, isRefresh);
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                // This runs even when the state is false or setGridData throws. The failure path
                // only calls completeRefresh.
                hideProgress();
                completeRefresh();
            }

            @Override
            public void callBackFailed() throws JSONException {
                completeRefresh();
            }
        });
    }

    @Override
    protected int getContainerLayoutResId() {
        return R.layout.report_container_picture;
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_picture;
    }

    @Override
    protected MBaseAdapter createAdapter() {
        return new ReportPictureAdapter(this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code returning RESULT_OK triggers a full refresh with the base class's
        // current condition.
        if (resultCode == Activity.RESULT_OK) {
            search(currentCondtion, true);
        }

    }

    @Override
    public void onItemChangeCheckState(String[] currentDevices, String imei, boolean isChecked) {
    }
}
