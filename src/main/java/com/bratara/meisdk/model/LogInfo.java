package com.bratara.meisdk.model;

import java.util.Date;

public class LogInfo {
    private String userAccount;
    private String operatingExp;
    private String ip;
    private Date receivedTime;

    public String getUserAccount() {
        return userAccount;
    }

    public String getOperatingExp() {
        return operatingExp;
    }

    public String getIp() {
        return ip;
    }

    public Date getReceivedTime() {
        return receivedTime;
    }
}
