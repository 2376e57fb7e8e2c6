package com.bratara.meisdk.model;

/**
 * One point of a line chart: x label, y value, and the value that keys the next page.
 */
public interface IChart {
    String getXValue();

    float getYValue();

    String endValue();

    String getHeadExpression();
}
