package com.bratara.meisdk.model;

import java.util.Date;

import org.json.JSONObject;

/**
 * The phone's own fence: a radius round the phone, watched between fromTime and toTime.
 * alarmSwitch bit 1 alarms on entering, bit 2 on leaving.
 */
public class Mobile_Geofence {
    private String userAccount;
    private Date fromTime;
    private Date toTime;
    private Integer radius;
    private int alarmSwitch;

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public Date getToTime() {
        return toTime;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }

    public Integer getRadius() {
        return radius;
    }

    public void setRadius(Integer radius) {
        this.radius = radius;
    }

    public int getAlarmSwitch() {
        return alarmSwitch;
    }

    public void setAlarmSwitch(int alarmSwitch) {
        this.alarmSwitch = alarmSwitch;
    }

    /**
     * Keys are the field names; times are epoch milliseconds. Returns null for text that is not a
     * JSON object.
     */
    public static Mobile_Geofence getInstance(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Mobile_Geofence info = new Mobile_Geofence();
            info.setUserAccount(object.optString("userAccount"));
            info.setFromTime(new Date(object.optLong("fromTime")));
            info.setToTime(new Date(object.optLong("toTime")));
            info.setRadius(object.optInt("radius"));
            info.setAlarmSwitch(object.optInt("alarmSwitch"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
