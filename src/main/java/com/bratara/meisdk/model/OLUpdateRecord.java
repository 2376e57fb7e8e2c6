package com.bratara.meisdk.model;

import java.io.Serializable;

public class OLUpdateRecord implements Serializable {
    private Integer cityID;
    private String cityName;
    private LatLngInfo geoPt;
    private int ratio;
    private int status;

    public Integer getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLngInfo getGeoPt() {
        return geoPt;
    }

    public int getRatio() {
        return ratio;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCityID(Integer cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setGeoPt(LatLngInfo geoPt) {
        this.geoPt = geoPt;
    }
}
