/*
 * Adapts Google Maps to the SDK's map-controller API: every incoming LatLngInfo passes through
 * gpsReviseTools before it becomes a map coordinate for markers, lines, polygons, circles or
 * camera moves. Tracker markers go through a ClusterManager built once by setUpClusterer, whose
 * camera-idle listener counts on-screen items into showIconCount and sets CLUSTER_COUNT before
 * reclustering. The MLGRenderer reads that shared state to pick full or simple icons and to decide
 * when to merge. Item clicks set a show-window flag on the matching entry in
 * trackerOverlaysCluster, and the next clustering pass hands that item to a delayed handler that
 * pans to it and reopens its info window. outMap and animateMarker judge visibility against width
 * and height, which must hold the view size in pixels.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SettingTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.IMapBaseController;
import com.bratara.meisdk.map.Interface.MapBaseController;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.SimpleLocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 谷歌地图
 */
public class MLGGMapController extends MapBaseController<GoogleMap> implements LocationListener, ClusterManager.OnClusterClickListener, ClusterManager.OnClusterItemClickListener<MLGClusterItem> {
    private Marker markerMine;
    /**
     * onLocationChanged forwards fixes and draws or moves markerMine only while this listener is
     * non-null.
     */
    private IMapBaseController.MyLocationLitener myLocationLitener;

    /**
     * Screen size in pixels used by outMap and handed to each rendered item; with both at 0, any
     * point right of or below the top-left corner counts as off-screen.
     */
    protected int width, height;
    protected ClusterManager<MLGClusterItem> mClusterManager;
    /**
     * Keyed by the tracker's sssid, as the lookup in onClusterItemClick shows; the camera-idle
     * listener walks all its values to count what is visible.
     */
    protected Map<String, MLGClusterItem> trackerOverlaysCluster = new HashMap<>();
    protected Map<String, MLGClusterItem> poiOverlaysCluster = new HashMap<>();
    /**
     * Minimum group size that renders as a cluster; the camera-idle listener switches it between
     * 10 and 1000 depending on zoom.
     */
    private int CLUSTER_COUNT = 10;
    protected final int SHOW_LABEL_COUNT = 100;//标注显示的数量，大于则显示不带标注的
    /**
     * Reset to 0 on every camera idle and incremented per tracker item kept on screen; with 101
     * visible items the renderer switches to simple icons because 101 > SHOW_LABEL_COUNT.
     */
    private int showIconCount = 0;//当前显示个数
    /**
     * Checked at the start of each animateMarker frame; once true, the running animation stops
     * where it is and never reaches its target.
     */
    private boolean stopRecap = false;

    /**
     * Decided once in the constructor and read on every shouldRenderAsCluster call.
     */
    protected boolean isCluster = true;

    public ClusterManager<MLGClusterItem> getmClusterManager() {
        return mClusterManager;
    }

    public void setStopRecap(boolean stopRecap) {
        this.stopRecap = stopRecap;
    }

