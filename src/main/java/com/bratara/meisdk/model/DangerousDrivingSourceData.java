/*
 * Holds one record of driver-behaviour counts in six categories, each with a per-100-km figure,
 * together with a date label, the IMEI and mileage text. It exposes them to chart code through
 * IMChart and IHeader. The date string serves as both the heading and the X label. getYValues
 * returns the six raw counts in a fixed order, and getYValue returns the yawning count alone. The
 * per-100-km figures are stored and returned only through their getters, not in the chart values.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class DangerousDrivingSourceData implements Serializable,IMChart,IHeader {
    /**
     * imei has no initializer and reads null until set; the counts start at 0 and the strings at
     * "".
     */
    private String imei;
    private int drowsiness = 0;
    /**
     * Per-100-km figures are stored as given integers; this class does not derive them from
     * mileage.
     */
    private int drowsinessPer100KM = 0;
    private int distraction = 0;
    private int distractionPer100KM = 0;
    private int absence = 0;
    private int absencePer100KM = 0;
    private int smoking = 0;
    private int smokingPer100KM = 0;
    private int onPhoneCall = 0;
    private int onPhoneCallPer100KM = 0;
    private int yawning = 0;
    private int yawningPer100KM = 0;
    private String cdate = "";
    /**
     * Mileage is kept as text and is not used in any calculation here.
     */
    private String mileage = "";


    public int getAbsence() {
        return absence;
    }

    public int getAbsencePer100KM() {
        return absencePer100KM;
    }

    public int getDistraction() {
        return distraction;
    }

    public int getDistractionPer100KM() {
        return distractionPer100KM;
    }

    public int getDrowsiness() {
        return drowsiness;
    }

    public int getDrowsinessPer100KM() {
        return drowsinessPer100KM;
    }

    public int getOnPhoneCall() {
        return onPhoneCall;
    }

    public int getOnPhoneCallPer100KM() {
        return onPhoneCallPer100KM;
    }

    public int getSmoking() {
        return smoking;
    }

    public int getSmokingPer100KM() {
        return smokingPer100KM;
    }

    public int getYawning() {
        return yawning;
    }

    public String getImei() {
        return imei;
    }

    public String getCdate() {
        return cdate;
    }

    public int getYawningPer100KM() {
        return yawningPer100KM;
    }

    public String getMileage() {
        return mileage;
    }

    public void setAbsence(int absence) {
        this.absence = absence;
    }

    public void setAbsencePer100KM(int absencePer100KM) {
        this.absencePer100KM = absencePer100KM;
    }

    public void setCdate(String cdate) {
        this.cdate = cdate;
    }

    public void setDistraction(int distraction) {
        this.distraction = distraction;
    }

    public void setDistractionPer100KM(int distractionPer100KM) {
        this.distractionPer100KM = distractionPer100KM;
    }

    public void setDrowsiness(int drowsiness) {
        this.drowsiness = drowsiness;
    }

    public void setDrowsinessPer100KM(int drowsinessPer100KM) {
        this.drowsinessPer100KM = drowsinessPer100KM;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public void setOnPhoneCall(int onPhoneCall) {
        this.onPhoneCall = onPhoneCall;
    }

    public void setOnPhoneCallPer100KM(int onPhoneCallPer100KM) {
        this.onPhoneCallPer100KM = onPhoneCallPer100KM;
    }

    public void setSmoking(int smoking) {
        this.smoking = smoking;
    }

    public void setSmokingPer100KM(int smokingPer100KM) {
        this.smokingPer100KM = smokingPer100KM;
    }

    public void setYawning(int yawning) {
        this.yawning = yawning;
    }

    public void setYawningPer100KM(int yawningPer100KM) {
        this.yawningPer100KM = yawningPer100KM;
    }

    @Override
    public String getHeadExpression() {
        return cdate;
    }

    @Override
    public float getYValue() {
        // The single-value chart view shows only the yawning count.
        return yawning;
    }

    @Override
    public String getXValue() {
        // Reuses the heading, so the X label always matches the date shown as the header.
        return getHeadExpression();
    }

    @Override
    public float[] getYValues() {

        // The index order is fixed and chart series must follow it. For example, drowsiness 3,
        // distraction 2 and yawning 1, with the rest 0, give [3, 2, 0, 0, 0, 1].
        float[] fs = new float[6];
        fs[0] = drowsiness; //疲劳驾驶
        fs[1] = distraction; //分心驾驶
        fs[2] = onPhoneCall; //接打电话
        fs[3] = absence; //异常驾驶
        fs[4] = smoking; //吸烟
        fs[5] = yawning; //打哈欠

        return fs;
    }

    @Override
    public String endValue() {
        return "dsfsdfsd";
    }
}
