package com.bratara.meisdk.model;

public class EEPContent {
    private String eepAddress;
    private String eepParamValue;

    public String getEepAddress() {
        return eepAddress;
    }

    public String getEepParamValue() {
        return eepParamValue;
    }
}
