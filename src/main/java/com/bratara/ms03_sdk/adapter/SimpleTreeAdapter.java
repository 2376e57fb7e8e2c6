/*
 * Shows the current user's account tree with a switch on every node, and keeps the set of
 * switched-on ids in settings under "shared_selected_devices" and sharedName. init rebuilds the
 * selection from that store. It drops ids no longer among the user's trackers or accounts and, in
 * multi-select mode, trackers found expired; it runs from the constructors and again from
 * updateTree. selectMap drives what each switch shows, selectedItems is the stored set, and
 * selectMapExpired lists trackers that may not be selected. A switch click goes through checkNode,
 * which updates both, saves the set and, in multi-select mode, spreads the state to every
 * descendant.
 */
package com.bratara.ms03_sdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratara.meisdk.common.IconTool;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.SwitchButton;
import com.bratara.ms03_sdk.ui.widget.tree.Node;
import com.bratara.ms03_sdk.ui.widget.tree.TreeListViewAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

	/**
	 * Shown state of each node's switch, keyed by node id. Ids missing from it show as off.
	 */
	private Map<String, Boolean> selectMap = new HashMap<>();
	/**
	 * Tracker sssids that may not be selected. init fills it with expired trackers when the user
	 * counts by year and selection is multiple, and getConvertView adds such rows as it draws
	 * them.
	 */
	private HashSet selectMapExpired = new HashSet();
	/**
	 * Selected ids, tracker and account ids alike, as read from settings and written back to them.
	 */
	private HashSet<String> selectedItems = new HashSet<>();
	private boolean checkSingle = false;
	/**
	 * In multi-select mode, checking a switch first clears the first root's subtree and then
	 * checks the clicked node alone.
	 */
	private boolean selectOne = false;
	/**
	 * Enables the per-tracker state icon and hides the switches of trackers without a last
	 * location.
	 */
	private boolean showLastInfo = false;

	private ItemListener itemListener;
	private String sharedName;
	private SettingTools settingTools;
	private Context context;

	/**
	 * 初始化数据，开启多选
	 */
	public SimpleTreeAdapter(ListView mTree, Context context, int defaultExpandLevel, boolean showLastInfo, String sharedName) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, defaultExpandLevel, true);
		this.sharedName = sharedName;
		this.settingTools = new SettingTools(context);
		this.context = context;
		init();
		this.showLastInfo = showLastInfo;
	}

	/**
	 * 初始化数据，指定是否单选
	 */
	public SimpleTreeAdapter(ListView mTree, Context context, int defaultExpandLevel, boolean showLastInfo, String sharedName, boolean checkSingle) throws IllegalArgumentException, IllegalAccessException {
		super(mTree, context, defaultExpandLevel, true);
		this.sharedName = sharedName;
		this.settingTools = new SettingTools(context);
		this.context = context;
		// Set before init because initExpiredTrackers blocks expired trackers only when
		// checkSingle is false.
		this.checkSingle = checkSingle;
		init();
		this.showLastInfo = showLastInfo;
	}

	public void init() {
		HashSet<String> allTrackers = initExpiredTrackers();
		// 初始化用户数据
		allTrackers.addAll(initUsers(MS03Application.getInstance().getCurrentUserInfo()));

		selectMap.clear();
		// The stored set is cast to HashSet and edited in place below, then saved back.
		selectedItems = (HashSet<String>) settingTools.getSetShared("shared_selected_devices", sharedName);

		if (!checkSingle) {
			Iterator it = selectMapExpired.iterator();
			while (it.hasNext() && !checkSingle) {
				String imei = (String) it.next();
				if (selectedItems.contains(imei)) {
					selectedItems.remove(imei);
				}
			}
		}

		// Iterates over a copy so that removing from selectedItems doesn't disturb the loop. An id
		// that is neither a current tracker nor an account in the tree is dropped.
		String[] items = selectedItems.toArray(new String[] {});
		for (String item : items) {
			if (!allTrackers.contains(item)) {
				selectedItems.remove(item);
			}
		}

		// The cleaned set is saved at once, so dropped ids are not read back on the next load.
		settingTools.setSetShared("shared_selected_devices", selectedItems, sharedName);

		for (String selected : selectedItems) {
			if (!selectMapExpired.contains(selected)) {
				selectMap.put(selected, true);
			}
		}
	}

	/**
	 * Collects the account ids of user and every descendant account by recursion. Each child is
	 * added here and again by its own call, which the set absorbs.
	 */
	private HashSet<String> initUsers(UserInfo user) {
		HashSet<String> hashsetUsers = new HashSet<>();
		hashsetUsers.add(user.getUserAccountSec());
		List<UserInfo> users = user.getChilds();
		for (UserInfo groupuser : users) {
			hashsetUsers.add(groupuser.getUserAccountSec());
			hashsetUsers.addAll(initUsers(groupuser));
		}
		return hashsetUsers;
	}

	/**
	 * 初始化所有跟踪器列表，并查看是否过期
	 * @return
	 */
	private HashSet<String> initExpiredTrackers() {
		HashSet<String> hashsetTrackers = new HashSet<>();
		selectMapExpired.clear();
		UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
		List<TrackerInfo> trackers = userInfo.getAllTrackers();
		for (TrackerInfo trackerInfo : trackers) {
			// In single-select mode this set stays empty, so expired trackers remain selectable.
			if (trackerInfo.isExpired() && userInfo.isUseYearCount() && !checkSingle) {
				selectMapExpired.add(trackerInfo.getSssid());
			}
			if (!hashsetTrackers.contains(trackerInfo.getSssid())) {
				hashsetTrackers.add(trackerInfo.getSssid());
			}
		}
		return hashsetTrackers;
	}

	/**
	 *
	 * @param selectMode
	 *            设置多选或者单选
	 */
	public void setCheckSingle(boolean selectMode) {
		// Cascading follows the new mode at once, but the expired set is only recomputed by the
		// next init, for example through updateTree.
		this.checkSingle = selectMode;
	}

	public void setItemListener(ItemListener itemListener) {
		this.itemListener = itemListener;
	}

	private final class ViewHolder {
		ImageView icon;
		TextView label; // name
		SwitchButton cbSelect;
		TextView tvJourney, tvSpeed, tvAddress, tvGpsTime, tvRuntime;
		ImageView ivDeviceState;
	}

	@Override
	public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		int type = node.getType();
		Map<String, TrackerLastLocationInfo> lastLocationMap = MS03Application.getInstance().getLocationInfoMap();
		// A fresh view is inflated on every call instead of reusing convertView. The holder and
		// click listener below are therefore built each time, and every visibility starts from the
		// layout's default.
		convertView = mInflater.inflate(R.layout.list_item_treenode, parent, false);
		if (convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			viewHolder.cbSelect = (SwitchButton) convertView.findViewById(R.id.sb_selected);
			viewHolder.ivDeviceState = (ImageView) convertView.findViewById(R.id.iv_device_state);
			viewHolder.cbSelect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					// Reads the switch's state after the click and finds the node through the
					// position stored in its tag at bind time.
					boolean isCheck = ((SwitchButton) clickedView).isChecked();
					Node node = (Node) getItem((int) clickedView.getTag());
					boolean selectMode = checkSingle;
					// Checking in selectOne mode clears the first root and its descendants. It
					// then raises checkSingle so the clicked node is checked without its children.
					// Unchecking takes the normal path.
					if (!checkSingle && selectOne && isCheck) {
						Node firstRootNode = (Node) SimpleTreeAdapter.this.getItem(0);
						checkNode(firstRootNode, false);
						notifyDataSetChanged();
						checkSingle = true;
					}
					checkNode(node, isCheck);
					if (itemListener != null) {
						String[] itemsArrayString = new String[selectedItems.size()];
						selectedItems.toArray(itemsArrayString);
						// The listener gets the whole selected set, in HashSet order, plus the
						// clicked node's id.
						itemListener.checkChange(isCheck, itemsArrayString, node.getId());
					}
					// Descendants' switches may have changed too, so the list is redrawn. A leaf's
					// own switch already shows its state.
					if (!node.isLeaf()) {
						notifyDataSetChanged();
					}
					checkSingle = selectMode;
				}
			});

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Leaves of type 70001 get a state icon. With showLastInfo, the icon comes from IconTool
		// when a last location exists for the node id; otherwise io_not_online stays.
		if (node.isLeaf() && type == 70001) {
			viewHolder.ivDeviceState.setVisibility(View.VISIBLE);
			if (sharedName.equals("com.bratara.ms03.action.sp_map_device_selector")) {
				viewHolder.ivDeviceState.setImageResource(R.drawable.io_not_online);
			} else {
				viewHolder.ivDeviceState.setImageResource(R.drawable.tacker);
			}

			// 只显示最后位置，才获取在线信息
			if (showLastInfo) {
				viewHolder.ivDeviceState.setImageResource(R.drawable.io_not_online);
				String imei = node.getId();
				TrackerLastLocationInfo trackerLastLocationInfo = MS03Application.getInstance().getLocationInfoMap().get(imei);
				if (trackerLastLocationInfo != null) {
					LocationInfoWithExtentionInfo locationInfoWithExtentionInfo = trackerLastLocationInfo.getLastLocation();
					boolean isEmergency = trackerLastLocationInfo.hasEmergencyAlarm();
					int deviceStateResource = IconTool.getTrackerStateIconResource(locationInfoWithExtentionInfo.getOnline(), isEmergency, locationInfoWithExtentionInfo.getGsmSignal());

					Drawable deviceStateDrawable = context.getResources().getDrawable(deviceStateResource);
					viewHolder.ivDeviceState.setImageDrawable(deviceStateDrawable);
				}
			}
		} else {
			if (sharedName.equals("com.bratara.ms03.action.sp_map_device_selector")) {
				viewHolder.ivDeviceState.setImageResource(R.drawable.user_icon);
			} else {
				viewHolder.ivDeviceState.setImageResource(R.drawable.people);
			}
		}

		viewHolder.cbSelect.setTag(position);
		if (selectMap.containsKey(node.getId())) {
			boolean checked = selectMap.get(node.getId());
			viewHolder.cbSelect.setChecked(checked);
		} else {
			viewHolder.cbSelect.setChecked(false);
		}

		viewHolder.label.setTextColor(context.getResources().getColor(R.color.white));
		viewHolder.label.setText(node.getName());
		if (lastLocationMap.size() > 0) {
			// With showLastInfo, leaves without a last location lose their switch, unless their
			// type is 70000. When no location is known at all, this whole block is skipped and
			// switches keep the layout's visibility.
			if (node.isLeaf() && !lastLocationMap.containsKey(node.getId()) && node.getType() != 70000 && showLastInfo) {
				viewHolder.cbSelect.setVisibility(View.GONE);
			} else {
				viewHolder.cbSelect.setVisibility(View.VISIBLE);
				if (node.isLeaf()) {
					TrackerLastLocationInfo device = lastLocationMap.get(node.getId());
					if (device != null) {
						// A leaf whose tracker is expired, with year counting and multi-select,
						// gets no switch and a red label with the expiry suffix. It is also added
						// to selectMapExpired, so setSelectedItem refuses it from then on.
						if (MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(device.getSssid()).isExpired() && MS03Application.getInstance().getCurrentUserInfo().isUseYearCount()
								&& !checkSingle) {
							viewHolder.cbSelect.setVisibility(View.GONE);
							viewHolder.ivDeviceState.setImageResource(R.drawable.io_not_online);
							if (!selectMapExpired.contains(node.getId())) {
								selectMapExpired.add(node.getId());
							}

							viewHolder.label.setTextColor(context.getResources().getColor(R.color.red));
							viewHolder.label.setText(node.getName() + context.getResources().getString(R.string.system_tips_tracker_expires_label));
						}
					}
				}
			}
		}
		// An icon of -1 means no icon. INVISIBLE still keeps the icon's space in the layout.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(node.getIcon());
		}

		return convertView;
	}

	/**
	 * Returns the field itself, not a copy, so a caller's changes also change what is saved next.
	 */
	public HashSet<String> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * 内部使用，设置选中leaf id
	 * @param id
	 * @param isChecked
	 */
	private void setSelectedItem(String id, boolean isChecked) {
		// Expired ids are never added. Removing an absent id does nothing.
		if (isChecked) {
			if (!selectedItems.contains(id) && !selectMapExpired.contains(id)) {
				selectedItems.add(id);
			}
		} else {
			if (selectedItems.contains(id)) {
				selectedItems.remove(id);
			}
		}
	}

	/**
	 * 选中node选中所有子节点
	 * @param node
	 * @param isChecked
	 */
	private void checkNode(Node node, boolean isChecked) {
		// Depth-first: marks the node, handles its children, then stores its own id, saving the
		// set once per visited node. For a leaf, or in single-select mode, only the node itself
		// changes.
		String id = node.getId();
		selectMap.put(node.getId(), isChecked);
		if (!node.isLeaf() && !checkSingle) {
			List<Node> children = node.getChildren();
			int count = children.size();
			for (int i = 0; i < count; i++) {
				checkNode(children.get(i), isChecked);
			}
		}
		setSelectedItem(id, isChecked);
		settingTools.setSetShared("shared_selected_devices", selectedItems, sharedName);
	}

	/**
	 * 选中一个节点
	 * @param id
	 * @param isChecked
	 */
	public void checkNode(String id, boolean isChecked) {
		// Changes this one id only, with no cascade and no redraw.
		selectMap.put(id, isChecked);
		setSelectedItem(id, isChecked);
		settingTools.setSetShared("shared_selected_devices", selectedItems, sharedName);
	}

	public void setSelectOne(boolean selectOne) {
		this.selectOne = selectOne;
	}

	/**
	 * 用来监听控件的选中事件
	 */
	public interface ItemListener {
		void checkChange(boolean isCheck, String[] checkedIds, String nodeId);
	}

	@Override
	public void updateTree() throws IllegalArgumentException, IllegalAccessException {
		// Reloads the selection and the expired set from settings and the current user before the
		// base class rebuilds the nodes.
		init();
		super.updateTree();
	};

	@Override
	protected boolean needExpandOrCollapse() {
		return true;
	}
}
