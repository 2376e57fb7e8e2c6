/*
 * Models a named daily time window (start and end hour and minute) tied to a user account, and
 * builds single objects or lists of them from JSON. getInstanceList parses a JSON array and hands
 * each element's text to getInstance, which fills six fields; id and createTime are never read
 * from JSON and keep their defaults unless set afterward.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginTimeInfo implements Serializable {
	
	
	private int id ;
	private String userAccount;
	private String timesName;
	private int timesStartHour;
	private int timesStartMinute;
	private int timesEndHour;
	private int timesEndMinute;
	private Date createTime;
	public int getId() {
		return id;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public int getTimesEndHour() {
		return timesEndHour;
	}
	public int getTimesEndMinute() {
		return timesEndMinute;
	}
	public int getTimesStartHour() {
		return timesStartHour;
	}
	public int getTimesStartMinute() {
		return timesStartMinute;
	}
	public String getTimesName() {
		return timesName;
	}
	public String getUserAccount() {
		return userAccount;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTimesEndHour(int timesEndHour) {
		this.timesEndHour = timesEndHour;
	}
	public void setTimesEndMinute(int timesEndMinute) {
		this.timesEndMinute = timesEndMinute;
	}
	public void setTimesName(String timesName) {
		this.timesName = timesName;
	}
	public void setTimesStartHour(int timesStartHour) {
		this.timesStartHour = timesStartHour;
	}
	public void setTimesStartMinute(int timesStartMinute) {
		this.timesStartMinute = timesStartMinute;
	}
	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}
	
	/**
	 * Any missing key or bad JSON is printed and swallowed. The returned object keeps only the
	 * fields set before the failure, so later fields stay null or 0.
	 */
	public static LoginTimeInfo getInstance(String json){
		LoginTimeInfo logintime = new LoginTimeInfo();
		try {
			JSONObject object = new JSONObject(json);
			logintime.setUserAccount(object.getString("user_account"));
			logintime.setTimesName(object.getString("times_name"));
			logintime.setTimesStartHour(object.getInt("times_start_hour"));
			logintime.setTimesStartMinute(object.getInt("times_start_minute"));
			logintime.setTimesEndHour(object.getInt("times_end_hour"));
			logintime.setTimesEndMinute(object.getInt("times_end_minute"));
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return logintime;
	}
	
    /**
     * Because getInstance catches its own errors, a bad element still adds a partly filled object.
     * Only a failure to parse the outer array, or to read an element, stops the loop, and the list
     * built so far is returned.
     */
    public static List<LoginTimeInfo> getInstanceList(String value){
		
		List<LoginTimeInfo> list = new ArrayList<LoginTimeInfo>();
		try {
			JSONArray array = new JSONArray(value);
			for (int i = 0; i < array.length(); i++) {
				// Each element is turned back into text and parsed again by getInstance.
				LoginTimeInfo info = LoginTimeInfo.getInstance(array.getString(i));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

}