    /**
     * Its constructor reads the outer mClusterManager, so it can only be created after that field
     * is assigned, which is the order setUpClusterer follows.
     */
    private class MLGRenderer extends
            DefaultClusterRenderer<MLGClusterItem> {
        public MLGRenderer() {
            super(context, getMap(), mClusterManager);
        }

        @Override
        protected void onClusterItemRendered(MLGClusterItem clusterItem,
                                             Marker marker) {
            // Without a marker there is nothing to style or hand to the item.
            if (marker == null) {
                return;
            }
            try {
                if (clusterItem.getTrackerInfo() != null) {
                    marker.setSnippet(clusterItem.getTrackerInfo().getSssid());
                }
                // Centres the icon horizontally and places the point slightly below the icon's
                // vertical middle.
                marker.setAnchor(0.5F, 0.6F);
                clusterItem.setHeight(height);
                Log.e("kkkkkkkkkkk", "Rendered marker:" + clusterItem.getIconType());
                // The item keeps this marker so its own methods (updateMarker, info window, GSM
                // circle) act on the marker currently on the map.
                clusterItem.setMarker(marker);
                // Uses the count from the last camera idle, so the icon style changes only after
                // the camera stops moving.
                if (showIconCount > SHOW_LABEL_COUNT) {
                    marker.setIcon(clusterItem.getBSimple());
                } else {
                    marker.setIcon(clusterItem.getB());
                }
                // Only items carrying a GSM point get a circle; others have any earlier circle
                // hidden so it doesn't linger after re-rendering.
                if (clusterItem.getGsmPoint() != null) {
                    clusterItem.showGSMCircle();
                } else {
                    clusterItem.hideGSMCircle();
                }
            } catch (Exception e) {
                Log.e("HHHHHHH", "");
            }
        }

        @Override
        public void onClustersChanged(Set<? extends Cluster<MLGClusterItem>> clusters) {
            try {
                // The default renderer rebuilds markers first, so updateMarker below works on the
                // current set.
                super.onClustersChanged(clusters);
                for (Cluster<MLGClusterItem> cluster : clusters) {
                    for (MLGClusterItem clusterItem : cluster.getItems()) {
                        try {
                            //实现点聚合
                            clusterItem.updateMarker();
                            //如果是点击事件后的聚合，移动到中间并显示窗口
                            if (clusterItem.isShowWindow()) {
                                // Posting with a 100 ms delay lets panning and the info window
                                // happen after this clustering pass has returned instead of inside
                                // it.
                                Message msg = new Message();
                                msg.obj = clusterItem;
                                handlerMoveAfterClickClusterItem.sendMessageDelayed(msg, 100);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("BBBBBB", "");
            }
        }

        @Override
        protected void onClusterRendered(Cluster<MLGClusterItem> cluster, Marker marker) {
            // Items merged into a cluster have no marker of their own, so their GSM circles are
            // hidden to avoid circles with no visible point.
            for (MLGClusterItem item : cluster.getItems()) {
                item.hideGSMCircle();
            }
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Groups smaller than CLUSTER_COUNT are drawn as separate markers. At the default of
            // 10, a group of 9 stays unclustered. With clustering switched off nothing merges.
            return isCluster && cluster.getSize() >= CLUSTER_COUNT;
        }


    }

    /**
     * 映射 1=普通地图 2=卫星地图
     */
    public static final int MLG_MAP_VIEW_HYBIRD = 0,
            /**
             * 普通地图
             */
            MLG_MAP_TYPE_NORMAL = 1,
            /**
             * 卫星地图
             */
            MLG_MAP_TYPE_SATELLITE = 2,
            MLG_MAP_TYPE_NONE = MLG_MAP_TYPE_NORMAL;

    private final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(10000)         // 10 seconds
            .setFastestInterval(16)    // 16ms = 60fps
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    protected MLGGMapController(GoogleMap baseMap, Context context) {
        super(baseMap, context);

        // The manifest metadata gives the default, a stored "marker_cluster" preference overrides
        // it, and the HAJJ check below turns clustering off regardless of both.
        boolean defaultIsCluster = SystemTools.getMetadataBool(context, "function_switch_cluster");
        isCluster = new SettingTools(context).getBooleanSharedWithDefault("marker_cluster", defaultIsCluster);

        if (SystemTools.isHAJJ(context)) {
            isCluster = false;
        }

        // Without location permission the SecurityException is swallowed and the map simply lacks
        // the my-location layer.
        try {
            //显示当前位置按钮
            baseMap.setMyLocationEnabled(true);
        } catch (SecurityException e) {
        }
    }

    public GoogleMap getMap() {
        return map;
    }

    /**
     * 某地点是否已移出地图
     *
     * @param loction
     * @return
     */
    public boolean outMap(LatLng loction) {
        // A null position is treated as off-screen, so callers skip or pan for it.
        if (loction == null) {
            return true;
        }
        Projection projection = map.getProjection();
        Point point = projection.toScreenLocation(loction);
        // Example: with width 1080, a point projected to x = 1100 is outside; points exactly on
        // the edge (x = 1080) still count as inside.
        if (point.x < 0 || point.y < 0 || point.x > width || point.y > height) {
            return true;
        }
        return false;
    }

    /**
     * 这个类用来设置地图上聚合的簇，
     *
     * @return
     */
    protected ClusterManager<MLGClusterItem> setUpClusterer() {
        // Built only on the first call; later calls return the same manager without adding
        // listeners again.
        if (mClusterManager == null) {
            mClusterManager = new ClusterManager<>(context, map);
            // Set custom renderers to show clusters (circles) and clusterItems (markers)
            mClusterManager.setRenderer(new MLGRenderer());

            // Set listeners (and still be able to show info windows if needed)
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);
            // Marker taps go to the ClusterManager, which dispatches to onClusterClick or
            // onClusterItemClick here; setting another marker-click listener on the map would cut
            // that path.
            getMap().setOnMarkerClickListener(mClusterManager);

            // This replaces any camera-idle listener previously set on the map.
            getMap().setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {
                    try {
                        showIconCount = 0;

                        // At the maximum zoom a group needs 1000 members to merge, so stacked
                        // trackers at the same spot are shown separately since zooming further
                        // can't split them.
                        if (map.getCameraPosition().zoom >= map.getMaxZoomLevel()) {
                            CLUSTER_COUNT = 1000;
                        } else {
                            CLUSTER_COUNT = 10;
                        }

                        for (MLGClusterItem item : trackerOverlaysCluster.values()) {
                            // Off-screen items are removed and left out of the count, except one
                            // whose info window is open, so the window the user asked for stays.
                            if (outMap(item.getPosition()) && !item.isShowWindow()) {
                                item.remove();
                                continue;
                            }
                            item.restore();
                            showIconCount++;
                        }

                        // Reclustering after the count means the renderer sees the fresh
                        // showIconCount and CLUSTER_COUNT.
                        mClusterManager.cluster();
                    } catch (Exception e) {
                        MessageTools.showToastTextShort("111111", context);
                    }
                }
            });
        }
        return mClusterManager;
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {
        // 某簇被点击，放大地图
        LatLng ll = cluster.getPosition();
        // Two zoom levels up is a 4x scale step, since each level doubles it; moveCamera jumps
        // without animation.
        float zoom = getMap().getCameraPosition().zoom + 2;
        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(ll, zoom));
        // Returning true consumes the tap, so the map's default centring and info-window behaviour
        // does not run for clusters.
        return true;
    }

    @Override
    public void doCenterGSMLocation(IMapBaseController.MyLocationLitener myLocationLitener, int interval, boolean oneShot) {

    }

    @Override
    public void stopLocationClient(IMapBaseController.MyLocationLitener listener) {

    }

    @Override
    public void onLocationChanged(Location location) {
        if (myLocationLitener != null) {
            GSMLocationInfo info = new GSMLocationInfo();
            info.setLatitude(location.getLatitude());
            info.setLongitude(location.getLongitude());
            info.setAccuracy(location.getAccuracy());
            myLocationLitener.doAferGetGSMLocation(info);

            LatLngInfo myLatLng = new LatLngInfo(location.getLatitude(), location.getLongitude());
            if (markerMine == null) {
                // The first fix creates the marker through getLatLng; later fixes convert with
                // gps2Google directly, which is the same conversion getLatLng performs.
                markerMine = drawCustomerMarker(myLatLng, R.drawable.point);
            } else {
                markerMine.setPosition(gpsReviseTools.gps2Google(myLatLng));
            }
        }
    }

    @Override
    public void panTo(LatLngInfo latLngInfo) {
        // Converted first so the camera lands on the same corrected coordinates the markers use.
        LatLng latLng = getLatLng(latLngInfo);
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    @Override
    public void panToAndZoom(LatLngInfo latLngInfo, float zoom) {
        LatLng latLng = getLatLng(latLngInfo);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Override
    public void mapZoomIn() {
        // zoomIn, zoomOut and zoomTo animate, unlike the pan methods above, which jump.
        map.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void mapZoomOut() {
        map.animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void mapZoomTo(float zoom) {
        map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public Marker drawDefaultMarker(LatLngInfo latLngInfo) {
        LatLng latLng = getLatLng(latLngInfo);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng);
        return map.addMarker(markerOptions);
    }

    @Override
    public Marker drawCustomerMarker(LatLngInfo latLngInfo, int resId) {
        LatLng latLng = getLatLng(latLngInfo);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(resId));
        return map.addMarker(markerOptions);
    }

    @Override
    public Marker drawCustomerMarker(LatLngInfo latLngInfo, int resId, String title) {
        LatLng latLng = getLatLng(latLngInfo);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(resId));
        return map.addMarker(markerOptions);
    }

    public static final int MLG_MARKER_TYPE_VEHICEL = 1, MLG_MARKER_TYPE_HISTORY = 2, MLG_MARKER_TYPE_REALTIME = 3;

    @Override
    public Marker drawDirectionMarker(TrackerLastLocationInfo vehicleInfo, int type) {
        LocationInfoWithExtentionInfo locationInfo = vehicleInfo.getLastLocation();
        int direction = locationInfo.getDirection();
        LatLngInfo latLngInfo = locationInfo.getLatLngInfo();
        LatLng latLng = getLatLng(latLngInfo);
        // Becomes the marker title, e.g. speed 40 gives "40km/h " followed by the GPS time in date
        // format 2.
        String key = locationInfo.getSpeed() + "km/h " + DateTools.date2String(locationInfo.getGpsTime(), 2);
        int id = 0;
        String info = "";
        // Realtime and history markers both get a direction arrow and no snippet; any other type
        // gets the person icon plus a snippet with state, speed, time and, when an emergency alarm
        // exists, its alarm text.
        switch (type) {
            case MLG_MARKER_TYPE_REALTIME:
                id = IconTools.getDirectionMarker(direction);
                info = "";
                break;
            case MLG_MARKER_TYPE_HISTORY:
                id = IconTools.getDirectionMarker(direction);
                info = "";
                break;
            default:
                id = R.drawable.man_icon;
                //当前终端状态 + 速度（km/h）+ GPS时间
                info = context.getResources().getString(locationInfo.getTrackerStateResourceId()) + "," + locationInfo.getSpeed() + "km/h," + DateTools.date2String(locationInfo.getGpsTime(), 2);
                //信息同state
                if (vehicleInfo.hasEmergencyAlarm()) {
                    info += "," + vehicleInfo.getLastAlarmLocation().getAlarminfo();
                }
                break;
        }
        MarkerOptions options = new MarkerOptions().position(latLng).title(key).icon(BitmapDescriptorFactory.fromResource(id));
        // An empty info means no snippet, so realtime and history markers show only their title.
        if (!info.equals("")) {
            options.snippet(info);
        }
        Marker marker = map.addMarker(options);
        return marker;
    }

    @Override
    public Object drawDirectionMarker(TrackerLastLocationInfo vehicleInfo, String s) {
        return null;
    }

    @Override
    public Marker drawHistoryDirectionMarker(SimpleLocationInfo simpleLocationInfo) {
        int direction = simpleLocationInfo.getDirection();
        LatLngInfo latLngInfo = new LatLngInfo(simpleLocationInfo.getLatitude(), simpleLocationInfo.getLongitude());
        LatLng latLng = getLatLng(latLngInfo);
        int id = IconTools.getDirectionMarker(direction);
        // A centred anchor puts the middle of the direction arrow on the point.
        Marker marker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(id)).anchor(0.5F, 0.5F));
        marker.setTitle(DateTools.date2String(simpleLocationInfo.getGpsTime(), 2) + " " + simpleLocationInfo.getSpeed() + "km/h " + simpleLocationInfo.getLatitude() + "," + simpleLocationInfo.getLongitude());
        // The tag carries the source record so click handling can read the point back from the
        // marker.
        marker.setTag(simpleLocationInfo);
        return marker;
    }

    @Override
    public Polyline drawPolyline(LatLngInfo[] latLngInfoArray) {
        PolylineOptions options = new PolylineOptions();
        // Points are converted in array order, which is the drawing order; an empty array yields a
        // line with no points.
        for (LatLngInfo latLngInfo : latLngInfoArray) {
            options.add(getLatLng(latLngInfo));
        }
        Polyline line = map.addPolyline(options);
        return line;
    }

    @Override
    public Object drawPolygon(LatLngInfo[] latLngInfos, int i, int i1, int i2) {
        return null;
    }

    @Override
    public Polyline drawPolyline(LatLngInfo[] latLngInfoArray, int colorId, int widthDp) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions options = new PolylineOptions();
        for (LatLngInfo latLngInfo : latLngInfoArray) {
            options.add(getLatLng(latLngInfo));
            builder.include(getLatLng(latLngInfo));
        }
        options.width(widthDp);
        // colorId is a resource id, resolved to an actual colour here.
        options.color(context.getResources().getColor(colorId));
        Polyline line = map.addPolyline(options);
        LatLngBounds bounds = builder.build();
        return line;
    }

