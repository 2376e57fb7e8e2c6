// Stand-in for the Baidu Location SDK (not served; the device's location through Baidu's service): one fix, made from an Android Location.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61, TypeNetWorkLocation = 161;

    private double latitude, longitude;
    private float radius, direction, speed;
    private int locType;
    private String addrStr;

    public BDLocation() {
    }

    BDLocation(Location l, boolean needAddress) {
        latitude = l.getLatitude();
        longitude = l.getLongitude();
        radius = l.getAccuracy();
        direction = l.getBearing();
        speed = l.getSpeed() * 3.6f; // km/h
        locType = LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
        if (needAddress) addrStr = String.format(Locale.US, "%.6f,%.6f", latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDirection() {
        return direction;
    }

    public float getSpeed() {
        return speed;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
