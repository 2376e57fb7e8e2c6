/*
 * Lets the user pick from the current user's trackers as a flat list, a tree or a pad list, and
 * builds each adapter the first time it is asked for. A tap on the condition button flips between
 * two list types. When the fragment is built with location info, finishing the device-list load
 * starts a gzip request for every tracker's last location. The results are merged into the
 * application's shared location map on a worker thread, and handlerLast then refreshes the
 * adapters and broadcasts ACTION. Check changes from the list and tree adapters are passed on to
 * deviceListListener.
 */
package com.bratara.ms03_sdk.ui.fragment.device_selector;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.GZIPTool;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.CompareLastLocationInfo;
import com.bratara.meisdk.model.Condition;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.adapter.PadListSimpleAdapter;
import com.bratara.ms03_sdk.adapter.SimpleTrackerListAdapter;
import com.bratara.ms03_sdk.adapter.SimpleTreeAdapter;
import com.bratara.ms03_sdk.adapter.TrackerBaseAdapter;
import com.bratara.ms03_sdk.adapter.TrackerListAdapter;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.widget.tree.TreeListViewAdapter;
import com.bratara.ms03_sdk.ui.widget.tree.TreeNodeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 选择设备的分页碎片
 * 
 *
 */
public class DeviceSelectorFragment extends BaseDeviceSelectorFragment {
	
	/**
	 * Broadcast by handlerLast once last-location data has been attached to the trackers.
	 */
	public static final String ACTION = "com.bratara.ms03.action.succeed_load_devicelist123";
	private final String TAG = "DeviceSelectorFragment";
	/**
	 * One service instance per fragment, used by the first request and by each retry.
	 */
	private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker(); 

	/**
	 * Joined with the security account to give each account its own key for the adapters.
	 */
	public  static final String SHEARED_TAG ="com.bratara.ms03.action.sp_map_device_selector";
	
	/**
	 * 带有最后位置信息
	 */
	private boolean withLocationInfo = false;
	/**
	 * Picks the geo variant of SimpleTrackerListAdapter, and takes precedence over
	 * withLocationInfo.
	 */
	private boolean isGeo = false;
	
	private TrackerBaseAdapter trackerListAdapter;
	private SimpleTreeAdapter<TreeNodeInfo> treeListAdapter;
	private PadListSimpleAdapter padListSimpleAdapter;
	
	/**
	 * Read only when getTreeAdapter first builds the tree adapter, so setting it after that has no
	 * effect on the existing tree.
	 */
	private boolean checkSingle = false;
	
	//设定是否只能单选
	public void setCheckSingle(boolean check){
		this.checkSingle = check;
	}
	/**
	 * 构造方法
	 */
	public DeviceSelectorFragment(){
		super();
	}
	
	/**
	 * 设备选择分页类显示方式
	 */
	public  DeviceSelectorFragment(int showMode){
		super();
		this.showMode = showMode;
	}
	/**
	 * 构造方法
	 * @param withLocationInfo 
	 * 					是否带GPS信息，格式为： <br>
	 * 					false-普通显示校验选择 <br>
	 * 					true-（经纬度&速度&更新时间）
	 */
	public  DeviceSelectorFragment(boolean withLocationInfo){
		super();
		this.withLocationInfo = withLocationInfo;
		
	}
	/**
	 * 设备选择分页类显示方式
	 */
	public  DeviceSelectorFragment(boolean withLocationInfo ,int showMode){
		super();
		this.showMode = showMode;
		this.withLocationInfo = withLocationInfo;
		// isGeo is set only in this constructor, to true when showMode equals 300043; the other
		// constructors leave it false.
		isGeo = this.showMode == 300043;
	}
	
