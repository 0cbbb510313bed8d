/*
 * Opens locations.db at schema version 1 through SQLiteOpenHelper. onCreate runs only for a new
 * file and creates the one locations table with IF NOT EXISTS. onUpgrade leaves the schema as it
 * is.
 */
package com.jalberix.wiatag.data.migration.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The previous app version's message store, read once by DatabaseManager during migration.
 */
public class LocationsDatabase extends SQLiteOpenHelper {
    private static final String DB_NAME = "locations.db";
    private static final int DB_VERSION = 1;

    public LocationsDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // lbs is stored as a blob, params and column statuses as JSON text, and _id is given out
        // by AUTOINCREMENT.
        db.execSQL("CREATE TABLE IF NOT EXISTS locations (_id INTEGER PRIMARY KEY AUTOINCREMENT, provider TEXT, lbs BLOB, "
                + "time INTEGER, device_time INTEGER, lat REAL, lon REAL, altitude REAL, speed REAL, bearing REAL, "
                + "accuracy REAL, params_json TEXT, flags INTEGER, battery INTEGER, image TEXT, "
                + "column_statuses_json TEXT, column_mock_location INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
