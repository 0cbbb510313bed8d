/*
 * Implements the app's repository on top of local preferences, a queue table of outgoing messages,
 * a chat table, and the tracking kit and remote API clients. Most send methods build a
 * MessageEntity with device, cell and fix data and store it through saveMessages, which also
 * mirrors user-visible types into the chat table in SENDING state. They then call
 * unloadUnsentMessages, which, under a mutex, resends a pending config and drains the queue
 * through sendChunks and toWiaTagMessageList. Chat rows are linked to queued rows only by their
 * time value, so sendChunks marks them sent or failed by time. Login methods probe hosts or use a
 * fixed host and store credentials on success, config and widget changes are written to
 * preferences and pushed with sendConfig, and a one-time migration copies settings from the old
 * preference stores.
 */
package com.jalberix.wiatag.data

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import com.google.firebase.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.chat.R
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.LocationStateDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.migration.Utils
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.data.models.Widgets
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.dynamiclink.DynamicLinkRemote
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import com.jalberix.wiatag.migration.ScheduleEntity
import com.jalberix.wiatag.migration.StatusEntity
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.round
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONException


/**
 * Every dependency is injected. The class keeps only two pieces of mutable state of its own, the
 * cleanup timestamp used by saveMessages and the mutex guarding queue draining, plus
 * repositoryScope for work that outlives a call.
 */
