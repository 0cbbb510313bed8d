/*
 * Checks Config.updateFromString on both formats it accepts. Current camelCase JSON merges over an
 * existing config and replaces only the sections it contains. The old snake_case settings JSON is
 * mapped field by field. Input that matches neither format yields null.
 */
package com.jalberix.wiatag.data.models

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConfigTest {
    /**
     * Base config whose SOS number must survive an update that does not mention widgets.
     */
    private val current = Config(tm = 1, widgetsList = WidgetsList(widgets = Widgets(sos = SosWidget(emergencyNumber = "112"))))

    @Test
    fun newFormatReplacesOnlyWhatItHoldsAndRoundTrips() {
        val received = """{"tm": 5, "canTurnOffService": "false", "operationMode": {"mode": 1},
            "schedule": {"scheduleIsOn": true, "schedules": {"MONDAY": [{"from": 0, "to": 60}]}}}"""
        val config = Config.updateFromString(received, current)!!
        assertEquals(5L, config.tm)
        // The string "false" is read as the boolean false.
        assertEquals(false, config.canTurnOffService)
        assertEquals(1, config.operationMode?.mode)
        // operationMode came without custom, so custom falls back to the CustomMode defaults.
        assertEquals(CustomMode(), config.operationMode?.custom)
        assertEquals(true, config.schedule?.scheduleIsOn)
        assertEquals(listOf(Interval(0, 60)), config.schedule?.schedules?.get(DaysOfWeek.MONDAY))
        assertEquals("112", config.widgetsList?.widgets?.sos?.emergencyNumber)
        // toString must give JSON that fromString reads back into an equal Config.
        assertEquals(config, Config.fromString(config.toString()))
    }

    @Test
    fun oldFormatIsConvertedOrGivesNull() {
        val old = """{"use_admin_password": true, "can_turn_off_service": false,
            "data_collection_mode": 1, "data_collection_timeout": 2, "location_source": 2,
            "enable_filtration": true, "filtration_max_accuracy": 50, "work_by_schedule": true,
            "schedules": [{"time": "08:00-12:00", "weekDays": 1}, {"time": "11:00-13:30", "weekDays": 3}],
            "statuses": [{"name": "Work", "nameParameter": "state", "values": ["busy", "free"], "createDate": 0}],
            "enable_action_send_sos": true, "key_action_send_sos_phone": "911"}"""
        val config = Config.updateFromString(old, current)!!
        assertEquals(false, config.canTurnOffService)
        val custom = config.operationMode!!.custom!!
        // Old data_collection_mode 1 becomes mode 2, the timeout 2 becomes 120 (sixty times
        // larger), and location_source 2 becomes 1.
        assertEquals(2, config.operationMode?.mode)
        assertEquals(120L, custom.dataCollectionTimeout)
        assertEquals(1, custom.locationSource)
        assertEquals(true to 50L, custom.filtration!!.maxAccuracyEnable to custom.filtration!!.maxAccuracy)
        assertEquals(true, config.schedule?.scheduleIsOn)
        // Monday gets 08:00-12:00 and also 11:00-13:30 from weekDays 3. The overlap is merged into
        // one interval, 28800 (8 × 3600) to 48600 (13.5 × 3600), while Tuesday has only the second
        // range.
        assertEquals(listOf(Interval(28800, 48600)), config.schedule?.schedules?.get(DaysOfWeek.MONDAY))
        assertEquals(listOf(Interval(39600, 48600)), config.schedule?.schedules?.get(DaysOfWeek.TUESDAY))
        val widgets = config.widgetsList!!.widgets!!
        assertEquals(Status("state", listOf("busy", "free")), widgets.statuses?.statusSets?.get("available"))
        assertEquals(true to "911", widgets.sos?.isEnabled to widgets.sos?.emergencyNumber)

        // JSON with no recognised key yields null, not an unchanged copy.
        assertNull(Config.updateFromString("""{"unknown": 1}""", Config()))
    }
}
