/*
 * Builds display-ready extension data from a tracker's JSON: a list of text/value sensor entries,
 * and a list of "label,state" strings cut out of IO records. All parsing happens in getIntance;
 * the fields are public and are also exposed through accessors.
 */
package com.bratara.meisdk.model;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扩展信息
 * 
 * 
 */
public class ExtentionInfo implements Serializable {

	public List<TextValueObject> sensorNameValue;
	public String directionTips;
	public String signalTips;
	public List<String> ioData;
	
	public List<TextValueObject> getSensorNameValue() {
		return sensorNameValue;
	}
	public void setSensorNameValue(List<TextValueObject> sensorNameValue) {
		this.sensorNameValue = sensorNameValue;
	}
	public String getDirectionTips() {
		return directionTips;
	}
	public void setDirectionTips(String directionTips) {
		this.directionTips = directionTips;
	}
	public String getSignalTips() {
		return signalTips;
	}
	public void setSignalTips(String signalTips) {
		this.signalTips = signalTips;
	}
	
		

	public List<String> getIoData() {
		return ioData;
	}
	public void setIoData(List<String> ioData) {
		this.ioData = ioData;
	}




	/**
	 * 从json字符串构建对象
	 */
	public static ExtentionInfo getIntance(String jsonstr) {
		
//		"SensorNameValue": [
//		    {
//		      "text": "水位一",
//		      "value": "1.2"
//		    },
//		    {
//		      "text": "水位二",
//		      "value": ""
//		    },
//		    {
//		      "text": "温度",
//		      "value": "12.3℃"
//		    }
//		  ]
		
		ExtentionInfo info = new ExtentionInfo();
		JSONObject obj;
		try {
			obj = new JSONObject(jsonstr);
			List<TextValueObject> list = new ArrayList<TextValueObject>();
			// ioData is created only after the JSON parses, so malformed input leaves it null. It
			// is then filled in place, so a failure in the IO loop leaves it holding the entries
			// added so far.
			info.ioData = new ArrayList<String>();
			if(obj.has("SensorNameValue")){
				String contain = obj.getString("SensorNameValue");
				// The string form is checked first so that a key present with a JSON null, which
				// reads back as the text "null", is treated as absent instead of failing
				// getJSONArray.
				if(contain!=null && !contain.toLowerCase().equals("null")){
					JSONArray array = obj.getJSONArray("SensorNameValue");
					for(int i=0;i<array.length();i++){
						TextValueObject item = new TextValueObject();
						item.setText(array.getJSONObject(i).getString("text"));
						item.setValue(array.getJSONObject(i).getString("value"));
						if(array.getJSONObject(i).has("exp")){
							item.setExp(array.getJSONObject(i).getString("exp"));
						}
						list.add(item);
					}
				}
			}
			// Reached only if the sensor loop finished; if any entry lacks text or value,
			// sensorNameValue stays null.
			info.setSensorNameValue(list);
			
			/*"IOdata": [
			       "[\"1\",\"0\",\"开锁成功\",\"有效\",\"变更\",\"12.6v\",\"0\",\"0\",\"10\",\"12645\"]",
			       ...
			     ],*/
			
			if(obj.has("IOdata") && !obj.isNull("IOdata")){
				JSONArray array = obj.getJSONArray("IOdata");
				for(int i=0;i<array.length();i++){
					// Each record is a string, not a nested array, so brackets and quotes are
					// removed by text replacement and fields are taken by position. For the sample
					// record, items[2] and items[3] give "开锁成功,有效". A record with fewer than four
					// fields throws and ends parsing, and a comma inside a field shifts the
					// positions.
					String[] items = array.getString(i).replace("[", "").replace("]", "").split(",");
					info.ioData.add(items[2].replace("\"", "")+","+items[3].replace("\"", ""));
				}
			}

		} catch (Exception e) {
			Log.e("sdfsdf", "e="+e.getMessage());
		}
 
		return info;
	}

}
