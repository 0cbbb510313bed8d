package com.jalberix.wiatag.data

import android.content.Context
import android.os.Environment
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationStateDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class WiaTagRepositoryImpl(
    private val wiaTagKitSource: WiaTagKitSource,
    private val locationsDao: LocationsDao,
    private val chatDao: ChatDao,
    private val locationStateDao: LocationStateDao,
    private val preferences: Preferences,
    private val context: Context,
    private val repositoryScope: CoroutineScope,
) : WiaTagRepository {

    companion object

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
            credentials.port = preferences.unitPort
            credentials.host = host
            response = loginHostPort(credentials)
        }

        // The unit name is stored only on a successful login with a non-empty name.
        if (!unitName.isNullOrEmpty() && response.status == Status.SUCCESS) {
            preferences.wialonUserName = unitName
        }

        return response
    }

    override suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean> {

        // A build-time host replaces the default probe list with that single host; a build-time
        // port likewise overrides the credentials port.
        val hostsForChecking = if (BuildConfig.CUSTOM_HOST != null) {
            listOf(BuildConfig.CUSTOM_HOST)
        } else {
            listOf("203.0.113.1", "203.0.113.2", "203.0.113.3")
        }

        var port = credentials.port
        if (BuildConfig.CUSTOM_PORT != null) {
            port = BuildConfig.CUSTOM_PORT.toInt()
        }

        // These holders are shared by every probe, so each probe writes the same flag, counters
        // and message, and each probe is also handed the list of all deferreds.
        val ok = Ref.BooleanRef()
        val errorMessage = Ref.ObjectRef<String>()
        errorMessage.element = ""
        val countDone = Ref.IntRef()
        val countError = Ref.IntRef()
        val deferreds: MutableList<Deferred<*>> = ArrayList()

        for (host in hostsForChecking) {
            deferreds.add(repositoryScope.async {
                checkHost(host, credentials = credentials, port = port, ok, deferreds, countError, countDone, errorMessage)
            })
        }

        var errorCode: Int? = null

        try {
            // awaitAll fails as soon as any probe is cancelled; that exception is caught, so
            // whether login goes ahead depends only on the shared ok flag.
            deferreds.awaitAll()

            if (countError.element > 0) {
                errorCode = 6
            }

            // Checked after the error count, so when every host reports done, code 5 replaces 6.
            if (countDone.element == hostsForChecking.size) {
                errorCode = 5
            }

        } catch (e: CancellationException) {
            e.printStackTrace()
        }

        // A real login runs only once some probe has set ok, using the credentials as the probes
        // left them.
        if (ok.element) {
            val response: Result<Boolean> = wiaTagKitSource.login(credentials, preferences.fcmToken)

            when (response.status) {
                Status.SUCCESS -> {
                    credentials.host = credentials.host
                    preferences.credentials = credentials
                    ok.element = true
                    // After a successful login, any probes still running are cancelled.
                    for (deferred in deferreds) {
                        deferred.cancel()
                    }
                }
                Status.ERROR -> {
                    ok.element = false
                    // Each failed host adds its own line, so the error message can list several
                    // hosts.
                    errorMessage.element += "\nhost: ${credentials.host} ${response.message}"
                    errorCode = response.errorCode
                }
                else -> Result.error("", null)
            }
        }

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

    override suspend fun loginHostPort(credentials: Credentials): Result<Boolean> {
        val response: Result<Boolean> = wiaTagKitSource.login(credentials, preferences.fcmToken)
        return when (response.status) {
            Status.SUCCESS -> {
                // Credentials are saved only after a successful login.
                preferences.credentials = credentials
                sendLoginEvent()
                response
            }
            Status.ERROR -> Result.error("Some error", null, response.errorCode)
            else -> Result.error("Some error", null)
        }
    }

    override suspend fun logout(): Result<Boolean> {
        // Preferences are cleared first; if that fails, the service, tables and files are left
        // untouched.
        val isLogoutSend = preferences.clear()

        if (!isLogoutSend) return Result.error("couldn't logout", true)

        if (isServiceRunning(context, LocationTrackingService::class.java)) {
            LocationTrackingService.stop(context)
        }

        chatDao.clearTable()
        locationsDao.clearTable()
        locationStateDao.clearTable()

        // A failure while deleting the pictures folder does not stop logout.
        try {
            val diskPath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            File(diskPath, "com.jalberix.wiatag").deleteRecursively()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        sendLogoutEvent()
        return Result.success(false)
    }

    override suspend fun sendMessage(messageEntity: MessageEntity) =
        wiaTagKitSource.sendMessage(messageEntity.toWiaTagMessageList())

}
