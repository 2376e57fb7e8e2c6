package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class FuelSensorInfo implements Serializable {
    private int fuelSensorId;
    private String fuelTypeSssid;
    private int highAlarmPercent;
    private int lowAlarmPercent;
    private Integer tankSize;
    private String lastOil;
    private Date lastUpdatedTime;
    private String sssid;
    private String trackerName;
    private String[] sssids;

    public int getFuelSensorId() {
        return fuelSensorId;
    }

    public void setFuelSensorId(int fuelSensorId) {
        this.fuelSensorId = fuelSensorId;
    }

    public String getFuelTypeSssid() {
        return fuelTypeSssid;
    }

    public void setFuelTypeSssid(String fuelTypeSssid) {
        this.fuelTypeSssid = fuelTypeSssid;
    }

    public int getHighAlarmPercent() {
        return highAlarmPercent;
    }

    public void setHighAlarmPercent(int highAlarmPercent) {
        this.highAlarmPercent = highAlarmPercent;
    }

    public int getLowAlarmPercent() {
        return lowAlarmPercent;
    }

    public void setLowAlarmPercent(int lowAlarmPercent) {
        this.lowAlarmPercent = lowAlarmPercent;
    }

    public Integer getTankSize() {
        return tankSize;
    }

    public void setTankSize(Integer tankSize) {
        this.tankSize = tankSize;
    }

    public String getLastOil() {
        return lastOil;
    }

    public Date getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public String getSssid() {
        return sssid;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setSssids(String[] sssids) {
        this.sssids = sssids;
    }

    public FuelSensorInfo() {
    }

    public FuelSensorInfo(int highAlarmPercent, int lowAlarmPercent, int fuelSensorId, Integer tankSize, String fuelTypeSssid) {
        this.highAlarmPercent = highAlarmPercent;
        this.lowAlarmPercent = lowAlarmPercent;
        this.fuelSensorId = fuelSensorId;
        this.tankSize = tankSize;
        this.fuelTypeSssid = fuelTypeSssid;
    }

    /** One fuel sensor per tracker: the tracker is the row key (fuelSensorId is the sensor type, 1-5). */
    @Override
    public String toString() {
        return sssid;
    }
}
