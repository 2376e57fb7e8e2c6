/*
 * Describes one tire sensor position by section index, tire index, sensor number and offset, plus
 * alarm, pressure and temperature readings kept as text. The only constructor requires the
 * position fields, so there is no empty TireInfo.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class TireInfo implements Serializable {


    private int sectionIndex;
    private int tireIndex;
    private String offset;
    /**
     * The three readings default to empty strings, so their getters return a string rather than
     * null before any reading is set.
     */
    private String alarm="";
    private String press="";
    private String temperature="";
    private String sensorNO;

    /**
     * Alarm, pressure and temperature are not taken here and keep their defaults until their
     * setters are called.
     */
    public TireInfo(int sectionIndex, int tireIndex,String sensorNO, String offset) {
        this.offset = offset;
        this.sectionIndex = sectionIndex;
        this.tireIndex = tireIndex;
        this.sensorNO=sensorNO;
    }

    public String getOffset() {
        return offset;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public int getTireIndex() {
        return tireIndex;
    }

    public String getSensorNO() {
        return sensorNO;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public void setSensorNO(String sensorNO) {
        this.sensorNO = sensorNO;
    }

    public void setTireIndex(int tireIndex) {
        this.tireIndex = tireIndex;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getAlarm() {
        return alarm;
    }

    public String getPress() {
        return press;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public void setPress(String press) {
        this.press = press;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
}
