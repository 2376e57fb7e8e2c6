/*
 * Holds one location report from a tracker: GPS and cell-station positions, times, speed, heading,
 * analog inputs, status strings, and user-defined or extended sensor values. Most setters also
 * record the new value in fieldValueMap under a string key. That map therefore lists only fields
 * set through those setters, not fields assigned directly through the public members or set by
 * setters that skip it (hdop, satellites, vol, myAddress, alarminfo, eventexp, extinfo,
 * trackerExtendSensorList). getExtendData merges user-defined and extended-sensor values into one
 * name-to-text map.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位信息
 * 
 */
public class LocationInfo implements Serializable {
	
	//"eventexp": "[] [{\"SensorAddress\":41115,\"Data\":43,\"Expression\":\"移动信号1\"},{\"SensorAddress\":41116,\"Data\":66,\"Expression\":\"移动信号2\"}]"
	//"alarminfo": "[\"1\",\"0\",\"开锁成功\",\"有效\",\"变更\",\"12.6v\",\"0\",\"0\",\"10\",\"12645\"]",
	public String alarminfo = "";
	/**
	 * Both raw strings start empty rather than null; the examples above show their shapes: a JSON
	 * array of sensor objects, and a bracketed array of quoted strings.
	 */
	private String eventexp = ""; 
	
	public String getAlarminfo() {
		return alarminfo;
	}
	public void setAlarminfo(String alarminfo) {
		this.alarminfo = alarminfo;
	}
	public String getEventexp() {
		return eventexp;
	}
	public void setEventexp(String eventexp) {
		this.eventexp = eventexp;
	}
	public double getVol() {
		return vol;
	}
	public void setVol(double vol) {
		this.vol = vol;
	}
	public double vol = 0;

	/**
	 * @Description 卫星时间(GPS 数据产生时间)
	 */
	public Date gpsTime;
	
	public Date getGpsTime() {
		return gpsTime;
	}
	public void setGpsTime(Date gpsTime) {
		this.gpsTime = gpsTime;
		this.fieldValueMap.put("gpsTime", gpsTime);
	}
	
	public Date lastAlarmTime;
	/**
	 * @Description 上次报警时间
	 */
	public Date getLastAlarmTime() {
		return lastAlarmTime;
	}
	
	public void setLastAlarmTime(Date lastAlarmTime) {
		this.lastAlarmTime = lastAlarmTime;
		this.fieldValueMap.put("lastAlarmTime", lastAlarmTime);
	}
	
	/**
	 * @Description 系统接收到的时间
	 */
	public Date receivedTime;

	public Date getReceivedTime() {

		return receivedTime;
	}
	
	public String getReceivedTimeString() {
		// Builds a new formatter on each call, using the default time zone and a 24-hour clock
		// with seconds; receivedTime must be set, or format throws.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(receivedTime);
	}
	
	public String getGpsTimeString() {
		// Same pattern as the received-time string; a null gpsTime makes format throw.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(gpsTime);
	}

	public void setReceivedTime(Date receivedTime) {
		this.receivedTime = receivedTime;
		this.fieldValueMap.put("receivedTime", receivedTime);
	}

	/**
	 * @Description AD1数据
	 */
	public double ad1;

	public double getAd1() {
		return ad1;
	}

	public void setAd1(double ad1) {
		this.ad1 = ad1;
		this.fieldValueMap.put("ad1", ad1);
	}

	/**
	 * @Description AD2数据
	 */
	public double ad2;

	public double getAd2() {
		return ad2;
	}

	public void setAd2(double ad2) {
		this.ad2 = ad2;
		this.fieldValueMap.put("ad2", ad2);
	}

	/**
	 * @Description AD3数据
	 */
	public double ad3;

	public double getAd3() {
		return ad3;
	}

	public void setAd3(double ad3) {
		this.ad3 = ad3;
		this.fieldValueMap.put("ad3", ad3);
	}

	/**
	 * @Description AD4数据
	 */
	public double ad4;

	public double getAd4() {
		return ad4;
	}

	public void setAd4(double ad4) {
		this.ad4 = ad4;
		this.fieldValueMap.put("ad4", ad4);
	}

	/**
	 * @Description AD5数据
	 */
	public double ad5;

	public double getAd5() {
		return ad5;
	}

	public void setAd5(double ad5) {
		this.ad5 = ad5;
		this.fieldValueMap.put("ad5", ad5);
	}

	/**
	 * @Description AD6数据
	 */
	public double ad6;

	public double getAd6() {
		return ad6;
	}

	public void setAd6(double ad6) {
		this.ad6 = ad6;
		this.fieldValueMap.put("ad6", ad6);
	}

	/**
	 * @Description AD7数据
	 */
	public double ad7;

	public double getAd7() {
		return ad7;
	}

	public void setAd7(double ad7) {
		this.ad7 = ad7;
		this.fieldValueMap.put("ad7", ad7);
	}

	/**
	 * @Description AD8数据
	 */
	public double ad8;

