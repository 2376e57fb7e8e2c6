/*
 * Carries the filter for a query: a time range, the tracker and IMEI selection, unit and filtering
 * flags, sensor and tire options, and paging. toJsonString flattens it into one JSON object, which
 * also includes fields inherited from ManageCondition such as imei, startIndex, pageSize, page and
 * key. clone gives a copy with its own dates and arrays. getTimeKey builds a short string from the
 * time range and start index.
 */
package com.bratara.meisdk.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONStringer;

public class Condition extends ManageCondition implements Cloneable {

	private Date fromTime = new Date();
	private Date toTime = new Date();
	private String trackerName = "";
	/**
	 * Defaults to an empty array, so a fresh condition serializes imeiArray as [] rather than
	 * null.
	 */
	private String[] imeiArray = new String[]{};
	private String eventType = "";
	private boolean checkCompleted = false;
	private int order = 0;
	private int languageID = 0;
	private  int speed = 0;
	private String compareExpression = "";
	private  boolean filter = false ;
	private boolean fahrenheit = false;
	private  boolean mile= false;
	/**
	 * filterSame and doPager start true, unlike the other flags, and are serialized with these
	 * defaults unless changed.
	 */
	private boolean filterSame = true;
	private int searchType = 0;
	private boolean doPager = true;
	private String inputId = "";
	private int controlTypeID = 0;
	private String byName = "";
	private String calculate = "";
	/**
	 * Held as a string, so it is written to JSON as "0" rather than the number 0.
	 */
	private String sensorIndex = "0";
	/**
	 * Neither expression has an initializer; until set they are null and are written to JSON as
	 * null.
	 */
	private String trueExp, falseExp;
	private String driverIds = "";
	private boolean hideHeartBeat = false ;
	private boolean isDesc = false;

	private boolean tripByAccEngine = false;

	private boolean noData =  false;



	private  int duration = 0 ;


	public int getRoamingIndex() {
		return roamingIndex;
	}

