package com.bratara.meisdk.model;

import java.io.Serializable;

public class EventType implements Serializable {
    private int eventId;
    private String eventName;
    private boolean emergency;
    private boolean selected;

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
