/*
 * Keeps one row per pair of conversation partner (im_id) and own account (from_id) in a single
 * SQLite table, so saving a newer message for the same pair replaces the older row. All callers
 * share one helper bound to the application context through getInstance, and writes go through the
 * synchronized insertChatMembers. An upgrade drops the table and recreates it, which discards
 * every stored conversation.
 */
package com.evvovio.appplatform.communication.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvovio.appplatform.communication.bean.ChatMembers;

/**
 * 最近联系人（会话列表）库，每个联系人（imID）和本人账号（from）一行，新消息覆盖旧行
 */
public class MerchantsDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "merchants.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "chat_members";
    /**
     * Created lazily by getInstance and never reset.
     */
    private static MerchantsDBHelper instance;

    private MerchantsDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized MerchantsDBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is used so the long-lived singleton holds no Activity.
            instance = new MerchantsDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE (im_id, from_id) constraint is what lets CONFLICT_REPLACE overwrite. SQLite
        // treats NULLs as distinct, so rows with a null im_id or from_id never conflict and pile
        // up instead.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, im_id TEXT, name TEXT, "
                + "head TEXT, content TEXT, type INTEGER, time INTEGER, from_id TEXT, UNIQUE (im_id, from_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Bumping DB_VERSION wipes all saved conversations, because nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** 保存或更新一个会话 */
    public synchronized void insertChatMembers(ChatMembers members) {
        ContentValues values = new ContentValues();
        values.put("im_id", members.getImID());
        values.put("name", members.getName());
        values.put("head", members.getHead());
        values.put("content", members.getContent());
        values.put("type", members.getType());
        values.put("time", members.getTime());
        values.put("from_id", members.getFrom());
        // REPLACE deletes the conflicting row and inserts a new one, so a replaced conversation
        // gets a fresh _id and keeps nothing from the old row.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
