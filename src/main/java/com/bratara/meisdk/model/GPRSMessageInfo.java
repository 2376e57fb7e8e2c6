package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.Date;

public class GPRSMessageInfo implements Serializable {
    private int sendOrReceived;
    private String messageBody;
    private Date locationTime;
    private double latitude;
    private double longitude;

    public int getSendOrReceived() {
        return sendOrReceived;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public Date getLocationTime() {
        return locationTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
