// Stand-in for Google Maps (not served for support library 28; drawn by Play Services): a circle kept as an object.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Circle extends MapObject {
    private LatLng center;
    private double radius;
    private int strokeColor, fillColor;
    private float strokeWidth;

    public Circle(GoogleMap map, CircleOptions o) {
        super(map, "c");
        center = o.center;
        radius = o.radius;
        strokeColor = o.strokeColor;
        fillColor = o.fillColor;
        strokeWidth = o.strokeWidth;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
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
