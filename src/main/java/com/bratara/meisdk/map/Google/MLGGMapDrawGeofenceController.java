/*
 * Draws and edits a geofence on a GoogleMap in one of two shapes, chosen by the inherited map tool
 * type: 1 edits a circle with a draggable center marker, 2 builds a polygon from draggable vertex
 * markers, and 0 makes map and marker clicks do nothing. The constructor routes map clicks, marker
 * clicks and marker drags to setDrawCircleGeofence and setDrawPloygonGeofenceStep, which share the
 * circle, polyline, polygon and vertex map fields. A polygon stays an open polyline until it is
 * closed by clicking its first vertex or by setDrawPloygonGeofence. Results are read back through
 * getCircleGeofenceInfo and getPloygonGeofenceInfo, and reset removes the overlays so drawing can
 * start again.
 */
package com.bratara.meisdk.map.Google;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.bratara.meisdk.R;
import com.bratara.meisdk.map.Interface.IMapDrawGeofenceContoller;
import com.bratara.meisdk.model.LatLngInfo;
import com.bratara.meisdk.model.VertexClientInfo;

import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

public class MLGGMapDrawGeofenceController extends MLGGMapController implements IMapDrawGeofenceContoller {

    private Circle mCircleGeofence;
    private Marker mCenterMarker;
    private Polygon polygonGeofence;
    private Polyline polyline;

    /**
     * Vertex markers mapped to their positions; LinkedHashMap keeps insertion order, so values()
     * yields vertices in click order and the first key is the vertex that closes the polygon.
     */
    private LinkedHashMap<Marker, LatLngInfo> markerHashMap = new LinkedHashMap<Marker, LatLngInfo>();
    private DrawGeofenceListener mCallbackAfterDrawGeo;
    private static final double CIRCUMFERENCE_IN_METERS = 40075160;

