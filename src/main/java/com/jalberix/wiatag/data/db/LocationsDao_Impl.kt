/*
 * Stores message and location records in the SQLite table messages and reads them back through the
 * RoomDatabase passed to the constructor. Writes go through performBlocking in a write
 * transaction. The list reads use a read-only connection with no transaction. The LiveData read is
 * run again by the database's invalidation tracker whenever messages changes. Every read maps the
 * same 27 columns by fixed position into MessageEntity, so the SELECT column order, the column
 * index constants and the constructor argument order must stay in step, just as the insert's
 * column list and its bind positions must.
 */
package com.jalberix.wiatag.data.db

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Implements LocationsDao against db. Apart from db, its only field is the insert adapter, and
 * each method borrows a connection through db for the length of one call.
 */
@Suppress("ktlint")
class LocationsDao_Impl(
  private val db: RoomDatabase,
) : LocationsDao() {
  /**
   * Turns each MessageEntity into one row of the INSERT below. insertMessages hands it the whole
   * list on a single connection inside one transaction.
   */
  private val insertAdapterOfMessageEntity: EntityInsertAdapter<MessageEntity> = object : EntityInsertAdapter<MessageEntity>() {
    // OR ABORT makes a constraint conflict fail the statement and throw, rather than replace or
    // skip the row. The last parameter is wrapped in nullif(?, 0): an id of 0 is sent as NULL so
    // the database chooses the key, while an id of 42 is inserted as 42. The 27 placeholders line
    // up one for one with the 27 column names.
    override fun createQuery(): String = "INSERT OR ABORT INTO `messages` (`type`,`textValue`,`intValue`,`paramName`,`paramsInJson`,`imagePath`,`isNeedToResize`,`status`,`statusId`,`latitude`,`longitude`,`altitude`,`speed`,`time`,`horizontalAccuracy`,`satellites`,`bearing`,`lbs_mcc`,`lbs_mnc`,`lbs_cid`,`lbs_lac`,`batteryLevel`,`isBeaconAvailable`,`isSent`,`isMockLocation`,`wifiRssi`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))"

    // Binds fields strictly by position: parameter n receives the nth column named in createQuery,
    // so adding or reordering a column means changing both places together. Each nullable field
    // binds SQL NULL when absent, and otherwise its value widened to Long or Double, or its text.
    protected override fun bind(statement: SQLiteStatement, entity: MessageEntity) {
      val _tmpType: Int? = entity.type
      if (_tmpType == null) {
        statement.bindNull(1)
      } else {
        // Int values are widened to Long because integers are bound as 64-bit. The readers narrow
        // them back with toInt, which keeps only the low 32 bits of anything larger.
        statement.bindLong(1, _tmpType.toLong())
      }
      val _tmpTextValue: String? = entity.textValue
      if (_tmpTextValue == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpTextValue)
      }
      val _tmpIntValue: Int? = entity.intValue
      if (_tmpIntValue == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpIntValue.toLong())
      }
      val _tmpParamName: String? = entity.paramName
      if (_tmpParamName == null) {
        statement.bindNull(4)
      } else {
        statement.bindText(4, _tmpParamName)
      }
      val _tmpParamsInJson: String? = entity.paramsInJson
      if (_tmpParamsInJson == null) {
        statement.bindNull(5)
      } else {
        statement.bindText(5, _tmpParamsInJson)
      }
      val _tmpImagePath: String? = entity.imagePath
      if (_tmpImagePath == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpImagePath)
      }
      // A nullable Boolean is stored in three states: true as 1, false as 0 and null as NULL. The
      // readers turn any nonzero value back into true.
      val _tmp: Int? = entity.isNeedToResize?.let { if (it) 1 else 0 }
      if (_tmp == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmp.toLong())
      }
      val _tmpStatus: String? = entity.status
      if (_tmpStatus == null) {
        statement.bindNull(8)
      } else {
        statement.bindText(8, _tmpStatus)
      }
      val _tmpStatusId: Int? = entity.statusId
      if (_tmpStatusId == null) {
        statement.bindNull(9)
      } else {
        statement.bindLong(9, _tmpStatusId.toLong())
      }
      val _tmpLatitude: Double? = entity.latitude
      if (_tmpLatitude == null) {
        statement.bindNull(10)
      } else {
        statement.bindDouble(10, _tmpLatitude)
      }
      val _tmpLongitude: Double? = entity.longitude
      if (_tmpLongitude == null) {
        statement.bindNull(11)
      } else {
        statement.bindDouble(11, _tmpLongitude)
      }
      val _tmpAltitude: Double? = entity.altitude
      if (_tmpAltitude == null) {
        statement.bindNull(12)
      } else {
        statement.bindDouble(12, _tmpAltitude)
      }
      // A Float widens to Double exactly, so the readers' toFloat returns the same value. For
      // example, 12.5f is stored as 12.5 and comes back as 12.5f.
      val _tmpSpeed: Float? = entity.speed
      if (_tmpSpeed == null) {
        statement.bindNull(13)
      } else {
        statement.bindDouble(13, _tmpSpeed.toDouble())
      }
      // time is the sort key of every read and the cutoff column of clearOlderThanMonth. It may be
      // NULL here.
      val _tmpTime: Long? = entity.time
      if (_tmpTime == null) {
        statement.bindNull(14)
      } else {
        statement.bindLong(14, _tmpTime)
      }
      val _tmpHorizontalAccuracy: Float? = entity.horizontalAccuracy
      if (_tmpHorizontalAccuracy == null) {
        statement.bindNull(15)
      } else {
        statement.bindDouble(15, _tmpHorizontalAccuracy.toDouble())
      }
      val _tmpSatellites: Int? = entity.satellites
      if (_tmpSatellites == null) {
        statement.bindNull(16)
      } else {
        statement.bindLong(16, _tmpSatellites.toLong())
      }
      // The Short bearing and the Byte battery level below are stored as plain integers; only the
      // readers narrow them back to their small types.
      val _tmpBearing: Short? = entity.bearing
      if (_tmpBearing == null) {
        statement.bindNull(17)
      } else {
        statement.bindLong(17, _tmpBearing.toLong())
      }
      val _tmpLbs_mcc: Int? = entity.lbs_mcc
      if (_tmpLbs_mcc == null) {
        statement.bindNull(18)
      } else {
        statement.bindLong(18, _tmpLbs_mcc.toLong())
      }
      val _tmpLbs_mnc: Int? = entity.lbs_mnc
      if (_tmpLbs_mnc == null) {
        statement.bindNull(19)
      } else {
        statement.bindLong(19, _tmpLbs_mnc.toLong())
      }
      val _tmpLbs_cid: Int? = entity.lbs_cid
      if (_tmpLbs_cid == null) {
        statement.bindNull(20)
      } else {
        statement.bindLong(20, _tmpLbs_cid.toLong())
      }
      val _tmpLbs_lac: Int? = entity.lbs_lac
      if (_tmpLbs_lac == null) {
        statement.bindNull(21)
      } else {
        statement.bindLong(21, _tmpLbs_lac.toLong())
      }
      val _tmpBatteryLevel: Byte? = entity.batteryLevel
      if (_tmpBatteryLevel == null) {
        statement.bindNull(22)
      } else {
        statement.bindLong(22, _tmpBatteryLevel.toLong())
      }
      val _tmpIsBeaconAvailable: Int? = entity.isBeaconAvailable
      if (_tmpIsBeaconAvailable == null) {
        statement.bindNull(23)
      } else {
        statement.bindLong(23, _tmpIsBeaconAvailable.toLong())
      }
      // isSent is non-null, so it is bound as 1 or 0 and never as NULL.
      val _tmp_1: Int = if (entity.isSent) 1 else 0
      statement.bindLong(24, _tmp_1.toLong())
      // isMockLocation is an Int, not a Boolean, so it is bound as its numeric value with no null
      // case and no 1/0 conversion.
      statement.bindLong(25, entity.isMockLocation.toLong())
      val _tmpWifiRssi: Int? = entity.wifiRssi
      if (_tmpWifiRssi == null) {
        statement.bindNull(26)
      } else {
        statement.bindLong(26, _tmpWifiRssi.toLong())
      }
      // Bound last to match the nullif placeholder, so an entity with id 0 receives a key chosen
      // by the database.
      statement.bindLong(27, entity.id)
    }
  }

  /**
   * Inserts the whole list inside one write transaction and returns the row ids in the same order
   * as messages, so result[i] belongs to messages[i]. If one row aborts, the exception leaves the
   * transaction block before it commits, so no row of that batch is kept.
   */
  public override fun insertMessages(messages: List<MessageEntity>): List<Long> = performBlocking(db, false, true) { _connection ->
    val _result: List<Long> = insertAdapterOfMessageEntity.insertAndReturnIdsList(_connection, messages)
    _result
  }

  /**
   * Returns a LiveData that runs the query when it becomes active and again each time the
   * invalidation tracker reports a write to messages, such as the inserts, updates and deletes in
   * this class. Rows come newest time first.
   */
  public override fun getMessagesLiveData(): LiveData<List<MessageEntity>> {
    val _tables: Array<String> = arrayOf("messages")
    // false means the query is not wrapped in a transaction. The lambda receives a connection and
    // must close its statement before it returns.
    return db.invalidationTracker.createLiveData(_tables, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("SELECT `messages`.`type` AS `type`, `messages`.`textValue` AS `textValue`, `messages`.`intValue` AS `intValue`, `messages`.`paramName` AS `paramName`, `messages`.`paramsInJson` AS `paramsInJson`, `messages`.`imagePath` AS `imagePath`, `messages`.`isNeedToResize` AS `isNeedToResize`, `messages`.`status` AS `status`, `messages`.`statusId` AS `statusId`, `messages`.`latitude` AS `latitude`, `messages`.`longitude` AS `longitude`, `messages`.`altitude` AS `altitude`, `messages`.`speed` AS `speed`, `messages`.`time` AS `time`, `messages`.`horizontalAccuracy` AS `horizontalAccuracy`, `messages`.`satellites` AS `satellites`, `messages`.`bearing` AS `bearing`, `messages`.`lbs_mcc` AS `lbs_mcc`, `messages`.`lbs_mnc` AS `lbs_mnc`, `messages`.`lbs_cid` AS `lbs_cid`, `messages`.`lbs_lac` AS `lbs_lac`, `messages`.`batteryLevel` AS `batteryLevel`, `messages`.`isBeaconAvailable` AS `isBeaconAvailable`, `messages`.`isSent` AS `isSent`, `messages`.`isMockLocation` AS `isMockLocation`, `messages`.`wifiRssi` AS `wifiRssi`, `messages`.`id` AS `id` FROM messages ORDER BY time DESC")
      try {
        // These indices follow the order of the aliased SELECT list, from 0 for type to 26 for id.
        // They are fixed numbers, not looked up by name, so reordering the SELECT would put values
        // into the wrong fields without any error.
        val _columnIndexOfType: Int = 0
        val _columnIndexOfTextValue: Int = 1
        val _columnIndexOfIntValue: Int = 2
        val _columnIndexOfParamName: Int = 3
        val _columnIndexOfParamsInJson: Int = 4
        val _columnIndexOfImagePath: Int = 5
        val _columnIndexOfIsNeedToResize: Int = 6
        val _columnIndexOfStatus: Int = 7
        val _columnIndexOfStatusId: Int = 8
        val _columnIndexOfLatitude: Int = 9
        val _columnIndexOfLongitude: Int = 10
        val _columnIndexOfAltitude: Int = 11
        val _columnIndexOfSpeed: Int = 12
        val _columnIndexOfTime: Int = 13
        val _columnIndexOfHorizontalAccuracy: Int = 14
        val _columnIndexOfSatellites: Int = 15
        val _columnIndexOfBearing: Int = 16
        val _columnIndexOfLbsMcc: Int = 17
        val _columnIndexOfLbsMnc: Int = 18
        val _columnIndexOfLbsCid: Int = 19
        val _columnIndexOfLbsLac: Int = 20
        val _columnIndexOfBatteryLevel: Int = 21
        val _columnIndexOfIsBeaconAvailable: Int = 22
        val _columnIndexOfIsSent: Int = 23
        val _columnIndexOfIsMockLocation: Int = 24
        val _columnIndexOfWifiRssi: Int = 25
        val _columnIndexOfId: Int = 26
        // Filled with one entity per row in cursor order, so the list keeps ORDER BY time DESC.
        // SQLite treats NULL as smaller than any value, so rows whose time is NULL come last.
        val _result: MutableList<MessageEntity> = mutableListOf()
        // step returns false once the rows run out, so an empty table yields an empty list, not
        // null.
        while (_stmt.step()) {
          val _tmpType: Int?
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          }
          val _tmpTextValue: String?
          if (_stmt.isNull(_columnIndexOfTextValue)) {
            _tmpTextValue = null
          } else {
            _tmpTextValue = _stmt.getText(_columnIndexOfTextValue)
          }
          val _tmpIntValue: Int?
          if (_stmt.isNull(_columnIndexOfIntValue)) {
            _tmpIntValue = null
          } else {
            _tmpIntValue = _stmt.getLong(_columnIndexOfIntValue).toInt()
          }
          val _tmpParamName: String?
          if (_stmt.isNull(_columnIndexOfParamName)) {
            _tmpParamName = null
          } else {
            _tmpParamName = _stmt.getText(_columnIndexOfParamName)
          }
          val _tmpParamsInJson: String?
          if (_stmt.isNull(_columnIndexOfParamsInJson)) {
            _tmpParamsInJson = null
          } else {
            _tmpParamsInJson = _stmt.getText(_columnIndexOfParamsInJson)
          }
          val _tmpImagePath: String?
          if (_stmt.isNull(_columnIndexOfImagePath)) {
            _tmpImagePath = null
          } else {
            _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
          }
          val _tmpIsNeedToResize: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfIsNeedToResize)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfIsNeedToResize).toInt()
          }
          // Any nonzero value maps to true: 1 or 2 give true, 0 gives false and NULL stays null.
          _tmpIsNeedToResize = _tmp?.let { it != 0 }
          val _tmpStatus: String?
          if (_stmt.isNull(_columnIndexOfStatus)) {
            _tmpStatus = null
          } else {
            _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          }
          val _tmpStatusId: Int?
          if (_stmt.isNull(_columnIndexOfStatusId)) {
            _tmpStatusId = null
          } else {
            _tmpStatusId = _stmt.getLong(_columnIndexOfStatusId).toInt()
          }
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
            // The column holds a Double that was widened from a Float on insert, so narrowing it
            // here returns the original Float.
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
            // Narrowing keeps only the low 16 bits. A stored 40000 would read back as -25536,
            // while values in Short range round-trip unchanged.
            _tmpBearing = _stmt.getLong(_columnIndexOfBearing).toInt().toShort()
          }
          val _tmpLbs_mcc: Int?
          if (_stmt.isNull(_columnIndexOfLbsMcc)) {
            _tmpLbs_mcc = null
          } else {
            _tmpLbs_mcc = _stmt.getLong(_columnIndexOfLbsMcc).toInt()
          }
          val _tmpLbs_mnc: Int?
          if (_stmt.isNull(_columnIndexOfLbsMnc)) {
            _tmpLbs_mnc = null
          } else {
            _tmpLbs_mnc = _stmt.getLong(_columnIndexOfLbsMnc).toInt()
          }
          val _tmpLbs_cid: Int?
          if (_stmt.isNull(_columnIndexOfLbsCid)) {
            _tmpLbs_cid = null
          } else {
            _tmpLbs_cid = _stmt.getLong(_columnIndexOfLbsCid).toInt()
          }
          val _tmpLbs_lac: Int?
          if (_stmt.isNull(_columnIndexOfLbsLac)) {
            _tmpLbs_lac = null
          } else {
            _tmpLbs_lac = _stmt.getLong(_columnIndexOfLbsLac).toInt()
          }
          val _tmpBatteryLevel: Byte?
          if (_stmt.isNull(_columnIndexOfBatteryLevel)) {
            _tmpBatteryLevel = null
          } else {
            // Narrowing to Byte keeps the low 8 bits. A stored 100 reads back as 100, but a stored
            // 300 would come back as 44.
            _tmpBatteryLevel = _stmt.getLong(_columnIndexOfBatteryLevel).toInt().toByte()
          }
          val _tmpIsBeaconAvailable: Int?
          if (_stmt.isNull(_columnIndexOfIsBeaconAvailable)) {
            _tmpIsBeaconAvailable = null
          } else {
            _tmpIsBeaconAvailable = _stmt.getLong(_columnIndexOfIsBeaconAvailable).toInt()
          }
          // isSent and isMockLocation are read without an isNull check because their entity fields
          // are non-null.
          val _tmpIsSent: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsSent).toInt()
          _tmpIsSent = _tmp_1 != 0
          val _tmpIsMockLocation: Int
          _tmpIsMockLocation = _stmt.getLong(_columnIndexOfIsMockLocation).toInt()
          val _tmpWifiRssi: Int?
          if (_stmt.isNull(_columnIndexOfWifiRssi)) {
            _tmpWifiRssi = null
          } else {
            _tmpWifiRssi = _stmt.getLong(_columnIndexOfWifiRssi).toInt()
          }
          // The arguments go by position into MessageEntity's constructor, which takes every
          // column except id, so their order must match that constructor exactly.
          val _item: MessageEntity = MessageEntity(_tmpType,_tmpTextValue,_tmpIntValue,_tmpParamName,_tmpParamsInJson,_tmpImagePath,_tmpIsNeedToResize,_tmpStatus,_tmpStatusId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpTime,_tmpHorizontalAccuracy,_tmpSatellites,_tmpBearing,_tmpLbs_mcc,_tmpLbs_mnc,_tmpLbs_cid,_tmpLbs_lac,_tmpBatteryLevel,_tmpIsBeaconAvailable,_tmpIsSent,_tmpIsMockLocation,_tmpWifiRssi)
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          // id is not a constructor argument, so it is assigned after construction. Without this
          // step the returned entity would not carry its database key.
          _item.id = _tmpId
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a row fails to convert.
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query and row mapping as getMessagesLiveData, but only once: it blocks the
   * calling thread on a read-only connection with no transaction and returns a snapshot of every
   * row, newest time first.
   */
  public override fun getAllMessages(): List<MessageEntity> = performBlocking(db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT `messages`.`type` AS `type`, `messages`.`textValue` AS `textValue`, `messages`.`intValue` AS `intValue`, `messages`.`paramName` AS `paramName`, `messages`.`paramsInJson` AS `paramsInJson`, `messages`.`imagePath` AS `imagePath`, `messages`.`isNeedToResize` AS `isNeedToResize`, `messages`.`status` AS `status`, `messages`.`statusId` AS `statusId`, `messages`.`latitude` AS `latitude`, `messages`.`longitude` AS `longitude`, `messages`.`altitude` AS `altitude`, `messages`.`speed` AS `speed`, `messages`.`time` AS `time`, `messages`.`horizontalAccuracy` AS `horizontalAccuracy`, `messages`.`satellites` AS `satellites`, `messages`.`bearing` AS `bearing`, `messages`.`lbs_mcc` AS `lbs_mcc`, `messages`.`lbs_mnc` AS `lbs_mnc`, `messages`.`lbs_cid` AS `lbs_cid`, `messages`.`lbs_lac` AS `lbs_lac`, `messages`.`batteryLevel` AS `batteryLevel`, `messages`.`isBeaconAvailable` AS `isBeaconAvailable`, `messages`.`isSent` AS `isSent`, `messages`.`isMockLocation` AS `isMockLocation`, `messages`.`wifiRssi` AS `wifiRssi`, `messages`.`id` AS `id` FROM messages ORDER BY time DESC")
    try {
      val _columnIndexOfType: Int = 0
      val _columnIndexOfTextValue: Int = 1
      val _columnIndexOfIntValue: Int = 2
      val _columnIndexOfParamName: Int = 3
      val _columnIndexOfParamsInJson: Int = 4
      val _columnIndexOfImagePath: Int = 5
      val _columnIndexOfIsNeedToResize: Int = 6
      val _columnIndexOfStatus: Int = 7
      val _columnIndexOfStatusId: Int = 8
      val _columnIndexOfLatitude: Int = 9
      val _columnIndexOfLongitude: Int = 10
      val _columnIndexOfAltitude: Int = 11
      val _columnIndexOfSpeed: Int = 12
      val _columnIndexOfTime: Int = 13
      val _columnIndexOfHorizontalAccuracy: Int = 14
      val _columnIndexOfSatellites: Int = 15
      val _columnIndexOfBearing: Int = 16
      val _columnIndexOfLbsMcc: Int = 17
      val _columnIndexOfLbsMnc: Int = 18
      val _columnIndexOfLbsCid: Int = 19
      val _columnIndexOfLbsLac: Int = 20
      val _columnIndexOfBatteryLevel: Int = 21
      val _columnIndexOfIsBeaconAvailable: Int = 22
      val _columnIndexOfIsSent: Int = 23
      val _columnIndexOfIsMockLocation: Int = 24
      val _columnIndexOfWifiRssi: Int = 25
      val _columnIndexOfId: Int = 26
      val _result: MutableList<MessageEntity> = mutableListOf()
      // Each pass converts one row exactly as getMessagesLiveData does. A change to
      // MessageEntity's fields has to be made in all three copies of this mapping.
      while (_stmt.step()) {
        val _tmpType: Int?
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
        }
        val _tmpTextValue: String?
        if (_stmt.isNull(_columnIndexOfTextValue)) {
          _tmpTextValue = null
        } else {
          _tmpTextValue = _stmt.getText(_columnIndexOfTextValue)
        }
        val _tmpIntValue: Int?
        if (_stmt.isNull(_columnIndexOfIntValue)) {
          _tmpIntValue = null
        } else {
          _tmpIntValue = _stmt.getLong(_columnIndexOfIntValue).toInt()
        }
        val _tmpParamName: String?
        if (_stmt.isNull(_columnIndexOfParamName)) {
          _tmpParamName = null
        } else {
          _tmpParamName = _stmt.getText(_columnIndexOfParamName)
        }
        val _tmpParamsInJson: String?
        if (_stmt.isNull(_columnIndexOfParamsInJson)) {
          _tmpParamsInJson = null
        } else {
          _tmpParamsInJson = _stmt.getText(_columnIndexOfParamsInJson)
        }
        val _tmpImagePath: String?
        if (_stmt.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null
        } else {
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
        }
        val _tmpIsNeedToResize: Boolean?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfIsNeedToResize)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfIsNeedToResize).toInt()
        }
        _tmpIsNeedToResize = _tmp?.let { it != 0 }
        val _tmpStatus: String?
        if (_stmt.isNull(_columnIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        }
        val _tmpStatusId: Int?
        if (_stmt.isNull(_columnIndexOfStatusId)) {
          _tmpStatusId = null
        } else {
          _tmpStatusId = _stmt.getLong(_columnIndexOfStatusId).toInt()
        }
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
          _tmpBearing = _stmt.getLong(_columnIndexOfBearing).toInt().toShort()
        }
        val _tmpLbs_mcc: Int?
        if (_stmt.isNull(_columnIndexOfLbsMcc)) {
          _tmpLbs_mcc = null
        } else {
          _tmpLbs_mcc = _stmt.getLong(_columnIndexOfLbsMcc).toInt()
        }
        val _tmpLbs_mnc: Int?
        if (_stmt.isNull(_columnIndexOfLbsMnc)) {
          _tmpLbs_mnc = null
        } else {
          _tmpLbs_mnc = _stmt.getLong(_columnIndexOfLbsMnc).toInt()
        }
        val _tmpLbs_cid: Int?
        if (_stmt.isNull(_columnIndexOfLbsCid)) {
          _tmpLbs_cid = null
        } else {
          _tmpLbs_cid = _stmt.getLong(_columnIndexOfLbsCid).toInt()
        }
        val _tmpLbs_lac: Int?
        if (_stmt.isNull(_columnIndexOfLbsLac)) {
          _tmpLbs_lac = null
        } else {
          _tmpLbs_lac = _stmt.getLong(_columnIndexOfLbsLac).toInt()
        }
        val _tmpBatteryLevel: Byte?
        if (_stmt.isNull(_columnIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null
        } else {
          _tmpBatteryLevel = _stmt.getLong(_columnIndexOfBatteryLevel).toInt().toByte()
        }
        val _tmpIsBeaconAvailable: Int?
        if (_stmt.isNull(_columnIndexOfIsBeaconAvailable)) {
          _tmpIsBeaconAvailable = null
        } else {
          _tmpIsBeaconAvailable = _stmt.getLong(_columnIndexOfIsBeaconAvailable).toInt()
        }
        val _tmpIsSent: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsSent).toInt()
        _tmpIsSent = _tmp_1 != 0
        val _tmpIsMockLocation: Int
        _tmpIsMockLocation = _stmt.getLong(_columnIndexOfIsMockLocation).toInt()
        val _tmpWifiRssi: Int?
        if (_stmt.isNull(_columnIndexOfWifiRssi)) {
          _tmpWifiRssi = null
        } else {
          _tmpWifiRssi = _stmt.getLong(_columnIndexOfWifiRssi).toInt()
        }
        val _item: MessageEntity = MessageEntity(_tmpType,_tmpTextValue,_tmpIntValue,_tmpParamName,_tmpParamsInJson,_tmpImagePath,_tmpIsNeedToResize,_tmpStatus,_tmpStatusId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpTime,_tmpHorizontalAccuracy,_tmpSatellites,_tmpBearing,_tmpLbs_mcc,_tmpLbs_mnc,_tmpLbs_cid,_tmpLbs_lac,_tmpBatteryLevel,_tmpIsBeaconAvailable,_tmpIsSent,_tmpIsMockLocation,_tmpWifiRssi)
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Returns at most 255 rows, those with the largest time, newest first. With 10 rows stored, all
   * 10 come back. Rows with NULL time are included only when fewer than 255 rows have a time.
   */
  public override fun getFirst255Messages(): List<MessageEntity> = performBlocking(db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT `messages`.`type` AS `type`, `messages`.`textValue` AS `textValue`, `messages`.`intValue` AS `intValue`, `messages`.`paramName` AS `paramName`, `messages`.`paramsInJson` AS `paramsInJson`, `messages`.`imagePath` AS `imagePath`, `messages`.`isNeedToResize` AS `isNeedToResize`, `messages`.`status` AS `status`, `messages`.`statusId` AS `statusId`, `messages`.`latitude` AS `latitude`, `messages`.`longitude` AS `longitude`, `messages`.`altitude` AS `altitude`, `messages`.`speed` AS `speed`, `messages`.`time` AS `time`, `messages`.`horizontalAccuracy` AS `horizontalAccuracy`, `messages`.`satellites` AS `satellites`, `messages`.`bearing` AS `bearing`, `messages`.`lbs_mcc` AS `lbs_mcc`, `messages`.`lbs_mnc` AS `lbs_mnc`, `messages`.`lbs_cid` AS `lbs_cid`, `messages`.`lbs_lac` AS `lbs_lac`, `messages`.`batteryLevel` AS `batteryLevel`, `messages`.`isBeaconAvailable` AS `isBeaconAvailable`, `messages`.`isSent` AS `isSent`, `messages`.`isMockLocation` AS `isMockLocation`, `messages`.`wifiRssi` AS `wifiRssi`, `messages`.`id` AS `id` FROM messages ORDER BY time DESC LIMIT 255")
    try {
      val _columnIndexOfType: Int = 0
      val _columnIndexOfTextValue: Int = 1
      val _columnIndexOfIntValue: Int = 2
      val _columnIndexOfParamName: Int = 3
      val _columnIndexOfParamsInJson: Int = 4
      val _columnIndexOfImagePath: Int = 5
      val _columnIndexOfIsNeedToResize: Int = 6
      val _columnIndexOfStatus: Int = 7
      val _columnIndexOfStatusId: Int = 8
      val _columnIndexOfLatitude: Int = 9
      val _columnIndexOfLongitude: Int = 10
      val _columnIndexOfAltitude: Int = 11
      val _columnIndexOfSpeed: Int = 12
      val _columnIndexOfTime: Int = 13
      val _columnIndexOfHorizontalAccuracy: Int = 14
      val _columnIndexOfSatellites: Int = 15
      val _columnIndexOfBearing: Int = 16
      val _columnIndexOfLbsMcc: Int = 17
      val _columnIndexOfLbsMnc: Int = 18
      val _columnIndexOfLbsCid: Int = 19
      val _columnIndexOfLbsLac: Int = 20
      val _columnIndexOfBatteryLevel: Int = 21
      val _columnIndexOfIsBeaconAvailable: Int = 22
      val _columnIndexOfIsSent: Int = 23
      val _columnIndexOfIsMockLocation: Int = 24
      val _columnIndexOfWifiRssi: Int = 25
      val _columnIndexOfId: Int = 26
      val _result: MutableList<MessageEntity> = mutableListOf()
      // The mapping matches the other two readers; only the LIMIT in the SQL differs.
      while (_stmt.step()) {
        val _tmpType: Int?
        if (_stmt.isNull(_columnIndexOfType)) {
          _tmpType = null
        } else {
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
        }
        val _tmpTextValue: String?
        if (_stmt.isNull(_columnIndexOfTextValue)) {
          _tmpTextValue = null
        } else {
          _tmpTextValue = _stmt.getText(_columnIndexOfTextValue)
        }
        val _tmpIntValue: Int?
        if (_stmt.isNull(_columnIndexOfIntValue)) {
          _tmpIntValue = null
        } else {
          _tmpIntValue = _stmt.getLong(_columnIndexOfIntValue).toInt()
        }
        val _tmpParamName: String?
        if (_stmt.isNull(_columnIndexOfParamName)) {
          _tmpParamName = null
        } else {
          _tmpParamName = _stmt.getText(_columnIndexOfParamName)
        }
        val _tmpParamsInJson: String?
        if (_stmt.isNull(_columnIndexOfParamsInJson)) {
          _tmpParamsInJson = null
        } else {
          _tmpParamsInJson = _stmt.getText(_columnIndexOfParamsInJson)
        }
        val _tmpImagePath: String?
        if (_stmt.isNull(_columnIndexOfImagePath)) {
          _tmpImagePath = null
        } else {
          _tmpImagePath = _stmt.getText(_columnIndexOfImagePath)
        }
        val _tmpIsNeedToResize: Boolean?
        val _tmp: Int?
        if (_stmt.isNull(_columnIndexOfIsNeedToResize)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(_columnIndexOfIsNeedToResize).toInt()
        }
        _tmpIsNeedToResize = _tmp?.let { it != 0 }
        val _tmpStatus: String?
        if (_stmt.isNull(_columnIndexOfStatus)) {
          _tmpStatus = null
        } else {
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
        }
        val _tmpStatusId: Int?
        if (_stmt.isNull(_columnIndexOfStatusId)) {
          _tmpStatusId = null
        } else {
          _tmpStatusId = _stmt.getLong(_columnIndexOfStatusId).toInt()
        }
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
          _tmpBearing = _stmt.getLong(_columnIndexOfBearing).toInt().toShort()
        }
        val _tmpLbs_mcc: Int?
        if (_stmt.isNull(_columnIndexOfLbsMcc)) {
          _tmpLbs_mcc = null
        } else {
          _tmpLbs_mcc = _stmt.getLong(_columnIndexOfLbsMcc).toInt()
        }
        val _tmpLbs_mnc: Int?
        if (_stmt.isNull(_columnIndexOfLbsMnc)) {
          _tmpLbs_mnc = null
        } else {
          _tmpLbs_mnc = _stmt.getLong(_columnIndexOfLbsMnc).toInt()
        }
        val _tmpLbs_cid: Int?
        if (_stmt.isNull(_columnIndexOfLbsCid)) {
          _tmpLbs_cid = null
        } else {
          _tmpLbs_cid = _stmt.getLong(_columnIndexOfLbsCid).toInt()
        }
        val _tmpLbs_lac: Int?
        if (_stmt.isNull(_columnIndexOfLbsLac)) {
          _tmpLbs_lac = null
        } else {
          _tmpLbs_lac = _stmt.getLong(_columnIndexOfLbsLac).toInt()
        }
        val _tmpBatteryLevel: Byte?
        if (_stmt.isNull(_columnIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null
        } else {
          _tmpBatteryLevel = _stmt.getLong(_columnIndexOfBatteryLevel).toInt().toByte()
        }
        val _tmpIsBeaconAvailable: Int?
        if (_stmt.isNull(_columnIndexOfIsBeaconAvailable)) {
          _tmpIsBeaconAvailable = null
        } else {
          _tmpIsBeaconAvailable = _stmt.getLong(_columnIndexOfIsBeaconAvailable).toInt()
        }
        val _tmpIsSent: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsSent).toInt()
        _tmpIsSent = _tmp_1 != 0
        val _tmpIsMockLocation: Int
        _tmpIsMockLocation = _stmt.getLong(_columnIndexOfIsMockLocation).toInt()
        val _tmpWifiRssi: Int?
        if (_stmt.isNull(_columnIndexOfWifiRssi)) {
          _tmpWifiRssi = null
        } else {
          _tmpWifiRssi = _stmt.getLong(_columnIndexOfWifiRssi).toInt()
        }
        val _item: MessageEntity = MessageEntity(_tmpType,_tmpTextValue,_tmpIntValue,_tmpParamName,_tmpParamsInJson,_tmpImagePath,_tmpIsNeedToResize,_tmpStatus,_tmpStatusId,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpSpeed,_tmpTime,_tmpHorizontalAccuracy,_tmpSatellites,_tmpBearing,_tmpLbs_mcc,_tmpLbs_mnc,_tmpLbs_cid,_tmpLbs_lac,_tmpBatteryLevel,_tmpIsBeaconAvailable,_tmpIsSent,_tmpIsMockLocation,_tmpWifiRssi)
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        _item.id = _tmpId
        _result.add(_item)
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Counts every row of messages on a read-only connection.
   */
  public override fun getMessagesCount(): Long = performBlocking(db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT COUNT(*) FROM messages")
    try {
      val _result: Long
      // COUNT(*) yields exactly one row even for an empty table, where it reads 0. The else branch
      // keeps the result defined if no row comes back.
      if (_stmt.step()) {
        val _tmp: Long
        _tmp = _stmt.getLong(0)
        _result = _tmp
      } else {
        _result = 0L
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets isSent on every row at once, since the UPDATE has no WHERE clause. true stores 1 and
   * false stores 0, the same encoding the insert uses.
   */
  public override fun setAllSent(sent: Boolean): Unit = performBlocking(db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE messages SET isSent= ? ")
    try {
      var _argIndex: Int = 1
      val _tmp: Int = if (sent) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      // A single step runs the UPDATE. It yields no rows, so the return value of step is not
      // needed. The write to messages makes active LiveData from getMessagesLiveData query again.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes every row inside a write transaction. Active observers of getMessagesLiveData then
   * receive an empty list.
   */
  public override fun clearTable() {
    performBlocking(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM messages")
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes the rows whose id is in idList. The SQL is built on each call because the number of
   * placeholders depends on the list length.
   */
  public override fun deleteMessages(idList: List<Long>) {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM messages where id in (")
    val _inputSize: Int = idList.size
    // Appends one ? per id, comma separated, so three ids give "where id in (?,?,?)". An empty
    // list gives "in ()", which SQLite accepts and which matches no row.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The SQL text is fixed before the transaction opens, so the number of placeholders equals
    // idList.size at that moment.
    performBlocking(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameters are 1-based, so the first id binds to position 1, and the order follows
        // idList. A duplicate id fills another placeholder that matches the same row, so the row
        // is still deleted once.
        for (_item: Long in idList) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes rows whose time is strictly below monthAgo, inside a write transaction. With monthAgo
   * 1000, a row at 999 is removed and a row at 1000 stays. A row with NULL time also stays,
   * because NULL < 1000 is not true in SQL. monthAgo must use the same unit as the stored time
   * values.
   */
  public override fun clearOlderThanMonth(monthAgo: Long) {
    performBlocking(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM messages WHERE time < ?")
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, monthAgo)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports no type converters, because every field above is converted inline to an integer,
     * real or text column.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