class WiaTagRepositoryImpl constructor(
    internal val wiaTagKitSource: WiaTagKitSource,
    private val wialonRemote: WialonRemote,
    private val wiaTagLogger: WiaTagLogger,
    private val locationsDao: LocationsDao,
    private val chatDao: ChatDao,
    private val locationStateDao: LocationStateDao,
    internal val preferences: Preferences,
    private val deviceDataProvider: DeviceDataProvider,
    private val context: Context,
    private val eventObservable: EventObservable,
    private val migrationHelper: MigrationHelper,
    private val dynamicLinkRemote: DynamicLinkRemote
) : WiaTagRepository {

    companion object {
        const val MAIN_URL = "https://api.tracking.example"
        const val EU_DATA_CENTER_URL = "https://eu.api.tracking.example"
        const val US_DATA_CENTER_URL = "https://us.api.tracking.example"
        const val ORG_DATA_CENTER_URL = "https://org.api.tracking.example"
        const val DEPRECATED_HOST = "203.0.113.24"

        /**
         * These three codes match the literal states 0, 1 and 2 that
         * checkSystemLocationServiceState computes and sends under the "ls" parameter.
         */
        const val CODE_SYSTEM_LOCATION_UNAVAILABLE = 0
        const val CODE_SYSTEM_LOCATION_AVAILABLE = 1
        const val CODE_SYSTEM_LOCATION_NO_BACKGROUND = 2

        /**
         * Default longest-side limit in pixels for resize; an image is scaled only when its width
         * or height exceeds it.
         */
        const val MAX_IMAGE_SIZE = 1536
    }

    /**
     * Background scope on the IO dispatcher. migrateFCM, migrateConfig and loginCheckingHosts
     * launch into it, so that work runs apart from the caller's coroutine and is not cancelled
     * with it.
     */
    private val repositoryScope = CoroutineScope(Dispatchers.IO)

    /**
     * The steps run only while preferences.isMigrationNeeded is true. The flag is cleared after
     * the last step returns, so a crash midway repeats the whole migration on the next call.
     */
    override fun migrateIfNeeded() {
        if (preferences.isMigrationNeeded) {
            // Writes key_first_start_config synchronously with commit. sendLoginEvent skips its
            // getConfig request while this flag is true, so logins after a migration keep the
            // migrated config.
            context.getSharedPreferences(
                "unit_preferences",
                Context.MODE_PRIVATE
            ).edit().putBoolean("key_first_start_config", true).commit()
            // Credentials go first because the token listener in migrateFCM reads
            // preferences.getCredentials() to decide whether to register the token with the
            // server.
            migrateCredentials()
            migrateFCM()
            Utils.migrateChatMessages(context)
            Utils.migrateBlackBox(context)
            // migrateConfig only launches saveConfig, so the config may still be in flight when
            // the flag below is cleared.
            migrateConfig()
            migrateNFC()
            // Restarts the tracking service when the old app recorded that it had to be running.
            migrateServiceShouldBeRunningAndStartIfNeeded()
            preferences.isMigrationNeeded = false
        }
    }

    private fun migrateNFC() {
        // A true value for the old confirmation-disabling key turns the new autosend flag on; the
        // NFC enabled flag is copied as is.
        preferences.isNFCEnabled =
            OldRemoteConfigHelper.getBooleanPref(context, "nfc_state")
        preferences.isNFCAutosendEnabled =
            OldRemoteConfigHelper.getBooleanPref(
                context,
                "disable_send_nfc_confirm"
            )
    }

    /**
     * Token retrieval is asynchronous: the listener runs after this method returns, and a failed
     * task is ignored without logging. On success the token is stored and registered with
     * MessageManager. If credentials were migrated, a login carrying the token is also launched in
     * repositoryScope. The try only catches exceptions thrown while obtaining the instance or
     * adding the listener.
     */
    private fun migrateFCM() {
        try {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val token = task.result.toString()
                        preferences.setFcmToken(token)
                        val credentials = preferences.getCredentials()
                        MessageManager.registerFcmToken(context, token)
                        if (credentials != null) {
                            repositoryScope.launch {
                                migrateFcmCredentials(credentials)
                            }
                        }
                    }
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reads the four old connection values and stores them as one Credentials in the order id,
     * password, host, port. The local val only aliases the property.
     */
    private fun migrateCredentials() {
        val preferences = preferences
        val unitId =
            OldRemoteConfigHelper.getStringPref(context, "unit_id")
        val unitPassword =
            OldRemoteConfigHelper.getStringPref(
                context,
                "unit_password"
            )
        val url =
            OldRemoteConfigHelper.getStringPref(
                context,
                "server_host"
            )
        val port =
            OldRemoteConfigHelper.getIntPref(context, "server_port")
        preferences.setCredentials(Credentials(unitId, unitPassword, url, port))
    }

    /**
     * Registers the migrated FCM token with the tracking server under the migrated unit.
     */
    private suspend fun migrateFcmCredentials(credentials: Credentials) =
        wiaTagKitSource.login(credentials, preferences.fcmToken)

    /**
     * Here preferences is the old shared preferences file "b", shadowing the class property. The
     * service is started with START_AFTER_REBOOT only when it is not running and the old flag says
     * it must be; otherwise nothing happens.
     */
    private fun migrateServiceShouldBeRunningAndStartIfNeeded() {
        val preferences =
            context.getSharedPreferences("b", Context.MODE_PRIVATE)
        val mustBeRunning = preferences.getBoolean("is_service_must_be_running", false)
        if (!isServiceRunning(context, LocationTrackingService::class.java)) {
            if (mustBeRunning) {
                LocationTrackingService.start(
                    context,
                    LocationTrackingService.START_AFTER_REBOOT
                )
            }
        }
    }

    /**
     * Builds a new Config from the old preference keys and stores it asynchronously. The
     * operationMode, schedule and widgetsList sections are filled only when Config created them
     * non-null; a null section is skipped silently.
     */
    private fun migrateConfig() {
        // Dividing by 1000 drops the milliseconds, so the change timestamp is in seconds:
        // 1,700,000,000,123 becomes 1,700,000,000.
        val config = Config(timestampOfWorkingParameterChanges = System.currentTimeMillis() / 1000)
        // Without the old admin password the service can always be turned off; with it, the old
        // can_turn_off_service value decides.
        if (OldRemoteConfigHelper.getBooleanPref(context, "use_admin_password")) {
            config.canTurnOffService =
                OldRemoteConfigHelper.getBooleanPref(
                    context,
                    "can_turn_off_service"
                )
        } else {
            config.canTurnOffService = true
        }
        config.sendDataInRoaming =
            OldRemoteConfigHelper.getBooleanPref(
                context,
                "send_data_in_roaming"
            )
        val operationMode = config.operationMode
        if (operationMode != null) {
            // The mode is set to 2 and the custom parameters built below are attached alongside
            // it.
            operationMode.mode = 2
            operationMode.custom = CustomMode(
                dataCollectionTimeout = getDataCollectionTimeout(),
                dataSendingTimeout = getDataSendingTimeout(),
                // Old location source 2 maps to the new value 1, everything else to 2
                locationSource = if (OldRemoteConfigHelper.getIntPref(
                        context,
                        "location_source"
                    ) != 2
                ) {
                    2
                } else {
                    1
                },
                filtration = if (OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "enable_filtration"
                    )
                ) {
                    // Filtration on: each of the five filters is enabled and gets the old
                    // threshold widened from Int to Long, in the order accuracy, distance, speed
                    // change, course change, time.
                    Filtration(
                        true,
                        OldRemoteConfigHelper.getIntPref(
                            context,
                            "filtration_max_accuracy"
                        ).toLong(),
                        true,
                        OldRemoteConfigHelper.getIntPref(
                            context,
                            "filtration_min_distance"
                        ).toLong(),
                        true,
                        OldRemoteConfigHelper.getIntPref(
                            context,
                            "filtration_change_in_speed"
                        ).toLong(),
                        true,
                        OldRemoteConfigHelper.getIntPref(
                            context,
                            "filtration_change_in_course"
                        ).toLong(),
                        true,
                        OldRemoteConfigHelper.getIntPref(
                            context,
                            "filtration_min_time"
                        ).toLong()
                    )
                } else {
                    // Filtration off: all five filters are disabled with zero thresholds.
                    Filtration(
                        false,
                        0,
                        false,
                        0,
                        false,
                        0,
                        false,
                        0,
                        false,
                        0
                    )
                }
            )
        }
        // Schedules read from the old store are converted by migrationHelper. They are read even
        // when config.schedule is null.
        val migratedSchedules: List<ScheduleEntity> =
            OldPreferences.readSchedules(context)
        val schedule = config.schedule
        if (schedule != null) {
            schedule.scheduleIsOn = OldRemoteConfigHelper.getBooleanPref(
                context,
                "work_by_schedule"
            )
            schedule.schedules = migrationHelper.convertSchedules(migratedSchedules)
        }
        val widgetsList = config.widgetsList
        if (widgetsList != null) {
            // Widgets takes its arguments by position. The photo and image widgets are both gated
            // by the same old enable_action_send_photo key, and the photo, image and chat widgets
            // all take the old photo_quality value.
            widgetsList.widgets = Widgets(
                migrationHelper.getStatusWidget(
                    OldPreferences.readStatuses(context),
                    OldRemoteConfigHelper.getIntPref(
                        context,
                        "current_status"
                    ),
                    OldRemoteConfigHelper.getIntPref(
                        context,
                        "current_status_value"
                    )
                ),
                migrationHelper.getSosWidget(
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "enable_action_send_sos"
                    ),
                    OldRemoteConfigHelper.getStringPref(
                        context,
                        "key_action_send_sos_phone"
                    )
                ),
                migrationHelper.getSendPhotoWidget(
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "enable_action_send_photo"
                    ),
                    OldRemoteConfigHelper.getIntPref(
                        context,
                        "photo_quality"
                    )
                ),
                migrationHelper.getSendImageWidget(
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "enable_action_send_photo"
                    ),
                    OldRemoteConfigHelper.getIntPref(
                        context,
                        "photo_quality"
                    )
                ),
                migrationHelper.getSendLocationWidget(
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "enable_action_send_position"
                    )
                ),
                migrationHelper.getSendQRWidget(
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "enable_action_send_qr"
                    ),
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "disable_send_qr_confirm"
                    )
                ),
                migrationHelper.getBleWidget(
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "use_ble"
                    ),
                    OldRemoteConfigHelper.getStringPref(
                        context,
                        "ble_uuid"
                    )
                ),
                migrationHelper.getChatWidget(
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "KEY_CHAT_IS_ENABLED"
                    ),
                    OldRemoteConfigHelper.getIntPref(
                        context,
                        "photo_quality"
                    )
                )
            )
        }
        // Statuses are read again here. The same old indices feed both the status widget above and
        // migrateSelectedStatus.
        val migratedStatuses = OldPreferences.readStatuses(context)
        migrateSelectedStatus(
            migratedStatuses,
            OldRemoteConfigHelper.getIntPref(context, "current_status"),
            OldRemoteConfigHelper.getIntPref(context, "current_status_value")
        )
        // saveConfig stores the config and then sends it; launching it lets migrateIfNeeded return
        // without waiting for the network.
        repositoryScope.launch {
            saveConfig(config)
        }
    }

    /**
     * Uses the old timeout only when the old collection mode was 1, multiplying it by 60: a stored
     * 3 gives 180. Any other mode gives 5.
     */
    private fun getDataCollectionTimeout(): Long {
        return if (OldRemoteConfigHelper.getIntPref(
                context,
                "data_collection_mode"
            ) == 1
        ) {
            OldRemoteConfigHelper.getIntPref(
                context,
                "data_collection_timeout"
            )
                .toLong() * 60
        } else {
            5
        }
    }

    /**
     * Same rule for sending: mode 1 with a stored 10 gives 600; otherwise the result is 5.
     */
    private fun getDataSendingTimeout(): Long {
        return if (OldRemoteConfigHelper.getIntPref(
                context,
                "data_sending_mode"
            ) == 1
        ) {
            OldRemoteConfigHelper.getIntPref(
                context,
                "data_sending_timeout"
            )
                .toLong() * 60
        } else {
            5
        }
    }

    /**
     * Restores the previously selected status. Nothing is stored when the list is empty or either
     * index is -1. Otherwise the value at currentStatusValue in the status set at currentStatus is
     * cast to String and stored with currentStatusValue as its id. For example, indices 1 and 0
     * store statuses[1].values[0] with id 0.
     */
    private fun migrateSelectedStatus(
        statuses: List<StatusEntity>,
        currentStatus: Int,
        currentStatusValue: Int
    ) {
        if (statuses.isNotEmpty() && currentStatus != -1 && currentStatusValue != -1) {
            preferences.setStatusToSendConfig(
                statuses[currentStatus].values[currentStatusValue] as String,
                currentStatusValue
            )
        }
    }

    /**
     * Converts the entities and sends them as one batch. Success and error results are logged and
     * returned unchanged; any other status becomes a generic error, so callers only see those two
     * outcomes.
     */
    private suspend fun sendMessages(messagesEntities: List<MessageEntity>): Result<Any> {
        val messages = messagesEntities.toWiaTagMessageList()
        // The kit receives the whole list in one call, so sendChunks deletes or keeps the batch as
        // a unit depending on this result.
        val result = wiaTagKitSource.sendMessages(messages)
        when (result.status) {
            Status.SUCCESS -> {
                wiaTagLogger.log("Messages sent: ${messagesEntities.size}")
                return result
            }
            Status.ERROR -> {
                wiaTagLogger.log("Couldn't sent messages: ${result.message}")
                return result
            }
            else -> {}
        }
        return Result.error("Exception(\"Unknown exception\")", null)
    }

    override suspend fun getMessagesCount(): Long {
        return locationsDao.getMessagesCount()
    }

    override suspend fun getLastError(): String? {
        return preferences.getLastError()
    }

    /**
     * Sends at once without queuing, so a failed send is not stored for retry. prepareShortMessage
     * adds time, battery, Wi-Fi, cell and status data; no location is attached.
     */
    override suspend fun sendSOnEvent(param: Int): Result<Any> {
        val message = Message()
            .addParam("s_on", param)
        return wiaTagKitSource.sendMessage(prepareShortMessage(message, null))
    }

    /**
     * Same immediate, unqueued path as sendSOnEvent, carrying the query_photo_decline parameter.
     */
    override suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<Any> {
        val message = Message()
            .addParam("query_photo_decline", value)
        return wiaTagKitSource.sendMessage(prepareShortMessage(message, null))
    }

    /**
     * Reports changes in location availability. Without credentials nothing is checked. The
     * current state is computed from the providers and permissions and compared with the stored
     * one. Only a change is sent, and the first recorded state is stored silently.
     */
    override suspend fun checkSystemLocationServiceState(): Result<Any> {
        if (preferences.credentials == null) return Result.success(null)

        val locationService =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val isGpsEnabled = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled = locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // 0: no location, 1: full access, 2: foreground-only access on Android 10+
        val currentState = if (!isGpsEnabled && !isNetworkEnabled) {
            // Both providers off gives 0, whatever the permissions.
            0
        } else {
            // From Android 10, background permission yields 1 and fine-only permission yields 2;
            // before Android 10, fine permission alone yields 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (isAccessBackgroundLocation(context)) {
                    1
                } else {
                    if (isAccessFineLocation(context)) 2 else 0
                }
            } else {
                if (isAccessFineLocation(context)) {
                    1
                } else 0
            }
        }

        val lastState = preferences.systemLocationServiceState
        if (currentState == lastState) {
            return Result.success(null)
        }

        // The new state is stored before sending, so a failed send is not detected again as a
        // change; the queued copy below carries it instead.
        preferences.systemLocationServiceState = currentState

        // A stored -1 is treated as no earlier state: the first observation is recorded without
        // sending anything.
        if (lastState == -1) {
            return Result.success(null)
        }

        // Built as an entity so that the same data can be queued if the direct send fails.
        val messageEntity = MessageEntity(
            MessageType.SERVICE_MESSAGE.value,
            paramName = "ls",
            intValue = currentState,
            time = deviceDataProvider.getCurrentTime()
        )

        // Both non-null assertions rely on intValue and time having been set in the constructor
        // call above.
        val message = Message()
            .addParam(messageEntity.paramName, messageEntity.intValue!!)
            .time(messageEntity.time!!)
        val result = wiaTagKitSource.sendMessage(message)

        when (result.status) {
            Status.ERROR -> {
                // On error the message is queued for the next unloadUnsentMessages; it is not
                // drained here.
                saveMessages(listOf(messageEntity))
            }
            else -> {}
        }

        return result
    }

    override suspend fun sendLogoutEvent(): Result<Any> {
        return wiaTagKitSource.logout()
    }

    /**
     * Requests the server config only when key_first_start_config is false, which excludes logins
     * that followed a migration. Exceptions from that step are printed and do not stop the login
     * event. The first_start message is then sent directly, without queuing, and its result is
     * returned.
     */
    override suspend fun sendLoginEvent(): Result<Any> {
        try {
            val sharedPreferences = context.getSharedPreferences(
                "unit_preferences", Context.MODE_PRIVATE
            )

            if (!sharedPreferences.getBoolean("key_first_start_config", false)) {
                wiaTagLogger.log("requesting config after login")
                wiaTagKitSource.getConfig()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // Carries first_start=1 and the current device time; no position or status is attached
        // here.
        val message = Message()
            .addParam("first_start", 1)
            .time(deviceDataProvider.getCurrentTime())
        return wiaTagKitSource.sendMessage(message)
    }

    /**
     * Sent immediately through prepareShortMessage; a null text is passed to Message.text as is.
     */
    override suspend fun sendText(text: String?, location: Location?): Result<Any> {
        val message = Message().text(text)
        return wiaTagKitSource.sendMessage(prepareShortMessage(message, location))
    }

    /**
     * Queues a location message carrying the chosen status and then drains the queue. Unlike
     * prepareExtendedMessage, it takes the status from the arguments rather than preferences and
     * attaches no beacon state.
     */
    override suspend fun sendStatus(
        statusName: String?,
        statusId: Int?,
        location: Location?
    ): Result<Any> {
        val lbsData = deviceDataProvider.getLBSData()
        val status = MessageEntity(
            MessageType.LOCATION_MESSAGE.value,
            time = deviceDataProvider.getCurrentTime(),
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            wifiRssi = deviceDataProvider.getWiFiRssi(),
            lbs_cid = lbsData?.cid,
            lbs_lac = lbsData?.lac,
            lbs_mcc = lbsData?.mcc,
            lbs_mnc = lbsData?.mnc
        )

        if (location != null) {
            // With a fix, its time replaces the device time, so the message is stamped with when
            // the position was taken.
            status.time = location.time
            status.longitude = location.longitude
            status.latitude = location.latitude
            status.altitude = location.altitude
            status.speed = location.speed
            status.satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            status.horizontalAccuracy = location.accuracy
            status.bearing = location.bearing.toInt().toShort()
            status.isMockLocation =
                deviceDataProvider.isMockLocation(context, location)
        }

        status.status = statusName
        // A null id leaves the entity's default statusId in place. toWiaTagMessageList adds status
        // parameters only when the name is non-blank and statusId is non-null.
        if (statusId != null) {
            status.statusId = statusId
        }

        // The last status is recorded before anything is sent, so it changes even if the upload
        // fails. A null name is stored as an empty string.
        preferences.saveLastStatus(statusName ?: "")

        saveMessages(listOf(status))
        // The returned result belongs to the whole drain, not just this message.
        return unloadUnsentMessages()
    }

    override suspend fun setCurrentScreen(screen: Int): Result<Boolean> {
        preferences.currentScreen = screen
        return Result.success(true)
    }

    override suspend fun getCurrentScreen(): Result<Int> {
        return Result.success(preferences.currentScreen)
    }

    override suspend fun getLastStatus(): Pair<String, Long> {
        return preferences.lastStatus
    }

    /**
     * Queues an image message and drains the queue. The image itself is read and encoded only when
     * the entity is converted in toWiaTagMessageList.
     */
    override suspend fun sendImage(
        imageName: String?,
        imagePath: String?,
        location: Location?,
        text: String?,
        isPhoto: Boolean
    ): Result<Any> {
        wiaTagLogger.log("send img as photo $isPhoto")
        val widgets = preferences.config.widgetsList?.widgets

        val status = prepareExtendedMessage(MessageType.IMAGE_MESSAGE, location)
        status.paramName = "text"
        status.textValue = text
        status.imagePath = imagePath
        // Resizing is requested only when the matching widget's quality is exactly 1. Any other
        // value or a missing widget section sends the image through compressToMax10Mb without
        // scaling.
        status.isNeedToResize = if (isPhoto) {
            widgets?.sendPhoto?.photoQuality == 1
        } else {
            widgets?.sendImage?.imageQuality == 1
        }

        saveMessages(listOf(status))
        return unloadUnsentMessages()
    }

    override suspend fun sendTextMessage(location: Location?, text: String): Result<out Any> {
        val message = prepareExtendedMessage(
            MessageType.TEXT_MESSAGE,
            location
        ).apply {
            // An empty text leaves textValue null; toWiaTagMessageList skips blank text anyway.
            if (text.isNotEmpty()) textValue = text
        }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    /**
     * Builds the same entity as sendTextMessage, without a location and without storing or sending
     * it.
     */
    override fun prepareTextMessage(text: String): MessageEntity {
        return prepareExtendedMessage(
            MessageType.TEXT_MESSAGE,
            null
        ).apply {
            if (text.isNotEmpty()) textValue = text
        }
    }

    /**
     * With a fix, the text becomes "latitude; longitude", e.g. "52.5; 13.4", and saveMessages also
     * uses it as the chat attachment. Without a fix the text stays null.
     */
    override suspend fun sendCurrentLocation(location: Location?): Result<out Any> {
        val message = prepareExtendedMessage(
            MessageType.CURRENT_LOCATION_MESSAGE,
            location
        ).apply {
            location?.let { textValue = "${it.latitude}; ${it.longitude}" }
        }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    /**
     * A plain location message; the beacon state it carries is whatever prepareExtendedMessage
     * reads from preferences.getBleStatusToSend().
     */
    override suspend fun sendBleStateEvent(location: Location?): Result<out Any> {
        val message = prepareExtendedMessage(MessageType.LOCATION_MESSAGE, location)

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    /**
     * Queues a message for a remote request. A time of zero or less falls back to the current time
     * in milliseconds, and a fix overrides both. No status or beacon state is attached.
     */
    override suspend fun sendRemoteMessage(
        time: Long,
        location: Location?,
        params: String?,
    ): Result<out Any> {
        val lbsData = deviceDataProvider.getLBSData()
        // Built directly from device and cell data rather than through prepareExtendedMessage
        val message = MessageEntity(
            MessageType.LOCATION_MESSAGE.value,
            time = if (time > 0) time else System.currentTimeMillis(),
            lbs_mcc = lbsData?.mcc,
            lbs_mnc = lbsData?.mnc,
            lbs_cid = lbsData?.cid,
            lbs_lac = lbsData?.lac,
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            wifiRssi = deviceDataProvider.getWiFiRssi(),
        )

        location?.let {
            message.apply {
                this.time = it.time
                longitude = it.longitude
                latitude = it.latitude
                altitude = it.altitude
                speed = it.speed
                satellites = deviceDataProvider.getSatelliteCount(it.accuracy)
                horizontalAccuracy = it.accuracy
                bearing = it.bearing.toInt().toShort()
                isMockLocation = deviceDataProvider.isMockLocation(context, it)
            }
        }

        // Non-empty params are stored as JSON text, and addJsonParams parses them into typed
        // parameters at send time. Null or empty params add nothing.
        params?.let { if (it.isNotEmpty()) message.paramsInJson = it }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    /**
     * The code text is stored twice, as the message text and as a "qr" text parameter in
     * paramsInJson. saveMessages also uses it as the chat attachment.
     */
    override suspend fun sendQR(text: String?, location: Location?): Result<out Any> {
        val message = prepareExtendedMessage(MessageType.QR_MESSAGE, location).apply {
            textValue = text
            paramsInJson = MessageParamsBuilder().putText("qr", text).params.toString()
        }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    /**
     * Same as sendQR with the "nfc" parameter. The chat row shows a fixed NFC label instead of the
     * tag text.
     */
    override suspend fun sendNFC(text: String?, location: Location?): Result<out Any> {
        val message = prepareExtendedMessage(MessageType.NFC_MESSAGE, location).apply {
            textValue = text
            paramsInJson = MessageParamsBuilder().putText("nfc", text).params.toString()
        }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    /**
     * Queued as SOS_MESSAGE, which toWiaTagMessageList marks with sos(), and drained immediately.
     */
    override suspend fun sendSos(loc: Location?): Result<Any> {
        val alertLocationMessage = prepareExtendedMessage(MessageType.SOS_MESSAGE, loc)
        saveMessages(listOf(alertLocationMessage))

        return unloadUnsentMessages()
    }

    /**
     * Stores the config first, so it survives a failed upload. sendConfig then sets or clears the
     * not-sent flag that unloadUnsentMessages checks before each drain.
     */
    override suspend fun saveConfig(config: Config): Result<Any> {
        wiaTagLogger.log("saving config after custom mode change")

        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = ${Gson().toJson(config)}")
        wiaTagLogger.log("sending config after custom mode change")

        return sendConfig()
    }

    /**
     * The heartbeat is a service message with the single parameter heartbeat=1. As a service type
     * it gets no chat row and is converted with only its time and that parameter.
     */
    override suspend fun sendHeartBeat(): Result<Any> {
        val messageEntity = MessageEntity(MessageType.SERVICE_MESSAGE.value, time = deviceDataProvider.getCurrentTime(), intValue = 1, paramName = "heartbeat")
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    /**
     * Updates the mode and its change time, stores the config, and restarts a running tracking
     * service with START_BY_USER so that it picks up the new mode. A stopped service stays
     * stopped.
     */
    override suspend fun setTrackingMode(mode: Int): Result<Boolean> {
        val config = preferences.config
        config.operationMode?.mode = mode
        // Date().time / 1000 drops the milliseconds, matching the seconds used by migrateConfig's
        // timestamp.
        config.tm = Date().time / 1000
        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = ${Gson().toJson(config)}")
        if (context.isServiceRunning(LocationTrackingService::class.java))
            LocationTrackingService.start(context, LocationTrackingService.START_BY_USER)
        return Result.success(true)
    }

    /**
     * Common builder for queued messages. Device time, battery, Wi-Fi RSSI and cell data are
     * always filled, and a fix adds the position fields. The currently selected status and the
     * beacon state from preferences are attached to every message built here.
     */
    private fun prepareExtendedMessage(
            messageType: MessageType,
            location: Location?
    ): MessageEntity {
        val lbsData = deviceDataProvider.getLBSData()

        val msg = MessageEntity(
                type = messageType.value,
                time = deviceDataProvider.getCurrentTime(),
                batteryLevel = deviceDataProvider.getBatteryLevel(),
                wifiRssi = deviceDataProvider.getWiFiRssi(),
                lbs_mcc = lbsData?.mcc,
                lbs_mnc = lbsData?.mnc,
                lbs_cid = lbsData?.cid,
                lbs_lac = lbsData?.lac
        )

        location?.let { location ->
            if (messageType != MessageType.IMAGE_MESSAGE) {
                // Image messages keep the device time of this call even with a fix; all other
                // types take the fix time.
                msg.time = location.time
            }
            msg.longitude = location.longitude
            msg.latitude = location.latitude
            msg.altitude = location.altitude
            msg.speed = location.speed
            // The satellite count is derived from accuracy by deviceDataProvider rather than read
            // from the fix.
            msg.satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            msg.horizontalAccuracy = location.accuracy
            msg.bearing = location.bearing.toInt().toShort()
            msg.isMockLocation = deviceDataProvider.isMockLocation(context, location)
        }

        // add status data
        preferences.getStatusToSendConfig()?.let { pairStatusAndId ->
            msg.status = pairStatusAndId.first
            msg.statusId = pairStatusAndId.second
        }

        // The stored beacon state is converted with toInt and later sent as the "beacon"
        // parameter.
        preferences.getBleStatusToSend()?.let { bleStatus ->
            msg.isBeaconAvailable = bleStatus.toInt()
        }

        return msg
    }

    /**
     * Fills a kit Message directly for immediate sending, with no MessageEntity: time, battery,
     * optional Wi-Fi RSSI, cell data, an optional position and the selected status.
     */
    private fun prepareShortMessage(message: Message, location: Location?): Message {
        message.time(deviceDataProvider.getCurrentTime()).batteryLevel(deviceDataProvider.getBatteryLevel())
        deviceDataProvider.getWiFiRssi()?.let { wifiRssi ->
            message.addParam("wifi_rssi", wifiRssi.toString())
        }
        if (deviceDataProvider.getLbs() != null) {
            message.lbs(deviceDataProvider.getLbs())
        }
        // The position passes bearing truncated to a short and a fixed 8 as the last argument.
        // Accuracy goes separately as the integer parameter "a", so 12.7 becomes 12.
        location?.let {
            message.location(
                    com.jalberix.wiatagkit.Location(
                            it.latitude,
                            it.longitude,
                            it.altitude,
                            it.speed,
                            it.bearing.toInt().toShort(),
                            8
                    )
            ).addParam("a", it.accuracy.toInt())
        }
        preferences.getStatusToSendConfig()?.let {
            message.addParam("status", it.first)
            message.addParam("status_index", it.second)
        }
        return message
    }

    /**
     * Before returning the stored pair, moves a saved host equal to the literal also held in
     * DEPRECATED_HOST when the remote config flag is_need_to_migrate_host is true. A successful
     * loginCheckingHosts overwrites preferences.credentials, so the returned pair reflects it; a
     * failed attempt leaves the old credentials.
     */
    override suspend fun getCredentialsAndConfig(): Pair<Credentials?, Config?> {
        val credentials = preferences.credentials
        if (credentials != null && credentials.host == "203.0.113.24" && Firebase.remoteConfig.getBoolean("is_need_to_migrate_host")) {
            loginCheckingHosts(credentials)
        }
        return preferences.credentialsAndConfig
    }

    override suspend fun getConfig(): Result<Config> {
        return Result.success(preferences.config)
    }

    /**
     * Needs a session id from tokenLogin. A missing sid or missing data raises an exception, which
     * becomes an error with its message or an empty one.
     */
    override suspend fun getUnitList(): Result<List<UnitModel>> {
        return try {
            // The first element of the returned pair is the unit list and the second a port, which
            // is stored for connectUnit.
            val data = wialonRemote.getUnitsListAndPort(preferences.serverUrl, preferences.sid!!)
            preferences.setUnitPort(data.data!!.second)
            Result.success(data.data.first)
        } catch (exception: Exception) {
            Result.error(exception.message ?: "", null)
        }
    }

    /**
     * Logs in with an auth token and stores the sid, user id and hardware IP. The server URL is
     * replaced by the session's base URL only when it still equals the default hosting literal
     * compared below; any other server stays as set. Any exception becomes an error result.
     */
    override suspend fun tokenLogin(authToken: String): Result<String> {
        try {
            val hostUrlNow = preferences.serverUrl
            val shouldUpdateServerUrl = hostUrlNow == "https://hst-api.wialon.com"
            val sessionRemote = wialonRemote.loginToken(hostUrlNow, authToken, "com.jalberix.wiatag")
            preferences.setSid(sessionRemote.sid)
            preferences.setUSerId(sessionRemote.userId)
            preferences.setHwIp(sessionRemote.hwIp)
            if (shouldUpdateServerUrl) {
                preferences.setServerUrl(sessionRemote.baseUrl)
            }
            return Result.success(sessionRemote.sid)
        } catch (exception: Exception) {
            return Result.error(exception.message!!, null)
        }

    }

    /**
     * Reads a stored auth token and, when one exists, asks the server to delete it. The stored
     * copy is cleared only if the call succeeds. The result is always success, so a failed
     * deletion shows only in the token that remains.
     */
    override suspend fun deleteTokenIfNeeded(): Result<Any> {
        //delete if present
        val tokenToDelete = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)?.getString(
                "key_auth_token",
                ""
        ) ?: ""
        if (tokenToDelete.isNotEmpty()) {
            val jsonCredentials = JsonObject().apply {
                addProperty("h", tokenToDelete)
                addProperty("callMode", "delete")
            }
            // The request body is the JSON object built above; a missing sid is sent as an empty
            // string.
            val deleteTokenResult = wialonRemote.deleteToken(preferences.serverUrl, jsonCredentials.toString(), preferences.sid
                    ?: "")
            if (deleteTokenResult.status == Status.SUCCESS) {
                context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)?.edit()
                        ?.putString("key_auth_token", "")?.apply()
            }
        }
        return Result.success(null)
    }

    /**
     * Creates the unit once. If that fails with exactly "Invalid session", it logs in again with
     * the stored auth token and retries once, returning the retry's result. The outcome of
     * tokenLogin itself is not checked.
     */
    override suspend fun tryToCreateUnitReLogin(unitName: String, unitId: String, phone: String, password: String): Result<Boolean> {
        val createUnitResult = createUnitAndUpdate(unitName, unitId, phone, password)

        return if (createUnitResult.status == Status.ERROR && createUnitResult.message == "Invalid session") {
            val token = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                            ?.getString("key_auth_token", "") ?: ""
            tokenLogin(token)
            createUnitAndUpdate(unitName, unitId, phone, password)
        } else
            createUnitResult

    }

    /**
     * Uses the stored user id, server URL and session id; a missing sid throws from the non-null
     * assertion.
     */
    private fun createUnitAndUpdate(unitName: String, unitId: String, phone: String, password: String): Result<Boolean> =
            wialonRemote.createUnitAndUpdate(preferences.userId, UnitModel(uid = unitId, psw = password, name = unitName, phone = phone), preferences.serverUrl, preferences.sid!!)

    /**
     * Chooses the login path from the stored server URL and records the unit name only when the
     * login succeeded and a name was given.
     */
    override suspend fun connectUnit(credentials: Credentials, unitName: String?): Result<Boolean> {
        val response: Result<Boolean>

        val host = preferences.serverUrl

        // Hosting servers are probed through the known host list; any other server is used directly
        if (host == "https://hst-api.wialon.com"
            || host == "https://hst-api.wialon.us"
            || host == "https://hst-api.wialon.eu"
            || host == "https://hst-api.wialon.org"
        ) {
            response = loginCheckingHosts(credentials)
        } else {
            // The port saved by getUnitList and the server URL are written into the caller's
            // credentials object before logging in.
            credentials.port = preferences.unitPort
            credentials.host = host
            response = loginHostPort(credentials)
        }

        if (!unitName.isNullOrEmpty() && response.status == Status.SUCCESS) {
            preferences.wialonUserName = unitName
        }

        return response
    }

    /**
     * Probes candidate hosts in parallel and logs in once one of them has been accepted. Each
     * async checkHost call receives the shared flag, counters, message holder and deferred list.
     * Afterwards, ok decides whether the login runs, and the counters choose the error code.
     */
    override suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean> {

        // Build config overrides replace the fixed host list and the port from the credentials.
        val hostsForChecking = if (BuildConfig.CUSTOM_HOST != null) {
            listOf(BuildConfig.CUSTOM_HOST)
        } else {
            listOf("203.0.113.1", "203.0.113.2", "203.0.113.3")
        }

        var port = credentials.port
        if (BuildConfig.CUSTOM_PORT != null) {
            port = BuildConfig.CUSTOM_PORT.toInt()
        }

        // The Ref holders give the concurrent checkHost calls shared mutable cells for the success
        // flag, the accumulated error text and the done and error counters.
        val ok = Ref.BooleanRef()
        val errorMessage = Ref.ObjectRef<String>()
        errorMessage.element = ""
        val countDone = Ref.IntRef()
        val countError = Ref.IntRef()
        val deferreds: MutableList<Deferred<*>> = ArrayList()

        for (host in hostsForChecking) {
            // Each probe runs in repositoryScope. The same list is handed to checkHost, so each
            // probe can reach the others' deferreds.
            deferreds.add(repositoryScope.async {
                checkHost(host, credentials = credentials, port = port, ok, deferreds, countError, countDone, errorMessage)
            })
        }

        var errorCode: Int? = null

        try {
            // Waits for all probes. A cancelled probe makes awaitAll throw CancellationException,
            // which is caught, so the outcome still comes from ok and errorMessage.
            deferreds.awaitAll()

            // Error code 6 is set when any probe counted an error, and it is replaced by 5 when
            // the done count equals the number of hosts. With 3 hosts, 1 error and 3 done, the
            // code is 5. Both checks are skipped if awaitAll threw.
            if (countError.element > 0) {
                errorCode = 6
            }

            if (countDone.element == hostsForChecking.size) {
                errorCode = 5
            }

        } catch (e: CancellationException) {
            e.printStackTrace()
        }

        if (ok.element) {
            // The login uses credentials.host, which is whatever the probes left in the shared
            // credentials object.
            val response: Result<Boolean> = wiaTagKitSource.login(credentials, preferences.fcmToken)

            when (response.status) {
                Status.SUCCESS -> {
                    credentials.host = credentials.host
                    preferences.credentials = credentials
                    ok.element = true
                    // On success the credentials are stored and each probe's deferred is
                    // cancelled.
                    for (deferred in deferreds) {
                        deferred.cancel()
                    }
                }
                Status.ERROR -> {
                    ok.element = false
                    // A failed login appends one line naming the host and the server message, and
                    // its own error code replaces the probe-derived one.
                    errorMessage.element += "\nhost: ${credentials.host} ${response.message}"
                    errorCode = response.errorCode
                }
                else -> Result.error("", null)
            }
        }

        // Failure returns the accumulated text and code. Success first sends the login event,
        // whose result is not used.
        return when {
            !ok.element -> Result.error(errorMessage.element, null, errorCode)
            else -> {
                sendLoginEvent()
                return Result.success(true)
            }
        }
    }

    override suspend fun getWialonUserName(): Result<String> {
        val wialonUserName = preferences.wialonUserName
        if (wialonUserName != null) {
            return Result.success(wialonUserName)
        }
        return Result.error("no user", null)
    }

    /**
     * Logs in on the given host and port. Success stores the credentials and sends the login
     * event. An error keeps the server's error code but replaces its message with "Some error".
     */
    override suspend fun loginHostPort(credentials: Credentials): Result<Boolean> {
        val response: Result<Boolean> = wiaTagKitSource.login(credentials, preferences.fcmToken)
        return when (response.status) {
            Status.SUCCESS -> {
                preferences.credentials = credentials
                sendLoginEvent()
                response
            }
            Status.ERROR -> Result.error("Some error", null, response.errorCode)
            else -> Result.error("Some error", null)
        }
    }

    /**
     * Clears preferences first; if that reports false, nothing else happens and the error carries
     * true. Otherwise the tracking service is stopped, the chat, message and location-state tables
     * are emptied and the app's pictures subfolder is deleted. The logout request is sent last,
     * its result is ignored, and the success result carries false.
     */
    override suspend fun logout(): Result<Boolean> {
        val isLogoutSend = preferences.clear()

        if (!isLogoutSend) return Result.error("couldn't logout", true)

        if (isServiceRunning(context, LocationTrackingService::class.java)) {
            LocationTrackingService.stop(context)
        }

        chatDao.clearTable()
        locationsDao.clearTable()
        locationStateDao.clearTable()

        try {
            val diskPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            // Deletion failures are printed and do not stop the logout.
            File(diskPath, "com.jalberix.wiatag").deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        sendLogoutEvent()
        return Result.success(false)
    }

    /**
     * Sends one stored entity directly, outside the queue and the mutex; the entity is not deleted
     * from the table here.
     */
    override suspend fun sendMessage(messageEntity: MessageEntity) =
        wiaTagKitSource.sendMessage(messageEntity.toWiaTagMessageList())

    /**
     * Serialises unloadUnsentMessages, so concurrent send calls do not read and upload the same
     * first rows twice.
     */
    private val unloadUnsentMessagesMutex = Mutex()

    /**
     * Holds the time in milliseconds of the last cleanup of old messages. Starting at 0 makes the
     * first saveMessages after creation run it.
     */
    private var timeOfLastMessageInsertion = 0L

    /**
     * Drains the queue in batches of at most 255 rows, as returned by getFirst255Messages. A
     * config whose last upload failed is resent first, and its result does not stop the drain.
     */
    override suspend fun unloadUnsentMessages(): Result<Any> {
        return unloadUnsentMessagesMutex.withLock {
            if (preferences.isConfigNotSent()) {
                wiaTagLogger.log("sending config after unsuccessful attempt")
                sendConfig()
            }

            var result: Result<Any>
            while (true) {
                // With 600 rows and no failures, the loop sends 255, then 255, and on the third
                // pass sees 90 and sends them as the last batch. A table of 255 rows or fewer is
                // sent as one final batch, and an empty table yields the "Nothing to send" error
                // from sendChunks.
                if (locationsDao.getMessagesCount() <= 255L) {
                    // Both branches fetch the batch the same way; they differ only in whether the
                    // loop stops afterwards.
                    val granted = locationsDao.getFirst255Messages().toMutableList()
                    result = sendChunks(granted)
                    break
                }
                val granted = locationsDao.getFirst255Messages().toMutableList()
                result = sendChunks(granted)
                // stop on the first failed chunk, otherwise keep sending the rest
                if (result.status == Status.ERROR) break
            }
            result
        }
    }

    /**
     * Inserts the rows, runs the daily cleanup and mirrors chat-visible types into the chat table.
     * Location and service messages get no chat row. Each chat row starts in SENDING and shares
     * the queued row's time, which is how sendChunks finds it later. Returns the inserted row ids.
     */
    override suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>> {
        val locationsDao = AppDatabase.getAppDatabase(context).locationsDao()
        // The DAOs here come from the AppDatabase singleton rather than the injected ones.
        val inserts = locationsDao.insertMessages(messages)
        // Cleanup runs after the insert, so a newly inserted row older than 30 days is deleted at
        // once if cleanup is due.
        removeOlderThan30Days(locationsDao)
        wiaTagLogger.log("DB inserted: ${inserts.size}, messages count=${locationsDao.getMessagesCount()}")

        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        messages.forEach { message ->
            when (message.type) {
                // Location shares carry their "latitude; longitude" text as both the text and the
                // attachment.
                MessageType.CURRENT_LOCATION_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.textValue,
                            attachmentType = ChatAttachmentType.LOCATION.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.IMAGE_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.imagePath,
                            attachmentType = ChatAttachmentType.IMAGE.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.QR_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.textValue,
                            attachmentType = ChatAttachmentType.QR.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                // SOS and NFC rows show a fixed localised label as the attachment instead of
                // message data.
                MessageType.SOS_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = context.getString(R.string.sos_message),
                            attachmentType = ChatAttachmentType.SOS.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.NFC_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = context.getString(R.string.nfc_tag),
                            attachmentType = ChatAttachmentType.NFC.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.TEXT_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }
            }
        }

        return Result.success(inserts)
    }

    /**
     * Runs at most once per 24 hours (24*60*60*1000 = 86,400,000 ms) and deletes rows older than
     * 30 days before now. 30*24*60*60*1000L = 2,592,000,000 ms needs the Long suffix because it
     * exceeds Int's maximum of 2,147,483,647.
     */
    private fun removeOlderThan30Days(locationsDao: LocationsDao) {
        val currentTime = Date().time
        // 1 day
        val needToDeleteMessages = currentTime - timeOfLastMessageInsertion > 24 * 60 * 60 * 1000
        if (needToDeleteMessages) {
            locationsDao.clearOlderThanMonth(currentTime - 30 * 24 * 60 * 60 * 1000L)
            // The timestamp is updated only when the cleanup actually runs.
            timeOfLastMessageInsertion = currentTime
        }
    }

    /**
     * Deletes only the chat row with that time; a queued message with the same time stays in the
     * upload table.
     */
    override fun deleteChatMessage(time: Long) {
        chatDao.deleteMessages(listOf(time))
    }

    /**
     * Queues a chat text. Without a fix, the caller's time replaces the device time, so the chat
     * row and the queued row carry a time the caller already knows and can pass to
     * deleteChatMessage. With a fix, the fix time is used.
     */
    override suspend fun sendChatMessage(location: Location?, text: String, time: Long): Result<Any> {
        val message = prepareExtendedMessage(MessageType.TEXT_MESSAGE, location)
        if (location == null) with(message) { message.time = time }
        if (text.isNotEmpty()) message.textValue = text
        val messages = listOf(message)
        saveMessages(messages)
        return unloadUnsentMessages()
    }

    /**
     * Writes chat rows exactly as saveMessages does, but without inserting anything into the
     * upload queue or running cleanup.
     */
    override suspend fun saveChatMessage(messages: List<MessageEntity>): Result<Any> {
        val chatDao = AppDatabase.getAppDatabase(context).chatDao()
        messages.forEach { message ->
            when (message.type) {
                MessageType.CURRENT_LOCATION_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.textValue,
                            attachmentType = ChatAttachmentType.LOCATION.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.IMAGE_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.imagePath,
                            attachmentType = ChatAttachmentType.IMAGE.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.QR_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = message.textValue,
                            attachmentType = ChatAttachmentType.QR.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.SOS_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = context.getString(R.string.sos_message),
                            attachmentType = ChatAttachmentType.SOS.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.NFC_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            attachment = context.getString(R.string.nfc_tag),
                            attachmentType = ChatAttachmentType.NFC.value,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }

                MessageType.TEXT_MESSAGE.value -> {
                    chatDao.insertMessage(
                        ChatMessageEntity(
                            direction = ChatMessageDirection.OUTGOING.value,
                            time = message.time,
                            text = message.textValue,
                            state = ChatMessageState.SENDING.value,
                        ),
                    )
                }
            }
        }
        return Result.success(null)
    }

    /**
     * Collects the logs for the range into a file, and a blank path means there is nothing to
     * send. Server errors pass their message through, and exceptions become errors carrying their
     * message.
     */
    override suspend fun sendLogs(from: Long, to: Long): Result<Any> {
        val logFilePath = wiaTagLogger.getLogsFilePath(from, to, preferences.getConfig())

        if (logFilePath.isBlank()) {
            return Result.error("Logs is empty", null)
        }

        try {
            val serverResponse = wiaTagKitSource.sendLogs(logFilePath)

            return when (serverResponse.status) {
                Status.SUCCESS -> {
                    Result.success(null)
                }
                Status.ERROR -> {
                    Result.error(serverResponse.message ?: "", null)
                }
                else -> Result.error("Unknown exception", null)
            }
        } catch (e: Exception) {
            return Result.error(e.message!!, null)
        }
    }

    /**
     * A non-null errorTm sends an error report for that timestamp instead of the config. In both
     * cases success clears the not-sent flag and an error sets it, which makes the next
     * unloadUnsentMessages try again.
     */
    override suspend fun sendConfig(errorTm: Long?): Result<Any> {
        val config = preferences.getConfig()
        try {
            val result = if (errorTm != null) {
                wiaTagKitSource.sendConfigError(errorTm)
            } else {
                wiaTagKitSource.sendConfig(config)
            }
            return when (result.status) {
                Status.SUCCESS -> {
                    preferences.setConfigNotSent(false)
                    wiaTagLogger.log("config sent = ${Gson().toJson(config)}")
                    Result.success(null)
                }
                Status.ERROR -> {
                    preferences.setConfigNotSent(true)
                    wiaTagLogger.log("config NOT sent = ${Gson().toJson(config)}")
                    Result.error(result.message ?: "", null)
                }
                else -> Result.error("Unknown exception", null)
            }
        } catch (e: Exception) {
            return Result.error(e.message!!, null)
        }
    }

    // Sends up to 255 non-image messages, or a single image when no other messages are left,
    // then continues with the remaining messages.
    private suspend fun sendChunks(locationEntities: MutableList<MessageEntity>): Result<Any> {
        var chunkSize = 255

        // Non-image rows go first, up to 255 of them in one request.
        var firstPart = locationEntities.filter {
            it.type != MessageType.IMAGE_MESSAGE.value
        }.take(chunkSize)

        // A single image is sent only when no non-image rows are left, so each image travels in a
        // request of its own.
        if (firstPart.isEmpty()) {
            firstPart = locationEntities.filter { it.type == MessageType.IMAGE_MESSAGE.value }.take(1)
            chunkSize = 1
        }

        // Reached with an empty list, including at the end of every successful recursion.
        if (firstPart.isEmpty()) {
            return Result.error("Nothing to send", null)
        }

        val result = sendMessages(firstPart)

        return when (result.status) {
            Status.SUCCESS -> {
                // Sent rows are deleted by id, and the chat rows for every non-location type in
                // the chunk are marked NORMAL by time.
                locationsDao.deleteMessages(firstPart.map {
                    it.id
                })

                chatDao.updateStatusToSent(
                    firstPart.filter { it.type != MessageType.LOCATION_MESSAGE.value }.map {
                        it.time
                    }, ChatMessageState.NORMAL.value
                )

                // The stored error is cleared only once the whole table is empty, so it stays
                // visible while rows remain.
                if (locationsDao.getMessagesCount() == 0L) {
                    preferences.saveError(null)
                }
                eventObservable.notify(Event.ERROR_UPDATED)
                eventObservable.notify(Event.MESSAGE_SENT)
                preferences.saveLastSentTime(System.currentTimeMillis())

                // Recurses on the rows of this list that were not just sent, discards that result
                // and returns success. For example, 10 texts and 2 images are sent as the 10
                // texts, then image A, then image B, then an empty call.
                sendChunks(locationEntities.filter { e -> firstPart.none { it.id == e.id } }.toMutableList())
                Result.success(Any())
            }
            // On failure the chunk's rows stay in the table for the next drain, their chat rows
            // become FAILED, and the server message is saved as the last error.
            Status.ERROR -> {
                chatDao.updateStatusToSent(
                    firstPart.filter { it.type != MessageType.LOCATION_MESSAGE.value }.map {
                        it.time
                    }, ChatMessageState.FAILED.value
                )
                preferences.saveError(result.message)
                eventObservable.notify(Event.ERROR_UPDATED)
                Result.error("Exception(Unknown exception\")", null)
            }
            else -> Result.error("Exception(Unknown exception\")", null)
        }
    }

    /**
     * Being logged in means credentials are stored; the error result carries false.
     */
    override suspend fun isAlreadyLoggedIn(): Result<Boolean> {
        return when {
            preferences.getCredentials() == null -> Result.error("", false)
            else -> Result.success(true)
        }
    }

    override suspend fun getCredentials(): Result<Credentials> {
        return when {
            preferences.getCredentials() == null -> Result.error("", null)
            else -> Result.success(preferences.getCredentials())
        }
    }

    /**
     * The push flags are stored only after the server accepts them; an error result is returned
     * unchanged.
     */
    override suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<Any> {
        val fcmToken = preferences.fcmToken
        val result = wiaTagKitSource.changePushState(useFcm, useTcp, fcmToken)
        return when (result.status) {
            Status.SUCCESS -> {
                preferences.setPushState(useFcm, useTcp)
                result
            }
            Status.ERROR -> result
            else -> Result.error("Some error", null)
        }
    }

    /**
     * Lists gallery images added on or after a fixed cutoff, newest first, with id, name, date
     * added and content URI. A missing column or a missing permission is caught, and the images
     * read so far, possibly none, are returned.
     */
    private fun queryImages(): List<MediaStoreImage> {

        val images = mutableListOf<MediaStoreImage>()

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )

        val date = "22.10.2008"
        // The day.month.year literal is split on dots into three integers and converted to epoch
        // seconds, because DATE_ADDED is stored in seconds.
        val timestamp = dateToTimestamp(day = date.split(".")[0].toInt(),
            month = date.split(".")[1].toInt(),
            year = date.split(".")[2].toInt())

        val selection =
            "${MediaStore.Images.Media.DATE_ADDED} >= ?"
        val selectionArgs = arrayOf(
            timestamp.toString()
        )
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        try {

            val query = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            query?.use { cursor ->
                // Cache column indices.
                val idColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dateAdded =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                Log.d("TAG", "Found ${cursor.count} images")

                while (cursor.moveToNext()) {

                    // Here we'll use the column indexs that we found above.
                    val id = cursor.getLong(idColumn)
                    // DATE_ADDED seconds are converted to milliseconds for Date.
                    val dataAdded =
                        Date(TimeUnit.SECONDS.toMillis(cursor.getLong(dateAdded)))

                    val displayName =
                        cursor.getString(displayNameColumn)

                    // This is the actual image's Uri.
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )

                    // Stores column values and the contentUri in a local object
                    // that represents the media file.
                    images += MediaStoreImage(id, displayName, dataAdded, contentUri)
                }
            }
        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return images
    }

    /**
     * Formats the parts as "day.month.year" and parses them back in the device's default time
     * zone, so the cutoff moves with that zone. Single-digit parts still parse, e.g. 5 and 3 give
     * "5.3.year". A null date falls back to 0, and the result is in seconds.
     */
    private fun dateToTimestamp(day: Int, month: Int, year: Int): Long {
        val format = SimpleDateFormat("dd.MM.yyyy")
        val date = format.parse("$day.$month.$year")
        val millis = date?.time ?: 0L
        return TimeUnit.MILLISECONDS.toSeconds(millis)
    }

    /**
     * Builds the UI widget list from the stored layout plus the per-widget sections of the config.
     * A missing config section leaves the flags true, and without widgetsList the flags keep
     * WidgetModel's own values. Disabled widgets are dropped and the rest are sorted by position.
     */
    override suspend fun getWidgets(): Result<List<WidgetModel>> {

        val config: Config = preferences.config
        val statusToSendConfig = preferences.statusToSendConfig
        val lastStatus = preferences.lastStatus

        return Result.success(preferences.widgets.map {
            WidgetModel(
                type = it.widgetType.type,
                position = it.position,
                isExtended = it.isExtended
            ).apply {

                // The selected and last-sent statuses are copied into every widget, not only the
                // status widget.
                selectedStatusName = statusToSendConfig?.first
                selectedStatusId = statusToSendConfig?.second

                lastSendStatusName = lastStatus.first
                lastSendStatusTime = lastStatus.second

                val widgets = config.widgetsList?.widgets
                widgets?.let { w ->
                    when (it.widgetType) {
                        WidgetType.SEND_POSITION -> {
                            canEdit = w.sendLocation?.canEdit ?: true
                            isVisible = w.sendLocation?.isVisible ?: true
                            isEnabled = w.sendLocation?.isEnabled ?: true
                        }
                        WidgetType.SEND_IMAGE -> {
                            canEdit = w.sendImage?.canEdit ?: true
                            isVisible = w.sendImage?.isVisible ?: true
                            isEnabled = w.sendImage?.isEnabled ?: true
                            imageQuality = w.sendImage?.imageQuality
                            // The gallery query runs only for an extended image widget.
                            images = if (it.isExtended) queryImages() else null
                        }
                        WidgetType.SEND_PHOTO -> {
                            canEdit = w.sendPhoto?.canEdit ?: true
                            isVisible = w.sendPhoto?.isVisible ?: true
                            isEnabled = w.sendPhoto?.isEnabled ?: true
                            photoQuality = w.sendPhoto?.photoQuality
                        }
                        WidgetType.NFC -> {
                            canEdit = w.nfc?.canEdit ?: true
                            isVisible = w.nfc?.isVisible ?: true
                            isEnabled = w.nfc?.isEnabled ?: true
                        }
                        WidgetType.SEND_SOS -> {
                            canEdit = w.sos?.canEdit ?: true
                            isVisible = w.sos?.isVisible ?: true
                            isEnabled = w.sos?.isEnabled ?: true
                            emergencyNumber = w.sos?.emergencyNumber
                        }
                        WidgetType.CHAT -> {
                            canEdit = w.chat?.canEdit ?: true
                            isVisible = w.chat?.isVisible ?: true
                            isEnabled = w.chat?.isEnabled ?: true
                            outgoingImagesQuality = w.chat?.outgoingImagesQuality
                            chatUnreadMessages = chatDao.getUnreadMessagesCount()
                        }
                        WidgetType.BEACON -> {
                            canEdit = w.ble?.canEdit ?: true
                            isVisible = w.ble?.isVisible ?: true
                            isEnabled = w.ble?.isEnabled ?: true
                            bleid = w.ble?.bleid ?: ""
                            // The beacon state is shown only when a beacon UUID is stored;
                            // otherwise it is null.
                            beaconStatus = if(preferences.bleUUID.isNotEmpty()) preferences.bleStatusToSend else null
                        }
                        WidgetType.STATUS -> {
                            canEdit = w.statuses?.canEdit ?: true
                            isVisible = w.statuses?.isVisible ?: true
                            isEnabled = w.statuses?.isEnabled ?: true
                            activeStatusName  = w.statuses?.activeStatusName ?: ""
                            statusSets = w.statuses?.statusSets
                            statusTriggerOnce = w.statuses?.statusTriggerOnce
                        }
                        WidgetType.SEND_QR -> {
                            canEdit = w.sendQR?.canEdit ?: true
                            isVisible = w.sendQR?.isVisible ?: true
                            isEnabled = w.sendQR?.isEnabled ?: true
                            autoSendQr = w.sendQR?.autosend
                        }
                    }
                }
            }
        }.filter { it.isEnabled }
            .sortedBy { it.position })
    }

    override suspend fun getCurrentStatus(): Result<String> {
        return Result.success(preferences.statusToSendConfig?.first ?: "")
    }

    override suspend fun setStatus(status: String, statusId: Int): Result<Any> {
        preferences.setStatusToSendConfig(status, statusId)
        return Result.success(Unit)
    }

    override suspend fun setCurrentMapLayer(layer: Int): Result<Any> {
        preferences.currentMapLayer = layer
        return Result.success(Unit)
    }

    override suspend fun getCurrentMapLayer(): Result<Int> {
        return Result.success(preferences.currentMapLayer)
    }

    /**
     * Stores the new layout, then copies the user-editable fields of each widget into the config's
     * widget sections, noting whether any value differs. Only a change makes it store and send the
     * config. offlineWidgets is the object inside oldConfig, so the assignments already change
     * oldConfig before it is written back.
     */
    override suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean> {
        val oldConfig = preferences.getConfig()

        preferences.widgets = widgets.map {
            com.jalberix.wiatag.data.models.WidgetModel(
                it.widgetType.type,
                it.isVisible,
                it.position,
                it.isExtended
            )
        }

        val offlineWidgets = oldConfig.widgetsList?.widgets
        var configChanged = false
        widgets.forEach {
            if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_SOS.type) {
                if (offlineWidgets?.sos?.isVisible != it.isVisible) {
                    offlineWidgets?.sos?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.sos?.emergencyNumber != it.emergencyNumber) {
                    offlineWidgets?.sos?.emergencyNumber = it.emergencyNumber
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_QR.type) {
                if (offlineWidgets?.sendQR?.autosend != it.autoSendQr) {
                    offlineWidgets?.sendQR?.autosend = it.autoSendQr
                    configChanged = true
                }
                if (offlineWidgets?.sendQR?.isVisible != it.isVisible) {
                    offlineWidgets?.sendQR?.isVisible = it.isVisible
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_POSITION.type) {
                if (offlineWidgets?.sendLocation?.isVisible != it.isVisible) {
                    offlineWidgets?.sendLocation?.isVisible = it.isVisible
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.BEACON.type) {
                if (offlineWidgets?.ble?.isVisible != it.isVisible) {
                    offlineWidgets?.ble?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.ble?.bleid != it.bleid) {
                    offlineWidgets?.ble?.bleid = it.bleid
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.STATUS.type) {
                if (offlineWidgets?.statuses?.isVisible != it.isVisible) {
                    offlineWidgets?.statuses?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.statuses?.statusSets != it.statusSets) {
                    offlineWidgets?.statuses?.statusSets = it.statusSets
                    configChanged = true
                }
                if (offlineWidgets?.statuses?.activeStatusName != it.activeStatusName) {
                    offlineWidgets?.statuses?.activeStatusName = it.activeStatusName
                    configChanged = true
                }
                if (offlineWidgets?.statuses?.statusTriggerOnce != it.statusTriggerOnce) {
                    offlineWidgets?.statuses?.statusTriggerOnce = it.statusTriggerOnce
                    // Turning trigger-once on clears the selected status to an empty name with id
                    // -1.
                    if (it.statusTriggerOnce == true) {
                        preferences.setStatusToSendConfig("", -1)
                    }
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.CHAT.type) {
                if (offlineWidgets?.chat?.isVisible != it.isVisible) {
                    offlineWidgets?.chat?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.chat?.outgoingImagesQuality != it.outgoingImagesQuality) {
                    offlineWidgets?.chat?.outgoingImagesQuality = it.outgoingImagesQuality
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_IMAGE.type) {
                if (offlineWidgets?.sendImage?.isVisible != it.isVisible) {
                    offlineWidgets?.sendImage?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.sendImage?.imageQuality != it.imageQuality) {
                    offlineWidgets?.sendImage?.imageQuality = it.imageQuality
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_PHOTO.type) {
                if (offlineWidgets?.sendPhoto?.isVisible != it.isVisible) {
                    offlineWidgets?.sendPhoto?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.sendPhoto?.photoQuality != it.photoQuality) {
                    offlineWidgets?.sendPhoto?.photoQuality = it.photoQuality
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.NFC.type) {
                if (offlineWidgets?.nfc?.isVisible != it.isVisible) {
                    offlineWidgets?.nfc?.isVisible = it.isVisible
                    configChanged = true
                }
            }
        }
        if (configChanged) {
            oldConfig.widgetsList?.widgets = offlineWidgets
            wiaTagLogger.log("saving config after widgets change")
            preferences.setConfig(context, oldConfig)
            wiaTagLogger.log("config saved = ${Gson().toJson(oldConfig)}")
            wiaTagLogger.log("sending config after widgets change")
            sendConfig()
        }
        return Result.success(true)
    }

    /**
     * Loads the current widget list, copies nine fields from the given widget onto the last entry
     * of the same type, and saves the whole list through setWidgets. The list is getWidgets'
     * output: enabled widgets only, sorted by position. If no entry has that type, nothing is
     * copied, but the list is still saved.
     */
    override suspend fun updateWidget(widget: WidgetModel): Result<Boolean> {
        val result = getWidgets()
        when (result.status) {
            Status.SUCCESS -> {
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.activeStatusName =
                    widget.activeStatusName
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.isVisible =
                    widget.isVisible
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.isExtended =
                    widget.isExtended
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.statusTriggerOnce =
                    widget.statusTriggerOnce
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.emergencyNumber =
                    widget.emergencyNumber
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.photoQuality =
                    widget.photoQuality

                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.autoSendQr =
                    widget.autoSendQr

                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.imageQuality =
                    widget.imageQuality

                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.outgoingImagesQuality =
                    widget.outgoingImagesQuality

                return result.data?.let {
                    setWidgets(it)
                } ?: kotlin.run {
                    Result.error("Some error", null)
                }
            }

            Status.ERROR -> return Result.error("Some error", null)

            else -> return Result.error("Some error", null)
        }
    }

    override suspend fun getPushState(): Result<Pair<Boolean, Boolean>> {
        return Result.success(preferences.pushState)
    }

    /**
     * Converts each entity in iteration order.
     */
    fun Collection<MessageEntity>.toWiaTagMessageList(): List<com.jalberix.wiatagkit.Message> {
        return map {
            it.toWiaTagMessageList()
        }
    }

    /**
     * Converts a queued entity into a kit message. Service messages return early with only their
     * time and one integer parameter. Other types get type-specific content (the sos mark or image
     * bytes) followed by common fields, each added only when present.
     */
    fun MessageEntity.toWiaTagMessageList(): com.jalberix.wiatagkit.Message {
        val wiaTagMessage = com.jalberix.wiatagkit.Message()
        when (type) {
            MessageType.SERVICE_MESSAGE.value -> {
                wiaTagMessage
                    .time(time!!)
                    .addParam(
                        paramName,
                        intValue!!
                    )
                return wiaTagMessage
            }

            MessageType.SOS_MESSAGE.value -> {
                wiaTagMessage.sos()
            }

            MessageType.IMAGE_MESSAGE.value -> {
                try {
                    wiaTagLogger.log("imagePath: ${this.imagePath}")
                    // The stored path is first read as a content URI string. The name comes from
                    // DocumentFile and the bytes from getImgByteArray.
                    val imageFromDocumentFile = DocumentFile.fromSingleUri(
                        context,
                        this.imagePath!!.toUri()
                    )
                    val imageNameFromDocumentFile = imageFromDocumentFile?.name
                    wiaTagLogger.log("imageName: $imageNameFromDocumentFile")
                    wiaTagMessage.image(
                        imageNameFromDocumentFile,
                        getImgByteArray(
                            this.imagePath!!.toUri(),
                            this.isNeedToResize ?: false
                        )
                    )
                } catch (exception: Exception) {
                    wiaTagLogger.log(exception.message.orEmpty())
                    wiaTagLogger.log("exception: ${exception.stackTraceToString()}")
                    // Retry by treating the stored path as a plain file shared through the app's provider
                    try {
                        val uri2 = FileProvider.getUriForFile(
                            context,
                            "${context.packageName}.provider",
                            File(this.imagePath!!)
                        )
                        wiaTagLogger.log("uri2: $uri2")
                        val imageFromDocumentFile = DocumentFile.fromSingleUri(
                            context,
                            uri2
                        )
                        val imageNameFromDocumentFile = imageFromDocumentFile?.name
                        wiaTagMessage.image(
                            imageNameFromDocumentFile,
                            getImgByteArray(
                                uri2!!,
                                this.isNeedToResize ?: false
                            )
                        )
                    } catch (exception: Exception) {
                        // If the second attempt also fails, the message goes out without an image;
                        // both errors are only logged.
                        wiaTagLogger.log(exception.message.orEmpty())
                        wiaTagLogger.log("exception: ${exception.stackTraceToString()}")
                    }
                }
            }
        }
        if (!textValue.isNullOrBlank()) {
            wiaTagMessage.addParam(
                "text",
                textValue
            )
        }
        time?.let {
            wiaTagMessage.time(it)
        }
        // Cell data is added only when all four parts exist, as single-element LAC and CID arrays
        // with the last two arguments null.
        if (lbs_cid != null
            && lbs_lac != null
            && lbs_mcc != null
            && lbs_mnc != null
        ) {
            wiaTagMessage.lbs(
                com.jalberix.wiatagkit.Lbs(
                    intArrayOf(lbs_lac!!),
                    lbs_mnc!!,
                    lbs_mcc!!,
                    intArrayOf(lbs_cid!!),
                    null,
                    null
                )
            )
        }
        horizontalAccuracy?.let {
            wiaTagMessage.accuracy(it.round(1))
        }
        // The "mc" parameter is added only for a positive value.
        if (isMockLocation > 0) {
            wiaTagMessage.addParam(
                "mc",
                isMockLocation
            )
        }
        if (wifiRssi != null) {
            wiaTagMessage.addParam(
                "wifi_rssi",
                wifiRssi!!.toString()
            )
        }
        // Status needs both a non-blank name and an id; either one alone adds nothing.
        if (!status.isNullOrBlank() && statusId != null) {
            wiaTagMessage.addParam("status", status)
            wiaTagMessage.addParam("status_index", statusId!!)
        }
        if (!paramsInJson.isNullOrBlank()) {
            addJsonParams(
                paramsInJson!!,
                wiaTagMessage
            )
        }
        isBeaconAvailable?.let {
            wiaTagMessage.addParam(
                "beacon",
                it
            )
        }
        batteryLevel?.let {
            wiaTagMessage.batteryLevel(it)
        }
        // A position needs latitude, longitude and speed. A missing altitude, bearing or satellite
        // count becomes 0.
        if (latitude != null && longitude != null && speed != null) {
            wiaTagMessage.location(
                com.jalberix.wiatagkit.Location(
                    latitude!!,
                    longitude!!,
                    altitude ?: 0.0,
                    speed ?: 0f,
                    bearing ?: 0,
                    satellites?.toByte() ?: 0
                )
            )
        }
        return wiaTagMessage
    }

    /**
     * Decodes the URI into a software-allocated mutable bitmap. With resizing, the longest side is
     * limited to MAX_IMAGE_SIZE and the result is encoded as JPEG at quality 75. Otherwise the
     * full bitmap goes through compressToMax10Mb. Decoder errors propagate to toWiaTagMessageList,
     * which catches them.
     */
    @Throws(IOException::class)
    private fun getImgByteArray(
        uri: Uri,
        isNeedToResize: Boolean = false
    ): ByteArray {
        val source = ImageDecoder.createSource(
            context.contentResolver,
            uri
        )
        return ImageDecoder
            .decodeBitmap(
                source,
                { decoder, _, _ ->
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                    decoder.isMutableRequired = true
                }
            )
            .let {
                wiaTagLogger.log("bitmap isNeedToResize: $isNeedToResize")
                if (isNeedToResize) {
                    val resizedImage = resize(it)
                    ByteArrayOutputStream().run {
                        resizedImage
                            .compress(
                                Bitmap.CompressFormat.JPEG,
                                75,
                                this
                            )
                        return@let toByteArray()
                    }
                } else {
                    compressToMax10Mb(it)
                }
            }
    }

    // Lowers JPEG quality in steps of 5 until the result fits the size limit
    private fun compressToMax10Mb(bitmap: Bitmap): ByteArray {
        // The limit is 9 * 1024 * 1024 = 9,437,184 bytes. Quality steps through 100, 95 and so on
        // down to 10, and the first encoding within the limit is kept.
        val maxSize = 9 * 1024 * 1024
        var quality = 100
        val stream = ByteArrayOutputStream()
        while (quality > 5) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)
            if (stream.toByteArray().size <= maxSize) {
                break
            }
            quality -= 5
            stream.reset()
        }
        return stream.toByteArray()
    }

    /**
     * Scales so that the longer side equals max and keeps the aspect ratio; images within max on
     * both sides are returned unchanged. For 4000x3000 the ratio is 1.333, so the width becomes
     * 1536 and the height 1536 / 1.333 = 1152. For 3000x4000 the ratio is 0.75, so the height
     * becomes 1536 and the width 1152. A square image takes the second branch.
     */
    private fun resize(source: Bitmap, max: Int = MAX_IMAGE_SIZE): Bitmap {
        val width = source.width
        val height = source.height

        if (width <= max && height <= max) {
            return source //no need to resize
        }

        val ratio: Float = width.toFloat() / height.toFloat()
        val newWidth: Int
        val newHeight: Int
        if (width < height) {
            newHeight = max
            newWidth = (max * ratio).toInt()
        } else {
            newWidth = max
            newHeight = (max / ratio).toInt()
        }

        return Bitmap.createScaledBitmap(source, newWidth, newHeight, true)
    }

    // Each array entry holds a name "n", a type code "t" and a value "v"
    private fun addJsonParams(json: String, message: Message) {
        try {
            // Text that is not a JSON array throws JSONException here, which is printed, and no
            // parameters are added.
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val param = array.optJSONObject(i)
                // Entries that are not objects, that lack any of the three keys, or that have an
                // empty name are skipped.
                if (param != null && param.has("n") && param.has("t") && param.has("v")) {
                    val name = param.optString("n")
                    if (name.isEmpty()) {
                        continue
                    }
                    val type = param.optInt("t", -1)
                    // Only type codes 1 to 6 are used, and a value of the wrong JSON kind for its
                    // code is dropped silently. For example, {"n":"temp","t":4,"v":21.5} adds temp
                    // as the float 21.5, while "t":3 with a string value adds nothing.
                    if (type in 1..6) {
                        val value = param.opt("v") ?: continue
                        if (type == 1 && value is String) { //string
                            message.addParam(name, value)
                        } else if (type == 2 && value is String) { //byte[]
                            message.addParam(name, hexStringToByteArray(value))
                        } else if (type == 3 && value is Number) { //integer
                            message.addParam(name, value.toInt())
                        } else if (type == 4 && value is Number) { //float
                            message.addParam(name, value.toFloat())
                        } else if (type == 5 && value is Number) { //long
                            message.addParam(name, value.toLong())
                        } else if (type == 6 && value is Number) { //double
                            message.addParam(name, value.toDouble())
                        }
                    }
                }
            }
        } catch (ex: JSONException) {
            ex.printStackTrace()
        }
    }

    /**
     * Reads two hex digits per byte, high nibble first: "0aff" gives 0x0A and 0xFF, which is -1 as
     * a signed byte.
     */
    private fun hexStringToByteArray(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            data[i / 2] =
                ((Character.digit(s[i], 16) shl 4) + Character.digit(s[i + 1], 16)).toByte()
            i += 2
        }
        return data
    }


    /**
     * Any failure while resolving the link is reported as an empty string.
     */
    override suspend fun resolveShortLink(link: String): String {
        return try {
            dynamicLinkRemote.resolveShortLinkToken(link)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Both first-start methods delegate directly to preferences.
     */
    override fun isFirstStart(): Boolean {
        return preferences.isFirstStart()
    }

    override fun setFirstStart() {
        preferences.setFirstStart()
    }
}
