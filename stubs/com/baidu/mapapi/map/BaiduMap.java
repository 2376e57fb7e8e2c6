// Stand-in for the Baidu Map SDK (not served; a map renderer): keeps overlays as objects, applies map status, answers the listeners set.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_NONE = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        void onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1, REASON_API_ANIMATION = 2, REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    final MapView view;
    final List<Overlay> overlays = new ArrayList<>();
    InfoWindow infoWindow;
    private MapStatus status = new MapStatus(new LatLng(0, 0), 12, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean traffic, myLocation;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerDragListener markerDragListener;
    private OnMapStatusChangeListener statusListener;
    private Marker pressed;
    private boolean moved;
    private float downX, downY, lastX, lastY;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        o.map = this;
        overlays.add(o);
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    /** Stand-in reader: the overlays now on the map, in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public void clear() {
        for (Overlay o : overlays) o.map = null;
        overlays.clear();
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.showWindow(window.view);
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.showWindow(null);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus s = update.apply(status, view.getWidth(), view.getHeight());
        s = new MapStatus(s.target, Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), s.zoom)), s.rotate, s.overlook);
        if (s.equals(status)) return;
        status = s;
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(s, OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
            statusListener.onMapStatusChange(s);
            statusListener.onMapStatusChangeFinish(s);
        }
        view.requestLayout();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        setMapStatus(update);
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 4;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public void setTrafficEnabled(boolean traffic) {
        this.traffic = traffic;
    }

    public boolean isMyLocationEnabled() {
        return myLocation;
    }

    public void setMyLocationEnabled(boolean myLocation) {
        this.myLocation = myLocation;
    }

    /** The map counts as loaded once its view is attached: the callback runs then, once. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        view.post(callback::onMapLoaded);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener l) {
        markerDragListener = l;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
        statusListener = l;
    }

    /**
     * Touches on the view: a tap goes to the top visible marker within 40 px, else to the map; a move
     * (past 10 px) from a draggable marker drags it, any other move pans the map.
     */
    void touch(MotionEvent e) {
        float x = e.getX(), y = e.getY();
        Projection projection = getProjection();
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pressed = markerAt(projection, x, y);
            moved = false;
            downX = x;
            downY = y;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!moved && Math.hypot(x - downX, y - downY) < 10) return;
            boolean drag = pressed != null && pressed.draggable;
            if (drag && !moved && markerDragListener != null) markerDragListener.onMarkerDragStart(pressed);
            moved = true;
            if (drag) {
                pressed.position = projection.fromScreenLocation(new Point((int) x, (int) y));
                if (markerDragListener != null) markerDragListener.onMarkerDrag(pressed);
            } else {
                setMapStatus(MapStatusUpdateFactory.newLatLng(projection.fromScreenLocation(
                        new Point((int) (view.getWidth() / 2f - x + lastX), (int) (view.getHeight() / 2f - y + lastY)))));
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            if (moved) {
                if (pressed != null && pressed.draggable && markerDragListener != null) markerDragListener.onMarkerDragEnd(pressed);
            } else if (pressed != null) {
                if (markerClickListener != null) markerClickListener.onMarkerClick(pressed);
            } else if (mapClickListener != null) {
                mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
            }
            pressed = null;
        }
        lastX = x;
        lastY = y;
    }

    private Marker markerAt(Projection projection, float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (!(o instanceof Marker) || !o.visible || ((Marker) o).position == null) continue;
            Point p = projection.toScreenLocation(((Marker) o).position);
            if (Math.hypot(p.x - x, p.y - y) < 40) return (Marker) o;
        }
        return null;
    }
}
