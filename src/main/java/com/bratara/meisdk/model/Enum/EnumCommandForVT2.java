package com.bratara.meisdk.model.Enum;

import com.bratara.meisdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Text commands of VT2-platform trackers (device type 2006; the commands the server lists and
 * ManageCommandParamActivity builds) and the table from their UI label ids to the command text,
 * shaped like EnumCommandBratara. A '#' command reads back what its plain command sets;
 * DEFINEINPUT is the factory-mode entry.
 */
public class EnumCommandForVT2 {
    public static final String DW = "DW";
    public static final String SOS = "SOS";
    public static final String ACCALM = "ACCALM";
    public static final String RELAY = "RELAY";
    public static final String POWERALM = "POWERALM";
    public static final String BATALM = "BATALM";
    public static final String SPEED = "SPEED";
    public static final String FACTORY = "FACTORY";
    public static final String RESET = "RESET";
    public static final String MOVING = "MOVING";
    public static final String FENCE = "FENCE";
    public static final String SENALM = "SENALM";
    public static final String STATUS = "STATUS";
    public static final String ASETGMT = "ASETGMT";
    public static final String HBT = "HBT";
    public static final String GMT = "GMT";
    public static final String ANGLEREP = "ANGLEREP";
    public static final String SENDS = "SENDS";
    public static final String VERSION = "VERSION";
    public static final String ICCID = "ICCID";
    public static final String STALM = "STALM";
    public static final String GPRSSET = "GPRSSET";
    public static final String URL = "URL";
    public static final String TIMER = "TIMER";
    public static final String SENSORSET = "SENSORSET";
    public static final String PARAM_QUERY = "PARAM#";
    public static final String FENCE_QUERY = "FENCE#";
    public static final String WHERE = "WHERE";
    public static final String CENTER = "CENTER";
    public static final String DEFENSE = "DEFENSE";
    public static final String SENSOR = "SENSOR";
    public static final String DSRESET = "DSRESET";
    public static final String SF = "SF";
    public static final String IMEI = "IMEI";
    public static final String PWDSW = "PWDSW";
    public static final String PASSWORD = "PASSWORD";
    public static final String WORKMODE = "WORKMODE";
    public static final String RMV = "RMV";
    public static final String DEFINEINPUT = "DEFINEINPUT";

    /** Labels of the VT2 commands, in display order; each has its code in Commandids. */
    public static Integer[] CommandArray =
            new Integer[]{
                    R.string.VT2_DW,
                    R.string.VT2_SOS,
                    R.string.VT2_ACCALM,
                    R.string.VT2_RELAY,
                    R.string.VT2_POWERALM,
                    R.string.VT2_BATALM,
                    R.string.VT2_SPEED,
                    R.string.VT2_FACTORY,
                    R.string.VT2_RESET,
                    R.string.VT2_MOVING,
                    R.string.VT2_FENCE,
                    R.string.VT2_SENALM,
                    R.string.VT2_STATUS,
                    R.string.VT2_ASETGMT,
                    R.string.VT2_HBT,
                    R.string.VT2_GMT,
                    R.string.VT2_ANGLEREP,
                    R.string.VT2_SENDS,
                    R.string.VT2_VERSION,
                    R.string.VT2_ICCID,
                    R.string.VT2_STALM,
                    R.string.VT2_GPRSSET,
                    R.string.VT2_URL,
                    R.string.VT2_TIMER,
                    R.string.VT2_SENSORSET,
                    R.string.VT2_PARAM_QUERY,
                    R.string.VT2_FENCE_QUERY,
                    R.string.VT2_WHERE,
                    R.string.VT2_CENTER,
                    R.string.VT2_DEFENSE,
                    R.string.VT2_SENSOR,
                    R.string.VT2_DSRESET,
                    R.string.VT2_SF,
                    R.string.VT2_IMEI,
                    R.string.VT2_PWDSW,
                    R.string.VT2_PASSWORD,
                    R.string.VT2_WORKMODE,
                    R.string.VT2_RMV,
                    R.string.VT2_DEFINEINPUT
            };

    public static final Map<Integer, String> Commandids = new HashMap<Integer, String>() {
        {
            put(R.string.VT2_DW, EnumCommandForVT2.DW);
            put(R.string.VT2_SOS, EnumCommandForVT2.SOS);
            put(R.string.VT2_ACCALM, EnumCommandForVT2.ACCALM);
            put(R.string.VT2_RELAY, EnumCommandForVT2.RELAY);
            put(R.string.VT2_POWERALM, EnumCommandForVT2.POWERALM);
            put(R.string.VT2_BATALM, EnumCommandForVT2.BATALM);
            put(R.string.VT2_SPEED, EnumCommandForVT2.SPEED);
            put(R.string.VT2_FACTORY, EnumCommandForVT2.FACTORY);
            put(R.string.VT2_RESET, EnumCommandForVT2.RESET);
            put(R.string.VT2_MOVING, EnumCommandForVT2.MOVING);
            put(R.string.VT2_FENCE, EnumCommandForVT2.FENCE);
            put(R.string.VT2_SENALM, EnumCommandForVT2.SENALM);
            put(R.string.VT2_STATUS, EnumCommandForVT2.STATUS);
            put(R.string.VT2_ASETGMT, EnumCommandForVT2.ASETGMT);
            put(R.string.VT2_HBT, EnumCommandForVT2.HBT);
            put(R.string.VT2_GMT, EnumCommandForVT2.GMT);
            put(R.string.VT2_ANGLEREP, EnumCommandForVT2.ANGLEREP);
            put(R.string.VT2_SENDS, EnumCommandForVT2.SENDS);
            put(R.string.VT2_VERSION, EnumCommandForVT2.VERSION);
            put(R.string.VT2_ICCID, EnumCommandForVT2.ICCID);
            put(R.string.VT2_STALM, EnumCommandForVT2.STALM);
            put(R.string.VT2_GPRSSET, EnumCommandForVT2.GPRSSET);
            put(R.string.VT2_URL, EnumCommandForVT2.URL);
            put(R.string.VT2_TIMER, EnumCommandForVT2.TIMER);
            put(R.string.VT2_SENSORSET, EnumCommandForVT2.SENSORSET);
            put(R.string.VT2_PARAM_QUERY, EnumCommandForVT2.PARAM_QUERY);
            put(R.string.VT2_FENCE_QUERY, EnumCommandForVT2.FENCE_QUERY);
            put(R.string.VT2_WHERE, EnumCommandForVT2.WHERE);
            put(R.string.VT2_CENTER, EnumCommandForVT2.CENTER);
            put(R.string.VT2_DEFENSE, EnumCommandForVT2.DEFENSE);
            put(R.string.VT2_SENSOR, EnumCommandForVT2.SENSOR);
            put(R.string.VT2_DSRESET, EnumCommandForVT2.DSRESET);
            put(R.string.VT2_SF, EnumCommandForVT2.SF);
            put(R.string.VT2_IMEI, EnumCommandForVT2.IMEI);
            put(R.string.VT2_PWDSW, EnumCommandForVT2.PWDSW);
            put(R.string.VT2_PASSWORD, EnumCommandForVT2.PASSWORD);
            put(R.string.VT2_WORKMODE, EnumCommandForVT2.WORKMODE);
            put(R.string.VT2_RMV, EnumCommandForVT2.RMV);
            put(R.string.VT2_DEFINEINPUT, EnumCommandForVT2.DEFINEINPUT);
        }
    };
}
