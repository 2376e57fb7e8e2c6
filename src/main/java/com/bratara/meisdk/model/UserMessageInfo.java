package com.bratara.meisdk.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One chat message between two users.
 */
public class UserMessageInfo {
    private int userToUserMessageId;
    private String fromUserAccount;
    private String fromUserAccountSec;
    private String fromUserName;
    private String toUserAccount;
    private String toUserAccountSec;
    private String toUserName;
    private String message;
    private int messageType;
    private Date sendTime;
    private boolean messageConfirmed;
    private int unreadCount;

    public int getUserToUserMessageId() {
        return userToUserMessageId;
    }

    public void setUserToUserMessageId(int userToUserMessageId) {
        this.userToUserMessageId = userToUserMessageId;
    }

    public String getFromUserAccount() {
        return fromUserAccount;
    }

    public void setFromUserAccount(String fromUserAccount) {
        this.fromUserAccount = fromUserAccount;
    }

    public String getFromUserAccountSec() {
        return fromUserAccountSec;
    }

    public void setFromUserAccountSec(String fromUserAccountSec) {
        this.fromUserAccountSec = fromUserAccountSec;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserAccount() {
        return toUserAccount;
    }

    public void setToUserAccount(String toUserAccount) {
        this.toUserAccount = toUserAccount;
    }

    public String getToUserAccountSec() {
        return toUserAccountSec;
    }

    public void setToUserAccountSec(String toUserAccountSec) {
        this.toUserAccountSec = toUserAccountSec;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMessageType() {
        return messageType;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isMessageConfirmed() {
        return messageConfirmed;
    }

    public void setMessageConfirmed(boolean messageConfirmed) {
        this.messageConfirmed = messageConfirmed;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Keys are the field names; sendTime is epoch milliseconds. Bad text gives an empty message.
     */
    public static UserMessageInfo getInstance(String json) {
        UserMessageInfo info = new UserMessageInfo();
        try {
            JSONObject object = new JSONObject(json);
            info.userToUserMessageId = object.optInt("userToUserMessageId");
            info.fromUserAccount = object.optString("fromUserAccount");
            info.fromUserAccountSec = object.optString("fromUserAccountSec");
            info.fromUserName = object.optString("fromUserName");
            info.toUserAccount = object.optString("toUserAccount");
            info.toUserAccountSec = object.optString("toUserAccountSec");
            info.toUserName = object.optString("toUserName");
            info.message = object.optString("message");
            info.messageType = object.optInt("messageType");
            info.sendTime = new Date(object.optLong("sendTime"));
            info.messageConfirmed = object.optBoolean("messageConfirmed");
            info.unreadCount = object.optInt("unreadCount");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /** Bad text gives the messages read so far. */
    public static List<UserMessageInfo> getInstanceList(String json) {
        List<UserMessageInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(getInstance(array.getString(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
