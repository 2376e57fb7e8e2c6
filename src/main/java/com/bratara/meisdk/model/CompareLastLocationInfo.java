/*
 * Pairs a device IMEI with an update time in milliseconds and writes both as a two-key JSON
 * object. getHeadExpression gives no heading and returns null.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONStringer;

public class CompareLastLocationInfo implements Serializable,MeiDatable {


    private String imei = "";
    private long updateTimeLong = 0 ;

    public CompareLastLocationInfo(String imei , long updateTimeLong ) {
        this.updateTimeLong = System.currentTimeMillis();
        this.imei = imei;
        this.updateTimeLong = updateTimeLong;

    }



    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public long getUpdateTimeLong() {
        return updateTimeLong;
    }

    public void setUpdateTimeLong(long updateTimeLong) {
        this.updateTimeLong = updateTimeLong;
    }

    @Override
    public String toJsonString() {
        // An exception while building is swallowed, so the method still returns whatever the
        // stringer holds rather than throwing.
        JSONStringer jsonStringer = new JSONStringer();
        try {
            jsonStringer.object();
            // For imei "A1" and updateTimeLong 5000 this yields
            // {"imei":"A1","updateTimeLong":5000}.
            jsonStringer.key("imei").value(imei);
            jsonStringer.key("updateTimeLong").value(updateTimeLong);
            jsonStringer.endObject();
        } catch (Exception ex) {

        }
        return jsonStringer.toString();
    }


    @Override
    public String getHeadExpression() {
        return null;
    }
}
