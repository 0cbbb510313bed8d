/*
 * Room queries on the chat table: inserts that overwrite clashing rows, newest-first reads as a
 * list or as LiveData, and deletes or state changes that pick rows by time. State 3 marks a
 * message unread and 0 read.
 */
package com.jalberix.wiatag.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class ChatDao {

    /**
     * On a key or unique-index clash the stored row is replaced rather than kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertMessages(messages: List<ChatMessageEntity>): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertMessage(message: ChatMessageEntity): Long

    @Query("SELECT * FROM chat ORDER BY time DESC")
    abstract fun getMessagesLiveData(): LiveData<List<ChatMessageEntity>>

    @Query("SELECT * FROM chat ORDER BY time DESC")
    abstract fun getAllMessages(): List<ChatMessageEntity>

    /**
     * Counts UNREAD (3) rows; updateStatusUnread turns all of them into NORMAL (0).
     */
    @Query("SELECT COUNT(*) FROM chat where state=3")
    abstract fun getUnreadMessagesCount(): Int

    @Query("DELETE FROM chat")
    abstract fun clearTable()

    /**
     * Rows are picked by time, so two messages with the same time are deleted together.
     */
    @Query("DELETE FROM chat where time in (:timesList)")
    abstract fun deleteMessages(timesList: List<Long>)

    @Query("UPDATE chat SET state = :status where time in (:timesList)")
    abstract fun updateStatusToSent(timesList: List<Long?>, status: Int)

    @Query("UPDATE chat SET state = 0 where state = 3")
    abstract fun updateStatusUnread()
}
