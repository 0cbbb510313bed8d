/*
 * Exposes a single SQLite file as a key/value settings store through the ContentProvider
 * interface, where the last path segment of each request URI names the table to use. Every read or
 * write first runs CREATE TABLE IF NOT EXISTS on that quoted name, so tables come into being on
 * first touch and the open helper's creation and upgrade hooks need do nothing. Delete drops the
 * whole named table, and getType is not supported.
 */
package com.jalberix.wiatag.migration;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SettingsContentProvider extends ContentProvider {
    /**
     * Clients append a table name to this base URI as a path segment, so CONTENT_URI plus "/prefs"
     * selects the table prefs.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + SettingsContentProvider.AUTHORITY);
    public static final String KEY = "key";
    public static final String VALUE = "value";

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "settings.bin";
    private static final String AUTHORITY = "com.jalberix.wiatag.settings";
    /**
     * The %s slot receives the already quoted name from tableName, and every table gets the same
     * _id, key and value columns.
     */
    private static final String CREATE_TABLE_IF_NOT_EXISTS = "CREATE TABLE IF NOT EXISTS %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT)";
    private static final String DROP_TABLE_IF_EXISTS = "DROP TABLE IF EXISTS %s";
    private static final String ID_ = "_id";

    private SettingsHelper mSettingsHelper;

    @Override
    public boolean onCreate() {
        mSettingsHelper = new SettingsHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Creating the table before the query means an unknown name yields an empty cursor instead
        // of a "no such table" error.
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        String table = tableName(uri);
        db.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
        return db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Quotes the last path segment as an SQL identifier by wrapping it in double quotes and
     * doubling any inner ones, so a segment my"tab becomes "my""tab". With no path segment,
     * String.valueOf gives the text null, so the table is named "null".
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
        // The row id that insert returns is dropped, and the caller gets null.
        db.insert(table, null, values);
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        // Selection and selectionArgs are not used: the entire table is removed and 0 is reported.
        db.execSQL(String.format(DROP_TABLE_IF_EXISTS, tableName(uri)));
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mSettingsHelper.getWritableDatabase();
        String table = tableName(uri);
        db.execSQL(String.format(CREATE_TABLE_IF_NOT_EXISTS, table));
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
