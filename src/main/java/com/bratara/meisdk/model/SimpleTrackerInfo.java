/*
 * Carries a tracker's identifier, password, name, SIM number, type and expiry, and serializes them
 * to a flat JSON object through toJsonString. getHeadExpression returns null for this type.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONStringer;

public class SimpleTrackerInfo implements Serializable,MeiDatable {

    private String snImeiId;
    private String trackerPassword;
    private String trackerName;
    private String trackerSimNumber;
    private int trackerTypeId;
    private Date trackerExpiredTime;


    public int getTrackerTypeId() {
        return trackerTypeId;
    }

    public Date getTrackerExpiredTime() {
        return trackerExpiredTime;
    }

    public String getSnImeiId() {
        return snImeiId;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public String getTrackerPassword() {
        return trackerPassword;
    }

    public String getTrackerSimNumber() {
        return trackerSimNumber;
    }

    public void setTrackerTypeId(int trackerTypeId) {
        this.trackerTypeId = trackerTypeId;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public void setTrackerExpiredTime(Date trackerExpiredTime) {
        this.trackerExpiredTime = trackerExpiredTime;
    }


    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    public void setTrackerPassword(String trackerPassword) {
        this.trackerPassword = trackerPassword;
    }

    public void setTrackerSimNumber(String trackerSimNumber) {
        this.trackerSimNumber = trackerSimNumber;
    }

    @Override
    public String getHeadExpression() {
        return null;
    }

    @Override
    public String toJsonString() {

        JSONStringer js = new JSONStringer();

        // Stays empty if any step below throws, so callers get an empty string rather than partial
        // JSON or an exception.
        String result = "";

        try {

            // Keys are written in this fixed order; JSONStringer needs object() before the first
            // key and endObject() before toString() returns the finished text.
            js.object();

            js.key("snImeiId");
            js.value(snImeiId);

            js.key("trackerPassword");
            js.value(trackerPassword);

            js.key("trackerName");
            js.value(trackerName);

            js.key("trackerSimNumber");
            js.value(trackerSimNumber);

            js.key("trackerTypeId");
            js.value(trackerTypeId);

            js.key("trackerExpiredTime");
            // The expiry is written as milliseconds since the epoch; a null trackerExpiredTime
            // throws here, and the catch turns that into the empty result.
            js.value(trackerExpiredTime.getTime());

            js.endObject();
            result = js.toString();

        } catch (Exception e) {

        }
        return result;
    }
}
