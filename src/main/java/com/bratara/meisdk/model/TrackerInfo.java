/*
 * Holds one tracker's account, device and subscription details, parsed from JSON by the static
 * getIntance and getSimpleIntance factories (singly or via the matching list factories), or filled
 * through setters. Derived views (device state flags, alarm text, alarm info, model label, expiry)
 * are computed on demand from the attached TrackerLastLocationInfo, NotificationRecord and type id
 * rather than stored. Every parser swallows exceptions and returns a partly filled object, so
 * callers must expect fields to keep their defaults when a JSON key is missing.
 */
package com.bratara.meisdk.model;

import android.content.res.Resources;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrackerInfo implements Serializable {
    private String sssid;
    private String fatherAccount;
    private String trackerName;
    private byte[] trackerEepParams;
    private byte[] webEepParams;
    private String snImeiId;
    private Date trackerExpiredTime;
    private Date trackerRegisterTime;
    private int trackerTruetype;
    private int trackerBufferSize;
    private int trackerTypeId;
    private String trackerFirmwareVersion;
    private String trackerPassword;
    private String trackerWebPassword;
    private int trackerWebLoginPermission;
    private String trackerSimNumber = "";
    private String trackerIconName = "";
    private boolean trackerCanBeAdded;
    private boolean trackerActivated;
    private int userTrackerPermission;
    private boolean showInMap = false;
    private SIMCardInfo simCardInfo;
    private NotificationRecord notification;
    private String iccid = "";
    private TrackerLastLocationInfo trackerLastLocationInfo;
    private MDVRInfo mdvrInfo;
    /**
     * Defaults to "" and is only overwritten by getIntance when the JSON has "user_account_sec".
     */
    private String userSid="";

    public String getUserSid() {
        return userSid;
    }

    public void setUserSid(String userSid) {
        this.userSid = userSid;
    }

    public int getRoamingcount() {
        return roamingcount;
    }

    public void setRoamingcount(int roamingcount) {
        this.roamingcount = roamingcount;
    }

    /**
     * Stays 0 unless getSimpleIntance finds a "roamingcount" key; getIntance never sets it.
     */
    private int roamingcount=0;
    public MDVRInfo getMdvrInfo() {
        return mdvrInfo;
    }

    public void setMdvrInfo(MDVRInfo mdvrInfo) {
        this.mdvrInfo = mdvrInfo;
    }



    /**
     * The flag values are distinct bits, so getDeviceState can add them with += and callers can
     * test each one with a bitwise AND.
     */
    public final static int DEVICE_STATE_ONLINE=1;
    public final static int DEVICE_STATE_OFFLINE=2;
    public final static int DEVICE_STATE_PARKING=8;
    public final static int DEVICE_STATE_ALARM=16;
    public final static int DEVICE_STATE_ALARM_LEAVE=32;
    public final static int DEVICE_STATE_ALARM_LOW_BATTERY=64;

    public final static int DEVICE_STATE_ALL=0;
    public final static int DEVICE_STATE_NONE=255;

    /**
     * Builds a sum of state flags from the last location and last alarm location. Worked example:
     * online value 100 and speed 0 give 1 + 8 = 9; an alarm with event id 10102 adds 16 + 32,
     * giving 57.
     */
    public int getDeviceState(){
        // without any location info the tracker counts as offline
        int state=DEVICE_STATE_OFFLINE;
        if(trackerLastLocationInfo!=null) {
            // Once location info exists the offline default is dropped, so an online value other
            // than 100 or 0 leaves no online/offline bit set.
            state=0;
            if(trackerLastLocationInfo.getLastLocation()!=null){
                LocationInfoWithExtentionInfo loc=trackerLastLocationInfo.getLastLocation();
                if(loc.getOnline()==100){
                    state=DEVICE_STATE_ONLINE;
                }
                else if(loc.getOnline()==0){
                    state=DEVICE_STATE_OFFLINE;
                }
                // Parking is added on top of the online/offline bit, e.g. offline and stopped
                // gives 2 + 8 = 10.
                if(loc.getSpeed()==0){
                    state+=DEVICE_STATE_PARKING;
                }
            }
            if(trackerLastLocationInfo.getLastAlarmLocation()!=null){
                state +=DEVICE_STATE_ALARM;

                if(trackerLastLocationInfo.getLastAlarmLocation().getEventId()==10102){
                    state +=DEVICE_STATE_ALARM_LEAVE;
                }
            }
            // The lastLocation null check must come first, because getBatteryLeave dereferences
            // lastLocation without checking it. A level of 10 or less (on the 0–100 scale) sets
            // the low-battery bit.
            if(trackerLastLocationInfo.getLastLocation()!=null && trackerLastLocationInfo.getBatteryLeave()<=10){
                state +=DEVICE_STATE_ALARM_LOW_BATTERY;
            }
        }

        return state;

    }

    /**
     * Returns 0 when no notification is attached; otherwise the type is parsed from the
     * notification title, so a malformed title throws here.
     */
    public int getAlarmType(){
        int alarmType=0;

        if (notification != null) {
            AlarmInfo alarmInfo = getAlarmInfoFromNotification();
            alarmType = alarmInfo.getAlarmType();
        }
        return alarmType;
    }

    /**
     * Returns "" unless location info exists and hasEmergencyAlarm is true.
     */
    public String getAlarmString(Resources resources ){
        String alarm="";
        if(trackerLastLocationInfo!=null) {
            if (trackerLastLocationInfo.hasEmergencyAlarm()) {
                alarm=trackerLastLocationInfo.getLastAlarmLocation().getEventexp();
                // When the event text is empty it falls back to the alarm info plus a single space
                // and the GPS time; otherwise three spaces separate the event text from the time.
                if(alarm.isEmpty()){
                    alarm=trackerLastLocationInfo.getLastAlarmLocation().getAlarminfo()+" "+trackerLastLocationInfo.getLastAlarmLocation().getGpsTimeString();
                }
                else alarm+= "   " +trackerLastLocationInfo.getLastAlarmLocation().getGpsTimeString();
            }
        }
        return alarm;
    }

    /**
     * Requires a non-null notification whose title has at least six comma-separated fields: name,
     * alarm type, GPS time in epoch milliseconds, speed, latitude and longitude. For example,
     * "car,3,1000,12.5,1.5,2.5" gives type 3, time 1000 ms, speed 12.5, latitude 1.5 and longitude
     * 2.5. Fewer fields or non-numeric values throw, and gpsValid is always set to true.
     */
    public AlarmInfo getAlarmInfoFromNotification() {
        String[] infos = notification.getTitle().split(",");
        AlarmInfo alarmInfo = new AlarmInfo();
        alarmInfo.setTrackerName(infos[0]);
        alarmInfo.setAlarmType(Integer.valueOf(infos[1]));
        alarmInfo.setGpsTime(new Date(Long.valueOf(infos[2])));
        alarmInfo.setLatitude(Double.valueOf(infos[4]));
        alarmInfo.setLongitude(Double.valueOf(infos[5]));
        alarmInfo.setSpeed(Double.valueOf(infos[3]));
        alarmInfo.setGpsValid(true);
        return alarmInfo;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    /**
     * Both default to 0 and are filled only by getIntance from "carid" and "driverid".
     */
    private int carId=0;
    private int driverId=0;

    public TrackerLastLocationInfo getTrackerLastLocationInfo() {
        return trackerLastLocationInfo;
    }

    /**
     * True as soon as any location info is attached, even if its lastLocation is null.
     */
    public boolean isLocate(){
        return trackerLastLocationInfo != null;
    }

    public void setTrackerLastLocationInfo(TrackerLastLocationInfo trackerLastLocationInfo) {
        this.trackerLastLocationInfo = trackerLastLocationInfo;
    }

    public String getFatherAccount() {
        return fatherAccount;
    }

    public void setFatherAccount(String fatherAccount) {
        this.fatherAccount = fatherAccount;
    }

    public String getSssid() {
        return sssid;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public boolean isShowInMap() {
        return showInMap;
    }

    public void setShowInMap(boolean showInMap) {
        this.showInMap = showInMap;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public byte[] getTrackerEepParams() {
        return trackerEepParams;
    }

    public void setTrackerEepParams(byte[] trackerEepParams) {
        this.trackerEepParams = trackerEepParams;
    }

    public String getSnImeiId() {
        return snImeiId;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public byte[] getWebEepParams() {
        return webEepParams;
    }

    public void setWebEepParams(byte[] webEepParams) {
        this.webEepParams = webEepParams;
    }

    public Date getTrackerExpiredTime() {
        return trackerExpiredTime;
    }

    public void setTrackerExpiredTime(Date trackerExpiredTime) {
        this.trackerExpiredTime = trackerExpiredTime;
    }

    public Date getTrackerRegisterTime() {
        return trackerRegisterTime;
    }

    public void setTrackerRegisterTime(Date trackerRegisterTime) {
        this.trackerRegisterTime = trackerRegisterTime;
    }

    public int getTrackerBufferSize() {
        return trackerBufferSize;
    }

    public void setTrackerBufferSize(int trackerBufferSize) {
        this.trackerBufferSize = trackerBufferSize;
    }

    public int getTrackerTruetype() {
        return trackerTruetype;
    }

    public void setTrackerTruetype(int trackerTruetype) {
        this.trackerTruetype = trackerTruetype;
    }

    public int getTrackerTypeId() {
        return trackerTypeId;
    }

    public void setNotification(NotificationRecord notification) {
        this.notification = notification;
    }


    /**
     * Maps known type ids to a model label, with several ids sharing one label; any unlisted id
     * falls through to its decimal text, e.g. 999 gives "999".
     */
    public String getTypeName(){
        String name=""+trackerTypeId;

        switch (trackerTypeId) {
            case 0:
                return "GT30";
            case 1:
                return "GT30i";
            case 2:
                return "GT60";
            case 5:
                return "MT80";
            case 79:
                return "MVT800";
            case 9:
                return "MVT100";
            case 1003:
                return "MVT100";
            case 6:
                return "VT400";
            case 7:
                return "MT88";
            case 8:
                return "MVT600";
            case 104:
                return "MVT600";
            case 10:
                return "MVT340";
            case 100:
                return "MVT340";
            case 11:
                return "MVT380";
            case 102:
                return "MVT380";
            case 1002:
                return "MVT380";
            case 12:
                return "MT1";
            case 13:
                return "T1";
            case 103:
                return "T1";
            case 106:
                return "T1";
            case 14:
                return "MT90";
            case 101:
                return "MT90";
            case 1001:
                return "MT90";
            case 15:
                return "Z1";
            case 3:
                return "VT300";
            case 4:
                return "VT310";
            case 16:
                return "MVT800";
            case 20:
                return "TC68S";
            case 18:
                return "T311";
            case 17:
                return "T322";
            case 105:
                return "T322";
            case 80:
                return "T322";
            case 81:
                return "T333";
            case 19:
                return "TC68S";
            case 77:
                return "MT80";
            case 78:
                return "MT80";
            case 21:
                return "T3";
            case 82:
                return "T355";
            case 83:
                return "T3";
            case 84:
                return "T3";
            case 85:
                return "P66";
            case 67:
                return "TC68";
            case 68:
                return "TC68";
            case 23:
                return "P10";


        }

        // Reached only for ids with no case, so the label is just the number as text.
        return name;

    }

    public void setTrackerTypeId(int trackerTypeId) {
        this.trackerTypeId = trackerTypeId;
    }

    public int getTrackerWebLoginPermission() {
        return trackerWebLoginPermission;
    }

    public void setTrackerWebLoginPermission(int trackerWebLoginPermission) {
        this.trackerWebLoginPermission = trackerWebLoginPermission;
    }

    public String getTrackerFirmwareVersion() {

        return trackerFirmwareVersion;
    }

    public void setTrackerFirmwareVersion(String trackerFirmwareVersion) {
        this.trackerFirmwareVersion = trackerFirmwareVersion;
    }

    public String getTrackerIconName() {
        return trackerIconName;
    }

    public void setTrackerIconName(String trackerIconName) {
        this.trackerIconName = trackerIconName;
    }

    public String getTrackerPassword() {
        return trackerPassword;
    }

    public void setTrackerPassword(String trackerPassword) {
        this.trackerPassword = trackerPassword;
    }

    public String getTrackerSimNumber() {
        return trackerSimNumber;
    }

    public void setTrackerSimNumber(String trackerSimNumber) {
        this.trackerSimNumber = trackerSimNumber;
    }

    public String getTrackerWebPassword() {
        return trackerWebPassword;
    }

    public void setTrackerWebPassword(String trackerWebPassword) {
        this.trackerWebPassword = trackerWebPassword;
    }

    public boolean isTrackerActivated() {
        return trackerActivated;
    }

    public boolean isTrackerCanBeAdded() {
        return trackerCanBeAdded;
    }

    public void setTrackerActivated(boolean trackerActivated) {
        this.trackerActivated = trackerActivated;
    }

    public void setTrackerCanBeAdded(boolean trackerCanBeAdded) {
        this.trackerCanBeAdded = trackerCanBeAdded;
    }


    /**
     * Copies only five fields (name, SIM number, IMEI id, expiry, password) and leaves every other
     * field of this object untouched. The setters assign references, so both objects share the
     * same Date instance.
     */
    public void cloneSimple(TrackerInfo trackerInfo) {
        setTrackerName(trackerInfo.getTrackerName());
        setTrackerSimNumber(trackerInfo.getTrackerSimNumber());
        setSnImeiId(trackerInfo.getSnImeiId());
        setTrackerExpiredTime(trackerInfo.getTrackerExpiredTime());
        setTrackerPassword(trackerInfo.getTrackerPassword());
    }

    public int getUserTrackerPermission() {
        return userTrackerPermission;
    }

    public void setUserTrackerPermission(int userTrackerPermission) {
        this.userTrackerPermission = userTrackerPermission;
    }

    /**
     * Parses a JSON array into lightweight objects through getSimpleIntance. A parse failure
     * prints the stack trace and returns the elements gathered so far, or an empty list if the
     * array itself is invalid.
     */
    public static List<TrackerInfo> getIntanceSimpleList(String jsonArray) {
        List<TrackerInfo> deviceAddedInfoList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                TrackerInfo deviceAddedInfo = getSimpleIntance(array.getString(i));

                deviceAddedInfoList.add(deviceAddedInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceAddedInfoList;
    }
    /**
     * Fills only sssid, name and roaming count, in that order. If a required key is missing, the
     * fields read before it keep their values and the rest stay at defaults.
     */
    public static TrackerInfo getSimpleIntance(String json) {
        TrackerInfo deviceAddedInfo = new TrackerInfo();

        try {
            JSONObject object = new JSONObject(json);
            deviceAddedInfo.setSssid(object.getString("sssid"));
            deviceAddedInfo.setTrackerName(object.getString("trackername"));
            // The roaming count is optional, so it is read only when its key is present and
            // otherwise stays 0.
            if(object.has("roamingcount")) {
                deviceAddedInfo.setRoamingcount(object.getInt("roamingcount"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceAddedInfo;
    }
    /**
     * Builds full objects through getIntance for each array element, and stops early on the first
     * array-level exception.
     */
    public static List<TrackerInfo> getIntanceList(String jsonArray) {
        List<TrackerInfo> deviceAddedInfoList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                TrackerInfo deviceAddedInfo = getIntance(array.getString(i));

                deviceAddedInfoList.add(deviceAddedInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceAddedInfoList;
    }

    /**
     * Reads the fields in a fixed order, and the first missing required key aborts the rest
     * silently. For example, if "tracker_type_id" is missing, the expiry, icon, firmware, car and
     * driver ids, SIM card info and notification are all left unset. Note that the JSON key names
     * differ from those used by getSimpleIntance ("tracker_name" here versus "trackername" there).
     */
    public static TrackerInfo getIntance(String json) {
        TrackerInfo deviceAddedInfo = new TrackerInfo();


        try {
            JSONObject object = new JSONObject(json);
            deviceAddedInfo.setSnImeiId(object.getString("sn_imei_id"));
            deviceAddedInfo.setSssid(object.getString("sssid"));
            if (object.has("iccid")) {
                deviceAddedInfo.setIccid(object.getString("iccid"));
            }
            deviceAddedInfo.setTrackerName(object.getString("tracker_name"));
            deviceAddedInfo.setTrackerSimNumber(object.getString("tracker_sim_number"));
            deviceAddedInfo.setTrackerPassword(object.getString("tracker_password"));
            deviceAddedInfo.setUserTrackerPermission(object.getInt("user_tracker_permission"));
            deviceAddedInfo.setTrackerTypeId(object.getInt("tracker_type_id"));
            // The expiry is sent as epoch milliseconds under "tracker_expired_time_long".
            deviceAddedInfo.setTrackerExpiredTime(new Date(object.getLong("tracker_expired_time_long")));
            deviceAddedInfo.setTrackerIconName(object.getString("tracker_icon_name"));
            deviceAddedInfo.setTrackerFirmwareVersion(object.getString("tracker_firmware_version"));
            deviceAddedInfo.setCarId(object.getInt("carid"));
            deviceAddedInfo.setDriverId(object.getInt("driverid"));

            // The SIM card info and notification are read as strings and handed to their own
            // parsers, so their parse behaviour depends on those classes.
            deviceAddedInfo.setSimCardInfo(com.bratara.meisdk.model.SIMCardInfo.getInstance(object.getString("simCardInfo")));
            deviceAddedInfo.setNotification(NotificationRecord.getIntance(object.getString("notification")));
            if(object.has("user_account_sec")) {
                deviceAddedInfo.setUserSid(object.getString("user_account_sec"));
            }
            if(object.has("dvrInfo")) {
                String mdvrStr=object.getString("dvrInfo");
                // A JSON null read through getString comes back as the text "null", so that text
                // is treated as having no DVR info.
                if(mdvrStr!=null && mdvrStr.equals("null")==false) {
                    MDVRInfo mdvrInfo = MDVRInfo.getInstance(object.getString("dvrInfo"));
                    deviceAddedInfo.setMdvrInfo(mdvrInfo);
                }
            }

        } catch (Exception e) {
        }
        // Returned even after a failure, so a partially filled object is indistinguishable from a
        // complete one.
        return deviceAddedInfo;
    }

    /**
     * A tracker with no expiry date never counts as expired, and one whose expiry equals the
     * current millisecond does not count as expired either.
     */
    public boolean isExpired() {
        if (getTrackerExpiredTime() == null) {
            return false;
        }

        if (getTrackerExpiredTime().getTime() < Calendar.getInstance().getTime().getTime()) {
            return true;
        }

        return false;
    }

    public SIMCardInfo getSimCardInfo() {
        return simCardInfo;
    }

    public void setSimCardInfo(SIMCardInfo simCardInfo) {
        this.simCardInfo = simCardInfo;
    }

    public NotificationRecord getNotification() {
        return notification;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }
}
