package com.bratara.meisdk.model;

import java.util.Date;

public class MaintenanceInfo {
    private String trackerName;
    private Date lastMaintenanceDate;
    private int timeInterval;
    private int journey;
    private int lastMaintenanceJourney;
    private int firstJourneyInterval;
    private int secondJourneyInterval;

    public String getTrackerName() {
        return trackerName;
    }

    public Date getLastMaintenanceDate() {
        return lastMaintenanceDate;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public int getJourney() {
        return journey;
    }

    public int getLastMaintenanceJourney() {
        return lastMaintenanceJourney;
    }

    public int getFirstJourneyInterval() {
        return firstJourneyInterval;
    }

    public int getSecondJourneyInterval() {
        return secondJourneyInterval;
    }
}
