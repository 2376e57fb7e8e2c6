/*
 * Layers map controls over the base map fragment: zoom in and out, a traffic toggle, and a
 * slide-in panel for picking one of two base-map types. Once the base initMap() has run,
 * initViews() finds the controls in currentView and registers this fragment as their click
 * listener. onClick() then routes each tap by view id to a base-class map call. The
 * isShowChooseMapTypeDialog flag records whether the panel is open, and every path that shows or
 * hides the panel updates it.
 */
package com.bratara.ms03_sdk.ui.fragment.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratara.meisdk.map.UI.fragment.BaiduMapFragment;
import com.bratara.ms03_sdk.R;

public class BLocationFragment extends BaiduMapFragment implements
		View.OnClickListener {

	private ImageView ivChooseMap;
	/**
	 * Decides which way the next map-type tap animates, so any code that shows or hides
	 * ll_maptype_dialog must update it too.
	 */
	private boolean isShowChooseMapTypeDialog = false;
	private LinearLayout llMapTypeLayout;
	private String currentImei = "";

    public void setCurrentImei(String currentImei) {
        this.currentImei = currentImei;
    }

    /**
     * 底图切换控件状态改变
     * */
	private void showChooseMapTypeLayout() {

		// Chooses slide-out or slide-in from the flag alone, not from the panel's real visibility.
		if (isShowChooseMapTypeDialog) {
			Animation animation = AnimationUtils.loadAnimation(getActivity()
					.getBaseContext(), R.anim.slide_out_right1);
			llMapTypeLayout.startAnimation(animation);
			llMapTypeLayout.setVisibility(View.GONE);

			isShowChooseMapTypeDialog = false;
		} else {
			Animation animation = AnimationUtils.loadAnimation(getActivity()
					.getBaseContext(), R.anim.slide_in_right1);
			llMapTypeLayout.startAnimation(animation);
			llMapTypeLayout.setVisibility(View.VISIBLE);
			isShowChooseMapTypeDialog = true;
		}

	}

	@Override
	protected int getMapResources() {
		return R.layout.fragment_map_locate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void initMap() {
		super.initMap();
		// Views are looked up only after the base initMap() has finished.
		initViews();
	}

	private void initViews() {
		llMapTypeLayout = (LinearLayout) currentView
				.findViewById(R.id.ll_maptype_dialog);
		ivChooseMap = (ImageView) currentView.findViewById(R.id.iv_maptype);

		ivChooseMap.setOnClickListener(this);
		currentView.findViewById(R.id.iv_home_traffic).setOnClickListener(this);
		currentView.findViewById(R.id.iv_docenter).setOnClickListener(this);
		currentView.findViewById(R.id.ll_type_satellite).setOnClickListener(
				this);
		currentView.findViewById(R.id.ll_type_normal).setOnClickListener(this);
		currentView.findViewById(R.id.tv_zoomout).setOnClickListener(this);
		currentView.findViewById(R.id.tv_zoomin).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.tv_zoomin) { // 地图放大
			zoomIn();

		} else if (id == R.id.tv_zoomout) {// 地图缩小
			zoomOut();

		} else if (id == R.id.ll_type_normal) {// 普通地图
			changeViewType(1);

			// Closes the panel without animation and clears the flag, so the next map-type tap
			// opens it again.
			llMapTypeLayout.setVisibility(View.GONE);
			ivChooseMap.setImageDrawable(getResources().getDrawable(
					R.drawable.home_ico_map));
			isShowChooseMapTypeDialog = false;

		} else if (id == R.id.ll_type_satellite) {// 卫星地图
			changeViewType(2);

			llMapTypeLayout.setVisibility(View.GONE);
			isShowChooseMapTypeDialog = false;
			ivChooseMap.setImageDrawable(getResources().getDrawable(
					R.drawable.home_ico_satellite));

		} else if (id == R.id.iv_home_traffic) { // 路况
			// The returned value picks which of the two traffic icons the button shows, and the
			// ImageView is fetched again from currentView each time.
			if (switchTraffic()) {
				((ImageView) currentView.findViewById(R.id.iv_home_traffic))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.home_ico_traffic));
			} else {
				((ImageView) currentView.findViewById(R.id.iv_home_traffic))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.home_ico_traffic_on));
			}

		} else if (id == R.id.iv_switch_left) {
			panToPreviousDevice();
		} else if (id == R.id.iv_switch_right) {
			panToNextDevice();
		} else if (id == R.id.iv_maptype) { // 地图底图
			showChooseMapTypeLayout();
		}
	}


}
