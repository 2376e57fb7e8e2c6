/*
 * Shows drivers in a paged list, fetches each page from the driver service, lets a row's remove
 * action delete drivers, and opens the add/edit screen when a row is tapped. search saves the
 * condition and shows progress. It sends the condition with the security account and parses the
 * reply into a ReportInfo of DriverInfo. The page data, has-more flag and current page go to
 * setListViewData, and progress is hidden in both callbacks. Returning from the edit screen with
 * RESULT_OK runs a refreshing search.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceDriver;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageDriverAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.List;

import org.json.JSONException;

public class ManageDriverActivity extends ManageSimpleListActivity<DriverInfo> {

    /**
     * Holds the condition of the latest search call, stored before the request goes out.
     */
    private Condition currentCondition;
    private RestfulWCFServiceDriver restfulWCFServiceDriver = new RestfulWCFServiceDriver();

    @Override
    protected int getTitleResource() {
        return R.string.manage_driver;
    }

    @Override
    public void search(Condition condition, final boolean isRefresh) {
        this.currentCondition = condition;
        showProgress();
        // The isRefresh flag reaches setListViewData unchanged through the final parameter
        // captured by the callback.
        restfulWCFServiceDriver.getDriverList(condition, MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(content, DriverInfo.class);
                List<DriverInfo> datas = reportInfo.getValue();
                // Exceptions from setListViewData are caught and printed so that hideProgress
                // below still runs and the progress indicator is not left showing.
                try {
                    setListViewData(datas, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                } catch (Exception e) {
                    e.printStackTrace();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads the list with isRefresh true, whatever the request code; other
        // result codes leave the list as it is.
        if (resultCode == RESULT_OK) {
            search(currentCondtion, true);
        }
    }

    @Override
    protected MBaseAdapter<DriverInfo> getAdapter() {
        ManageDriverAdapter adapter = new ManageDriverAdapter(this, null);
        // Removal shows no progress. The item's toString() goes to the service, and on success the
        // reply value is split on commas and the parts are passed to removeItems; for example
        // "a,b" gives ["a","b"]. A false state or a failed request only shows a delete-failed
        // toast.
        adapter.setListeners(new ManageBaseAdapter.ManageListeners<DriverInfo>() {
            @Override
            public void doClickRemoveItem(final DriverInfo data) {
                restfulWCFServiceDriver.removeDrivers(data.toString(), MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String content) throws JSONException {
                        ResultInfo info = JsonTools.parseResultInfo(content, String.class);
                        if (info.getState()) {
                            String removeAccounts = (String) info.getValue();
                            removeItems(removeAccounts.split(","));
                        } else {
                            MessageTools.showDeleteFailedToast(ManageDriverActivity.this);
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        MessageTools.showDeleteFailedToast(ManageDriverActivity.this);
                    }
                });
            }
        });
        return adapter;
    }

    @Override
    public Class getAddPage() {
        return ManageAddDriverActivity.class;
    }

    @Override
    public void doClickItem(DriverInfo item) {
        Intent addPageIntent = new Intent(this, ManageAddDriverActivity.class);
        // 911 is used both as the controlType extra and as the request code, and onActivityResult
        // does not check the request code.
        addPageIntent.putExtra("controlType", 911);
        addPageIntent.putExtra("driverInfo", item);
        startActivityForResult(addPageIntent, 911);
    }
}
