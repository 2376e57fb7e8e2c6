/*
 * Serializable alarm record: received and GPS times, alarm type, coordinates, GSM cell data,
 * device and driver names, and extension entries held as text/value pairs. It is filled through
 * setters or copied from a LocationInfo. getHeadExpression supplies the IHeader text by formatting
 * the GPS time with DateTools, and getExtendMap turns the extension list into a map. The static
 * getTireAlarmRes turns a numeric tire flag string into a localized message, using the context
 * held statically in HTTPRemote.
 */
package com.bratara.meisdk.model;

import android.content.Context;

import com.bratara.meisdk.R;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.common.DateTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmInfo implements Serializable, IHeader {

    /**
     * Protected and long. AlarmInfoWithoutHeader declares its own int field with this name, which
     * hides this one inside that subclass.
     */
    protected long alarmInfoAutoId = 0;

    private Date receivedTime; // 接受报警时间

    private int alarmType; // 报警类型

    private boolean hasGsmLocation; // 是否有基站位置

    private boolean gpsValid;	// 该次定位的GPS定位信息是否有效

    private Date gpsTime; // gps定位时间

    private String sssid; // 设备ID

    private double latitude; // 纬度

    private double longitude; // 经度

    private double speed; // 速度

    private String direction; // 方向

    private String altitude; // 高度

    private String location; // 位置信息

    private String trackerName; //设备名称

    private String driverName; //驾驶员名称

    private String extinfo; //扩展信息

    private String imei;
    /**
     * Starts as "" rather than null. The LocationInfo constructor overwrites it with whatever that
     * object returns.
     */
    private String gsmStationId = ""; //移动基站ID
    private double gsmLatitude;
    private double gsmLongitude;
    private int gsmAccuracy;//移动基站定位准确度

    private int extendAlarmId; //扩展报警信息ID

    private String extendAlarmInfo;//扩展报警信息

    private String alarminfo; //报警信息

    private String alarmResource; //报警来源

    /**
     * Initialised to an empty list, so getExtendMap has something to iterate unless setExtendobj
     * replaces it with null.
     */
    private List<TextValueObject> extendobj=new ArrayList<>();

    public List<TextValueObject> getExtendobj() {
        return extendobj;
    }

    public void setExtendobj(List<TextValueObject> extendobj) {
        this.extendobj = extendobj;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public AlarmInfo() {

    }
/**
 * @hide
 */
    public AlarmInfo(String imei,int eventId,GPSInfo gpsInfo,String  alarmInfoId) {
    }
/**
 * @hide
 */
    public AlarmInfo(LocationInfo locationInfo) {
        // Copies the location fields. Altitude and direction become strings by concatenation, so
        // 12.5 becomes "12.5". The event id becomes alarmType, and the location's extend alarm id
        // goes into alarmInfoAutoId, not extendAlarmId. Location, names, extension data and the
        // GSM coordinates stay at their defaults.
        this.sssid = locationInfo.getTrackerID();
        this.gpsTime = locationInfo.getGpsTime();
        this.receivedTime = locationInfo.getReceivedTime();
        this.gpsValid = locationInfo.isGpsAvailable();
        this.latitude = locationInfo.getLatitude();
        this.longitude = locationInfo.getLongitude();
        this.speed = locationInfo.getSpeed();
        this.altitude = ""+locationInfo.getAltitude();
        this.direction = ""+locationInfo.getDirection();
        this.alarmType = locationInfo.getEventId();
        this.gsmStationId=locationInfo.getGsmStationId();
        this.alarmInfoAutoId=locationInfo.getExtendAlarmId();
    }

    public long getAlarmInfoAutoId() {

        return alarmInfoAutoId;
    }

    public void setAlarmInfoAutoId(long alarmInfoAutoId) {
        this.alarmInfoAutoId = alarmInfoAutoId;
    }

    public String getGsmStationId() {
        return gsmStationId;
    }

    public void setGsmStationId(String gsmStationId) {
        this.gsmStationId = gsmStationId;
    }

    @Override
    public String toString() {
        // The text form is only the auto id, so 42 gives "42".
        return this.alarmInfoAutoId + "";
    }

    public double getGsmLatitude() {
        return gsmLatitude;
    }

    public void setGsmLatitude(double gsmLatitude) {
        this.gsmLatitude = gsmLatitude;
    }

    public double getGsmLongitude() {
        return gsmLongitude;
    }

    public void setGsmLongitude(double gsmLongitude) {
        this.gsmLongitude = gsmLongitude;
    }

    public int getAlarmType() {
        return alarmType;
    }
    public void setAlarminfo(String alarminfo) {
        this.alarminfo = alarminfo;
    }

    public int getExtendAlarmId() {
        return extendAlarmId;
    }

    public void setExtendAlarmId(int extendAlarmId) {
        this.extendAlarmId = extendAlarmId;
    }

    public int getGsmAccuracy() {
        return gsmAccuracy;
    }

    public void setGsmAccuracy(int gsmAccuracy) {
        this.gsmAccuracy = gsmAccuracy;
    }

    public void setAlarmResource(String alarmResource) {
        this.alarmResource = alarmResource;
    }

    public String getAlarmResource() {
        return alarmResource;
    }

    public String getAlarminfo() {
        return alarminfo;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getExtendAlarmInfo() {
        return extendAlarmInfo;
    }

    public void setExtendAlarmInfo(String extendAlarmInfo) {
        this.extendAlarmInfo = extendAlarmInfo;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    public Date getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(Date gpsTime) {
        this.gpsTime = gpsTime;
    }

    public Date getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(Date receivedTime) {
        this.receivedTime = receivedTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public String getSssid() {
        return sssid;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setGpsValid(boolean gpsValid) {
        this.gpsValid = gpsValid;
    }

    public void setHasGsmLocation(boolean hasGsmLocation) {
        this.hasGsmLocation = hasGsmLocation;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public boolean isGpsValid() {
        return gpsValid;
    }

    public boolean isHasGsmLocation() {
        return hasGsmLocation;
    }

    @Override
    public String getHeadExpression() {
        // Header text is the GPS time formatted by DateTools with style argument 0; a null gpsTime
        // is passed through unchanged.
        return DateTools.date2String(this.gpsTime, 0);
    }

    public Map<String,String> getExtendMap(){
        // HashMap keeps no order, and duplicate texts collapse: a later entry with the same text
        // overwrites the earlier value.
        Map<String,String> map=new HashMap<String,String>();
        for (TextValueObject temp:getExtendobj()){
           map.put(temp.getText(),temp.getValue());
        }
        return map;
    }



    public static String getTireAlarmRes(String tyreTamper){
        // Parsed as a double, then truncated, so "3.0" gives 3 and "5.9" gives 5. A non-numeric
        // string throws NumberFormatException, and null throws NullPointerException.
        double tammper_d=Double.valueOf(tyreTamper);
        int tammper_i=(int)tammper_d;
        // HTTPRemote.context must already be set before this call, because every message below is
        // looked up through it.
        Context context=HTTPRemote.context;
        // The flags are tested in the order 1, 2, 32, 4, 8, 16, 64, 128, so bit 32 wins over 4, 8
        // and 16. For example, 36 (32 + 4) returns tire_3, not tire_4.
        String res="";

        // Zero gets its own message. A value with none of the tested bits set, such as 256, returns
        // "".
        if (tammper_i==0){
            res=context.getString(R.string.event_desc_tire_0);
          return res;
        }
        // only the first matching flag is reported
        if ((tammper_i&1)==1){
            res=","+context.getString(R.string.event_desc_tire_1);
        }else if ((tammper_i&2)==2) {
            res=","+context.getString(R.string.event_desc_tire_2);
        }else if ((tammper_i&32)==32){
            res=","+context.getString(R.string.event_desc_tire_3);
        }else if ((tammper_i&4)==4){
            res=","+context.getString(R.string.event_desc_tire_4);
        }else if ((tammper_i&8)==8){
            res=","+context.getString(R.string.event_desc_tire_5);
        }else if ((tammper_i&16)==16){
            res=","+context.getString(R.string.event_desc_tire_6);
        }else if ((tammper_i&64)==64){
            res=","+context.getString(R.string.event_desc_tire_7);
        }else if ((tammper_i&128)==128){
           res=","+context.getString(R.string.event_desc_tire_8);
        }
        // Each branch prefixes a comma, which is stripped here, so a match returns only the
        // message; "" has no comma and is returned unchanged.
        if (res.indexOf(",")==0){
            res=res.substring(1);
        }
        return res;
    }

}
