/*
 * Edits an authorization template that arrives as the "authInfo" extra. initAllComponents fills
 * the name, remark, inherit switch and account dropdown from that object. The confirm button
 * writes the field values back into the same AuthInfo and sends it with editAuth. The detail link
 * opens the template screen with that object. When it returns RESULT_OK, the "templateString" it
 * sends back is stored on authInfo, so the next confirm also sends the edited template.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.AuthInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManageEditAuthItemActivity extends MS03BaseActivity {
    private LabelEditText edName;
    private LabelEditText edRemark;
    private LabelEditText cbAccount;
    private SwitchButton sbInherit;
    private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
    /**
     * Is shared by every path in this screen: the fields are filled from it, confirm writes into
     * it, and the template screen's result is stored on it.
     */
    private AuthInfo authInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightOKButtomVisibility(View.VISIBLE);
        initAllComponents();
    }

    private void initAllComponents() {
        // Is read before any view is set up because every field below is filled from it, so the
        // caller must supply this extra.
        authInfo = (AuthInfo) getIntent().getSerializableExtra("authInfo");
        edName = (LabelEditText) findViewById(R.id.ed_name);
        edRemark = (LabelEditText) findViewById(R.id.ed_remark);
        cbAccount = (LabelEditText) findViewById(R.id.cb_account);
        sbInherit = (SwitchButton) findViewById(R.id.sb_inherit);

        findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetail();
            }
        });
        sbInherit.setChecked(authInfo.isAutoInherit());
        edName.setContentText(authInfo.getTemplateName());
        edRemark.setContentText(authInfo.getTemplateRemarks());
        // Puts the current user at index 0, followed by its children in their own order; a user A
        // with children B and C gives A, B, C. Each entry pairs the user name as text with the
        // account as value.
        List<UserInfo> dropDownList = new ArrayList<UserInfo>();
        UserInfo currentUserInfo = MS03Application.getInstance().getCurrentUserInfo();
        dropDownList.addAll(currentUserInfo.getChilds());
        dropDownList.add(0, currentUserInfo);
        List<TextValueObject> datas = new ArrayList<TextValueObject>();
        for (UserInfo userInfo : dropDownList) {
            datas.add(new TextValueObject(userInfo.getUserName(), userInfo.getUserAccount()));
        }
        cbAccount.setSpinnerData(datas);
        // Preselects the dropdown entry that matches the template's stored user account.
        cbAccount.setSelectedByName(authInfo.getUserAccount());
    }

    @Override
    protected int getRightButtonIcon() {
        return R.drawable.confirm;
    }

    @Override
    protected void doClickRightButton(View v) {
        // Edits are written into the received AuthInfo before the request, so after a failed save
        // the object still holds the edited values.
        authInfo.setAutoInherit(sbInherit.isChecked());
        authInfo.setTemplateRemarks(edRemark.getContentText().toString());
        authInfo.setTemplateName(edName.getContentText().toString());
        // The selected dropdown value is an account, taken from the value side of the entries
        // built in initAllComponents.
        authInfo.setSecurityUserAccounts(cbAccount.getSelectValue());
        showProgress();
        // On success the screen stays open, a toast reports the outcome and RESULT_OK makes the
        // list reload on return.
        serviceUser.editAuth(authInfo, new HTTPRemote.CallbackListener() {
            @Override
            public void callBackSucceed(String content) throws JSONException {
                hideProgress();
                ResultInfo resultInfo = JsonTools.parseResultInfo(content, String.class);
                if (resultInfo.getState()) {
                    MessageTools.showSaveSucceedToast(ManageEditAuthItemActivity.this);
                    setResult(RESULT_OK);
                } else {
                    MessageTools.showSaveFailedToast(ManageEditAuthItemActivity.this);
                }
            }

            @Override
            public void callBackFailed() throws JSONException {
                // Hides progress before the failure toast, in the same way as the success path.
                hideProgress();
                MessageTools.showSaveFailedToast(ManageEditAuthItemActivity.this);
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK copies the template string, and it expects data to be present. The value
        // stays local until the next confirm sends authInfo.
        if (resultCode == RESULT_OK) {
            String templateStr = data.getStringExtra("templateString");
            authInfo.setTemplateStr(templateStr);
        }
    }

    private void showDetail() {
        Intent intent = new Intent(this, ManageAuthTemplateActivity.class);
        // Passes the same authInfo so the template screen starts from the current state; 911 is
        // both the controlType extra and the request code.
        intent.putExtra("controlType", 911);
        intent.putExtra("authInfo", authInfo);
        startActivityForResult(intent, 911);
    }

    @Override
    protected int getTitleResource() {
        return R.string.system_setting_auth_edit;
    }

    @Override
    protected int getContentViewLayoutResourceId() {
        return R.layout.activity_manage_edit_auth;
    }

    @Override
    public ArrayList<MenuInfo> getMenuItem() {
        return null;
    }
}
