package com.bratara.meisdk.model;

import com.bratara.meisdk.common.DateTools;

import java.util.Date;

/**
 * One speed sample of the speed line chart; the next page starts after its time.
 */
public class SpeedInfo implements IChart {
    private Date gpsTime;
    private int speed;

    public Date getGpsTime() {
        return gpsTime;
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    public String getXValue() {
        return DateTools.date2String(gpsTime, DateTools.TYPE_DATETIME);
    }
    @Override
    public float getYValue() {
        return speed;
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
