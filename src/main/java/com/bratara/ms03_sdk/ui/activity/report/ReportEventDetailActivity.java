/*
 * Shows one alarm on a map together with its details. initAllComponent fills the text views from
 * an AlarmInfo extra, or from a TrackerLastLocationInfo extra when that is absent, and stores the
 * coordinates, accuracy, GPS flag and base-station id in fields. The map listener reads those
 * fields once the map has loaded. It places a marker and zooms to level 18, draws an accuracy
 * circle for fixes without GPS, and resolves the address. When no coordinates exist it asks
 * GSMLocationTools for a base-station position. For one alarm type, an evidence image named in the
 * extended info is fetched; tapping it toggles between full size and a thumbnail.
 */
package com.bratara.ms03_sdk.ui.activity.report;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.common.AsyncAddressTools;
import com.bratara.meisdk.common.AsyncImageLoaderTools;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapMonitorController;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.AlarmInfo;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.MapFragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ReportEventDetailActivity extends MapFragmentActivity {

	private TextView tvDeviceName;
	private TextView tvAlarm;
	private TextView tvSpeed;
	private TextView tvAlarmTime;
	private TextView tvPosition;
	private TextView tvAddress;
	private ImageView ivEvidence;
	private AsyncAddressTools asyncAddressTools;
	/**
	 * Starts true and is overwritten by whichever extra is present; it decides whether the map
	 * path draws an accuracy circle.
	 */
	private boolean isGps = true;
	private double lat;
	private double lng;
	/**
	 * Radius for the accuracy circle; it stays 0 unless a GSM position supplied an accuracy.
	 */
	private int acc = 0;
	private RestfulWCFServiceTracker serviceTracker = new RestfulWCFServiceTracker();
	/**
	 * Set only in the "alarmLocation" branch, so the base-station lookup uses this empty default
	 * when the data came from an AlarmInfo.
	 */
	private String baseId = "";
	/**
	 * Tracks which size the evidence image currently has, so each tap flips it.
	 */
	private boolean isFull = false;

	@Override
	protected void initAllComponent() {
		super.initAllComponent();

		asyncAddressTools = new AsyncAddressTools(this);

		tvDeviceName = (TextView) findViewById(R.id.tv_devicename);
		tvAlarm = (TextView) findViewById(R.id.tv_alarm_name);
		tvSpeed = (TextView) findViewById(R.id.tv_alarm_speed);
		tvAlarmTime = (TextView) findViewById(R.id.tv_alarm_time);
		tvPosition = (TextView) findViewById(R.id.tv_alarm_latlng);
		tvAddress = (TextView) findViewById(R.id.tv_alarm_address);

		ivEvidence = (ImageView) findViewById(R.id.ivEvidence);
		// Toggles the evidence image between full size and a small thumbnail
		ivEvidence.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFull){
					v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					isFull = true;
				}else {
					RelativeLayout.LayoutParams params =
							new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The thumbnail is 80 by 60 dp, converted to pixels for the current screen
					// density.
					params.width = SystemTools.dip2px(getBaseContext(), 80);
					params.height = SystemTools.dip2px(getBaseContext(), 60);
					v.setLayoutParams(params);
					isFull = false;
				}
			}
		});

		AlarmInfo alarmInfo = (AlarmInfo) getIntent().getSerializableExtra(
				"alarmInfo");

		if (alarmInfo != null) {
			alarmInfo.getSssid();
			String trackerName = alarmInfo.getTrackerName();

			tvDeviceName.setText(trackerName);
			tvAlarm.setText(alarmInfo.getAlarminfo());

			// Appends the extra info in parentheses unless it is null, empty or the literal text
			// "null"; alarm text "A" with extra info "B" shows "A(B)".
			if (alarmInfo.getExtinfo() != null && !alarmInfo.getExtinfo().isEmpty() && !alarmInfo.getExtinfo().equals("null")) {
				tvAlarm.setText(alarmInfo.getAlarminfo() + "(" + alarmInfo.getExtinfo() + ")");
			}

			tvSpeed.setText(FormatTools.getUnitString(Double.valueOf(alarmInfo.getSpeed()), 0));
			tvAlarmTime.setText(DateTools.date2String(alarmInfo.getGpsTime(),
					2));

			lat = alarmInfo.getLatitude();
			lng = alarmInfo.getLongitude();
			// The GPS flag comes from the AlarmInfo even when GSM coordinates replace the position
			// below, so a GSM position with a true flag is drawn without a circle.
			isGps = alarmInfo.isGpsValid();
			
			// When a GSM position exists, its coordinates replace the reported ones and its
			// accuracy becomes the circle radius.
			if (alarmInfo.isHasGsmLocation()) {
				lat = alarmInfo.getGsmLatitude();
				lng = alarmInfo.getGsmLongitude();
				acc = alarmInfo.getGsmAccuracy();
			}
			
			// indexOf > 0 needs ".jpg" after the first character, so a value that starts with
			// ".jpg" or lacks it loads no image.
			if (alarmInfo.getAlarmType() == 114 &&
					alarmInfo.getExtendAlarmInfo() != null &&
					alarmInfo.getExtendAlarmInfo().indexOf(".jpg") > 0) {
				String extendInfo = alarmInfo.getExtendAlarmInfo();
				String sssid = alarmInfo.getSssid();
				String filename = extendInfo;
				// Both query values are URL-encoded, so reserved characters such as & or spaces in
				// the SSSID or file name cannot break the query string.
				String url = "http://ms03.tracker.example/demo/Handler/Reports/HandlerMedia.ashx?dotype=getmediabyname&sssid=" +
						encodeQueryValue(sssid) + "&filename=" + encodeQueryValue(filename);

				AsyncImageLoaderTools asyncImageLoaderTools = AsyncImageLoaderTools.newInstance();
				asyncImageLoaderTools.asyncLoadImage(ivEvidence, url, new AsyncImageLoaderTools.ImageLoaderListener() {
					@Override
					public void staticMapImageLoad(ImageView mapView, Bitmap bitmap) {
						// The image view is made visible only in this callback, so it appears only
						// after a bitmap has been delivered.
						ivEvidence.setImageBitmap(bitmap);
						ivEvidence.setVisibility(View.VISIBLE);
					}
				});
			}
		} else {
			// Without "alarmInfo" this extra must be present; a null asset or a null last alarm
			// location throws here, so callers must supply one of the two.
			TrackerLastLocationInfo asset = (TrackerLastLocationInfo) getIntent().getSerializableExtra(
					"alarmLocation");

			LocationInfo alarm = asset.getLastAlarmLocation();
			asset.getSssid();
			String trackerName = asset.getTrackerName();
			isGps = alarm.isGpsAvailable();
			baseId = alarm.getGsmStationId();

			tvDeviceName.setText(trackerName);
			tvAlarm.setText(alarm.getAlarminfo());
			tvSpeed.setText(FormatTools.getUnitString(Double.valueOf(alarm.getSpeed()), 0));
			tvAlarmTime.setText(DateTools.date2String(alarm.getGpsTime(), 2));

			lat = alarm.getLatitude();
			lng = alarm.getLongitude();
			// Without a GPS fix the GSM coordinates and accuracy are used instead, matching the
			// circle drawn later in the non-GPS path.
			if (!alarm.isGpsAvailable()) {
				lat = alarm.getGsmLatitude();
				lng = alarm.getGsmLongitude();
				acc = alarm.getGsmAccuracy();
			}
		}

		// The coordinates are shown immediately, before the map loads, as latitude and longitude
		// joined by a comma.
		tvPosition.setText(lat + "," + lng);

		// Drawing is deferred until the map has loaded, so the fields above must already hold the
		// final position when the listener fires.
		getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
			@Override
			public void onAfterLoadedMap() {
				final IMapMonitorController mapMonitorController = getMapFragment().getMapMonitorController();

				if (mapMonitorController != null) {
					mapMonitorController.showInfoWindow(false);
					LatLngInfo info = new LatLngInfo(lat, lng);
					// A GPS fix gets a marker, zoom level 18 and an address but no accuracy
					// circle.
					if (isGps) {
						mapMonitorController.drawCustomerMarker(info, R.drawable.map_ico_alarm);
						mapMonitorController.panToAndZoom(info, 18);
						loadAddress(lat, lng);
					} else {
						// No coordinates at all: resolve the position from the GSM base station
						if (lat == 0 && lng == 0) {
							GSMLocationTools gsmLocationTools = new GSMLocationTools(ReportEventDetailActivity.this);
							gsmLocationTools.getGSMLocationInfo(
									baseId,
									new GSMLocationTools.BaseGSMListener() {
										@Override
										public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
											// The resolved result overwrites the address and
											// coordinate texts set earlier and also drives the
											// marker, circle and address lookup.
											tvAddress.setText(gsmLocationInfo.getAddress());
											tvPosition.setText(gsmLocationInfo.getLatitude() + "," + gsmLocationInfo.getLongitude());

											LatLngInfo info = new LatLngInfo(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
											mapMonitorController.drawCustomerMarker(info, R.drawable.map_ico_alarm);
											mapMonitorController.panToAndZoom(info, 18);
											// The accuracy is truncated to an int for the circle
											// radius, so 35.9 becomes 35.
											mapMonitorController.drawCircle(info, (int)gsmLocationInfo.getAccuracy());
											loadAddress(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
										}

										@Override
										public void loadFailed() {
										}
									}
							);
						} else {
							mapMonitorController.drawCustomerMarker(info, R.drawable.map_ico_alarm);
							mapMonitorController.panToAndZoom(info, 18);
							mapMonitorController.drawCircle(info, acc);

							loadAddress(lat, lng);
						}
					}
				}
			}
		});
	}

	private void loadAddress(double latitude, double longitude) {

		asyncAddressTools.loadAddress(tvAddress, latitude, longitude);
	}

	private static String encodeQueryValue(String value) {
		try {
			// String.valueOf turns a null value into the text "null". The IllegalStateException
			// cannot occur in practice because Java requires every platform to support UTF-8.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected int getTitleResource() {
		return R.string.desc_alarm;
	}

	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_report_event_detail;
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}
}
