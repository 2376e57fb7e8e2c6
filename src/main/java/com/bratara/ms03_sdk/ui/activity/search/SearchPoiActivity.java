/*
 * Lists points of interest from the search service and lets the user open, remove or choose which
 * ones to show on the map. Each search stores its condition. When results arrive, a POI is marked
 * as shown if its id appears in the locally stored "selected_show_poi" set. The show menu entry
 * sets selectedViewMode to 3 and reveals per-row switches; the confirm button then hides them and
 * broadcasts the whole list on ACTION. A detail edit that returns RESULT_OK reloads the list.
 */
package com.bratara.ms03_sdk.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceSearch;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.model.ReportInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.manage.ManageBaseAdapter;
import com.bratara.ms03_sdk.adapter.manage.PoiAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.manage.ManageSimpleListActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class SearchPoiActivity extends ManageSimpleListActivity<PoiInfo> {

	private RestfulWCFServiceSearch restfulWCFServiceSearch = new RestfulWCFServiceSearch();
	private Condition currentCondition;
	/**
	 * Set by getAdapter and used by showOnMapSwitch and doShowPoiOnMap, so those need the adapter
	 * to exist first.
	 */
	private PoiAdapter poiAdapter;
	public static final String ACTION = "com.bratara.ms03.action.show_poi";
	private SettingTools settingTools;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		settingTools = new SettingTools(this);
	}

	@Override
	public void doClickItem(PoiInfo poiInfo) {
		Intent in = new Intent(this, SearchPOIDetailActivity.class);
		// Uses request code 911, but onActivityResult ignores the code and reacts only to
		// RESULT_OK.
		in.putExtra("controlType", 911);
		in.putExtra("item", poiInfo);
		startActivityForResult(in, 911);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads the first page with the list's condition (key included).
		if (resultCode == RESULT_OK)
			search(currentCondtion, true);
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		ArrayList<MenuInfo> rootMenu = super.getMenuItem();

		MenuInfo showLocal = new MenuInfo(R.drawable.check_view, getString(R.string.manage_control_show), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 3 is what makes doClickRightButton broadcast the list.
				selectedViewMode = 3;
				showOnMapSwitch(true);
			}
		});
		rootMenu.add(showLocal);

		return rootMenu;
	}

	private void showOnMapSwitch(boolean state) {
		poiAdapter.showSwitchButton(state);

		// The OK button and the regular right button swap, so only one of them is visible at a
		// time.
		setRightOKButtomVisibility(state ? View.VISIBLE : View.GONE);
		setRightButtomVisibility(state ? View.GONE : View.VISIBLE);
	}

	@Override
	protected int getTitleResource() {
		return R.string.search_poi;
	}

	@Override
	protected void doClickRightButton(View view) {
		showOnMapSwitch(false);

		// Outside mode 3, the click only hides the switches and then goes on to the base handling.
		if (selectedViewMode == 3)
			doShowPoiOnMap();

		super.doClickRightButton(view);

	}

	private void doShowPoiOnMap() {
		Bundle bundle = new Bundle();
		// Sends every row currently in the adapter, each with the show flag it has at that moment.
		bundle.putSerializable("poiList", (ArrayList<PoiInfo>) poiAdapter.getDataList());
		SystemTools.sendBroadcastWithBundle(ACTION, this, bundle);
		MessageTools.showToastTextShort(R.string.system_tips_config_poi_succeed, SearchPoiActivity.this);
	}

	@Override
	public void doSearchByKey() {
		super.doSearchByKey();
	}

	@Override
	protected void search(Condition condition, final boolean isRefresh) {
		// The search key is copied into byName before the request, and the condition is kept for
		// later reloads.
		condition.setByName(condition.getKey());
		this.currentCondition = condition;
		restfulWCFServiceSearch.getPoiList(condition, new HTTPRemote.CallbackListener() {
			@Override
			public void callBackSucceed(String json) throws JSONException {
				ReportInfo reportInfo = JsonTools.parseReportInfo(json, PoiInfo.class);
				List poiList = (List<PoiInfo>) reportInfo.getValue();
				Set<String> showPOIs = settingTools.getSetShared("selected_show_poi", "POI");
				List<PoiInfo> localPOIs = new ArrayList<PoiInfo>();
				Set<String> hasShowID = new HashSet<String>();
				for (String localPOI : showPOIs) {
					PoiInfo poiInfo1 = new PoiInfo();
					// Entries have the form id,name,latitude,longitude; "12,Depot,31.2,121.5", for
					// example, gives id 12, name "Depot" and those coordinates.
					String[] info = localPOI.split(",", 4);
					poiInfo1.setPoiId(Integer.valueOf(info[0]));
					poiInfo1.setName(info[1]);
					poiInfo1.setLatitude(Double.valueOf(info[2]));
					poiInfo1.setLongitude(Double.valueOf(info[3]));
					// Every stored entry is marked shown, so each stored id lands in hasShowID.
					poiInfo1.setShow(true);
					localPOIs.add(poiInfo1);

					if (poiInfo1.isShow()) {
						hasShowID.add(poiInfo1.getPoiId() + "");
					}

				}
				// Server rows take their show flag only from the stored ids, and a row whose id is
				// not stored is set to not shown.
				for (Object poiInfo : poiList) {
					PoiInfo poiInfo1 = (PoiInfo) poiInfo;
					if (hasShowID.contains(poiInfo1.getPoiId() + ""))
						poiInfo1.setShow(true);
					else
						poiInfo1.setShow(false);
				}
				try {
					setListViewData(poiList, isRefresh, reportInfo.isHasMore(), reportInfo.getCurrentPage());
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

			@Override
			public void callBackFailed() throws JSONException {

			}
		});
	}

	@Override
	public Class getAddPage() {
		return SearchPoiOnMapActivity.class;
	}

	@Override
	public PoiAdapter getAdapter() {
		poiAdapter = new PoiAdapter(this, null);
		poiAdapter.setListeners(new ManageBaseAdapter.ManageListeners<PoiInfo>() {
			@Override
			public void doClickRemoveItem(PoiInfo poiInfo) {
				restfulWCFServiceSearch.removePoi(poiInfo.getPoiId() + "", MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
					@Override
					public void callBackSucceed(String json) throws JSONException {
						ResultInfo resultInfo = JsonTools.parseResultInfo(json, String.class);
						if (resultInfo.getState()) {
							// The id removed from the adapter is the one returned by the server,
							// not the one sent.
							String[] removedIds = new String[]{(String) resultInfo.getValue()};
							poiAdapter.removeItems(removedIds);

							MessageTools.showSaveSucceedToast(SearchPoiActivity.this);

							// This broadcast carries no bundle, unlike the list broadcast in
							// doShowPoiOnMap.
							SystemTools.sendBroadcast(ACTION, SearchPoiActivity.this);
						} else {
							MessageTools.showSaveFailedToast(SearchPoiActivity.this);
						}
					}

					@Override
					public void callBackFailed() throws JSONException {
						MessageTools.showSaveFailedToast(SearchPoiActivity.this);
					}
				});
			}
		});
		return poiAdapter;
	}

}
