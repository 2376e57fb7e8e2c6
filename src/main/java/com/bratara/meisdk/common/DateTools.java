/*
 * Date and time helpers: shifting a Date by days, minutes or years, formatting it with a pattern
 * picked by a numeric type code and the default locale's language, raw time-zone offset
 * conversions, and boundaries of today and of a month. Language is tested the same way everywhere:
 * the lowercased default language code is checked for the substring "zh", which selects the
 * Chinese-style patterns, and any other language gets the English ones. Calendar and formatting
 * work uses the device's default time zone.
 */
package com.bratara.meisdk.common;

import android.content.res.Resources;

import com.bratara.meisdk.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

public final class DateTools {
    public static final String TYPE_DATE_STR_EN = "MMM dd,yyyy";
    public static final String TYPE_DATE_STR_CN = "yyyy-MM-dd";
    /**
     * Type codes read by date2String; a code outside this set leaves the pattern empty and the
     * call returns an empty string.
     */
    public static final int TYPE_DATE = 0;
    public static final int TYPE_TIME = 1;
    public static final int TYPE_DATETIME = 2;
    public static final int TYPE_DATETIMEWITHOUTSECOND = 3;
    public static final int TYPE_DATE_SIMPLE = -10;
    /** Chart axis label "MM-dd HH:mm", same in both languages. */
    public static final int TYPE_CHART_LABEL = 22;
    /** Compact stamp "yyyyMMddHHmmss" for file names, same in both languages. */
    public static final int TYPE_FILE_STAMP = 50;
    public DateTools() {}

    //时间增减
    public static Date calculateByDate(Date date, int value) {
        return  calculate(date,Calendar.DATE,value);
    }

    public static Date calculateByMinute(Date date, int value) {
        return  calculate(date,Calendar.MINUTE,value);
    }

    public static Date calculateByYear(Date date, int value) {
        return  calculate(date,Calendar.YEAR,value);
    }

    /**
     * Shared by the three calculateBy methods: null passes through as null, and Calendar.add
     * carries overflow into larger fields, so adding 1 day to the last day of a month gives the
     * first day of the next.
     */
    private static Date calculate(Date date, int calendarValue, int value) {
        if(date == null){return null;}
        GregorianCalendar calendar= new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(calendarValue, value);
        return calendar.getTime();
    }


    /**
     * get date format pattern for the current language
     */
    public static String getSimpleDateExpression() {
        String mapLanguage = Locale.getDefault().getLanguage()
                .toLowerCase();
        if (mapLanguage.indexOf("zh") >= 0) {
            return TYPE_DATE_STR_CN;
        } else {
            return TYPE_DATE_STR_EN;
        }
    }

