package com.bratara.meisdk.common;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratara.meisdk.database.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Rules the screens rest on: the map type, the date formats and the chat message table. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsRulesTest {

    @Test
    public void mapTypeIsGoogleUnlessBaiduIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        SettingTools settings = new SettingTools(app);
        assertEquals(1, SystemTools.getMapType(app));
        int[][] storedAndAnswer = {{1, 1}, {2, 2}, {7, 1}};
        for (int[] pair : storedAndAnswer) {
            settings.setIntShared("map_type_111", pair[0]);
            assertEquals(pair[1], SystemTools.getMapType(app));
        }
    }

    @Test
    public void dateTypesFormatAsCallersShowThem() {
        Locale.setDefault(Locale.US);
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
    }

    @Test
    public void chatMessageIsStoredAndReadBack() throws Exception {
        DBHelper dbHelper = new DBHelper(RuntimeEnvironment.getApplication());
        dbHelper.createDataBase();
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String insert = "insert into message (from_account,to_account,message,message_type,message_confirm,send_time,id,"
                + "from_user_account_sec,to_user_account_sec,from_user_name,to_user_name) values(?,?,?,?,?,?,?,?,?,?,?)";
        Object[] row = {"demo", "boss", "hello", "0", "false", "2024-03-05 14:07:09", "42", "u1", "u0", "Demo", "Boss"};
        db.execSQL(insert, row);
        db.execSQL(insert, row);
        Cursor c = db.rawQuery("select * from message where (from_user_account_sec=? and to_user_account_sec = ?)"
                + " or (from_user_account_sec=? and to_user_account_sec = ?)", new String[]{"u0", "u1", "u1", "u0"});
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("hello", c.getString(c.getColumnIndex("message")));
        assertEquals(42, c.getInt(c.getColumnIndex("id")));
        assertEquals("2024-03-05 14:07:09", c.getString(c.getColumnIndex("send_time")));
        c.close();
        db.close();
    }
}
