/*
 * Stores push messages in one SQLite table and supports listing them and deleting one by id.
 * SQLiteOpenHelper creates the table on first open; when DB_VERSION is raised, onUpgrade drops the
 * table and recreates it empty, so stored messages are lost. Reads return plain string maps keyed
 * by column name rather than bean objects.
 */
package com.evvovio.appplatform.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvovio.appplatform.application.AppGrobalVars;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Local store of the push messages (database push.db, table message: id, title, message, time).
 */
public class MessageDatabaseHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String TABLE = "message";

    public MessageDatabaseHelper(Context context) {
        super(context, AppGrobalVars.DB_NAME_PUSH, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // With AUTOINCREMENT, SQLite never reuses an id, even after a delete, so a larger id
        // always means a later insert.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " title TEXT, message TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** All messages, newest first, each as a map with the keys id, title, message and time. */
    public List<Map<String, String>> selectMessageListing() {
        // An empty table gives an empty list, never null.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Ordering by "id DESC" gives newest first, relying on ids only growing. Reading the
        // integer id with getString yields its text, for example "12".
        Cursor cursor = getReadableDatabase().query(TABLE,
                new String[] { "id", "title", "message", "time" }, null, null, null, null,
                "id DESC");
        try {
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<String, String>();
                row.put("id", cursor.getString(0));
                row.put("title", cursor.getString(1));
                row.put("message", cursor.getString(2));
                row.put("time", cursor.getString(3));
                list.add(row);
            }
        } finally {
            // Closed in finally so the cursor is released even if a read throws.
            cursor.close();
        }
        return list;
    }

    /** @return true when the message was deleted */
    public boolean deleteMessage(String id) {
        // delete returns the number of rows removed; since id is the primary key, that is 0 or 1.
        // The id is passed as a bound argument rather than pasted into the SQL text.
        return getWritableDatabase().delete(TABLE, "id = ?", new String[] { id }) > 0;
    }
}
