package com.elrador.clazz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The door-code secrets: one row per login name in the "accounts" table of the app's private
 * database. The secret is Base32; codes are HmacSHA1 over it (see PasscodeGenerator).
 */
public class AccountDb {
    private static final String TABLE_NAME = "accounts";
    private static final String NAME_COLUMN = "name";
    private static final String SECRET_COLUMN = "secret";

    private SQLiteDatabase mDatabase;

    public AccountDb(Context context) {
        mDatabase = context.openOrCreateDatabase(SettingDb.PATH, Context.MODE_PRIVATE, null);
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY, "
                + NAME_COLUMN + " TEXT NOT NULL, " + SECRET_COLUMN + " TEXT NOT NULL)");
    }

    public void close() {
        mDatabase.close();
    }

    public boolean nameExists(String name) {
        return getSecret(name) != null;
    }

    public String getSecret(String name) {
        Cursor cursor = mDatabase.query(TABLE_NAME, new String[]{SECRET_COLUMN}, NAME_COLUMN + " = ?",
                new String[]{name}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public void update(String name, String secret) {
        ContentValues row = new ContentValues();
        row.put(NAME_COLUMN, name);
        row.put(SECRET_COLUMN, secret);
        if (mDatabase.update(TABLE_NAME, row, NAME_COLUMN + " = ?", new String[]{name}) == 0) {
            mDatabase.insert(TABLE_NAME, null, row);
        }
    }

    public static PasscodeGenerator.Signer getSigningOracle(String secret) {
        return SettingDb.getSigningOracle(secret);
    }
}
