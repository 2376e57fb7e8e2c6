package com.bratara.meisdk.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Rules the screens rest on: the date formats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsRulesTest {

    @Test
    public void dateTypesFormatAsCallersShowThem() {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            Date date = new Calendar.Builder().setDate(2024, Calendar.MARCH, 5).setTimeOfDay(14, 7, 9).build().getTime();
            assertEquals("Mar 05,2024", DateTools.date2String(date, 0));
            assertEquals("14:07:09", DateTools.date2String(date, 1));
            assertEquals("Mar 05,2024 14:07:09", DateTools.date2String(date, 2));
            assertEquals("14:07", DateTools.date2String(date, 3));
            assertEquals("03/2024", DateTools.date2String(date, -10));
            assertEquals("03-05 14:07", DateTools.date2String(date, 22));
            assertEquals("20240305140709", DateTools.date2String(date, 50));
            assertEquals("", DateTools.date2String(date, 99));
            assertEquals("Mar 05,2024 14:07:09", DateTools.date2NearString(date, null));
            assertEquals(DateTools.date2String(DateTools.getNow(), 3), DateTools.date2NearString(DateTools.getNow(), null));
        } finally {
            Locale.setDefault(before);
        }
    }
}
