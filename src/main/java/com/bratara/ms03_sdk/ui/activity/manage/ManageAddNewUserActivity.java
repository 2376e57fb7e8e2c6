/*
 * Collects a new child account's details from the form and submits them through the user service
 * under the parent account passed in the "userAccount" intent extra. initAllComponent, run from
 * onCreate, reads whether the current user works by year counts and shows either the count picker
 * row or the limit and expiry fields, then labels the picker by year or month from the credit
 * type. The right button's click builds a UserInfo and fills it with either count-based credit or
 * the limit and expiry. It then checks account, password and confirmation and calls addNewUser. On
 * result code 1 the new user gets the returned secure account and joins the parent's children in
 * the in-memory account tree, and the activity finishes with RESULT_OK.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;
import com.bratara.ms03_sdk.ui.widget.MeiPicker;

import java.util.ArrayList;

import org.json.JSONException;

public class ManageAddNewUserActivity extends MS03BaseActivity 
{

	private LabelEditText edUserAccount;		//Child account
	private LabelEditText edUserName;
	private LabelEditText edUserPassword;
	private LabelEditText edUserPasswordConfirm;
	private LabelEditText edAddress;
	private LabelEditText edUserCellPhone;
	private LabelEditText edExpire;
	private LabelEditText edUserEmail;
	private LabelEditText edUserTelephone;
	private LabelEditText edRemark;
	private LabelEditText edLimit;

	/**
	 * Holds a number of years or months depending on useType; it is only submitted when
	 * useYearCount is true.
	 */
	private MeiPicker mpYearCount;				//Used year count
	
	private String userAccount;					//Parent user account
	
	private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
	
	/**
	 * Overwritten in initAllComponent from SystemTools.getCreditType; any value other than 1 or 2
	 * leaves the picker unlabeled and makes the day credit 0.
	 */
	private int useType = 1;					//1=year，2=month
	
	/**
	 * Read once from the current user in initAllComponent; it decides both which fields are shown
	 * and which credit fields doClickRightButton submits.
	 */
	private boolean useYearCount;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the confirm button, whose click is handled by doClickRightButton.
		setRightOKButtomVisibility(View.VISIBLE);
		initAllComponent();
		
	}

	private void initAllComponent() 
	{
		useYearCount = MS03Application.getInstance().getCurrentUserInfo().isUseYearCount();
		
		edUserAccount = (LabelEditText) findViewById(R.id.ed_useraccount);
		edUserName = (LabelEditText) findViewById(R.id.ed_username);
		edUserPassword = (LabelEditText) findViewById(R.id.ed_password);
		edUserPasswordConfirm = (LabelEditText) findViewById(R.id.ed_password_comfirm);
		edAddress = (LabelEditText) findViewById(R.id.ed_address);
		edUserCellPhone = (LabelEditText) findViewById(R.id.ed_cellphone);
		mpYearCount = (MeiPicker) findViewById(R.id.mp_yearcount);
		edExpire = (LabelEditText) findViewById(R.id.ed_expires);
		edUserEmail = (LabelEditText) findViewById(R.id.ed_email);
		edUserTelephone = (LabelEditText) findViewById(R.id.ed_telephone);
		edRemark = (LabelEditText) findViewById(R.id.ed_remark);
		edLimit = (LabelEditText) findViewById(R.id.ed_limit);
		
		// Pre-filled so that the Double parse in doClickRightButton gets a number unless the user
		// clears or edits the field.
		edLimit.setContentText("0");		//Default value
		
		// The parent's account, sent with addNewUser and later used to find the parent in the
		// local account tree after a successful add.
		userAccount = getIntent().getStringExtra("userAccount");
		
		// Only one of the two credit inputs is made visible, and only that one's values are read
		// on submit.
		if (useYearCount) 
		{
			findViewById(R.id.ll_yearcount).setVisibility(View.VISIBLE);
		}
		else
		{
			edLimit.setVisibility(View.VISIBLE);
			edExpire.setVisibility(View.VISIBLE);
		}
		
		//Check user was used by what
		useType = SystemTools.getCreditType(this);
		
		//Label the picker by year or by month
		if(useType == 1)
		{
			mpYearCount.setLabel(getString(R.string.setting_user_yearcount));
		}
		else if (useType == 2) 
		{
			mpYearCount.setLabel(getString(R.string.setting_user_monthcount));
		}
	}

	@Override
	protected int getRightButtonIcon() 
	{
		return R.drawable.confirm;
	}

	@Override
	protected void doClickRightButton(View v) 
	{
		
		showProgress();
		
		final UserInfo newOne = new UserInfo();
		
		newOne.setUserName(edUserName.getContentText().toString());
		newOne.setUserAccount(edUserAccount.getContentText().toString());
		newOne.setUserAddress(edAddress.getContentText().toString());
		newOne.setUserEmail(edUserEmail.getContentText().toString());
		newOne.setUserPassword(edUserPassword.getContentText().toString());
		newOne.setUserTelePhone(edUserTelephone.getContentText().toString());
		newOne.setUserCellPhone(edUserCellPhone.getContentText().toString());
		newOne.setUserName(edUserName.getContentText().toString());
		newOne.setUserRemark(edRemark.getContentText().toString());		

		//If use year count, submit mp as year count
		if(useYearCount)
		{
			newOne.setTrackerPerYear(mpYearCount.getNumberValue());
			// Day credit is derived from the picker, for example useType 1 with 2 picked gives 730
			// days, and useType 2 with 3 picked gives 90.
			newOne.setUserDayCredit(useType == 1 ? mpYearCount.getNumberValue() * 365 
					:useType == 2 ? mpYearCount.getNumberValue() *30 
					: 0);
			
			// In count mode the expiry is sent as null and the limit as -999, rather than being
			// read from the hidden fields.
			newOne.setUserExpiredTime(null);
			newOne.setUserTrackerLimit(-999);
		}
		//Otherwise submit tracker limit and expire date
		else
		{
			// Parses whatever text is in the field; empty or non-numeric text is rejected as a params error.
			try
			{
				newOne.setUserTrackerLimit(Double.valueOf(edLimit.getContentText()));
			}
			catch (NumberFormatException e)
			{
				MessageTools.showToastTextShort(R.string.system_tips_params_error, this);
				hideProgress();
				return;
			}
			// The expiry comes from the date selected in the field, not from its text.
			newOne.setUserExpiredTime(edExpire.getSelectedDate());
		}
		
		// Account and password must be non-empty and the password must equal its confirmation;
		// otherwise a params-error toast is shown and progress is hidden before returning.
		if(edUserAccount.getContentText().toString().equals("") || edUserPassword.getContentText().toString().equals("")
				|| !edUserPassword.getContentText().toString().equals(edUserPasswordConfirm.getContentText().toString()))
		{
			MessageTools.showToastTextShort(R.string.system_tips_params_error, this);
			hideProgress();
			return;
		}
		
		serviceUser.addNewUser(newOne, userAccount, new HTTPRemote.CallbackListener() {
			
			@Override
			public void callBackSucceed(String serviceCallBackValue) throws JSONException {
				//Get information
				ResultInfo result = JsonTools.parseResultInfo(serviceCallBackValue, String.class);
				
				// The message field carries the numeric result code that both branches below
				// compare against.
				int resultCode = Integer.valueOf(result.getMessage());
				
				if (result.getState()) 
				{
					//Add relation
					if(resultCode == 1)
					{
						//Find the parent user to attach the new child
						UserInfo temp = MS03Application.getInstance()
								.getCurrentUserInfo()
								.findUserInfoByUserSecurityAccount(userAccount);
						// The returned value, cast to String, is the new account's secure account;
						// it is stored on the local copy before that copy is added to the tree.
						newOne.setUserAccountSec((String) result.getValue());
						// Appending to the parent's children keeps the in-memory tree in step with
						// the server, and RESULT_OK tells the caller that a child was added.
						temp.getChilds().add(newOne);
						
						setResult(RESULT_OK);
						finish();
						
						MessageTools.showSaveSucceedToast(ManageAddNewUserActivity.this);
					}
					else
					{
						MessageTools.showSaveFailedToast(ManageAddNewUserActivity.this);
					}
				}
				else
				{
					if(resultCode == -2)
					{
						MessageTools.showSaveFailedToast(ManageAddNewUserActivity.this);
					}
					//Over year count
					else if(resultCode == -6)
					{
						MessageTools.showToastTextShort(R.string.system_tips_over_year_count, ManageAddNewUserActivity.this);
					}
					
					MessageTools.showSaveFailedToast(ManageAddNewUserActivity.this);
				}
				
				// Reached after both the success and failure branches, so progress is hidden once
				// the reply has been handled.
				hideProgress();
			}
			
			@Override
			public void callBackFailed() throws JSONException {
				// Called when the request itself fails, with no result code to inspect.
				MessageTools.showSaveFailedToast(ManageAddNewUserActivity.this);
				hideProgress();
			}
		});
	}

	@Override
	protected int getTitleResource() {
		return R.string.manage_desc_account_manage_add_child;
	}

	@Override
	protected int getContentViewLayoutResourceId() 
	{
		return R.layout.activity_manage_add_new_user;
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		// No menu items; submission goes only through the right button.
		return null;
	}

}
