/*
 * Stores string settings as key and value rows in an SQLite database, reached through
 * ContentProvider calls where the URI's last path segment picks the table. Query, insert and
 * update each open the writable database and issue CREATE TABLE IF NOT EXISTS for that table
 * before acting, which is why the helper's onCreate and onUpgrade are left empty. Delete removes
 * the table outright, and getType throws UnsupportedOperationException.
 */
package com.jalberix.wiatag.migration.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SettingsContentProvider extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://" + SettingsContentProvider.AUTHORITY);
    public static final String KEY = "key";
    public static final String VALUE = "value";

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "settings.bin";
    private static final String AUTHORITY = "com.jalberix.wiatag.settings";
    /**
     * Format template filled with the quoted identifier from tableName, giving each table an
     * autoincrement _id plus key and value text columns.
     */
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)";
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS %s";
    private static final String ID_ = "_id";

    private SettingsHelper mSettingsHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is built here, and the database file opens lazily on the first
        // getWritableDatabase call.
        mSettingsHelper = new SettingsHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        String table = tableName(uri);
        db.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Turns the last path segment into a double-quoted identifier, doubling embedded quotes, so
     * segment a"b yields "a""b". A URI without path segments maps to the table named "null".
     */
    private static String tableName(Uri uri) {
        String name = String.valueOf(uri.getLastPathSegment());
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        String table = tableName(uri);
        db.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        // The insert result is not passed on, and callers get null back.
        db.insert(table, null, values);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        // The whole table is dropped whatever the selection, and 0 rows are reported.
        db.execSQL(String.format(DROP_TABLE_IF_EXISTS, tableName(uri)));
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        String table = tableName(uri);
        db.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        // Returns the count of rows changed, which is 0 on a table created just above.
        return db.update(table, values, selection, selectionArgs);
    }

    private static final class SettingsHelper extends SQLiteOpenHelper {
        SettingsHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
