package com.bratara.meisdk.model;

public class TrackerTypeInfo {
    private Integer trackerTypeId;
    private String trackerTypeName;

    public Integer getTrackerTypeId() {
        return trackerTypeId;
    }

    public String getTrackerTypeName() {
        return trackerTypeName;
    }
}
