package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class ParkingInfo implements Serializable {
    private String trackerName;
    private Date startTime;
    private Date endTime;
    private String period;
    private double latitude;
    private double longitude;
    private String parkingAddress;

    public String getTrackerName() {
        return trackerName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getPeriod() {
        return period;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getParkingAddress() {
        return parkingAddress;
    }
}
