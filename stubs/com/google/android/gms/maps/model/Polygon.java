// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): a polygon kept as an object.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends MapObject {
    private List<LatLng> points;
    private int strokeColor, fillColor;
    private float strokeWidth;

    public Polygon(GoogleMap map, PolygonOptions o) {
        super(map, "pg");
        points = new ArrayList<>(o.points);
        strokeColor = o.strokeColor;
        fillColor = o.fillColor;
        strokeWidth = o.strokeWidth;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
