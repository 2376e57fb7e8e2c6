/*
 * Holds one tracker reading: position, GPS time, IMEI, tracker name and ten integer counters.
 * getInstance fills it from a JSON string by reading every key in a fixed order, and the getters
 * and setters give plain access to the same fields.
 */
package com.bratara.meisdk.model;

import org.json.JSONObject;

public class A91DataInfo {
    private double latitude;//纬度
    private double longitude;//经度
    /**
     * Integer counters, each read from the JSON key with exactly the field's name; the code gives
     * no unit or meaning for them.
     */
    private int totalinside;
    private int fdup;
    private int fddown;
    private int rdup;
    private int rddown;
    private int ttfdup;
    private int ttfddown;
    private int ttrdup;
    private int ttrddown;
    /**
     * Kept as the raw string from JSON; it is not parsed into a date.
     */
    private String gpstime;
    private String imei,trackername;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getFddown() {
        return fddown;
    }

    public int getFdup() {
        return fdup;
    }

    public int getRddown() {
        return rddown;
    }

    public int getRdup() {
        return rdup;
    }

    public int getTotalinside() {
        return totalinside;
    }

    public int getTtfddown() {
        return ttfddown;
    }

    public int getTtfdup() {
        return ttfdup;
    }

    public int getTtrddown() {
        return ttrddown;
    }

    public int getTtrdup() {
        return ttrdup;
    }

    public String getGpstime() {
        return gpstime;
    }

    public String getImei() {
        return imei;
    }

    public String getTrackername() {
        return trackername;
    }

    public void setFddown(int fddown) {
        this.fddown = fddown;
    }

    public void setFdup(int fdup) {
        this.fdup = fdup;
    }

    public void setGpstime(String gpstime) {
        this.gpstime = gpstime;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setRddown(int rddown) {
        this.rddown = rddown;
    }

    public void setRdup(int rdup) {
        this.rdup = rdup;
    }

    public void setTotalinside(int totalinside) {
        this.totalinside = totalinside;
    }

    public void setTrackername(String trackername) {
        this.trackername = trackername;
    }

    public void setTtfddown(int ttfddown) {
        this.ttfddown = ttfddown;
    }

    public void setTtfdup(int ttfdup) {
        this.ttfdup = ttfdup;
    }

    public void setTtrddown(int ttrddown) {
        this.ttrddown = ttrddown;
    }

    public void setTtrdup(int ttrdup) {
        this.ttrdup = ttrdup;
    }

    /**
     * 解析JSON数据；解析失败时，之后的字段保持默认值
     * @param info JSON字符串
     * @return 数据对象，从不为null
     */

    public static A91DataInfo getInstance(String info){
        // Because keys are read one after another, a failure stops the sequence midway. For
        // example, if "gpstime" is missing, trackername and imei are set, while gpstime stays null
        // and the coordinates and all counters stay 0.
        A91DataInfo dataInfo=new A91DataInfo();

        try {
            JSONObject object=new JSONObject(info);
           dataInfo.trackername=object.getString("trackername");
           dataInfo.imei=object.getString("imei");
           dataInfo.gpstime=object.getString("gpstime");
           // org.json converts numeric strings and truncates fractions for getInt, so "12" becomes
           // 12 and 3.7 becomes 3 in the counters.
           dataInfo.latitude=object.getDouble("latitude");
           dataInfo.longitude=object.getDouble("longitude");
           dataInfo.totalinside=object.getInt("totalinside");
           dataInfo.fdup=object.getInt("fdup");
           dataInfo.fddown=object.getInt("fddown");
            dataInfo.rdup=object.getInt("rdup");
            dataInfo.rddown=object.getInt("rddown");
            dataInfo.ttfdup=object.getInt("ttfdup");
            dataInfo.ttfddown=object.getInt("ttfddown");
            dataInfo.ttrdup=object.getInt("ttrdup");
            dataInfo.ttrddown=object.getInt("ttrddown");

        }catch (Exception e){
            e.printStackTrace();
        }
        return dataInfo;
    }

}
