package com.bratara.meisdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * The app's SQLite database. Table message keeps the chat messages (ChatActivity, MessageService);
 * every column is text except id, the server's message id: a message stored again keeps its first
 * row.
 */
public class DBHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "ms03.db";
    private static final int DB_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /** Opens the database once, so that its tables exist. */
    public void createDataBase() throws IOException {
        getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists message (from_account text, to_account text, message text,"
                + " message_type text, message_confirm text, send_time text, id integer unique on conflict ignore,"
                + " from_user_account_sec text, to_user_account_sec text, from_user_name text, to_user_name text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
