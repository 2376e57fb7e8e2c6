/*
 * Formats numeric readings for display. getUnitString picks a conversion and a unit label from a
 * unitType code and the static odoType and tempType settings. It reads labels from Android string
 * resources through the static resourceContext, which must be assigned before speed, odometer or
 * duration values are formatted. The rounding helpers return doubles or strings, and the
 * decimalFormator overloads share one static DecimalFormat whose pattern each call re-applies.
 */
package com.bratara.meisdk.common;

import android.content.Context;

import com.bratara.meisdk.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class FormatTools {

    public static final String ODO_UNITTYPE_KM = "km";
    public static final String ODO_UNITTYPE_MI = "mi";
    public static final String TEMP_UNITTYPE_CD = "cd";
    public static final String TEMP_UNITTYPE_FD = "fd";
    public static final String TIRE_UNITTYPE_PSI = "psi";
    public static final String TIRE_UNITTYPE_BAR = "bar";
    public static final int UNITTYPE_SPEED = 0;
    public static final int UNITTYPE_ODO = 1;
    public static final int UNITYPE_CONSUMETIME = 2;
    public static final int UNITYPE_FEE = 3;
    public static final int UNITYPE_FUEL = 4;
    public static final int UNITYPE_FUELCONSUMPTION = 5;
    public static final int UNITYPE_Voltage = 6;
    public static final int UNITYPE_TEMPERATURE = 7;
    public static final String TYPE_USE_GPS = "gps";
    public static final String TYPE_USE_GSM = "gsm";
    /**
     * Shared by every decimalFormator overload and reconfigured by applyPattern on each call, so
     * its pattern is whatever the last call set.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat(
            "###.0");

    /**
     * Public and static, so any assignment changes how every later temperature is rendered;
     * TEMP_UNITTYPE_CD selects the C° output and any other value selects Fahrenheit.
     */
    public static String tempType = TEMP_UNITTYPE_CD;

    /**
     * Resolves label text through resourceContext; while that field is null this throws
     * NullPointerException.
     */
    private static String getResourceString(int id) {
        return resourceContext.getResources().getString(id);
    }


    public static String getTempType() {
        return tempType;

    }

    public static String getOdoType() {
        return odoType;
    }

    public static void setOdoType(String odoType) {
        FormatTools.odoType = odoType;
    }

    /**
     * Speed and odometer values stay as given when this equals ODO_UNITTYPE_KM and are divided by
     * 1.6 for any other value.
     */
    public static String odoType = ODO_UNITTYPE_KM;

    public static Context resourceContext;


    /**
     * The returned text comes from round(value, 6) joined to an empty string, e.g. "3.14159265"
     * gives "3.141593"; the pattern is only stored in the shared formatter, and non-numeric text
     * makes Double.valueOf throw NumberFormatException.
     */
    public static String decimalFormator(String value, String pattern) {
        decimalFormat.applyPattern(pattern);
        SystemTools.getSystemLanguage();
        return FormatTools.round(Double.valueOf(value), 6)
                + "";
    }

    /**
     * Behaves like the string overload, but the value is already numeric.
     */
    public static String decimalFormator(double value, String pattern) {
        decimalFormat.applyPattern(pattern);
        return FormatTools.round(Double.valueOf(value), 6)
                + "";
    }

    /**
     * 对double数据进行取精度. <p>
     * <p>
     * For example: <br>
     * double value = 100.345678; <br>
     * double ret = round(value,4); <br>
     * ret为100.3457 <br>
     *
     * @param value     double数据. <br>
     * @param scale     精度位数(保留的小数位数).
     * @return 精度计算后的数据.
     */
    public static double round(double value, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The   scale   must   be   a   positive   integer   or   zero");
        }
        // Building from Double.toString rounds the double's shortest decimal text rather than its
        // exact binary value, and dividing by one at the scale with HALF_UP does the rounding:
        // 2.675 at scale 2 gives 2.68.
        BigDecimal b = new BigDecimal(Double.toString(value));
        BigDecimal one = new BigDecimal("1");
        return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * Multiplies by 10 to the power count (a count of 1 or less uses 10), rounds to a long and
     * divides back: getDecimal(3.14159, 3) gives 3.142, and a count of 0 gives 3.1.
     */
    public static double getDecimal(double value, int count) {
        int times = 10;
        while (count > 1) {
            times = times * 10;
            count = count - 1;
        }
        return Math.round(value * times) / Double.valueOf(times);

    }

    /**
     * Gives one fractional digit with the default locale's separator and DecimalFormat's half-even
     * rounding; "###.0" drops a leading zero, so 0.5 gives ".5" and 12.34 gives "12.3", whichever
     * branch returns.
     */
    public static String decimalFormator(double value) {
        decimalFormat.applyPattern("###.0");
        if (value < 1) {
            return decimalFormat.format(value) + "";
        }
        return decimalFormat.format(value) + "";
    }

    /**
     * Rounds to two decimals through Math.round: 3.14159 gives 3.14.
     */
    public static double formatDouble1(double d) {
        return (double) Math.round(d * 100) / 100;
    }

    /**
     * "#.00" keeps two fractional digits and drops a leading zero: 0.5 gives ".50".
     */
    public static String formatTwoDecimals(double m) {
        java.text.DecimalFormat df = new java.text.DecimalFormat("#.00");

        return df.format(m);
    }

    public static String getUnitString(double value, int unitType) {
        switch (unitType) {
            case UNITTYPE_SPEED:
                double val = value;
                // Shows negative speeds as zero.
                if (val <= 0) {
                    val = 0;
                }
                if (odoType.equals(ODO_UNITTYPE_KM)) {
                    return decimalFormator(val)
                            + getResourceString(R.string.unit_kmh);

                } else {
                    // Divides by 1.6 for the mile label, so 80 gives "50.0".
                    return decimalFormator(val / 1.6)
                            + getResourceString(R.string.unit_mih);

                }
            case UNITTYPE_ODO:
                double val1 = value;
                if (val1 <= 0) {
                    val1 = 0;
                }
                if (odoType.equals(ODO_UNITTYPE_KM)) {
                    return decimalFormator(val1)
                            + getResourceString(R.string.unit_km);
                } else {
                    return decimalFormator(val1 / 1.6)
                            + getResourceString(R.string.unit_mile);
                }
            case UNITYPE_CONSUMETIME: {// 统计时间单位显示
                String language = SystemTools
                        .getAppLanguage(resourceContext);
                // Treats the value as minutes. Only the zh_CN app language gets day, hour and
                // minute labels; other languages get "hours:minutes" with unpadded minutes, so 125
                // gives "2:5".
                if (language.equals("zh_CN")) {
                    // Only values strictly over 1440 are split into days: 1500 gives 1 day, 1
                    // hour, 0 minutes, while exactly 1440 falls to the hours branch as 24 hours 0
                    // minutes.
                    if (value > 1440) {
                        int day = (int) (value / 1440);
                        int hours = (int) ((value % 1440) / 60);
                        int minutes = (int) (value % 60);
                        return day + getResourceString(R.string.unit_day)
                                + hours + getResourceString(R.string.unit_hours)
                                + minutes
                                + getResourceString(R.string.unit_minutes);
                    } else if (value > 60) {
                        int hours = (int) (value / 60);
                        int minutes = (int) (value % 60);
                        return hours + getResourceString(R.string.unit_hours)
                                + minutes
                                + getResourceString(R.string.unit_minutes);
                    }
                    return (int) value + getResourceString(R.string.unit_minutes);
                }
                int hours = (int) (value / 60);
                int minutes = (int) (value % 60);
                return hours + ":" + minutes;
            }
            case UNITYPE_Voltage:
                return "";
            case UNITYPE_TEMPERATURE:
                if (TEMP_UNITTYPE_CD.equals(tempType)) {
                    return decimalFormator(value) + "C°";
                }
                // Converts Celsius to Fahrenheit for any other tempType: 25 gives "77.0F°".
                return decimalFormator(value * 1.8 + 32) + "F°";

            // The fee, fuel and fuel-consumption codes have no case and, like voltage, produce an
            // empty string.
            default:
                return "";

        }

    }

    public static double devicemal(double value) {
        return value;
    }
}
