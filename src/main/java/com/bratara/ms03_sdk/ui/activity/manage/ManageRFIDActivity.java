/*
 * Lists driver RFID records page by page from the RFID service and lets a single row be removed on
 * the server and then from the list. The adapter's remove callback calls removeRFID and, only on
 * success, drops the row using a key built from the RFID and the driver RFID id. search hands each
 * returned page to setListViewData, and a successful return from another activity reruns the
 * current search as a refresh.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.app.Activity;
import android.content.Intent;

import com.bratara.meisdk.api.RestfulWCFServiceRFID;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.RFIDInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.MBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.ManageRFIDAdapter;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.List;

import org.json.JSONException;

/**
 * Title: ManageRFIDActivity
 * Description: 管理司机RFID信息
 */
public class ManageRFIDActivity extends ManageSimpleListActivity<RFIDInfo> {
    private RestfulWCFServiceRFID restfulWCFServiceRFID = new RestfulWCFServiceRFID();

    @Override
    protected int getTitleResource() {
        return R.string.manage_rfid;
    }

    @Override
    protected MBaseAdapter getAdapter() {
        // Starts with no data; rows arrive only through search.
        ManageRFIDAdapter adapter = new ManageRFIDAdapter(this, null);
        adapter.setListeners(new ManageBaseAdapter.ManageListeners<RFIDInfo>() {
            @Override
            public void doClickRemoveItem(final RFIDInfo item) {
                // item is final so the callback can rebuild the row key once the server answers.
                restfulWCFServiceRFID.removeRFID(item.getRFID(),
                        MS03Application.getSecurityAccount(), item.getDriverRFIDId(),
                        new HTTPRemote.CallbackListener() {
                            @Override
                            public void callBackSucceed(String s) throws JSONException {
                                ResultInfo result = JsonTools.parseResultInfo(s, String.class);
                                // Only a true state removes the row; a false state or a transport
                                // failure shows the failure toast and leaves the list unchanged.
                                if (result.getState()) {
                                    String message = (String) result.getValue();
                                    String[] ids = new String[1];
                                    // Plain concatenation with no separator, e.g. RFID "A1" and id
                                    // "7" give "A17", passed to removeItems as its only key.
                                    ids[0] = item.getRFID() + item.getDriverRFIDId();
                                    removeItems(ids);
                                    MessageTools.showSaveSucceedToast(ManageRFIDActivity.this);
                                } else {
                                    MessageTools.showSaveFailedToast(ManageRFIDActivity.this);
                                }
                            }

                            @Override
                            public void callBackFailed() throws JSONException {
                                MessageTools.showSaveFailedToast(ManageRFIDActivity.this);
                            }
                        });

            }
        });
        return adapter;
    }

    @Override
    public void search(Condition condition, final boolean isRefresh) {

        restfulWCFServiceRFID.getRFIDList(condition, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String s) throws JSONException {
                ReportInfo reportInfo = JsonTools.parseReportInfo(s, RFIDInfo.class);
                // A false state leaves the list as it was, and an exception from setListViewData
                // is caught and printed rather than passed on.
                if (reportInfo.isState()) {
                    List items = reportInfo.getValue();
                    try {
                        setListViewData(items, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // A failed request changes nothing on screen.
            @Override
            public void callBackFailed() throws JSONException {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, including cancel, leaves the list untouched; RESULT_OK reruns
        // currentCondtion as a refresh.
        if (resultCode == Activity.RESULT_OK) {
            search(currentCondtion, true);
        }
    }

    @Override
    public Class getAddPage() {
        // The add screen for new RFID records.
        return ManageAddRFIDActivity.class;
    }


    @Override
    public void doClickItem(RFIDInfo rfidInfo) {

    }
}
