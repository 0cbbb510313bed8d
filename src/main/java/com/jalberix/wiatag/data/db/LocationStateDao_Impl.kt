/*
 * Implements LocationStateDao on a RoomDatabase, keeping at most one location_state row per type.
 * saveState writes through an insert adapter built once in the constructor, getStateByType reads a
 * row back field by field into a LocationStateEntity, and clearTable deletes every row. Each
 * method runs its SQL through performBlocking on a connection from the database. The two writes
 * ask for a writable connection inside a transaction, and the read asks for a read-only one
 * without a transaction.
 */
package com.jalberix.wiatag.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class LocationStateDao_Impl(
  __db: RoomDatabase,
) : LocationStateDao() {
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every saveState call; it holds the insert SQL and maps entity
   * fields to its nine placeholders.
   */
  private val __insertAdapterOfLocationStateEntity: EntityInsertAdapter<LocationStateEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLocationStateEntity = object : EntityInsertAdapter<LocationStateEntity>() {
      // OR REPLACE, together with type as primary key, means a save with an existing type
      // overwrites that row. For example, two saves with type 1 leave one row holding the later
      // values.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `location_state` (`type`,`latitude`,`longitude`,`altitude`,`speed`,`time`,`horizontalAccuracy`,`satellites`,`bearing`) VALUES (?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes 1 to 9 follow the column order in createQuery, so adding or moving a
      // column means changing both. A null field binds SQL NULL rather than a default; Float
      // fields are widened to double and Int and Short fields to long.
      protected override fun bind(statement: SQLiteStatement, entity: LocationStateEntity) {
        statement.bindLong(1, entity.type.toLong())
        val _tmpLatitude: Double? = entity.latitude
        if (_tmpLatitude == null) {
          statement.bindNull(2)
        } else {
          statement.bindDouble(2, _tmpLatitude)
        }
        val _tmpLongitude: Double? = entity.longitude
        if (_tmpLongitude == null) {
          statement.bindNull(3)
        } else {
          statement.bindDouble(3, _tmpLongitude)
        }
        val _tmpAltitude: Double? = entity.altitude
        if (_tmpAltitude == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpAltitude)
        }
        val _tmpSpeed: Float? = entity.speed
        if (_tmpSpeed == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpSpeed.toDouble())
        }
        val _tmpTime: Long? = entity.time
        if (_tmpTime == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpTime)
        }
        val _tmpHorizontalAccuracy: Float? = entity.horizontalAccuracy
        if (_tmpHorizontalAccuracy == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpHorizontalAccuracy.toDouble())
        }
        val _tmpSatellites: Int? = entity.satellites
        if (_tmpSatellites == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpSatellites.toLong())
        }
        val _tmpBearing: Short? = entity.bearing
        if (_tmpBearing == null) {
          statement.bindNull(9)
        } else {
          statement.bindLong(9, _tmpBearing.toLong())
        }
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction; the insert adapter binds state and runs
   * the replace.
   */
  public override fun saveState(state: LocationStateEntity): Unit = performBlocking(__db, false,
      true) { _connection ->
    __insertAdapterOfLocationStateEntity.insert(_connection, state)
  }

  public override fun getStateByType(type: Int): LocationStateEntity? {
    val _sql: String = "SELECT * FROM location_state WHERE type = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, type.toLong())
        // Each column is looked up by name, so the mapping does not depend on the order SELECT *
        // returns; a missing column throws.
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAltitude: Int = getColumnIndexOrThrow(_stmt, "altitude")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfHorizontalAccuracy: Int = getColumnIndexOrThrow(_stmt, "horizontalAccuracy")
        val _columnIndexOfSatellites: Int = getColumnIndexOrThrow(_stmt, "satellites")
        val _columnIndexOfBearing: Int = getColumnIndexOrThrow(_stmt, "bearing")
        val _result: LocationStateEntity?
        if (_stmt.step()) {
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpLatitude: Double?
          if (_stmt.isNull(_columnIndexOfLatitude)) {
            _tmpLatitude = null
          } else {
            _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          }
          val _tmpLongitude: Double?
          if (_stmt.isNull(_columnIndexOfLongitude)) {
            _tmpLongitude = null
          } else {
            _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          }
          val _tmpAltitude: Double?
          if (_stmt.isNull(_columnIndexOfAltitude)) {
            _tmpAltitude = null
          } else {
            _tmpAltitude = _stmt.getDouble(_columnIndexOfAltitude)
          }
          val _tmpSpeed: Float?
          if (_stmt.isNull(_columnIndexOfSpeed)) {
            _tmpSpeed = null
          } else {
            // Speed and accuracy come back as double and are narrowed to Float, the reverse of how
            // bind widened them.
            _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          }
          val _tmpTime: Long?
          if (_stmt.isNull(_columnIndexOfTime)) {
            _tmpTime = null
          } else {
            _tmpTime = _stmt.getLong(_columnIndexOfTime)
          }
          val _tmpHorizontalAccuracy: Float?
          if (_stmt.isNull(_columnIndexOfHorizontalAccuracy)) {
            _tmpHorizontalAccuracy = null
          } else {
            _tmpHorizontalAccuracy = _stmt.getDouble(_columnIndexOfHorizontalAccuracy).toFloat()
          }
          val _tmpSatellites: Int?
          if (_stmt.isNull(_columnIndexOfSatellites)) {
            _tmpSatellites = null
          } else {
            _tmpSatellites = _stmt.getLong(_columnIndexOfSatellites).toInt()
          }
          val _tmpBearing: Short?
          if (_stmt.isNull(_columnIndexOfBearing)) {
            _tmpBearing = null
          } else {
            // Bearing is read as long and narrowed through Int to Short, the reverse of bindLong
            // on a Short.
            _tmpBearing = _stmt.getLong(_columnIndexOfBearing).toInt().toShort()
          }
          _result = LocationStateEntity(_tmpType,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpTime,_tmpHorizontalAccuracy,_tmpSatellites,_tmpBearing)
        } else {
          _result = null
        }
        return@performBlocking _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clearTable(): Unit {
    val _sql: String = "DELETE FROM location_state"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the DELETE; it returns no rows, so the result is ignored.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to a SQLite integer or real, so no type
     * converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
