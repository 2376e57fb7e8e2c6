package com.bratara.meisdk.model.Enum;

/**
 * Tracker type ids as the server numbers them (TrackerInfo shows 67 and 68 as "TC68").
 */
public enum EnumDeviceType {
    TC68(68);

    private final int value;

    EnumDeviceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