	public double getAd8() {
		return ad8;
	}

	public void setAd8(double ad8) {
		this.ad8 = ad8;
		this.fieldValueMap.put("ad8", ad8);
	}

	/**
	 * @Description 基站纬度
	 */
	public double gsmLatitude = 0;

	public double getGsmlatitude() {
		return gsmLatitude;
	}

	public void setGsmlatitude(double gsmlatitude) {
		this.gsmLatitude = gsmlatitude;
		// Map keys are the literal strings in each put, and paired setters for the same field use
		// different keys. setGsmlatitude stores "gsmlatitude" while setGsmLatitude stores
		// "gsmLatitude", so calling both leaves two keys with possibly different values, though
		// the field holds only the last. The longitude, accuracy and station-id pairs behave the
		// same way.
		this.fieldValueMap.put("gsmlatitude", gsmlatitude);
	}

	/**
	 * @Description 基站经度
	 */
	public double gsmLongitude = 0;

	public double getGsmlongitude() {
		return gsmLongitude;
	}

	public void setGsmlongitude(double gsmlongitude) {
		this.gsmLongitude = gsmlongitude;
		this.fieldValueMap.put("gsmlongitude", gsmlongitude);
	}

	/**
	 * @Description 水平精度因子
	 */
	public double hdop;

	public double getHdop() {
		return hdop;
	}

	public void setHdop(double hdop) {
		this.hdop = hdop;
	}

