package com.bratara.meisdk.model;

public class RFIDInfo {
    private String RFID;
    private int driverRFIDId;
    private String driverName;

    public String getRFID() {
        return RFID;
    }

    public int getDriverRFIDId() {
        return driverRFIDId;
    }

    public String getDriverName() {
        return driverName;
    }

    @Override
    public String toString() {
        return RFID + driverRFIDId;
    }
}
