package com.bratara.meisdk.model;

import java.util.Date;

public class UserStatisticsInfo {
    private String userAccount;
    private String userName;
    private int loginTimes;
    private String lastloginip;
    private Date lastLoginTime;
    private int childsCount;
    private int activeChildsCount;
    private int expiredChildsCount;
    private int trackerCount;
    private int activeTrackerCount;
    private int childsTrackerCount;
    private int activeChildsTrackerCount;
    private int onlineIn5m;
    private int onlineIn30m;
    private int onlineIn60m;
    private int onlineIn1Day;
    private int onlineIn15Day;

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserName() {
        return userName;
    }

    public int getLoginTimes() {
        return loginTimes;
    }

    public String getLastloginip() {
        return lastloginip;
    }

    public Date getLastLoginTime() {
        return lastLoginTime;
    }

    public int getChildsCount() {
        return childsCount;
    }

    public int getActiveChildsCount() {
        return activeChildsCount;
    }

    public int getExpiredChildsCount() {
        return expiredChildsCount;
    }

    public int getTrackerCount() {
        return trackerCount;
    }

    public int getActiveTrackerCount() {
        return activeTrackerCount;
    }

    public int getChildsTrackerCount() {
        return childsTrackerCount;
    }

    public int getActiveChildsTrackerCount() {
        return activeChildsTrackerCount;
    }

    public int getOnlineIn5m() {
        return onlineIn5m;
    }

    public int getOnlineIn30m() {
        return onlineIn30m;
    }

    public int getOnlineIn60m() {
        return onlineIn60m;
    }

    public int getOnlineIn1Day() {
        return onlineIn1Day;
    }

    public int getOnlineIn15Day() {
        return onlineIn15Day;
    }
}
