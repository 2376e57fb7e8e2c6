package com.bratara.meisdk.model;

public class MobileyeLineChartData implements IChartPlus {
    private String xValue;
    private float yValue;
    private float avgYValue;
    private float highYValue;
    private float lowYValue;

    @Override
    public String getXValue() {
        return xValue;
    }
    @Override
    public float getYValue() {
        return yValue;
    }
    @Override
    public float getAvgYValue() {
        return avgYValue;
    }
    @Override
    public float getHighYValue() {
        return highYValue;
    }
    @Override
    public float getLowYValue() {
        return lowYValue;
    }
    @Override
    public String endValue() {
        return xValue;
    }
    @Override
    public String getHeadExpression() {
        return xValue;
    }
}
