/*
 * A form that registers a new tracker under the account given in the "userAccount" extra,
 * collecting IMEI, name, SIM, password, type and expiry date. On start it fetches tracker types
 * for the signed-in account to fill the type spinner, and sets the expiry picker's date mode from
 * the stored credit type. Confirm checks the IMEI, sends the tracker to the service, and reads the
 * reply's message as a number that is compared with the CODE_RESULT_ constants at the end of the
 * class. On success the new device is also added to that account's tracker list in the
 * application's cached user info.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SimpleTrackerInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerTypeInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.MeiPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class ManageAddNewDeviceActivity extends MS03BaseFragmentActivity {

    private LabelEditText edImei, edName, edSim, cbType;
    private LabelEditText edPassword;
    private MeiPicker meiPickerDate;
    private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }

    @Override
    protected void doClickRightButton(View v) {
        // The IMEI must pass the field's own check and be exactly 15 characters long; a
        // 14-character IMEI shows the length tip, no request is sent, and no progress is shown.
        if (edImei.isValid()) {
            final SimpleTrackerInfo trackerInfo = new SimpleTrackerInfo();
            final String imei = edImei.getContentText().toString();
            if (imei.length() != 15){
                MessageTools.showToastTextShort(R.string.system_tips_imei_length_error,this);
                return;
            }
            showProgress();
            String trackerName = edName.getContentText().toString();
            String sim = edSim.getContentText().toString();
            String pws = edPassword.getContentText().toString();
            // The device is added under the account given by the caller, not the signed-in account
            // used to load the types.
            final String currentUserAccount = getIntent().getStringExtra("userAccount");
            // The spinner value is the type id text set when the types loaded, so "3" becomes 3.
            int typeId = Integer.valueOf(cbType.getSelectValue());
            Date expiredTime = meiPickerDate.getDate();
            trackerInfo.setSnImeiId(imei);
            trackerInfo.setTrackerExpiredTime(expiredTime);
            trackerInfo.setTrackerName(trackerName);
            trackerInfo.setTrackerSimNumber(sim);
            trackerInfo.setTrackerTypeId(typeId);
            trackerInfo.setTrackerPassword(pws);
            serviceTracker.addNew(trackerInfo, currentUserAccount, new HTTPRemote.CallbackListener() {
                @Override
                public void callBackSucceed(String result) throws JSONException {
                    hideProgress();
                    ResultInfo resultInfo = JsonTools.parseResultInfo(result, String.class);
                    // The code is read from the message before the state is checked, so both
                    // branches below can test it.
                    int resultId = Integer.valueOf(resultInfo.getMessage());
                    if (resultInfo.getState()) {
                        // A true state counts as success only when the code is also 1; a true
                        // state with any other code shows the failure toast.
                        if (resultId == CODE_RESULT_SUCCEED) {
                            UserInfo currentUserInfo =
                                    MS03Application.getInstance().getCurrentUserInfo().findUserInfoByUserSecurityAccount(currentUserAccount);
                            // If the account is not in the cached user tree, only the local copy
                            // is skipped; the screen still returns RESULT_OK.
                            if (currentUserInfo != null) {
                                TrackerInfo newDevice = new TrackerInfo();
                                newDevice.setSnImeiId(trackerInfo.getSnImeiId());
                                newDevice.setTrackerTypeId(trackerInfo.getTrackerTypeId());
                                newDevice.setTrackerName(trackerInfo.getTrackerName());
                                newDevice.setTrackerSimNumber(trackerInfo.getTrackerSimNumber());
                                newDevice.setTrackerPassword(trackerInfo.getTrackerPassword());
                                newDevice.setTrackerExpiredTime(trackerInfo.getTrackerExpiredTime());
                                // The reply's value is stored as the new device's sssid.
                                newDevice.setSssid((String) resultInfo.getValue());
                                newDevice.setFatherAccount(currentUserAccount);
                                currentUserInfo.getTrackers().add(newDevice);
                            }
                            ManageAddNewDeviceActivity.this.setResult(RESULT_OK);
                            ManageAddNewDeviceActivity.this.finish();
                            MessageTools.showAddSucceedToast(getBaseContext());
                        } else {
                            MessageTools.showSaveFailedToast(getBaseContext());
                        }
                    } else {
                        // With a false state, the code chooses the message: -4 is over the limit,
                        // -2 means the tracker already exists, and 3 means the relation already
                        // exists. A code of 0 or any other value shows the general failure toast.
                        if (resultId == CODE_RESULT_OVER_LIMIT) {
                            MessageTools.showToastTextShort(R.string.manage_desc_account_manage_add_over_limit, getBaseContext());
                        } else if (resultId == CODE_RESULT_TRACKER_EXISTED) {
                            MessageTools.showToastTextShort(R.string.manage_desc_account_manage_add_tracker_existed, getBaseContext());
                        } else if (resultId == CODE_RESULT_RELATION_EXISTED) {
                            MessageTools.showToastTextShort(R.string.manage_desc_account_manage_add_relation_existed, getBaseContext());
                        } else if (resultId == CODE_RESULT_FAILED) {
                            MessageTools.showSaveFailedToast(getBaseContext());
                        } else {
                            MessageTools.showSaveFailedToast(getBaseContext());
                        }
                    }
                }
                @Override
                public void callBackFailed() throws JSONException {
                    // A failed request leaves the form filled in so it can be sent again.
                    hideProgress();
                    MessageTools.showSaveFailedToast(getBaseContext());
                }
            });
        }
    }


    @Override
    protected void initAllComponent() {
        super.initAllComponent();
        setRightOKButtomVisibility(View.VISIBLE);

        edImei = (LabelEditText) findViewById(R.id.ed_device_id);
        edPassword = (LabelEditText) findViewById(R.id.ed_device_password);
        edName = (LabelEditText) findViewById(R.id.ed_device_name);
        meiPickerDate = (MeiPicker) findViewById(R.id.mp_expiredtime);

        // the credit type decides which date mode the expiry picker uses
        useType = SystemTools.getCreditType(this);
        // Credit type 1 sets date type 2 and credit type 2 sets date type 1; any other value
        // leaves the picker in its default mode.
        if (useType == 1){
            meiPickerDate.setDateType(2);
        }else if (useType == 2){
            meiPickerDate.setDateType(1);
        }

        edSim = (LabelEditText) findViewById(R.id.ed_device_sim);
        cbType = (LabelEditText) findViewById(R.id.cb_device_type);
        // If this request fails or returns a false state, no spinner data is set here.
        serviceTracker.getTypeList(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String result) throws JSONException {
                ResultInfo resultInfo = JsonTools.parseResultInfoList(result, TrackerTypeInfo.class);
                if (resultInfo.getState()) {
                    List<TrackerTypeInfo> rList = (List<TrackerTypeInfo>) resultInfo.getValue();
                    List<TextValueObject> itemList = new ArrayList<TextValueObject>();
                    for (int i = 0; i < rList.size(); i++) {
                        TextValueObject obj = new TextValueObject(
                                rList.get(i).getTrackerTypeName(), rList.get(i).getTrackerTypeId() + "");
                        itemList.add(obj);
                    }
                    cbType.setSpinnerData(itemList);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {

            }
        });

    }

    @Override
    protected int getTitleResource() {
        return R.string.manage_desc_account_manage_add_device;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_manage_add_new_device;
    }


    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }

    /**
     * These are compared with the integer parsed from the reply message, not with the reply's
     * state.
     */
    private final int CODE_RESULT_SUCCEED = 1;
    private final int CODE_RESULT_FAILED = 0;
    private final int CODE_RESULT_RELATION_EXISTED = 3;
    private final int CODE_RESULT_TRACKER_EXISTED = -2;
    private final int CODE_RESULT_OVER_LIMIT = -4;
    /**
     * The value 1 holds only until initAllComponent replaces it with the stored credit type.
     */
    private int useType = 1;

}
