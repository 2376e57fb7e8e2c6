/*
 * Replays a recorded track on a Baidu map. It draws the route line, green start and red end flags
 * and optional direction markers, then moves a marker from point to point. A worker thread posts
 * message 1 to a Handler every mInterval ms. The handler calls drawHistory, which draws the point
 * at mPlayIndex, reports it to the callback and advances the index. When the index reaches the
 * end, the worker posts message 2 and ends itself. The worker and the handler share mPlayIndex,
 * mIsStop, mInterval and mDrawHistoryThread. goPlayHistory must run first, since it sets the
 * callback and end marker that later calls use.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;

import java.util.ArrayList;
import java.util.List;

public class MLGBMapHistroyRecapController extends MLGBMapController implements IMapHistoryRecapController {
   private MapView mMapView;

   // 控制的间隔时间
   private long[] mSpeedLevel = {2000, 1000, 500, 250, 100};
   /**
    * Indexes mSpeedLevel, whose per-step delays run from 2000 ms at level 0 to 100 ms at level 4;
    * the default level 2 gives 500 ms.
    */
   private int mLevel = 2;
   private long mInterval = mSpeedLevel[mLevel];

   private List<SimpleLocationInfo> mLocationInfos = new ArrayList<>();

   private Marker mMarker;
   private Marker startMarker;
   private Marker endMarker;
   private Polyline mPolyLine;
   /**
    * Index of the next point to draw. The handler advances it, and the worker reads it to detect
    * the end.
    */
   private int mPlayIndex = 0;
   private CallbackListener mFinishedCallback;

   private Thread mDrawHistoryThread;
   private int mPointCount = 0;
   /**
    * Pause flag. The worker keeps posting steps while it is set, and drawHistory ignores them.
    */
   private boolean mIsStop = false;

   public class DrawHistoryTask implements Runnable {
      @Override
      public void run() {
         // On each pass the worker posts one step, then sleeps. When the index passes the last
         // point, it pauses, posts the finish message, clears its own reference and exits.
         while (true) {
            try {
               Message msg = new Message();
               if (mPlayIndex >= mLocationInfos.size()) {
                  pause();
                  msg.what = 2;
                  mHandler.sendMessage(msg);
                  destoryThread();
                  break;
               }

               msg.what = 1;
               mHandler.sendMessage(msg);
               // mInterval is read on every pass, so a speed change takes effect from the next
               // sleep.
               Thread.sleep(mInterval);
            } catch (InterruptedException e) {
               e.printStackTrace();
               break;
            }
         }
      }
   }

   // 通过MapView进行播放的构造
   public MLGBMapHistroyRecapController(BaiduMap baiduMap, MapView mapView) {
      // The map view's size is used as the bounds when animating the marker.
      super(baiduMap, mapView.getContext());

      mMapView = mapView;

      // 设置地图缩放比例
      mapZoomTo(17);
   }

   /**
    * The context variant keeps no map view, so animation falls back to the display size.
    */
   public MLGBMapHistroyRecapController(BaiduMap baiduMap, Context context, int jumpPointCount) {
      super(baiduMap, context);

      // 设置地图缩放比例
      mapZoomTo(17);
      mPlayIndex = 0;
      mPointCount = jumpPointCount;
   }

   private void initOverlays() {
      mPlayIndex = 0;
      LatLngInfo[] latLngInfos = new LatLngInfo[2];
      latLngInfos[0] = new LatLngInfo();
      latLngInfos[1] = new LatLngInfo();

      // Two placeholder points create the line once; real points are set later with setPoints.
      if (mPolyLine == null) {
         mPolyLine = drawPolyline(latLngInfos, R.color.main_color, 15);
      }
      Marker marker = drawCustomerMarker(new LatLngInfo(), R.drawable.point);
      marker.setZIndex(2);
      marker.remove();
      mPolyLine.setZIndex(1);
   }

   @Override
   public void speedUp() {
      // Clamped at the fastest level, 4 (100 ms).
      ++mLevel;
      if (mLevel > mSpeedLevel.length - 1) {
         mLevel = mSpeedLevel.length - 1;
      }

      mInterval = mSpeedLevel[mLevel];
   }

   @Override
   public void slowDown() {
      // Clamped at the slowest level, 0 (2000 ms).
      --mLevel;
      if (mLevel < 0) {
         mLevel = 0;
      }

      mInterval = mSpeedLevel[mLevel];
   }

   @Override
   public void changeSpeed(int level) {
      // level must be 0 to 4, or the lookup throws. mLevel is not updated, so speedUp and slowDown
      // still step from the earlier level.
      mInterval = mSpeedLevel[level];
   }

   @Override
   public void stop() {
      // Ends the worker and removes all overlays. After this, insertHistoryData returns at once
      // because endMarker is null.
      setStopRecap(true);
      mPlayIndex = 0;
      pause();
      destoryThread();
      clearAllOverlayers();
   }

   @Override
   public void pause() {
      mIsStop = true;
   }

   @Override
   public void finish() {
      // Rewinds and pauses but keeps the worker and overlays, so a later play() replays from the
      // first point.
      setStopRecap(true);
      mPlayIndex = 0;
      pause();
   }

   @Override
   public void play() {
      // A new worker starts only when none exists; otherwise clearing the pause flag resumes the
      // existing one.
      if (mDrawHistoryThread == null) {
         initOverlays();
         createThread();
         mDrawHistoryThread.start();
         mIsStop = false;
      } else {
         // The thread is still running (paused or playing), so clearing the flag resumes playback.
         mIsStop = false;
      }
   }

   @Override
   public void goToFirst() {
      mPlayIndex = 0;
      play();
   }

   @Override
   public void goToLast() {
      // The next step draws the last point, after which the worker finishes.
      mPlayIndex = mLocationInfos.size() - 1;
   }

   @Override
   public void goPlayHistory(List<SimpleLocationInfo> locationInfos, boolean needDirection, CallbackListener finishedCallback) {
      // 设置回调
      mFinishedCallback = finishedCallback;
      mLocationInfos = locationInfos;
      mPlayIndex = 0;
      // 默认播放
      play();

      // 更新线路点的位置坐标
      List<LatLng> latLngInfos = getLineArray();

      // The line needs at least two points. Points are converted from GPS to Baidu coordinates in
      // getLineArray.
      if (latLngInfos.size() >= 2) {
         if (mPolyLine == null) {
            mPolyLine = drawPolyline(new LatLngInfo[]{new LatLngInfo(), new LatLngInfo()}, R.color.main_color, 5);
         }

         mPolyLine.setPoints(latLngInfos);
      }

      // 重新设置起点和终点
      if (startMarker != null) {
         startMarker.setVisible(false);
         startMarker.remove();
         startMarker = null;
      }

      if (endMarker != null) {
         endMarker.setVisible(false);
         endMarker.remove();
         endMarker = null;
      }

      startMarker = drawHistoryStartEndMarker(locationInfos.get(0), R.drawable.point_flag_greed, 0.5f);
      endMarker = drawHistoryStartEndMarker(locationInfos.get(locationInfos.size() - 1), R.drawable.point_flag_red, 0.5f);

      //　处理中心点
      List<LatLngInfo> padding = new ArrayList<>();
      // All points are gathered to fit the view, with one direction marker per point when needed.
      for (int i = 0; i < mLocationInfos.size(); ++i) {
         SimpleLocationInfo simpleLocationInfo = mLocationInfos.get(i);
         padding.add(new LatLngInfo(simpleLocationInfo.getLatitude(), simpleLocationInfo.getLongitude()));
         if (needDirection) {
            drawHistoryDirectionMarker(simpleLocationInfo);
         }
      }

      // 调整视角
      panToBounds(padding.toArray(new LatLngInfo[0]));
   }

   private Marker drawHistoryStartEndMarker(SimpleLocationInfo info, int resourceID, float anchorY) {
      LatLngInfo latLngInfo = new LatLngInfo(info.getLatitude(), info.getLongitude());
      Marker marker = drawCustomerMarker(latLngInfo, resourceID);
      // Anchor (0.5, 1) puts the bottom center of the icon on the coordinate.
      marker.setAnchor(0.5f, 1);
      return marker;
   }

   // 开始绘制
   private void drawHistory() {
      // Runs on the handler's thread. Steps are ignored while paused or past the end.
      if (mIsStop || mPlayIndex >= mLocationInfos.size())
         return;

      setStopRecap(false);
      SimpleLocationInfo info = mLocationInfos.get(mPlayIndex);
      LatLngInfo startLatLng = new LatLngInfo(info.getLatitude(), info.getLongitude());

      // The first point places the marker directly, creating it if needed; each later point
      // animates the marker over mInterval so the motion lasts about one step.
      if (mPlayIndex == 0) {
         if (mMarker == null) {
            mMarker = drawCustomerMarker(startLatLng, R.drawable.history_marker);
         } else {
            mMarker.setPosition(gpsReviseTools.gps2Baidu(startLatLng));
         }

         mMarker.setAnchor(0.5f, 1);
      } else {
         // 移动标记到下一个点
         LatLng latLng = gpsReviseTools.gps2Baidu(startLatLng);
         // The context constructor has no map view, so the screen's size stands for it.
         int width = mMapView != null ? mMapView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
         int height = mMapView != null ? mMapView.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
         animateMarker(mMarker, latLng, mInterval, width, height);
      }

      // Every drawn point is reported, so mFinishedCallback must already be set by goPlayHistory.
      mFinishedCallback.historyStep(info);
      ++mPlayIndex;
   }

   private List<LatLng> getLineArray() {
      List<LatLng> points = new ArrayList<LatLng>();

      for (int i = 0; i < mLocationInfos.size(); ++i) {
         SimpleLocationInfo tmpLocation = mLocationInfos.get(i);

         LatLngInfo tmpMarker = new LatLngInfo(tmpLocation.getLatitude(), tmpLocation.getLongitude());

         LatLng tmpPoint = gpsReviseTools.gps2Baidu(tmpMarker);
         points.add(tmpPoint);
      }

      return points;
   }

   public void destoryThread() {
      // The worker and stop() on the main thread may both end the thread.
      Thread thread = mDrawHistoryThread;
      // Clearing the field before interrupting lets play() or insertHistoryData() start a fresh
      // worker afterwards.
      mDrawHistoryThread = null;
      if (thread != null) thread.interrupt();
   }

   private void createThread() {
      // Only creates the worker; callers start it themselves.
      if (mDrawHistoryThread == null) {
         mDrawHistoryThread = new Thread(new DrawHistoryTask());
      }
   }

   /**
    * A Handler built without a Looper uses the Looper of the thread that creates this controller,
    * so drawing and callbacks run there, not on the worker. what 1 draws a step and what 2 reports
    * the end.
    */
   private Handler mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 1:
               drawHistory();
               break;
            case 2:
               mFinishedCallback.finishedPlay();
               break;
         }

         super.handleMessage(msg);
      }
   };

   // 清空所有的绘制图层
   public void clearAllOverlayers() {
      if (mMarker != null) {
         mMarker.remove();
         mMarker = null;
      }

      if (startMarker != null) {
         startMarker.remove();
         startMarker = null;
      }

      if (endMarker != null) {
         endMarker.remove();
         endMarker = null;
      }

      if (mPolyLine != null) {
         mPolyLine.remove();
         mPolyLine = null;
      }
   }

   @Override
   public void setLineColor(int color) {
      // Has no effect until a line exists.
      if (mPolyLine != null) {
         mPolyLine.setColor(color);
      }
   }

   // 插入history的数点坐标
   @Override
   public void insertHistoryData(List<SimpleLocationInfo> locationInfos) {
      // After stop() has cleared the track there is no playback to add to.
      if (endMarker == null) return;
      // Appends to the same list that the worker and handler read.
      mLocationInfos.addAll(locationInfos);

      // 更新终点位置
      if (locationInfos.size() > 0) {
         SimpleLocationInfo info = locationInfos.get(locationInfos.size() - 1);
         LatLngInfo endLatLng = new LatLngInfo(info.getLatitude(), info.getLongitude());
         // The end marker moves to the last point of the new batch.
         endMarker.setPosition(gpsReviseTools.gps2Baidu(endLatLng));
      }

      // A worker that reached the end has cleared itself, but mPlayIndex still points past the old
      // last point. The new worker therefore continues with the new points: with 10 old points and
      // 5 added, it draws indices 10 to 14.
      if (mDrawHistoryThread == null) {
         // 开始绘制
         createThread();
         mDrawHistoryThread.start();
         mIsStop = false;

         // 设置线
         List<LatLng> latLngs = getLineArray();
         if (latLngs.size() >= 2) {
            mPolyLine.setPoints(latLngs);
         }

      } else {
         // 更新轨迹
         List<LatLng> latLngs = getLineArray();
         if (latLngs.size() >= 2) {
            mPolyLine.setPoints(latLngs);
         }
      }
   }
}
