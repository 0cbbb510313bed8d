/*
 * Seeds the previous version's settings through its content provider and its SQLite locations
 * table, then runs the repository's one-time migration. It checks credentials, typed config, the
 * pending status, messages and chat in the new stores. A second migrateIfNeeded call then shows
 * that, once isMigrationNeeded is cleared, later calls neither overwrite settings changed since
 * nor copy old rows again. The Room tables are cleared on construction and the database is dropped
 * after the test, so rows left by other tests cannot change the counts.
 */
package com.jalberix.wiatag.data.migration

import android.content.ContentValues
import android.net.Uri
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.forgetDatabase
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.migration.database.LocationsDatabase
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.SettingsContentProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The previous version's settings and database, taken over by the repository once. */
@RunWith(RobolectricTestRunner::class)
class PreviousVersionMigrationTest {
    private val app = RuntimeEnvironment.getApplication() as MainApplication
    /**
     * Both tables are emptied first, so the count of exactly one message below reflects only this
     * migration.
     */
    private val db = AppDatabase.getAppDatabase(app).also { it.locationsDao().clearTable(); it.chatDao().clearTable() }

    @After
    fun tearDown() {
        TestApp.forgetDatabase()
    }

    @Test
    fun previousVersionIsTakenOverOnce() {
        val oldSettings = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, "remote_config")
        // Every old setting is stored as a string, numbers and booleans included; the assertions
        // below check the typed values they turn into.
        mapOf(
            "unit_id" to "4242", "unit_password" to "secret", "server_host" to "127.0.0.1", "server_port" to "20963",
            "data_collection_mode" to "1", "data_collection_timeout" to "10", "data_sending_mode" to "1",
            "data_sending_timeout" to "3", "location_source" to "2", "enable_filtration" to "1",
            "filtration_max_accuracy" to "50", "filtration_min_distance" to "100", "filtration_change_in_speed" to "10",
            "filtration_change_in_course" to "20", "filtration_min_time" to "30",
            "work_by_schedule" to "true", "schedules" to """[{"time":"08:00-17:30","weekDays":3}]""",
            "statuses" to """[{"name":"Work","nameParameter":"work","createDate":1,"values":["busy","free"]}]""",
            "current_status" to "0", "current_status_value" to "1",
            "enable_action_send_sos" to "1", "key_action_send_sos_phone" to "112", "KEY_CHAT_IS_ENABLED" to "0"
        ).forEach { (key, value) ->
            app.contentResolver.insert(oldSettings, ContentValues().apply { put(SettingsContentProvider.KEY, key); put(SettingsContentProvider.VALUE, value) })
        }
        LocationsDatabase(app).writableDatabase.use { old ->
            old.insert("locations", null, ContentValues().apply {
                put("flags", 128); put("device_time", 1000L); put("time", 900L); put("lat", 52.5); put("lon", 13.4)
            })
            old.insert("locations", null, ContentValues().apply {
                put("flags", 16 or 256 or 1); put("device_time", 2000L); put("params_json", """[{"n":"text","t":1,"v":"come back"}]""")
            })
        }

        app.wiaTagRepository.migrateIfNeeded()

        // The port string 20963 becomes an Int in Credentials.
        val unit = Credentials("4242", "secret", "127.0.0.1", 20963)
        assertEquals(unit, app.preferences.credentials)
        // The migrated config is saved, then sent; with no server it is kept to be sent again.
        TestApp.waitFor { app.preferences.isConfigNotSent() }
        val config = app.preferences.config
        // An old data_collection_mode of 1 comes out as operation mode 2.
        assertEquals(2, config.operationMode?.mode)
        // The old timeouts are multiplied by sixty: 10 gives 600 and 3 gives 180. The five
        // filtration values keep their numbers, each paired with an enabled flag.
        assertEquals(CustomMode(600, false, 3600, 180, 1, Filtration(true, 50, true, 100, true, 10, true, 20, true, 30)), config.operationMode?.custom)
        assertEquals(true, config.schedule?.scheduleIsOn)
        // weekDays 3 selects Monday and Tuesday, and 08:00-17:30 becomes seconds of the day: 8 ×
        // 3600 = 28800 to 17.5 × 3600 = 63000.
        assertEquals(mapOf(DaysOfWeek.MONDAY to listOf(Interval(28800, 63000)), DaysOfWeek.TUESDAY to listOf(Interval(28800, 63000))), config.schedule?.schedules)
        val widgets = config.widgetsList?.widgets!!
        assertEquals(listOf(true, "112", false), listOf(widgets.sos?.isEnabled, widgets.sos?.emergencyNumber, widgets.chat?.isEnabled))
        // The single old status set is filed under the key available, with its values kept in
        // order.
        assertEquals(listOf("busy", "free"), widgets.statuses?.statusSets?.get("available")?.values)
        // current_status_value 1 picks the second value, so the pending status is free at index 1.
        assertEquals("free" to 1, app.preferences.statusToSendConfig)
        // Only the first old row lands in the message table; the second goes to chat only.
        assertEquals(1L, db.locationsDao().getMessagesCount())
        assertEquals(true, db.chatDao().getAllMessages().any { it.text == "come back" })
        assertFalse(app.preferences.isMigrationNeeded)

        // Once done, a later start leaves what has changed since alone.
        app.preferences.credentials = unit.copy(pass = "changed")
        // isMigrationNeeded is already false, so this call must neither overwrite the changed
        // password nor add the old row again.
        app.wiaTagRepository.migrateIfNeeded()
        assertEquals("changed", app.preferences.credentials?.pass)
        assertEquals(1L, db.locationsDao().getMessagesCount())
    }
}
