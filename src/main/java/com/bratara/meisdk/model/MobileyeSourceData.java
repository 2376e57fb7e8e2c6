package com.bratara.meisdk.model;

public class MobileyeSourceData {
    private String cdate;
    private int FCW;
    private int UFCW;
    private int LDW;
    private int PCW;
    private int HMW;
    private int TSR;

    public String getCdate() {
        return cdate;
    }

    public int getFCW() {
        return FCW;
    }

    public int getUFCW() {
        return UFCW;
    }

    public int getLDW() {
        return LDW;
    }

    public int getPCW() {
        return PCW;
    }

    public int getHMW() {
        return HMW;
    }

    public int getTSR() {
        return TSR;
    }
}
