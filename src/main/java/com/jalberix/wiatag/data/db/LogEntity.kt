/*
 * Room row of one log line; the unique index on message and time makes exact repeats clash, and
 * toString puts the line's date before the message.
 */
package com.jalberix.wiatag.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "logs", indices = [Index(value = ["message", "time"], unique = true)])
data class LogEntity(
    var type: Int? = null,
    var message: String,
    var time: Long
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L

    override fun toString(): String = "${java.util.Date(time)}: $message"
}
