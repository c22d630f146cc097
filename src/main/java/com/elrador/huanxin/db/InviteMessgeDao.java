/*
 * Stores friend invites in the invite_msgs table of the signed-in user's database. Each call opens
 * its own handle through UserDao.open and closes it in finally. Rows start unread,
 * getUnreadMessagesCount counts those rows, and markAllRead clears the flag on every row in one
 * update.
 */
package com.elrador.huanxin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * 收到的好友申请，未读的数目用于通讯录图标的红点
 */
public class InviteMessgeDao {
    private final Context context;

    public InviteMessgeDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public void saveMessage(String username, String reason) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("reason", reason);
        // Milliseconds since the epoch. Rows are not deduplicated, so the same sender can appear
        // many times.
        values.put("time", System.currentTimeMillis());
        values.put("unread", 1);
        SQLiteDatabase db = UserDao.open(context);
        try {
            db.insert("invite_msgs", null, values);
        } finally {
            db.close();
        }
    }

    public int getUnreadMessagesCount() {
        SQLiteDatabase db = UserDao.open(context);
        try {
            return (int) DatabaseUtils.queryNumEntries(db, "invite_msgs", "unread = 1");
        } finally {
            db.close();
        }
    }

    public void markAllRead() {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        SQLiteDatabase db = UserDao.open(context);
        try {
            db.update("invite_msgs", values, null, null);
        } finally {
            db.close();
        }
    }
}
