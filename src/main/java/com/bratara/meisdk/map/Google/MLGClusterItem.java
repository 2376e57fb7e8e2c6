/*
 * Represents one item for a Google Maps ClusterManager: either a tracker, placed from its last
 * location, or a POI, placed from its own coordinates. Tracker positions go through
 * gpsReviseTools.gps2Google. When GPS is not available and useGSM is set, update() starts an
 * asynchronous base-station lookup through gsmLocationTools. The result arrives in
 * handlerForDrawCircle, which stores gsmPoint, moves the marker and the accuracy circle, notifies
 * the listener and re-runs clustering. Marker icons are built by getB and cached per key.
 * remove/restore move the item out of and back into the manager, and panToMakrerPlus moves the
 * camera so the marker and its window fit on screen.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.FormatTools;
import com.bratara.meisdk.common.MessageTools;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.CommonTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.PoiInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.HashMap;

/**
 * @describe 用于群集的每个项目
 */
public class MLGClusterItem implements ClusterItem {
    private final String TAG = "MLGClusterItem";

    /**
     * Called from handlerForDrawCircle only after a valid GSM result, with the result and this
     * item; once a listener is set, each such call also clears needToMoveView.
     */
    public interface OnClusterGSMLocationListeners {
        void doLocation(GSMLocationInfo gsmLocationInfo, MLGClusterItem item);
    }

    public static final int ICON_TYPE_NORMAL = 0;//图标是正常跟踪器
    public static final int ICON_TYPE_ALARM = 1;//图标是警报
    public static final int ICON_TYPE_POI = 2;//图标是poi
    /**
     * Chooses the branch taken in getB and getBSimple; the POI constructor sets ICON_TYPE_POI and
     * the tracker constructor sets ICON_TYPE_NORMAL.
     */
    private int iconType = ICON_TYPE_NORMAL;//图标类型
    private GoogleMap map;//谷歌地图
    private Marker marker;//当前标记
    private Context context;//上下文
    private boolean isShowWindow = false;//当前是否显示窗口
    private ClusterManager<MLGClusterItem> manager;//聚类管理器
    private TrackerInfo trackerInfo;//追踪器信息
    private TrackerLastLocationInfo trackerLastLocationInfo;//追踪器的最后定位信息
    private boolean isInited = false;//集群是否初始化
    /**
     * Stays null until a valid GSM result arrives; it is built straight from the result's latitude
     * and longitude, with no gps2Google step, and getPosition prefers it while GPS is invalid.
     */
    private com.google.android.gms.maps.model.LatLng gsmPoint;//全球移动通信系统定位点
    private com.google.android.gms.maps.model.Circle gsmCircle;//全球移动通信系统定位
    private GSMLocationInfo gsmLocationInfo;//全球移动通信系统定位信息
    private GSMLocationTools gsmLocationTools;//全球移动通信系统定位方法
    private boolean showGsmCircle = true;//是否显示 全球移动通信系统定位
    private boolean useGSM = true;//是否使用 全球移动通信系统定位
    private GpsReviseTools gpsReviseTools;//GPS修复工具
    private boolean showLabel = false;//是否显示标签
    private WindowAdapter windowAdapter;//窗口适配器
    private PoiInfo poiInfo;//poi信息
    /**
     * Per-item icon cache keyed by getKey() for trackers or "POI_" plus the POI id; entries are
     * only ever added here.
     */
    private HashMap<String, BitmapDescriptor> bitmapDescriptorHashMap = new HashMap<>();//图标缓存

    /**
     * Pixel height read by panToMakrerPlus; while it stays at the default 0, every call shifts the
     * target point.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 是否需要移动这个地图信息窗口至可视区域内
     *
     * @return 是或否
     */
    public boolean isNeedToMoveView() {
        return needToMoveView;
    }

    /**
     * Set only by remove() and cleared only by restore(), so the two calls work as a pair and
     * repeated calls do nothing.
     */
    private boolean isRemove = false;//该项是否移除聚类
    private String myIconKey = "";//我的图标键
    /**
     * Cleared by handlerForDrawCircle when a GSM listener has handled the result.
     */
    private boolean needToMoveView = true;//是否需要移动视图至可视区域
    private boolean isDrawIcon = false;//是否绘制标记

