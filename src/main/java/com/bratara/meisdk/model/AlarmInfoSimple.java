package com.bratara.meisdk.model;

import java.util.Date;

public class AlarmInfoSimple {
    private int alarmId;
    private long alarmInfoAutoId;
    private String baseID;
    private String deviceName;
    private Date gpsTime;
    private String imei;
    private double latitude;
    private double longitude;
    private double speed;
    private boolean gpsValid;

    public int getAlarmId() {
        return alarmId;
    }

    public long getAlarmInfoAutoId() {
        return alarmInfoAutoId;
    }

    public String getBaseID() {
        return baseID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Date getGpsTime() {
        return gpsTime;
    }

    public String getImei() {
        return imei;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean isGpsValid() {
        return gpsValid;
    }
}
