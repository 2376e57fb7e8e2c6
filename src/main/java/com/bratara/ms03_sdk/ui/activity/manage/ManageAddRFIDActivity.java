/*
 * Hosts an AddRFIDFragment inside XFragmentActivity and puts one confirm menu item in the title
 * bar whose click calls that fragment's doAdd. getContainer returns the same instance, so the menu
 * item and the container act on one fragment created with the activity.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.support.v4.app.Fragment;
import android.view.View;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.XFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.manage.AddRFIDFragment;

import java.util.ArrayList;

public class ManageAddRFIDActivity extends XFragmentActivity 
{
	private AddRFIDFragment addRFIDFragment = new AddRFIDFragment();
	
	@Override
	protected int getTitleResource()
	{
		return R.string.manage_rfid_add;
	}
	
	@Override
	public ArrayList<MenuInfo> getMenuItem()
	{
		// An anonymous ArrayList subclass whose initializer adds the single confirm item.
		return new ArrayList<MenuInfo>()
		{
			{
				this.add(new MenuInfo(R.drawable.confirm, "", new View.OnClickListener() 
				{
					@Override
					public void onClick(View v)
					{
						addRFIDFragment.doAdd();
					}
				}));
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		// Adds no handling of its own and defers entirely to the base class.
		super.onClick(v);
	}

	@Override
	public Fragment getContainer()
	{
		return addRFIDFragment;
	}
}
