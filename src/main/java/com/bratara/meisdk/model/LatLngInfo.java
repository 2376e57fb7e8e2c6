package com.bratara.meisdk.model;

import java.io.Serializable;

/**
 * A WGS-84 position in degrees.
 */
public class LatLngInfo implements Serializable {
    private double latitude;
    private double longitude;

    public LatLngInfo() {
    }

    public LatLngInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public LatLngInfo clone() {
        return new LatLngInfo(latitude, longitude);
    }
}