	/**
	 * @Description 速度
	 */
	public double speed;

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
		this.fieldValueMap.put("speed", speed);
	}
	
	/**
	 * @Description 地址
	 */
	private String myAddress = "";
	
	public String getMyAddress() {
		return myAddress;
	}
	public void setMyAddress(String myAddress) {
		this.myAddress = myAddress;
	}

	/**
	 * Created with each instance, so every setter can write to it without a null check.
	 */
	private Map<String, Object> fieldValueMap = new HashMap<String, Object>();

	/**
	 * @Description 海拔
	 */
	public int altitude;

	public void setAltitude(int altitude) {
		this.altitude = altitude;
		this.fieldValueMap.put("altitude", altitude);
	}

	/**
	 * @Description 海拔
	 */
	public int getAltitude() {
		return altitude;
	}

	/**
	 * GPS latitude and longitude are floats while the cell-station coordinates are doubles; only
	 * these float values feed getLatLngInfo.
	 */
	public float latitude;

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
		this.fieldValueMap.put("latitude", latitude);
	}

	public float longitude;

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
		this.fieldValueMap.put("longitude", longitude);
	}

	/**
	 * @Description 扩展报警主键id
	 */
	public int extendAlarmId;

	/**
	 * No setter exists for this id in this class, so it changes only by direct assignment and
	 * never appears in fieldValueMap.
	 */
	public int getExtendAlarmId() {
		return extendAlarmId;
	}

	/**
	 * @Description gsm定位精度
	 */
	public int gsmAccuracy;

	public int getGsmaccuracy() {
		return gsmAccuracy;
	}

	public void setGsmaccuracy(int gsmaccuracy) {
		this.gsmAccuracy = gsmaccuracy;
		this.fieldValueMap.put("gsmaccuracy", gsmaccuracy);
	}

	/**
	 * @Description 里程
	 */
	public int journey;

	public int getJourney() {
		return journey;
	}

	public void setJourney(int journey) {
		this.journey = journey;
		this.fieldValueMap.put("journey", journey);
	}

	/**
	 * @Description 运行时间
	 */
	public int runtime;

	public int getRuntime() {
		return runtime;
	}

	public void setRuntime(int runtime) {
		this.runtime = runtime;
		this.fieldValueMap.put("runtime", runtime);
	}

	/**
	 * @Description 卫星数量
	 */
	public int satellites;

	public int getSatellites() {
		return satellites;
	}

	public void setSatellites(int satellites) {
		this.satellites = satellites;
	}

	public String baseCountry;

	public String getBaseCountry() {
		return baseCountry;
	}

	public void setBaseCountry(String baseCountry) {
		this.baseCountry = baseCountry;
		this.fieldValueMap.put("baseCountry", baseCountry);
	}

	public int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		this.fieldValueMap.put("type", type);
	}

	/**
	 * Starts as an empty list so getExtendData can iterate it on a freshly built object.
	 */
	public List<UserDefineInfo> userDefineList = new ArrayList<UserDefineInfo>();

	public List<UserDefineInfo> getUserDefineList() {
		return userDefineList;
	}

	public void setUserDefineList(List<UserDefineInfo> userDefineList) {
		this.userDefineList = userDefineList;
		this.fieldValueMap.put("userDefineList", userDefineList);
	}

	/**
	 * @Description 角度
	 */
	public int direction;

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
		this.fieldValueMap.put("direction", direction);
	}

	/**
	 * @Description 扩展报警信息
	 */
	public String extendAlarmInfo;

	public void setExtendAlarmInfo(String extendAlarmInfo) {
		this.extendAlarmInfo = extendAlarmInfo;
		this.fieldValueMap.put("extendAlarmInfo", extendAlarmInfo);
	}

	public String getExtendAlarmInfo() {
		return extendAlarmInfo;
	}

	/**
	 * @Description 基站id
	 */
	public void setGsmstationid(String gsmstationid) {
		// Writes the same field as setGsmStationId, but records it under the key "gsmstationid".
		this.gsmStationId = gsmstationid;
		this.fieldValueMap.put("gsmstationid", gsmstationid);
	}

	/**
	 * @Description 手机信号
	 */
	public int gsmSignal;

	public int getGsmSignal() {
		return gsmSignal;
	}

	public void setGsmSignal(int gsmSignal) {
		this.gsmSignal = gsmSignal;
		this.fieldValueMap.put("gsmSignal", gsmSignal);
	}

	public double getGsmLatitude() {
		return gsmLatitude;
	}

	public void setGsmLatitude(double gsmLatitude) {
		this.gsmLatitude = gsmLatitude;
		this.fieldValueMap.put("gsmLatitude", gsmLatitude);
	}

	public double getGsmLongitude() {
		return gsmLongitude;
	}

	public void setGsmLongitude(double gsmLongitude) {
		this.gsmLongitude = gsmLongitude;
		this.fieldValueMap.put("gsmLongitude", gsmLongitude);
	}

	/**
	 * @Description 事件ID
	 */
	public int eventId;

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
		this.fieldValueMap.put("eventId", eventId);
	}

	/**
	 * @Description 定位精度
	 */
	public int getGsmAccuracy() {
		// Reads the same field as getGsmaccuracy; the two setters differ only in the map key they
		// record.
		return gsmAccuracy;
	}

	public void setGsmAccuracy(int gsmAccuracy) {
		this.gsmAccuracy = gsmAccuracy;
		this.fieldValueMap.put("gsmAccuracy", gsmAccuracy);
	}

	/**
	 * @Description 基站ID
	 */
	public String gsmStationId;

	public String getGsmStationId() {
		return gsmStationId;
	}

	public void setGsmStationId(String gsmStationId) {
		this.gsmStationId = gsmStationId;
		this.fieldValueMap.put("gsmStationId", gsmStationId);
	}

	/**
	 * @Description 真实的跟踪器的id
	 */
	public String trackerID;

	public String getTrackerID() {
		return trackerID;
	}

	public void setTrackerID(String trackerID) {
		this.trackerID = trackerID;
		this.fieldValueMap.put("trackerID", trackerID);
	}

	/**
	 * @Description 跟踪器状态
	 */
	public String trackerState;

	public String getTrackerState() {
		return trackerState;
	}

	public void setTrackerState(String trackerState) {
		this.trackerState = trackerState;
		this.fieldValueMap.put("trackerState", trackerState);
	}

	/**
	 * @Description 是否有GPS定位
	 */
	public boolean gpsAvailable;

	public void setGpsAvailable(boolean gpsAvailable) {
		this.gpsAvailable = gpsAvailable;
		this.fieldValueMap.put("gpsAvailable", gpsAvailable);
	}

	public boolean isGpsAvailable() {
		return gpsAvailable;
	}
	
	//坐标
	public LatLngInfo getLatLngInfo() {
		// A new LatLngInfo is built on each call from the GPS coordinates, never from the
		// cell-station ones.
		return new LatLngInfo(latitude, longitude);
	}
	
	
	public List<ExtendSensorDataInfo> trackerExtendSensorList = new ArrayList<ExtendSensorDataInfo>();
	
	/*
	 * 设置跟踪器扩展传感
	 */
	public void setTrackerExtendSensorList(List<ExtendSensorDataInfo> trackerExtendSensorList) {
		// Stores the caller's list reference itself, so later changes to that list show up in
		// getExtendData.
		this.trackerExtendSensorList = trackerExtendSensorList;
	}
	
	public Map<String, String> getExtendData()
	{
		// User-defined values go in first and sensor values second, so a sensor whose Expression
		// equals a user-defined field name overwrites it. Values are text: a sensor reading of 43
		// becomes "43.0". A null list passed to either list setter makes this loop throw.
		Map<String, String> data=new HashMap<String, String>();
		for (UserDefineInfo userDefineInfo : userDefineList) 
			data.put(userDefineInfo.getFieldName(), userDefineInfo.getValue());
		
		for (ExtendSensorDataInfo extendSensorDataInfo : trackerExtendSensorList) {
			data.put(extendSensorDataInfo.getExpression(), extendSensorDataInfo.getData()+"");
		}
		
		return data;
	}

	public String extinfo;
	
	public String getExtinfo() {
		return extinfo;
	}
	
	public void setExtinfo(String extinfo) {
		this.extinfo = extinfo;
	}
	
	public Map<String, Object> getFieldValueMap() {
		// Returns the map itself, not a copy, so changes made by the caller affect this object's
		// map.
		return fieldValueMap;
	}
}
