/*
 * Adds an existing tracker device, identified by IMEI, password and SIM, to the manage account
 * named in the "fatherAccount" intent extra. The right button's click validates the three fields,
 * shows progress and calls RestfulWCFServiceTracker.addOld. The reply is parsed into a ResultInfo
 * whose value is a TrackerInfo. On code 1 the tracker is appended to that account's tracker list
 * in the application's current user tree and the activity finishes with RESULT_OK. Code -2 reports
 * that the device is already linked, and any other outcome shows an add-failed toast.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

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
import com.bratara.ms03_sdk.ui.activity.MS03BaseActivity;
import com.bratara.ms03_sdk.ui.widget.LabelEditText;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Add exist device to manage account<br>
 * The device need be checked not to be in same manage account
 *
 */
public class ManageAddOldDeviceActivity extends MS03BaseActivity
{
	private LabelEditText edImei;
	private LabelEditText edPassword;
	private LabelEditText edSim;

	private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
	
	private final int CODE_ERROR = -1; 
	private final int CODE_SUCCEED = 1; 
	private final int CODE_FAILED = 0; 
	/**
	 * Server code for a device that is already linked to this manage account; it selects the
	 * dedicated toast.
	 */
	private final int CODE_RELATION_EXISTED = -2; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initAllComponent();
		
	}

	private void initAllComponent() 
	{
		setRightOKButtomVisibility(View.VISIBLE);
		edImei = (LabelEditText) findViewById(R.id.ed_device_id);
		edPassword = (LabelEditText) findViewById(R.id.ed_device_password);
		edSim = (LabelEditText) findViewById(R.id.ed_device_sim);
		
	}

	@Override
	protected void doClickRightButton(View v) 
	{
		// Returns before showProgress when any field is invalid, so there is no progress indicator
		// to hide on this path.
		if (!edImei.isValid() || !edPassword.isValid() || !edSim.isValid())
		{
			return;
		}
		
		showProgress();
		
		final String imei = edImei.getContentText().toString();
		final String password = edPassword.getContentText().toString();
		final String sim = edSim.getContentText().toString();
		
		// Read at click time and captured for the callback, which uses it to locate the account in
		// the local tree.
		final String fatherAccount = getIntent().getStringExtra("fatherAccount");
		
		restfulWCFServiceTracker.addOld(fatherAccount, imei, password, sim, new HTTPRemote.CallbackListener() {
			
			@Override
			public void callBackSucceed(String serviceCallBackValue) throws JSONException {
				
				// Hidden before any parsing, so the indicator is off whichever branch follows.
				hideProgress();
				
				ResultInfo result = JsonTools.parseResultInfo(serviceCallBackValue, TrackerInfo.class);
				
				if (result.getState()) 
				{
					// The code is only parsed when the reply's state is true; a false state goes
					// straight to the failed toast.
					int tempValue = Integer.valueOf(result.getMessage());
					
					//Is success
					if(tempValue == CODE_SUCCEED)
					{
						// Requires fatherAccount to be found in the current user's tree; the
						// returned TrackerInfo is appended to that account's trackers.
						MS03Application.getInstance()
							.getCurrentUserInfo()
							.findUserInfoByUserSecurityAccount(fatherAccount)
							.getTrackers()
							.add((TrackerInfo)result.getValue());
						
						MessageTools.showAddSucceedToast(getBaseContext());
						
						// RESULT_OK lets the caller know a tracker was added before this screen
						// closes.
						setResult(RESULT_OK);
						finish();
					}
					else if(tempValue == CODE_RELATION_EXISTED)
					{
						MessageTools.showToastTextShort(R.string.manage_desc_account_manage_add_existed_device, getBaseContext());
					}
					else
					{
						MessageTools.showAddFailedToast(getBaseContext());
					}

				}
				else 
				{
					MessageTools.showAddFailedToast(getBaseContext());
				}
			}
			
			@Override
			public void callBackFailed() throws JSONException {
				hideProgress();
				MessageTools.showAddFailedToast(getBaseContext());
			}
		});
		
	}

	@Override
	protected int getRightButtonIcon() {
		return R.drawable.confirm;
	}

	@Override
	protected int getTitleResource() {
		return R.string.manage_desc_account_manage_add_existed_device;
	}

	@Override
	protected int getContentViewLayoutResourceId() {
		return R.layout.activity_manage_add_old_device;
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}

}
