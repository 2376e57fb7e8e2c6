/*
 * Draws a live track for one tracker on a Baidu map. Each drawRealTime call either refreshes the
 * newest marker's title when the point has not moved, or adds a direction marker, extends a
 * polyline and recentres the map. Markers are kept in a capped list that is trimmed from the
 * oldest, while the line's point lists keep every point added since the last reDraw. One inflated
 * info view is shared by two paths: marker clicks show it above the clicked marker, and
 * same-location updates re-show it while showWindow is set. A map click hides it, and reDraw
 * clears the map and all lists so the next point starts a new track.
 */
package com.bratara.meisdk.map.Baidu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapRealTimeContoller;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.LocationInfo;
import com.bratara.meisdk.model.TrackerLastLocationInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MLGBMapRealTimeContoller extends MLGBMapController implements IMapRealTimeContoller {
    private int speed = 20;
    /**
     * Marker cap, checked before each add. With the default 30, a list of 31 drops its oldest to
     * reach 30 and then grows back to 31, so up to playLimit + 1 markers stay on the map.
     */
    private int playLimit = 30;
    /**
     * Markers in draw order; the last element is the newest point, which both same-location checks
     * compare against.
     */
    private List<Marker> realTimeList = new ArrayList<>();
    /**
     * Converted map positions of drawn markers, passed to setPoints once the polyline exists.
     */
    private List<LatLng> linePoints = new ArrayList<>();
    /**
     * Raw tracker coordinates in draw order. The last one is compared exactly with each new point,
     * and the whole list seeds the first polyline.
     */
    private List<LatLngInfo> lineLocationPoints = new ArrayList<>();
    private final DecimalFormat fnum = new DecimalFormat("###.000000");
    private Polyline realtimeLine;
    /**
     * True from a marker click until a map click; decides whether a same-location update re-shows
     * the info window.
     */
    private boolean showWindow = false;
    private View infoView;
    private InfoWindow infoWindow;

    public MLGBMapRealTimeContoller(BaiduMap map, Context context) {
        super(map, context);
        // Every real-time view starts at zoom level 14.
        mapZoomTo(14);
        map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The holder comes from the tag set at the end of this constructor.
                ViewHolder viewHolder = (ViewHolder) infoView.getTag();
                viewHolder.tvInfo.setText(marker.getTitle());
                // Anchors the window at the clicked marker with a y offset of -40 and shows its
                // title; returning true consumes the click.
                infoWindow = new InfoWindow(infoView, marker.getPosition(), -40);
                map.showInfoWindow(infoWindow);
                showWindow = true;
                return true;
            }
        });
        map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                showWindow = false;
                map.hideInfoWindow();
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {

            }
        });
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infoView = inflater.inflate(R.layout.realtime_window, null);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvInfo = (TextView) infoView.findViewById(R.id.snippet);
        viewHolder.tvInfo.setText("");
        infoView.setTag(viewHolder);
        // Placeholder window at (0, 0), so infoWindow is non-null before a click or update
        // replaces it.
        infoWindow = new InfoWindow(infoView, new LatLng(0, 0), 0);
    }

    private class ViewHolder {
        TextView tvInfo;
    }

    /**
     * Writes time and speed into the shared view and rebuilds infoWindow at the converted position
     * without showing it. A later showInfoWindow call displays it.
     */
    private void updateInfoWindow(TrackerLastLocationInfo trackerLastLocationInfo){
        ViewHolder holder=(ViewHolder) infoView.getTag();
        LocationInfo locationInfo= trackerLastLocationInfo.getLastLocation();
        holder.tvInfo.setText(DateTools.date2String(locationInfo.getGpsTime(),2)+" "+locationInfo.getSpeed());
        LatLng latLng=gpsReviseTools.gps2Baidu(locationInfo.getLatLngInfo());
        infoWindow = new InfoWindow(infoView, latLng, -40);
    }

    @Override
    public void drawRealTime(TrackerLastLocationInfo trackerLastLocationInfo, String iconsName) {
        LocationInfo locationInfo = trackerLastLocationInfo.getLastLocation();
        // Returns early when the new point matches the newest marker. Only that marker's title is
        // refreshed.
        if (updateInfomationIfSameLocation(locationInfo)) return;
        String markTitle = locationInfo.getSpeed() + "km/h\n" + DateTools.date2String(locationInfo.getGpsTime(), 2);
        // Second check, by exact equality of the raw coordinates with the last stored point. It
        // catches repeats whose converted position differs from the marker's, writes the
        // speed-first title and moves the info window.
        if (lineLocationPoints.size() > 0) {
            LatLngInfo latLngInfo = lineLocationPoints.get(lineLocationPoints.size() - 1);
            if (latLngInfo.getLatitude() == locationInfo.getLatitude() && latLngInfo.getLongitude() == locationInfo.getLongitude()) {
                realTimeList.get(realTimeList.size() - 1).setTitle(markTitle);
                updateInfoWindow(trackerLastLocationInfo);
                return;
            }
        }
        Marker marker = drawDirectionMarker(trackerLastLocationInfo, 3);
        marker.setTitle(markTitle);
        lineLocationPoints.add(locationInfo.getLatLngInfo());
        // Trims before adding: the oldest marker leaves the map and the list, but its point stays
        // in both line lists.
        if (realTimeList.size() > playLimit) {
            realTimeList.get(0).remove();
            realTimeList.remove(0);
        }
        realTimeList.add(marker);
        linePoints.add(marker.getPosition());
        // A line needs two points, so it is first built from the raw points when the second marker
        // arrives. Later calls replace its points with the converted positions.
        if (realTimeList.size() > 1) {
            if (null != realtimeLine) {
                realtimeLine.setPoints(linePoints);
            } else {
                realtimeLine = drawPolyline(lineLocationPoints.toArray(new LatLngInfo[]{}));
            }
        }
        // Recentres on the newest marker without changing zoom.
        this.map.setMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));
    }

    /**
     * Compares the converted point with the newest marker, to six decimals. "###.000000" always
     * prints six places, so 22.5431231 and 22.5431234 both give "22.543123" and count as the same
     * spot. The title here puts the time before the speed.
     */
    private boolean updateInfomationIfSameLocation(LocationInfo locationInfo) {
        boolean bl = false;
        int size = realTimeList.size();
        if (size > 0) {
            String markTitle = DateTools.date2String(locationInfo.getGpsTime(),2) + "\n"
                    + locationInfo.getSpeed() + "km/h";
            LatLng latLng = gpsReviseTools.gps2Baidu(locationInfo.getLatLngInfo());
            LatLng m1Latlng = realTimeList.get(size - 1).getPosition();
            if (fnum.format(m1Latlng.latitude).equals(fnum.format(latLng.latitude))
                    && fnum.format(m1Latlng.longitude).equals(fnum.format(latLng.longitude))) {
                if (showWindow) {
                    realTimeList.get(size - 1).setTitle(markTitle);
                    map.showInfoWindow(infoWindow);
                } else {
                    realTimeList.get(size - 1).setTitle(markTitle);
                }
                bl = true;
            }
        }
        return bl;
    }

    @Override
    public void setDrawLimit(int i) {
        this.playLimit = i;
    }

    @Override
    public void setRefreshSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public void reDraw() {
        // map.clear removes every overlay, including the polyline, so realtimeLine is nulled to
        // make the next track build a new one.
        map.clear();
        realTimeList.clear();
        linePoints.clear();
        lineLocationPoints.clear();
        realtimeLine = null;
    }
}
