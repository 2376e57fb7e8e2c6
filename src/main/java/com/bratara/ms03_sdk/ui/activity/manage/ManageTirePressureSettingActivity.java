/*
 * Shows tire-pressure settings per device. On start it asks the tracker service for the account's
 * tire-capable devices. It builds a row of guide tabs, one per device, and creates a binding
 * fragment and an alarm fragment for each, keyed by the device's sssid. Two pieces of state pick
 * what is shown: currentId picks the device and typeIndex picks the binding or alarm page. Device
 * tabs change currentId, the bind/alarm header tabs change typeIndex, and both then call changeTo
 * to swap the matching fragment into fl_cc. With no devices or a failed request it shows a toast
 * and closes two seconds later.
 */
package com.bratara.ms03_sdk.ui.activity.manage;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;
import com.bratara.ms03_sdk.ui.activity.MS03BaseFragmentActivity;
import com.bratara.ms03_sdk.ui.fragment.manage.BindTireFragment;
import com.bratara.ms03_sdk.ui.fragment.manage.TireAlarmFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 
 * 管理-车辆-校胎设置
 *
 */
public class ManageTirePressureSettingActivity extends MS03BaseFragmentActivity implements OnClickListener {
	/**
	 * Values stored in typeIndex; changeTo treats ID_BINDING as the binding page and every other
	 * value, ID_ALARM included, as the alarm page.
	 */
	public final static int ID_BINDING = 0;
	public final static int ID_ALARM = 2;

	private TextView tvBind, tvAlarm;

	/**
	 * Fragments per device keyed by sssid, filled in the device-list callback, so lookups made
	 * before that callback find nothing.
	 */
	private Map<String, Fragment> tireAlarmFragmentList = new HashMap<String, Fragment>();
	private Map<String, Fragment> bindTireFragmentList = new HashMap<String, Fragment>();

	private LinearLayout linearLayoutGuide;
	private HorizontalScrollView horizontalScrollViewGuide;
	private RestfulWCFServiceTracker trackerServices = new RestfulWCFServiceTracker();

	/**
	 * Sssid of the selected device; empty until the device list arrives, then the first device's
	 * sssid, later whichever guide tab was tapped.
	 */
	private String currentId ="";
	/**
	 * Starts at 0, which equals ID_BINDING, so the binding page is shown first.
	 */
	private int typeIndex = 0;


	@Override
	protected int getContentViewResourceId() {
		return R.layout.activity_manage_tire_pressure_setting;
	}

	@Override
	protected int getTitleResource() {
		return R.string.manage_desc_tire_setting;
	}

	@Override
	protected Fragment getDefaultContainerFragment() {
		return null;
	}

