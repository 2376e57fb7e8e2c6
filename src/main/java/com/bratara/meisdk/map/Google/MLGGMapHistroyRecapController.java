/*
 * Replays a recorded track on a GoogleMap: goPlayHistory draws start and end flags, the full
 * polyline and optional direction markers, then starts a worker thread that moves a vehicle marker
 * one point per tick. The worker posts message 1 to the Handler every interval milliseconds and
 * message 2 once playIndex reaches the list size; the Handler advances the marker in drawHistory
 * and reports each step and the finish to the CallbackListener. Pause, play, stop and the speed
 * methods change the isStop, playIndex and interval fields that the worker and drawHistory share.
 * insertHistoryData extends a running or finished replay, and finish ends the worker and drops
 * queued messages.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapHistoryRecapController;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;

import java.util.ArrayList;
import java.util.List;

public class MLGGMapHistroyRecapController extends MLGGMapController implements IMapHistoryRecapController {

    private List<SimpleLocationInfo> locationInfos = new ArrayList<SimpleLocationInfo>();
    private Polyline historyLine;
    private Marker startMarker, endMarker;
    private Marker myVehicleMarker;
    private Thread mDrawHistoryThread;
    /**
     * Milliseconds between steps, slowest first; level 2 starts playback at 500 ms.
     */
    private long speedLevel[] = new long[]{2000, 1000, 500, 250, 100};
    private int level = 2;
    private long interval = speedLevel[level];
    private int playIndex = 0;
    private boolean isStop;
    private CallbackListener finishedCallback;
    private int width = 0;
    private int height = 0;

    @SuppressWarnings("unused")
    public MLGGMapHistroyRecapController(GoogleMap map, Context context, int mapToolType) {
        super(map, context);
        this.map.moveCamera(CameraUpdateFactory.zoomTo(17));
        playIndex = 0;
        historyLine = null;
        isStop = false;
    }

    public MLGGMapHistroyRecapController(GoogleMap map, Context context, int width, int height) {
        super(map, context);
        this.width = width;
        this.height = height;
        playIndex = 0;
        historyLine = null;
        isStop = false;
        if (this.map != null) {
            this.map.moveCamera(CameraUpdateFactory.zoomTo(17));
            // A null adapter restores the map's default info window.
            this.map.setInfoWindowAdapter(null);
        }
    }

    /**
     * A no-argument Handler uses the Looper of the thread that builds this controller, so
     * drawHistory and the callbacks run there, not on the worker thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    drawHistory();
                    break;
                case 2:
                    finishedCallback.finishedPlay();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void speedUp() {
        // Raising the level shortens the interval; it stops at index 4, 100 ms, and slowDown stops
        // at index 0, 2000 ms.
        level++;
        if (level > speedLevel.length - 1) {
            level = speedLevel.length - 1;
        }
        interval = speedLevel[level];
    }

    @Override
    public void slowDown() {
        level--;
        if (level < 0) {
            level = 0;
        }
        interval = speedLevel[level];
    }

    @Override
    public void changeSpeed(int speed) {
        // speed must be an index from 0 to 4; level is left unchanged, so a later speedUp or
        // slowDown steps from the old level.
        interval = speedLevel[speed];
    }

    @Override
    public void stop() {
        // Rewinds and removes the overlays but leaves the worker running; its ticks do nothing
        // while isStop is set.
        setStopRecap(true);
        playIndex = 0;
        this.pause();
        clearAllOverlayers();
    }

    @Override
    public void pause() {
        this.isStop = true;
    }

    @Override
    public void play() {

        // The lock makes the null check and creation atomic against the worker, which nulls the
        // field under the same lock when it ends.
        synchronized (this) {
            if (this.mDrawHistoryThread == null) {
                createThread();
                this.mDrawHistoryThread.start();
                this.isStop = false;
            } else {
                // The thread runs until the end; playing while playing (goToFirst) only clears the flag.
                this.isStop = false;
            }
        }

    }

    @Override
    public void finish() {
        pause();
        synchronized (this) {
            if (mDrawHistoryThread != null) {
                destoryThread();
            }
        }
        // Drops any step or finish message already queued, so no callback arrives after finish.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void goToFirst() {
        playIndex = 0;
        play();
    }

    @Override
    public void goToLast() {
        // The next step animates to the last point; playIndex then equals the size and the worker
        // ends playback.
        playIndex = this.locationInfos.size() - 1;
    }

    @Override
    public void setLineColor(int color) {
        if (historyLine != null)
            historyLine.setColor(color);
    }


    @Override
    public void goPlayHistory(List<SimpleLocationInfo> locationInfos, boolean showDirection, final CallbackListener callBackListener) {
        // map.clear also removes direction markers from an earlier replay, which
        // clearAllOverlayers does not track.
        this.map.clear();
        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Markers added in this file set no tag, so clicking the start, end or vehicle
                // marker passes null to clickItem.
                Object object = marker.getTag();
                if (callBackListener != null) {
                    callBackListener.clickItem((SimpleLocationInfo) object);
                }

                return false;
            }
        });
        this.finishedCallback = callBackListener;
        // The caller's list is kept, not copied, so insertHistoryData appends to it.
        this.locationInfos = locationInfos;
        playIndex = 0;
        // stop must precede the drawing below because it removes the start, end and line overlays;
        // play then starts a worker or, if one is alive, only clears isStop so it replays from
        // index 0.
        this.stop();
        this.play();
        // The list must not be empty, since its first and last entries become the flags.
        startMarker = drawHistoryStartEndMarker(locationInfos.get(0), R.drawable.point_flag_greed,
                0.1f, 0.8f);
        endMarker = drawHistoryStartEndMarker(locationInfos.get(locationInfos.size() - 1),
                R.drawable.point_flag_red, 0.1f, 0.8f);
        historyLine = drawPolyline(getLineArray(), R.color.main_color, 5);
        historyLine.setZIndex(100.0f);
        List<LatLngInfo> latLngInfos = new ArrayList<LatLngInfo>();
        for (int i = 0; i < this.locationInfos.size(); i++) {
            SimpleLocationInfo locationInfo = this.locationInfos.get(i);
            LatLngInfo inputGpsLocation = new LatLngInfo(locationInfo.getLatitude(),
                    locationInfo.getLongitude());
            latLngInfos.add(inputGpsLocation);
            if (showDirection) {
                drawHistoryDirectionMarker(locationInfo);
            }
        }
        panToBounds(latLngInfos.toArray(new LatLngInfo[0]));
    }

    private Marker drawHistoryStartEndMarker(SimpleLocationInfo historyInfo, int res, float startU, float startV) {
        LatLngInfo inputGpsLocation = new LatLngInfo(historyInfo.getLatitude(), historyInfo.getLongitude());
        LatLng googleLocation = gpsReviseTools.gps2Google(inputGpsLocation);
        return this.map.addMarker(new MarkerOptions().position(googleLocation).icon(BitmapDescriptorFactory.fromResource(res)).anchor(startU, startV));
    }

    private void drawHistory() {
        // A paused replay or one past its end returns without advancing, so ticks keep arriving
        // without moving the marker.
        if (isStop || playIndex >= this.locationInfos.size()) {
            return;
        }
        setStopRecap(false);

        SimpleLocationInfo locationInfo = this.locationInfos.get(playIndex);
        // The first point places the vehicle marker directly, creating it again if stop removed
        // it; later points go to animateMarker with the current interval.
        if (playIndex == 0) {
            if (this.myVehicleMarker == null) {
                this.myVehicleMarker = drawHistoryStartEndMarker(locationInfo, R.drawable.history_marker,
                        0.5f, 1.0f);
            }

            LatLng googleLocation = gpsReviseTools.gps2Google(new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude()));
            this.myVehicleMarker.setPosition(googleLocation);

        } else {
            LatLng newPoint = gpsReviseTools.gps2Google(new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude()));
            animateMarker(this.myVehicleMarker, newPoint, interval, width, height);
        }
        playIndex++;
        // finishedCallback must be set, as goPlayHistory does, before the first step runs.
        finishedCallback.historyStep(locationInfo);
    }

    private LatLngInfo[] getLineArray() {
        LatLngInfo[] points = new LatLngInfo[locationInfos.size()];
        for (int i = 0; i < locationInfos.size(); i++) {
            SimpleLocationInfo locationInfo = this.locationInfos.get(i);
            LatLngInfo inputGpsLocation = new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude());
            points[i] = inputGpsLocation;

        }
        return points;
    }

    /**
     * Polyline.setPoints takes map LatLng values, so each point is converted with gps2Google here,
     * whereas drawPolyline receives the unconverted array from getLineArray.
     */
    private List<LatLng> getGoogleLinePoints() {
        List<LatLng> pointList = new ArrayList<LatLng>();
        for (int i = 0; i < locationInfos.size(); i++) {
            SimpleLocationInfo locationInfo = this.locationInfos.get(i);
            LatLngInfo inputGpsLocation = new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude());
            LatLng googleLocation = gpsReviseTools.gps2Google(inputGpsLocation);
            pointList.add(googleLocation);
        }
        return pointList;
    }

    /**
     * Called by the worker itself when playback ends, and by finish. The thread is set to null so the next play
     * or insert starts a new one.
     */
    public void destoryThread() {
        // The interrupt wakes a sleeping worker; with the field now null, the identity check in
        // its loop breaks out on the next pass.
        mDrawHistoryThread.interrupt();
        mDrawHistoryThread = null;
    }

    private void createThread() {
        // Only builds the thread; callers start it.
        if (mDrawHistoryThread == null) {
            DrawHistoryTask mDrawHistoryTask = new DrawHistoryTask();
            mDrawHistoryThread = new Thread(mDrawHistoryTask);
        }
    }

    public void clearAllOverlayers() {
        if (historyLine != null) {
            historyLine.remove();
            historyLine = null;
        }

        if (myVehicleMarker != null) {
            myVehicleMarker.remove();
            myVehicleMarker = null;
        }

        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }

        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    public class DrawHistoryTask implements Runnable {

        @Override
        public void run() {

            // Ends when playIndex reaches the list size, then posts message 2, or when finish
            // releases it. An interrupt is printed and the loop continues.
            while (true) {
                try {
                    Message msg = new Message();
                    synchronized (MLGGMapHistroyRecapController.this) {
                        // A released or replaced worker exits here, so an old thread stops at its
                        // next check after play or insertHistoryData starts a new one.
                        if (mDrawHistoryThread != Thread.currentThread()) {
                            break;
                        }
                        // Reaching the end pauses, queues the finish message and nulls the field
                        // under the lock, so a later play or insertHistoryData starts a fresh
                        // worker.
                        if (playIndex >= locationInfos.size()) {
                            pause();
                            msg.what = 2;
                            handler.sendMessage(msg);
                            destoryThread();
                            break;
                        }
                    }
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // interval is read on each pass, so a speed change applies from the next tick.
                    Thread.sleep(interval);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void insertHistoryData(List<SimpleLocationInfo> locationInfos) {
        // Without goPlayHistory, or after stop() has cleared the track, there is no playback to
        // add to. If playback had finished, a new thread continues from the current playIndex
        // into the new points.
        if (endMarker == null) return;
        this.locationInfos.addAll(locationInfos);
        if (locationInfos.size() > 0) {
            SimpleLocationInfo locationInfo = locationInfos.get(locationInfos.size() - 1);
            LatLngInfo inputGpsLocation = new LatLngInfo(locationInfo.getLatitude(), locationInfo.getLongitude());
            LatLng googleLocation = gpsReviseTools.gps2Google(inputGpsLocation);
            // The end flag moves to the last inserted point; an empty insert leaves it in place.
            endMarker.setPosition(googleLocation);
        }

        // Both branches refresh the whole line from the full list; only a missing worker is
        // recreated, and it resumes from playIndex.
        if (mDrawHistoryThread == null) {
            createThread();
            mDrawHistoryThread.start();
            this.isStop = false;
            this.historyLine.setPoints(getGoogleLinePoints());
        } else {
            this.historyLine.setPoints(getGoogleLinePoints());
        }
    }

}
