/*
 * Sets one of three passwords: the logged-in account's transaction password, a user's password, or
 * a tracker's password. The type and the target user or tracker come from intent extras. When the
 * type is the transaction password, the old-password field is hidden. The confirm menu item checks
 * the fields, confirms both new entries match, and then sends one of three requests. For user
 * passwords, the old password is verified before the change is sent. User and tracker changes
 * share one result listener, which on success updates the in-memory object, may store the new
 * login password in settings, and closes the screen.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

import org.json.JSONException;

public class PasswordActivity extends MS03BaseActivity {
    /**
     * Values accepted in the "type" extra. They decide which request the confirm button sends and
     * whether the old password is asked for.
     */
    public static int TYPE_SETTRANS_PASSWORD = 0;
    public static int TYPE_SETUSER_PASSWORD = 1;
    public static int TYPE_SETTRACKER_PASSWORD = 2;
    /**
     * Used when the intent carries no "type" extra.
     */
    private int type = TYPE_SETUSER_PASSWORD;
    private UserInfo currentUserInfo;
    private TrackerInfo currentTrackerInfo;
    private boolean valid = false;
    private RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();
    private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
    private LabelEditText etOldPassword;
    private LabelEditText edNewPasswordAgain;
    private LabelEditText etNewPassword;
    private SettingTools settingTools;

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_user_password;
    }

    @Override
    protected int getTitleResource() {
        return R.string.setting_user_password;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return new ArrayList<MenuInfo>() {
            {
                // The confirm icon runs all validation and submission. Invalid fields produce no
                // message; only mismatched new passwords show a toast.
                add(new MenuInfo(R.drawable.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The old password must be valid unless its field is hidden, which happens
                        // only for the transaction-password type.
                        if (edNewPasswordAgain.isValid() && etNewPassword.isValid() && (etOldPassword.isValid() || etOldPassword.getVisibility() == View.GONE)) {
                            if (edNewPasswordAgain.getContentText().toString().equals(etNewPassword.getContentText().toString())) {
                                // Each branch needs both the matching type and its extra. For
                                // example, a user-password type without a "userInfo" extra falls
                                // through to the transaction-password request in the last else.
                                if (currentUserInfo != null && type == TYPE_SETUSER_PASSWORD) {
                                    restfulWCFServiceUser.validOldPassword(etOldPassword.getContentText().toString(),
                                            currentUserInfo.getUserAccountSec(), new HTTPRemote.CallbackListener() {

                                                @Override
                                                public void callBackSucceed(String result) throws JSONException {
                                                    ResultInfo<String> resultInfo = JsonTools.parseObject(result, ResultInfo.class);
                                                    if (resultInfo.getState()) {
                                                        // Runs only after the server reports the old
                                                        // password as correct. The outcome goes to the
                                                        // shared callbackListener below.
                                                        restfulWCFServiceUser.changePassword(PasswordActivity.this.currentUserInfo.getUserAccountSec(),
                                                                etOldPassword.getContentText().toString(),
                                                                edNewPasswordAgain.getContentText().toString(), callbackListener);
                                                    } else {
                                                        MessageTools.showToastTextShort(R.string.setting_user_password_invalid, PasswordActivity.this);
                                                    }
                                                }

                                                @Override
                                                public void callBackFailed() throws JSONException {
                                                    valid = false;
                                                    MessageTools.showSaveFailedToast(PasswordActivity.this);
                                                }
                                            });

                                } else if (currentTrackerInfo != null && type == TYPE_SETTRACKER_PASSWORD) {
                                    // The tracker change sends the old password along with the
                                    // request but makes no separate validation call first.
                                    restfulWCFServiceTracker.changePassword(currentTrackerInfo.getSssid(), etOldPassword.getContentText().toString(),
                                            edNewPasswordAgain.getContentText().toString(), callbackListener);
                                } else {
                                    // The transaction password is set for the logged-in security
                                    // account, not for any account passed in the intent.
                                    restfulWCFServiceUser.setTransPassword(MS03Application.getSecurityAccount(),
                                            edNewPasswordAgain.getContentText().toString(), new HTTPRemote.CallbackListener() {
                                                @Override
                                                public void callBackSucceed(String result) throws JSONException {
                                                    ResultInfo<String> resultInfo = JsonTools.parseObject(result, ResultInfo.class);
                                                    if (resultInfo.getState()) {
                                                        // This path has its own listener because there is no
                                                        // user or tracker object to update afterwards.
                                                        MessageTools.showSaveSucceedToast(PasswordActivity.this);
                                                        finish();
                                                    } else {
                                                        MessageTools.showSaveFailedToast(PasswordActivity.this);
                                                    }
                                                }

                                                @Override
                                                public void callBackFailed() throws JSONException {
                                                    MessageTools.showSaveFailedToast(PasswordActivity.this);
                                                }
                                            });
                                }

                            } else {
                                MessageTools.showToastTextShort(R.string.setting_user_password_input_different, PasswordActivity.this);
                            }
                        }
                    }
                }));
            }
        };
    }

    /**
     * Shared by the user and tracker change requests. It depends on the branch having checked that
     * currentUserInfo or currentTrackerInfo is non-null.
     */
    private HTTPRemote.CallbackListener callbackListener = new HTTPRemote.CallbackListener() {
        @Override
        public void callBackSucceed(String result) throws JSONException {
            ResultInfo<String> resultInfo = JsonTools.parseObject(result, ResultInfo.class);
            if (resultInfo.getState()) {
                MessageTools.showSaveSucceedToast(PasswordActivity.this);
                // The stored "login_password" is updated only when the changed user is the
                // logged-in account, so changing another user's password leaves the saved login
                // untouched.
                if (currentTrackerInfo == null && currentUserInfo.getUserAccountSec().equals(MS03Application.getSecurityAccount()))
                    settingTools.setStringShared("login_password", edNewPasswordAgain.getContentText().toString());
                if (currentTrackerInfo != null) {
                    // The new password is written back onto the object taken from the intent, and
                    // the screen then finishes.
                    currentTrackerInfo.setTrackerPassword(edNewPasswordAgain.getContentText().toString());
                    finish();
                } else {
                    currentUserInfo.setUserPassword(edNewPasswordAgain.getContentText().toString());
                    finish();
                }
            } else {
                MessageTools.showSaveFailedToast(PasswordActivity.this);
            }
        }

        @Override
        public void callBackFailed() throws JSONException {
            MessageTools.showSaveFailedToast(PasswordActivity.this);
        }
    };

    @Override
    protected int getLeftButtonIcon() {
        return R.drawable.return_2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before any request can finish, because the shared listener writes through
        // it.
        settingTools = new SettingTools(this);
        // Either extra may be absent and come back null. The confirm handler's null checks cover
        // that case.
        currentUserInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        currentTrackerInfo = (TrackerInfo) getIntent().getSerializableExtra("trackerInfo");
        etOldPassword = (LabelEditText) findViewById(R.id.et_orgin_pas);
        etNewPassword = (LabelEditText) findViewById(R.id.et_new_pas);
        edNewPasswordAgain = (LabelEditText) findViewById(R.id.et_new_pas_confirm);
        // Read after the views are found, so the visibility change below can act on them.
        type = getIntent().getIntExtra("type", type);

        // Setting the transaction password needs no old password
        if (type == TYPE_SETTRANS_PASSWORD) {
            etOldPassword.setVisibility(View.GONE);
        }

    }
}
