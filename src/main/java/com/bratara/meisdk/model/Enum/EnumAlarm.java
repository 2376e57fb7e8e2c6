package com.bratara.meisdk.model.Enum;

/**
 * Alarm (event) type ids; 1 is the SOS button / input 1 active, as in the IO event list of
 * ManageAddEventDefineActivity.
 */
public enum EnumAlarm {
    SOSButton_Pressed_Input1_Active(1);

    private final int value;

    EnumAlarm(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
