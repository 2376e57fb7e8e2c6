/*
 * Abstract list-screen base for report activities: it supplies no menu, a report type of -1, a
 * device selector type of 2, and two error tag strings for subclasses.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import com.bratara.meisdk.model.MenuInfo;
import com.bratara.ms03_sdk.ui.activity.ListViewBaseFragmentActivity;

import java.util.ArrayList;

public abstract class ReportBaseActivity extends ListViewBaseFragmentActivity {
	protected final String TAG_ERROR_SEARCH = "Search error";
	protected final String TAG_ERROR_SETLIST = "Setting list error";


	@Override
	protected int getReportType() {
		return -1;
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}




	@Override
	protected int getDeviceSelectorType()
	{
		return 2;
	}
}
