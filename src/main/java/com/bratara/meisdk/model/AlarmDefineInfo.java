package com.bratara.meisdk.model;

import java.io.Serializable;

public class AlarmDefineInfo implements Serializable {
    private int defineID;
    private Integer alarmType;
    private String expression;
    private boolean emergency;
    private boolean sendEmail;
    private boolean connectEngine;
    private String sssid;

    public int getDefineID() {
        return defineID;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public boolean isSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }

    public boolean isConnectEngine() {
        return connectEngine;
    }

    public void setSssid(String sssid) {
        this.sssid = sssid;
    }

    public void setIsEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public void setIsConnectEngine(boolean connectEngine) {
        this.connectEngine = connectEngine;
    }

    @Override
    public String toString() {
        return defineID + "";
    }
}
