/*
 * Describes one circular geofence and formats it as the comma-separated parameter string used for
 * tracker extended configuration.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

/**
 * 
 * @Description 围栏(地理围栏)实体
 * 
 */
public class GeofenceItem implements Serializable {
	public double Latitude;
	public double Longitude;
	public double Radius;
	public String Name;
	public boolean EnterFence;
	public boolean ExitFence;
	public String Offset;
	public boolean IsSet;

	public GeofenceItem() {
		Latitude = 0;
		Longitude = 0;
		// New fences default to radius 5000 with both alarms off and IsSet false. Offset is left
		// null by both constructors.
		Radius = 5000;
		Name = "";
		EnterFence = false;
		ExitFence = false;
		IsSet = false;
	}

	public GeofenceItem(double latitude, double longitude, double radius, String name, boolean enterFence,
			boolean exitFence, boolean isSet) {
		Latitude = latitude;
		Longitude = longitude;
		Radius = radius;
		Name = name;
		EnterFence = enterFence;
		ExitFence = exitFence;
		IsSet = isSet;
	}

	public String getEEP2ParamStr(int configFenceID) {
		StringBuilder strbuff = new StringBuilder();
		// With configFenceID 0, latitude 22.5, longitude 113.9, radius 5000, and only the enter
		// alarm on, the result is "1,22.5,113.9,5000.0,1,0". Doubles print in Java's default form,
		// hence the trailing ".0".
		strbuff.append(configFenceID + 1).append(",");// 围栏序号,从1开始
		strbuff.append(Latitude).append(",");// 纬度
		strbuff.append(Longitude).append(",");// 经度
		strbuff.append(Radius).append(",");// 半径
		strbuff.append((EnterFence ? "1" : "0")).append(",");// 进围栏报警,0：不报警，1：报警
		strbuff.append((ExitFence ? "1" : "0"));// 出围栏报警,0：不报警，1：报警
		return strbuff.toString();
	}

	public boolean isValid() {
		// The bounds are inclusive, so 90 and -180 pass; radius and name are not checked.
		return !(Longitude > 180 || Latitude > 90 || Longitude < -180 || Latitude < -90);
	}

	public String getDeleteEEP2ParamStr() {
		return "000000000000";
	}
}
