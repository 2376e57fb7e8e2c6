package com.bratara.meisdk.model;

public class EventStatistics {
    private String eventName;
    private int eventTimes;
    private String percent;

    public String getEventName() {
        return eventName;
    }

    public int getEventTimes() {
        return eventTimes;
    }

    public String getPercent() {
        return percent;
    }
}
