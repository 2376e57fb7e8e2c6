/*
 * Lets the user replace a tracker's IMEI. The tracker passed in the launching intent fills the
 * first field. When the right button is pressed, the new value is checked for length and against a
 * second entry, then sent through the service tracker. On a successful reply, both the intent's
 * tracker and the matching device in the current user's info take the new IMEI and the sssid
 * returned by the server. The activity then finishes with RESULT_OK, carrying the new value and
 * the old sssid.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

import org.json.JSONException;

public class SettingDeviceIDActivity extends MS03BaseActivity {

    private LabelEditText edOrginImei;
    private LabelEditText edNewImei;
    private LabelEditText edAgainImei;
    /**
     * Comes from the "trackerInfo" extra. Its sssid identifies the device in the update request
     * and is replaced with the server's value after success.
     */
    private TrackerInfo trackerInfo;
    private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        this.initAllComponents();


    }

    /**
     * 初始化页面所有UI组件
     */
    private void initAllComponents() {
        this.setRightOKButtomVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // The launching intent must carry a "trackerInfo" extra, because the next lines
        // dereference it straight away.
        this.trackerInfo = (TrackerInfo) intent.getSerializableExtra("trackerInfo");
        this.edOrginImei = (LabelEditText) super.findViewById(R.id.led_orginimei);
        this.edOrginImei.setContentText(trackerInfo.getSnImeiId());
        this.edNewImei = (LabelEditText) super.findViewById(R.id.led_newimei);
        this.edAgainImei = (LabelEditText) super.findViewById(R.id.led_imeiagain);
    }

    //根据项配置页面菜单
    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        // This page adds no menu items; saving goes through the right button handled in
        // doClickRightButton.
        return null;
    }

    //获取右侧按钮图标
    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    ///获取标题ID
    @Override
    protected int getTitleResource() {
        return R.string.setting_tracker_id;
    }

    ///获取内容页面布局
    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_setting_deviceid;
    }

    @Override
    protected void doClickRightButton(View v) {

        final String newStrImei = this.edNewImei.getContentText().toString();
        String imeiAgainStr = this.edAgainImei.getContentText().toString();

        // Only a minimum length is enforced: 14 characters are rejected and 15 or more pass, with
        // no upper bound or character check here.
        if (newStrImei.length() < 15) {
            MessageTools.showToastTextShort(R.string.system_tips_imei_length_error, this);
            return;
        }

        // Both entries must match exactly, so a trailing space in one of them fails the check.
        if (!newStrImei.equals(imeiAgainStr)) {
            MessageTools.showToastTextShort(R.string.system_tips_imei_no_match, this);
            return;
        }
        // Both callback branches call hideProgress, so the indicator is cleared whether the
        // request succeeds or fails.
        this.showProgress(); //显示进度条
        this.serviceTracker.updateImei(this.trackerInfo.getSssid(), newStrImei, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String jsonString) throws JSONException {


                // The result's value is read as a String and becomes the tracker's new sssid.
                ResultInfo result = JsonTools.parseResultInfo(jsonString, String.class);
                if (result.getState()) {

                    MessageTools.showSaveSucceedToast(getBaseContext());

                    // The device is looked up by the old sssid before trackerInfo is changed
                    // below; doing this after the setters would search with the new value.
                    TrackerInfo tracker = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(trackerInfo.getSssid());
                    // The old sssid is kept before it is overwritten and is returned to the caller
                    // under the "oldImei" key.
                    String oldSssid = trackerInfo.getSssid();
                    trackerInfo.setSnImeiId(newStrImei);
                    trackerInfo.setSssid((String) result.getValue());
                    tracker.setSnImeiId(newStrImei);
                    tracker.setSssid((String) result.getValue());
                    Intent intent = new Intent();
                    intent.putExtra("newImei", newStrImei);
                    intent.putExtra("oldImei", oldSssid);

                    // The result is set before finish so the calling activity receives both
                    // extras.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    MessageTools.showSaveFailedToast(getBaseContext());
                }

                hideProgress();
            }

            @Override
            public void callBackFailed() throws JSONException {

                // This is the transport-failure path; nothing local is changed, so the user can
                // retry.
                MessageTools.showSaveFailedToast(getBaseContext());
                hideProgress();
            }
        });
    }
}
