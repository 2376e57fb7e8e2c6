/*
 * Builds one reusable map info-window view for a tracker marker and fills it with that tracker's
 * latest state. The constructor calls initInfoWindow, which inflates the layout once, wires button
 * listeners and stores a ViewHolder as the view's tag. Each getInfoWindow or getInfoContents call
 * looks up the tracker by IMEI, keeps it in trackerInfo and passes its last location to
 * setInfoWindowContent. That method shows or hides each row according to the comma-separated
 * "map_windows_options1" setting. Button handlers read the shared trackerInfo field, so they
 * always act on the tracker most recently rendered, and addresses arrive later through the
 * AddressListener callbacks.
 */
package com.bratara.ms03_sdk.adapter.map_window;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.RestfulWCFServiceVehicle;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.IconTool;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Google.OnInfoWindowElemTouchListener;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.MDVRInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.SystemTemplate;
import com.bratara.meisdk.model.TextValueObject;
import com.bratara.meisdk.model.TirePosData;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.meisdk.model.UserDefineInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.tools.AddressTools;
import com.bratara.ms03_sdk.ui.activity.HistoryRecapActivity;
import com.bratara.ms03_sdk.ui.activity.RealtimeActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAddDriverActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageAddVehicleActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageCommandActivity;
import com.bratara.ms03_sdk.ui.activity.manage.ManageMDVRActivity;
import com.bratara.ms03_sdk.ui.activity.manage.TireDetailActivity;
import com.bratara.ms03_sdk.ui.activity.report.ReportEventDetailActivity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves as the map's window adapter, as the click listener for the dial buttons and as the
 * listener for asynchronous address lookups. One inflated view is shared by every marker and
 * refilled on each request.
 */
