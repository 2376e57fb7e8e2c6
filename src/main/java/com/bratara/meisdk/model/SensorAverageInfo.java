package com.bratara.meisdk.model;

public class SensorAverageInfo {
    private String sensorName;
    private String averageValue;

    public String getSensorName() {
        return sensorName;
    }

    public String getAverageValue() {
        return averageValue;
    }
}