	private int roamingIndex =  0   ;
	public void setRoamingIndex(int roamingIndex) {
		this.roamingIndex = roamingIndex;
	}

	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}






	public boolean isNoData() {
		return noData;
	}

	public void setNoData(boolean noData) {
		this.noData = noData;
	}

	public String getDriverIds() {
		return driverIds;
	}

	public boolean isDesc() {
		return isDesc;
	}

	public void setIsDesc(boolean isDesc) {
		this.isDesc = isDesc;
	}

	public void setDriverIds(String driverIds) {
		this.driverIds = driverIds;
	}

	public String getFalseExp() {
		return falseExp;
	}

	public String getTrueExp() {
		return trueExp;
	}

	public void setFalseExp(String falseExp) {
		this.falseExp = falseExp;
	}

	public void setTrueExp(String trueExp) {
		this.trueExp = trueExp;
	}

	public String getCalculate() {
		return calculate;
	}

	public void setCalculate(String calculate) {
		this.calculate = calculate;
	}

	public String getSensorIndex() {
		return sensorIndex;
	}

	public void setSensorIndex(String sensorIndex) {
		this.sensorIndex = sensorIndex;
	}

	public boolean isFilterSame() {
		return filterSame;
	}

	public String getInputId() {
		return inputId;
	}

	public void setInputId(String inputId) {
		this.inputId = inputId;
	}

	public int getControlTypeID() {
		return controlTypeID;
	}

	public void setControlTypeID(int controlTypeID) {
		this.controlTypeID = controlTypeID;
	}

	public String getByName() {
		return byName;
	}

	public void setByName(String byName) {
		this.byName = byName;
	}

	public boolean isTripByAccEngine() {
		return tripByAccEngine;
	}

	public void setTripByAccEngine(boolean tripByAccEngine) {
		this.tripByAccEngine = tripByAccEngine;
	}

	public boolean isCheckCompleted() {
		return checkCompleted;
	}

	public void setCheckCompleted(boolean checkCompleted) {
		this.checkCompleted = checkCompleted;
	}

	public  void setDoPager(boolean doPager) {
		this.doPager = doPager;
	}
	public  boolean isDoPager() {
		return  doPager;
	}
	public  int getSearchType() {
		return searchType;
	}

	public  void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public void setFahrenheit(boolean fahrenheit) {
		this.fahrenheit = fahrenheit;
	}

	public void setFilter(boolean filter) {
		this.filter = filter;
	}

	public void setFilterSame(boolean filterSame) {
		this.filterSame = filterSame;
	}

	public void setMile(boolean mile) {
		this.mile = mile;
	}


	public  boolean isFahrenheit() {
		return fahrenheit;
	}


	public  boolean isFilter() {
		return filter;
	}


	public  boolean  isMile() {
		return mile;
	}

	public  Date getFromTime() {
		return fromTime;
	}


	public void setFromTime(Date fromTime) {
		this.fromTime = fromTime;
	}


	public Date getToTime() {
		return toTime;
	}


	public void setToTime(Date toTime) {
		this.toTime = toTime;
	}

	public void setLanguageID(int languageID) {
		this.languageID = languageID;
	}






	public int getLanguageID() {
		return languageID;
	}

	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}

	public int getSpeed() {
		return speed;
	}
	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getTirePos() {
		return tirePos;
	}


	public void setTirePos(String tirePos) {
		this.tirePos = tirePos;
	}


	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getCompareExpression() {
		return compareExpression;
	}

	public void setCompareExpression(String compareExpression) {
		this.compareExpression = compareExpression;
	}

	public String getTrackerName() {
		return trackerName;
	}

	public void setTrackerName(String trackerName) {
		this.trackerName = trackerName;
	}

	public String[] getImeiArray() {
		return imeiArray;
	}

	public void setImeiArray(String[] imeiArray) {
		this.imeiArray = imeiArray;
	}


	@Override
	public Condition clone() throws CloneNotSupportedException {
		// fromTime, toTime and the arrays are copied, so changing them in the copy leaves this
		// condition as it was.
		Condition condition = (Condition) super.clone();
		// The null checks let a condition whose dates or arrays were set to null still be cloned;
		// the copy then keeps null in those fields.
		if (fromTime != null) {
			condition.fromTime = (Date) fromTime.clone();
		}
		if (toTime != null) {
			condition.toTime = (Date) toTime.clone();
		}
		if (imeiArray != null) {
			condition.imeiArray = imeiArray.clone();
		}
		if (tireDescs != null) {
			condition.tireDescs = tireDescs.clone();
		}
		return  condition;
	}


	/**
	 * Both dates must be non-null. For example, fromTime at 1000 ms, toTime at 5000 ms and a start
	 * index of 20 give the key "1000,5000,20".
	 */
	public String getTimeKey() {
		return fromTime.getTime() + "," + toTime.getTime() + "," + getStartIndex();
	}
	public int getParkingTime() {
		return parkingTime;
	}
	public void setParkingTime(int parkingTime) {
		this.parkingTime = parkingTime;
	}
	private int parkingTime = 0;

	public int getCalWay() {
		return calWay;
	}

	public void setCalWay(int calWay) {
		this.calWay = calWay;
	}

	private int calWay=0;


	@Override
	public  String toJsonString() {
		// Omits the server time zone entry by passing false.
		return  toJsonString(false);
	}
	public  String toJsonString(boolean showServerZone) {
		JSONStringer jsonStringer = null;

		try {
			// Returns "" before anything is written when fromTime is null. toTime has no such
			// check and must be non-null, because its NullPointerException is not caught by the
			// JSONException handler.
			if (fromTime == null) {
				return "";
			}

			jsonStringer=new JSONStringer();
			jsonStringer.object();
			jsonStringer.key("fromTime").value(fromTime.getTime());
			jsonStringer.key("toTime").value(toTime.getTime());
			jsonStringer.key("trackerName").value(trackerName);
			// The key is written first and its value is chosen below. For a non-null array
			// {"A","B"} the output is ["A","B"]; a null array is written as JSON null.
			jsonStringer.key("imeiArray");
			if (imeiArray != null) {
				jsonStringer.array();
				for (int i = 0; i < imeiArray.length; i++) {
					jsonStringer.value(imeiArray[i]);
				}
				jsonStringer.endArray();
			} else {
				jsonStringer.value(imeiArray);
			}
			jsonStringer.key("eventType").value(eventType);
			// The key is lowercase "timetype", not the field name, so readers of this JSON must
			// use that spelling.
			jsonStringer.key("timetype").value(timeType);
			jsonStringer.key("order").value(order);
			jsonStringer.key("duration").value(duration);
			jsonStringer.key("languageID").value(languageID);
			jsonStringer.key("speed").value(speed);
			jsonStringer.key("compareExpression").value(compareExpression);
			jsonStringer.key("filter").value(filter);
			jsonStringer.key("filterSame").value(filterSame);
			jsonStringer.key("fahrenheit").value(fahrenheit);
			jsonStringer.key("mile").value(mile);
			jsonStringer.key("searchType").value(searchType);
			jsonStringer.key("doPager").value(doPager);
			jsonStringer.key("inputId").value(inputId);
			jsonStringer.key("controlTypeID").value(controlTypeID);
			jsonStringer.key("byName").value(byName);
			jsonStringer.key("calculate").value(calculate);
			jsonStringer.key("sensorIndex").value(sensorIndex);
			jsonStringer.key("trueExp").value(trueExp);
			jsonStringer.key("falseExp").value(falseExp);
			jsonStringer.key("driverIds").value(driverIds);
			jsonStringer.key("parkingTime").value(parkingTime);
			jsonStringer.key("imei").value(imei);
			jsonStringer.key("startIndex").value(startIndex);
			jsonStringer.key("pageSize").value(pageSize);
			// The "timeZonekk" entry appears only when the caller asks for it.
			if (showServerZone) {
				jsonStringer.key("timeZonekk").value(timeZone);
			}
			jsonStringer.key("securityAccount").value(securityAccount);
			jsonStringer.key("page").value(page);
			jsonStringer.key("key").value(key);
			jsonStringer.key("checkCompleted").value(checkCompleted);
			// distance is always 0 and name is always "", whatever the object holds.
			jsonStringer.key("distance").value(0L);
			jsonStringer.key("isDesc").value(isDesc);
			jsonStringer.key("hideHeartBeat").value(hideHeartBeat);
			jsonStringer.key("noData").value(noData);
			jsonStringer.key("tripByAccEngine").value(tripByAccEngine);
			jsonStringer.key("calWay").value(calWay);
			jsonStringer.key("tirePos").value(tirePos);
			jsonStringer.key("name").value("");

			jsonStringer.endObject();
		} catch (JSONException exception) {
			jsonStringer = null;
		}
		return  jsonStringer == null ? "" : jsonStringer.toString();
	}

	public int getTimeType() {
		return timeType;
	}

	public void setTimeType(int timeType) {
		this.timeType = timeType;
	}

	/**
	 * Starts at TIMETYPE_SELECTED_NORLMAL, which is -1; the other selections are 0, 1 and 2.
	 */
	private int timeType = TIMETYPE_SELECTED_NORLMAL;

	public static  int  TIMETYPE_SELECTED_NORLMAL=-1;
	public static  int  TIMETYPE_SELECTED_WEEK=1;
	public static  int  TIMETYPE_SELECTED_MONTH=2;
	public static  int  TIMETYPE_SELECTED_DAYS=0;




	public boolean isHideHeartBeat() {
		return hideHeartBeat;
	}

	public void setHideHeartBeat(boolean hideHeartBeat) {
		this.hideHeartBeat = hideHeartBeat;
	}


	public int getTireDataType() {
		return tireDataType;
	}

	private int tireDataType = 0;

	public String[] getTireDescs() {
		return tireDescs;
	}

	public void setTireDescs(String[] tireDescs) {
		this.tireDescs = tireDescs;
	}

	private String tirePos = "";

	/**
	 * Defaults to an empty array, and clone copies it so the copy can be changed on its own.
	 */
	private String [] tireDescs = new String[]{};
	public void setTireDataType(int tireDataType) {
		this.tireDataType = tireDataType;
	}

}
