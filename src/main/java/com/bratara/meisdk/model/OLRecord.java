package com.bratara.meisdk.model;

import java.util.List;

public class OLRecord {
    private Integer cityID;
    private String cityName;
    private int size;
    private int status;
    private List<OLRecord> childCities;

    public Integer getCityID() {
        return cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public int getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public List<OLRecord> getChildCities() {
        return childCities;
    }

    public void setCityID(Integer cityID) {
        this.cityID = cityID;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setChildCities(List<OLRecord> childCities) {
        this.childCities = childCities;
    }
}
