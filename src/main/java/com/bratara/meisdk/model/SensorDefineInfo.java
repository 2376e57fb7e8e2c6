package com.bratara.meisdk.model;

import java.io.Serializable;

public class SensorDefineInfo implements Serializable {
    private int defineID;
    private String expression;
    private String calculate;
    private int showType;
    private String sssid;

    public int getDefineID() {
        return defineID;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public String getCalculate() {
        return calculate;
    }

    public void setCalculate(String calculate) {
        this.calculate = calculate;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    @Override
    public String toString() {
        return defineID + "";
    }
}
