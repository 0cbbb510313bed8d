/*
 * Declares the contract the domain layer uses to drive a tracking unit: session handling (login by
 * credentials, token or host checking, logout), sending events and messages that mostly carry an
 * optional Location, persisting screen, map-layer, status and widget choices, and storing messages
 * locally. Nearly all members are suspending and wrap their outcome in Result, so callers receive
 * success or failure as a value rather than handling thrown errors. A few members are plain
 * blocking calls or return bare values, as noted on them.
 */
package com.jalberix.wiatag.domain

import android.location.Location
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.screens.main.WidgetModel

interface WiaTagRepository {

    suspend fun isAlreadyLoggedIn(): Result<Boolean>
    suspend fun logout(): Result<Boolean>
    /**
     * unitName defaults to an empty string rather than null, so callers that omit it pass "", and
     * a null must be given explicitly.
     */
    suspend fun connectUnit(credentials: Credentials, unitName: String? = ""): Result<Boolean>
    suspend fun tryToCreateUnitReLogin(
        unitName: String,
        unitId: String,
        phone: String,
        password: String
    ): Result<Boolean>
    /**
     * errorTm defaults to null, so a plain sendConfig() call passes no error time.
     */
    suspend fun sendConfig(errorTm: Long? = null): Result<Any>
    suspend fun sendCurrentLocation(location: Location?): Result<Any>

    suspend fun checkSystemLocationServiceState(): Result<Any>
    suspend fun sendNFC(text: String?, location: Location?): Result<Any>
    suspend fun sendQR(text: String?, location: Location?): Result<Any>
    suspend fun sendStatus(statusName: String?, statusId: Int?, location: Location?): Result<Any>
    suspend fun sendText(text: String?, location: Location?): Result<Any>
    suspend fun sendImage(
        imageName: String?,
        imagePath: String?,
        location: Location?,
        text: String?,
        isPhoto: Boolean
    ): Result<Any>

    suspend fun sendTextMessage(location: Location?, text: String): Result<Any>
    suspend fun sendChatMessage(location: Location?, text: String, time: Long): Result<Any>

    suspend fun sendHeartBeat(): Result<Any>
    suspend fun sendSos(loc: Location?): Result<Any>
    suspend fun sendLogs(from: Long, to: Long): Result<Any>
    suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<Any>
    suspend fun getPushState(): Result<Pair<Boolean, Boolean>>

    suspend fun setCurrentScreen (screen: Int): Result<Boolean>
    suspend fun getCurrentScreen(): Result<Int>

    suspend fun setCurrentMapLayer (layer: Int): Result<Any>
    suspend fun getCurrentMapLayer(): Result<Int>

    suspend fun setStatus (status: String, statusId: Int): Result<Any>
    suspend fun getCurrentStatus (): Result<String>

    suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean>
    suspend fun getWidgets(): Result<List<WidgetModel>>
    suspend fun updateWidget(widget: WidgetModel): Result<Boolean>

    suspend fun getUnitList(): Result<List<UnitModel>>

    suspend fun sendRemoteMessage(time: Long, location: Location?, params: String?): Result<Any>

    /**
     * Returns a bare Long instead of a Result, so this signature offers no Result-style way to
     * report a failed count.
     */
    suspend fun getMessagesCount(): Long

    suspend fun sendMessage(messageEntity: MessageEntity): Result<Any>

    suspend fun getCredentials(): Result<Credentials>
    suspend fun getConfig(): Result<Config>
    /**
     * Unlike getCredentials and getConfig, this is not wrapped in Result; either half may be null
     * on its own, so callers must check each side.
     */
    suspend fun getCredentialsAndConfig(): Pair<Credentials?, Config?>

    suspend fun saveChatMessage(messages: List<MessageEntity>): Result<Any>
    suspend fun getLastStatus(): Pair<String, Long>

    /**
     * Not suspending, so it can be called outside a coroutine; the message to delete is identified
     * only by its time value.
     */
    fun deleteChatMessage(time: Long)
    suspend fun sendSOnEvent(param: Int): Result<Any>

    suspend fun sendLoginEvent(): Result<Any>

    suspend fun getLastError(): String?
    suspend fun sendLogoutEvent(): Result<Any>

    suspend fun getWialonUserName(): Result<String>
    suspend fun deleteTokenIfNeeded(): Result<Any>

    suspend fun tokenLogin(authToken: String): Result<String>

    suspend fun loginHostPort(credentials: Credentials): Result<Boolean>

    suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean>
    suspend fun resolveShortLink (link: String): String

    suspend fun sendBleStateEvent(location: Location?): Result<Any>
    suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<Any>
    /**
     * Builds a MessageEntity synchronously and without a Result; its output matches the parameter
     * type of sendMessage and the list element of saveMessages.
     */
    fun prepareTextMessage(text: String): MessageEntity

    fun isFirstStart(): Boolean

    fun setFirstStart()

    suspend fun saveMessages(messages: List<MessageEntity>): Result<Any>

    suspend fun saveConfig(config: Config): Result<Any>

    suspend fun setTrackingMode(mode: Int): Result<Boolean>
    suspend fun unloadUnsentMessages(): Result<Any>

    /**
     * Neither suspending nor returning a value, so its completion is known only by the call
     * returning.
     */
    fun migrateIfNeeded()



}
