package com.jalberix.wiatag.data.db

import androidx.lifecycle.LiveData
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class ChatDao_Impl(
  __db: RoomDatabase,
) : ChatDao() {
  private val db: RoomDatabase

  private val __insertAdapterOfChatMessageEntity: EntityInsertAdapter<ChatMessageEntity>
  init {
    this.db = __db
    this.__insertAdapterOfChatMessageEntity = object : EntityInsertAdapter<ChatMessageEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `chat` (`blackBoxId`,`direction`,`time`,`text`,`attachment`,`attachmentType`,`state`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))"

      protected override fun bind(statement: SQLiteStatement, entity: ChatMessageEntity) {
        val _tmpBlackBoxId: Long? = entity.blackBoxId
        if (_tmpBlackBoxId == null) {
          statement.bindNull(1)
        } else {
          statement.bindLong(1, _tmpBlackBoxId)
        }
        val _tmpDirection: Int? = entity.direction
        if (_tmpDirection == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpDirection.toLong())
        }
        val _tmpTime: Long? = entity.time
        if (_tmpTime == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpTime)
        }
        val _tmpText: String? = entity.text
        if (_tmpText == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpText)
        }
        val _tmpAttachment: String? = entity.attachment
        if (_tmpAttachment == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpAttachment)
        }
        val _tmpAttachmentType: Int? = entity.attachmentType
        if (_tmpAttachmentType == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpAttachmentType.toLong())
        }
        val _tmpState: Int? = entity.state
        if (_tmpState == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpState.toLong())
        }
        statement.bindLong(8, entity.id)
      }
    }
  }

  public override fun insertMessages(messages: List<ChatMessageEntity>): List<Long> {
    return performBlocking(db, false, true) { _connection ->
      __insertAdapterOfChatMessageEntity.insertAndReturnIdsList(_connection, messages)
    }
  }

  public override fun insertMessage(message: ChatMessageEntity): Long {
    return performBlocking(db, false, true) { _connection ->
      __insertAdapterOfChatMessageEntity.insertAndReturnId(_connection, message)
    }
  }

  public override fun getMessagesLiveData(): LiveData<List<ChatMessageEntity>> {
    return db.invalidationTracker.createLiveData(arrayOf("chat"), false) { _connection ->
      val _sql: String = "SELECT `chat`.`blackBoxId` AS `blackBoxId`, `chat`.`direction` AS `direction`, `chat`.`time` AS `time`, `chat`.`text` AS `text`, `chat`.`attachment` AS `attachment`, `chat`.`attachmentType` AS `attachmentType`, `chat`.`state` AS `state`, `chat`.`id` AS `id` FROM chat ORDER BY time DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _cursorIndexOfBlackBoxId: Int = 0
        val _cursorIndexOfDirection: Int = 1
        val _cursorIndexOfTime: Int = 2
        val _cursorIndexOfText: Int = 3
        val _cursorIndexOfAttachment: Int = 4
        val _cursorIndexOfAttachmentType: Int = 5
        val _cursorIndexOfState: Int = 6
        val _cursorIndexOfId: Int = 7
        val _result: MutableList<ChatMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessageEntity
          val _tmpBlackBoxId: Long?
          if (_stmt.isNull(_cursorIndexOfBlackBoxId)) {
            _tmpBlackBoxId = null
          } else {
            _tmpBlackBoxId = _stmt.getLong(_cursorIndexOfBlackBoxId)
          }
          val _tmpDirection: Int?
          if (_stmt.isNull(_cursorIndexOfDirection)) {
            _tmpDirection = null
          } else {
            _tmpDirection = _stmt.getLong(_cursorIndexOfDirection).toInt()
          }
          val _tmpTime: Long?
          if (_stmt.isNull(_cursorIndexOfTime)) {
            _tmpTime = null
          } else {
            _tmpTime = _stmt.getLong(_cursorIndexOfTime)
          }
          val _tmpText: String?
          if (_stmt.isNull(_cursorIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_cursorIndexOfText)
          }
          val _tmpAttachment: String?
          if (_stmt.isNull(_cursorIndexOfAttachment)) {
            _tmpAttachment = null
          } else {
            _tmpAttachment = _stmt.getText(_cursorIndexOfAttachment)
          }
          val _tmpAttachmentType: Int?
          if (_stmt.isNull(_cursorIndexOfAttachmentType)) {
            _tmpAttachmentType = null
          } else {
            _tmpAttachmentType = _stmt.getLong(_cursorIndexOfAttachmentType).toInt()
          }
          val _tmpState: Int?
          if (_stmt.isNull(_cursorIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getLong(_cursorIndexOfState).toInt()
          }
          _item = ChatMessageEntity(_tmpBlackBoxId,_tmpDirection,_tmpTime,_tmpText,_tmpAttachment,_tmpAttachmentType,_tmpState)
          _item.id = _stmt.getLong(_cursorIndexOfId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllMessages(): List<ChatMessageEntity> {
    return performBlocking(db, true, false) { _connection ->
      val _sql: String = "SELECT `chat`.`blackBoxId` AS `blackBoxId`, `chat`.`direction` AS `direction`, `chat`.`time` AS `time`, `chat`.`text` AS `text`, `chat`.`attachment` AS `attachment`, `chat`.`attachmentType` AS `attachmentType`, `chat`.`state` AS `state`, `chat`.`id` AS `id` FROM chat ORDER BY time DESC"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _cursorIndexOfBlackBoxId: Int = 0
        val _cursorIndexOfDirection: Int = 1
        val _cursorIndexOfTime: Int = 2
        val _cursorIndexOfText: Int = 3
        val _cursorIndexOfAttachment: Int = 4
        val _cursorIndexOfAttachmentType: Int = 5
        val _cursorIndexOfState: Int = 6
        val _cursorIndexOfId: Int = 7
        val _result: MutableList<ChatMessageEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessageEntity
          val _tmpBlackBoxId: Long?
          if (_stmt.isNull(_cursorIndexOfBlackBoxId)) {
            _tmpBlackBoxId = null
          } else {
            _tmpBlackBoxId = _stmt.getLong(_cursorIndexOfBlackBoxId)
          }
          val _tmpDirection: Int?
          if (_stmt.isNull(_cursorIndexOfDirection)) {
            _tmpDirection = null
          } else {
            _tmpDirection = _stmt.getLong(_cursorIndexOfDirection).toInt()
          }
          val _tmpTime: Long?
          if (_stmt.isNull(_cursorIndexOfTime)) {
            _tmpTime = null
          } else {
            _tmpTime = _stmt.getLong(_cursorIndexOfTime)
          }
          val _tmpText: String?
          if (_stmt.isNull(_cursorIndexOfText)) {
            _tmpText = null
          } else {
            _tmpText = _stmt.getText(_cursorIndexOfText)
          }
          val _tmpAttachment: String?
          if (_stmt.isNull(_cursorIndexOfAttachment)) {
            _tmpAttachment = null
          } else {
            _tmpAttachment = _stmt.getText(_cursorIndexOfAttachment)
          }
          val _tmpAttachmentType: Int?
          if (_stmt.isNull(_cursorIndexOfAttachmentType)) {
            _tmpAttachmentType = null
          } else {
            _tmpAttachmentType = _stmt.getLong(_cursorIndexOfAttachmentType).toInt()
          }
          val _tmpState: Int?
          if (_stmt.isNull(_cursorIndexOfState)) {
            _tmpState = null
          } else {
            _tmpState = _stmt.getLong(_cursorIndexOfState).toInt()
          }
          _item = ChatMessageEntity(_tmpBlackBoxId,_tmpDirection,_tmpTime,_tmpText,_tmpAttachment,_tmpAttachmentType,_tmpState)
          _item.id = _stmt.getLong(_cursorIndexOfId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getUnreadMessagesCount(): Int {
    return performBlocking(db, true, false) { _connection ->
      val _sql: String = "SELECT COUNT(*) FROM chat where state=3"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun clearTable() {
    performBlocking(db, false, true) { _connection ->
      val _sql: String = "DELETE FROM chat"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteMessages(timesList: List<Long>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("DELETE FROM chat where time in (")
    val _inputSize: Int = timesList.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in timesList) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun updateStatusToSent(timesList: List<Long?>, status: Int): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("UPDATE chat SET state = ? where time in (")
    val _inputSize: Int = timesList.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    performBlocking(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, status.toLong())
        _argIndex = 2
        for (_item: Long? in timesList) {
          if (_item == null) {
            _stmt.bindNull(_argIndex)
          } else {
            _stmt.bindLong(_argIndex, _item)
          }
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun updateStatusUnread(): Unit {
    performBlocking(db, false, true) { _connection ->
      val _sql: String = "UPDATE chat SET state = 0 where state = 3"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
