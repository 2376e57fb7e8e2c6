package com.bratara.meisdk.model;

import java.io.Serializable;

public class PoiInfo implements Serializable {
    private int poiId;
    private String name;
    private double latitude;
    private double longitude;
    private String iconcss;
    private boolean show;

    public int getPoiId() {
        return poiId;
    }

    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getIconcss() {
        return iconcss;
    }

    public void setIconcss(String iconcss) {
        this.iconcss = iconcss;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public PoiInfo() {
    }

    public PoiInfo(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return poiId + "";
    }
}