    public MLGGMapDrawGeofenceController(final GoogleMap map, final Context context) {
        super(map, context);

        // marker to drawer circle
        mCenterMarker = drawCustomerMarker(new LatLngInfo(), R.drawable.point);
        mCenterMarker.setDraggable(true);

        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

            @Override
            public void onMapClick(LatLng point) {

                int type = getMapToolType();
                // 0 means no drawing tool is active.
                if (type == 0) {
                    return;
                }
                LatLngInfo gpsLocation = gpsReviseTools.google2Gps(point);
                if (type == 1) {
                    // With a circle present only its center and the center marker move, using the
                    // clicked map point as is; the first click instead draws a 1000 m circle
                    // around the converted location.
                    if (mCircleGeofence != null) {
                        mCircleGeofence.setCenter(point);
                        mCenterMarker.setPosition(point);

                    } else {
                        setDrawCircleGeofence(gpsLocation, 1000);
                    }
                } else if (type == 2) {
                    // Once the polygon is closed, clicks add no vertices until reset clears it.
                    if (polygonGeofence == null) {
                        setDrawPloygonGeofenceStep(gpsLocation, false);
                    }
                }
            }
        });

        this.map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                if (getMapToolType() == 0) {
                    return false;
                }
                // With fewer than three vertices any marker click only shows a hint; with three or
                // more only the first vertex closes the shape, and the position passed is not used
                // because a finishing step adds no marker.
                if (getMapToolType() == 2 && polygonGeofence == null) {
                    if (markerHashMap.size() < 3) {
                        Toast.makeText(context, R.string.at_least_draw_three_points, Toast.LENGTH_SHORT).show();
                    } else if (markerHashMap.keySet().iterator().next().equals(marker)) {
                        setDrawPloygonGeofenceStep(gpsReviseTools.google2Gps(marker.getPosition()), true);
                    }
                }
                // Returning false keeps the map's default marker click handling.
                return false;
            }
        });

        map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {

            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                // Only the drag end is handled, so overlays catch up once the marker is dropped,
                // not while it moves.
                int type = getMapToolType();
                if (type == 1) {
                    if (mCircleGeofence != null) {
                        mCircleGeofence.setCenter(marker.getPosition());
                    }
                } else if (type == 2) {
                    LatLng latlng = marker.getPosition();
                    LatLngInfo gpsLocation = gpsReviseTools.google2Gps(latlng);
                    // put on an existing key replaces the position but keeps the key's place, so
                    // vertex order is unchanged.
                    markerHashMap.put(marker, gpsLocation);
                    // Whichever shape exists, closed polygon or open polyline, is removed and
                    // redrawn from all vertices.
                    if (polygonGeofence != null) {
                        polygonGeofence.remove();
                        polygonGeofence = drawPolygon(markerHashMap.values().toArray(new LatLngInfo[0]));
                    } else if (polyline != null) {
                        polyline.remove();
                        polyline = drawPolyline(markerHashMap.values().toArray(new LatLngInfo[0]));
                    }
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {

            }

        });
    }

    @Override
    public void withMap(boolean withMap, LatLngInfo latLng) {
        // Each camera move re-centers circle and marker on the camera target, so the circle tracks
        // the screen center, and the empty click listener stops clicks from moving it.
        if (withMap) {
            setDrawCircleGeofence(latLng, 1000);
            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {

                @Override
                public void onCameraMove() {
                    if (mCircleGeofence != null) {
                        mCircleGeofence.setCenter(map.getCameraPosition().target);
                        mCenterMarker.setPosition(mCircleGeofence.getCenter());
                        map.moveCamera(CameraUpdateFactory.newLatLng(mCircleGeofence.getCenter()));
                    }
                }
            });

            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng point) {

                }
            });

        }
    }

    @Override
    public void setDrawGeofenceListener(DrawGeofenceListener mCallbackAfterDrawGeo) {
        this.mCallbackAfterDrawGeo = mCallbackAfterDrawGeo;
    }

    @Override
    public void setDrawPloygonGeofence(List<LatLngInfo> location) {
        // Appends a clone of the first point to the caller's own list. With three points the list
        // grows to four: steps 0 to 2 add vertex markers and step 3, finishing, adds none and
        // closes a three-vertex polygon; with two points only a polyline remains.
        location.add(location.get(0).clone());
        int i = 0;
        for (LatLngInfo point : location) {
            setDrawPloygonGeofenceStep(point, i == location.size() - 1);
            i++;
        }
        panToBounds(location.toArray(new LatLngInfo[0]));
        // Type 0 hides the vertex markers; checkGeofenceValid returns false until the type is set
        // back to 2.
        setMapToolType(0);
    }

    @Override
    public void setMapToolType(int type) {
        // Vertex markers show only in type 2 and the center marker only in type 1.
        super.setMapToolType(type);
        for (Marker marker : markerHashMap.keySet()) {
            marker.setVisible(type == 2);
        }
        if (mCenterMarker != null) {
            mCenterMarker.setVisible(type == 1);
        }
    }

    @Override
    public void setDrawCircleGeofence(LatLngInfo location, int radius) {
        // reset nulls the center marker, so it is recreated before the next circle.
        if (mCenterMarker == null && location != null) {
            mCenterMarker = drawCustomerMarker(new LatLngInfo(), R.drawable.point);
            mCenterMarker.setDraggable(true);
        }
        if (location != null) {
            mCenterMarker.setPosition(gpsReviseTools.gps2Google(location));
        } else if (mCircleGeofence == null) {
            return;
        }
        if (mCircleGeofence == null) {
            // Only the first circle pans and zooms the camera, to level 15 at its center; later
            // calls move or resize it in place.
            mCircleGeofence = drawCircle(location, radius);
            panToAndZoom(gpsReviseTools.google2Gps(mCircleGeofence.getCenter()), 15f);
        } else {
            if (location != null) {
                LatLng mLatLng = gpsReviseTools.gps2Google(location);
                mCircleGeofence.setCenter(mLatLng);
            }
            mCircleGeofence.setRadius(radius);

        }
    }

    @Override
    public void setDrawPloygonGeofenceStep(LatLngInfo location, boolean isFinished) {
        if (!isFinished) {
            Marker marker = drawCustomerMarker(location, R.drawable.point);
            marker.setDraggable(true);
            markerHashMap.put(marker, location);
        }
        int size = markerHashMap.size();
        // One vertex draws no line. From two on the polyline is rebuilt each step; a finishing
        // step with at least three vertices replaces it by the closed polygon, and with two leaves
        // the polyline.
        if (size > 1) {
            if (polyline != null) {
                polyline.remove();
            }
            LatLngInfo[] points = markerHashMap.values().toArray(new LatLngInfo[0]);
            polyline = drawPolyline(points, R.color.main_color, 5);
            if (isFinished) {
                if (size > 2) {
                    if (polyline != null) {
                        polyline.remove();
                    }
                    // close
                    polygonGeofence = drawPolygon(points);
                }
            }
        }
    }

    @Override
    public VertexClientInfo.Coord getCircleGeofenceInfo() {
        if (mCircleGeofence == null) {
            return null;
        }
        // The center is converted with google2Gps; the radius is truncated to an int, so 1000.7 m
        // becomes 1000.
        LatLngInfo gpsLocation = gpsReviseTools.google2Gps(new LatLng(mCircleGeofence.getCenter().latitude, mCircleGeofence.getCenter().longitude));
        LatLng latlng = new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());
        DecimalFormat decimalFormat = new DecimalFormat("###.000000");
        String lat = String.valueOf(decimalFormat.format(latlng.latitude));
        String lon = String.valueOf(decimalFormat.format(latlng.longitude));
        String rad = String.valueOf(mCircleGeofence.getRadius());
        VertexClientInfo.Coord coord = new VertexClientInfo.Coord();
        coord.setLatitude(gpsLocation.getLatitude());
        coord.setLongitude(gpsLocation.getLongitude());
        coord.setRadius((int) mCircleGeofence.getRadius());
        return coord;
    }

    @Override
    public VertexClientInfo.Coord[] getPloygonGeofenceInfo() {
        // Null until the polygon is closed; points are converted with google2Gps in the polygon's
        // order.
        if (polygonGeofence == null) {
            return null;
        }
        int pointCount = polygonGeofence.getPoints().size();
        VertexClientInfo.Coord geofence[] = new VertexClientInfo.Coord[pointCount];
        for (int i = 0; i < pointCount; i++) {
            LatLng latlng = polygonGeofence.getPoints().get(i);
            LatLngInfo gpsLocation = gpsReviseTools.google2Gps(latlng);
            VertexClientInfo.Coord coord = new VertexClientInfo.Coord();
            coord.setLatitude(gpsLocation.getLatitude());
            coord.setLongitude(gpsLocation.getLongitude());
            geofence[i] = coord;
        }
        return geofence;
    }

    @Override
    public void setMapTool(int toolType) {
        setMapToolType(toolType);
    }

    @Override
    public boolean checkGeofenceValid() {
        // A shape counts only when it matches the current tool type, so a closed polygon reads as
        // invalid under type 0 or 1.
        int type = getMapToolType();
        if (type == 1 && mCircleGeofence != null) {
            return true;
        }
        if (type == 2 && polygonGeofence != null) {
            return true;
        }
        return false;
    }

    public int getZoomLevel(Circle circle) {
        // 11 when no circle is given. Otherwise the radius is enlarged by half and the zoom drops
        // one level per doubling past 500 m: radius 1000 gives 1500/500 = 3, 16 - log2(3) ≈ 14.4,
        // cast to 14; radius 100 gives 0.3 and 17.
        int zoomLevel = 11;
        if (circle != null) {
            double radius = circle.getRadius();
            radius = radius + radius / 2;
            double scale = radius / 500;
            zoomLevel = (int) (16 - Math.log(scale) / Math.log(2));
        }
        return zoomLevel;
    }

    @Override
    public void reset() {
        // The center marker is removed only together with a circle, and stays null until
        // setDrawCircleGeofence recreates it.
        if (mCircleGeofence != null) {
            mCircleGeofence.remove();
            mCircleGeofence = null;
            mCenterMarker.remove();
            mCenterMarker = null;
        }
        if (polygonGeofence != null) {
            polygonGeofence.remove();
            polygonGeofence = null;
        }
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markerHashMap.keySet()) {
            marker.remove();
        }
        markerHashMap.clear();
    }

}
