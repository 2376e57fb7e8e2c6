package com.bratara.meisdk.model;

import com.bratara.meisdk.common.DateTools;

import java.util.Date;

/**
 * One sample of a calculated sensor value over time (sensor line chart).
 */
public class CalculateUnderTime implements IChart {
    private Date gpsTime;
    private float value;

    @Override
    public String getXValue() {
        return DateTools.date2String(gpsTime, DateTools.TYPE_DATETIME);
    }
    @Override
    public float getYValue() {
        return value;
    }
    @Override
    public String endValue() {
        return gpsTime == null ? "" : gpsTime.getTime() + "";
    }
    @Override
    public String getHeadExpression() {
        return null;
    }
}
