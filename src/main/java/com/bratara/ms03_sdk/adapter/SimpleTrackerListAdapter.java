/*
 * Feeds a list view of trackers, each row a name and a switch, and records which switches are on.
 * Two lists are kept: trackerInfoListTemp holds every loaded tracker, and trackerInfoList holds
 * the rows shown, which filterByKey and filterByState rebuild from the full copy. loadDataList
 * fills the lists either at once from the current user or, in GEO mode, later from an HTTP
 * callback that replaces them and refreshes the view. Switch states live in deviceListSelectorMap
 * keyed by getSssid(), so they survive filtering, and getImeiArray reads back the keys that are
 * on.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;
import com.bratara.ms03_sdk.ui.widget.astickyheader.SimpleSectionedTrackerListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class SimpleTrackerListAdapter extends TrackerBaseAdapter {
	/**
	 * Full set of loaded trackers. The filters read from it and never change it.
	 */
	private List<TrackerInfo> trackerInfoListTemp = new ArrayList<TrackerInfo>();
	/**
	 * Rows currently shown. getCount, getItem and getView all index this list.
	 */
	public List<TrackerInfo> trackerInfoList = new ArrayList<TrackerInfo>();
	private Context context;
	private LayoutInflater inflater;
	private SwitchListener switchListener;
	/**
	 * Selection state per tracker sssid. Entries stay when a tracker is filtered out, so
	 * getImeiArray can return trackers that are not on screen.
	 */
	private Map<String, Boolean> deviceListSelectorMap = new HashMap<String, Boolean>();

	private boolean isGeo = false;
	private RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();

	public SimpleTrackerListAdapter(Context context, SwitchListener switchListener) {
		this.context = context;
		this.loadDataList();

		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Starts every loaded tracker unselected. A tracker without an entry also shows as
		// unselected in getView.
		for (TrackerInfo item : trackerInfoList) {
			deviceListSelectorMap.put(item.getSssid(), false);
		}

		this.trackerInfoListTemp.addAll(this.trackerInfoList);
		this.switchListener = switchListener;
	}

	/**
	 * 跟踪器Simple适配器的构造函数
	 * @param context
	 * @param switchListener
	 * geo围栏扩展用。
	 * @param isGeo
	 */
	public SimpleTrackerListAdapter(Context context, SwitchListener switchListener, boolean isGeo) {
		this.context = context;
		this.isGeo = isGeo;
		this.loadDataList();

		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// In GEO mode loadDataList returns before the request answers, so this loop and the copy
		// below see an empty list. The callback fills both lists later.
		for (TrackerInfo item : trackerInfoList) {
			deviceListSelectorMap.put(item.getSssid(), false);
		}

		this.trackerInfoListTemp.addAll(this.trackerInfoList);
		this.switchListener = switchListener;
	}

	@Override
	public void loadDataList() {
		if (trackerInfoList != null) {
			trackerInfoList.clear();
		}
		// true geo拓展，加载轨迹器列表。 false 基本功能，加载轨迹器列表
		if (!isGeo) {
			// 原始基本功能，加载轨迹器列表
			trackerInfoList = MS03Application.getInstance().getCurrentUserInfo().getAllTrackers();
		} else {
			// GEO扩展功能，加载轨迹器列表
			restfulWCFServiceTracker.getGEOTrackerList(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
				@Override
				public void callBackSucceed(String resultJson) throws JSONException {
					ResultInfo<String> resultInfo = ResultInfo.format(resultJson);
					if (resultInfo.getState()) {
						List<TrackerInfo> trackerInfoList = TrackerInfo.getIntanceSimpleList(resultInfo.getValue());
						// An empty or failed answer leaves the previous lists in place. The map
						// gets no entries for the new trackers, and getView treats a missing entry
						// as unselected.
						if (trackerInfoList.size() > 0) {
							SimpleTrackerListAdapter.this.trackerInfoList = trackerInfoList;
							trackerInfoListTemp.clear();
							trackerInfoListTemp.addAll(trackerInfoList);
							notifyDataSetChanged();
						}
					}
				}

				@Override
				public void callBackFailed() throws JSONException {

				}
			});
		}
	}

	@Override
	public int getCount() {
		return trackerInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return trackerInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids can't tell rows apart.
		return 0;
	}

	public void filterByKey(String key) {
		int count = trackerInfoListTemp.size();
		trackerInfoList.clear();

		for (int i = 0; i < count; i++) {
			TrackerInfo tracker = trackerInfoListTemp.get(i);
			// key must not be null. The IMEI test is case-sensitive while the name test ignores
			// case; the short list of the GEO function carries no IMEI. An empty key matches every
			// tracker because indexOf("") returns 0.
			if ((tracker.getSnImeiId() != null && tracker.getSnImeiId().indexOf(key) >= 0) || tracker.getTrackerName().toLowerCase().indexOf(key.toLowerCase()) >= 0) {
				trackerInfoList.add(tracker);
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * Keeps a tracker only if every bit set in flag is also set in its device state and it passes
	 * the same name/IMEI test as filterByKey. For example, flag 5 (binary 101) keeps state 7 (111)
	 * but drops state 4 (100). Flag 0 keeps every state.
	 */
	public void filterByState(int flag, String key) {
		int count = trackerInfoListTemp.size();
		trackerInfoList.clear();

		for (int i = 0; i < count; i++) {
			TrackerInfo tracker = trackerInfoListTemp.get(i);
			if ((tracker.getDeviceState() & flag) == flag && ((tracker.getSnImeiId() != null && tracker.getSnImeiId().indexOf(key) >= 0) || tracker.getTrackerName().toLowerCase().indexOf(key.toLowerCase()) >= 0)) {
				trackerInfoList.add(tracker);
			}
		}

		this.notifyDataSetChanged();
	}

	/**
	 * Collects the sssid keys whose switch is on, in HashMap order rather than list order. With
	 * nothing on it returns an empty array, never null.
	 */
	public String[] getImeiArray() {
		List<String> imeiList = new ArrayList<>();
		for (Map.Entry<String, Boolean> en : deviceListSelectorMap.entrySet()) {
			if (en.getValue()) {
				imeiList.add(en.getKey());
			}
		}

		String[] imeiStrings = new String[0];
		if (imeiList.size() > 0) {
			imeiStrings = imeiList.toArray(new String[imeiList.size()]);
		}

		return imeiStrings;
	}

	class ViewHolder {
		TextView tvTrackerName;
		SwitchButton sbSelectedTracker;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listview_item_tracker_simple, null);
			viewHolder = new ViewHolder();
			viewHolder.tvTrackerName = (TextView) convertView.findViewById(R.id.tv_trackername);
			viewHolder.sbSelectedTracker = (SwitchButton) convertView.findViewById(R.id.sb_select_tracker);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A position past the end of the shown list gets the view back without binding any tracker
		// to it.
		if (position > trackerInfoList.size() - 1) {
			return convertView;
		}

		TrackerInfo item = trackerInfoList.get(position);
		String trackerName = item.getTrackerName();
		viewHolder.tvTrackerName.setText(trackerName);

		final String securityImei = item.getSssid();
		// A new listener is bound on each call so that a recycled row reports for its current
		// tracker. It is set before setChecked below, so restoring the saved state can also reach
		// it; the check at its top then returns because the state already matches the map, and
		// switchListener hears only real changes.
		viewHolder.sbSelectedTracker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isCheck) {
				// An absent entry counts as false.
				if (isCheck == Boolean.TRUE.equals(deviceListSelectorMap.get(securityImei))) {
					return;
				}
				deviceListSelectorMap.put(securityImei, isCheck);
				if (switchListener != null) {
					switchListener.onChangedSwichButtonState(isCheck, securityImei);
				}
			}
		});

		if (deviceListSelectorMap.containsKey(securityImei)) {
			Boolean isCheck = deviceListSelectorMap.get(securityImei);
			viewHolder.sbSelectedTracker.setChecked(isCheck);
		} else {
			viewHolder.sbSelectedTracker.setChecked(false);
		}

		return convertView;
	}

	/**
	 * This list has no sections and pins no view type.
	 */
	@Override
	public ArrayList<SimpleSectionedTrackerListAdapter.Section> getSections() {
		return null;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return false;
	}
}
