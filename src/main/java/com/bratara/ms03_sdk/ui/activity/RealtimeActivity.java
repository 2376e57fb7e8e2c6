/*
 * Shows one tracker's live position on a map and refreshes it by polling. The tracker comes from
 * the "lastLocationInfo" intent extra. Once the map reports it has loaded, the first position is
 * drawn and a handler task starts that calls `loadRealtime` every 8 seconds. Each poll asks the
 * tracker service for the latest info, sending the tracker's id and a reference time, and draws
 * every returned location. Destroying the activity sets `hasDestory` and clears the handler, which
 * ends the loop.
 */
package com.bratara.ms03_sdk.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.bratara.meisdk.api.RestfulWCFServiceTracker;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.map.UI.fragment.BaseMapFragment;
import com.bratara.meisdk.model.CompareLastLocationInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.MenuInfo;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.app.MS03Application;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class RealtimeActivity extends MapFragmentActivity {

  RestfulWCFServiceTracker restfulWCFServiceTracker = new RestfulWCFServiceTracker();
  IMapRealTimeContoller iMapRealTimeContoller;
  TrackerLastLocationInfo lastLocationInfo;
  Handler realtimeHandler = new Handler();
  boolean hasDestory = false;//once destroyed, polling no longer loads data
  /**
   * 8 * 1000 ms is 8 seconds, used both as the delay before the first poll and as the gap between
   * later polls.
   */
  private final int INTERVAL_REALTIME = 8 * 1000;

  @Override protected void onDestroy() {
    super.onDestroy();
    // The flag stops any further request, and pending polls are removed from the handler.
    hasDestory = true;
    realtimeHandler.removeCallbacksAndMessages(null);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must be present, because `initMap` reads the tracker name from it right away.
    lastLocationInfo = (TrackerLastLocationInfo) this.getIntent().getSerializableExtra("lastLocationInfo");
    setRightOKButtomVisibility(View.VISIBLE);
    initMap();
  }


  private void initMap() {

    setMainTitle(getString(R.string.map_infowindow_realtime) + ":" + lastLocationInfo.getTrackerName());
    getMapFragment().setMapListener(new BaseMapFragment.MapListener() {
      @Override
      public void onAfterLoadedMap() {//called once the map has loaded; starts the realtime polling
        // The controller is taken only after loading, so it stays null until then, and the redraw
        // button checks for that.
        iMapRealTimeContoller = getMapFragment().getMapRealTimeContoller();
        iMapRealTimeContoller.setRefreshSpeed(10);
        iMapRealTimeContoller.drawRealTime(lastLocationInfo, lastLocationInfo.getTrackerName());
        realtimeHandler.postDelayed(new Runnable() {
          @Override public void run() {
            loadRealtime();
            // The task re-posts itself after each poll, and only `removeCallbacksAndMessages` in
            // `onDestroy` stops the chain.
            realtimeHandler.postDelayed(this, INTERVAL_REALTIME);
          }
        }, INTERVAL_REALTIME);
      }
    });
  }

  private void loadRealtime() {
    if (hasDestory) return;
    // The map is new on each call, so the key check below always passes and exactly one entry is
    // sent.
    Map<String, CompareLastLocationInfo> compareMap = new HashMap();
    String trackerSssid = lastLocationInfo.getSssid();
    LocationInfo locationInfo = lastLocationInfo.getLastLocation();
    if (!compareMap.containsKey(trackerSssid)) {
      if (locationInfo == null) {
        // With no known last location, the current time is sent as the reference time. Otherwise
        // the received time of that location is used.
        compareMap.put(trackerSssid, new CompareLastLocationInfo(trackerSssid, new Date().getTime()));
      } else {
        compareMap.put(trackerSssid, new CompareLastLocationInfo(trackerSssid, locationInfo.getReceivedTime().getTime()));
      }

    }
    ArrayList<CompareLastLocationInfo> linfo = new ArrayList(compareMap.values());

    restfulWCFServiceTracker.getSelectedTrackerLastInfoOriginal(MS03Application.getSecurityAccount(), linfo, myCallbackListener);
  }


  HTTPRemote.CallbackListener myCallbackListener = new HTTPRemote.CallbackListener() {
    @Override public void callBackSucceed(String content) throws JSONException {
      // Every location in the reply is drawn, each under its own tracker name.
      ResultInfo<List<TrackerLastLocationInfo>> r = JsonTools.parseResultInfoList(content, TrackerLastLocationInfo.class);
      for (TrackerLastLocationInfo lon : r.getValue()) {
        iMapRealTimeContoller.drawRealTime(lon, lon.getTrackerName());
      }
    }

    // Failures are ignored, and the next scheduled poll simply tries again.
    @Override public void callBackFailed() throws JSONException {

    }
  };


  @Override protected int getTitleResource() {
    return R.string.map_infowindow_realtime;
  }

  @Override public ArrayList<MenuInfo> getMenuItem() {
    return null;
  }


  @Override protected int getLeftButtonIcon() {
    return R.drawable.return_2;
  }

  @Override protected int getRightButtonIcon() {
    return R.drawable.redraw_reltime;
  }

  /**
   * Asks for confirmation first, and redraws only if the map has loaded and set the controller.
   */
  @Override protected void doClickRightButton(View v) {
    super.doClickRightButton(v);
    SystemTools.showAlertDialog(this, R.string.realtime_redraw_tips, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (iMapRealTimeContoller != null) {
          iMapRealTimeContoller.reDraw();
        }
      }
    });
  }


}
