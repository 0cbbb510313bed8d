/*
 * Room DAO for the location_state table: reads one state row by type, saves a state replacing any
 * conflicting row, and empties the table.
 */
package com.jalberix.wiatag.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class LocationStateDao{

    @Query("SELECT * FROM location_state WHERE type=:type")
    abstract fun getStateByType(type: Int): LocationStateEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveState(state: LocationStateEntity)

    @Query("DELETE FROM location_state")
    abstract fun clearTable()
}