public class WindowAdapter extends com.bratara.meisdk.map.Interface.WindowAdapter implements
		View.OnClickListener, AsyncAddressTools.AddressListener {

	/**
	 * Created in the constructor; it resolves an address into a given TextView and reports the
	 * result back through this adapter's loadAddressSucceed or loadAddressFailed.
	 */
	private AddressTools asyncAddressTools;

	/**
	 * Replaced on every getInfoWindow or getInfoContents call with the tracker matching the
	 * requested IMEI; all button and touch handlers read it when they fire, not when they were
	 * built.
	 */
	protected TrackerInfo trackerInfo;
	/**
	 * Supplies the window options string, the GSM location preference and the GSM accuracy flag
	 * passed to windowListener.
	 */
	private SettingTools settingTools;

	// Button.
	private OnInfoWindowElemTouchListener infoButtonListenerAlarm;
	/**
	 * Each listener is assigned once in initInfoWindow and attached with setOnTouchListener; the
	 * alarm listener is attached to the alarm TextView rather than to a button.
	 */
	private OnInfoWindowElemTouchListener infoButtonListenerRealTime;
	private OnInfoWindowElemTouchListener infoButtonListenerHistory;
	private OnInfoWindowElemTouchListener infoButtonListenerCommand;
	private OnInfoWindowElemTouchListener infoButtonListenerVehicle;
	private OnInfoWindowElemTouchListener infoButtonListenerDriver;
	private OnInfoWindowElemTouchListener infoButtonListenerMDVR;
	private OnInfoWindowElemTouchListener infoButtonListenerTire;

	/**
	 * Used to mark the current tracker's alarm complete when the alarm row is tapped.
	 */
	private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();

	/**
	 * Holds the anchor value from the most recent getInfoWindow or getInfoContents call.
	 */
	private int anchor = 0;
	/**
	 * Window view.
	 */
	protected View windowView;

	/** View container */
	public class ViewHolder {
		/**
		 * Holder fields are looked up once in initInfoWindow and reached later through the window
		 * view's tag, so setInfoWindowContent never has to search the view tree.
		 */
		String imei;
		TextView tvTrackerName;
		TextView tvGpstime;
		TextView tvReceivedTime;
		TextView tvSpeed;
		TextView tvFuelLeft;
		TextView tvOil;
		TextView tvTankSize;
		TextView tvAlarm;
		TextView tvTrackerState;
		TextView tvAddress;
		/**
		 * Shown only when the tracker has a nonzero car id or driver id and the matching option
		 * key is present.
		 */
		Button ivVehicle;
		Button ivDriver;
		ImageView ivDeviceState;
		TextView tvLocateType;
		/**
		 * Cleared and rebuilt on every fill with user-defined fields, sensor values and IO
		 * entries.
		 */
		LinearLayout llExtend;

		Button btnCommand;
		Button btnHistoryRecap;
		Button btnRealtime;
		Button btnMDVR;
		Button btnTire;

		/**
		 * Visible only for tracker type 2023; both open the phone dialer with the tracker's SIM
		 * number.
		 */
		Button btnIntercom;
		Button btnListen;
	}

	/**
	 * settingTools and asyncAddressTools must exist before the window is used, and initInfoWindow
	 * runs last so the view, holder and listeners are ready before the first getInfoWindow call.
	 */
	public WindowAdapter(Context ctx) {
		super(ctx);
		settingTools = new SettingTools(ctx);
		asyncAddressTools =new AddressTools(ctx);
		/** init info window */
		initInfoWindow();
	}

	@Override
	public View getInfoWindow(String imei, int anchor) {

		// When the geofence metadata flag is set, no window is built and null is returned without
		// touching trackerInfo.
		boolean showGeofence1 = SystemTools.getMetadataBool(this.context,
				"function_main_geofence");
		if (showGeofence1) {
			return null;
		}
		this.anchor = anchor;
		// The tracker comes from the current user's device list, while the location comes from the
		// application's location map keyed by the same IMEI and is cast to
		// TrackerLastLocationInfo.
		trackerInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);
		TrackerLastLocationInfo tlli = (TrackerLastLocationInfo) MS03Application.getInstance().getLocationInfoMap()
				.get(imei);
		// get infowindow content
		try {
			// Any exception while filling is printed and the view is still returned, so rows not
			// reached keep values from the previous tracker shown.
			setInfoWindowContent(tlli);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The same view instance is returned for every marker.
		return this.windowView;
	}

	@Override
	public View getInfoContents(String imei, int anchor) {
		boolean showGeofence1 = SystemTools.getMetadataBool(this.context,
				"function_main_geofence");
		if (showGeofence1) {
			return null;
		}
		this.anchor = anchor;
		trackerInfo = MS03Application.getInstance().getCurrentUserInfo().getDeviceInfoByImei(imei);
		// get infowindow content
		try {
			// Unlike getInfoWindow, this reads the location held on the tracker itself rather than
			// the application's location map, and on failure no view is returned.
			setInfoWindowContent(trackerInfo.getTrackerLastLocationInfo());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return this.windowView;
	}

	/**
	 * Inflation happens only while windowView is null, so repeated calls leave the existing view,
	 * holder and listeners unchanged.
	 */
	protected void initInfoWindow() {
		if (this.windowView == null) {
			// Inflated without a parent because the map, not a layout, hosts this view.
			this.windowView = LayoutInflater.from(context).inflate(
					R.layout.infowindow_baidu, null);
			ViewHolder infoWindowTag = new ViewHolder();
			infoWindowTag.tvTrackerName = (TextView) this.windowView
					.findViewById(R.id.tv_devicename);
			infoWindowTag.tvGpstime = (TextView) this.windowView
					.findViewById(R.id.tv_gpstime);
			infoWindowTag.tvLocateType = (TextView) this.windowView
					.findViewById(R.id.tv_locatetype);
			infoWindowTag.tvReceivedTime = (TextView) this.windowView
					.findViewById(R.id.tv_receivedtime);
			infoWindowTag.tvSpeed = (TextView) this.windowView
					.findViewById(R.id.tv_speed);
			infoWindowTag.tvFuelLeft = (TextView) this.windowView
					.findViewById(R.id.tv_fuelleft);
			infoWindowTag.tvOil = (TextView) this.windowView
					.findViewById(R.id.tv_fueloil);
			infoWindowTag.tvTankSize = (TextView) this.windowView
					.findViewById(R.id.tv_tanksize);
			infoWindowTag.tvAlarm = (TextView) this.windowView
					.findViewById(R.id.tv_alarm);
			infoWindowTag.tvTrackerState = (TextView) this.windowView
					.findViewById(R.id.tv_onlinestate);
			infoWindowTag.tvAddress = (TextView) this.windowView
					.findViewById(R.id.tv_address);
			infoWindowTag.ivVehicle = (Button)(this.windowView.findViewById(R.id.btn_vehicle));
			infoWindowTag.ivDriver = (Button)(this.windowView.findViewById(R.id.btn_driver));
			infoWindowTag.ivDeviceState = (ImageView) this.windowView
					.findViewById(R.id.iv_device_state);

			infoWindowTag.btnCommand = (Button) this.windowView
					.findViewById(R.id.btn_command);
			infoWindowTag.btnHistoryRecap = (Button) this.windowView
					.findViewById(R.id.btn_recap_history);
			infoWindowTag.btnRealtime = (Button) this.windowView
					.findViewById(R.id.btn_realtime);
			infoWindowTag.btnMDVR = (Button) this.windowView
					.findViewById(R.id.btn_mdvr);
			infoWindowTag.btnTire = (Button) this.windowView
					.findViewById(R.id.btn_tire);
			infoWindowTag.btnIntercom = (Button) this.windowView.findViewById(R.id.btn_intercom);
			infoWindowTag.btnListen = (Button) this.windowView.findViewById(R.id.btn_listen);

			// These buttons also get the click listener, but onClick only acts on the listen and
			// intercom ids, so the other buttons rely on their touch listeners.
			infoWindowTag.btnHistoryRecap.setOnClickListener(this);
			infoWindowTag.btnRealtime.setOnClickListener(this);
			infoWindowTag.btnCommand.setOnClickListener(this);
			infoWindowTag.btnMDVR.setOnClickListener(this);
			infoWindowTag.btnTire.setOnClickListener(this);
			infoWindowTag.btnIntercom.setOnClickListener(this);
			infoWindowTag.btnListen.setOnClickListener(this);

			// The command button's template check runs only here, once per view; later fills can
			// only keep it hidden or hide it further.
			UserInfo userInfo = MS03Application.getInstance().getCurrentUserInfo();
			// template 65634 disables the command button
			if (userInfo.getSystemTemplateHashMap().containsKey(65634)) {
				SystemTemplate st = userInfo.getSystemTemplateHashMap().get(65634);
				if (st.getValue() == 1) {
					infoWindowTag.btnCommand.setVisibility(View.GONE);
				}
			}

			MS03Application.getInstance().getCurrentUserInfo().getSystemTemplateHashMap()
							.get(65634);
			infoWindowTag.ivVehicle.setOnClickListener(this);
			infoWindowTag.ivDriver.setOnClickListener(this);
			infoWindowTag.llExtend = (LinearLayout) this.windowView
					.findViewById(R.id.ll_entend);

			// Each touch listener receives its target view and a drawable for each of two states
			// (the same drawable here); its onClickConfirmed runs the action with the touched view
			// and the marker.
			infoButtonListenerRealTime = new OnInfoWindowElemTouchListener(
					infoWindowTag.btnRealtime, context.getResources()
							.getDrawable(R.drawable.style_button),
					context.getResources().getDrawable(R.drawable.style_button)) {

				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					doRealtime();
				}
			};

			// Opens the MDVR screen with the whole current tracker passed as the "trackerInfo"
			// extra.
			infoButtonListenerMDVR = new OnInfoWindowElemTouchListener(
					infoWindowTag.btnMDVR, context.getResources()
							.getDrawable(R.drawable.style_button),
					context.getResources().getDrawable(R.drawable.style_button)) {

				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					Intent intent = new Intent(context,
							ManageMDVRActivity.class);
					intent.putExtra("trackerInfo", trackerInfo);
					context.startActivity(intent);
				}
			};

			infoButtonListenerHistory = new OnInfoWindowElemTouchListener(
					infoWindowTag.btnHistoryRecap, context.getResources()
							.getDrawable(R.drawable.style_button),
					context.getResources().getDrawable(R.drawable.style_button)) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					doRecap();
				}
			};

			// Commands open only for trackers without MDVR info; trackers that have it get a "not
			// supported" toast instead.
			infoButtonListenerCommand = new OnInfoWindowElemTouchListener(
					infoWindowTag.btnCommand, context.getResources()
							.getDrawable(R.drawable.style_button),
					context.getResources().getDrawable(R.drawable.style_button)) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					if (trackerInfo.getMdvrInfo() == null) {
						doCommand();
					} else {
						MessageTools.showToastTextShort(R.string.system_tips_device_no_supported, context);
					}
				}
			};

			// Tapping the alarm row both opens the event detail and asks the server to complete
			// the alarm.
			infoButtonListenerAlarm = new OnInfoWindowElemTouchListener(
					infoWindowTag.tvAlarm, context.getResources().getDrawable(
							R.drawable.style_button), context.getResources()
							.getDrawable(R.drawable.style_button)) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					openAlarmDetailAndCancelAlarm();
				}
			};

			infoButtonListenerVehicle = new OnInfoWindowElemTouchListener(
					infoWindowTag.ivVehicle,
					context.getResources().getDrawable(R.drawable.btn_vehicle),
					context.getResources().getDrawable(R.drawable.btn_vehicle)) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					openVehicle();
				}
			};

			infoButtonListenerDriver = new OnInfoWindowElemTouchListener(
					infoWindowTag.ivDriver,
					context.getResources().getDrawable(R.drawable.btn_driver),
					context.getResources().getDrawable(R.drawable.btn_driver)) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					openDriver();
				}
			};

			// Tire data is requested for the tracker's sssid, and the detail screen opens only
			// after the reply.
			infoButtonListenerTire = new OnInfoWindowElemTouchListener(
					infoWindowTag.btnTire,
					context.getResources().getDrawable(R.drawable.btn_tire_normal),
					context.getResources().getDrawable(R.drawable.btn_tire_normal)) {
				@Override
				protected void onClickConfirmed(View v, Marker marker) {
					new RestfulWCFServiceVehicle().getTirePosData(trackerInfo.getSssid(), new HTTPRemote.CallbackListener() {
						@Override
						public void callBackSucceed(String res) throws JSONException {
							// Opens the detail only when the result state is true and at least one
							// tire position came back; an empty list or a failed request shows the
							// same unsupported toast.
							ResultInfo<List<TirePosData>> rs = JsonTools.parseResultInfoList(res, TirePosData.class);
							if (rs.getState() && rs.getValue().size() > 0) {
								Intent intent = new Intent(context, TireDetailActivity.class);
								// The last location is tagged with the tracker's sssid before
								// being sent, so the detail screen receives a location that names
								// its tracker; "type" is set to "last".
								trackerInfo.getTrackerLastLocationInfo().getLastLocation().setTrackerID(trackerInfo.getSssid());
								intent.putExtra("detailInfo", trackerInfo.getTrackerLastLocationInfo().getLastLocation());
								intent.putExtra("type", "last");
								context.startActivity(intent);
							} else {
								MessageTools.showToastTextShort(context.getString(R.string.rpt_desc_tire_unsupport), v.getContext());
							}
						}

						@Override
						public void callBackFailed() throws JSONException {
							MessageTools.showToastTextShort(context.getString(R.string.rpt_desc_tire_unsupport), v.getContext());
						}
					});
				}
			};

			// The tag is set after all listeners are attached, so any holder read through getTag
			// is fully wired.
			infoWindowTag.btnRealtime
					.setOnTouchListener(infoButtonListenerRealTime);
			infoWindowTag.btnHistoryRecap
					.setOnTouchListener(infoButtonListenerHistory);
			infoWindowTag.btnCommand.setOnTouchListener(infoButtonListenerCommand);
			infoWindowTag.ivVehicle.setOnTouchListener(infoButtonListenerVehicle);
			infoWindowTag.ivDriver.setOnTouchListener(infoButtonListenerDriver);
			infoWindowTag.tvAlarm.setOnTouchListener(infoButtonListenerAlarm);
			infoWindowTag.btnMDVR.setOnTouchListener(infoButtonListenerMDVR);
			infoWindowTag.btnTire.setOnTouchListener(infoButtonListenerTire);
			this.windowView.setTag(infoWindowTag);
		}
	}

	/**
	 * Needs windowView to be built and trackerInfo to be set, and dereferences tlli at once.
	 * Option checks use indexOf on the whole string, so a key counts as present wherever it
	 * appears, including inside a longer key.
	 */
	protected void setInfoWindowContent(TrackerLastLocationInfo tlli)
			throws Exception {
		String showItems = settingTools.getStringSharedWithDefault("map_windows_options1", "");
		if (showItems == null || showItems.isEmpty()) {
			// With no saved setting, every optional key is listed, so each row is eligible and
			// shows when it has data.
			showItems = "tracker_name,speed,alarm,fuel,max_acceleration,max_deceleration,io_status,command,battery_device,battery_car,sensor,address,gps_time,received_time,locatetype,realtime,history_recap,extend,vehicle,driver,mdvr";
		}
		// tracker infoWindowTag
		ViewHolder infoWindowTag = (ViewHolder) this.windowView.getTag();
		// intercom and listen buttons only for tracker type 2023
		int trackerTypeId = trackerInfo.getTrackerTypeId();
		// Intercom and listen are toggled before the location check so they always match the
		// current tracker type.
		if (trackerTypeId == 2023) {
			infoWindowTag.btnIntercom.setVisibility(View.VISIBLE);
			infoWindowTag.btnListen.setVisibility(View.VISIBLE);
		} else {
			infoWindowTag.btnIntercom.setVisibility(View.GONE);
			infoWindowTag.btnListen.setVisibility(View.GONE);
		}
		// tracker show device name
		infoWindowTag.tvTrackerName.setVisibility(showItems.indexOf("tracker_name")>=0?View.VISIBLE:View.GONE);
		infoWindowTag.tvTrackerName.setText(tlli.getTrackerName());

		// Everything below runs only when a last location exists; without one, only the name and
		// the dial buttons are updated and other rows keep earlier values.
		LocationInfoWithExtentionInfo locInfo = tlli.getLastLocation();
		if (locInfo != null) {
			// tracker alarm
			String alarmString = this.trackerInfo.getAlarmString(context.getResources());
			// The alarm row shows only when the "alarm" key is present and the tracker reports a
			// non-empty alarm string, formatted as title:alarms.
			if(showItems.indexOf("alarm")>=0){
				if (!alarmString.isEmpty()) {
					infoWindowTag.tvAlarm.setVisibility(View.VISIBLE);
					infoWindowTag.tvAlarm.setText(context.getString(R.string.system_setting_message_push_title)+ ":" + alarmString);
					infoWindowTag.tvAlarm.setOnClickListener(this);
				} else {
					infoWindowTag.tvAlarm.setVisibility(View.GONE);
				}
			}else{
				infoWindowTag.tvAlarm.setVisibility(View.GONE);
			}

			// tracker gps time
			infoWindowTag.tvGpstime.setText(context.getString(R.string.desc_gps_time)+ ":" + locInfo.getGpsTimeString());
			infoWindowTag.tvGpstime.setVisibility(showItems.indexOf("gps_time")>=0?View.VISIBLE:View.GONE);

			// tracker received time
			infoWindowTag.tvReceivedTime.setText(context.getString(R.string.desc_received_time)+ ":" + locInfo.getReceivedTimeString());
			infoWindowTag.tvReceivedTime.setVisibility(showItems.indexOf("received_time")>=0?View.VISIBLE:View.GONE);
			// tracker locate type
			infoWindowTag.tvLocateType.setVisibility(showItems.indexOf("locatetype")>=0?View.VISIBLE:View.GONE);
			// The locate type is first labelled from isGpsAvailable; the address paths below may
			// overwrite this label.
			infoWindowTag.tvLocateType.setText(context.getString(R.string.rpt_item_desc_locatetype) + ":" + (locInfo.isGpsAvailable() ? "GPS" : "GSM"));
			///////// 显示Button
			infoWindowTag.btnCommand.setText(R.string.map_infowindow_command);
			infoWindowTag.btnRealtime.setText(R.string.map_infowindow_realtime);
			infoWindowTag.btnHistoryRecap.setText(R.string.map_infowindow_history_recap);

			// The three fuel rows start hidden, each reappears only when it has a value, and then
			// the whole group is hidden again if "fuel" is absent from the options.
			infoWindowTag.tvOil.setVisibility(View.GONE);
			infoWindowTag.tvFuelLeft.setVisibility(View.GONE);
			infoWindowTag.tvTankSize.setVisibility(View.GONE);
			if (locInfo.getTanksize() != 0) {
				infoWindowTag.tvTankSize.setText(context.getText(R.string.manage_fuel_tank_size)+":"+locInfo.getTanksize());
				infoWindowTag.tvTankSize.setVisibility(View.VISIBLE);
			}
			// Oil is treated as a fraction: a value of 0.45 becomes 45 before formatting and is
			// shown with a percent sign.
			if(locInfo.getOil()>0 ){
				infoWindowTag.tvOil.setVisibility(View.VISIBLE);
				infoWindowTag.tvOil.setText(context.getText(R.string.manage_oil) + ":"+ FormatTools.decimalFormator(locInfo.getOil()*100) + "%");
			}
			// Fuel left is a string and is skipped when it is null, empty, "0.0" or the text
			// "null".
			if(locInfo.getFuelleft()!=null && !locInfo.getFuelleft().isEmpty()
					&& !locInfo.getFuelleft().equals("0.0") && !locInfo.getFuelleft().equals("null")){
				infoWindowTag.tvFuelLeft.setText(context.getText(R.string.manage_fuel_left) + ":"+ locInfo.getFuelleft());
				infoWindowTag.tvFuelLeft.setVisibility(View.VISIBLE);
			}
			if(showItems.indexOf("fuel")<0){
				infoWindowTag.tvOil.setVisibility(View.GONE);
				infoWindowTag.tvFuelLeft.setVisibility(View.GONE);
				infoWindowTag.tvTankSize.setVisibility(View.GONE);
			}

			// tracker speed
			infoWindowTag.tvSpeed.setText(context.getText(R.string.desc_speed) + ":" + FormatTools.getUnitString(locInfo.getSpeed(), 0));
			infoWindowTag.tvSpeed.setVisibility(showItems.indexOf("speed")>=0?View.VISIBLE:View.GONE);

			// tracker device state
			int resId = IconTool.getTrackerStateIconResource(locInfo.getOnline(),
					tlli.hasEmergencyAlarm(), locInfo.getGsmSignal());
			Drawable d = context.getResources().getDrawable(resId);
			infoWindowTag.ivDeviceState.setImageDrawable(d);
			infoWindowTag.ivDeviceState.setVisibility(showItems.indexOf("io_status")>=0?View.VISIBLE:View.GONE );

			// tracker state
			infoWindowTag.tvTrackerState.setText(context.getText(R.string.desc_tracker_state)+ ":"+ context.getText(locInfo.getTrackerStateResourceId()));
			infoWindowTag.tvTrackerState.setVisibility(showItems.indexOf("io_status")>=0?View.VISIBLE:View.GONE);

			// llii is read with the same getter as locInfo, and getExtend is dereferenced
			// directly, so the extension data must be present.
			LocationInfoWithExtentionInfo llii = tlli.getLastLocation();
			List<TextValueObject> sensors = llii.getExtend().getSensorNameValue();
			List<String> ios = llii.getExtend().getIoData();
			List<UserDefineInfo> userDefineInfos = llii.getUserDefineList();

			// Rows are added in a fixed order: user-defined fields with no option check, then
			// sensors filtered by option keys, then IO entries with no option check.
			infoWindowTag.llExtend.removeAllViews();
			if (userDefineInfos != null && userDefineInfos != null) {
				for (int i = 0; i < userDefineInfos.size(); i++) {
					UserDefineInfo userDefineInfo = userDefineInfos.get(i);
					TextValueObject po = new TextValueObject(userDefineInfo.getFieldName(), userDefineInfo.getValue());
					infoWindowTag.llExtend.addView(this.createExtendTextView(po));
				}
			}
			if (sensors != null) {
				for (int i = 0; i < sensors.size(); i++) {
					TextValueObject po = sensors.get(i);
					// Sensors are sorted by getExp and getText: "TrackerBattery" follows
					// battery_device, "CarBattery" follows battery_car, "0300" follows
					// max_acceleration, "0301" follows max_deceleration and anything else follows
					// extend. Each call to equals needs a non-null value.
					if (po.getExp().equals("TrackerBattery")) { //Device battery
						if(showItems.indexOf("battery_device")>=0){
							infoWindowTag.llExtend.addView(this.createExtendTextView(sensors.get(i)));
						}
					} else if (po.getExp().equals("CarBattery")) { // Car battery
						if(showItems.indexOf("battery_car")>=0){
						infoWindowTag.llExtend.addView(this.createExtendTextView(sensors.get(i)));
						}
					} else if(po.getText().equals("0300") || po.getExp().equals("0300")){
						if(showItems.indexOf("max_acceleration")>=0){
							infoWindowTag.llExtend.addView(this.createExtendTextView(sensors.get(i)));
						}
					} else if(po.getText().equals("0301") || po.getExp().equals("0301")){
						if(showItems.indexOf("max_deceleration")>=0){
							infoWindowTag.llExtend.addView(this.createExtendTextView(sensors.get(i)));
						}
					} else{
						if(showItems.indexOf("extend")>=0) {
							// add extend info
							infoWindowTag.llExtend.addView(this.createExtendTextView(sensors.get(i)));
						}
					}
				}
			}

			if(ios != null){
				for (int i = 0; i < ios.size(); i++) {
					// each io entry is "value,name"
					TextValueObject po = new TextValueObject(ios.get(i).split(",")[1],ios.get(i).split(",")[0]);
					infoWindowTag.llExtend.addView(this.createExtendTextView(po));
				}
			}

			infoWindowTag.btnRealtime.setVisibility(showItems.indexOf("realtime")>=0 ? View.VISIBLE : View.GONE);
			infoWindowTag.btnHistoryRecap.setVisibility(showItems.indexOf("history_recap")>=0 ? View.VISIBLE : View.GONE);
			// The command option is applied only while the button is visible, so a button hidden
			// by the template or by an earlier fill stays hidden for every later tracker shown in
			// this view.
			if (infoWindowTag.btnCommand.getVisibility() == View.VISIBLE) {
				infoWindowTag.btnCommand.setVisibility(showItems.indexOf("command")>=0 ? View.VISIBLE : View.GONE);

			}

			boolean showMDVR = SystemTools.getMetadataBool(this.context, "function_switch_mdvr");
			MDVRInfo mdvrInfo = this.trackerInfo.getMdvrInfo();
			// MDVR needs all of the "mdvr" key, the "function_switch_mdvr" metadata flag, MDVR
			// info on the tracker and template 65755 set to 1.
			boolean isMDVR = (showItems.indexOf("mdvr")>=0) && showMDVR && (mdvrInfo != null);
			infoWindowTag.btnMDVR.setVisibility(View.GONE);
			Map<Integer, SystemTemplate> operationMap = MS03Application.getInstance().getCurrentUserInfo().getSystemTemplateHashMap();
			if (operationMap.containsKey(65755)) {
				if (operationMap.get(65755).getValue() == 1 && isMDVR) {
					infoWindowTag.btnMDVR.setVisibility(View.VISIBLE);
				}
			}

			// The tire button stays hidden unless template 65873 exists with a value other than 1.
			infoWindowTag.btnTire.setVisibility(View.GONE);
			if (operationMap.containsKey(65873)) {
				SystemTemplate st = operationMap.get(65873);
				if (st.getValue() == 1) {
					infoWindowTag.btnTire.setVisibility(View.GONE);
				} else {
					infoWindowTag.btnTire.setVisibility(View.VISIBLE);
				}
			}

			// Driver and vehicle buttons appear only for nonzero ids, and then only when their
			// option keys are present.
			if (trackerInfo != null) {
				infoWindowTag.ivDriver.setVisibility(trackerInfo.getDriverId()==0?View.GONE:View.VISIBLE);
				infoWindowTag.ivVehicle.setVisibility(trackerInfo.getCarId()==0?View.GONE:View.VISIBLE);
			}else{
				infoWindowTag.ivDriver.setVisibility(View.GONE);
				infoWindowTag.ivVehicle.setVisibility(View.GONE);
			}
			if(showItems.indexOf("driver")<0){
				infoWindowTag.ivDriver.setVisibility(View.GONE);
			}
			if(showItems.indexOf("vehicle")<0){
				infoWindowTag.ivVehicle.setVisibility(View.GONE);
			}

			// tracker located address
			infoWindowTag.tvAddress.setVisibility(showItems.indexOf("address")>=0?View.VISIBLE:View.GONE);
			// The address comes from one of three paths: a stored address shown directly, a GSM
			// station lookup when GPS is unavailable and the GSM preference is on, or reverse
			// geocoding of the GPS latitude and longitude.
			final TextView tv = infoWindowTag.tvAddress;
			String myLocation = locInfo.getMyAddress();
			if (myLocation != null && !myLocation.isEmpty()) {
				tv.setText(myLocation);
			}else if (!locInfo.isGpsAvailable() && settingTools.isUseGSM()) { //  Use GSM Location
				infoWindowTag.tvLocateType.setText(context.getString(R.string.rpt_item_desc_locatetype) + ":" + "GPS");
				// The GSM listener covers three outcomes: a station address relabels the type as
				// GSM; a failure geocodes the GPS position; a GSM fix geocodes its own coordinates
				// or, if invalid, the GPS position.
				asyncAddressTools.loadAddress(tv, locInfo.getGsmStationId(), new AsyncAddressTools.GSMAddressListener() {
					@Override
					public void loadAddressSucceed(TextView view, String address) {
						infoWindowTag.tvLocateType.setText(context.getString(R.string.rpt_item_desc_locatetype) + ":" + "GSM");
					}

					@Override
					public void loadAddressFailed() {
						infoWindowTag.tvLocateType.setText(context.getString(R.string.rpt_item_desc_locatetype) + ":" + "GPS");
						asyncAddressTools.loadAddress(tv, locInfo.getLatitude(), locInfo.getLongitude(), WindowAdapter.this);
					}

					@Override
					public void loadGSMAddressSucceed(TextView view, String address, GSMLocationInfo gsmld) {
						// A valid GSM fix is written back into the last location's GSM coordinates
						// and passed to windowListener, when set, together with the GSM accuracy
						// preference.
						if(gsmld.isValid()){
							infoWindowTag.tvLocateType.setText(context.getString(R.string.rpt_item_desc_locatetype)+ ":" + "GSM");
							// tracker showGSM
							LocationInfoWithExtentionInfo extinfo = tlli.getLastLocation();
							extinfo.setGsmLatitude(gsmld.getLatitude());
							extinfo.setGsmLongitude(gsmld.getLongitude());
							// GSM
							if(windowListener != null){
								windowListener.onGetGSM(settingTools.showGSMAcc(),gsmld);
							}
							asyncAddressTools.loadAddress(tv, gsmld.getLatitude(), gsmld.getLongitude(), WindowAdapter.this);
						}else{
							asyncAddressTools.loadAddress(tv, locInfo.getLatitude(), locInfo.getLongitude(),WindowAdapter.this);
						}
					}
				});
			} else {
				infoWindowTag.tvLocateType.setText(context.getString(R.string.rpt_item_desc_locatetype) + ":" + "GPS");
				// Results come back to loadAddressSucceed on this adapter.
				asyncAddressTools.loadAddress(tv, locInfo.getLatitude(), locInfo.getLongitude(), this);
			}
		}

	}

	/**
	 * Writes the address into whichever TextView the request was made for; any exception while
	 * setting the text is printed.
	 */
	@Override
	public void loadAddressSucceed(TextView txtView, String address) {
		try {
			txtView.setText(address);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * On a failed lookup the address view keeps whatever text it already had.
	 */
	@Override
	public void loadAddressFailed() {
	}
	@Override
	public int getHeight(){
		return windowView.getHeight();
	}

	/**
	 * Builds one extension row as text:value in white 12sp text; a text of "Temp" with value "25"
	 * shows "Temp:25".
	 */
	private TextView createExtendTextView(TextValueObject extend) {
		TextView tv1 = new TextView(context);
		tv1.setTextColor(context.getResources().getColor(R.color.white));
		tv1.setText(extend.getText() + ":" + extend.getValue());
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		return tv1;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_listen) {
			Uri uri = Uri.parse("tel:" + trackerInfo.getTrackerSimNumber() + ",,,1");
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(intent);
		} else if (id == R.id.btn_intercom) {
			Uri uri = Uri.parse("tel:" + trackerInfo.getTrackerSimNumber());
			Intent intent = new Intent(Intent.ACTION_DIAL, uri);
			context.startActivity(intent);
		}
	}


	/**
	 * The detail screen opens at once with the tracker's last location info, before the completion
	 * request returns.
	 */
	private void openAlarmDetailAndCancelAlarm(){
		Intent intent = new Intent(context, ReportEventDetailActivity.class);
		intent.putExtra("alarmLocation", trackerInfo.getTrackerLastLocationInfo());
		context.startActivity(intent);
		serviceTracker.completeAlarm(trackerInfo.getSssid(), SystemTools.getDeviceId(context), new HTTPRemote.CallbackListener() {
			@Override
			public void callBackSucceed(String res) throws JSONException {
				ResultInfo rs = JsonTools.parseResultInfo(res, String.class);
				// Only a reply whose state is true clears the stored alarm location; a failed
				// request is only logged.
				if (rs.getState()) {
					trackerInfo.getTrackerLastLocationInfo().setLastAlarmLocation(null);
				}
			}

			@Override
			public void callBackFailed() throws JSONException {
				Log.e("WindowAdapter", "competeled alarm");
			}
		});
	}

	private void openVehicle(){
		// Sends the tracker's car id with controlType 910 to the vehicle screen.
		Intent intent = new Intent(context, ManageAddVehicleActivity.class);
		intent.putExtra("vehicleId", trackerInfo.getCarId());
		intent.putExtra("controlType", 910);
		context.startActivity(intent);
	}
	private void openDriver(){
		// Sends the tracker's driver id with controlType 910 to the driver screen.
		Intent intent = new Intent(context, ManageAddDriverActivity.class);
		intent.putExtra("driverId", trackerInfo.getDriverId());
		intent.putExtra("controlType", 910);
		context.startActivity(intent);
	}
	/**
	 * show realtime page
	 */
	private void doRealtime() {
		Intent intent = new Intent(context, RealtimeActivity.class);
		// The realtime screen receives the tracker's last location info under "lastLocationInfo".
		intent.putExtra("lastLocationInfo", trackerInfo.getTrackerLastLocationInfo());
		context.startActivity(intent);
	}

	/**
	 * show recap page
	 */
	private void doRecap() {
		Intent intent = new Intent(context, HistoryRecapActivity.class);
		// The recap uses the tracker's sssid as its "imei" extra and the range given by
		// DateTools.getNowFrom and getNowTo.
		intent.putExtra("imei", trackerInfo.getSssid());
		intent.putExtra("fromDateTime", DateTools.getNowFrom());
		intent.putExtra("toDateTime", DateTools.getNowTo());
		context.startActivity(intent);
	}

	/**
	 * show command page
	 */
	private void doCommand() {
		Intent intent = new Intent(context, ManageCommandActivity.class);
		// The command screen receives the tracker's sssid as "selectedImei".
		intent.putExtra("selectedImei", trackerInfo.getSssid());
		context.startActivity(intent);
	}

}