	protected void initAllComponent(){
		super.initAllComponent();
		
		btnCondition.setImageDrawable(getResources().getDrawable(R.drawable.ico_selcet_tree));
		getBtnCondition().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap switches between list types 200032 and 200031 and swaps the button icon
				// to match.
				if(getListType()==200032){
					btnCondition.setImageDrawable(getResources().getDrawable(R.drawable.ico_selcet_device_50));
					switchDeviceListType(200031);
				}else{
					btnCondition.setImageDrawable(getResources().getDrawable(R.drawable.ico_selcet_tree));
					switchDeviceListType(200032);
				}
			}
		});
	
	}
	
	@Override
	protected boolean showConfirmButton() {
		return false;
	}
	
	
	@Override
	public TrackerBaseAdapter getListAdapter() {
		// The adapter is chosen once. Geo mode gets the geo simple adapter. Location mode gets
		// TrackerListAdapter with 20, false and the per-account key. Otherwise the plain simple
		// adapter is used. All three report switch changes through switchListener.
		if(trackerListAdapter==null){
			if(!isGeo){
				if(withLocationInfo){
					String sp = MS03Application.getSecurityAccount();
					trackerListAdapter = new TrackerListAdapter(getActivity().getBaseContext(), 20   , false, SHEARED_TAG + sp , switchListener);
				}else{
					trackerListAdapter = new SimpleTrackerListAdapter(getActivity(),switchListener);
				}
			}else{
				trackerListAdapter = new SimpleTrackerListAdapter(getActivity(),switchListener,isGeo);
			}
		}
		return trackerListAdapter;
	}
	
	/**
	 * 片段生命周期，在开始 时
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The receiver is registered on every start and kept in lastReceiver.
		registerBroacast();
	}
	

	/**
	 * 注册监听广播
	 */
	
	private void registerBroacast() {
		if(withLocationInfo){
			IntentFilter f = new IntentFilter();
			f.addAction("com.bratara.ms03.action.load_last");
			f.addAction("com.bratara.ms03.action.load_last_state");
			getActivity().registerReceiver(lastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					// load_last refreshes the list and recounts states, while load_last_state only
					// recounts.
					if(action.equals("com.bratara.ms03.action.load_last")){
						trackerListAdapter.notifyDataSetChanged();
						calcDeviceStateCount();
					}
					if(action.equals("com.bratara.ms03.action.load_last_state")){
						calcDeviceStateCount();
					}
					
				}
			}, f, Context.RECEIVER_EXPORTED);
		}
	}
	

	/**
	 * 开始加载设备哦最后位置了
	 */
	@Override
	public void finishedLoadDeviceList() {
		try {
			// Only location mode loads last positions and shows the device-state panel. Any
			// exception thrown while starting the request is printed and ignored.
			if(withLocationInfo){
				loadAllTrackerLastLocationInfo();
				llDeviceState.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadAllTrackerLastLocationInfo() throws Exception{
		List<CompareLastLocationInfo> list = new ArrayList<CompareLastLocationInfo>();
		UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
		List<TrackerInfo> trackers= userInfo.getAllTrackers();
		// Each tracker is sent with 0L as its comparison value, so the request covers every
		// tracker of the current user.
		for(TrackerInfo tInfo : trackers){
			CompareLastLocationInfo info = new CompareLastLocationInfo(tInfo.getSssid(), 0L);
			list.add(info);
		}  
		serviceTracker.getSelectedTrackerLastInfoByGZIP(MS03Application.getSecurityAccount(), list, new HTTPRemote.CallbackListener() {

			@Override
			public void callBackSucceed(String value) throws JSONException {
				// 解压失败时按原始内容解析
				String result = value;
				try {
					result = GZIPTool.unCompress(value);
				} catch (Exception e) {
					e.printStackTrace();
				}
				final ResultInfo resultInfo = ResultInfo.format(result);
				// If the result state is false, nothing further happens for this request.
				if (resultInfo.getState()) {
					// Parsing and merging run on a new thread, and the UI refresh goes back
					// through handlerLast.
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<TrackerLastLocationInfo> list = TrackerLastLocationInfo
									.getInstanceList((String) resultInfo.getValue());
							if (list == null) {
								return;
							}
							Map<String, TrackerLastLocationInfo> lastLocationInfoMap = MS03Application.getInstance()
									.getLocationInfoMap();
							UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
							for (TrackerLastLocationInfo locationInfo : list) {
								String sssid = locationInfo.getSssid();
								// Existing map entries are kept. If the map already holds an entry
								// for a sssid, the newly received entry for that sssid is ignored.
								if(!lastLocationInfoMap.containsKey(sssid)){
									lastLocationInfoMap.put(sssid, locationInfo);
								}
							}
							List<TrackerInfo> trackers = userInfo.getAllTrackers();
							// Trackers with no entry in the map keep whatever location info they
							// already had.
							for (TrackerInfo tInfo : trackers) {
								if (lastLocationInfoMap.containsKey(tInfo.getSssid())) {
									tInfo.setTrackerLastLocationInfo(lastLocationInfoMap.get(tInfo.getSssid()));
								}
							}
							handlerLast.sendMessage(new Message());
							Log.e("lfjkdsmmmmmmm", "加载类型成功22222");
						}
					}).start();
				}

			};
			
			/**
			 * 请求失败
			 */
			@Override
			public void callBackFailed() throws JSONException {
				try {

					Log.e("lfjkdsmmmmmmm", "加载类型成功hhw");
					// After a failure, a new thread waits 2000 ms and then reruns the whole
					// request, so every failure schedules another attempt. Exceptions from the
					// retry are swallowed.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								loadAllTrackerLastLocationInfo();
							} catch (Exception e) {
							}
						}
					}).start();

				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Refreshes the list and tree adapters, then broadcasts ACTION so listeners know the location
	 * data is ready.
	 */
	private Handler handlerLast = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//更新
			trackerListAdapter.notifyDataSetChanged();
			treeListAdapter.notifyDataSetChanged();
			SystemTools.sendBroadcast(ACTION, getActivity());
			Log.e("lfjkdsmmmmmmm", "加载类型成功33333");
			
		}; 
	 };

	@Override
	public TreeListViewAdapter<TreeNodeInfo> getTreeAdapter() {
		try {
			
			if(treeListAdapter == null){
				String sp = MS03Application.getSecurityAccount();
				// Returns null until the list view exists, so a later call tries to build the
				// adapter again. Any exception during creation also returns null.
				if(getUserDeviceListView()==null) return null;
				treeListAdapter = new SimpleTreeAdapter<TreeNodeInfo>(getUserDeviceListView(), getActivity(), 1,withLocationInfo, SHEARED_TAG + sp);
				treeListAdapter.setCheckSingle(checkSingle);
				// Tree check changes are forwarded with the IMEI array and the device name.
				treeListAdapter.setItemListener(new SimpleTreeAdapter.ItemListener() {
					public void checkChange(boolean isChecked,
							String[] arraysOfIMEI,
							String valueOfDeviceName) {
						// 先触发view的勾选变化事件
						deviceListListener.onItemChangeCheckState(arraysOfIMEI, valueOfDeviceName, isChecked);
					}
				});
			}
			return treeListAdapter;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Left empty; the condition button's click behaviour is set in initAllComponent.
	 */
	@Override
	protected void doClickConditionButton() {
	}

	@Override
	public Condition getCondition() {
		//没条件
		return null;
	}

	private TrackerBaseAdapter.SwitchListener switchListener = 
			new TrackerBaseAdapter.SwitchListener() {

		@Override
		public void onChangedSwichButtonState( boolean checked, String imei) {
			// Passes the list adapter's full IMEI array together with the toggled imei, and does
			// nothing when no listener is set.
			String[] arrayImei = getListAdapter().getImeiArray();
			//先触发model key选择变化事件
			if(deviceListListener != null)
				deviceListListener.onItemChangeCheckState(arrayImei, imei, checked);
		}
	};

	@Override
	public PadListSimpleAdapter getPadListAdapter() {
		// Built once per fragment with the per-account key and reused after that.
		if(padListSimpleAdapter == null){
			String sp = MS03Application.getSecurityAccount();
			padListSimpleAdapter = new PadListSimpleAdapter(getActivity(), SHEARED_TAG + sp);
		}
		return padListSimpleAdapter;
	}
	
}
