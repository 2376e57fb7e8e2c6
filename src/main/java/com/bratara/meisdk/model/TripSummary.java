package com.bratara.meisdk.model;

public class TripSummary {
    private String trackerName;
    private int tripCount;
    private String driveTime;
    private String idletime;
    private String netdrivingTime;
    private String fuelused;
    private String kmperliter;
    private String literper100km;
    private double distance;
    private String fuelcosts;

    public String getTrackerName() {
        return trackerName;
    }

    public int getTripCount() {
        return tripCount;
    }

    public String getDriveTime() {
        return driveTime;
    }

    public String getIdletime() {
        return idletime;
    }

    public String getNetdrivingTime() {
        return netdrivingTime;
    }

    public String getFuelused() {
        return fuelused;
    }

    public String getKmperliter() {
        return kmperliter;
    }

    public String getLiterper100km() {
        return literper100km;
    }

    public double getDistance() {
        return distance;
    }

    public String getFuelcosts() {
        return fuelcosts;
    }
}
