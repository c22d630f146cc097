/*
 * Keeps the signed-in chat user's contacts in a SQLite table, one row per username. Each public
 * method opens the database, does its work and closes it, so no handle is shared between calls or
 * with InviteMessgeDao. The file is chosen by the current chat user at call time, so calls made
 * under different logins read and write different files.
 */
package com.elrador.huanxin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前聊天用户的联系人，存在该用户的本地库中
 */
public class UserDao {
    private final Context context;

    public UserDao(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 每个聊天用户一个库：联系人表和好友申请表
     */
    static SQLiteDatabase open(Context context) {
        // Example: a current user named bob gives chat_bob.db. Both tables are created on every
        // open if missing, so callers need no separate setup step.
        SQLiteDatabase db = context.openOrCreateDatabase("chat_" + EMClient.getInstance().getCurrentUser() + ".db",
                Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS users (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS invite_msgs (id INTEGER PRIMARY KEY, username TEXT, reason TEXT,"
                + " time INTEGER, unread INTEGER)");
        return db;
    }

    public void saveContact(EaseUser user) {
        SQLiteDatabase db = open(context);
        try {
            save(db, user);
        } finally {
            db.close();
        }
    }

    private static void save(SQLiteDatabase db, EaseUser user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("nick", user.getNickname());
        values.put("avatar", user.getAvatar());
        // username is the primary key, so saving an existing contact replaces its nick and avatar
        // instead of adding a second row.
        db.insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveContactList(List<EaseUser> users) {
        SQLiteDatabase db = open(context);
        try {
            // Clearing first makes contacts absent from the new list disappear; an empty list
            // leaves the table empty.
            db.delete("users", null, null);
            for (EaseUser user : users) {
                save(db, user);
            }
        } finally {
            db.close();
        }
    }

    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<>();
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query("users", new String[]{"username", "nick", "avatar"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                EaseUser user = new EaseUser(cursor.getString(0));
                user.setNickname(cursor.getString(1));
                user.setAvatar(cursor.getString(2));
                // The index letter is not stored in the table, so it is recomputed on every load.
                EaseCommonUtils.setUserInitialLetter(user);
                users.put(user.getUsername(), user);
            }
        } finally {
            cursor.close();
            db.close();
        }
        return users;
    }

    public void deleteContact(String username) {
        SQLiteDatabase db = open(context);
        try {
            db.delete("users", "username = ?", new String[]{username});
        } finally {
            db.close();
        }
    }
}
