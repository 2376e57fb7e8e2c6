package com.bratara.meisdk.model;

/**
 * A chart point with average, high and low values besides its own.
 */
public interface IChartPlus {
    String getXValue();

    float getYValue();

    float getAvgYValue();

    float getHighYValue();

    float getLowYValue();

    String endValue();

    String getHeadExpression();
}