    public void setDrawIcon(boolean isDrawIcon) {
        this.isDrawIcon = isDrawIcon;
    }

    public boolean isDrawIcon() {
        return isDrawIcon;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public TrackerInfo getTrackerInfo() {
        return trackerInfo;
    }

    private OnClusterGSMLocationListeners onGSMLocationListeners;//在全球移动通信系统定位上触发监听

    public int getIconType() {
        return iconType;
    }

    /**
     * POI item: trackerLastLocationInfo stays null, so getPosition and isGPSValid take their POI
     * paths; no GSM tools or circle are set up.
     */
    public MLGClusterItem(ClusterManager<MLGClusterItem> manager, PoiInfo poiInfo, GoogleMap map, Context context, GpsReviseTools gpsReviseTools, boolean useGSM) {
        this.manager = manager;
        this.map = map;
        this.context = context;
        this.poiInfo = poiInfo;
        this.iconType = ICON_TYPE_POI;
        this.useGSM = useGSM;
        this.gpsReviseTools = gpsReviseTools;
    }

    /**
     * 创建一个具有标准信息的MlgClusterItem
     */
    public MLGClusterItem(ClusterManager<MLGClusterItem> manager, TrackerInfo trackerInfo, GoogleMap map, Context context, GSMLocationTools gsmLocationTools, GpsReviseTools gpsReviseTools, boolean showLabel, boolean useGSM) {
        this.showLabel = showLabel;
        this.manager = manager;
        this.map = map;
        this.context = context;
        this.iconType = ICON_TYPE_NORMAL;
        this.gsmLocationTools = gsmLocationTools;
        this.gpsReviseTools = gpsReviseTools;
        this.trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        this.trackerInfo = trackerInfo;
        this.useGSM = useGSM;
        // The circle is added hidden, with radius 0 at 0,0, so handlerForDrawCircle only has to
        // move and resize it; it calls setCenter without a null check.
        gsmCircle = createCircle(0, new LatLngInfo(0, 0));
    }

    public void setOnGSMLocationListeners(OnClusterGSMLocationListeners listener) {
        this.onGSMLocationListeners = listener;
    }

    public void setShowGsmCircle(boolean showGsmCircle) {
        this.showGsmCircle = showGsmCircle;
    }

    public void setUseGSM(boolean useGSM) {
        this.useGSM = useGSM;
    }

    /**
     * Unlike showInfoWindow/hideInfoWindow, this also shows or hides the window on the marker when
     * one is attached.
     */
    public void setIsShowWindow(boolean isShowWindow) {
        this.isShowWindow = isShowWindow;
        if (marker != null) {
            if (!isShowWindow) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        }
    }

    public void setWindowAdapter(WindowAdapter windowAdapter) {
        this.windowAdapter = windowAdapter;
    }

    public com.google.android.gms.maps.model.LatLng getGsmPoint() {
        return gsmPoint;
    }

    @Override
    public com.google.android.gms.maps.model.LatLng getPosition() {
        // Example: GPS unavailable, useGSM true, no gsmPoint yet and no lookup running, so
        // update() starts a lookup and the GPS fix is returned converted until the handler sets
        // gsmPoint.
        if (trackerLastLocationInfo != null) {
            if (!isGPSValid() && useGSM) {
                if (gsmPoint != null) {
                    return gsmPoint;
                } else {
                    if (!gettingGSM) {
                        update();
                    }
                    return gpsReviseTools.gps2Google(new LatLngInfo(trackerLastLocationInfo.getLastLocation().getLatitude(), trackerLastLocationInfo.getLastLocation().getLongitude()));
                }
            } else {
                com.google.android.gms.maps.model.LatLng gpsLatLng = gpsReviseTools.gps2Google(new LatLngInfo(trackerLastLocationInfo.getLastLocation().getLatitude(), trackerLastLocationInfo.getLastLocation().getLongitude()));
                return gpsLatLng;
            }
        } else if (poiInfo != null) {
            return gpsReviseTools.gps2Google(new LatLngInfo(poiInfo.getLatitude(), poiInfo.getLongitude()));
        } else {
            return new com.google.android.gms.maps.model.LatLng(0, 0);
        }
    }

    /**
     * Items without tracker location info, such as POIs, count as GPS-valid.
     */
    public boolean isGPSValid() {
        if (trackerLastLocationInfo != null) {
            if (!trackerLastLocationInfo.getLastLocation().isGpsAvailable()) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public boolean isShowWindow() {
        return isShowWindow;
    }

    /**
     * 创建设备周围的圆
     */
    private com.google.android.gms.maps.model.Circle createCircle(int radius, LatLngInfo center) {
        // Colors come from the app resources; the circle is only visible after showGSMCircle.
        com.google.android.gms.maps.model.CircleOptions circleOptions = new CircleOptions()
                .center(gpsReviseTools.gps2Google(center))//圆心位置
                .fillColor(context.getResources().getColor(R.color.main_color_30percent))
                .radius(radius)
                .strokeColor(context.getResources().getColor(R.color.main_color))
                .strokeWidth(1.0f);
        com.google.android.gms.maps.model.Circle c = map.addCircle(circleOptions);
        c.setVisible(false);
        return c;
    }

    /**
     * 显示全球移动通信系统定位周围的圆
     */
    public void showGSMCircle() {
        if (gsmCircle != null) {
            gsmCircle.setVisible(true);
        }
    }

    /**
     * 隐藏全球移动通信系统定位周围的圆
     */
    public void hideGSMCircle() {
        if (gsmCircle != null) {
            gsmCircle.setVisible(false);
        }
    }

    /**
     * 加载图标
     */
    public BitmapDescriptor getBSimple() {
        // Builds a fresh descriptor on each call with no cache and no label; alarm items fall
        // through to the default arrow.
        if (iconType == ICON_TYPE_NORMAL) {
            Log.e("kkkkkkkkkkk", "draw normal222222");
            return BitmapDescriptorFactory.fromResource(IconTools.getTrackerIconRes(trackerInfo.getTrackerIconName(), trackerLastLocationInfo.getLastLocation().getDirection(), context));
        } else if (iconType == ICON_TYPE_POI) {
            Log.e("kkkkkkkkkkk", "draw poi222222");
            return BitmapDescriptorFactory.fromResource(R.drawable.poi32_red);
        } else if (iconType == ICON_TYPE_ALARM) {
            Log.e("kkkkkkkkkkk", "draw alarm222222");
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.arrow_yellow);//默认图标
    }

    /**
     * A change of name, icon name or heading gives a new key, e.g. direction 90 and then 180
     * leaves two cached bitmaps for one tracker.
     */
    private String getKey() {
        return trackerInfo.getSssid() + "_" + trackerInfo.getTrackerName() + "_" + trackerInfo.getTrackerIconName() + "_" + trackerInfo.getTrackerLastLocationInfo().getLastLocation().getDirection() + "_true";
    }

    /**
     * 加载所需要的图标
     */
    public BitmapDescriptor getB() {
        if (iconType == ICON_TYPE_NORMAL) {
            Log.e("kkkkkkkkkkk", "draw normal333");

            String key = getKey();

            if (bitmapDescriptorHashMap.containsKey(key)) {
                return bitmapDescriptorHashMap.get(key);
            }
            // Records the key of the icon built most recently.
            myIconKey = key;
            int imgRes = IconTools.getTrackerIconRes(trackerInfo.getTrackerIconName(), trackerLastLocationInfo.getLastLocation().getDirection(), context);
            BitmapDescriptor b = null;
            // With a label, the layout gets the icon and the tracker name and is rendered into a
            // bitmap; without one, the icon resource is used directly.
            if (showLabel) {
                View v = LayoutInflater.from(context).inflate(R.layout.marker_with_name, (ViewGroup) null);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView tv = (TextView) v.findViewById(R.id.tv_tracker_name);
                ImageView iv = (ImageView) v.findViewById(R.id.iv_tracker_icon);

                Bitmap sourceBitmap = SystemTools.decodeResource(context.getResources(), imgRes);
                iv.setImageBitmap(sourceBitmap);
                tv.setText(trackerInfo.getTrackerName());
                // Also copies the tracker name into the last-location record.
                trackerLastLocationInfo.setTrackerName(trackerInfo.getTrackerName());

                v.invalidate();//清除以前的绘图缓存
                Bitmap bitmap = SystemTools.convertViewToBitmap(v);
                // The descriptor is made from an immutable copy, so the rendered source bitmap can
                // be recycled right after.
                b = BitmapDescriptorFactory.fromBitmap(bitmap.copy(bitmap.getConfig(), false));
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();//回收图片
                }
            } else {
                b = BitmapDescriptorFactory.fromResource(imgRes);
            }
            bitmapDescriptorHashMap.put(key, b);
            return b;
        } else if (iconType == ICON_TYPE_POI) {
            Log.e("kkkkkkkkkkk", "draw poi33333");
            // Cached per POI id only, so a later change of name or icon for the same id still
            // returns the first bitmap.
            String key = "POI_" + poiInfo.getPoiId();
            if (bitmapDescriptorHashMap.containsKey(key)) {
                return bitmapDescriptorHashMap.get(key);
            }

            String poiAddress = poiInfo.getName(), iconName = poiInfo.getIconcss();

            View marker1 = View.inflate(context, R.layout.view_poi, null);
            TextView textView = (TextView) marker1.findViewById(R.id.tx_poi_name);
            textView.setText(poiAddress);

            ImageView flag = (ImageView) marker1.findViewById(R.id.img_flag);
            // The flag drawable comes from MLGGMapPOIController.getRes for the POI's iconcss
            // value.
            int res = MLGGMapPOIController.getRes(iconName);
            flag.setImageResource(res);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(SystemTools.convertViewToBitmap(marker1));
            bitmapDescriptorHashMap.put(key, bitmapDescriptor);
            return bitmapDescriptor;
        } else if (iconType == ICON_TYPE_ALARM) {
            Log.e("kkkkkkkkkkk", "draw alarm333");
        }
        return BitmapDescriptorFactory.fromResource(R.drawable.arrow_yellow);//默认图标
    }


    /**
     * 使用追踪器信息更新此项
     */
    public void update(TrackerInfo trackerInfo) {
        // Replaces the tracker and its last location first, because update() reads
        // trackerLastLocationInfo.
        this.trackerInfo = trackerInfo;
        this.trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        update();
    }

    //是否正在获取全球移动通信系统定位
    private boolean gettingGSM = false;
    //上次查询的基站编号
    private String tempBaseID = "";

    /**
     * 更新此项
     */
    public void update() {
        // This flag is cleared only by the two lookup callbacks; on every other path it stays
        // true, and getPosition then starts no further lookup.
        gettingGSM = true;
        final LocationInfo lastLocation = trackerLastLocationInfo.getLastLocation();
        //GPS不可用，使用全球移动通信系统
        if (!lastLocation.isGpsAvailable() && useGSM) {
            try {
                // Skips a lookup for the same station that was last queried; loadFailed resets
                // tempBaseID so that station is queried again next time.
                if (tempBaseID.equals(lastLocation.getGsmStationId())) {
                    return;
                }
                tempBaseID = lastLocation.getGsmStationId();
                gsmLocationTools.getGSMLocationInfo(lastLocation.getGsmStationId(), new GSMLocationTools.BaseGSMListener() {
                    @Override
                    public void loadSucceed(GSMLocationInfo gsmLocationInfo) {
                        // Posting through handlerForDrawCircle runs the marker and circle changes
                        // on the handler's thread, whatever thread delivers this callback.
                        Message msg = new Message();
                        msg.obj = gsmLocationInfo;
                        handlerForDrawCircle.sendMessage(msg);
                        gettingGSM = false;
                    }

                    @Override
                    public void loadFailed() {
                        Log.e("Failed", "Falied to load gsminfo");
                        tempBaseID = "";
                        gettingGSM = false;
                    }
                });
            } catch (Exception e) {
                MessageTools.showToastTextShort("fffff", context);
                e.printStackTrace();
            }
        }

    }

    /**
     * 从聚类中移除该项
     */
    public void remove() {
        // Only removes when this item is not already marked removed and the manager's algorithm
        // still holds it.
        if (isRemove || !manager.getAlgorithm().getItems().contains(this)) {
            return;
        }
        manager.removeItem(this);
        isRemove = true;
    }

    /**
     * 还原将该项添加到聚类
     */
    public void restore() {
        // Only re-adds an item that remove() took out and that is not already back in the
        // algorithm.
        if (!isRemove || manager.getAlgorithm().getItems().contains(this)) {
            return;
        }
        manager.addItem(this);
        isRemove = false;
    }

    /**
     * 更新markerPosition
     */
    public void updateMarker() {
        // Re-evaluates getPosition, which may itself start a GSM lookup.
        Marker marker = getMarker();
        if (marker != null) {
            marker.setPosition(getPosition());
        }
    }

    private int height = 0;//窗口的高度

    /**
     * 使用额外执行动画的偏移量移至标记位置，以使Marker更合理的出现在视图中
     * 如果需要移动视图则移动
     */
    public void panToMakrerPlus() {
        // Example with 96 px for 48 dp, height 600 and a 300 px window: 300 < 396, so the point
        // moves by 300 - 96 - 300 = -96 px, and the camera targets a spot 96 px above the marker;
        // with height 1000 there is no shift.
        final int px = CommonTools.dip2px(context, 48f);
        LatLng position = getPosition();
        Point p = map.getProjection().toScreenLocation(position);
        int windowHeight = 0;
        if (windowAdapter != null) {
            windowHeight = windowAdapter.getHeight();
        }

        if ((height / 2) < px + windowHeight) {
            p.offset(0, height / 2 - px - windowHeight);
            position = map.getProjection().fromScreenLocation(p);
        }
        // The camera moves only when the target differs from the current center after both are
        // passed through FormatTools.devicemal.
        LatLng center = map.getCameraPosition().target;
        double lat1 = FormatTools.devicemal(position.latitude);
        double lat2 = FormatTools.devicemal(center.latitude);
        double lng1 = FormatTools.devicemal(position.longitude);
        double lng2 = FormatTools.devicemal(center.longitude);
        if (lat1 != lat2 || lng1 != lng2) {
            map.moveCamera(CameraUpdateFactory.newLatLng(position));
        }
    }

    /**
     * 标记为显示信息窗口
     */
    public void showInfoWindow() {
        // Only sets the flag; the marker's window is left as is, unlike setIsShowWindow.
        isShowWindow = true;
    }

    public void hideInfoWindow() {
        isShowWindow = false;
    }

    //接收全球移动通信系统定位结果，更新标记位置和圆
    private Handler handlerForDrawCircle = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // A Handler built with the no-argument constructor uses the looper of the thread that
            // created this item, so this runs on that thread.
            gsmLocationInfo = (GSMLocationInfo) msg.obj;
            // For an invalid result only the circle is hidden; gsmPoint and the marker keep their
            // previous values.
            if (gsmLocationInfo.isValid()) {
                gsmPoint = new com.google.android.gms.maps.model.LatLng(gsmLocationInfo.getLatitude(), gsmLocationInfo.getLongitude());
                if (marker != null) {
                    marker.setPosition(gsmPoint);
                }
                gsmCircle.setCenter(gsmPoint);
                gsmCircle.setRadius(gsmLocationInfo.getAccuracy());
                if (!isInited) {
                    isInited = true;
                }
                if (onGSMLocationListeners != null) {
                    onGSMLocationListeners.doLocation(gsmLocationInfo, MLGClusterItem.this);
                    needToMoveView = false;
                }
                // Re-clustering makes the manager read the new position that getPosition now
                // returns from gsmPoint.
                if (manager != null) {
                    manager.cluster();
                }
            } else {
                hideGSMCircle();
            }
        }
    };

    /**
     * The item supplies no title or snippet to the cluster library.
     */
    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSnippet() {
        return "";
    }

}
