/*
 * Records the mileage of one tracker between a begin time and an end time, with identifiers for
 * the device and its IMEI. The fields are public and also have getters and setters. toString joins
 * the sssid with the begin time in milliseconds to form a per-span key.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 里程信息
 */

public class OdometerInfo implements Serializable {
    /**
     * The public fields can be written directly, bypassing the setters, and nothing checks that
     * the begin values come before the end values.
     */
    public String sssid;
    public double beginOdometers;
    public double endOdometers;
    public Date beginTime;
    public Date endTime;
    public String trackerName;
    public String snImeiId;

    @Override
    public String toString() {
        // beginTime must be set first or this throws NullPointerException. For example, sssid "S1"
        // with a begin time of 1000 ms gives "S11000", and a null sssid gives "null1000".
        return sssid+beginTime.getTime();
    }

    /**
     * 获取设备唯一ID
     *
     * @return  sssid
     */

    public String getSssid() {
        return sssid;
    }

    /**
     * 获取开始有效里程
     *
     * @return  开始有效里程
     */

    public double getBeginOdometers() {
        return beginOdometers;
    }

    /**
     * 获取结束有效里程
     *
     * @return  结束有效里程
     */
    public double getEndOdometers() {
        return endOdometers;
    }

    /**
     *
     * @return  开始时间
     */
    public Date getBeginTime() {
        return beginTime;
    }

    /**
     *
     * @return  结束时间
     */
    public Date getEndTime() {
        return endTime;
    }

    /**
     *
     * @return  IMEI唯一ID
     */
    public String getSnImeiId() {
        return snImeiId;
    }

    /**
     *
     * @return  设备名称
     */
    public String getTrackerName() {
        return trackerName;
    }


    /**
     * 设置开始有效里程
     *
     * @param beginOdometers
     */
    public void setBeginOdometers(double beginOdometers) {
        this.beginOdometers = beginOdometers;
    }

    /**
     * 设置开始时间
     *
     * @param beginTime  开始时间
     */
    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * 设置结束有效里程
     * @param endOdometers
     */
    public void setEndOdometers(double endOdometers) {
        this.endOdometers = endOdometers;
    }

    /**
     * 设置结束时间
     *
     * @param endTime   结束时间
     */
    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    /**
     * 设置设备唯一ID
     *
     * @param sssid   设备唯一ID
     */
    public void setSssid(String sssid) {
        this.sssid = sssid;
    }


    /**
     * 设置设备名称
     *
     * @param trackerName   设备名称
     */
    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }
}
