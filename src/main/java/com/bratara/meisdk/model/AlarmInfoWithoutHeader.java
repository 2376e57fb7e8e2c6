/*
 * Subclass of AlarmInfo that declares its own private copy of almost every alarm field and
 * redefines the matching getters and setters to use those copies. A value set through this class
 * is therefore kept apart from the parent's fields, while methods defined only in AlarmInfo keep
 * reading the parent's. For example, getHeadExpression formats the parent's gpsTime, which
 * setGpsTime here never writes. The IMEI and the extension list are not redeclared, so their
 * accessors and getExtendMap still use the parent's fields.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class AlarmInfoWithoutHeader extends AlarmInfo implements Serializable {
    /**
     * An int that hides the parent's long field. getAlarmInfoAutoId widens it to long, and
     * setAlarmInfoAutoId(int) is an overload, not an override, of the parent's long setter. So
     * setAlarmInfoAutoId(5L) writes the parent field while this getter still returns 0.
     */
    private int alarmInfoAutoId = 0;

    private Date receivedTime; // 接受报警时间

    private int alarmType; //报警类型

    private boolean hasGsmLocation; // 是否有基站位置

    private boolean gpsValid;    // 该次定位的GPS定位信息是否有效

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

    /**
     * Defaults to "" like the parent's field, but is set only through this class's setter.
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
     * The implicit super() runs AlarmInfo's no-argument constructor, so the parent's fields also
     * start at their defaults.
     */
    public AlarmInfoWithoutHeader() {

    }
    /**
     * @hide
     */
    public AlarmInfoWithoutHeader(String imei,int eventId,GPSInfo gpsInfo,String  alarmInfoId) {
    }

    public long getAlarmInfoAutoId() {
        return alarmInfoAutoId;
    }

    public void setAlarmInfoAutoId(int alarmInfoAutoId) {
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
        // Returns this class's int id, so an object whose id was only set through the parent's
        // long setter prints "0".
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

    /**
     * Overrides the parent getter, so it returns only what this class's setAlarmType stored, not a
     * value copied in by AlarmInfo's LocationInfo constructor.
     */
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

    /**
     * Like the other boolean accessors here, reads this class's copy, which defaults to false
     * until set through this class.
     */
    public boolean isGpsValid() {
        return gpsValid;
    }

    public boolean isHasGsmLocation() {
        return hasGsmLocation;
    }

}
