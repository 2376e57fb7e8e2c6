/*
 * Edits one field of a user, tracker or tire record passed in through intent extras, and reports
 * the outcome with setResult. initAllComponents reads the field key from "single_field" and shows
 * the matching editor: a number picker, a date picker, a date text box, or the labelled text box
 * with its length and input rules. Tapping the confirm menu item runs updateField. It turns the
 * editor's content into a string value and, depending on the "type" extra, sends it to the user or
 * tracker service, or for tires returns the edited TireInfo without any request. The shared
 * callback finishes with RESULT_OK only when the server reports a successful state.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TireInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.DateEditText;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.MeiPicker;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

public class UpdateInfoFieldActivity extends MS03BaseFragmentActivity {

    /**
     * Default editor for any field key without its own branch; updateField reads its text first
     * for every field.
     */
    private LabelEditText etField;
    /**
     * Last value prepared by updateField; the success callback copies it into the result, so it
     * must be set before a request starts.
     */
    private String value;
    private String field;
    private RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    private String label = "";
    private MeiPicker mpUserYearCount;
    private MeiPicker mpExpiredDate;
    private DateEditText detExpired;
    /**
     * Taken from the current user first, then replaced by the app's use_year_count metadata when
     * the field is tracker_expired_time.
     */
    boolean useYearCount;
    /**
     * Shared by all three network requests. On a true state it returns the launching intent
     * itself, so the result carries the caller's original extras plus "value" and "field". A false
     * state or a transport failure only hides the progress dialog and shows a failure toast,
     * leaving the screen open for another try.
     */
    private HTTPRemote.CallbackListener callbackListener = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String json) throws JSONException {
            ResultInfo res = JsonTools.parseObject(json, ResultInfo.class);
            if (res.getState()) {
                hideProgress();
                Intent resultIntent = getIntent();
                resultIntent.putExtra("value", value);
                resultIntent.putExtra("field", field);
                MessageTools.showSaveSucceedToast(UpdateInfoFieldActivity.this);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                hideProgress();
                MessageTools.showSaveFailedToast(UpdateInfoFieldActivity.this);
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            hideProgress();
            MessageTools.showSaveFailedToast(UpdateInfoFieldActivity.this);
        }
    };

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {
            {
                add(new MenuInfo(R.drawable.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateField();
                    }
                }));
            }
        };
    }

    @Override
    protected int getTitleResource() {
        return R.string.setting_update_field;
    }

    @Override
    protected int getContentViewResourceId() {
        return R.layout.activity_update_user_info_field;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAllComponents();

    }

    private void initAllComponents() {

        useYearCount = MS03Application.getInstance().getCurrentUserInfo().isUseYearCount();
        etField = (LabelEditText) findViewById(R.id.let_field);
        // The current value goes into the text box before any branch runs, so it is also the box's
        // text for fields that later hide it.
        etField.setContentText(getIntent().getStringExtra("single_value"));
        label = getIntent().getStringExtra("single_label");
        mpUserYearCount = (MeiPicker) findViewById(R.id.mp_user_yearcount);
        mpExpiredDate = (MeiPicker) findViewById(R.id.mp_tracker_expired);
        detExpired = (DateEditText) findViewById(R.id.ed_expired_date);
        detExpired.setFragmentManager(getSupportFragmentManager());
        mpExpiredDate.setFragmentManager(getSupportFragmentManager());
        etField.setLabel(label);

        // The branches below assume "single_field" is present; a null extra fails at the first
        // equals call.
        field = getIntent().getStringExtra("single_field");
        /*
            * 修改用户限制项数目
         */
        if (field.equals("user_day_credit")) {
            mpUserYearCount.setVisibility(View.VISIBLE);
            // For this field "single_value" must be an integer string, otherwise Integer.valueOf
            // throws NumberFormatException.
            mpUserYearCount.setNumberValue(Integer.valueOf(getIntent().getStringExtra("single_value")));
            mpUserYearCount.setLabel(label);
            etField.setVisibility(View.GONE);
            mpExpiredDate.setVisibility(View.GONE);
        }
        /*
          *修改终端到期日期
         */
        else if (field.equals("tracker_expired_time")) {

            mpUserYearCount.setVisibility(View.GONE);
            etField.setVisibility(View.GONE);
            mpExpiredDate.setVisibility(View.VISIBLE);
            // Here "single_value" holds epoch milliseconds as a decimal string, since it is parsed
            // with Long.valueOf and handed to the Date constructor.
            long time = Long.valueOf(getIntent().getStringExtra("single_value"));
            mpExpiredDate.setDate(new Date(time));
            mpExpiredDate.setLabel(label);
            useYearCount = SystemTools.getMetadataBool(this, "use_year_count");
            // With the metadata flag on, credit type 1 selects date type 2 and credit type 2
            // selects date type 1. Any other credit type leaves the picker's date type as it was,
            // but still switches to choose mode 2.
            if (useYearCount) {
                int creditType = SystemTools.getCreditType(this);
                if (creditType == 1) {
                    mpExpiredDate.setDateType(2);
                } else if (creditType == 2) {
                    mpExpiredDate.setDateType(1);
                }
                mpExpiredDate.dateChooseMode(2);
            } else {
                mpExpiredDate.dateChooseMode(1);
            }
        }
        /*
          *修改登陆超时时间
         */
        else if (field.equals("user_expired_time")) {
            mpUserYearCount.setVisibility(View.GONE);
            etField.setVisibility(View.GONE);
            mpExpiredDate.setVisibility(View.GONE);
            // This field edits through the DateEditText, so its surrounding layout is shown
            // instead of either picker.
            findViewById(R.id.lled_expired_date).setVisibility(View.VISIBLE);
            long expired = Long.valueOf(getIntent().getStringExtra("single_value"));
            detExpired.setDate(new Date(expired));
        }
        /*
           * 修改短信号码或电话号码
         */
        if (field.equals("user_cellphone") || field.equals("user_telephone") || field.equals("tracker_sim_number")) {
            etField.setMaxLength(16);
            etField.setMinLength(5);
            etField.setInputType(7);
        }
        /*修改轮胎序列号
         */
        if (field.equals("editTire")) {
            etField.setMaxLength(6);
            etField.setMinLength(6);
            // Length is fixed at 6 but an empty entry passes, which lets the tire branch store an
            // empty sensor number.
            etField.setCanEmpty(true);
            etField.setInputType(10);
        }
    }

    /**
     * Builds the outgoing string from whichever editor belongs to the field, then dispatches on
     * the "type" extra. Only text-box fields are checked with isValid; picker and date fields go
     * straight to the request.
     */
    private void updateField() {
        field = getIntent().getStringExtra("single_field");
        value = etField.getContentText().toString();
        if (field.equals("user_day_credit")) {
            // The picker counts years but the sent value is in days: a picker value of 2 becomes
            // "730".
            value = (mpUserYearCount.getNumberValue() * 365) + "";
        } else if (field.equals("tracker_expired_time")) {
            value = DateTools.date2String(mpExpiredDate.getDate(), 0);
        } else if (field.equals("user_expired_time")) {
            value = DateTools.date2String(detExpired.getDate(), 0);
        } else {
            if (!etField.isValid()) {
                return;
            }
        }
        // From here every exit path must hide the progress dialog, either directly or through
        // callbackListener.
        showProgress();
        String ssid = getIntent().getStringExtra("ssid");
        String type = getIntent().getStringExtra("type");

        // The "type" extra must be present: "user" and "tire" have their own branches and any
        // other value is sent as a tracker update.
        if (type.equals("user")) {
            UserInfo user = (UserInfo) getIntent().getSerializableExtra("userInfo");
            // This field sends the whole UserInfo from the "userInfo" extra; non-numeric text is
            // rejected as a params error.
            if (field.equals("user_tracker_limit")) {
                try {
                    user.setUserTrackerLimit(Double.valueOf(value));
                } catch (NumberFormatException e) {
                    MessageTools.showToastTextShort(R.string.system_tips_params_error, this);
                    hideProgress();
                    return;
                }
                restfulWCFServiceUser.updateUserInfo(user, MS03Application.getSecurityAccount(), callbackListener);
            } else {
                restfulWCFServiceUser.updateUserInfoSingleField(ssid, field, value, callbackListener);
            }
        } else if (type.equals("tire")) {
            // The tire branch stays local. It rereads the raw text and accepts an empty or
            // six-character number. It stores that number on the passed TireInfo and returns the
            // object under "tireInfo" in a new intent, so the caller's other extras do not travel
            // back.
            String tireSerialNum = etField.getContentText();
            if (tireSerialNum.length() == 0||tireSerialNum.length()==6) {
                hideProgress();
                Intent resultIntent=new Intent();
                TireInfo info= (TireInfo) getIntent().getSerializableExtra("tireInfo");
                info.setSensorNO(tireSerialNum);
                resultIntent.putExtra("tireInfo",info);
                setResult(RESULT_OK,resultIntent);
                finish();
                return;
            } else {
                // Any other length shows a hint and leaves the screen open for correction.
                MessageTools.showToastTextShort(R.string.tire_no_tips, this);
                hideProgress();
            }

        } else {

            // The tracker update is keyed by the "ssid" extra and sent with the current security
            // account.
            restfulWCFServiceTracker.updateTrackerInfoSingleField(MS03Application.getSecurityAccount(), ssid, field, value, callbackListener);
        }
    }

    @Override
    protected Fragment getDefaultContainerFragment() {
        return null;
    }
}
