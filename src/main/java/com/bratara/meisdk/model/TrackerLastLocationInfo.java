/*
 * Holds the most recent position and the most recent alarm position of one tracker, parsed from
 * JSON by getInstance or getInstanceList. TrackerInfo.getDeviceState and getAlarmString read these
 * two positions along with getBatteryLeave and hasEmergencyAlarm. The parsers swallow errors and
 * return partly filled objects.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerLastLocationInfo implements Serializable {
    private String sssid;//device sssid;
    private String trackerName;
    private String trackerIconName;
    private LocationInfoWithExtentionInfo lastLocation;
    /**
     * Declared as LocationInfo but filled by getInstance with a LocationInfoWithExtentionInfo.
     */
    private LocationInfo lastAlarmLocation;
    private String snImeiId;
    private int deviceType;

    public TrackerLastLocationInfo() {
    }

    public String getSssid() {
        return sssid;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public LocationInfo getLastAlarmLocation() {
        return lastAlarmLocation;
    }

    public void setLastAlarmLocation(LocationInfo lastAlarmLocation) {
        this.lastAlarmLocation = lastAlarmLocation;
    }
    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }


    public LocationInfoWithExtentionInfo getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(LocationInfoWithExtentionInfo lastLocation) {
        this.lastLocation = lastLocation;
    }

    /**
     * Requires lastLocation to be non-null. It maps the getVol value linearly, so 3.4 gives 0, 3.8
     * gives 50 and 4.2 gives 100. The result is clamped to the range 0–100.
     */
    public int getBatteryLeave(){
        int battery=(int)(((lastLocation.getVol()-3.4)/0.8)*100);
        if(battery>100 ) battery=100;
        if(battery<0 ) battery=0;
        return battery;
    }
    public String getSnImeiId() {
        return snImeiId;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public String getTrackerIconName() {
        return trackerIconName;
    }

    public void setTrackerIconName(String trackerIconName) {
        this.trackerIconName = trackerIconName;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    /**
     * An alarm location whose event id is 0 counts as having no alarm.
     */
    public boolean hasEmergencyAlarm() {
        if (lastAlarmLocation != null && lastAlarmLocation.getEventId() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Silently returns whatever was parsed before the first array-level exception.
     */
    public static List<TrackerLastLocationInfo> getInstanceList(String jsonArray) {
        List<TrackerLastLocationInfo> trackerLastLocationInfoList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            int arrayLength = array.length();
            for (int i = 0; i < arrayLength; i++) {
                TrackerLastLocationInfo trackerLastLocationInfo = getInstance(array.getString(i));

                trackerLastLocationInfoList.add(trackerLastLocationInfo);
            }
        } catch (Exception e) {
        }
        return trackerLastLocationInfoList;
    }

    /**
     * Reads the keys in order and stops at the first failure.
     */
    public static TrackerLastLocationInfo getInstance(String json) {
        TrackerLastLocationInfo trackerLastLocationInfo = new TrackerLastLocationInfo();
        try {
            JSONObject object = new JSONObject(json);
            trackerLastLocationInfo.setSssid(object.getString("sssid"));
            trackerLastLocationInfo.setTrackerName(object.getString("trackername"));
            trackerLastLocationInfo.setTrackerIconName(object.getString("trackericonname"));
            trackerLastLocationInfo.setDeviceType(object.getInt("devicetype"));
            // The last location is parsed before the alarm location, so a missing
            // "lastalarmlocation" key still leaves the last location set.
            trackerLastLocationInfo.setLastLocation(LocationInfoWithExtentionInfo.getIntance(object.getString("lastlocation")));
            trackerLastLocationInfo.setLastAlarmLocation(LocationInfoWithExtentionInfo.getIntance(object.getString("lastalarmlocation")));
        } catch (Exception e) {
        }
        return trackerLastLocationInfo;
    }

}
