package com.bratara.meisdk.model;

import java.util.Date;

public class DriverIOStatusInfo {
    private String trackerName;
    private String driverName;
    private Date startTime;
    private Date endTime;
    private double startLatitude;
    private double startLongitude;
    private double endLatitude;
    private double endLongitude;
    private String startLocation;
    private String endLocation;
    private String idleTime;
    private String journeyDistance;
    private String trueExp;
    private String falseExp;
    private boolean reverse;

    public String getTrackerName() {
        return trackerName;
    }

    public String getDriverName() {
        return driverName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public double getStartLatitude() {
        return startLatitude;
    }

    public double getStartLongitude() {
        return startLongitude;
    }

    public double getEndLatitude() {
        return endLatitude;
    }

    public double getEndLongitude() {
        return endLongitude;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public String getIdleTime() {
        return idleTime;
    }

    public String getJourneyDistance() {
        return journeyDistance;
    }

    public String getTrueExp() {
        return trueExp;
    }

    public void setTrueExp(String trueExp) {
        this.trueExp = trueExp;
    }

    public String getFalseExp() {
        return falseExp;
    }

    public void setFalseExp(String falseExp) {
        this.falseExp = falseExp;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
