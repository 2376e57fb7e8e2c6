/*
 * Shows the user information screen by supplying a UserInfoFragment as the container's default
 * fragment. It keeps a reference to that fragment so activity results received here can be passed
 * on after the base class has handled them.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.fragment.UserInfoFragment;

import java.util.ArrayList;

public class UserInfoActivity extends BaseContainerFragmentActivity {

	private UserInfoFragment userInfoFragment;

	@Override
	protected int getLeftButtonIcon() {
		return R.drawable.return_2;
	}

	@Override
	protected int getTitleResource() {
		return R.string.setting_user_info;
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_ms03_base;
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}



	@Override
	protected Fragment getDefaultContainerFragment() {
		// Keeping the instance in a field is what lets onActivityResult reach the same fragment
		// that was placed in the container.
		userInfoFragment = new UserInfoFragment();
		return userInfoFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// userInfoFragment stays null until the base class asks for the default fragment, so results arriving
		// earlier are not forwarded.
		if (userInfoFragment != null) {
			userInfoFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

}
