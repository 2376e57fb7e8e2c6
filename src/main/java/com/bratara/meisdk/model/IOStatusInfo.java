package com.bratara.meisdk.model;

import java.util.Date;

public class IOStatusInfo {
    private Date firstTime;
    private Date lastTime;
    private double firstLatitude;
    private double firstLongitude;
    private double lastLatitude;
    private double lastLongitude;
    private int duration;
    private String journey;
    private int lastExtAlarmId;
    private String trueExp;
    private String falseExp;
    private boolean reverse;

    public Date getFirstTime() {
        return firstTime;
    }

    public Date getLastTime() {
        return lastTime;
    }

    public double getFirstLatitude() {
        return firstLatitude;
    }

    public double getFirstLongitude() {
        return firstLongitude;
    }

    public double getLastLatitude() {
        return lastLatitude;
    }

    public double getLastLongitude() {
        return lastLongitude;
    }

    public int getDuration() {
        return duration;
    }

    public String getJourney() {
        return journey;
    }

    public int getLastExtAlarmId() {
        return lastExtAlarmId;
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