	@Override
	protected void initAllComponent() {
		super.initAllComponent();

		linearLayoutGuide = (LinearLayout) findViewById(R.id.ll_guide);
		horizontalScrollViewGuide = (HorizontalScrollView) findViewById(R.id.hsv_guide);

		showProgress();
		trackerServices.getSupportTireDevices(MS03Application.getSecurityAccount(), new HTTPRemote.CallbackListener() {
			@Override
			public void callBackSucceed(String jsonString) throws JSONException {
				hideProgress();
				// When the state flag is false only the progress is hidden; no tabs are built and
				// the screen stays open.
				ResultInfo<String> ret =  ResultInfo.format(jsonString);
				if (ret.getState()) {
					List<TrackerInfo> list = TrackerInfo.getIntanceList(ret.getValue());
					// Old tabs are cleared before rebuilding so a repeated callback doesn't stack
					// duplicate tabs.
					linearLayoutGuide.removeAllViews();
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							TrackerInfo item = list.get(i);
							TextView tvGuideItem = getGuideItem(item.getTrackerName(), item.getSssid());
							// The first tab starts underlined to match currentId, which the loop
							// sets from that same first device.
							if(i == 0){
								tvGuideItem.setBackgroundDrawable(getResources().getDrawable(
										R.drawable.edittext_underline_maincolor));
							}
							linearLayoutGuide.addView(tvGuideItem);
							if (currentId.isEmpty()) {
								currentId = item.getSssid();
							}
							// A repeated sssid overwrites the earlier fragments while still adding
							// another tab, so both tabs open the later device's pages.
							tireAlarmFragmentList.put(item.getSssid(),
									new TireAlarmFragment(item));
							bindTireFragmentList.put(item.getSssid(),
									new BindTireFragment(item));
						}
						changeTo(currentId);
					} else {
						MessageTools.showToastTextShort(R.string.tire_no_support, ManageTirePressureSettingActivity.this);
						// The 2000 ms delay lets the short toast be seen before the screen closes.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								finish();
							}
						}, 2000);
					}
				}
			}

			@Override
			public void callBackFailed() throws JSONException {
				hideProgress();
				MessageTools.showToastTextShort(R.string.tire_no_support, ManageTirePressureSettingActivity.this);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 2000);
			}
		});

		// The stub must be inflated before tv_bind and tv_alarm are looked up, because those views
		// come from vs_tire_pressure; before inflation findViewById returns null.
		ViewStub vsOtherHeader = (ViewStub) findViewById(R.id.vs_other);
		vsOtherHeader.setLayoutResource(R.layout.vs_tire_pressure);
		vsOtherHeader.inflate();

		setTitle("");
		tvBind = (TextView) findViewById(R.id.tv_bind);
		tvAlarm = (TextView) findViewById(R.id.tv_alarm);

		tvBind.setOnClickListener(this);
		tvAlarm.setOnClickListener(this);
	}

	@Override
	public ArrayList<MenuInfo> getMenuItem() {
		return null;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Both header tabs are reset to white background and black text first, then only the
		// clicked one gets a transparent background and white text, so exactly one looks selected.
		if (v.getId() == R.id.tv_alarm || v.getId() == R.id.tv_bind) {
				tvAlarm.setBackgroundColor(getResources().getColor(R.color.white));
				tvBind.setBackgroundColor(getResources().getColor(R.color.white));

				tvAlarm.setTextColor(getResources().getColor(R.color.black));
				tvBind.setTextColor(getResources().getColor(R.color.black));

				if (v.getId() == R.id.tv_alarm) {
					tvAlarm.setBackgroundColor(getResources().getColor(R.color.transparent));
					tvAlarm.setTextColor(getResources().getColor(R.color.white));
					typeIndex = ID_ALARM;
				} else if (v.getId() == R.id.tv_bind) {
					tvBind.setBackgroundColor(getResources().getColor(R.color.transparent));
					tvBind.setTextColor(getResources().getColor(R.color.white));
					typeIndex = ID_BINDING;
				}
				// Re-shows the current device under the newly chosen page type; before the device
				// list loads currentId is empty and changeTo finds no fragment.
				changeTo(currentId);
		}
	}

	/**
	 * create a guide tab for a device; clicking it shows that device's page
	 */
	private TextView getGuideItem(String name, String value) {
		final TextView guideItem = new TextView(this);
		// The tag carries the sssid that the click handler reads back to select the device.
		guideItem.setTag(value);
		guideItem.setText(name);
		guideItem.setGravity(Gravity.CENTER);
		guideItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
		// 10 dp is converted to pixels so the padding scales with screen density.
		int padding = SystemTools.dip2px(this, 10.0f);
		guideItem.setPadding(padding, padding, padding, padding);
		guideItem.setTextColor(getResources().getColor(R.color.black));
		guideItem.setCompoundDrawablePadding(0);
		guideItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		guideItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String sssid = v.getTag().toString();
				currentId = sssid;
				changeTo(sssid);
				// Clears every tab's background, then underlines only the tapped one.
				for (int i = 0; i < linearLayoutGuide.getChildCount(); i++) {
					linearLayoutGuide.getChildAt(i).setBackgroundColor(getResources().getColor(
							R.color.white));
				}
				v.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.edittext_underline_maincolor));
			}
		});
		return guideItem;
	}

	/**
	 * Picks the fragment for sssid from the map chosen by typeIndex and replaces whatever is in
	 * fl_cc. An unknown or empty sssid yields null and leaves the container unchanged. Example:
	 * typeIndex 2 with a loaded sssid shows that device's TireAlarmFragment.
	 */
	private void changeTo(String sssid) {
		Fragment fg = null;
		if(typeIndex == ID_BINDING){
			fg = bindTireFragmentList.get(sssid);
		}else {
			fg = tireAlarmFragmentList.get(sssid);
		}
		if(fg != null){
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_cc, fg).commit();
		}
	}
}