    /**
     * The two language branches differ only for TYPE_DATE and TYPE_DATETIME;
     * TYPE_DATETIMEWITHOUTSECOND yields time only ("HH:mm"). A new SimpleDateFormat with the
     * default locale is built per call, so "MMM" prints the locale's month abbreviation. An
     * unknown type code returns "" before the date is checked, and a null date also returns "".
     */
    public static String date2String(Date date, int dateType) {
        String format = "";

        String mapLanguage = Locale.getDefault().getLanguage().toLowerCase();

        if (mapLanguage.indexOf("zh") < 0) {
            switch (dateType) {
                case TYPE_DATE:
                    format = TYPE_DATE_STR_EN;
                    break;
                case TYPE_TIME:
                    format = "HH:mm:ss";
                    break;
                case TYPE_DATETIME:
                    format = "MMM dd,yyyy HH:mm:ss";
                    break;
                case TYPE_DATETIMEWITHOUTSECOND:
                    format = "HH:mm";
                    break;
                case TYPE_DATE_SIMPLE:
                    format = "MM/yyyy";
                    break;
                case TYPE_CHART_LABEL:
                    format = "MM-dd HH:mm";
                    break;
                case TYPE_FILE_STAMP:
                    format = "yyyyMMddHHmmss";
                    break;
            }
        } else {
            switch (dateType) {
                case TYPE_DATE:
                    format = TYPE_DATE_STR_CN;
                    break;
                case TYPE_TIME:
                    format = "HH:mm:ss";
                    break;
                case TYPE_DATETIME:
                    format = "yyyy-MM-dd HH:mm:ss";
                    break;
                case TYPE_DATETIMEWITHOUTSECOND:
                    format = "HH:mm";
                    break;
                case TYPE_DATE_SIMPLE:
                    format = "MM/yyyy";
                    break;
                case TYPE_CHART_LABEL:
                    format = "MM-dd HH:mm";
                    break;
                case TYPE_FILE_STAMP:
                    format = "yyyyMMddHHmmss";
                    break;
            }
        }

        if ("".equals(format)) {
            return "";
        }
        if (date == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Time of day ("HH:mm") for a date of today, else the full date and time (type 2). Empty for
     * null.
     */
    public static String date2NearString(Date date, Resources res) {
        if (date == null) {
            return "";
        }
        // A date counts as today when its TYPE_DATE string equals that of the current time, so the
        // test follows the default zone and ignores time of day.
        boolean today = date2String(date, TYPE_DATE).equals(date2String(getNow(), TYPE_DATE));
        return date2String(date, today ? TYPE_DATETIMEWITHOUTSECOND : TYPE_DATETIME);
    }

    public static int dayOfWeek() {
        return new GregorianCalendar().get(Calendar.DAY_OF_WEEK);
    }

    public static String[] fecthAllTimeZoneIds() {
        // The IDs are sorted case-insensitively through a Vector and copied back over the same
        // array, which fits because both hold the same elements.
        Vector allids = new Vector();
        String[] temp = TimeZone.getAvailableIDs();

        for (int i = 0; i < temp.length; ++i) {
            allids.add(temp[i]);
        }

        Collections.sort(allids, String.CASE_INSENSITIVE_ORDER);
        allids.copyInto(temp);
        return temp;
    }

    private static int getDefaultTimeZoneRawOffset() {
        return TimeZone.getDefault().getRawOffset();
    }

    private static int getTimeZoneRawOffset(String timeZone) {
        // TimeZone.getTimeZone falls back to GMT for an unrecognised ID, giving an offset of 0.
        return TimeZone.getTimeZone(timeZone).getRawOffset();
    }

    private static int getDiffTimeZoneRawOffset(String timeZone) {
        // Raw offsets exclude daylight saving; for a default zone at UTC+8 (28,800,000 ms) and a
        // target at UTC+1 (3,600,000 ms) the result is 25,200,000 ms.
        return TimeZone.getDefault().getRawOffset()
                - TimeZone.getTimeZone(timeZone).getRawOffset();
    }

    /**
     * Shifts the instant by the default zone's raw offset, ignoring daylight saving; at UTC+8 it
     * adds 28,800,000 ms and ToGMTTime subtracts the same, so the two undo each other. A null date
     * throws NullPointerException.
     */
    public static Date ToLocalTime(Date date) {
        return new Date(date.getTime() + getDefaultTimeZoneRawOffset());
    }

    public static Date ToGMTTime(Date date) {
        return new Date(
                date.getTime() - getDefaultTimeZoneRawOffset());
    }

    /**
     * Date conversion days
     *
     * @param DateA start date
     * @param DateB end date
     * @return Days
     */
    @SuppressWarnings("deprecation")
    public static int dateDiff(Date DateA, Date DateB) {
        // Calculated days
        return (int) ((DateB.getTime() - DateA.getTime()) / (24 * 3600 * 1000));
    }

    public static Date getNow() {
        return new Date(System.currentTimeMillis());
    }

    //Start of today
    @SuppressWarnings("deprecation")
    public static Date getNowFrom() {
        Date now = new Date(System.currentTimeMillis());
        now.setHours(0);
        now.setMinutes(0);
        now.setSeconds(0);
        return now;
    }

    //End of today
    @SuppressWarnings("deprecation")
    public static Date getNowTo() {
        Date now = new Date(System.currentTimeMillis());
        now.setHours(23);
        now.setSeconds(59);
        now.setMinutes(59);
        return now;
    }

    //Get the last day of the month
    public static int lastDayOfMonth(Date selectDate) {
        // Setting day 1 and then rolling DATE back by one wraps within the same month instead of
        // moving to the previous one, so a leap-year February yields 29 and April yields 30.
        Calendar cal = Calendar.getInstance();
        cal.setTime(selectDate);
        cal.set(Calendar.DATE, 1); // First day of the month
        cal.roll(Calendar.DATE, -1); // Roll back to the last day of the same month
        return cal.getTime().getDate();  // Day of month
    }

    // New date (time dropped) with the month shifted by nums - 1
    public static Date addMonth(Date olddate, int nums) {
        // The three-argument constructor keeps only year, month and day. The month becomes month -
        // 1 + nums, so nums 1 keeps the month; Date.setMonth is lenient, so from December (index
        // 11) with nums 3 the index 13 rolls into February of the next year, and a day past the
        // new month's end spills into the month after.
        Date olddate2 = new Date(olddate.getYear(), olddate.getMonth(), olddate.getDate());
        olddate2.setMonth((olddate2.getMonth() - 1) + nums);
        return olddate2;
    }

    /**
     * Treats period as minutes: 125 gives "2" plus unit_hours then "5" plus unit_minutes, 60 gives
     * "1" hours and "0" minutes, and anything under 60, including zero, gives minutes alone.
     */
    public static String formatTimePeriod(int period, Resources res) {
        String result = "";
        int hours = period / 60;
        int minutes;
        if (hours > 0) {
            minutes = period % 60;
            result = hours + res.getString(R.string.unit_hours);
            result += (minutes + res.getString(R.string.unit_minutes));
        } else {
            minutes = period;
            result = minutes + res.getString(R.string.unit_minutes);
        }
        return result;
    }
}
