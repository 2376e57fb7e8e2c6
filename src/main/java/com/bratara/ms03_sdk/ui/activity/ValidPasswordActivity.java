/*
 * Asks for the transaction password and checks it with the user service before letting the caller
 * continue. Tapping the confirm icon runs vaild, which sends the entered text with the current
 * security account only when the password box passes its own validation. A successful check ends
 * the screen with RESULT_OK. A failed one keeps it open and either shows a toast or offers to open
 * PasswordActivity to set a transaction password.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

import org.json.JSONException;

public class ValidPasswordActivity extends MS03BaseActivity {

	private RestfulWCFServiceUser serviceUser = new RestfulWCFServiceUser();
	private LabelEditText etPassword;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		etPassword=(LabelEditText)findViewById(R.id.et_pas);
		// The confirm icon is shown and the menu icon hidden, so doClickRightButton is the only
		// right-hand header action.
		setRightOKButtomVisibility(View.VISIBLE);
		setRightButtomVisibility(View.GONE);
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}

	@Override
	protected int getContentViewLayoutResourceId() {
		return R.layout.activity_valid_password;
	}

	@Override
	protected int getTitleResource() {
		return R.string.valid_trans_pwd_title;
	}

	@Override
	protected int getRightButtonIcon() {
		return R.drawable.confirm;
	}

	@Override
	protected void doClickRightButton(View v) {
		super.doClickRightButton(v);
		vaild();
	}

	private void vaild() {
		if(etPassword.isValid()){
			showProgress();
			setRightButtomVisibility(View.GONE);;
			serviceUser.checkTransPassword(MS03Application.getSecurityAccount(), etPassword.getContentText(), new HTTPRemote.CallbackListener() {
				@Override
				public void callBackSucceed(String json) throws JSONException {
					// ResultInfo.format parses the reply; its value is only consulted when the
					// state is false.
					ResultInfo<String> info=ResultInfo.format(json);
					if(info.getState()){
						setResult(RESULT_OK);
						finish();
						MessageTools.showToastTextShort(R.string.valid_trans_pwd_succeed,ValidPasswordActivity.this);
					}else
					{
						// A value of "-100" opens a dialog whose button starts PasswordActivity in
						// TYPE_SETTRANS_PASSWORD mode. This screen is not finished, so the user
						// returns to it afterwards. Any other value gets the generic failure
						// toast.
						if(info.getValue().equals("-100")){
							SystemTools.showAlertDialog(ValidPasswordActivity.this, getString(R.string.valid_trans_pwd_failed_with_reson), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent=new Intent(ValidPasswordActivity.this,PasswordActivity.class);
									intent.putExtra("type",PasswordActivity.TYPE_SETTRANS_PASSWORD);
									startActivity(intent);
								}
							});
						}else {
							MessageTools.showToastTextShort(R.string.valid_trans_pwd_failed,ValidPasswordActivity.this);
						}
						
					}
					// Runs after every branch of the success path, including the one that has
					// already called finish.
					hideProgress();
				}

				@Override
				public void callBackFailed() throws JSONException {
					MessageTools.showToastTextShort(R.string.valid_trans_pwd_failed,ValidPasswordActivity.this);
					hideProgress();
				}
			});
		}
	}
}
