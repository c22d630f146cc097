package com.elrador.clazz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The offline door-code secrets (Base32), one per login name, in the private database
 * "accounts". The login stores the secret; the door and sign-in QR screens read it.
 */
public class AccountDb {
    private static final String TABLE = "accounts";
    private final SQLiteDatabase db;

    public AccountDb(Context context) {
        db = context.openOrCreateDatabase("accounts", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (_id INTEGER PRIMARY KEY, name TEXT NOT NULL, secret TEXT NOT NULL)");
    }

    public boolean nameExists(String name) {
        return getSecret(name) != null;
    }

    public String getSecret(String name) {
        Cursor c = db.query(TABLE, new String[]{"secret"}, "name = ?", new String[]{name}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Stores the secret of a login name, replacing an older one. */
    public void update(String name, String secret) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("secret", secret);
        if (db.update(TABLE, row, "name = ?", new String[]{name}) == 0) {
            db.insert(TABLE, null, row);
        }
    }

    public void close() {
        db.close();
    }

    /** HmacSHA1 keyed with the decoded secret. */
    public static PasscodeGenerator.Signer getSigningOracle(String secret) throws GeneralSecurityException {
        byte[] key;
        try {
            key = Base32String.decode(secret);
        } catch (Base32String.DecodingException e) {
            throw new GeneralSecurityException(e.getMessage(), e);
        }
        final Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return new PasscodeGenerator.Signer() {
            @Override
            public byte[] sign(byte[] data) {
                return mac.doFinal(data);
            }
        };
    }
}
