/*
 * Holds one trip summary for a tracker: its time span, start and end coordinates and addresses,
 * distance and average speed as text, fuel figures, and counters of driver-behaviour events. Each
 * field is a plain value set and read through accessors. The only setter with logic is
 * setDistance, which turns any value containing a minus sign into "0". toString renders the span
 * as two epoch-millisecond values joined by a comma, so both times must be set before it is
 * called.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class DistanceInfo implements Serializable {

	private String trackername;
	private String sssid;
	private int period;
	private Date starttime;
	private Date endtime;
	private String distance;
	private String averagespeed;
	/**
	 * Fuel cost is kept as a number starting at 0, unlike the other fuel figures, which are stored
	 * as strings exactly as supplied.
	 */
	private double fuelcosts = 0;
	
	public String getFuelused() {
		return fuelused;
	}
	public String getKmperliter() {
		return kmperliter;
	}
	public String getLiterper100km() {
		return literper100km;
	}
	public void setFuelused(String fuelused) {
		this.fuelused = fuelused;
	}
	public void setKmperliter(String kmperliter) {
		this.kmperliter = kmperliter;
	}
	public void setLiterper100km(String literper100km) {
		this.literper100km = literper100km;
	}
	public double getFuelcosts() {
		return fuelcosts;
	}
	public void setFuelcosts(double fuelcosts) {
		this.fuelcosts = fuelcosts;
	}
	public String getEndAddress() {
		return endAddress;
	}
	public String getStartAddress() {
		return startAddress;
	}
	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}
	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	@Override
	public String toString() {
		// Throws NullPointerException if either starttime or endtime is still null; for a trip
		// from 1000 ms to 61000 ms after the epoch the result is "1000,61000".
		return this.starttime.getTime()+","+this.endtime.getTime();
	}

	//驾驶详细信息
	private int drowsinessTimes = 0;                      //疲劳驾驶次数 
	private int dangerousDrivingTimes = 0;                //危险驾驶次数
	private int distractionTimes = 0;                     //分心驾驶次数
	private int smokingTimes = 0;                         //抽烟次数
	private int onPhoneCallTimes = 0;                     //拨打电话
	private int yawningTimes = 0;                         //打哈欠次数
	private int absenceTimes = 0;                         //长时间未看前方次数
	/**
	 * No unit conversion or rounding happens in this class, so the three fuel strings carry
	 * whatever format the caller gave them.
	 */
	private String fuelused;// 总燃油消耗量
	private String kmperliter;// 平均油耗
	private String literper100km;// 平均百公里油耗
	
	private double startlatitude;
	private double startlongitude;
	/**
	 * The text coordinate fields are independent of the numeric latitude and longitude fields;
	 * setting one does not update the other.
	 */
	private String startlatlng;
	private double endlatitude;
	private double endlongitude;
	private String endlatlng;
	
	//开始和结束地址
	private String startAddress;
	private String endAddress;
	
	//Setter & Getter
	public Date getEndtime() {
		return endtime;
	}
	public Date getStarttime() {
		return starttime;
	}
	public double getEndlatitude() {
		return endlatitude;
	}
	public double getEndlongitude() {
		return endlongitude;
	}
	public double getStartlatitude() {
		return startlatitude;
	}
	public double getStartlongitude() {
		return startlongitude;
	}
	public String getAveragespeed() {
		return averagespeed;
	}

	public String getDistance() {
		return distance;
	}
	public String getEndlatlng() {
		return endlatlng;
	}
	public int getPeriod() {
		return period;
	}
	public String getSssid() {
		return sssid;
	}
	public String getStartlatlng() {
		return startlatlng;
	}
	public String getTrackername() {
		return trackername;
	}
	public int getAbsenceTimes() {
		return absenceTimes;
	}
	public int getDangerousDrivingTimes() {
		return dangerousDrivingTimes;
	}
	public int getDistractionTimes() {
		return distractionTimes;
	}
	public int getDrowsinessTimes() {
		return drowsinessTimes;
	}
	public int getOnPhoneCallTimes() {
		return onPhoneCallTimes;
	}
	public int getSmokingTimes() {
		return smokingTimes;
	}
	public int getYawningTimes() {
		return yawningTimes;
	}
	public void setAbsenceTimes(int absenceTimes) {
		this.absenceTimes = absenceTimes;
	}
	public void setDangerousDrivingTimes(int dangerousDrivingTimes) {
		this.dangerousDrivingTimes = dangerousDrivingTimes;
	}
	public void setDistractionTimes(int distractionTimes) {
		this.distractionTimes = distractionTimes;
	}
	public void setDrowsinessTimes(int drowsinessTimes) {
		this.drowsinessTimes = drowsinessTimes;
	}
	public void setOnPhoneCallTimes(int onPhoneCallTimes) {
		this.onPhoneCallTimes = onPhoneCallTimes;
	}
	public void setSmokingTimes(int smokingTimes) {
		this.smokingTimes = smokingTimes;
	}
	public void setYawningTimes(int yawningTimes) {
		this.yawningTimes = yawningTimes;
	}
	public void setAveragespeed(String averagespeed) {
		this.averagespeed = averagespeed;
	}
	public void setDistance(String distance) {
		// 负数里程按0处理
		this.distance = distance.indexOf("-")>=0?"0":distance;
	}
	public void setEndlatitude(double endlatitude) {
		this.endlatitude = endlatitude;
	}
	public void setEndlatlng(String endlatlng) {
		this.endlatlng = endlatlng;
	}
	public void setEndlongitude(double endlongitude) {
		this.endlongitude = endlongitude;
	}
	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}
	public void setPeriod(int period) {
		this.period = period;
	}
	public void setSssid(String sssid) {
		this.sssid = sssid;
	}
	public void setStartlatitude(double startlatitude) {
		this.startlatitude = startlatitude;
	}
	public void setStartlatlng(String startlatlng) {
		this.startlatlng = startlatlng;
	}
	public void setStartlongitude(double startlongitude) {
		this.startlongitude = startlongitude;
	}
	public void setStarttime(Date starttime) {
		this.starttime = starttime;
	}
	public void setTrackername(String trackername) {
		this.trackername = trackername;
	}
}
