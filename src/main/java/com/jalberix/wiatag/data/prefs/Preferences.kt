/*
 * Keeps the app's settings and runtime state in two Android SharedPreferences files. The per-unit
 * file holds server, session, config, BLE, status, push flags and counters. The app-wide file
 * holds one-time flags and widget lists keyed per account. Config, credentials and widget lists
 * are stored as Gson JSON strings, and reading a missing config or widget list writes a default
 * first. The two last-known locations are read from an in-memory cache, then from a database DAO
 * that is written on an IO coroutine scope, and last from old JSON preference entries, which are
 * migrated once. setConfig also posts analytics for changed custom-mode settings and restarts BLE
 * when the BLE id changes; the properties at the end only delegate to the get/set methods.
 */
package com.jalberix.wiatag.data.prefs

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.nfc.NfcAdapter
import android.util.Log
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.LocationStateEntity
import com.jalberix.wiatag.data.db.LocationStateType
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.toLocation
import com.jalberix.wiatag.data.db.toLocationStateEntity
import com.jalberix.wiatag.data.models.BooleanTypeAdapter
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.WidgetModel
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import java.util.Date
import java.util.Random
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The injected Context is used for both preference files, the database, the NFC check and the BLE
 * restart. eventObservable is notified on every new obtained location. analytics receives the
 * custom-mode change events posted from setConfig.
 */
