package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Message
import java.util.Date

// Excerpt of WiaTagRepositoryImpl, showing its part that sends SOS and heartbeat messages,
// saves and sends configuration, handles tracking mode, builds message entities and
// messages, and performs credential, unit and token login handling.
// Members used here and declared in other parts of the class:
//   suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean>
//   suspend fun unloadUnsentMessages(): Result<Any?>
//   suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>>
class WiaTagRepositoryImpl(
        private val wialonRemote: WialonRemote,
        private val wiaTagLogger: WiaTagLogger,
        private val preferences: Preferences,
        private val deviceDataProvider: DeviceDataProvider,
        private val context: Context,
) : WiaTagRepository {

    override suspend fun sendSos(loc: Location): Result<Any?> {
        val alertLocationMessage = prepareExtendedMessage(MessageType.SOS_MESSAGE, loc)
        // The SOS is stored before unloading, so it stays queued if sending fails. The unload
        // sends every pending message, not just this one.
        saveMessages(listOf(alertLocationMessage))

        return unloadUnsentMessages()
    }

    override suspend fun saveConfig(config: Config): Result<Any?> {
        wiaTagLogger.log("saving config after custom mode change")

        // The config is saved before it is sent, so it is kept locally even if sending fails.
        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = ${Gson().toJson(config)}")
        wiaTagLogger.log("sending config after custom mode change")

        return sendConfig()
    }

    override suspend fun sendHeartBeat(): Result<Any?> {
        val messageEntity = MessageEntity(MessageType.SERVICE_MESSAGE.value, systemTime = deviceDataProvider.getCurrentTime(), dataInt = 1, dataText = "heartbeat")
        saveMessages(listOf(messageEntity))
        return unloadUnsentMessages()
    }

    override suspend fun setTrackingMode(mode: Int): Result<Boolean> {
        val config = preferences.config
        // With no operation mode the mode is left unchanged, but the timestamp is still updated
        // and saved.
        config.operationMode?.setMode(mode)
        // Epoch seconds: 1,234,567 ms gives 1,234 s.
        config.tm = Date().time / 1000
        preferences.setConfig(context, config)
        wiaTagLogger.log("config saved = ${Gson().toJson(config)}")
        // Restarts the service only if it is already running, so the new mode takes effect. A
        // stopped service stays stopped.
        if (context.isServiceRunning(LocationTrackingService::class.java))
            LocationTrackingService.start(context, 1)
        return Result.success(true)
    }

    private fun prepareExtendedMessage(
            messageType: MessageType,
            location: Location?
    ): MessageEntity {
        val lbsData = deviceDataProvider.getLBSData()

        val msg = MessageEntity(
                type = messageType.value,
                systemTime = deviceDataProvider.getCurrentTime(),
                batteryState = deviceDataProvider.getBatteryLevel(),
                wifiRssi = deviceDataProvider.getWiFiRssi(),
                mcc = lbsData?.mcc,
                mnc = lbsData?.mnc,
                cid = lbsData?.cid,
                lac = lbsData?.lac
        )

        location?.let { location ->
            if (messageType != MessageType.IMAGE_MESSAGE) {
                // Image messages take no fix time from the location and keep the entity's default
                // time. Position, speed and accuracy are still copied.
                msg.time = location.time
            }
            msg.longitude = location.longitude
            msg.latitude = location.latitude
            msg.altitude = location.altitude
            msg.speed = location.speed
            msg.satellites = deviceDataProvider.getSatelliteCount(location.accuracy)
            msg.horizontalAccuracy = location.accuracy
            // Bearing degrees are truncated, not rounded: 359.9 becomes 359.
            msg.bearing = location.bearing.toInt().toShort()
            msg.isMockLocation = deviceDataProvider.isMockLocation(context, location)
        }

        // add status data
        preferences.getStatusToSendConfig()?.let { pairStatusAndId ->
            msg.status = pairStatusAndId.first
            msg.statusId = pairStatusAndId.second
        }

        preferences.getBleStatusToSend()?.let { bleStatus ->
            msg.beaconAvailable = bleStatus.toInt()
        }

        return msg
    }

    private fun prepareShortMessage(message: Message, location: Location?): Message {
        message.time(deviceDataProvider.getCurrentTime()).batteryLevel(deviceDataProvider.getBatteryLevel())
        deviceDataProvider.getWiFiRssi()?.let { wifiRssi ->
            message.addParam("wifi_rssi", wifiRssi.toString())
        }
        if (deviceDataProvider.getLbs() != null) {
            message.lbs(deviceDataProvider.getLbs())
        }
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

    override suspend fun getCredentialsAndConfig(): Pair<Credentials?, Config> {
        val credentials = preferences.credentials
        // Re-login runs only for saved credentials on this exact host, and only while the remote
        // config flag is on. Its result is ignored. Credentials are then re-read from preferences,
        // so anything the re-login stored is returned.
        if (credentials != null && credentials.host == "203.0.113.24" && Firebase.remoteConfig.getBoolean("is_need_to_migrate_host")) {
            loginCheckingHosts(credentials)
        }
        return preferences.credentialsAndConfig
    }

    override suspend fun getConfig(): Result<Config> {
        return Result.success(preferences.config)
    }

    override suspend fun getUnitList(): Result<List<UnitModel>> {
        return try {
            val data = wialonRemote.getUnitsListAndPort(preferences.serverUrl, preferences.sid!!)
            // The unit port is saved before the unit list is returned.
            preferences.setUnitPort(data.data!!.second)
            Result.success(data.data.first)
        } catch (exception: Exception) {
            Result.error(exception.message!!, null)
        }
    }

    override suspend fun tokenLogin(authToken: String): Result<String> {
        try {
            val hostUrlNow = preferences.serverUrl
            // Decided before login: only the default hst-api URL is replaced by the session's base
            // URL afterwards. Any other server URL the user set is kept as is.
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

    override suspend fun deleteTokenIfNeeded(): Result<Any?> {
        //delete if present
        val tokenToDelete = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)?.getString(
                "key_auth_token",
                ""
        ) ?: ""
        // An empty string means no token is stored.
        if (tokenToDelete.isNotEmpty()) {
            val jsonCredentials = JsonObject().apply {
                addProperty("h", tokenToDelete)
                addProperty("callMode", "delete")
            }
            val deleteTokenResult = wialonRemote.deleteToken(preferences.serverUrl, jsonCredentials.toString(), preferences.sid
                    ?: "")
            // The stored token is cleared only after the server confirms deletion, so a failed
            // delete is tried again on the next call. The method itself always returns success.
            if (deleteTokenResult.status == Status.SUCCESS) {
                context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)?.edit()
                        ?.putString("key_auth_token", "")?.apply()
            }
        }
        return Result.success(null)
    }

    override suspend fun tryToCreateUnitReLogin(unitName: String, unitId: String, phone: String, password: String): Result<Boolean> {
        val createUnitResult = createUnitAndUpdate(unitName, unitId, phone, password)

        // Retries once, and only when the error message is exactly "Invalid session". The token
        // login result is not checked, and the second attempt's result is returned either way.
        return if (createUnitResult.status == Status.ERROR && createUnitResult.message == "Invalid session") {
            val token = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                            ?.getString("key_auth_token", "") ?: ""
            tokenLogin(token)
            createUnitAndUpdate(unitName, unitId, phone, password)
        } else
            createUnitResult

    }

    private fun createUnitAndUpdate(unitName: String, unitId: String, phone: String, password: String): Result<Boolean> =
            wialonRemote.createUnitAndUpdate(preferences.userId, UnitModel(unitId = unitId, password = password, name = unitName, phoneNumber = phone), preferences.serverUrl, preferences.sid!!)
}
