/*
 * Room queries on the messages table: inserts, newest-first reads, counts, a sent flag set on
 * every row at once, and deletes by id, by age or of the whole table.
 */
package com.jalberix.wiatag.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class LocationsDao {

    @Insert
    abstract fun insertMessages(messages: List<MessageEntity>): List<Long>

    @Query("SELECT * FROM messages ORDER BY time DESC")
    abstract fun getMessagesLiveData(): LiveData<List<MessageEntity>>

    @Query("SELECT * FROM messages ORDER BY time DESC")
    abstract fun getAllMessages(): List<MessageEntity>

    /**
     * Only the newest 255 rows, or fewer when the table holds fewer.
     */
    @Query("SELECT * FROM messages ORDER BY time DESC LIMIT 255")
    abstract fun getFirst255Messages(): List<MessageEntity>

    @Query("SELECT COUNT(*) FROM messages")
    abstract fun getMessagesCount(): Long

    /**
     * With no WHERE clause, the flag is set on every row.
     */
    @Query("UPDATE messages SET isSent= :sent ")
    abstract fun setAllSent(sent: Boolean)

    @Query("DELETE FROM messages")
    abstract fun clearTable()

    @Query("DELETE FROM messages where id in (:idList)")
    abstract fun deleteMessages(idList: List<Long>)

    /**
     * Strict less-than: a row exactly at the cutoff stays.
     */
    @Query("DELETE FROM messages WHERE time < :monthAgo")
    abstract fun clearOlderThanMonth(monthAgo: Long)
}
