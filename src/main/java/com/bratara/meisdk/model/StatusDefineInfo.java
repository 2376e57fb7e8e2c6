package com.bratara.meisdk.model;

import java.io.Serializable;

public class StatusDefineInfo implements Serializable {
    private int defineId;
    private String expression;
    private int bitIndex;
    private String trueExp;
    private String falseExp;
    private boolean engine;
    private String sssid;

    public int getDefineId() {
        return defineId;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public int getBitIndex() {
        return bitIndex;
    }

    public void setBitIndex(int bitIndex) {
        this.bitIndex = bitIndex;
    }

    public String getTrueExp() {
        return trueExp;
    }

    public void setTrueExp(String trueExp) {
        this.trueExp = trueExp;
    }

    public String getFalseExp() {
        return falseExp;
    }

    public void setFalseExp(String falseExp) {
        this.falseExp = falseExp;
    }

    public void setEngine(boolean engine) {
        this.engine = engine;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public StatusDefineInfo() {
    }

    public StatusDefineInfo(String trueExp, String falseExp) {
        this.trueExp = trueExp;
        this.falseExp = falseExp;
    }

    @Override
    public String toString() {
        return defineId + "";
    }
}
