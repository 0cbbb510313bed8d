/*
 * Room access to the logs table: inserts that skip repeats, reads of a time range oldest first,
 * and deletes by age or of everything.
 */
package com.jalberix.wiatag.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class LogsDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertLog(log: LogEntity)

    /**
     * from and to are in milliseconds, both included.
     */
    @Query("SELECT * FROM logs WHERE time BETWEEN :from AND :to ORDER BY time")
    abstract fun getLogs(from: Long, to: Long): List<LogEntity>

    /**
     * Strict less-than: a row exactly at the cutoff stays.
     */
    @Query("DELETE FROM logs WHERE time < :time")
    abstract fun clearOlderSevenDays(time: Long)

    @Query("DELETE FROM logs")
    abstract fun clearTable()
}
