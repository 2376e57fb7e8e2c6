package com.bratara.meisdk.model;

public class MobileyeData {
    private String trackername;
    private String timeSpan;
    private double mileage;
    private int beforeImpactAlarm;
    private int cityImpactAlarm;
    private int humanImpactAlarm;
    private int leftLineWithoutBlinker;
    private int rightLineWithoutBlinker;
    private int vehicleDistanceAlarm;
    private int MESpeeding;
    private int intProfileLevel;
    private double profileScore;

    public String getTrackername() {
        return trackername;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public double getMileage() {
        return mileage;
    }

    public int getBeforeImpactAlarm() {
        return beforeImpactAlarm;
    }

    public int getCityImpactAlarm() {
        return cityImpactAlarm;
    }

    public int getHumanImpactAlarm() {
        return humanImpactAlarm;
    }

    public int getLeftLineWithoutBlinker() {
        return leftLineWithoutBlinker;
    }

    public int getRightLineWithoutBlinker() {
        return rightLineWithoutBlinker;
    }

    public int getVehicleDistanceAlarm() {
        return vehicleDistanceAlarm;
    }

    public int getMESpeeding() {
        return MESpeeding;
    }

    public int getIntProfileLevel() {
        return intProfileLevel;
    }

    public double getProfileScore() {
        return profileScore;
    }
}
