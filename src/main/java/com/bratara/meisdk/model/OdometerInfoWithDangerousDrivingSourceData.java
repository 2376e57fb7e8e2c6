/*
 * Holds a tracker's mileage span together with counts of driver-behaviour events: drowsiness,
 * distraction, absence, smoking, phone calls and yawning. Every count starts at 0 and changes only
 * through its setter. The class implements IChart and IHeader, but those methods return fixed
 * values (null, 0, null and "") no matter what data is stored. toString builds the same
 * sssid-plus-begin-millis key as OdometerInfo.
 */
package com.bratara.meisdk.model;

import java.util.Date;

/**
 * 里程信息
 */

public class OdometerInfoWithDangerousDrivingSourceData implements IChart, IHeader {
    public String sssid;
    /**
     * Odometer values here are whole numbers, unlike the double values in OdometerInfo.
     */
    public int beginOdometers;
    public int endOdometers;
    public Date beginTime;
    public Date endTime;
    public String trackerName;
    public String snImeiId;
    /**
     * Each event count defaults to 0, so an unset category reads as no events.
     */
    private int drowsiness = 0;
    private int distraction = 0;
    private int absence = 0;
    private int smoking = 0;
    private int onPhoneCall = 0;
    private int yawning = 0;
    public int getYawning() {
        return yawning;
    }
    public int getSmoking() {
        return smoking;
    }

    public int getOnPhoneCall() {
        return onPhoneCall;
    }

    public int getDrowsiness() {
        return drowsiness;
    }

    public int getDistraction() {
        return distraction;
    }

    public int getAbsence() {
        return absence;
    }

    public void setYawning(int value) {
        yawning = value;
    }
    public void setSmoking(int value) {
        smoking = value;
    }
    public void setOnPhoneCall(int value) {
        onPhoneCall = value;
    }
    public void setDrowsiness(int value) {
        drowsiness = value;
    }
    public void setDistraction(int value) {
        distraction = value;
    }
    public void setAbsence(int value) {
        absence = value;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if beginTime has not been set; for example, sssid "S1" with
        // a begin time of 1000 ms gives "S11000".
        return sssid + beginTime.getTime();
    }

    public String getSssid() {
        return sssid;
    }

    public int getBeginOdometers() {
        return beginOdometers;
    }

    public int getEndOdometers() {
        return endOdometers;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getSnImeiId() {
        return snImeiId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setBeginOdometers(int value) {
        beginOdometers = value;
    }
    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndOdometers(int value) {
        endOdometers = value;
    }
    public void setEndTime(Date endTime) {
        this.endTime = endTime;

    }
    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    @Override
    public String getXValue() {
        // Always null. Together with getYValue returning 0 and endValue returning null, any chart
        // built from this class shows no data.
        return null;
    }

    @Override
    public float getYValue() {
        return 0;
    }

    @Override
    public String endValue() {
        return null;
    }

    @Override
    public String getHeadExpression() {
        // Always "", so every instance has the same empty header.
        return "";
    }
}
