package com.bratara.meisdk.model;

/**
 * A position found from a GSM base station (or the phone's own fix), with its accuracy in metres.
 */
public class GSMLocationInfo {
    private String baseID;
    private double latitude;
    private double longitude;
    private double accuracy;
    private float direction;
    private float speed;
    private String address;

    public void setBaseID(String baseID) {
        this.baseID = baseID;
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

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /** A position is valid unless it is still 0,0. */
    public boolean isValid() {
        return latitude != 0 || longitude != 0;
    }

    /** Copies the position of another result; the base id stays. */
    public void clone(GSMLocationInfo info) {
        latitude = info.latitude;
        longitude = info.longitude;
        accuracy = info.accuracy;
        direction = info.direction;
        speed = info.speed;
        address = info.address;
    }
}
