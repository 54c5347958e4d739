/*
 * Stores chat messages in SQLite, one database file per owner account, each with a single table
 * created on demand. Every public method opens the database, does one insert, update or query and
 * closes it again. All are synchronized on the class, so these calls never overlap within the
 * process. Messages are matched by the peer's JID and, for updates, by the exact time string, so
 * every row with that time and peer is updated together.
 */
package com.evvovio.appplatform.communication.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.communication.bean.IMMessage;
import com.evvovio.appplatform.communication.util.Utils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 聊天记录的存取。每个登录账号（ownerJid）一个数据库，库名取账号名；记录按对方的 JID（fromSubJid）区分。
 */
public class DBManager {

    private static final String TABLE = "im_msg";
    /** 每页的消息条数 */
    private static final int PAGE_SIZE = 20;

    private static SQLiteDatabase open(String ownerJid) {
        SQLiteDatabase db = BaseApplication.getInstance().openOrCreateDatabase(
                "chat_" + Utils.getAccount(ownerJid, false) + ".db", Context.MODE_PRIVATE, null);
        // Runs on every open, so a new account gets its table on first use; an existing table is
        // left as it is.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "from_sub_jid TEXT, content TEXT, time TEXT, logoimgs TEXT, msg_type INTEGER, type INTEGER, "
                + "file_path TEXT, file_size TEXT, status TEXT)");
        return db;
    }

    /** 保存一条消息 */
    public static synchronized void insertFileMsg(IMMessage msg, String ownerJid) {
        ContentValues values = new ContentValues();
        values.put("from_sub_jid", msg.getFromSubJid());
        values.put("content", msg.getContent());
        values.put("time", msg.getTime());
        values.put("logoimgs", msg.getLogoimgs());
        values.put("msg_type", msg.getMsgType());
        values.put("type", msg.getType());
        values.put("file_path", msg.getFilePath());
        values.put("file_size", msg.getFileSize());
        values.put("status", msg.getStatus());
        SQLiteDatabase db = open(ownerJid);
        db.insert(TABLE, null, values);
        db.close();
    }

    /** 更新文件消息的状态和保存路径，按时间和对方 JID 找消息 */
    public static synchronized void update(String status, String filePath, String time, String fromSubJid,
            String ownerJid) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("file_path", filePath);
        update(values, time, fromSubJid, ownerJid);
    }

    /** 更新文件消息的状态，按时间和对方 JID 找消息 */
    public static synchronized void update(String status, String time, String fromSubJid, String ownerJid) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        update(values, time, fromSubJid, ownerJid);
    }

    /**
     * Not synchronized itself, but only the synchronized overloads above call it, so it runs under
     * the class lock.
     */
    private static void update(ContentValues values, String time, String fromSubJid, String ownerJid) {
        SQLiteDatabase db = open(ownerJid);
        db.update(TABLE, values, "time=? AND from_sub_jid=?", new String[] { time, fromSubJid });
        db.close();
    }

    /** 与 peerJid 的聊天记录，第 page 页（从 1 开始，1 为最新的一页），按时间先后排列 */
    public static synchronized ArrayList<IMMessage> query(String peerJid, String ownerJid, int page) {
        ArrayList<IMMessage> list = new ArrayList<IMMessage>();
        SQLiteDatabase db = open(ownerJid);
        // Sorts newest first by _id, then LIMIT and OFFSET cut a page: page 1 takes rows 0 to 19
        // of that order, and page 3 skips 40 and takes the next 20. Ordering by the insert id
        // rather than the time text keeps insertion order.
        Cursor c = db.rawQuery("SELECT from_sub_jid, content, time, logoimgs, msg_type, type, file_path, file_size, "
                + "status FROM " + TABLE + " WHERE from_sub_jid=? ORDER BY _id DESC LIMIT ? OFFSET ?",
                new String[] { peerJid, String.valueOf(PAGE_SIZE), String.valueOf((page - 1) * PAGE_SIZE) });
        while (c.moveToNext()) {
            IMMessage msg = new IMMessage();
            // Column indexes follow the SELECT list above, not the table's column order.
            msg.setFromSubJid(c.getString(0));
            msg.setContent(c.getString(1));
            msg.setTime(c.getString(2));
            msg.setLogoimgs(c.getString(3));
            msg.setMsgType(c.getInt(4));
            msg.setType(c.getInt(5));
            msg.setFilePath(c.getString(6));
            msg.setFileSize(c.getString(7));
            msg.setStatus(c.getString(8));
            list.add(msg);
        }
        c.close();
        db.close();
        // Reverses the page to oldest first, e.g. ids 60 down to 41 become 41 up to 60.
        Collections.reverse(list);
        return list;
    }
}
