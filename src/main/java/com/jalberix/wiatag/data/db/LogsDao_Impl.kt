/*
 * Room's code behind LogsDao. Each method runs its SQL through performBlocking on the database:
 * reads pass the read-only flag, and writes pass the transaction flag. Every prepared statement is
 * closed in a finally block, even when a step throws. Inserts use one insert adapter that the
 * instance keeps, and getLogs maps rows back into LogEntity, finding the columns by name.
 */
package com.jalberix.wiatag.data.db

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class LogsDao_Impl(
  private val db: RoomDatabase,
) : LogsDao() {
  private val insertAdapterOfLogEntity: EntityInsertAdapter<LogEntity> = object : EntityInsertAdapter<LogEntity>() {
    // OR IGNORE: a second log with the same message and time breaks the unique index and is
    // dropped.
    protected override fun createQuery(): String = "INSERT OR IGNORE INTO `logs` (`type`,`message`,`time`,`id`) VALUES (?,?,?,nullif(?, 0))"

    // Binds in the column order of the INSERT; a null type becomes SQL NULL.
    protected override fun bind(statement: SQLiteStatement, entity: LogEntity) {
      val _tmpType: Int? = entity.type
      if (_tmpType == null) {
        statement.bindNull(1)
      } else {
        statement.bindLong(1, _tmpType.toLong())
      }
      statement.bindText(2, entity.message)
      statement.bindLong(3, entity.time)
      // nullif in the query turns an id of 0 into NULL, so a new entity with the default id gets a
      // generated key: id 0 becomes the next rowid, and id 7 is written as row 7.
      statement.bindLong(4, entity.id)
    }
  }

  public override fun insertLog(log: LogEntity): Unit = performBlocking(db, false, true) { _connection ->
    insertAdapterOfLogEntity.insert(_connection, log)
  }

  public override fun getLogs(from: Long, to: Long): List<LogEntity> = performBlocking(db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM logs WHERE time BETWEEN ? AND ? ORDER BY time")
    try {
      _stmt.bindLong(1, from)
      _stmt.bindLong(2, to)
      // Column positions are looked up by name once, before the loop; a missing column throws.
      val _cursorIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
      val _cursorIndexOfMessage: Int = getColumnIndexOrThrow(_stmt, "message")
      val _cursorIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _result: MutableList<LogEntity> = mutableListOf()
      while (_stmt.step()) {
        // A NULL type stays null instead of reading as 0.
        val _tmpType: Int? = if (_stmt.isNull(_cursorIndexOfType)) null else _stmt.getLong(_cursorIndexOfType).toInt()
        val _item = LogEntity(_tmpType, _stmt.getText(_cursorIndexOfMessage), _stmt.getLong(_cursorIndexOfTime))
        // id is not a constructor parameter, so it is set after the entity is built.
        _item.id = _stmt.getLong(_cursorIndexOfId)
        _result.add(_item)
      }
      // Empty when no row falls in the range.
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun clearOlderSevenDays(time: Long): Unit = performBlocking(db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM logs WHERE time < ?")
    try {
      _stmt.bindLong(1, time)
      // A single step runs the DELETE, since it returns no rows.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override fun clearTable(): Unit = performBlocking(db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM logs")
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
