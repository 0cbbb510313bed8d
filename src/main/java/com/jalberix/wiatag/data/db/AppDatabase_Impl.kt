package com.jalberix.wiatag.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class AppDatabase_Impl : AppDatabase() {
  private val _locationsDao: Lazy<LocationsDao> = lazy {
    LocationsDao_Impl(this)
  }

  private val _logsDao: Lazy<LogsDao> = lazy {
    LogsDao_Impl(this)
  }

  private val _chatDao: Lazy<ChatDao> = lazy {
    ChatDao_Impl(this)
  }

  private val _locationStateDao: Lazy<LocationStateDao> = lazy {
    LocationStateDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(5, "ad4c5c29995040234b51c32edde50aa3", "b127e412476af8d793572ee56378e8bf") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`type` INTEGER, `textValue` TEXT, `intValue` INTEGER, `paramName` TEXT, `paramsInJson` TEXT, `imagePath` TEXT, `isNeedToResize` INTEGER, `status` TEXT, `statusId` INTEGER, `latitude` REAL, `longitude` REAL, `altitude` REAL, `speed` REAL, `time` INTEGER, `horizontalAccuracy` REAL, `satellites` INTEGER, `bearing` INTEGER, `lbs_mcc` INTEGER, `lbs_mnc` INTEGER, `lbs_cid` INTEGER, `lbs_lac` INTEGER, `batteryLevel` INTEGER, `isBeaconAvailable` INTEGER, `isSent` INTEGER NOT NULL, `isMockLocation` INTEGER NOT NULL, `wifiRssi` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`type` INTEGER, `message` TEXT NOT NULL, `time` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_logs_message_time` ON `logs` (`message`, `time`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat` (`blackBoxId` INTEGER, `direction` INTEGER, `time` INTEGER, `text` TEXT, `attachment` TEXT, `attachmentType` INTEGER, `state` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_time` ON `chat` (`time`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `location_state` (`type` INTEGER NOT NULL, `latitude` REAL, `longitude` REAL, `altitude` REAL, `speed` REAL, `time` INTEGER, `horizontalAccuracy` REAL, `satellites` INTEGER, `bearing` INTEGER, PRIMARY KEY(`type`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ad4c5c29995040234b51c32edde50aa3')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `messages`")
        connection.execSQL("DROP TABLE IF EXISTS `logs`")
        connection.execSQL("DROP TABLE IF EXISTS `chat`")
        connection.execSQL("DROP TABLE IF EXISTS `location_state`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsMessages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMessages.put("type", TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("textValue", TableInfo.Column("textValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("intValue", TableInfo.Column("intValue", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("paramName", TableInfo.Column("paramName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("paramsInJson", TableInfo.Column("paramsInJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("imagePath", TableInfo.Column("imagePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isNeedToResize", TableInfo.Column("isNeedToResize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("statusId", TableInfo.Column("statusId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("altitude", TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("speed", TableInfo.Column("speed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("time", TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("horizontalAccuracy", TableInfo.Column("horizontalAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("satellites", TableInfo.Column("satellites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("bearing", TableInfo.Column("bearing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("lbs_mcc", TableInfo.Column("lbs_mcc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("lbs_mnc", TableInfo.Column("lbs_mnc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("lbs_cid", TableInfo.Column("lbs_cid", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("lbs_lac", TableInfo.Column("lbs_lac", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("batteryLevel", TableInfo.Column("batteryLevel", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isBeaconAvailable", TableInfo.Column("isBeaconAvailable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isSent", TableInfo.Column("isSent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("isMockLocation", TableInfo.Column("isMockLocation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("wifiRssi", TableInfo.Column("wifiRssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMessages: TableInfo = TableInfo("messages", _columnsMessages, _foreignKeysMessages, _indicesMessages)
        val _existingMessages: TableInfo = read(connection, "messages")
        if (!_infoMessages.equals(_existingMessages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |messages(com.jalberix.wiatag.data.db.MessageEntity).
              | Expected:
              |""".trimMargin() + _infoMessages + """
              |
              | Found:
              |""".trimMargin() + _existingMessages)
        }
        val _columnsLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLogs.put("type", TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogs.put("message", TableInfo.Column("message", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogs.put("time", TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLogs.add(TableInfo.Index("index_logs_message_time", true, listOf("message", "time"), listOf("ASC", "ASC")))
        val _infoLogs: TableInfo = TableInfo("logs", _columnsLogs, _foreignKeysLogs, _indicesLogs)
        val _existingLogs: TableInfo = read(connection, "logs")
        if (!_infoLogs.equals(_existingLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |logs(com.jalberix.wiatag.data.db.LogEntity).
              | Expected:
              |""".trimMargin() + _infoLogs + """
              |
              | Found:
              |""".trimMargin() + _existingLogs)
        }
        val _columnsChat: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsChat.put("blackBoxId", TableInfo.Column("blackBoxId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChat.put("direction", TableInfo.Column("direction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChat.put("time", TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChat.put("text", TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChat.put("attachment", TableInfo.Column("attachment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChat.put("attachmentType", TableInfo.Column("attachmentType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChat.put("state", TableInfo.Column("state", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChat.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChat: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChat: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesChat.add(TableInfo.Index("index_chat_time", true, listOf("time"), listOf("ASC")))
        val _infoChat: TableInfo = TableInfo("chat", _columnsChat, _foreignKeysChat, _indicesChat)
        val _existingChat: TableInfo = read(connection, "chat")
        if (!_infoChat.equals(_existingChat)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |chat(com.jalberix.wiatag.data.db.ChatMessageEntity).
              | Expected:
              |""".trimMargin() + _infoChat + """
              |
              | Found:
              |""".trimMargin() + _existingChat)
        }
        val _columnsLocationState: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLocationState.put("type", TableInfo.Column("type", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationState.put("latitude", TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationState.put("longitude", TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationState.put("altitude", TableInfo.Column("altitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationState.put("speed", TableInfo.Column("speed", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationState.put("time", TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationState.put("horizontalAccuracy", TableInfo.Column("horizontalAccuracy", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationState.put("satellites", TableInfo.Column("satellites", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLocationState.put("bearing", TableInfo.Column("bearing", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLocationState: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLocationState: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLocationState: TableInfo = TableInfo("location_state", _columnsLocationState, _foreignKeysLocationState, _indicesLocationState)
        val _existingLocationState: TableInfo = read(connection, "location_state")
        if (!_infoLocationState.equals(_existingLocationState)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |location_state(com.jalberix.wiatag.data.db.LocationStateEntity).
              | Expected:
              |""".trimMargin() + _infoLocationState + """
              |
              | Found:
              |""".trimMargin() + _existingLocationState)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "messages", "logs", "chat", "location_state")
  }

  public override fun clearAllTables() {
    super.performClear(false, "messages", "logs", "chat", "location_state")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LocationsDao::class, LocationsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LogsDao::class, LogsDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ChatDao::class, ChatDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LocationStateDao::class, LocationStateDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun locationsDao(): LocationsDao = _locationsDao.value

  public override fun logsDao(): LogsDao = _logsDao.value

  public override fun chatDao(): ChatDao = _chatDao.value

  public override fun locationStateDao(): LocationStateDao = _locationStateDao.value
}
