/*
 * Holds one tire position: its numeric index, a text form named binTirePos, and car and tire
 * names. The fields are public and also have getters and setters, so both paths read and change
 * the same values.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

public class TirePosData implements Serializable {

    public TirePosData() {
    }

    public int getTirePos() {
        return tirePos;
    }

    public String getBinTirePos() {
        return binTirePos;
    }

    public String getTireCarName() {
        return tireCarName;
    }

    public String getTireName() {
        return tireName;
    }

    public void setBinTirePos(String binTirePos) {
        this.binTirePos = binTirePos;
    }

    public void setTireCarName(String tireCarName) {
        this.tireCarName = tireCarName;
    }

    public void setTireName(String tireName) {
        this.tireName = tireName;
    }

    public void setTirePos(int tirePos) {
        this.tirePos = tirePos;
    }

    public int tirePos;
    public String binTirePos;
    public String tireCarName;
    public String tireName;
}
