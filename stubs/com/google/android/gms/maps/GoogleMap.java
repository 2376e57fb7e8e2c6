// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): keeps what is added, the camera and a linear projection; answers the listeners set.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapObject;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final ViewGroup view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MapObject> overlays = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private float minZoom = 2, maxZoom = 21;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean traffic, myLocation;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker windowMarker;
    private View window;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveListener cameraMoveListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerDragListener markerDragListener;
    private Marker pressed;
    private boolean moved;
    private float downX, downY, lastX, lastY;
    private final Runnable idle = () -> {
        if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
    };

    GoogleMap(ViewGroup view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions o) {
        return add(new Marker(this, o));
    }

    public Polyline addPolyline(PolylineOptions o) {
        return add(new Polyline(this, o));
    }

    public Polygon addPolygon(PolygonOptions o) {
        return add(new Polygon(this, o));
    }

    public Circle addCircle(CircleOptions o) {
        return add(new Circle(this, o));
    }

    public TileOverlay addTileOverlay(TileOverlayOptions o) {
        return add(new TileOverlay(this, o));
    }

    private <T extends MapObject> T add(T o) {
        overlays.add(o);
        return o;
    }

    /** Stand-in reader (the objects also remove themselves through it): what is on the map, in the order added. */
    public List<MapObject> getOverlays() {
        return overlays;
    }

    public void clear() {
        hideWindow();
        overlays.clear();
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Applies at once; a real move tells the move listener, and every update ends in one camera-idle call. */
    public void moveCamera(CameraUpdate update) {
        CameraPosition c = update.apply(camera, view.getWidth(), view.getHeight());
        c = new CameraPosition(c.target, Math.max(minZoom, Math.min(maxZoom, c.zoom)), c.tilt, c.bearing);
        boolean moved = !c.equals(camera);
        camera = c;
        if (moved) {
            if (cameraMoveListener != null) cameraMoveListener.onCameraMove();
            view.requestLayout();
        }
        handler.removeCallbacks(idle);
        handler.post(idle);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public float getMaxZoomLevel() {
        return 21;
    }

    public float getMinZoomLevel() {
        return 2;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = Math.max(2, zoom);
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = Math.min(21, zoom);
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

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The map counts as loaded once its view is attached and laid out (drawn): the callback runs then, once, and the camera turns idle. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        final Runnable loaded = () -> {
            callback.onMapLoaded();
            handler.post(idle);
        };
        if (view.isLaidOut()) view.post(loaded);
        else view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                view.removeOnLayoutChangeListener(this);
                view.post(loaded);
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener l) {
        cameraIdleListener = l;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener l) {
        cameraMoveListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener l) {
        markerDragListener = l;
    }

    /** Shows the marker's window (from the adapter, else its title and snippet) as a child view above it. */
    public void showInfoWindow(Marker m) {
        View v = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(m);
        if (v == null && infoWindowAdapter != null) v = infoWindowAdapter.getInfoContents(m);
        if (v == null && m.getTitle() != null) {
            TextView t = new TextView(view.getContext());
            t.setText(m.getSnippet() == null ? m.getTitle() : m.getTitle() + "\n" + m.getSnippet());
            t.setBackgroundColor(Color.WHITE);
            v = t;
        }
        hideWindow();
        if (v == null) return;
        windowMarker = m;
        window = v;
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        view.addView(v, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow(Marker m) {
        if (windowMarker == m) hideWindow();
    }

    /** Stand-in reader: the marker whose window is shown, or null. */
    public Marker getInfoWindowMarker() {
        return windowMarker;
    }

    private void hideWindow() {
        if (window != null) view.removeView(window);
        window = null;
        windowMarker = null;
    }

    /**
     * Touches on the view: a tap goes to the top visible marker within 40 px (unhandled, its window
     * opens and the camera centres on it), else to the map; a move (past 10 px) from a draggable
     * marker drags it, any other move pans the map.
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
            boolean drag = pressed != null && pressed.isDraggable();
            if (drag && !moved && markerDragListener != null) markerDragListener.onMarkerDragStart(pressed);
            moved = true;
            if (drag) {
                pressed.setPosition(projection.fromScreenLocation(new Point((int) x, (int) y)));
                if (markerDragListener != null) markerDragListener.onMarkerDrag(pressed);
            } else {
                moveCamera(CameraUpdateFactory.newLatLng(projection.fromScreenLocation(
                        new Point((int) (view.getWidth() / 2f - x + lastX), (int) (view.getHeight() / 2f - y + lastY)))));
            }
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            Marker m = pressed;
            pressed = null;
            if (moved) {
                if (m != null && m.isDraggable() && markerDragListener != null) markerDragListener.onMarkerDragEnd(m);
            } else if (m != null) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(m)) {
                    m.showInfoWindow();
                    animateCamera(CameraUpdateFactory.newLatLng(m.getPosition()));
                }
            } else {
                hideWindow();
                if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
            }
        }
        lastX = x;
        lastY = y;
    }

    private Marker markerAt(Projection projection, float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (!(overlays.get(i) instanceof Marker)) continue;
            Marker m = (Marker) overlays.get(i);
            if (!m.isVisible() || m.getPosition() == null) continue;
            Point p = projection.toScreenLocation(m.getPosition());
            if (Math.hypot(p.x - x, p.y - y) < 40) return m;
        }
        return null;
    }

    /** The window sits centred above its marker (40 px for the icon). */
    void layoutWindow() {
        if (window == null || windowMarker.getPosition() == null) return;
        Point p = getProjection().toScreenLocation(windowMarker.getPosition());
        int w = window.getMeasuredWidth(), h = window.getMeasuredHeight();
        window.layout(p.x - w / 2, p.y - 40 - h, p.x - w / 2 + w, p.y - 40);
    }
}
