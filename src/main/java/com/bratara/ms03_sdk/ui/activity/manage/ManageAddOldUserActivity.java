/*
 * Links an existing user account, checked by its password, as a child of the account given in the
 * "fatherAccount" intent extra. The right button's click reads the account, password and father
 * account and returns early if either field is invalid. Otherwise it shows progress and calls
 * addOldUser. The reply is parsed with a UserInfo value. Code 1 appends that user to the father's
 * children in the in-memory tree and finishes with RESULT_OK. Codes -1 to -4 each map to a
 * specific toast, and any other code or a false state shows a generic save-failed toast.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Add exist account to manage account<br>
 *
 */
public class ManageAddOldUserActivity extends MS03BaseActivity
{
	private LabelEditText edUserAccount;
	private LabelEditText edUserPassword;
	
	/**
	 * Result codes carried in the reply's message; -1 and -4 both lead to the same
	 * relation-existed message.
	 */
	private final int RESULT_CODE_EXITED = -1;
	private final int RESULT_CODE_RELTAION_EXISTED = -4;
	private final int RESULT_CODE_RELATION_FAILED = -3;
	private final int RESULT_CODE_WRONG_PASSWORD = -2;
	private final int RESULT_CODE_SUCCEED = 1;
	
	private RestfulWCFServiceUser restfulWCFServiceUser = new RestfulWCFServiceUser();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAllComponent();
		
	}

	private void initAllComponent() 
	{
		setRightOKButtomVisibility(View.VISIBLE);
		edUserAccount = (LabelEditText) findViewById(R.id.ed_useraccount);
		edUserPassword = (LabelEditText) findViewById(R.id.ed_password);
	}

	@Override
	protected void doClickRightButton(View v) 
	{
		// The values are read before validation, and the early return below simply discards them.
		final String userAccount = edUserAccount.getContentText().toString();
		final String password = edUserPassword.getContentText().toString();
		final String fatherAccount = getIntent().getStringExtra("fatherAccount");
		
		// Field validation happens before progress is shown, so an invalid form needs no cleanup.
		if (!edUserAccount.isValid() || !edUserPassword.isValid())
		{
			return;
		}
		
		showProgress();
		
		restfulWCFServiceUser.addOldUser(fatherAccount, userAccount, password, new HTTPRemote.CallbackListener() 
		{
			
			@Override
			public void callBackSucceed(String serviceCallBackValue) throws JSONException {
				
				// Hidden first, so the indicator is off on every branch of a reply.
				hideProgress();
				
				ResultInfo result = JsonTools.parseResultInfo(serviceCallBackValue, UserInfo.class);
				
				if (result.getState()) 
				{
					// Parsed only when the state is true; a false state skips all code checks.
					int resultCode = Integer.valueOf(result.getMessage());
					
					//Added successfully
					if(resultCode == RESULT_CODE_SUCCEED)
					{
						// Sets the result before updating the local tree and finishing, so the
						// caller receives RESULT_OK once this screen closes.
						setResult(RESULT_OK);
						// Requires the father account to be present in the current user's tree;
						// the linked user returned by the server becomes its child.
						MS03Application.getInstance()
							.getCurrentUserInfo()
							.findUserInfoByUserSecurityAccount(fatherAccount)
							.getChilds()
							.add((UserInfo)result.getValue());
						
						MessageTools.showSaveSucceedToast(ManageAddOldUserActivity.this);
						finish();
					}
					//User exit but wrong password
					else if(resultCode == RESULT_CODE_WRONG_PASSWORD)
					{
						MessageTools.showToastTextShort(R.string.manage_desc_account_manage_add_wrong_account_or_password, ManageAddOldUserActivity.this);
					}
					//Relation already exists
					else if(resultCode == RESULT_CODE_EXITED)
					{
						MessageTools.showToastTextShort(R.string.manage_desc_account_manage_add_relation_existed, ManageAddOldUserActivity.this);
					}
					//User had in account
					else if(resultCode == RESULT_CODE_RELTAION_EXISTED)
					{
						MessageTools.showToastTextShort(R.string.manage_desc_account_manage_add_relation_existed, ManageAddOldUserActivity.this);
					}
					//Add relation failed
					else if(resultCode == RESULT_CODE_RELATION_FAILED)
					{
						MessageTools.showToastTextShort(R.string.manage_desc_account_manage_add_relation_failed, ManageAddOldUserActivity.this);
					}
					else
					{
						// Any code not listed above falls back to the generic save-failed toast.
						MessageTools.showSaveFailedToast(ManageAddOldUserActivity.this);
					}
					
				}
				else 
				{
					MessageTools.showSaveFailedToast(ManageAddOldUserActivity.this);
				}
				
			}
			
			@Override
			public void callBackFailed() throws JSONException {
				
				// Called when the request itself fails, so there is no result code to inspect.
				MessageTools.showSaveFailedToast(ManageAddOldUserActivity.this);
				hideProgress();
			}
		});

	}

	@Override
	protected int getRightButtonIcon() {
		return R.drawable.confirm;
	}

	@Override
	protected int getTitleResource() {
		return R.string.manage_desc_account_manage_add_existed_child;
	}

	@Override
	protected int getContentViewLayoutResourceId() {
		return R.layout.activity_manage_add_old_user;
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}

}
