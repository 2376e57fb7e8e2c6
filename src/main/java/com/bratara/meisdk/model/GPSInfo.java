package com.bratara.meisdk.model;

/**
 * GPS fix of an alarm; only a parameter of AlarmInfo's unused constructors.
 */
public class GPSInfo {
}
