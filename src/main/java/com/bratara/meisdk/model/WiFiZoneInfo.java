package com.bratara.meisdk.model;

import java.io.Serializable;

public class WiFiZoneInfo implements Serializable {
    public int EEPId;
    public int maxlen;
    public byte[] EEPData;

    public int getEEPId() {
        return EEPId;
    }

    public int getMaxlen() {
        return maxlen;
    }

    public byte[] getEEPData() {
        return EEPData;
    }

    public void setEEPData(byte[] EEPData) {
        this.EEPData = EEPData;
    }
}
