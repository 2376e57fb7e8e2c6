package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class ExtendSensorInfo implements Serializable {
    private int id;
    private String sensorSn;
    private String currentValue;
    private Date lastUploadTime;
    private int minValue;
    private int maxValue;
    private boolean minAlarm;
    private boolean maxAlarm;
    private String expression;

    public int getId() {
        return id;
    }

    public String getSensorSn() {
        return sensorSn;
    }

    public String getCurrentValue() {
        return currentValue;
    }

    public Date getLastUploadTime() {
        return lastUploadTime;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isMinAlarm() {
        return minAlarm;
    }

    public void setMinAlarm(boolean minAlarm) {
        this.minAlarm = minAlarm;
    }

    public boolean isMaxAlarm() {
        return maxAlarm;
    }

    public void setMaxAlarm(boolean maxAlarm) {
        this.maxAlarm = maxAlarm;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    @Override
    public String toString() {
        return id + "";
    }
}
