package com.jalberix.wiatag.data

import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationStateDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.migration.Utils
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.Widgets
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.dynamiclink.DynamicLinkRemote
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import com.jalberix.wiatag.migration.ScheduleEntity
import com.jalberix.wiatag.migration.StatusEntity
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class WiaTagRepositoryImpl constructor(
    private val wiaTagKitSource: WiaTagKitSource,
    private val wialonRemote: WialonRemote,
    private val wiaTagLogger: WiaTagLogger,
    private val locationsDao: LocationsDao,
    private val chatDao: ChatDao,
    private val locationStateDao: LocationStateDao,
    private val preferences: Preferences,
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

        const val CODE_SYSTEM_LOCATION_UNAVAILABLE = 0
        const val CODE_SYSTEM_LOCATION_AVAILABLE = 1
        const val CODE_SYSTEM_LOCATION_NO_BACKGROUND = 2
    }

    private var timeOfLastMessageInsertion: Long = 0

    private val repositoryScope = CoroutineScope(Dispatchers.IO)

    private val unloadUnsentMessagesMutex = Mutex()

    /**
     * Runs only while the migration flag is set. The flag is cleared last, so if any step throws,
     * the whole migration runs again on the next call. Credentials must be migrated before FCM,
     * because the FCM callback reads the stored credentials.
     */
    override fun migrateIfNeeded() {
        if (preferences.isMigrationNeeded) {
            // commit() writes synchronously, so this flag is on disk before any later step can
            // fail.
            context.getSharedPreferences(
                "unit_preferences",
                Context.MODE_PRIVATE
            ).edit().putBoolean("key_first_start_config", true).commit()
            migrateCredentials()
            migrateFCM()
            Utils.migrateChatMessages(context)
            Utils.migrateBlackBox(context)
            migrateConfig()
            migrateNFC()
            migrateServiceShouldBeRunningAndStartIfNeeded()
            // Work launched by the steps above (the FCM callback and saveConfig) may still be
            // pending when the flag is cleared.
            preferences.isMigrationNeeded = false
        }
    }

    private fun migrateNFC() {
        preferences.isNFCEnabled =
            OldRemoteConfigHelper.getBooleanPref(context, "nfc_state")
        preferences.isNFCAutosendEnabled =
            OldRemoteConfigHelper.getBooleanPref(
                context,
                "disable_send_nfc_confirm"
            )
    }

    /**
     * The token arrives asynchronously. If the task fails, nothing is stored and migration carries
     * on. Exceptions thrown while requesting the token are only printed.
     */
    private fun migrateFCM() {
        try {
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        val token = task.result.toString()
                        preferences.setFcmToken(token)
                        // Read inside the callback, so this sees the credentials saved by
                        // migrateCredentials earlier in the same run.
                        val credentials = preferences.getCredentials()
                        MessageManager.registerFcmToken(context, token)
                        // Without stored credentials the token is still saved and registered
                        // locally, but migrateFcmCredentials is skipped.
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
     * The four old values are copied as they are into one Credentials object, with no check for
     * empty host or password.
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

    private fun migrateServiceShouldBeRunningAndStartIfNeeded() {
        // This local name shadows the preferences field and refers to the old "b" preference file.
        val preferences =
            context.getSharedPreferences("b", Context.MODE_PRIVATE)
        val mustBeRunning = preferences.getBoolean("is_service_must_be_running", false)
        // Start the service only if the old app wanted it running and it is not running already,
        // so it is never started twice.
        if (!isServiceRunning(context, LocationTrackingService::class.java)) {
            if (mustBeRunning) {
                LocationTrackingService.start(
                    context,
                    4
                )
            }
        }
    }

    private fun migrateConfig() {
        // Stored in seconds, e.g. 1_700_000_123_456 ms becomes 1_700_000_123.
        val config = Config(timestampOfWorkingParameterChanges = System.currentTimeMillis() / 1000)
        // Without the old admin password the user could always stop the service, so that behaviour
        // is kept.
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
        // Operation mode, schedule and widgets are filled only when Config supplies those objects.
        // Otherwise their old settings are dropped.
        if (operationMode != null) {
            operationMode.mode = 2
            operationMode.custom = CustomMode(
                dataCollectionTimeout = getDataCollectionTimeout(),
                dataSendingTimeout = getDataSendingTimeout(),
                // Old location source 2 maps to the new value 1, everything else to 2
                sourceType = if (OldRemoteConfigHelper.getIntPref(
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
                    // With filtration on, every criterion is enabled and takes its old Int value
                    // widened to Long.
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
                    // With filtration off, every criterion is disabled and zeroed.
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
            // "photo_quality" feeds the photo, image and chat widgets alike. The image widget
            // reuses the photo enable flag.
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
                    ).toDouble()
                ),
                migrationHelper.getSendImageWidget(
                    OldRemoteConfigHelper.getBooleanPref(
                        context,
                        "enable_action_send_photo"
                    ),
                    OldRemoteConfigHelper.getIntPref(
                        context,
                        "photo_quality"
                    ).toDouble()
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
                    ).toDouble()
                )
            )
        }
        val migratedStatuses = OldPreferences.readStatuses(context)
        // -1 in either index means no status was selected, so nothing is stored.
        migrateSelectedStatus(
            migratedStatuses,
            OldRemoteConfigHelper.getIntPref(context, "current_status"),
            OldRemoteConfigHelper.getIntPref(context, "current_status_value")
        )
        // Saved on the IO scope, so migrateConfig returns before the config is persisted.
        repositoryScope.launch {
            saveConfig(config)
        }
    }

    private fun getDataCollectionTimeout(): Long {
        // In old mode 1 the stored timeout is scaled by 60, e.g. 10 becomes 600. Any other mode
        // falls back to 5.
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

    private fun getDataSendingTimeout(): Long {
        // Same rule as the collection timeout: mode 1 gives value × 60 (e.g. 3 → 180), and
        // anything else gives 5.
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

    private fun migrateSelectedStatus(
        statuses: List<StatusEntity>,
        currentStatus: Int,
        currentStatusValue: Int
    ) {
        // The selected value is stored as its text together with its index inside the selected
        // status.
        if (statuses.isNotEmpty() && currentStatus != -1 && currentStatusValue != -1) {
            preferences.setStatusToSendConfig(
                statuses[currentStatus].values[currentStatusValue] as String,
                currentStatusValue
            )
        }
    }

    /**
     * The result is logged and passed back unchanged. Callers decide whether to retry or discard.
     */
    private suspend fun sendMessages(messagesEntities: List<MessageEntity>): Result<*> {
        val messages = toWiaTagMessageList(messagesEntities)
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
        }
        // Reached only if the status is neither SUCCESS nor ERROR.
        return Result.error("Exception(\"Unknown exception\")", null)
    }

    override suspend fun getMessagesCount(): Long {
        return locationsDao.getMessagesCount()
    }

    override suspend fun getLastError(): String? {
        return preferences.getLastError()
    }

    /**
     * A one-parameter message. Passing null means prepareShortMessage gets no extra data.
     */
    override suspend fun sendSOnEvent(param: Int): Result<*> {
        val message = Message()
            .addParam("s_on", param)
        return wiaTagKitSource.sendMessage(prepareShortMessage(message, null))
    }

    override suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<*> {
        val message = Message()
            .addParam("query_photo_decline", value)
        return wiaTagKitSource.sendMessage(prepareShortMessage(message, null))
    }

}
