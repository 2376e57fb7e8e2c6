/*
 * Shows a read-only summary of the signed-in account's statistics, fetched from the server.
 * onCreate looks up four text views, shows a progress dialog and requests the statistics for
 * MS03Application's security account. The success callback parses the reply and fills those views
 * with account details, child-account counts, device counts and device online counts, one
 * "label:value" line per figure. The dialog is dismissed on success and on failure. A failed
 * request, or a reply whose state is false, leaves the views unchanged.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.os.Bundle;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserStatisticsInfo;
import com.bratara.meisdk.ui.widget.DefineProgressDialog;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;

public class ReportUserStatisticsActivity extends MS03BaseActivity {

    /**
     * One service client per activity instance, used only for the single statistics request made
     * in onCreate.
     */
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();

    /**
     * The four summary blocks, each filled with newline-separated lines built from string
     * resources and UserStatisticsInfo getters.
     */
    private TextView tvBase;
    private TextView tvChildren;
    private TextView tvDevice;
    private TextView tvDeviceStatus;
    /**
     * Created and shown in onCreate, then dismissed by whichever callback fires.
     */
    private DefineProgressDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvBase = (TextView)findViewById(R.id.tv_base);
        tvChildren = (TextView)findViewById(R.id.tv_child);
        tvDevice = (TextView)findViewById(R.id.tv_device);
        tvDeviceStatus = (TextView)findViewById(R.id.tv_device_status);

        progressDialog = new DefineProgressDialog(this);
        progressDialog.show();
        // The request is asynchronous, so onCreate returns with the dialog still up, and the views
        // are filled only once the callback runs.
        serviceUser.getStatistics(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String json) throws JSONException {
                progressDialog.dismiss();
                ResultInfo resultInfo = JsonTools.parseResultInfo(json, UserStatisticsInfo.class);
                // With a false state the value is never read and the views keep their layout text.
                if (resultInfo.getState()) {
                    UserStatisticsInfo info = (UserStatisticsInfo)resultInfo.getValue();
                    // Each line joins a localized label, a colon and the value; a login count of
                    // 3, for example, gives "<label>:3". The last login time goes through
                    // DateTools.date2String with format argument 2.
                    tvBase.setText(
                            getString(R.string.rpt_statistics_user_account) +":"+info.getUserAccount() + "\n" +
                                    getString(R.string.rpt_statistics_user_name) +":"+ info.getUserName() + "\n" +
                                    getString(R.string.rpt_statistics_login_times) +":"+ info.getLoginTimes() + "\n" +
                                    getString(R.string.rpt_statistics_last_login_ip) +":"+ info.getLastloginip() + "\n" +
                                    getString(R.string.rpt_statistics_last_login_time) +":"+ DateTools.date2String(info.getLastLoginTime(), 2));
                    tvChildren.setText(
                            getString(R.string.rpt_statistics_child_count) +":"+info.getChildsCount() + "\n" +
                                    getString(R.string.rpt_statistics_child_act_count) +":"+ info.getActiveChildsCount() + "\n" +
                                    getString(R.string.rpt_statistics_child_expired_count) +":"+ info.getExpiredChildsCount());
                    // Tracker figures for the account itself and for its child accounts, each
                    // given as a total and an active count.
                    tvDevice.setText(
                            getString(R.string.rpt_statistics_device_count) +":"+info.getTrackerCount() + "\n" +
                                    getString(R.string.rpt_statistics_device_act_count) +":"+ info.getActiveTrackerCount() + "\n" +
                                    getString(R.string.rpt_statistics_child_device_count) +":"+ info.getChildsTrackerCount() +"\n" +
                                    getString(R.string.rpt_statistics_child_device_act_count) +":"+ info.getActiveChildsTrackerCount());
                    // Online counts for the look-back windows named by the getters: 5, 30 and 60
                    // minutes, 1 day and 15 days.
                    tvDeviceStatus.setText(
                            getString(R.string.rpt_statistics_device_onlie_in_5m) +":"+info.getOnlineIn5m() + "\n" +
                                    getString(R.string.rpt_statistics_device_onlie_in_30m) +":"+ info.getOnlineIn30m() + "\n" +
                                    getString(R.string.rpt_statistics_device_onlie_in_60m) +":"+ info.getOnlineIn60m() + "\n" +
                                    getString(R.string.rpt_statistics_device_onlie_in_1day) +":"+ info.getOnlineIn1Day() +"\n" +
                                    getString(R.string.rpt_statistics_device_onlie_in_15day) +":"+ info.getOnlineIn15Day());
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // Only the dialog is closed; the user sees no error message.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected int getTitleResource() {
        return R.string.rpt_desc_statistical;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_report_user_statistics;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

}
