/*
 * Holds a tracker's state: its name, an online flag and status type, an alarm code, input, output
 * and vehicle-state flags, voltages, an RFID, a picture name, a state string and a device type.
 * The getters expose the name, the fourth voltage, the online values and an emergency check on the
 * alarm code.
 */
package com.bratara.meisdk.model;

import com.bratara.meisdk.model.Enum.EnumDeviceType;

import java.io.Serializable;

public class DeviceState implements Serializable {
    public String getTrackerName() {
        return trackerName;
    }

    public void setTrackerName(String trackerName) {
        this.trackerName = trackerName;
    }

    private String trackerName;

    public int getVoltage4() {
        return voltage4;
    }

    /**
     * Returns the boolean flag, while getOnlineStatusType returns the separate integer status; the
     * two start as false and 0.
     */
    public boolean getOnlineState() {
        return  checkOnline;
    }
    private int voltage1 = 0, voltage2 = 0, voltage3 = 0, voltage4 = 0, voltage5 = 0, voltage6 = 0, voltage7 = 0, voltage8 = 0;

    public int getOnlineStatusType() {
        return onlineStatus;
    }

    /**
     * With the default alarmCode of 0, or with 123, this returns false; any other code, for
     * example 7, returns true.
     */
    public boolean hasEmergencyAlarm() {
        // alarm code 123 is not treated as an emergency
        return   (alarmCode != 0 && alarmCode != 123) ;
    }

    private boolean checkOnline;
    private int onlineStatus;
    /**
     * These Boolean wrappers have no initializer and start null, while the vehicleState flags
     * below start false.
     */
    private Boolean input1, input2, input3, input4, input5, input6, input7, input8;
    private Boolean output1, output2, output3, output4, output5, output6, output7, output8;
    private int alarmCode = 0;
    /**
     * Starts at -1 rather than 0.
     */
    private int geoFenceAlarmID = -1;
    private Boolean vehicleState1 = false;
    private Boolean vehicleState2 = false;
    private Boolean vehicleState3 = false;
    private Boolean vehicleState4 = false;
    private Boolean vehicleState5 = false;
    private Boolean vehicleState6 = false;
    private Boolean vehicleState7 = false;
    private Boolean vehicleState8 = false;
    private Boolean vehicleState9 = false;
    private Boolean vehicleState10 = false;
    private Boolean vehicleState11 = false;
    private Boolean vehicleState12 = false;
    private Boolean vehicleState13 = false;
    private Boolean vehicleState14 = false;
    private Boolean vehicleState15 = false;
    private Boolean vehicleState16 = false;

    private String rfid = "";
    private String pictureName = "";
    /**
     * The state string starts as "0000" rather than empty.
     */
    private String trackerState = "0000";
    /**
     * Defaults to the integer value of EnumDeviceType.TC68.
     */
    private int deviceTypeInt = EnumDeviceType.TC68.getValue();


}
