/*
 * Keeps string settings as item/sets rows in an app-private SQLite table and separately builds
 * HMAC-SHA1 signers from Base32 secrets. The constructor opens the database and ensures the table
 * exists; getSet and nameExists query by item, update rewrites or inserts, delete and
 * deleteAllData remove rows, and close ends the connection, after which the instance must not be
 * used. An open failure is thrown with stat details for the app, database directory and database
 * file. The signer factory is static and uses no database state.
 */
package com.elrador.clazz;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SettingDb {
    /**
     * Passed as the database name to openOrCreateDatabase and getDatabasePath, so it names the
     * database file itself.
     */
    static final String PATH = "databases";
    static final String TABLE_NAME = "settings";

    private SQLiteDatabase mDatabase;

    private static final String ID_COLUMN = "_id";
    private static final String ITEM_COLUMN = "item";
    private static final String SET_COLUMN = "sets";

    private static final String LOCAL_TAG = "SettingDb";

    /**
     * CREATE TABLE IF NOT EXISTS is a no-op when the table is already there, so existing rows
     * survive each new instance; item has no unique constraint, so the schema allows several rows
     * per item.
     */
    public SettingDb(Context context) {
        mDatabase = openDatabase(context);
        mDatabase.execSQL(String.format("CREATE TABLE IF NOT EXISTS %s ("
                        + "%s INTEGER PRIMARY KEY, " + "%s TEXT NOT NULL, " + "%s TEXT NOT NULL)",
                TABLE_NAME, ID_COLUMN, ITEM_COLUMN, SET_COLUMN));
    }

    public void close() {
        mDatabase.close();
    }

    /**
     * A null where clause deletes every row; the result is true whatever number of rows was
     * removed.
     */
    public boolean deleteAllData() {
        mDatabase.delete(TABLE_NAME, null, null);
        return true;
    }

    public void delete(String item) {
        mDatabase.delete(TABLE_NAME, whereClause(item), null);
    }

    /**
     * Escapes the value into a quoted SQL literal with single quotes doubled, so an item such as
     * it's becomes 'it''s' and stays one string.
     */
    private static String whereClause(String item) {
        return ITEM_COLUMN + " = " + DatabaseUtils.sqlEscapeString(item);
    }

    public boolean nameExists(String item) {
        Cursor settings = getSetting(item);
        try {
            return !cursorIsEmpty(settings);
        } finally {
            tryCloseCursor(settings);
        }
    }

    /**
     * Returns sets from the first matching row, or null when none matches; because sets is NOT
     * NULL, null means the item is absent. The query gives no order, so with duplicate items which
     * row is first is not defined.
     */
    public String getSet(String item) {
        Cursor settings = getSetting(item);
        try {
            if (cursorIsEmpty(settings)) {
                return null;
            } else {
                settings.moveToFirst();
                int setColumn = settings.getColumnIndex(SET_COLUMN);
                return settings.getString(setColumn);
            }
        } finally {
            tryCloseCursor(settings);
        }
    }

    /**
     * Uses a bound argument rather than escaping; the caller owns the returned cursor and must
     * close it.
     */
    private Cursor getSetting(String item) {
        return mDatabase.query(TABLE_NAME, null, ITEM_COLUMN + "= ?", new String[]{item},
                null, null, null);
    }

    /**
     * Updates every row with this item and inserts only when none changed. Example:
     * update("a","1") on an empty table updates 0 rows and inserts one; a following
     * update("a","2") updates that 1 row and inserts nothing.
     */
    public void update(String item, String set) {
        ContentValues row = new ContentValues();
        row.put(ITEM_COLUMN, item);
        row.put(SET_COLUMN, set);

        int numUpdated = mDatabase.update(TABLE_NAME, row, ITEM_COLUMN + "= ?", new String[]{item});

        if (numUpdated == 0) {
            mDatabase.insert(TABLE_NAME, null, row);
        }
    }

    private static boolean cursorIsEmpty(Cursor cursor) {
        return (cursor == null || cursor.getCount() == 0);
    }

    private static void tryCloseCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private SQLiteDatabase openDatabase(Context context) {
        try {
            return context.openOrCreateDatabase(PATH, Context.MODE_PRIVATE, null);
        } catch (SQLiteException e) {
            // Wraps the SQLiteException in an unchecked exception carrying the stat report, so the
            // constructor propagates it without a throws clause.
            throw new AccountDbOpenException("Failed to open AccountDb database in three tries.\n" +
                    getAccountDbOpenFailedErrorString(context), e);
        }
    }

    /**
     * Returns a String describing the permissions of some paths that relate to an AccountDb
     * open failed error.
     *
     * @param context Context for the app that we're gathering permission information for.
     * @return the error string.
     */
    private String getAccountDbOpenFailedErrorString(Context context) {
        String appDir = context.getApplicationInfo().dataDir;
        String databaseDir = context.getDatabasePath(PATH).getParent();
        String databaseFile = context.getDatabasePath(PATH).getAbsolutePath();

        String[] filesToProvideInfoAbout = new String[]
                {appDir, databaseDir, databaseFile};

        StringBuilder result = new StringBuilder();

        int myUid = android.os.Process.myUid();
        for (String fileName : filesToProvideInfoAbout) {
            try {
                // An IOException from the stat call is recorded for that path and the loop
                // continues, so one unreadable path does not hide the others.
                FileUtilities.StatStruct stat = FileUtilities.getStat(fileName);

                String dirOwnerName = null;
                try {
                    // UID 0 is named root without asking the PackageManager; for other UIDs
                    // getNameForUid may yield null, and then the owner part is left out of that
                    // line.
                    if (stat.uid == 0) {
                        dirOwnerName = "root";
                    } else {
                        PackageManager pm = context.getPackageManager();
                        if (pm != null) {
                            dirOwnerName = pm.getNameForUid(stat.uid);
                        }
                    }
                } catch (Exception e) {
                    dirOwnerName = e.toString();
                }

                result.append(fileName + " directory stat (my UID: " + myUid);
                if (dirOwnerName == null) {
                    result.append("): ");
                } else {
                    result.append(", dir owner UID name: " + dirOwnerName + "): ");
                }

                result.append(stat.toString() + "\n");
            } catch (IOException e) {
                result.append(fileName + " directory stat threw an exception: " + e + "\n");
            }
        }

        return result.toString();
    }

    /**
     * Creates a new PasscodeGenerator oracle based on the symmetric secret key.
     */
    public static PasscodeGenerator.Signer getSigningOracle(String secret) {
        try {
            // A Base32 decoding failure, a missing HMACSHA1 algorithm or a rejected key is logged
            // and leads to the null return below, so callers must check for null.
            byte[] keyBytes = decodeKey(secret);
            final Mac mac = Mac.getInstance("HMACSHA1");
            mac.init(new SecretKeySpec(keyBytes, ""));

            // Create a signer object out of the standard Java MAC implementation.
            return new PasscodeGenerator.Signer() {
                @Override
                public byte[] sign(byte[] data) {
                    return mac.doFinal(data);
                }
            };
        } catch (Base32String.DecodingException e) {
            Log.e(LOCAL_TAG, e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e(LOCAL_TAG, e.getMessage());
        } catch (InvalidKeyException e) {
            Log.e(LOCAL_TAG, e.getMessage());
        }
        return null;
    }

    private static byte[] decodeKey(String secret) throws Base32String.DecodingException {
        return Base32String.decode(secret);
    }


    private static class AccountDbOpenException extends RuntimeException {
        public AccountDbOpenException(String message, Exception cause) {
            super(message, cause);
        }
    }
}
