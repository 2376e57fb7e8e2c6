package com.bratara.meisdk.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Who is told of which events: the contact account (a phone's device id) of a user, the event
 * ids sent ("5,20,10010") and whether a message goes out on an alarm.
 */
public class UserAlarmSettingInfo implements Serializable {
    private String userAccount;
    private String contactAccount;
    private String sendEventId;
    private boolean sendMsgWhenAlarm;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getContactAccount() {
        return contactAccount;
    }

    public void setContactAccount(String contactAccount) {
        this.contactAccount = contactAccount;
    }

    public String getSendEventId() {
        return sendEventId;
    }

    public void setSendEventId(String sendEventId) {
        this.sendEventId = sendEventId;
    }

    public boolean isSendMsgWhenAlarm() {
        return sendMsgWhenAlarm;
    }

    public void setSendMsgWhenAlarm(boolean sendMsgWhenAlarm) {
        this.sendMsgWhenAlarm = sendMsgWhenAlarm;
    }

    /** Keys are the field names, as JsonTools reads them. Returns null for "null" or bad text. */
    public static UserAlarmSettingInfo getIntance(String json) {
        try {
            JSONObject object = new JSONObject(json);
            UserAlarmSettingInfo info = new UserAlarmSettingInfo();
            info.setUserAccount(object.optString("userAccount"));
            info.setContactAccount(object.optString("contactAccount"));
            info.setSendEventId(object.optString("sendEventId"));
            info.setSendMsgWhenAlarm(object.optBoolean("sendMsgWhenAlarm"));
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return contactAccount;
    }
}
