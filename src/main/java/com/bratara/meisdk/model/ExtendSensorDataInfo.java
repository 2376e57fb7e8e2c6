/*
 * Represents one extended sensor reading (address, numeric value, label) and builds lists of such
 * readings from JSON arrays whose objects carry SensorAddress, Data and Expression keys. The class
 * also declares a block of address constants for air-purifier readings.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @Description 扩展传感数据
 * 
 */
public class ExtendSensorDataInfo implements Serializable {

	private int sensorAddress;
	private double data;
	private String expression;
	
	public String getExpression() {
		return expression;
	}

	public double getData() {
		return data;
	}

	public int getSensorAddress() {
		return sensorAddress;
	}

	public void setData(double data) {
		this.data = data;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setSensorAddress(int sensorAddress) {
		this.sensorAddress = sensorAddress;
	}

	/**
	 * Parses the array in order, one object per reading. Any failure, such as a missing key or a
	 * non-numeric Data, silently ends the loop, so the caller gets only the readings parsed before
	 * the failing element. A malformed or null string yields an empty list, never null.
	 */
	public static List<ExtendSensorDataInfo> getIntanceList(String jsonstr) {
		List<ExtendSensorDataInfo> extendSensorList = new ArrayList<ExtendSensorDataInfo>();
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonstr);

			for (int i = 0; i < jsonArray.length(); i++) {
				ExtendSensorDataInfo info = new ExtendSensorDataInfo();
				JSONObject obj = jsonArray.getJSONObject(i);
				info.setSensorAddress(obj.getInt("SensorAddress"));
				info.setData(obj.getDouble("Data"));
				info.setExpression(obj.getString("Expression"));
				extendSensorList.add(info);
			}

		} catch (Exception e) {
		}

		return extendSensorList;
	}
	
	/**
	 * 从json字符串构建对象（只校验json格式，不填充字段）
	 */
	public static ExtendSensorDataInfo getIntance(String jsonstr) {

		// The returned object always has default fields: sensorAddress 0, data 0.0 and expression
		// null, whatever the input.
		ExtendSensorDataInfo info = new ExtendSensorDataInfo();
		JSONObject obj;
		try {
			obj = new JSONObject(jsonstr);
		} catch (Exception e) {
		}

		return info;
	}
	
	/**
	 * 空气净化器信息
	 */
	public static final int ADDRESS_PURIFIER_TEMPERATURE = 0xA001;
	public static final int ADDRESS_PURIFIER_HUMIDY = 0xA002;
	public static final int ADDRESS_PURIFIER_STALL_LEVEL = 0xA003;
	public static final int ADDRESS_PURIFIER_PM25 = 0xA004;
	public static final int ADDRESS_PURIFIER_AQI = 0xA005;
	public static final int ADDRESS_PURIFIER_QULITY_LEVEL = 0xA006;
	public static final int ADDRESS_PURIFIER_QULITY_VOL = 0xA007;
	public static final int ADDRESS_PURIFIER_CO = 0xA008;
	public static final int ADDRESS_PURIFIER_RUNTIME = 0xA009;
	public static final int ADDRESS_PURIFIER_LEFTTIME = 0xA010;
	public static final int ADDRESS_PURIFIER_STATUS = 0xA011;
	

}