class Preferences @Inject constructor(
    val context: Context,
    val eventObservable: EventObservable,
    val analytics: Analytics
) {

    /**
     * Each constant is the stored name of an entry, so changing a value leaves data already saved
     * under the old name unread. The mutable fields here belong to the companion, so the location
     * throttle and the obtained-location cache are shared by every Preferences instance in the
     * process.
     */
    companion object {
        const val KEY_UNIT_PREFERENCES = "unit_preferences"
        const val KEY_APP_PREFERENCES = "main_preferences"
        const val KEY_PREFERENCES_LEGACY = "common_preferences"
        const val KEY_SERVER_URL = "KEY_SERVER_URL"
        const val KEY_SID = "KEY_SID"
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_HW_IP = "KEY_HW_IP"
        const val KEY_CREDENTIALS = "KEY_CREDENTIALS"
        const val KEY_CURRENT_SCREEN = "KEY_CURRENT_SCREEN"
        const val KEY_ERROR = "KEY_ERROR"
        const val KEY_IS_SERVICE_RUNNING = "KEY_IS_SERVICE_RUNNING"
        const val KEY_ENDPOINT = "KEY_ENDPOINT"
        const val KEY_PORT = "KEY_PORT"
        const val KEY_IS_USE_FCM_PUSH = "key_is_use_fcm_push"
        const val KEY_IS_USE_TCP_PUSH = "key_is_use_tcp_push"
        const val KEY_INSTABUG_WELCOME_SHOWN = "KEY_INSTABUG_WELCOME_SHOWN"
        const val KEY_PREVIOUS_LOCATION = "key_previous_location"
        const val KEY_LATEST_OBTAINED_LOCATION = "key_latest_obtained_location"
        const val KEY_STATUS = "key_status"
        const val KEY_STATUS_ID = "key_status_id"
        const val KEY_BLE_STATUS = "key_ble_status"
        const val KEY_BLE_UUID = "key_ble_uuid"
        const val PROPERTY_CONFIG = "property_config"
        private const val PROPERTY_FCM_TOKEN = "property_fcm_token"
        private const val PROPERTY_WIDGETS = "property_widgets"
        const val KEY_CURRENT_MAP_LAYER = "key_current_map_layer"
        const val KEY_WIALON_USER_NAME = "key_wialon_user_name"
        const val KEY_LAST_STATUS_TIME = "key_last_status_time"
        const val KEY_LAST_STATUS = "key_last_status"
        const val KEY_GOOGLE_PLAY_SERVICES = "key_google_play_services"
        const val KEY_CHINA_CHECKED = "key_china_checked"
        const val KEY_ONBOARDING_SKIP_CLICKED = "key_onboarding_skip_clicked"
        const val KEY_CONFIG_NOT_SENT = "key_send_config_error"
        const val KEY_LOCATION_SETTING_ENABLED = "key_location_setting_enabled"
        const val KEY_WHITE_LIST_DONE_CLICKED = "key_white_list_done_clicked"
        const val KEY_IS_WHITE_LIST_CHECKED = "key_is_white_list_checked"
        const val KEY_IS_CHINA_DONE_CLICKED = "key_is_china_done_clicked"
        const val KEY_SCHEDULE_ENABLED_BY_USER = "key_schedule_enabled_by_user"
        const val KEY_LAST_SENT_TIME = "key_last_sent_time"
        const val KEY_IS_MIGRATION_NEEDED = "key_is_migration_needed"
        const val KEY_IS_NFC_ENABLE = "key_is_nfc_enable"
        const val KEY_IS_NFC_AUTOSEND_ENABLE = "key_is_nfc_autosend_enable"
        const val KEY_LOGGED_BLE_UUID = "key_logged_ble_uuid"
        const val KEY_LOGGED_BATTERY_LEVEL = "key_logged_battery_level"
        const val KEY_PHOTO_COMMANDS_COUNT = "key_photo_commands_count"
        const val KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS =
            "key_time_to_stop_service_by_command_interval_seconds"
        const val KEY_SYSTEM_LOCATION_STATE = "key_system_location_state"
        const val KEY_PREVIOUS_HEART_BIT_TIME = "key_previous_heart_bit_time"
        const val KEY_FIRST_START = "key_first_start"
        const val KEY_FIRST_START_CONFIG = "key_first_start_config"
        /**
         * Minimum number of milliseconds between two database writes of the obtained location;
         * 5000 allows at most one write every five seconds.
         */
        private const val THROTTLE_INTERVAL = 5000L
        /**
         * Wall-clock time of the last accepted database write; it starts at 0, so the first call
         * after process start always writes.
         */
        private var lastSavedTime: Long = 0L

        /**
         * Marked volatile so a fix stored on one thread is visible to readers on another;
         * getLatestObtainedLocation returns it before touching the database.
         */
        @Volatile
        private var cachedLastObtained: LocationStateEntity? = null

        /**
         * The newest obtained state not yet handed to the database; it is cleared when a write is
         * launched or when null is passed in.
         */
        @Volatile
        private var pendingLocation: LocationStateEntity? = null
    }

    /**
     * Per-unit file; clear() wipes only this one, so the flags and widget lists in appPreferences
     * survive it.
     */
    val unitPreferences: SharedPreferences =
        context.getSharedPreferences(KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * App-wide file for onboarding flags, the push token and widget lists whose keys include host
     * and uid.
     */
    val appPreferences: SharedPreferences =
        context.getSharedPreferences(KEY_APP_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * serializeSpecialFloatingPointValues lets NaN and infinite floats go through Gson without an
     * exception; this instance is only used to parse the legacy location JSON.
     */
    private val locationGson: Gson = GsonBuilder().serializeSpecialFloatingPointValues().create()
    /**
     * SupervisorJob keeps one failed DAO write from cancelling later launches; nothing in this
     * class cancels the scope.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * commit writes synchronously and returns only after the disk write, which is the pattern used
     * by most setters here.
     */
    fun setUnitPort(port: Int) {
        unitPreferences.edit().putInt(KEY_PORT, port).commit()
    }

    fun saveError(error: String?) {
        unitPreferences.edit().putString(KEY_ERROR, error).commit()
    }

    fun getLastError(): String? {
        return unitPreferences.getString(KEY_ERROR, null)
    }

    /**
     * 20963 is returned when no port has been stored.
     */
    fun getUnitPort(): Int {
        return unitPreferences.getInt(KEY_PORT, 20963)
    }

    fun setFcmToken(token: String) {
        appPreferences.edit(commit = true) {
            putString(PROPERTY_FCM_TOKEN, token)
        }
    }

    fun getFcmToken(): String {
        // The "no_id" default covers a missing entry, and the null check below returns the same
        // marker, so callers never get null.
        val registrationId = appPreferences.getString(PROPERTY_FCM_TOKEN, "no_id")
        if (registrationId == null) {
            return "no_id"
        }
        return registrationId
    }

    /**
     * Chooses the unit that matches formatTime: 120 gives " min", 90 gives " s", and 0 gives " s"
     * because the zero case is tested first, even though 0 % 60 is 0.
     */
    private fun getTimeUnitString(time: Long): String {
        return if (time == 0L) {
            " s"
        } else if (time % 60 == 0L) {
            " min"
        } else {
            " s"
        }
    }

    /**
     * Turns whole minutes into minutes and leaves other values as seconds: 120 gives 2, 90 gives
     * 90; combined with getTimeUnitString, 120 is reported as "2 min".
     */
    private fun formatTime(time: Long): Long {
        return if (time % 60 != 0L) time else time / 60
    }

    /**
     * Events are posted only when the new mode is 2 and has a custom block; each setting is
     * reported when it differs from the stored config or when the stored config had no custom
     * block. Any exception is caught and printed, so analytics can never stop setConfig from
     * saving.
     */
    private fun sendCustomModeAnalytics(newConfig: Config, oldConfig: Config) {
        try {
            val newCustom = newConfig.operationMode?.custom
            val oldCustom = oldConfig.operationMode?.custom

            if (newConfig.operationMode?.mode == 2 && newCustom != null) {
                // With no old custom block the left side is null, so the event fires unless the
                // new field is itself null. Unlike the checks below, there is no enable flag here.
                if (oldCustom?.dataCollectionTimeout != newCustom.dataCollectionTimeout) {
                    val value =
                        formatTime(newCustom.dataCollectionTimeoutValue)
                            .toString() + getTimeUnitString(newCustom.dataCollectionTimeoutValue)
                    analytics.postEvent(
                        "data_collection_custom",
                        "data_collection", value
                    )
                }
                if (oldCustom?.dataSendingTimeout != newCustom.dataSendingTimeout) {
                    val value =
                        formatTime(newCustom.dataSendingTimeoutValue)
                            .toString() + getTimeUnitString(newCustom.dataSendingTimeoutValue)
                    analytics.postEvent(
                        "data_sending_custom",
                        "data_sending", value
                    )
                }
                // The heartbeat interval is reported only while heartbeat is enabled in the new
                // config.
                if (newCustom.heartbeatEnable && (oldCustom == null || oldCustom.heartbeatTimeout != newCustom.heartbeatTimeout)) {
                    val value =
                        formatTime(newCustom.heartbeatTimeout)
                            .toString() + getTimeUnitString(newCustom.heartbeatTimeout)
                    analytics.postEvent("heartbeat_custom", "heartbeat_interval", value)
                }
                // With no filtration block in the new config, no filter events are posted.
                newCustom.filtration?.let { newFiltration ->
                    if (newFiltration.maxAccuracyEnable) {
                        // This nested form has the same effect as the single condition used for
                        // minTime: report if there was no old block, or if the value changed.
                        if (oldCustom != null) {
                            if (oldCustom.filtration?.maxAccuracy != newFiltration.maxAccuracy) {
                                analytics.postEvent(
                                    "max_accuracy_custom",
                                    "max_accuracy",
                                    newFiltration.maxAccuracy.toString()
                                )
                            }
                        } else {
                            analytics.postEvent(
                                "max_accuracy_custom",
                                "max_accuracy",
                                newFiltration.maxAccuracy.toString()
                            )
                        }
                    }
                    // The value is formatted like the timeouts, so a minTime of 300 is reported as
                    // "5 min".
                    if (newFiltration.minTimeEnable && (oldCustom == null || oldCustom.filtration?.minTime != newFiltration.minTime)) {
                        val value =
                            formatTime(newFiltration.minTime)
                                .toString() + getTimeUnitString(newFiltration.minTime)
                        analytics.postEvent("min_time_custom", "min_time", value)
                    }
                    // Distance is posted as the raw number with no unit suffix.
                    if (newFiltration.minDistanceEnable) {
                        if (oldCustom != null) {
                            if (oldCustom.filtration?.minDistance != newFiltration.minDistance) {
                                analytics.postEvent(
                                    "min_distance_custom",
                                    "min_distance",
                                    newFiltration.minDistance.toString()
                                )
                            }
                        } else {
                            analytics.postEvent(
                                "min_distance_custom",
                                "min_distance",
                                newFiltration.minDistance.toString()
                            )
                        }
                    }
                    // Course change is posted as its raw value with no unit suffix.
                    if (newFiltration.changeInCourseEnable) {
                        if (oldCustom != null) {
                            if (oldCustom.filtration?.changeInCourse != newFiltration.changeInCourse) {
                                analytics.postEvent(
                                    "course_change_custom",
                                    "course_change", newFiltration.changeInCourse.toString()
                                )
                            }
                        } else {
                            analytics.postEvent(
                                "course_change_custom",
                                "course_change", newFiltration.changeInCourse.toString()
                            )
                        }
                    }
                    // Speed change follows the same rule: only when enabled, and only when new or
                    // changed.
                    if (newFiltration.changeInSpeedEnable &&
                        (oldCustom == null || oldCustom.filtration?.changeInSpeed != newFiltration.changeInSpeed)
                    ) {
                        analytics.postEvent(
                            "speed_change_custom",
                            "speed_change",
                            newFiltration.changeInSpeed.toString()
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The order matters: analytics must compare against the stored config before it is overwritten
     * at the end. A config without a BLE widget maps to "", so removing the widget clears the
     * stored id and restarts BLE with "". The applicationContext cast throws if the application is
     * not MainApplication.
     */
    fun setConfig(context: Context, config: Config) {
        sendCustomModeAnalytics(config, getConfig())

        val bleUUIDOld = getBleUUID()
        val bleUUIDNew = config.widgetsList?.widgets?.ble?.bleid ?: ""

        if (bleUUIDOld != bleUUIDNew) {
            // The stored id is updated before restartBle is called with the new value, and only
            // when the id actually changed.
            setBleUUID(bleUUIDNew)
            (context.applicationContext as MainApplication).restartBle(bleUUIDNew)
        }
        unitPreferences.edit(commit = true) {
            val string = Gson().toJson(config)
            putString(PROPERTY_CONFIG, string)
        }
    }

    /**
     * A missing or empty entry is replaced by a default Config and persisted, so later reads
     * return the same timestamp. A parse failure, or a null from Config.fromString, returns a
     * fresh default that is not saved, so each such call carries a new timestamp.
     */
    fun getConfig(): Config {
        var json = unitPreferences.getString(PROPERTY_CONFIG, "") ?: ""
        return try {
            if (json.isEmpty()) {
                json =
                    Gson().toJson(Config(null, Date().time / 1000))
                unitPreferences.edit(commit = true) {
                    putString(PROPERTY_CONFIG, json)
                }
            }
            // The !! turns a null parse result into an exception, which the catch below turns into
            // a default Config.
            Config.fromString(json)!!
        } catch (e: Exception) {
            e.printStackTrace()
            Config(null, Date().time / 1000)
        }
    }

    /**
     * Passing null clears both in-memory values but leaves the database row untouched, so the next
     * get falls through to the row stored earlier.
     */
    fun setLatestObtainedLocation(location: Location?) {
        if (location == null) {
            cachedLastObtained = null
            pendingLocation = null
            return
        }

        val state = LocationStateEntity(LocationStateType.OBTAINED.value).apply {
            // A time of zero or less is replaced with the current time, and a NaN speed with 0.
            time = location.time.takeIf { it > 0L } ?: System.currentTimeMillis()
            longitude = location.longitude
            latitude = location.latitude
            altitude = location.altitude
            speed = location.speed.takeIf { !it.isNaN() } ?: 0f
            horizontalAccuracy = location.accuracy
            // The bearing is truncated, not rounded: 359.9 degrees is stored as 359.
            bearing = location.bearing.toInt().toShort()
        }

        // The cache and the event are updated on every call, including throttled ones, so readers
        // see the newest fix at once.
        cachedLastObtained = state
        pendingLocation = state
        eventObservable.notify(Event.LATEST_LOCATION_OBTAINED)

        val now = System.currentTimeMillis()
        // Example: with the last write at 10000 ms, a call at 13000 returns here (3000 < 5000) and
        // a call at 15000 writes. A throttled state stays in pendingLocation only until the next
        // call replaces it.
        if (now - lastSavedTime < THROTTLE_INTERVAL) return
        lastSavedTime = now

        val stateToSave = pendingLocation
        pendingLocation = null

        // The DAO is obtained on the caller's thread, while the write itself runs on the IO scope.
        val locationStateDao = AppDatabase.getAppDatabase(context).locationStateDao()
        ioScope.launch {
            stateToSave?.let { locationStateDao.saveState(it) }
        }
    }

    /**
     * Looks in three places in turn: the shared cache, the database row of type OBTAINED, then the
     * old JSON entry in unitPreferences. The first hit is cached, so later calls return without
     * database access.
     */
    fun getLatestObtainedLocation(): LocationStateEntity? {
        cachedLastObtained?.let { return it }

        val dao = AppDatabase.getAppDatabase(context).locationStateDao()

        dao.getStateByType(LocationStateType.OBTAINED.value)?.let { state ->
            cachedLastObtained = state
            return state
        }

        val jsonString =
            unitPreferences.getString(KEY_LATEST_OBTAINED_LOCATION, null) ?: return null

        // A parse failure returns null and keeps the legacy entry, so every later call tries
        // again.
        val message = runCatching {
            locationGson.fromJson(jsonString, MessageEntity::class.java)
        }.getOrNull() ?: return null

        val migrated = message.toLocationStateEntity(LocationStateType.OBTAINED.value)

        // The database write is asynchronous, while the cache set below answers calls made before
        // that write finishes.
        ioScope.launch { dao.saveState(migrated) }

        // edit without commit = true applies the change asynchronously; after removal, this
        // fallback is never taken again.
        unitPreferences.edit {
            remove(KEY_LATEST_OBTAINED_LOCATION)
        }

        cachedLastObtained = migrated
        return cachedLastObtained
    }

    /**
     * Holds the Location object itself rather than an entity, so the getter returns the same
     * instance that was passed to the setter.
     */
    @Volatile
    private var previousSendLocationCache: Location? = null

    /**
     * Unlike the obtained location there is no throttle: every non-null call launches a database
     * write. Null clears only the cache, so the next get reloads the row stored earlier.
     */
    fun setPreviousSendLocation(location: Location?) {
        if (location == null) {
            previousSendLocationCache = null
            return
        }

        // Create the state immediately to capture the current values
        val state = LocationStateEntity(
            type = LocationStateType.SENT.value,
            latitude = location.latitude,
            longitude = location.longitude,
            altitude = location.altitude,
            speed = location.speed.takeIf { !it.isNaN() } ?: 0f,
            time = location.time.takeIf { it > 0L } ?: System.currentTimeMillis(),
            horizontalAccuracy = location.accuracy,
            bearing = location.bearing.toInt().toShort()
        )

        // The cache is set before the write is launched, so a get right after this call does not
        // depend on the database.
        previousSendLocationCache = location

        val locationStateDao = AppDatabase.getAppDatabase(context).locationStateDao()

        ioScope.launch {
            locationStateDao.saveState(state)
        }
    }

    /**
     * Same three-step order as getLatestObtainedLocation; a database row is converted to a
     * Location once and then cached.
     */
    fun getPreviousSendLocation(): Location? {
        // 1. Check fast in-memory cache
        previousSendLocationCache?.let {
            return it
        }

        val dao = AppDatabase.getAppDatabase(context).locationStateDao()

        // 2. Check Database
        dao.getStateByType(LocationStateType.SENT.value)?.let { state ->
            val loc = state.toLocation()
            previousSendLocationCache = loc
            return loc
        }

        // 3. Check SharedPreferences (Legacy data)
        val jsonString = unitPreferences.getString(KEY_PREVIOUS_LOCATION, null) ?: return null

        // A parse failure is logged and returns null, and the legacy entry stays for the next
        // attempt.
        val legacyLoc = runCatching {
            locationGson.fromJson(jsonString, Location::class.java)
        }.getOrElse { e ->
            Log.e("Preferences", "Failed to parse previous location JSON", e)
            null
        } ?: return null

        // The legacy Location is turned into a SENT entity so that later reads come from the
        // database.
        val migratedEntity = legacyLoc.toLocationStateEntity(LocationStateType.SENT.value)

        ioScope.launch {
            dao.saveState(migratedEntity)
        }

        // The entry is removed right after the write is launched, so legacy data is migrated at
        // most once.
        unitPreferences.edit {
            remove(KEY_PREVIOUS_LOCATION)
        }

        previousSendLocationCache = legacyLoc

        return previousSendLocationCache
    }

    /**
     * Status and id go into one commit, so a reader never sees one updated without the other.
     */
    fun setStatusToSendConfig(status: String, statusId: Int) {
        unitPreferences.edit()
            .putString(KEY_STATUS, status)
            .putInt(KEY_STATUS_ID, statusId)
            .commit()
    }

    /**
     * Both parts must be present: ("", 5) and a name paired with -1 both return null, so -1 cannot
     * be used as a real id.
     */
    fun getStatusToSendConfig(): Pair<String, Int>? {
        val status: String? = unitPreferences.getString(KEY_STATUS, "")
        val statusId: Int = unitPreferences.getInt(KEY_STATUS_ID, -1)
        if (status.isNullOrEmpty() || statusId == -1) return null
        return Pair(status, statusId)
    }

    fun setBleStatusToSend(status: Int) {
        unitPreferences.edit().putInt(KEY_BLE_STATUS, status).commit()
    }

    /**
     * this function return nullable Int, because the Int can't be null if there is no key.
     * I consider -1 like null for putInt/getInt functions for giving and getting(respectively) bleStatusId.
     * */
    fun getBleStatusToSend(): Int? {
        val statusId = unitPreferences.getInt(KEY_BLE_STATUS, -1)
        return if (statusId == -1) null else statusId
    }

    /**
     * Returns "" when no id is saved; setConfig compares against this value to decide whether to
     * restart BLE.
     */
    fun getBleUUID(): String {
        return unitPreferences.getString(KEY_BLE_UUID, "") ?: ""
    }

    fun setBleUUID(bleId: String) {
        unitPreferences.edit().putString(KEY_BLE_UUID, bleId).commit()
    }

    fun setCurrentMapLayer(layer: Int) {
        unitPreferences.edit().putInt(KEY_CURRENT_MAP_LAYER, layer).commit()
    }

    fun getCurrentMapLayer(): Int {
        // Layer 1 is the default when nothing is stored.
        return unitPreferences.getInt(KEY_CURRENT_MAP_LAYER, 1)
    }

    /**
     * Without credentials nothing is saved. A list with the default size is stored as given; any
     * other list is merged into the stored one, where each stored widget is replaced by the last
     * incoming entry of the same type. Stored order and count are kept, and incoming types that
     * are not stored are dropped. The default size is 8 or 9 depending on NFC support.
     */
    fun setWidgets(widgetsList: List<WidgetModel>) {
        val credentials = getCredentials() ?: return
        val commonWidgetsList = if (widgetsList.size == getDefaultWidgets().size) {
            widgetsList
        } else {
            // Calling getWidgets here also runs the migration and may append an NFC entry before
            // the merge.
            val currentWidgets = getWidgets().toMutableList()
            currentWidgets.map { currentWidget ->
                widgetsList.findLast { it.widgetType == currentWidget.widgetType }
                    ?: currentWidget
            }
        }
        appPreferences.edit(commit = true) {
            val string = Gson().toJson(commonWidgetsList)
            // The key combines a prefix with host and uid, so each account on each server keeps
            // its own list.
            putString(
                PROPERTY_WIDGETS + credentials.host + credentials.uid,
                string
            )
        }
    }

    /**
     * Returns the defaults when there are no credentials or when parsing fails. Otherwise it
     * migrates old data, fills an empty entry with the defaults and parses the stored JSON.
     */
    fun getWidgets(): List<WidgetModel> {
        val credentials = getCredentials() ?: return getDefaultWidgets()

        // The migration must run before the read, so that an old unit-level list becomes this
        // account's list.
        migrateWidgetsIfNeeded(credentials)

        var json =
            appPreferences.getString(PROPERTY_WIDGETS + credentials.host + credentials.uid, "")
                ?: ""
        return try {
            if (json.isEmpty()) {
                // The default list always has the default size, so setWidgets stores it directly
                // and does not call back into getWidgets.
                setWidgets(getDefaultWidgets())
                json =
                    appPreferences.getString(
                        PROPERTY_WIDGETS + credentials.host + credentials.uid,
                        ""
                    ) ?: ""
            }
            // A BooleanTypeAdapter is registered for boxed Boolean fields, so those fields are
            // parsed through it rather than Gson's default handling.
            val gson =
                GsonBuilder().registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
                    .create()
            val fromJson: List<WidgetModel> = gson.fromJson(
                json,
                object : TypeToken<List<WidgetModel>>() {}.type
            )

            // An NFC widget is appended only on read and is never saved; its position equals the
            // list size, so an 8-item list gets NFC at position 8.
            val isContainsNFC =
                fromJson.find { it.widgetType == WidgetModel.Companion.WidgetType.NFC }

            if (isContainsNFC == null) {
                val nfcIsSupported: Boolean = isNfcSupported()
                if (nfcIsSupported) {
                    fromJson + WidgetModel(
                        WidgetModel.Companion.WidgetType.NFC,
                        true,
                        fromJson.size
                    )
                } else {
                    fromJson
                }
            } else {
                fromJson
            }
        } catch (e: Exception) {
            // A parse failure returns the defaults but leaves the stored JSON unchanged.
            e.printStackTrace()

            getDefaultWidgets()
        }
    }

    /**
     * Copies a list stored under the old key in unitPreferences to the account key, replacing any
     * list already there. It then blanks the old key with "" instead of removing it, which is
     * enough to make the isNotEmpty check fail on later calls.
     */
    private fun migrateWidgetsIfNeeded(credentials: Credentials) {
        val oldJson = unitPreferences.getString(PROPERTY_WIDGETS, "") ?: ""
        if (oldJson.isNotEmpty()) {
            appPreferences.edit().apply {
                putString(
                    PROPERTY_WIDGETS + credentials.host + credentials.uid,
                    oldJson
                )
                commit()
                apply()
            }
            unitPreferences.edit().apply {
                putString(PROPERTY_WIDGETS, "")
                commit()
                apply()
            }
        }
    }

    /**
     * Eight widgets are always added, at positions 0 to 7 in the order below; NFC takes position 8
     * when the device has an NFC adapter. Each position is read from the list size just before the
     * add.
     */
    private fun getDefaultWidgets(): MutableList<WidgetModel> {
        val widgetsList = mutableListOf<WidgetModel>()
        widgetsList.add(
            WidgetModel(
                WidgetModel.Companion.WidgetType.SEND_SOS,
                true,
                widgetsList.size,
                true
            )
        )
        widgetsList.add(
            WidgetModel(
                WidgetModel.Companion.WidgetType.STATUS,
                true,
                widgetsList.size
            )
        )
        widgetsList.add(
            WidgetModel(
                WidgetModel.Companion.WidgetType.CHAT,
                true,
                widgetsList.size
            )
        )
        widgetsList.add(
            WidgetModel(
                WidgetModel.Companion.WidgetType.SEND_IMAGE,
                true,
                widgetsList.size,
                true
            )
        )
        widgetsList.add(
            WidgetModel(
                WidgetModel.Companion.WidgetType.SEND_QR,
                true,
                widgetsList.size
            )
        )
        widgetsList.add(
            WidgetModel(
                WidgetModel.Companion.WidgetType.SEND_PHOTO,
                true,
                widgetsList.size
            )
        )
        widgetsList.add(
            WidgetModel(
                WidgetModel.Companion.WidgetType.BEACON,
                true,
                widgetsList.size
            )
        )
        widgetsList.add(
            WidgetModel(
                WidgetModel.Companion.WidgetType.SEND_POSITION,
                true,
                widgetsList.size
            )
        )
        val nfcIsSupported = isNfcSupported()
        if (nfcIsSupported) {
            widgetsList.add(
                WidgetModel(
                    WidgetModel.Companion.WidgetType.NFC,
                    true,
                    widgetsList.size
                )
            )
        }
        return widgetsList
    }

    /**
     * Unlike getConfig, a missing config gives null here and nothing is written. A config parse
     * exception gives a default Config; a credentials parse exception is not caught, so Gson's
     * exception reaches the caller.
     */
    fun getCredentialsAndConfig(): Pair<Credentials?, Config?> {
        val credentialsJson: String? = unitPreferences.getString(KEY_CREDENTIALS, null)
        val credentials: Credentials? = if (credentialsJson != null) {
            Gson().fromJson(credentialsJson, Credentials::class.java)
        } else null

        val config: Config? = try {
            val configJson = unitPreferences.getString(PROPERTY_CONFIG, null)
            configJson?.let { Config.fromString(it) }
        } catch (e: Exception) {
            Config(null, Date().time / 1000)
        }

        return Pair(credentials, config)
    }

    /**
     * Credentials are stored as Gson JSON, and a missing entry gives null.
     */
    fun getCredentials(): Credentials? {
        val credentialsJson: String? = unitPreferences.getString(KEY_CREDENTIALS, null)
        if (credentialsJson != null) {
            return Gson().fromJson(credentialsJson, Credentials::class.java)
        }
        return null
    }

    /**
     * A built-in default server is returned when none has been saved.
     */
    fun getServerUrl(): String {
        return unitPreferences.getString(KEY_SERVER_URL, "https://hst-api.wialon.com")
            ?: "https://hst-api.wialon.com"
    }

    fun setSid(sid: String) {
        unitPreferences.edit().putString(KEY_SID, sid).commit()
    }

    fun setUSerId(userId: Long) {
        unitPreferences.edit().putLong(KEY_USER_ID, userId).commit()
    }

    fun setHwIp(hwIp: String) {
        unitPreferences.edit().putString(KEY_HW_IP, hwIp).commit()
    }

    fun setServerUrl(baseUrl: String) {
        unitPreferences.edit().putString(KEY_SERVER_URL, baseUrl).commit()
    }

    fun getUserId(): Long {
        // -1 means no user id has been stored.
        return unitPreferences.getLong(KEY_USER_ID, -1)
    }

    fun getSid(): String? {
        // The "" default means a missing session gives an empty string, not null.
        return unitPreferences.getString(KEY_SID, "")
    }

    fun setCredentials(credentials: Credentials) {
        unitPreferences.edit().putString(KEY_CREDENTIALS, Gson().toJson(credentials)).commit()
    }

    fun setCurrentScreen(screen: Int) {
        unitPreferences.edit().putInt(KEY_CURRENT_SCREEN, screen).commit()
    }

    fun getCurrentScreen(): Int {
        return unitPreferences.getInt(KEY_CURRENT_SCREEN, 0)
    }

    fun isServiceShouldBeRunning(): Boolean {
        return unitPreferences.getBoolean(KEY_IS_SERVICE_RUNNING, false)
    }

    /**
     * The context parameter is not used; only the flag is written.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setIsServiceShouldBeRunning(context: Context, isServiceRunning: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_SERVICE_RUNNING, isServiceRunning).commit()
    }

    fun getPushState(): Pair<Boolean, Boolean> {
        val isUseFcmPush = unitPreferences.getBoolean(KEY_IS_USE_FCM_PUSH, false)
        val isUseTcpPush = unitPreferences.getBoolean(KEY_IS_USE_TCP_PUSH, false)
        return Pair(isUseFcmPush, isUseTcpPush)
    }

    /**
     * The two flags are written by separate commits, so a reader running in between can see the
     * new FCM flag with the old TCP flag.
     */
    fun setPushState(usePush: Boolean, useTcp: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_USE_FCM_PUSH, usePush).commit()
        unitPreferences.edit().putBoolean(KEY_IS_USE_TCP_PUSH, useTcp).commit()
    }

    /**
     * Only the per-unit file is cleared; app flags, widget lists, the location caches and the
     * database rows stay.
     */
    fun clear(): Boolean {
        return unitPreferences.edit().clear().commit()
    }

    /**
     * The key is encoded without a suffix, so the same key always maps to the same entry; the
     * value gets a random suffix, so equal values are stored as different text.
     */
    @Suppress("UNUSED_PARAMETER")
    @Synchronized
    private fun saveStringValue(context: Context, key: String, value: String) {
        unitPreferences.edit(commit = true) {
            putString(encryptText(key, true), encryptText(value, false))
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @Synchronized
    private fun getStringValue(context: Context, key: String, def: String): String {
        return unitPreferences.getString(
            encryptText(key, true),
            encryptText(def, false)
        )!!.decryptText()
    }

    // Values get a random three-digit suffix, then every byte is XOR-ed and hex encoded
    @Synchronized
    private fun encryptText(str: String, isKey: Boolean): String {
        // Random().nextInt(900) + 100 falls in 100..999, so the suffix is always exactly three
        // characters, which decryptText strips. If an exception occurs, the string reached so far
        // is returned without hex encoding.
        var key = str
        try {
            if (!isKey) {
                key += (Random().nextInt(900) + 100).toString()
            }
            // Each UTF-8 byte is combined with a key character chosen by its index, so multibyte
            // characters take several positions.
            val bytes = key.toByteArray(charset("UTF-8"))
            val processed = ByteArray(bytes.size)
            for (i in bytes.indices) {
                processed[i] = processingByte(bytes[i].toInt(), i.toLong()).toByte()
            }
            key = encodeHexString(processed)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return key
    }

    /**
     * Writes two lowercase hex digits per byte, so n bytes give 2n characters; a byte of -1
     * becomes "ff".
     */
    fun encodeHexString(byteArray: ByteArray): String {
        val hexStringBuffer = StringBuffer()
        for (b in byteArray) {
            hexStringBuffer.append(byteToHex(b))
        }
        return hexStringBuffer.toString()
    }

    /**
     * An odd-length input throws at the last substring, because i + 2 runs past the end;
     * decryptText catches it.
     */
    private fun decodeHexString(hexString: String): ByteArray {
        val bytes = ByteArray(hexString.length / 2)

        for (i in 0 until hexString.length step 2) {
            val hex = hexString.substring(i, i + 2)
            val byte = hexToByte(hex)
            bytes[i / 2] = byte
        }

        return bytes
    }

    private fun byteToHex(num: Byte): String {
        val hexDigits = CharArray(2)
        // The 0xF masks remove the sign extension of the Int conversion: byte -1 gives 15 and 15,
        // that is "ff".
        hexDigits[0] = Character.forDigit(num.toInt() shr 4 and 0xF, 16)
        hexDigits[1] = Character.forDigit(num.toInt() and 0xF, 16)
        return String(hexDigits)
    }

    private fun hexToByte(hexString: String): Byte {
        // Character.digit returns -1 for a character that is not hex, and that -1 goes into the
        // sum instead of throwing.
        val firstDigit = Character.digit(hexString[0], 16)
        val secondDigit = Character.digit(hexString[1], 16)
        // Example: "a3" gives (10 shl 4) + 3 = 163, and toByte wraps it to -93.
        return ((firstDigit shl 4) + secondDigit).toByte()
    }

    @Synchronized
    private fun String.decryptText(): String {
        var encrypted = this
        try {
            val bytes = decodeHexString(encrypted)
            val processed = ByteArray(bytes.size)
            for (i in bytes.indices) {
                processed[i] = processingByte(bytes[i].toInt(), i.toLong()).toByte()
            }
            encrypted = String(processed, charset("UTF-8"))
            encrypted = encrypted.substring(0, encrypted.length - 3)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return encrypted
    }

    @Synchronized
    private fun processingByte(data: Int, position: Long): Int {
        return data xor KEY_UNIT_PREFERENCES[(position % KEY_UNIT_PREFERENCES.length).toInt()].code
    }

    fun isInstabugWelcomeShown(): Boolean {
        return appPreferences.getBoolean(KEY_INSTABUG_WELCOME_SHOWN, false)
    }

    fun setInstabugWelcomeShown() {
        appPreferences.edit().putBoolean(KEY_INSTABUG_WELCOME_SHOWN, true).commit()
    }

    fun getWialonUserName(): String? {
        return unitPreferences.getString(KEY_WIALON_USER_NAME, null)
    }

    fun setWialonUserName(userName: String?) {
        unitPreferences.edit().putString(KEY_WIALON_USER_NAME, userName).commit()
    }

    /**
     * The status name and the current time are written in one commit.
     */
    fun saveLastStatus(statusName: String) {
        unitPreferences.edit()
            .putString(KEY_LAST_STATUS, statusName)
            .putLong(KEY_LAST_STATUS_TIME, System.currentTimeMillis())
            .commit()
    }

    fun getLastStatus(): Pair<String, Long> {
        val time = unitPreferences.getLong(
            KEY_LAST_STATUS_TIME,
            0L
        )
        // With the defaults, a missing entry gives an empty name and time 0, and the !! does not
        // throw.
        val status = unitPreferences.getString(KEY_LAST_STATUS, "")!!
        return Pair(status, time)
    }

    fun isChinaChecked(): Boolean {
        return appPreferences.getBoolean(KEY_CHINA_CHECKED, false)
    }

    fun setChinaChecked() {
        appPreferences.edit().putBoolean(KEY_CHINA_CHECKED, true).commit()
    }

    fun isSkipClicked(): Boolean {
        return appPreferences.getBoolean(KEY_ONBOARDING_SKIP_CLICKED, false)
    }

    fun setSkipClicked() {
        appPreferences.edit().putBoolean(KEY_ONBOARDING_SKIP_CLICKED, true).commit()
    }

    fun setConfigNotSent(boolean: Boolean) {
        appPreferences.edit().putBoolean(KEY_CONFIG_NOT_SENT, boolean).commit()
    }

    fun isConfigNotSent(): Boolean {
        return appPreferences.getBoolean(KEY_CONFIG_NOT_SENT, false)
    }

    fun setLocationSettingEnabled(boolean: Boolean) {
        appPreferences.edit().putBoolean(KEY_LOCATION_SETTING_ENABLED, boolean).commit()
    }

    fun isLocationSettingEnabled(): Boolean {
        // Defaults to true until it is set explicitly.
        return appPreferences.getBoolean(KEY_LOCATION_SETTING_ENABLED, true)
    }

    fun setWhiteListDoneClicked() {
        appPreferences.edit().putBoolean(KEY_WHITE_LIST_DONE_CLICKED, true).commit()
    }

    fun isWhiteListDoneClicked(): Boolean {
        return appPreferences.getBoolean(KEY_WHITE_LIST_DONE_CLICKED, false)
    }

    fun isWhiteListChecked(): Boolean {
        return appPreferences.getBoolean(KEY_IS_WHITE_LIST_CHECKED, false)
    }

    fun setWhiteListChecked() {
        appPreferences.edit().putBoolean(KEY_IS_WHITE_LIST_CHECKED, true).commit()
    }

    fun isChinaDoneClicked(): Boolean {
        return appPreferences.getBoolean(KEY_IS_CHINA_DONE_CLICKED, false)
    }

    fun setChinaDoneClicked() {
        appPreferences.edit().putBoolean(KEY_IS_CHINA_DONE_CLICKED, true).commit()
    }

    fun setScheduleEnabledByUser(boolean: Boolean) {
        unitPreferences.edit().putBoolean(KEY_SCHEDULE_ENABLED_BY_USER, boolean).commit()
    }

    fun getScheduleEnabledByUser(): Boolean {
        // The schedule is treated as enabled until the user turns it off.
        return unitPreferences.getBoolean(KEY_SCHEDULE_ENABLED_BY_USER, true)
    }

    fun saveLastSentTime(timeStamp: Long) {
        unitPreferences.edit().putLong(KEY_LAST_SENT_TIME, timeStamp).commit()
    }

    fun getLastSentTime(): Long {
        // With nothing saved the current time is returned, so the elapsed time since the last send
        // reads as zero.
        return unitPreferences.getLong(KEY_LAST_SENT_TIME, System.currentTimeMillis())
    }

    fun isMigrationNeeded(): Boolean {
        // Returns false whenever the old config has no unit id, whatever the stored flag says;
        // otherwise the flag defaults to true.
        val unitId = OldRemoteConfigHelper.getStringPref(context, "unit_id")
        if (unitId.isNullOrEmpty()) return false
        return appPreferences.getBoolean(KEY_IS_MIGRATION_NEEDED, true)
    }

    fun setMigrationNeeded(isMigrationNeeded: Boolean) {
        appPreferences.edit().putBoolean(KEY_IS_MIGRATION_NEEDED, isMigrationNeeded).commit()
    }

    fun isNFCEnabled(): Boolean {
        return unitPreferences.getBoolean(KEY_IS_NFC_ENABLE, false)
    }

    fun setNFCEnabled(isEnabled: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_NFC_ENABLE, isEnabled).commit()
    }

    fun isNFCAutosendEnabled(): Boolean {
        // Autosend defaults to true, unlike the NFC flag above it, which defaults to false.
        return unitPreferences.getBoolean(KEY_IS_NFC_AUTOSEND_ENABLE, true)
    }

    fun setNFCAutosendEnabled(isEnabled: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_NFC_AUTOSEND_ENABLE, isEnabled).commit()
    }

    fun setLoggedBatteryLevel(batteryLevel: Int) {
        unitPreferences.edit().putInt(KEY_LOGGED_BATTERY_LEVEL, batteryLevel).commit()
    }

    fun getLoggedBatteryLevel(): Int {
        // 100 is returned when no level has been logged.
        return unitPreferences.getInt(KEY_LOGGED_BATTERY_LEVEL, 100)
    }

    fun incrementPhotoCommandsCount() {
        // The count is read and then written back in a separate commit.
        val current = getPhotoCommandsCount()
        unitPreferences.edit().putInt(KEY_PHOTO_COMMANDS_COUNT, current + 1).commit()
    }

    fun decrementPhotoCommandsCount() {
        val current = getPhotoCommandsCount()
        // The count stops at zero; decrementing at zero changes nothing.
        if (current > 0) {
            unitPreferences.edit().putInt(KEY_PHOTO_COMMANDS_COUNT, current - 1).commit()
        }
    }

    fun getPhotoCommandsCount(): Int {
        return unitPreferences.getInt(KEY_PHOTO_COMMANDS_COUNT, 0)
    }

    fun getTimeToStopByCommandInterval(): Long {
        // 0 means no stop time has been set.
        return unitPreferences.getLong(KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS, 0L)
    }

    fun setTimeToStopByCommandInterval(timeMillis: Long) {
        unitPreferences.edit().putLong(KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS, timeMillis).commit()
    }

    fun getSystemLocationServiceState(): Int {
        // -1 is returned while no state has been saved.
        return appPreferences.getInt(KEY_SYSTEM_LOCATION_STATE, -1)
    }

    fun setSystemLocationServiceState(systemLocationServiceState: Int) {
        appPreferences.edit().putInt(KEY_SYSTEM_LOCATION_STATE, systemLocationServiceState).commit()
    }

    fun getLastSendHeartBeatTime(): Long? {
        // -1 stands for "no value", so storing -1 reads back as null.
        return unitPreferences.getLong(KEY_PREVIOUS_HEART_BIT_TIME, -1).takeIf { it != -1L }
    }

    fun setLastSendHeartBeatTime(timeInMs: Long) {
        unitPreferences.edit().putLong(KEY_PREVIOUS_HEART_BIT_TIME, timeInMs).commit()
    }

    private fun isNfcSupported(): Boolean {
        // getDefaultAdapter returns null on devices without NFC hardware.
        val nFcAdapter = NfcAdapter.getDefaultAdapter(context)

        return nFcAdapter != null
    }

    fun isFirstStart(): Boolean {
        return appPreferences.getBoolean(KEY_FIRST_START, true)
    }

    fun setFirstStart() {
        // The block form without commit = true applies asynchronously, unlike most setters in this
        // class.
        appPreferences.edit { putBoolean(KEY_FIRST_START, false) }
    }

    // Property forms of the accessors above, as their callers use them.
    @get:JvmName("configProperty") val config: Config get() = getConfig()
    /**
     * Each property renames its JVM accessors because the default names, such as
     * getCredentialsAndConfig, would clash with the explicit methods of the same signature.
     */
    @get:JvmName("credentialsAndConfigProperty") val credentialsAndConfig get() = getCredentialsAndConfig()
    /**
     * A null assignment is ignored, so credentials cannot be cleared through this property; only
     * clear() removes them.
     */
    @get:JvmName("credentialsProperty") @set:JvmName("credentialsProperty")
    var credentials: Credentials? get() = getCredentials(); set(value) { value?.let { setCredentials(it) } }
    @get:JvmName("serverUrlProperty") @set:JvmName("serverUrlProperty")
    var serverUrl: String get() = getServerUrl(); set(value) = setServerUrl(value)
    @get:JvmName("sidProperty") val sid get() = getSid()
    @get:JvmName("userIdProperty") val userId get() = getUserId()
    @get:JvmName("unitPortProperty") val unitPort get() = getUnitPort()
    @get:JvmName("fcmTokenProperty") val fcmToken get() = getFcmToken()
    @get:JvmName("pushStateProperty") val pushState get() = getPushState()
    @get:JvmName("currentScreenProperty") @set:JvmName("currentScreenProperty")
    var currentScreen: Int get() = getCurrentScreen(); set(value) = setCurrentScreen(value)
    @get:JvmName("currentMapLayerProperty") @set:JvmName("currentMapLayerProperty")
    var currentMapLayer: Int get() = getCurrentMapLayer(); set(value) = setCurrentMapLayer(value)
    /**
     * Assigning goes through setWidgets, so a list whose size differs from the default is merged
     * into the stored list rather than replacing it.
     */
    @get:JvmName("widgetsProperty") @set:JvmName("widgetsProperty")
    var widgets: List<WidgetModel> get() = getWidgets(); set(value) = setWidgets(value)
    @get:JvmName("statusToSendConfigProperty") val statusToSendConfig get() = getStatusToSendConfig()
    @get:JvmName("lastStatusProperty") val lastStatus get() = getLastStatus()
    @get:JvmName("bleUUIDProperty") val bleUUID get() = getBleUUID()
    @get:JvmName("bleStatusToSendProperty") val bleStatusToSend get() = getBleStatusToSend()
    @get:JvmName("wialonUserNameProperty") @set:JvmName("wialonUserNameProperty")
    var wialonUserName: String? get() = getWialonUserName(); set(value) = setWialonUserName(value)
    /**
     * The getter converts the stored entity to a Location on every read; assigning null clears
     * only the in-memory values.
     */
    @get:JvmName("latestObtainedLocationProperty") @set:JvmName("latestObtainedLocationProperty")
    var latestObtainedLocation: Location? get() = getLatestObtainedLocation()?.toLocation(); set(value) = setLatestObtainedLocation(value)
    @get:JvmName("previousSendLocationProperty") @set:JvmName("previousSendLocationProperty")
    var previousSendLocation: Location? get() = getPreviousSendLocation(); set(value) = setPreviousSendLocation(value)
    @get:JvmName("systemLocationServiceStateProperty") @set:JvmName("systemLocationServiceStateProperty")
    var systemLocationServiceState: Int get() = getSystemLocationServiceState(); set(value) = setSystemLocationServiceState(value)
    @get:JvmName("timeToStopByCommandIntervalProperty") val timeToStopByCommandInterval get() = getTimeToStopByCommandInterval()
    /**
     * Assigning null is ignored, so the stored time stays.
     */
    @get:JvmName("lastSendHeartBeatTimeProperty") @set:JvmName("lastSendHeartBeatTimeProperty")
    var lastSendHeartBeatTime: Long? get() = getLastSendHeartBeatTime(); set(value) { value?.let { setLastSendHeartBeatTime(it) } }
    /**
     * The getter is still false without an old unit id, even after true has been assigned.
     */
    @get:JvmName("isMigrationNeededProperty") @set:JvmName("isMigrationNeededProperty")
    var isMigrationNeeded: Boolean get() = isMigrationNeeded(); set(value) = setMigrationNeeded(value)
    @get:JvmName("isNFCEnabledProperty") @set:JvmName("isNFCEnabledProperty")
    var isNFCEnabled: Boolean get() = isNFCEnabled(); set(value) = setNFCEnabled(value)
    @get:JvmName("isNFCAutosendEnabledProperty") @set:JvmName("isNFCAutosendEnabledProperty")
    var isNFCAutosendEnabled: Boolean get() = isNFCAutosendEnabled(); set(value) = setNFCAutosendEnabled(value)
}
