package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class GeofenceRelationShipInfo implements Serializable {
    private int trackerVertexId;
    private int vertexId;
    private String vertexName;
    private int vertexType;
    private Date createTime;
    private String trackerName;
    private String snImeiId;
    private Integer[] propertyData;
    private boolean deviceAccepted;
    private boolean enterAlarm;
    private boolean exitAlarm;

    public int getTrackerVertexId() {
        return trackerVertexId;
    }

    public int getVertexId() {
        return vertexId;
    }

    public String getVertexName() {
        return vertexName;
    }

    public void setVertexName(String vertexName) {
        this.vertexName = vertexName;
    }

    public int getVertexType() {
        return vertexType;
    }

    public void setVertexType(int vertexType) {
        this.vertexType = vertexType;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getTrackerName() {
        return trackerName;
    }

    public void setSnImeiId(String snImeiId) {
        this.snImeiId = snImeiId;
    }

    public Integer[] getPropertyData() {
        return propertyData;
    }

    public boolean isDeviceAccepted() {
        return deviceAccepted;
    }

    public boolean isEnterAlarm() {
        return enterAlarm;
    }

    public boolean isExitAlarm() {
        return exitAlarm;
    }

    @Override
    public String toString() {
        return trackerVertexId + "";
    }
}
