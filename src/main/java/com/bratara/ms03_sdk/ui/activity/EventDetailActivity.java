/*
 * Shows one alarm, or one plain position, on a map beside its device name, alarm name, speed, GPS
 * time, coordinates and address. initAllComponent reads the intent extras; with an alarmId it
 * fetches the alarm history, builds an AlarmInfo from the first record and draws the marker
 * itself, otherwise it goes straight to initAlarm. initAlarm fills the text views and the shared
 * lat, lng, isGps, baseId and acc fields, then registers a map listener that marks the
 * notification read and draws the marker once the map has loaded. Both the back key and the left
 * button open LoginActivity when no security account is stored, and otherwise finish.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceDriver;
import com.bratara.meisdk.api.RestfulWCFServiceEvent;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.PermissionUtil;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.AlarmInfoSimple;
import com.bratara.meisdk.model.DriverInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EventDetailActivity extends MapFragmentActivity {
	private AlarmInfo alarmInfo;
	private String alarmId;
	private TextView tvDeviceName;
	private TextView tvSpeed;
	private TextView tvAlarm;
	private TextView tvAlarmTime;
	private TextView tvPosition;
	private TextView tvAddress;
	private AsyncAddressTools asyncAddressTools;
	/**
	 * Shared by initAlarm, the history callback and the map listener; a pair of exactly 0,0 is
	 * read as "no coordinates", which triggers a lookup by GSM station id.
	 */
	private double lat = 0;
	private double lng = 0;
	private NotificationManager mManager;
	private String noId;
	/**
	 * When false, drawing takes the GSM branches, which can add an accuracy circle or resolve the
	 * position from baseId.
	 */
	private boolean isGps=true;
	/**
	 * Radius passed to drawCircle when GSM coordinates are already known; it stays 0 unless a GSM
	 * accuracy is copied in.
	 */
	private int acc=0;
	private RestfulWCFServiceTracker serviceTracker=new RestfulWCFServiceTracker();
	private String baseId="";
	private SettingTools settingTools;
	public static final int TYPE_POSITION = 1;
	public static final int TYPE_ALARM = 2;
	private int mapType = TYPE_ALARM;
	private RestfulWCFServiceUser serviceUser=new RestfulWCFServiceUser();
	/**
	 * Marker drawable for alarms, replaced by a hajj icon in the history path; position mode uses
	 * history_marker instead.
	 */
	private int markerIconResId=R.drawable.map_ico_alarm;
	
	@Override
	protected void initAllComponent() {
		super.initAllComponent();
		mManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		settingTools=new SettingTools(this);
		FormatTools.resourceContext = this;
		asyncAddressTools = new AsyncAddressTools(this);
		tvDeviceName = (TextView) findViewById(R.id.tv_devicename);
		tvAlarm = (TextView) findViewById(R.id.tv_alarm_name);
		tvSpeed = (TextView) findViewById(R.id.tv_alarm_speed);
		tvAlarmTime = (TextView) findViewById(R.id.tv_alarm_time);
		tvPosition = (TextView) findViewById(R.id.tv_alarm_latlng);
		tvAddress = (TextView) findViewById(R.id.tv_alarm_address);
		// The extras pick the data source: "alarmId" triggers a server fetch, "alarmInfo" is used
		// as is, "notificationId" is later marked read, and "mapType" chooses between alarm and
		// position display.
		alarmInfo = (AlarmInfo) getIntent().getSerializableExtra("alarmInfo");
		alarmId = getIntent().getStringExtra("alarmId");
		noId=getIntent().getStringExtra("notificationId");
		mapType = getIntent().getIntExtra("mapType", TYPE_ALARM);
		
		if(!SystemTools.isEmpty(alarmId)){
			RestfulWCFServiceEvent sevice = new RestfulWCFServiceEvent();
			sevice.getAlarmHistory(alarmId, new HTTPRemote.CallbackListener() {
	
				@Override
				public void callBackSucceed(String json) throws JSONException {
					ResultInfo<List<AlarmInfoSimple>> ret = JsonTools
							.parseResultInfoList(json, AlarmInfoSimple.class);
					if (ret.getState()) {
						List<AlarmInfoSimple> alarmList = ret.getValue();
						if(alarmList.size()>0){
							// Only the first history record is used; an empty list leaves the
							// screen unfilled.
							alarmInfo=new AlarmInfo();
							AlarmInfoSimple ai=alarmList.get(0);
							alarmInfo.setSssid(ai.getImei());
							alarmInfo.setTrackerName(ai.getDeviceName());
							alarmInfo.setGpsTime(ai.getGpsTime());
							alarmInfo.setGpsValid(ai.isGpsValid());
							alarmInfo.setLatitude(ai.getLatitude());
							alarmInfo.setLongitude(ai.getLongitude());
							alarmInfo.setAlarmType(ai.getAlarmId());
							alarmInfo.setSpeed(ai.getSpeed());
							alarmInfo.setGsmStationId(ai.getBaseID());
							alarmInfo.setAlarmInfoAutoId(ai.getAlarmInfoAutoId());
						
							// Must run before drawing, because it sets lat, lng, isGps, baseId and
							// acc, which the lines below read.
							initAlarm();
							final IMapMonitorController mController = getMapFragment().getMapMonitorController();
							final LatLngInfo ll = new LatLngInfo(lat,lng);
							
							// Compares the alarmId extra, parsed as an integer, with 10101 and
							// 10102; other ids keep the default alarm icon.
							if (SystemTools.isHAJJ(EventDetailActivity.this)) {
								if(Integer.valueOf(alarmId) ==10101){
									markerIconResId= R.drawable.hajj_member;
								}else if(Integer.valueOf(alarmId) == 10102){
									markerIconResId= R.drawable.hajj_member_out;
								}
							}
							// Unlike the map listener, this path does not consult the user's GSM
							// setting before taking the GSM branch.
							if(isGps){
							
								mController.drawCustomerMarker(ll,markerIconResId);
								mController.panToAndZoom(ll, 18);
								loadAddress(lat, lng);
							}else{
								if(lat == 0 && lng == 0){
									// With no coordinates, the position is resolved from the
									// station id, and the address, coordinate text, marker and
									// accuracy circle all come from that result; a failed lookup
									// leaves the map unmarked.
									new GSMLocationTools(EventDetailActivity.this).getGSMLocationInfo(baseId, new GSMLocationTools.BaseGSMListener() {
										
										@Override
										public void loadSucceed(GSMLocationInfo gsmLocation) {
											tvAddress.setText(gsmLocation.getAddress());
											tvPosition.setText(getString(R.string.search_desc_positon)+gsmLocation.getLatitude()+","+gsmLocation.getLongitude());
											LatLngInfo gsmLL = new LatLngInfo(gsmLocation.getLatitude(), gsmLocation.getLongitude());

											mController.drawCustomerMarker(gsmLL,markerIconResId);
											mController.panToAndZoom(gsmLL, 18);
											mController.drawCircle(gsmLL, (int) gsmLocation.getAccuracy());
											loadAddress(gsmLocation.getLatitude(), gsmLocation.getLongitude());
										}
										
										@Override
										public void loadFailed() {
										}
									});
								}else{
									mController.drawCustomerMarker(ll,markerIconResId);
									mController.panToAndZoom(ll, 18);
									mController.drawCircle(ll, acc);
									loadAddress(lat, lng);
								}
								
							}
						}

					}
				}
	
				@Override
				public void callBackFailed() throws JSONException {
	
				}
			});
		}else{
			initAlarm();
		}
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
    	if (KeyEvent.KEYCODE_BACK == keyCode ) {
    		if(MS03Application.getSecurityAccount().isEmpty()){
				startActivity(new Intent(this,LoginActivity.class));
    		}else{
    			finish();
    		}
		}
		// Returns true for every key, so no key-up event reaches the superclass, not only the back
		// key.
		return true;
	}

	
	@Override
	protected void doClickLeftButton(View v) {
		if(MS03Application.getSecurityAccount().isEmpty()){
			startActivity(new Intent(this,LoginActivity.class));
		}else{
			finish();
		}
	}

	/**
	 * Asks for CALL_PHONE up front because tapping the driver row dials the driver. The row is
	 * made visible only for a non-empty imei, and the name and click handler are filled only when
	 * the server returns a non-null driver.
	 */
	private void showDriverInfo(String imei){
		PermissionUtil.requestPermission(Manifest.permission.CALL_PHONE,this);
		if (imei != null && !imei.isEmpty()) {
			findViewById(R.id.rel_driver).setVisibility(View.VISIBLE);
			RestfulWCFServiceDriver service=new RestfulWCFServiceDriver();
			service.getDriverByImei(imei, new HTTPRemote.CallbackListener() {
										
				@Override
				public void callBackSucceed(String json) throws JSONException {
					ResultInfo<DriverInfo> driverInfo = JsonTools.parseResultInfo(json, DriverInfo.class);
					if(driverInfo.getState()){
						final DriverInfo info=driverInfo.getValue();
						if(info!=null){
													
							TextView tvDriver = (TextView) findViewById(R.id.tv_driver_name);
							tvDriver.setText(info.getDriverName());
							findViewById(R.id.rel_driver).setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									SystemTools.callNO(info.getDriverPhone(), EventDetailActivity.this);
								}
							});
						}
					}
				}
								
				@Override
				public void callBackFailed() throws JSONException {

				}
			});
		}
	}
	
	@SuppressWarnings("unchecked")
	public void initAlarm() {
		// In alarm mode the data comes from alarmInfo when present, or else from the
		// "alarmLocation" extra; in position mode it comes from loose extras.
		if(mapType == TYPE_ALARM){
			if (alarmInfo != null) {
				tvDeviceName.setText(alarmInfo.getTrackerName());
				tvAlarm.setText(SystemTools.getAlarmResourceId(alarmInfo.getAlarmType()));
				// A non-empty extended alarm text replaces the name looked up from the alarm type.
				if(alarmInfo.getExtendAlarmInfo()!=null && !alarmInfo.getExtendAlarmInfo().isEmpty()){
					tvAlarm.setText(alarmInfo.getExtendAlarmInfo());
				}
				tvSpeed.setText(FormatTools.getUnitString(
						Double.valueOf(alarmInfo.getSpeed()), 0));
				tvAlarmTime.setText(getString(R.string.desc_gps_time) + ":" + DateTools.date2String(alarmInfo.getGpsTime(), 2));
				lat = alarmInfo.getLatitude();
				lng = alarmInfo.getLongitude();
				isGps=alarmInfo.isGpsValid();
				baseId=alarmInfo.getGsmStationId();
				// Stored GSM coordinates take precedence over the GPS ones whenever the alarm
				// carries them, whatever isGpsValid says.
				if(alarmInfo.isHasGsmLocation()){
					lat=alarmInfo.getGsmLatitude();
					lng=alarmInfo.getGsmLongitude();
					acc=alarmInfo.getGsmAccuracy();
				}
				// Driver details are shown only when the "function_main_geofence" metadata flag is
				// on and the alarm type is 10010 or 10011.
				if(SystemTools.getMetadataBool(this, "function_main_geofence") && (alarmInfo.getAlarmType()==10011 ||alarmInfo.getAlarmType()==10010)){
					showDriverInfo(alarmInfo.getImei());
				}
			} else {
				// Here the GSM coordinates replace the GPS ones only when GPS is unavailable,
				// unlike the alarmInfo branch above.
				TrackerLastLocationInfo alarmLocationDemo=(TrackerLastLocationInfo)getIntent().getSerializableExtra("alarmLocation");
				LocationInfo lastAlarmLocation= alarmLocationDemo.getLastAlarmLocation();
				String  trackerName= alarmLocationDemo.getTrackerName();	
				isGps=lastAlarmLocation.isGpsAvailable();
				baseId=lastAlarmLocation.getGsmStationId();
				
				tvDeviceName.setText(trackerName);
				tvAlarm.setText(SystemTools.getAlarmResourceId(lastAlarmLocation.getEventId()));
				tvSpeed.setText(FormatTools.getUnitString(
						Double.valueOf(lastAlarmLocation.getSpeed()), 0));
				tvAlarmTime.setText(getString(R.string.desc_gps_time) + ":" + DateTools.date2String(lastAlarmLocation.getGpsTime(), 2));
				lat = lastAlarmLocation.getLatitude();
				lng = lastAlarmLocation.getLongitude();

				if(!isGps){
					lat=lastAlarmLocation.getGsmLatitude();
					lng=lastAlarmLocation.getGsmLongitude();
					acc=lastAlarmLocation.getGsmAccuracy();
				}
			}
		}else{
			// Position mode forces isGps true, so the map listener always draws a plain history
			// marker with no circle. It also hides the alarm label and retitles the screen.
			String deviceName =getIntent().getStringExtra("trackerName");
			isGps=true;
			tvDeviceName.setText(deviceName);
			tvAlarm.setVisibility(View.GONE);
			setTitle(getString(R.string.search_position));
			int speed = getIntent().getIntExtra("speed", 0);
			tvSpeed.setText(FormatTools.getUnitString(
					Double.valueOf(speed), 0));
			tvAlarmTime
					.setText(getString(R.string.desc_gps_time) + ":" + getIntent().getStringExtra("timeStr"));
			// The coordinates arrive as float extras and are widened to double; a missing extra
			// gives 0.
			lat = getIntent().getFloatExtra("latitude", 0);
			lng = getIntent().getFloatExtra("longitude", 0);
		}

		// Shows lat and lng as they stand now; a later GSM lookup overwrites this text with the
		// resolved coordinates.
		tvPosition.setText(this.getResources().getString(
				R.string.search_desc_positon)
				+ lat + "," + lng);
		
		// The listener reads lat, lng, isGps and acc when the map finishes loading, not when it is
		// registered, so any changes made before then are seen.
		getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
			@Override
			public void onAfterLoadedMap() {
				// Marks the notification read first, independent of whether the controller is
				// available for drawing.
				completeNotification();
				final IMapMonitorController mController = getMapFragment().getMapMonitorController();
				if (mController != null) {
					mController.showInfoWindow(false);
					LatLngInfo ll = new LatLngInfo(lat, lng);
					// The GSM handling runs only when the position is not from GPS and the GSM
					// setting is enabled; otherwise lat,lng are drawn as given, even if they are
					// 0,0.
					if(!isGps && settingTools.isUseGSM()){
						
						if(lat == 0 && lng == 0){
							new GSMLocationTools(EventDetailActivity.this).getGSMLocationInfo(baseId, new GSMLocationTools.BaseGSMListener() {
								
								@Override
								public void loadSucceed(GSMLocationInfo gsmLocation) {
									tvAddress.setText(gsmLocation.getAddress());
									tvPosition.setText(getString(R.string.search_desc_positon)+gsmLocation.getLatitude()+","+gsmLocation.getLongitude());
										
									LatLngInfo llc = new LatLngInfo(gsmLocation.getLatitude(), gsmLocation.getLongitude());
									// The icon depends on mapType here, while the branch with
									// known GSM coordinates below always uses markerIconResId.
									if(mapType == TYPE_ALARM){
										mController.drawCustomerMarker(llc,markerIconResId);
									}else{
										mController.drawCustomerMarker(llc,R.drawable.history_marker);
									}

									mController.panToAndZoom(llc, 18);
									mController.drawCircle(llc, (int) gsmLocation.getAccuracy());
									loadAddress(gsmLocation.getLatitude(), gsmLocation.getLongitude());
								}
								
								@Override
								public void loadFailed() {
								}
							});
						}else{
							mController.drawCustomerMarker(ll,markerIconResId);
							mController.panToAndZoom(ll, 18);
							mController.drawCircle(ll, acc);
							loadAddress(lat, lng);
						}
						
					}else{
						

						if(mapType == TYPE_ALARM){
							mController.drawCustomerMarker(ll,markerIconResId);
						}else{
							mController.drawCustomerMarker(ll,R.drawable.history_marker);
						}

						mController.panToAndZoom(ll, 18);
						loadAddress(lat, lng);
					}
					
				}
			}
		});
	}
	
	/**
	 * Asks the server for the account's notification count, treating an empty message as 0. It
	 * then broadcasts the count under "count" on an action whose name ends with the app name, so
	 * other components can update their badges.
	 */
	private void loadCount(){
		serviceUser.getNotificationskk(MS03Application.getSecurityAccount(), "", true,"0", new HTTPRemote.CallbackListener(){

			@Override
			public void callBackFailed() throws JSONException {
				Log.e("AlarmService", "Failed");
			}

			@Override
			public void callBackSucceed(String json) throws JSONException {
				ResultInfo<String> result=ResultInfo.format(json);
				if(result.getState()){
					int count=result.getMessage().isEmpty()?0:Integer.valueOf(result.getMessage());
					Intent intent = new Intent();
					Log.e("AlarmCount", count+"");
					intent.putExtra("count", count);
					intent.setAction("ms03.action.SEND_ALARM_GETDATA"+SystemTools.getAppName(getApplicationContext()));
					sendBroadcast(intent);
				}
				
			}
		});
		
	}
	
	/**
	 * Runs only when a "notificationId" extra was supplied, and reports it to the server with
	 * status "1".
	 */
	private void completeNotification(){
		if(noId!=null){
			serviceUser.checkNotifications(noId,"1",new HTTPRemote.CallbackListener() {
				
				@Override
				public void callBackSucceed(String json) throws JSONException {
					ResultInfo<String> result= JsonTools.parseResultInfo(json, String.class);
					if(result.getState() && alarmInfo!=null){
						// Without a loaded current user the app returns home; with one, the
						// matching tracker is looked up by the alarm's imei and the count is
						// refreshed either way.
						if(MS03Application.getInstance().getCurrentUserInfo()!=null){
							TrackerInfo info = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoBySecurityImei(alarmInfo.getImei());
							if(info!=null && info.getNotification()!=null){
								// noId is a string, so the numeric record id is concatenated into
								// a string before comparing. Only a matching system notification
								// is cancelled and cleared from the tracker.
								if(noId.equals(""+info.getNotification().getNotificationRecordId())){
									mManager.cancel(info.getNotification().getNotificationRecordId());
									info.setNotification(null);
								}
							}
							loadCount();	
						}else{
							MS03Application.getInstance().backToHome();
						}
					}
					
				}
				
				@Override
				public void callBackFailed() throws JSONException {
					
				}
			});
		}
	}

	/**
	 * Loads the address for the given coordinates into the address view.
	 */
	private void loadAddress(double lat, double lng) {
		// The lookup is asynchronous; the listener writes the address into the TextView it is
		// handed back, which is tvAddress, and a failure leaves the previous text.
		asyncAddressTools.loadAddress(tvAddress, lat, lng,
				new AsyncAddressTools.AddressListener() {

					@Override
					public void loadAddressSucceed(TextView tv, String addr) {
						tv.setText(addr);
					}

					@Override
					public void loadAddressFailed() {

					}
				});
	}

	/**
	 * Ignores its argument and resolves the address for the current lat and lng fields through the
	 * overload that takes no listener.
	 */
	private void loadAddress(String address) {
		asyncAddressTools.loadAddress(tvAddress,lat,lng);
	}

	@Override
	protected int getTitleResource() {
		return R.string.rpt_desc_event_unread;
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_event_detail;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
	
	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		// Returns null, so no menu items are offered.
		return null;
	}
}