    @Override
    public void clearMap() {

    }

    @Override
    public void resizeMap() {

    }

    @Override
    public void setTrafficEnabled(boolean b) {
        map.setTrafficEnabled(b);
    }

    @Override
    public void showControlBar(int i) {

    }

    @Override
    public void changeView(int type) {
        // Only types 1 and 2 act; any other value, including MLG_MAP_VIEW_HYBIRD (0), leaves the
        // map unchanged.
        switch (type) {
            case MLG_MAP_TYPE_NORMAL:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                reviseMarkers(true);
                break;
            case MLG_MAP_TYPE_SATELLITE:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                reviseMarkers(false);
                break;

        }
    }

    private void reviseMarkers(boolean b) {
    }

    protected LatLng getLatLng(LatLngInfo latLngInfo) {
        // The single conversion point from SDK coordinates to map coordinates; drawing and camera
        // methods rely on it so everything lines up.
        return gpsReviseTools.gps2Google(latLngInfo);
    }


    protected void animateMarker(final Marker marker, final LatLng toPosition,
                                 final long duration, final int width, final int height) {
        // A no-argument Handler binds to the calling thread's Looper, so this must be called on a
        // thread that has one, normally the main thread.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        final Projection proj = map.getProjection();
        // Round-tripping through the projection snaps the start position to the screen pixel grid.
        final LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(marker.getPosition()));
        // Progress is elapsed time over duration - 1; e.g. duration 1000 gives 999, so at 500 ms t
        // is about 0.5005.
        final long duration1 = duration - 1;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stopRecap) {
                    return;
                }
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration1);
                // Linear interpolation of degrees: at t = 0.25 the marker sits a quarter of the
                // way from start to target in both latitude and longitude.
                double lng = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                LatLng newLatLng = new LatLng(lat, lng);
                marker.setPosition(newLatLng);
                Point point = proj.toScreenLocation(newLatLng);
                // If the moving marker leaves the screen bounds, the camera recentres on it so it
                // stays in view.
                if (point.x < 0 || point.y < 0 || point.x > width || point.y > height) {
                    map.moveCamera(CameraUpdateFactory.newLatLng(newLatLng));
                }
                if (t < 1.0) {
                    // Re-posting every 16 ms gives about 60 frames per second until t reaches 1.
                    handler.postDelayed(this, 16);
                } else {
                    // The final frame snaps exactly to the target, because the last t can
                    // overshoot 1.
                    marker.setPosition(toPosition);
                }
            }
        });
    }

    @Override
    public Circle drawCircle(LatLngInfo latLngInfo, int radius) {
        LatLng latLng = gpsReviseTools.gps2Google(latLngInfo);
        // Stroke and fill share one RGB value; the stroke is fully opaque and the fill uses alpha
        // 0x8c so the map shows through.
        CircleOptions circleOptions = new CircleOptions().
                radius(radius).strokeColor(Color.parseColor("#ff589027"))
                .fillColor(Color.parseColor("#8c589027"))
                .strokeWidth(1).
                        center(gpsReviseTools.gps2Google(latLngInfo));
        Circle circle = map.addCircle(circleOptions);
        return circle;
    }

    @Override
    public void panToBounds(LatLngInfo[] latLngInfoArray) {
        // LatLngBounds.Builder.build throws IllegalStateException if no point was included, so an
        // empty array fails here.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        PolylineOptions options = new PolylineOptions();
        for (LatLngInfo latLngInfo : latLngInfoArray) {
            options.add(getLatLng(latLngInfo));
            builder.include(getLatLng(latLngInfo));
        }
        LatLngBounds bounds = builder.build();
        // The 10-pixel padding keeps the outermost points off the screen edge.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
    }

    @Override
    public void removeAllMarkers() {
        // GoogleMap.clear removes every marker, circle, polyline and polygon, not only markers.
        map.clear();
    }

    @Override
    public Polygon drawPolygon(LatLngInfo[] latLngInfoArray) {
        List<LatLng> latLngList = new ArrayList<>();
        for (LatLngInfo latLngInfo : latLngInfoArray) {
            latLngList.add(gpsReviseTools.gps2Google(latLngInfo));
        }
        PolygonOptions options = new PolygonOptions()
                .addAll(latLngList)
                .strokeColor(context.getResources().getColor(R.color.main_color))
                .strokeWidth(5)
                .fillColor(0xAAFFFF00);
        Polygon polygon = map.addPolygon(options);
        return polygon;
    }

    /**
     * Instance initializers run before the constructor body, so the converter is ready before any
     * drawing call.
     */
    protected GpsReviseTools gpsReviseTools = new GpsReviseTools();


    /*交互 聚合就移动到中心*/
    private Handler handlerMoveAfterClickClusterItem = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The message carries the item posted by onClustersChanged.
            MLGClusterItem clusterItem = (MLGClusterItem) msg.obj;
            if (clusterItem == null) {
                return;
            }

            // Pans only when the item is off-screen, so a visible item does not move the camera.
            if (outMap(clusterItem.getPosition())) {
                clusterItem.panToMakrerPlus();
            }

            /*显示窗口的*/
            if (clusterItem.isShowWindow()) {
                // Hiding before showing makes the info window redraw against the freshly rendered
                // marker.
                clusterItem.hideInfoWindow();
                clusterItem.showInfoWindow();
            }
        }
    };

    @Override
    public boolean onClusterItemClick(MLGClusterItem clusterItem) {
        // Clearing the flag on every tracker item leaves at most the clicked one marked for an
        // info window.
        for (MLGClusterItem item : trackerOverlaysCluster.values()) {
            item.setIsShowWindow(false);
        }
        /*点击要关注的*/
        if (clusterItem.getTrackerInfo() == null) {
            return true;
        }
        String sssid = clusterItem.getTrackerInfo().getSssid();
        // The flag is set on the entry registered under this sssid, which the next clustering pass
        // then pans to and opens.
        MLGClusterItem item = trackerOverlaysCluster.get(sssid);
        if (item != null) {
            item.setIsShowWindow(true);
            item.panToMakrerPlus();
        }
        // Returning false lets the default marker-click behaviour run as well.
        return false;
    }


}
