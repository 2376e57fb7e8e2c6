package com.bratara.meisdk.model;

public class CalculateDefine {
    private int index;
    private String expression;
    private String calculate;

    public int getIndex() {
        return index;
    }

    public String getExpression() {
        return expression;
    }

    public String getCalculate() {
        return calculate;
    }
}
