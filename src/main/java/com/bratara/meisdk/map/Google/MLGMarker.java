/*
 * Wraps one tracker as a Google Maps marker plus a GSM range circle, and serves it as a cluster
 * item. Positions come from the tracker's last location converted by gpsReviseTools. When that
 * location has no GPS fix and GSM use is on, a cell lookup by station id runs through
 * gsmLocationTools, and a valid result is posted to pantoHandler, which moves the marker and
 * circle and notifies the listener. Icons are built by getBitmapDescriptor and cached per key.
 * remove() drops the map objects, restore() rebuilds them from the stored state, and update()
 * refreshes icon, position and any open info window.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.bratara.meisdk.R;
import com.bratara.meisdk.common.SystemTools;
import com.bratara.meisdk.map.Interface.WindowAdapter;
import com.bratara.meisdk.map.Tools.CommonTools;
import com.bratara.meisdk.map.Tools.GSMLocationTools;
import com.bratara.meisdk.map.Tools.GpsReviseTools;
import com.bratara.meisdk.map.Tools.IconTools;
import com.bratara.meisdk.model.GSMLocationInfo;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.LocationInfoWithExtentionInfo;
import com.bratara.meisdk.model.TrackerInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.util.HashMap;

/**
 * Function:所有关于谷歌地图的标记点都在这里
 */

public class MLGMarker extends IMarker implements ClusterItem{

    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/download_test/";

    //显示窗口的标记
    private boolean isShowWindow=false;
    //用于在PanToMarker的时候加的偏好
    private WindowAdapter windowAdapter;
    //这个tracker只包含最新的位置和基本信息
    private TrackerLastLocationInfo trackerLastLocationInfo=new TrackerLastLocationInfo();
    //标记点，默认会使用SSSID作为点击到的事件对象
    private Marker marker;
    //这个只有位置信息，没有扩展的信息
    private GSMLocationInfo gsmLocationInfo;
    //并非地图上的点
    private TrackerInfo trackerInfo;
    /**
     * Starts at (0,0) with radius 0 and gets a real centre and a 1000 m radius only when a GSM fix
     * arrives; it is null after remove() until restore() or the handler recreates it.
     */
    private Circle gsmCircle;
    //重要的资源对象！用于把设备的原始坐标转换为谷歌地图的坐标
    private GpsReviseTools gpsReviseTools;
    private GSMLocationTools gsmLocationTools;

    //GSM基站定位成功后的回调
    private MLGMarker.OnGSMLocationListeners onGSMLocationListeners;
    /**
     * Invoked from pantoHandler after the marker and circle have been moved to the new GSM fix, so
     * the map already shows it.
     */
    public interface OnGSMLocationListeners{
        public void doLocation(GSMLocationInfo info);
    }
    private boolean isInited = false;
    //是否显示GSM圆圈
    private boolean showGsmCircle = true;
    //是否使用GSM基站定位
    private boolean useGSM=true;

