/*
 * Defines the app's Room database of four tables at schema version 5 and hands out one shared
 * instance per process. Callers get it through getAppDatabase, then reach each table through its
 * DAO accessor. Stored databases at version 3 or 4 are upgraded step by step by the two migrations
 * before Room checks the schema.
 */
package com.jalberix.wiatag.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [MessageEntity::class, LogEntity::class, ChatMessageEntity::class, LocationStateEntity::class],
    version = 5,
    exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun locationsDao(): LocationsDao
    abstract fun logsDao(): LogsDao
    abstract fun chatDao(): ChatDao
    abstract fun locationStateDao(): LocationStateDao

    companion object {
        @Volatile
        private var INSTANCE: AppDatabase? = null

        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Adds the column while the table is still named events, so the rename must come
                // second.
                db.execSQL("ALTER TABLE events ADD COLUMN wifiRssi INTEGER")
                db.execSQL("ALTER TABLE events RENAME TO messages")
            }
        }

        /**
         * v5: adds the location_state table, one row per location type.
         */
        val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // These columns and the primary key must match what Room expects for
                // location_state, or opening the database fails schema validation.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `location_state` (" +
                        "\n`type` INTEGER NOT NULL, " +
                        "\n`latitude` REAL, " +
                        "\n`longitude` REAL, " +
                        "\n`altitude` REAL, " +
                        "\n`speed` REAL, " +
                        "\n`time` INTEGER, " +
                        "\n`horizontalAccuracy` REAL, " +
                        "\n`satellites` INTEGER, " +
                        "\n`bearing` INTEGER, " +
                        "\nPRIMARY KEY(`type`)" +
                        "\n)"
                )
            }
        }

        fun getAppDatabase(context: Context): AppDatabase {
            if (INSTANCE == null) {
                synchronized(this) {
                    // The elvis check runs again inside the lock, so two threads that both passed
                    // the outer null check build only one database.
                    INSTANCE = INSTANCE ?: Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "newwtag.db"
                    )
                    .addMigrations(MIGRATION_3_4, MIGRATION_4_5)
                    .allowMainThreadQueries()
                    .build()
                }
            }
            return INSTANCE!!
        }
    }
}
