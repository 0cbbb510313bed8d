/*
 * Wraps one shared SQLite handle on a locations table and turns its rows into LocationEntity
 * objects. getInstance creates the singleton lazily from the application context and prunes old
 * rows first, and close detaches that singleton and closes the handle on the executor. Most public
 * methods are synchronized on the instance, and every reader builds its results through
 * cursorToLocationMessage. The Async variants run the same work on one single-thread executor
 * shared by all instances, so queued tasks run one at a time in submission order and deliver
 * results on that thread. Integer flag bits decide which rows each query selects, updates or
 * deletes.
 */
package com.jalberix.wiatag.data.migration.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DatabaseManager {
    /**
     * The two %d slots take a mask and an expected value, so (flags&mask)=value matches rows whose
     * masked bits equal the value; mask 1 with value 0 picks rows with bit 1 clear, and LIMIT is
     * bound as a parameter.
     */
    private static final String QUERY_LOCATIONS_SELECT_BY_FLAGS_WITH_LIMIT = "SELECT * FROM locations WHERE (flags&%d)=%d LIMIT ?";
    private static final String QUERY_LOCATIONS_SELECT_BY_FLAGS = "SELECT * FROM locations WHERE (flags&%d)=%d";
    /**
     * The inner query takes the newest count rows before a device time that have any 1268 mask bit
     * set, by descending _id; the outer query re-sorts them ascending so callers get them oldest
     * first.
     */
    private static final String QUERY_CHAT_MESSAGES =
            "SELECT * FROM (" +
            "SELECT * FROM locations WHERE (flags&1268)!=0 " +
            "AND device_time < %d ORDER BY _id DESC LIMIT ?" +
            ") ORDER BY _id";
    /**
     * device_time must be strictly greater than the bound cutoff.
     */
    private static final String QUERY_LOCATIONS_SELECT_BY_PERIOD = "SELECT * FROM locations WHERE device_time > ?";

    /**
     * Matches rows with none of the 1268 mask bits set and bit 1 set whose device_time is before
     * the bound cutoff.
     */
    private static final String QUERY_LOCATIONS_DELETE_OLD_SENT =
            "DELETE FROM locations WHERE (flags&1268)=0 " +
                    "AND (flags&1)=1 " +
                    "AND device_time < ?";

    /**
     * Guarded by the class lock, which the static synchronized getInstance holds and close takes
     * explicitly.
     */
    private static DatabaseManager sLocationsDatabaseManager;

    /**
     * 1000 * 60 * 60 = 3,600,000 ms, one hour.
     */
    private static final Long DELETE_OLDER_THEN = 1000 * 60 * 60L;

    /**
     * Column order does not matter to the row mapping, because cursorToLocationMessage looks up
     * each column by name.
     */
    private static final String[] sProjection = {
            "_id",
            "provider",
            "lbs",
            "time",
            "device_time",
            "lat",
            "lon",
            "altitude",
            "speed",
            "bearing",
            "accuracy",
            "params_json",
            "flags",
            "battery",
            "image",
            "column_statuses_json",
            "column_mock_location"
    };

    /**
     * The single writable handle opened in the constructor and shared by every query and every
     * executor task.
     */
    private SQLiteDatabase mSqLiteDatabase;

    private Long lastClearLocationTime = 0L;

    /**
     * Static, so tasks from every instance share one worker thread and never run concurrently with
     * each other.
     */
    public static final Executor databaseExecutor = Executors.newSingleThreadExecutor();

    /**
     * Opens the writable database immediately, so the first getInstance call does disk work on the
     * calling thread.
     */
    private DatabaseManager(Context context) {
        LocationsDatabase locationsDatabase = new LocationsDatabase(context);
        mSqLiteDatabase = locationsDatabase.getWritableDatabase();
    }

    /**
     * Keeping only the application context stops the singleton from holding a short-lived context;
     * pruning runs only when a new instance is built, including after close has cleared the old
     * one.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (sLocationsDatabaseManager == null) {
            sLocationsDatabaseManager = new DatabaseManager(context.getApplicationContext());
            sLocationsDatabaseManager.clearOutOfDateNotifications();
        }
        return sLocationsDatabaseManager;
    }

    /**
     * The callback runs on the executor thread, not on the thread that called this method.
     */
    public synchronized void getLocationsAsync(final FetchLocationsCallback fetchLocationsCallback) {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchLocationsCallback.onFetchLocations(getLocations());
            }
        });
    }

    /**
     * Reads the whole table with no ordering; on an empty table moveToFirst leaves the cursor
     * after the last row, so the loop is skipped and an empty list is returned.
     */
    public synchronized ArrayList<LocationEntity> getLocations() {
        ArrayList<LocationEntity> locationMessages = new ArrayList<>();
        Cursor cursor = mSqLiteDatabase.query("locations", sProjection, null, null, null, null, null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocationEntity locationEntity = cursorToLocationMessage(cursor);
            locationMessages.add(locationEntity);
            cursor.moveToNext();
        }
        cursor.close();
        return locationMessages;
    }


    /**
     * -1 means no LIMIT clause.
     */
    public void getUnsentLocationsAsync(final FetchLocationsCallback fetchLocationsCallback) {
        getUnsentLocationsAsync(-1, fetchLocationsCallback);
    }

    /**
     * Any limit other than -1 is bound into LIMIT; for example, 50 returns at most 50 rows with
     * bit 1 clear.
     */
    public void getUnsentLocationsAsync(final int limit, final FetchLocationsCallback fetchLocationsCallback) {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                fetchLocationsCallback.onFetchLocations(getUnsentLocations(limit));
            }
        });
    }

    public void getChatMessagesAsync(final long timeFrom, final int count, final FetchLocationsCallback callback) {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onFetchLocations(getChatMessages(timeFrom, count));
            }
        });
    }

    /**
     * timeFrom is formatted into the SQL with Locale.US so the digits stay ASCII, while count is
     * bound. Example: matching rows with ids 3, 5 and 8 and count 2 give 8, 5 from the inner query
     * and 5, 8 as the result.
     */
    public synchronized ArrayList<LocationEntity> getChatMessages(long timeFrom, int count) {
        ArrayList<LocationEntity> locationMessages = new ArrayList<>();
        Cursor cursor =
                mSqLiteDatabase.rawQuery(String.format(Locale.US, QUERY_CHAT_MESSAGES, timeFrom),
                        new String[]{String.valueOf(count)});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocationEntity locationEntity = cursorToLocationMessage(cursor);
            locationMessages.add(locationEntity);
            cursor.moveToNext();
        }
        cursor.close();
        return locationMessages;
    }

    /**
     * Returns null when no row has this id.
     */
    public synchronized LocationEntity getLocationEntityById(long id) {
        LocationEntity locationEntity = null;
        String selection = "_id=" + id;
        Cursor cursor = mSqLiteDatabase.query("locations", sProjection, selection, null, null, null, null);
        if (cursor.moveToFirst()) {
            locationEntity = cursorToLocationMessage(cursor);
        }
        cursor.close();
        return locationEntity;
    }

    public synchronized void deleteLocationEntityById(long id) {
        mSqLiteDatabase.delete("locations",
                "_id=" + id,
                null);
    }


    /**
     * The cutoff is now minus 3,600,000 ms; closing the cursor after the first move releases the
     * statement once the delete has run.
     */
    public synchronized void deleteSentLocationsOlderThanOneHour () {
        // The statement is executed when the cursor is first moved
        Cursor cursor = mSqLiteDatabase.rawQuery(QUERY_LOCATIONS_DELETE_OLD_SENT,
                new String[]{String.valueOf(System.currentTimeMillis() - DELETE_OLDER_THEN)});
        cursor.moveToFirst();
        cursor.close();
    }

    /**
     * Both branches format mask 1 with value 0 into (flags&1)=0, so only rows with bit 1 clear are
     * returned.
     */
    public synchronized ArrayList<LocationEntity> getUnsentLocations(final int limit) {
        ArrayList<LocationEntity> locationMessages = new ArrayList<>();
        Cursor cursor;
        if (limit != -1) {
            cursor = mSqLiteDatabase.rawQuery(
                    String.format(Locale.US, QUERY_LOCATIONS_SELECT_BY_FLAGS_WITH_LIMIT, 1, 0),
                    new String[]{String.valueOf(limit)});
        } else {
            cursor = mSqLiteDatabase.rawQuery(
                    String.format(Locale.US, QUERY_LOCATIONS_SELECT_BY_FLAGS, 1, 0), null);
        }
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            LocationEntity locationEntity = cursorToLocationMessage(cursor);
            locationMessages.add(locationEntity);
            cursor.moveToNext();
        }
        cursor.close();
        return locationMessages;
    }

    /**
     * synchronized covers only the queuing of the task; the cutoff is computed and the query runs
     * later on the executor thread.
     */
    public synchronized void getLocationsForPeriodAsync(final long periodMilliseconds, final FetchLocationsCallback fetchLocationsCallback) {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocationEntity> locationMessages = new ArrayList<>();
                Cursor cursor = mSqLiteDatabase.rawQuery(QUERY_LOCATIONS_SELECT_BY_PERIOD,
                        new String[]{String.valueOf(System.currentTimeMillis() - periodMilliseconds)});
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LocationEntity locationEntity = cursorToLocationMessage(cursor);
                    locationMessages.add(locationEntity);
                    cursor.moveToNext();
                }
                cursor.close();
                fetchLocationsCallback.onFetchLocations(locationMessages);
            }
        });
    }

    /**
     * A null where clause deletes every row; callback may be null.
     */
    public synchronized void deleteAllAsync(final EmptyCallback callback) {
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mSqLiteDatabase.delete("locations", null, null);
                if (callback != null) {
                    callback.onDone();
                }
            }
        });
    }

    /**
     * Columns are resolved by name, so this works for both the projected query() cursors and the
     * SELECT * cursors from rawQuery.
     */
    private LocationEntity cursorToLocationMessage(Cursor cursor) {
        Long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String provider = cursor.getString(cursor.getColumnIndex("provider"));
        byte[] lbs = cursor.getBlob(cursor.getColumnIndex("lbs"));
        Long locationTimestamp = cursor.getLong(cursor.getColumnIndex("time"));
        Long deviceTimestamp = cursor.getLong(cursor.getColumnIndex("device_time"));
        Double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
        Double longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
        Double altitude = cursor.getDouble(cursor.getColumnIndex("altitude"));
        Float speed = cursor.getFloat(cursor.getColumnIndex("speed"));
        Float bearing = cursor.getFloat(cursor.getColumnIndex("bearing"));
        Float accuracy = cursor.getFloat(cursor.getColumnIndex("accuracy"));
        Integer flags = cursor.getInt(cursor.getColumnIndex("flags"));
        String paramsJson = cursor.getString(cursor.getColumnIndex("params_json"));
        int battery = cursor.getInt(cursor.getColumnIndex("battery"));
        String imagePath = cursor.getString(cursor.getColumnIndex("image"));
        String statusesJson = cursor.getString(cursor.getColumnIndex("column_statuses_json"));
        // Stays -1 if reading the mock location column throws, for example when the cursor lacks
        // it.
        int mockLocation = -1;
        try {
            mockLocation = cursor.getInt(cursor.getColumnIndex("column_mock_location"));
        } catch (Exception ignored) {
        }

        // A zero latitude and longitude means the message has no position
        Location location;
        if (latitude == 0 && longitude == 0) {
            location = null;
        } else {
            location = new Location(provider);
            location.setTime(locationTimestamp);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAltitude(altitude);
            location.setSpeed(speed);
            location.setBearing(bearing);
            location.setAccuracy(accuracy);
        }

        // A null image column becomes a null File rather than a File for an empty path.
        return new LocationEntity(id, location, deviceTimestamp, flags, lbs, paramsJson, battery,
                imagePath == null ? null : new File(imagePath), statusesJson, mockLocation);
    }


    /**
     * The static field is cleared only if it still points at this instance, so a newer singleton
     * is never dropped. Closing through the executor lets tasks queued earlier finish on an open
     * handle, and the next getInstance builds a fresh instance.
     */
    public synchronized void close() {
        synchronized (DatabaseManager.class) {
            if (sLocationsDatabaseManager == this) {
                sLocationsDatabaseManager = null;
            }
        }
        databaseExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mSqLiteDatabase != null && mSqLiteDatabase.isOpen()) {
                    mSqLiteDatabase.close();
                }
            }
        });
    }

    /**
     * Clears bits 512 and 1 on the rows with bit 512 set, in the database.
     */
    public void markMessagesWhichAreSendingAsFailed(){
        // Selects the rows with bit 512 set; when there are none, no update runs.
        Cursor cursor = mSqLiteDatabase.rawQuery(
                String.format(Locale.US, QUERY_LOCATIONS_SELECT_BY_FLAGS,
                        512, 512), null);
        if (cursor.moveToFirst()) {
            List<LocationEntity> locationEntities = new ArrayList<>();
            do {
                LocationEntity locationEntity = cursorToLocationMessage(cursor);
                locationEntity.removeFlags(513);
                locationEntities.add(locationEntity);
            } while (cursor.moveToNext());
            // 513 is 512 | 1, so one statement clears both bits on every matching row; for
            // example, flags 515 become 515 & ~513 = 2.
            mSqLiteDatabase.execSQL("UPDATE locations SET flags=(flags&~?) WHERE (flags&?)=?",
                    new Object[]{513, 512, 512});
        }
        cursor.close();
    }

    /**
     * Not synchronized, but it is called from getInstance while the class lock is held.
     */
    public void clearOutOfDateNotifications() {
        // Removes sent rows older than 30 days, always keeping the newest row
        mSqLiteDatabase.delete("locations",
                "device_time" +
                        "<" +
                        (System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 30) +
                        " AND (flags&1)=1" +
                        " AND _id NOT IN (SELECT _id FROM locations ORDER BY _id DESC LIMIT 1)",
                null);
    }

    /**
     * Receives the lists built by the Async methods, on the executor thread.
     */
    public interface FetchLocationsCallback {
        void onFetchLocations(ArrayList<LocationEntity> locationEntities);
    }

    public interface FetchLocationCallback {
        void onFetchLocation(LocationEntity locationEntity);
    }

    public interface EmptyCallback {
        void onDone();
    }
}
