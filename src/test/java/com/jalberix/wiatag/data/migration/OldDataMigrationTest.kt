/*
 * Writes rows straight into the previous version's SQLite locations table, runs the two migration
 * steps and checks what reaches the Room message and chat tables. A second test checks that the
 * legacy settings content provider stores and forgets the values that OldRemoteConfigHelper reads
 * back.
 */
package com.jalberix.wiatag.data.migration

import android.content.ContentValues
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.migration.database.LocationsDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OldDataMigrationTest {

    @Test
    fun unsentMessagesAndChatMoveToTheNewDatabase() {
        val context = TestApp.context
        val db = TestApp.database()
        // use closes the old database handle once both rows are written, before the migration
        // steps run.
        LocationsDatabase(context).writableDatabase.use { old ->
            old.insert("locations", null, ContentValues().apply {
                put("flags", 128); put("device_time", 1000L); put("time", 900L); put("lat", 52.5); put("lon", 13.4)
                // The LBS block built here is expected back on the migrated message as mcc 250,
                // mnc 1, lac 7 and cid 99.
                put("battery", 80); put("lbs", LbsBlock(intArrayOf(7), 1, 250, intArrayOf(99)).body())
                put("params_json", """[{"n":"text","t":1,"v":"here"}]""")
            })
            // This row has no position, and the test expects it only as an incoming chat entry,
            // never in the message table.
            old.insert("locations", null, ContentValues().apply {
                put("flags", 16 or 256 or 1); put("device_time", 2000L)
                put("params_json", """[{"n":"text","t":1,"v":"come back"}]""")
            })
        }

        // Both steps read the same old table: the first copies messages, and the second builds
        // chat entries from the stored text params.
        Utils.migrateBlackBox(context)
        Utils.migrateChatMessages(context)

        val message = db.locationsDao().getAllMessages().single()
        assertEquals(MessageType.LOCATION_MESSAGE.value, message.type)
        assertEquals(listOf(52.5, 13.4, 900.0), listOf(message.latitude, message.longitude, message.time?.toDouble()))
        assertEquals(listOf(250, 1, 7, 99, 80), listOf(message.lbs_mcc, message.lbs_mnc, message.lbs_lac, message.lbs_cid, message.batteryLevel?.toInt()))
        assertEquals("here", message.textValue)
        // The first row appears twice: once as the location message, and once as an outgoing chat
        // entry whose attachment repeats its text.
        val chat = db.chatDao().getAllMessages().map { Triple(it.text, it.direction, it.attachment) }
        assertEquals(listOf(
            Triple("come back", ChatMessageDirection.INCOMING.value, null),
            Triple("here", ChatMessageDirection.OUTGOING.value, "here")
        ), chat)
    }

    @Test
    fun legacySettingsProviderKeepsWhatTheOldVersionWroteForTheMigration() {
        val context = TestApp.context
        val table = android.net.Uri.withAppendedPath(com.jalberix.wiatag.migration.SettingsContentProvider.CONTENT_URI, "remote_config")
        context.contentResolver.insert(table, ContentValues().apply { put("key", "unit_id"); put("value", "4242") })
        assertEquals("4242", com.jalberix.wiatag.migration.OldRemoteConfigHelper.getStringPref(context, "unit_id"))
        // A key that was never written reads as an empty string, not null.
        assertEquals("", com.jalberix.wiatag.migration.OldRemoteConfigHelper.getStringPref(context, "unit_password"))
        // Deleting with no selection clears the whole table.
        context.contentResolver.delete(table, null, null)
        assertEquals("", com.jalberix.wiatag.migration.OldRemoteConfigHelper.getStringPref(context, "unit_id"))
    }
}
