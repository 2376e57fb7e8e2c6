/*
 * Holds one tracker position report with extra fields (fuel, tank size, online state, IO lines,
 * extended sensor readings) and builds it from a JSON string. getIntance fills both the fields
 * inherited from LocationInfo and the ones declared here. The remaining methods derive display
 * values from that state: a day string as the header expression, a string resource for the online
 * state, a comma list of IO values, and a map of sensors keyed by address.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LocationInfoWithExtentionInfo extends LocationInfo implements Serializable, IHeader{
	public String fuelleft;
	

	public String getFuelleft() {
		return fuelleft;
	}

	public void setFuelleft(String fuelleft) {
		this.fuelleft = fuelleft;
	}

	public int getTanksize() {
		return tanksize;
	}

	public void setTanksize(int tanksize) {
		this.tanksize = tanksize;
	}

	/**
	 * Stays 0 when the JSON has no "tanksize" key.
	 */
	public int tanksize=0;
	
	@Override
	public String toString() {
		// Joins the GPS time in milliseconds and eventId with no separator, e.g. 1000 and 7 give
		// "10007"; gpsTime must be set first.
		return getGpsTime().getTime() + "" + this.eventId;
	}

	@Override
	public String getHeadExpression() {
		// Formats in the device's default time zone, so the same report can fall on different days
		// on devices set to different zones.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return simpleDateFormat.format(this.getGpsTime());
	}
	
	/**
	 * 0: offline , 1: sleep, 100:online
	 */
	public int online=0;
	
	
	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	/**
	 * Only 100 maps to online and only 1 maps to sleep; every other value, including the default
	 * 0, maps to offline.
	 */
	public int getTrackerStateResourceId(){
		if(online == 100){
			return R.string.device_state_online;
		}else if(online == 1){
			return R.string.device_state_sleep;
		}else{
			return R.string.device_state_offline;
		}
	}
	
	/**
	 * Requires extend to be set. Each IO entry has its brackets stripped and is split on commas,
	 * and the third field is kept with quotes removed. For example, ["1","2","5"] gives 5. Results
	 * are joined with commas. An entry with fewer than three fields throws. A null IO list gives
	 * "".
	 */
	public String getIOState(){
		String ios="";
		if(this.extend.getIoData()!=null){
			for (String s : this.extend.getIoData()) {
				
				s=s.replace("[", "");
				s=s.replace("]", "");
				if(ios.equals("")){
					ios=s.split(",")[2].replaceAll("\"", "");
				}else{
					ios=ios+","+s.split(",")[2].replaceAll("\"", "");
				}
			}
		}
		return ios;
		
	}

	public ExtentionInfo extend;
	
	public ExtentionInfo getExtend() {
		return extend;
	}

	public void setExtend(ExtentionInfo extend) {
		this.extend = extend;
	}

	public double oil;

	public double getOil() {
		return oil;
	}

	public void setOil(double oil) {
		this.oil = oil;
	}

	public List<ExtendSensorDataInfo> extendSensorData = new ArrayList<ExtendSensorDataInfo>();

	public List<ExtendSensorDataInfo> getExtendSensorData() {
		return extendSensorData;
	}
	
	/**
	 * Returns null only when extendSensorData is null; an empty list gives an empty map.
	 */
	public HashMap<Integer ,ExtendSensorDataInfo> getHashMapExntendData(){
		
		HashMap<Integer ,ExtendSensorDataInfo> map = null;
		if(extendSensorData != null){
			map = new HashMap<Integer ,ExtendSensorDataInfo>();
			for (int i = 0; i < extendSensorData.size(); i++) {
				ExtendSensorDataInfo extend = extendSensorData.get(i);
				// When two readings share a sensor address, the later one in the list replaces the
				// earlier one.
				map.put(extend.getSensorAddress(), extend);
			}
		}
		
		return map;
		
		
	}

	public void setExtendSensorData(List<ExtendSensorDataInfo> extendSensorData) {
		this.extendSensorData = extendSensorData;
	}
	
	/**
	 * Any parse failure, such as a missing required key, is swallowed. The object is returned with
	 * only the fields read before the failure filled, so the order of the reads decides what
	 * survives.
	 */
	public static LocationInfoWithExtentionInfo getIntance(String value){
		// Replaces every "NaN" substring anywhere in the text, including inside string values, so
		// the JSON parser can read those numbers as 0.
		value = value.replace("NaN", "0");
		LocationInfoWithExtentionInfo info = new LocationInfoWithExtentionInfo();
		try {
			JSONObject object = new JSONObject(value);
			// The AD, position, time and state keys read with plain get calls are required; if any
			// one is missing, parsing stops there.
			info.ad1 = object.getDouble("AD1");
			info.ad2 = object.getDouble("AD2");
			info.ad3 = object.getDouble("AD3");
			info.ad4 = object.getDouble("AD4");
			info.ad5 = object.getDouble("AD5");
			info.ad6 = object.getDouble("AD6");
			info.ad7 = object.getDouble("AD7");
			info.ad8 = object.getDouble("AD8");
			info.hdop = object.getDouble("HDOP");
			info.altitude = object.getInt("altitude");
			info.direction = object.getInt("direction");
			info.extendAlarmId = object.getInt("extend_alarm_id");
			info.gpsTime = new Date(object.getLong("gpstimelong"));
			info.gsmAccuracy = object.getInt("gsmaccuracy");
			info.gsmLatitude = object.getDouble("gsmlatitude");
			info.gsmLongitude = object.getDouble("gsmlongitude");
			info.gsmSignal = object.getInt("gsmsignal");
			if(object.has("gsmstationid")){
				info.gsmStationId = object.getString("gsmstationid");
			}
			// If both keys are present, "baseid" overwrites "gsmstationid" because it is read
			// second.
			if(object.has("baseid")){
				info.gsmStationId = object.getString("baseid");
			}
				
			info.journey = object.getInt("journey");
			info.receivedTime = new Date(object.getLong("receivedtimelong"));
			info.runtime = object.getInt("runtime");
			info.satellites = object.getInt("satellites");
			info.speed = object.getDouble("speed");
			if(object.has("eventexp")){
				// A literal "null" string is skipped so eventexp keeps its prior value.
				if(!object.getString("eventexp").equals("null")){
					info.setEventexp(object.getString("eventexp"));
				}
			}
			if(object.has("address")){
				info.setMyAddress(object.getString("address"));
			}
			 
			info.trackerState = object.getString("trackerstate");
			info.receivedTime = new Date(object.getLong("receivedtimelong"));
			info.gpsAvailable = object.getBoolean("gpsavailable");
			// Latitude and longitude are narrowed to float and lose precision past about seven
			// significant digits.
			info.latitude = (float)object.getDouble("latitude");
			info.longitude = (float)object.getDouble("longitude");
			info.eventId = object.getInt("eventid");
			if(object.has("SensorNameValue")){
				info.trackerExtendSensorList = ExtendSensorDataInfo.getIntanceList(object.getString("SensorNameValue"));
			}
			if(object.has("extinfo")){
				info.extinfo = object.getString("extinfo");
			}
			if(object.has("alarminfo")){
				info.alarminfo = object.getString("alarminfo");
			}
			if(object.has("online")){
				info.setOnline(object.getInt("online"));
			}
			if(object.has("fuelleft")){
				info.setFuelleft(object.getString("fuelleft"));
			}
			if(object.has("Oil")){
				info.setOil(object.getDouble("Oil"));
			}
			if(object.has("tanksize")){
				info.setTanksize(object.getInt("tanksize"));
			}
			if(object.has("extend")){
				info.setExtend(ExtentionInfo.getIntance(object.getString("extend")));
			}
			if(object.has("extendSensorData")){
				info.setExtendSensorData(ExtendSensorDataInfo.getIntanceList(object.getString("extendSensorData")));
				// trackerExtendSensorList is filled from "extendSensorData" only when
				// "SensorNameValue" gave nothing, so SensorNameValue takes precedence.
				if (info.trackerExtendSensorList == null || info.trackerExtendSensorList.size() == 0) {
					info.trackerExtendSensorList = ExtendSensorDataInfo.getIntanceList(object.getString("extendSensorData"));
				}
			}
			
			if (object.has("vol")) {
				info.vol = object.getDouble("vol");
			}
		} catch (Exception e) {

		}
		// The caller cannot tell a fully parsed result from a partly filled one.
		return info;
	}
	
}