    protected Context context;
    private GoogleMap map;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this object, so
     * instances must be built on a thread with a Looper. Lookup callbacks post here so map objects
     * are changed on that thread. msg.what is never read, so both posting paths are handled alike.
     */
    private Handler pantoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The fix is stored before the null check, so getPosition() and restore() can use it
            // even when it arrives after remove().
            gsmLocationInfo = (GSMLocationInfo) msg.obj;
            //初始化信息
            if(marker == null){
                // The marker has been removed, so the fix is only stored and the camera
                // is moved to its current target.
                map.moveCamera(CameraUpdateFactory.newLatLng(map.getCameraPosition().target));
                return ;
            }
            // remove() nulls the circle, so it is recreated here to give setCenter a target.
            if(gsmCircle == null)
                gsmCircle = createCircle(0,new LatLngInfo(0,0));
            LatLngInfo latLngInfo1 = new LatLngInfo(gsmLocationInfo.getLatitude(),gsmLocationInfo.getLongitude());
            // GSM coordinates are in device form and must pass through gps2Google like every other
            // position before reaching the map.
            LatLng latLng = gpsReviseTools.gps2Google(latLngInfo1);
            marker.setPosition(latLng);
            gsmCircle.setCenter(latLng);
            //为了显示，固定设定1000的范围
            gsmCircle.setRadius(1000);
            if(!isInited){
               isInited=true;
            }
            // The circle is moved even when hidden, so a later showGSMCircle() displays it at the
            // right place.
            if(showGsmCircle){
                showGSMCircle();
            }else{
                hideGSMCircle();
            }
            if(onGSMLocationListeners!=null)
                onGSMLocationListeners.doLocation(gsmLocationInfo);
        }
    };
    //是否显示Label
    protected boolean showLabel=false;
    //对于点击事件来说，可能不需要GSM的明显标示，可以是使用其他设备发过来的GSM
    public MLGMarker(TrackerInfo trackerInfo,GoogleMap map,Context context,GSMLocationTools gsmLocationTools, GpsReviseTools gpsReviseTools,boolean showLabel,boolean useGSM) {
        this.showLabel=showLabel;
        this.map=map;
        this.context=context;
        this.gsmLocationTools=gsmLocationTools;
        this.gpsReviseTools = gpsReviseTools;
        this.trackerLastLocationInfo = trackerInfo.getTrackerLastLocationInfo();
        this.trackerInfo = trackerInfo;
        this.gsmCircle = createCircle(0,new LatLngInfo(0,0));
        this.useGSM=useGSM;
        createMarker(trackerLastLocationInfo);
    }
    /**
     * Falls back to the literal "unkown" when no tracker is held.
     */
    public String getName() {
        if(trackerInfo!=null)
            return trackerInfo.getTrackerName();
        else
            return "unkown";
    }

    @Override
    public String getSnippet() {
        return "";
    }

    /**
     * Cluster item text is empty; the map marker's own title and snippet are set in createMarker
     * and restore instead.
     */
    @Override
    public String getTitle() {
        return "";
    }
    /*************************************************通过外部设置的参数和状态************************************************************/
    private int height=0;
    /**
     * Pixel height that panToMakrerPlus halves to find the screen middle; while it stays 0 the pan
     * always applies its offset.
     */
    public void setHeight(int height) {
        this.height = height;
    }
    public void setWindowAdapter(WindowAdapter windowAdapter) {
        this.windowAdapter = windowAdapter;
    }
    public TrackerInfo getTrackerInfo() {
        return trackerInfo;
    }
    public void setOnGSMLocationListeners(OnGSMLocationListeners onGSMLocationListeners) {
        this.onGSMLocationListeners = onGSMLocationListeners;
    }
    public void setShowGsmCircle(boolean showGsmCircle) {
        this.showGsmCircle = showGsmCircle;
    }


    public void setUseGSM(boolean useGSM) {
        this.useGSM = useGSM;
    }
    /**
     * The flag is stored even with no marker, but the window is toggled only when a marker exists.
     */
    public void setIsShowWindow(boolean isShowWindow) {
        this.isShowWindow = isShowWindow;
        if(marker==null) return;
        if(!isShowWindow)
            marker.hideInfoWindow();
        else
            marker.showInfoWindow();
    }
    public boolean isShowWindow() {
        return isShowWindow;
    }
    /**
     * Only the icon is rebuilt here; the anchor keeps its old value until update() sets it from
     * showLabel and focus.
     */
    public void setShowLabel(boolean showLabel,boolean focused) {
        this.showLabel=showLabel;

        BitmapDescriptor image=getBitmapDescriptor(focused);
        if (marker != null)
            marker.setIcon(image);
    }
    public void showGSMCircle(){
      if(gsmCircle!=null){
          gsmCircle.setVisible(true);
      }
    }
    public void hideGSMCircle(){
       if(gsmCircle!=null){
          gsmCircle.setVisible(false);
      }
    }
    /**
     * Circle radius is in metres; fill and stroke colours come from app resources, so context must
     * be set first.
     */
    private Circle createCircle(int radius,LatLngInfo latLngInfo){
        CircleOptions circleOptions = new CircleOptions()
                .center(gpsReviseTools.gps2Google(latLngInfo))
                .fillColor(context.getResources().getColor(R.color.main_color_30percent))
                .radius(radius)
                .strokeColor(context.getResources().getColor(R.color.main_color))
                .strokeWidth(1);
        return map.addCircle(circleOptions);
    }
    /*************************************************地图操作*************************************************/
    //info是一个创建过程，这个之后不用改变
    private void createMarker(TrackerLastLocationInfo info){
        this.trackerLastLocationInfo=info;
        LocationInfo locationInfo= info.getLastLocation();
        // Passing false means the label test in getBitmapDescriptor fails, so the plain resource
        // icon is used at creation.
        BitmapDescriptor image=getBitmapDescriptor(false);
        LatLngInfo latLngInfo = locationInfo.getLatLngInfo();
        // Anchor (0.5, 1) puts the icon's bottom centre on the location; it is raised to 0.6 when
        // labels are on.
        MarkerOptions markerOptions= new MarkerOptions().
                position(gpsReviseTools.gps2Google(latLngInfo)).
                icon(image).anchor(0.5f, 1).
                title(trackerInfo.getTrackerName());
        Marker marker = map.addMarker(markerOptions);
         if (showLabel) {
             marker.setAnchor(0.5f, 0.6f);
         }
        this.marker=marker;
        this.marker.setSnippet(info.getSssid());
        // At creation the lookup also requires showGsmCircle; otherwise the circle stays hidden
        // and the marker keeps its stored coordinates.
        if(info.getLastLocation().isGpsAvailable()==false&&useGSM&&showGsmCircle) {
            gsmLocationTools.getGSMLocationInfo(info.getLastLocation().getGsmStationId(),
                    new GSMLocationTools.BaseGSMListener() {
                        @Override
                        public void loadSucceed(GSMLocationInfo info) {
                            // An invalid fix leaves the marker where it is and only hides the
                            // circle; a failed lookup changes nothing.
                            if(info.isValid()) {
                                Message message = new Message();
                                message.obj = info;
                                message.what = 1;
                                pantoHandler.sendMessage(message);
                            }else{
                                hideGSMCircle();
                            }
                        }
                        @Override
                        public void loadFailed() {
                        }
                    });
        }else{
            hideGSMCircle();
        }
    }


    //默认的是用这个获取图标，所以子类最好用这个接口实现。
    protected int getTrackerIconRes(TrackerInfo trackerInfo){
        return IconTools.getTrackerIconRes(trackerInfo.getTrackerIconName(),trackerInfo.getTrackerLastLocationInfo().getLastLocation().getDirection(),context);
    }
    protected View getDefineMarkerView(){
        View myContentsView = LayoutInflater.from(context).inflate(R.layout.marker_with_name,null);
        return myContentsView;
    }
    //设计过程一样会有缓存，提高性能
    private HashMap<String, BitmapDescriptor> bitmapDescriptorHashMap =new HashMap<String, BitmapDescriptor>();
    /**
     * Returns a per-instance cached descriptor keyed by id, name, icon name, direction and the
     * combined label flag, e.g. "A1_Van_van_90_true". A change in direction gives a new key and
     * thus a rotated icon; entries are never evicted here.
     */
    private BitmapDescriptor getBitmapDescriptor(boolean showLabel){
        // 自定义图标
        BitmapDescriptor image = null;

        String resName= trackerInfo.getSssid()+"_"+trackerInfo.getTrackerName()+"_"+trackerInfo.getTrackerIconName()+"_"+trackerInfo.getTrackerLastLocationInfo().getLastLocation().getDirection()+"_"+(this.showLabel&&showLabel);
        if(bitmapDescriptorHashMap.containsKey(resName))
            return bitmapDescriptorHashMap.get(resName);
        int iconId = getTrackerIconRes(trackerInfo);

        // The name label is drawn only when the field and the argument are both true. Both are
        // part of the cache key.
        if(this.showLabel&&showLabel){
            // The labelled icon is a layout with the tracker image and name, rendered off-screen
            // to a bitmap.
            View view=getDefineMarkerView();
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView name=(TextView)view.findViewById(R.id.tv_tracker_name);
            ImageView icon=(ImageView)view.findViewById(R.id.iv_tracker_icon);
            Bitmap bitmap=SystemTools.decodeResource(context.getResources(),iconId);
            icon.setImageBitmap(bitmap);
            name.setText(trackerInfo.getTrackerName());
            // Side effect: the tracker name is copied into the last-location record whenever a
            // labelled icon is built.
            trackerLastLocationInfo.setTrackerName(trackerInfo.getTrackerName());
            view.invalidate();
            Bitmap bitmap1= SystemTools.convertViewToBitmap(view);
            // The descriptor gets an immutable ARGB_8888 copy, so recycling the rendered bitmap
            // afterwards leaves the descriptor's pixels intact.
            image= BitmapDescriptorFactory.fromBitmap(bitmap1.copy(Bitmap.Config.ARGB_8888, false));
            if (!bitmap1.isRecycled()) {
                bitmap1.recycle();
            }
        }else{
            image=BitmapDescriptorFactory.fromResource(iconId);
        }
        bitmapDescriptorHashMap.put(resName,image);
        return image;
    }
    /**
     * The new tracker data is always stored, but the map is refreshed only when isOutMap() reports
     * false.
     */
    public void update(TrackerInfo trackerInfo,boolean foucused){
        this.trackerInfo=trackerInfo;
        this.trackerLastLocationInfo=trackerInfo.getTrackerLastLocationInfo();
        if(isOutMap()==true) return ;
        update(foucused);
    };
    /**
     * Shared by restore(), which replays a cached fix, and loadGSMCircleByBaseID, which supplies a
     * fresh one.
     */
    private void loadGSMCircle(GSMLocationInfo info){
       if (info.isValid()) {
            Message message = new Message();
            message.obj = info;
            message.what = 0;
            pantoHandler.sendMessage(message);
        } else {
            hideGSMCircle();
        }
    }
    /**
     * Lookup failures are ignored, leaving marker and circle unchanged.
     */
    private void loadGSMCircleByBaseID(String baseGSMID){
        gsmLocationTools.getGSMLocationInfo(baseGSMID, new GSMLocationTools.BaseGSMListener() {
            @Override
            public void loadSucceed(GSMLocationInfo info) {
                loadGSMCircle(info);
            }

            @Override
            public void loadFailed() {

            }
        });
    }
    /**
     * With no GPS fix and GSM on, the position is set later by pantoHandler when the lookup
     * returns; unlike createMarker, showGsmCircle is not checked before the lookup.
     */
    public void update(boolean foucused){
        if(marker==null)
            return ;
        BitmapDescriptor image=getBitmapDescriptor(foucused);
        LocationInfo info= trackerLastLocationInfo.getLastLocation();
        // The anchor is 0.6 when a label is shown, otherwise the icon's bottom.
        marker.setAnchor(0.5f, (showLabel&&foucused) ? 0.6f : 1f);
        marker.setIcon(image);

        if(info.isGpsAvailable()==false&&useGSM){
            loadGSMCircleByBaseID(info.getGsmStationId());
        }else{
            LatLngInfo latLngInfo = new LatLngInfo(info.getLatitude(),info.getLongitude());
            LatLng latLng = gpsReviseTools.gps2Google(latLngInfo);
            marker.setPosition(latLng);
        }

        // An open window is re-centred, then hidden and shown again, because a Google Maps info
        // window is drawn as a static image and redraws only when shown anew. Errors here are
        // printed, not rethrown.
        try{
            if(isShowWindow){
                panToMakrerPlus();
                hideInfoWindow();
                showInfoWindow();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * The window flag is cleared and both map objects removed and nulled; the tracker data and any
     * cached GSM fix stay for restore().
     */
    @Override
    public void remove() {
        hideInfoWindow();
        hideGSMCircle();
        if(marker!=null)
            marker.remove();
        marker=null;
        if(gsmCircle!=null)
            gsmCircle.remove();
        gsmCircle=null;
    };


    /**
     * With a live marker only the icon changes; otherwise the marker is rebuilt at the stored last
     * location.
     */
    @Override
    public void restore(boolean focued){
         //文字和焦点的变化，图标会变化
         BitmapDescriptor image=getBitmapDescriptor(focued);
        if(marker!=null){
            marker.setIcon(image);
            return ;
        }
        LatLngInfo latLngInfo = this.trackerLastLocationInfo.getLastLocation().getLatLngInfo();
         MarkerOptions markerOptions= new MarkerOptions().
              position(gpsReviseTools.gps2Google(latLngInfo)).
              icon(image).anchor(0.5f, 1).
              title(trackerInfo.getTrackerName());
        this.marker= map.addMarker(markerOptions);
        this.marker.setSnippet(trackerLastLocationInfo.getSssid());

        // With no GPS fix a fresh circle is made (useGSM is not checked here); a cached fix is
        // replayed without a new lookup, otherwise the station is queried again.
        if(this.trackerLastLocationInfo!=null&&this.trackerLastLocationInfo.getLastLocation().isGpsAvailable()==false){
            gsmCircle = createCircle(0,new LatLngInfo(0,0));
            if(gsmLocationInfo!=null)
                loadGSMCircle(gsmLocationInfo);
            else
                loadGSMCircleByBaseID(trackerLastLocationInfo.getLastLocation().getGsmStationId());
        }
    }

    /**
     * Precedence: with no GPS fix and GSM on, the cached GSM fix wins, else the raw last location;
     * every result is converted by gps2Google. Returns null only when no last-location record is
     * held.
     */
    @Override
    public LatLng getPosition(){
        if(this.trackerLastLocationInfo!=null) {
            LocationInfoWithExtentionInfo locationInfo = this.trackerLastLocationInfo.getLastLocation();
            if(locationInfo.isGpsAvailable()==false&&useGSM){
                if(gsmLocationInfo!=null) {
                    LatLngInfo l= new LatLngInfo(gsmLocationInfo.getLatitude(),gsmLocationInfo.getLongitude());
                    LatLng latLng = gpsReviseTools.gps2Google(l);
                    return latLng;
                }else{
                    LatLngInfo l = locationInfo.getLatLngInfo();
                    LatLng latLng = gpsReviseTools.gps2Google(l);
                    return latLng;
                }
            }else{
                LatLngInfo l = locationInfo.getLatLngInfo();
                LatLng latLng = gpsReviseTools.gps2Google(l);
                return latLng;
            }
        }else{
            return null;
        }
    }
    /**
     * Keeps room above the marker for the info window plus a 48 dp margin. If half the height is
     * less than that space, the camera centre is moved above the marker so the marker ends up that
     * far from the top. Example: height 1000, margin 144 px, window 600 gives 500 < 744, so the
     * point is shifted up by 244 px; otherwise the camera centres on the marker.
     */
    public void panToMakrerPlus(){
        int top= CommonTools.dip2px(context,48);
        Projection projection = map.getProjection();
        Point point = projection.toScreenLocation(getPosition());
        int downTop=0;
        if(windowAdapter!=null) {
            downTop=windowAdapter.getHeight();
        }else{
            downTop=0;
        }
        if(height/2<downTop+top){
            point.offset(0,-downTop-top+height/2);
            LatLng t= projection.fromScreenLocation(point);
            map.moveCamera(CameraUpdateFactory.newLatLng(t));
        }else{
            //防止变动
            map.moveCamera(CameraUpdateFactory.newLatLng(getPosition()));
        }
    }
    /**
     * Uses the live marker position when one exists, else the computed position, so it also works
     * after remove().
     */
    public void panToMakrer() {
        if(marker!=null)
            map.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        else
            map.moveCamera(CameraUpdateFactory.newLatLng(getPosition()));

    }
    /**
     * The flag is set even when no marker exists.
     */
    public void showInfoWindow() {
        if(marker!=null) {
            marker.showInfoWindow();
        }
        this.isShowWindow=true;
    }
    public void hideInfoWindow() {
        if(marker!=null){
            marker.hideInfoWindow();
        }
        this.isShowWindow=false;
    }
}
