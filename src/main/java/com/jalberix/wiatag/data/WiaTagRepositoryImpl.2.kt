package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Message

class WiaTagRepositoryImpl(
    private val wiaTagKitSource: WiaTagKitSource,
    private val wiaTagLogger: WiaTagLogger,
    private val preferences: Preferences,
    private val deviceDataProvider: DeviceDataProvider,
    private val context: Context
) : WiaTagRepository {

    override suspend fun checkSystemLocationServiceState(): Result<*> {
        // Without credentials nothing is checked and the stored state is left unchanged.
        if (preferences.credentials == null) return Result.success(null)

        val locationService =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        val isGpsEnabled = locationService.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val isNetworkEnabled = locationService.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

        // 0: no location, 1: full access, 2: foreground-only access on Android 10+
        val currentState = if (!isGpsEnabled && !isNetworkEnabled) {
            0
        } else {
            // On Android 10 and later, background access alone gives state 1 without checking fine
            // access.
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

        // The new state is stored before sending, so a failed send is not retried by the next
        // check; the queued message below covers it.
        preferences.systemLocationServiceState = currentState

        // A stored -1 counts as no earlier state, so the first recorded state is only saved and
        // never reported.
        if (lastState == -1) {
            return Result.success(null)
        }

        val messageEntity = MessageEntity(
            MessageType.SERVICE_MESSAGE.value,
            paramName = "ls",
            intValue = currentState,
            time = deviceDataProvider.getCurrentTime()
        )

        // Both `!!` hold because the entity was just built with intValue and time set.
        val message = Message()
            .addParam(messageEntity.paramName, messageEntity.intValue!!)
            .time(messageEntity.time!!)
        val result = wiaTagKitSource.sendMessage(message)

        // Only an ERROR result queues the message; any other status drops it.
        when (result.status) {
            Status.ERROR -> {
                saveMessages(listOf(messageEntity))
            }
            else -> {}
        }

        return result
    }

    override suspend fun sendLogoutEvent(): Result<*> {
        return wiaTagKitSource.logout()
    }

    override suspend fun sendLoginEvent(): Result<*> {
        // A failed config request is only printed, so the first_start message below is still sent.
        try {
            val sharedPreferences = context.getSharedPreferences(
                "unit_preferences", Context.MODE_PRIVATE
            )

            // Config is requested only while the flag is false or absent.
            if (!sharedPreferences.getBoolean("key_first_start_config", false)) {
                wiaTagLogger.log("requesting config after login")
                wiaTagKitSource.getConfig()
            }

        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        val message = Message()
            .addParam("first_start", 1)
            .time(deviceDataProvider.getCurrentTime())
        return wiaTagKitSource.sendMessage(message)
    }

    override suspend fun sendText(text: String?, location: Location?): Result<*> {
        val message = Message().text(text)
        return wiaTagKitSource.sendMessage(prepareShortMessage(message, location))
    }

    override suspend fun sendStatus(
        statusName: String?,
        statusId: Int?,
        location: Location?
    ): Result<*> {
        val lbsData = deviceDataProvider.getLBSData()
        val status = MessageEntity(
            MessageType.LOCATION_MESSAGE.value,
            time = deviceDataProvider.getCurrentTime(),
            levelBattery = deviceDataProvider.getBatteryLevel(),
            wifiSignal = deviceDataProvider.getWiFiRssi(),
            cid = lbsData?.cid,
            lac = lbsData?.lac,
            mcc = lbsData?.mcc,
            mnc = lbsData?.mnc
        )

        if (location != null) {
            // A given location's own fix time replaces the current time set above.
            status.time = location.time
            status.longitude = location.longitude
            status.latitude = location.latitude
            status.altitude = location.altitude
            status.speed = location.speed
            status.satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            status.horizontalAccuracy = location.accuracy
            // Bearing is truncated toward zero, so 359.7 becomes 359.
            status.bearing = location.bearing.toInt().toShort()
            status.mockLocation =
                deviceDataProvider.isMockLocation(context, location)
        }

        status.status = statusName
        // A null statusId keeps the entity's default.
        if (statusId != null) {
            status.statusId = statusId
        }

        preferences.saveLastStatus(statusName)

        // Messages are stored before unloading, so they stay queued if sending fails.
        saveMessages(listOf(status))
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

    override suspend fun sendImage(
        imageName: String?,
        imagePath: String?,
        location: Location?,
        text: String?,
        isPhoto: Boolean
    ): Result<*> {
        wiaTagLogger.log("send img as photo $isPhoto")
        val widgets = preferences.config.widgetsList?.widgets

        val status = prepareExtendedMessage(MessageType.IMAGE_MESSAGE, location)
        status.paramName = "text"
        status.textValue = text
        status.imagePath = imagePath
        // Resizing applies only when quality is exactly 1; a missing config or widget gives false.
        status.needToResize = if (isPhoto) {
            widgets?.sendPhoto?.photoQuality == 1
        } else {
            widgets?.sendImage?.imageQuality == 1
        }

        saveMessages(listOf(status))
        return unloadUnsentMessages()
    }

    companion object
}
