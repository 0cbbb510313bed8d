/*
 * Wraps the callback API of the kit's MessageManager in suspend functions that return a Result.
 * Every method goes through callbackToResult: it registers a MessageSenderListener whose onSuccess
 * or onFailure completes a deferred value, and the caller waits for that value up to a timeout.
 * When the wait runs out, the caller gets an error Result instead of an exception. addErrorMessage
 * turns numeric failure codes into message text, and a single instance is built by getInstance and
 * kept in the companion.
 */
package com.jalberix.wiatag.data.remote

import com.jalberix.wiatag.domain.core.Result
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.TimeoutCancellationException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.Continuation
import android.content.Context
import com.google.gson.Gson
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import com.jalberix.wiatagkit.MessageSenderListener
import java.util.Date
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Suspends until block resumes the continuation it is given. If that does not happen within
 * timeout ms, withTimeout throws TimeoutCancellationException to the caller; unlike
 * callbackToResult, this function does not turn the timeout into a value.
 */
suspend inline fun <T : Any> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (Continuation<T>) -> Unit
): T {
    return withTimeout(timeout) {
        suspendCancellableCoroutine { block(it) }
    }
}

/**
 * registerCallback receives a completion function and must arrange for it to be called with the
 * outcome.
 */
suspend fun <T : Any> callbackToResult(
    timeoutMillis: Long,
    registerCallback: (callback: (Result<T>) -> Unit) -> Unit
): Result<T> {
    val deferred = CompletableDeferred<Result<T>>()
    // This call runs outside the try, so an exception thrown while registering reaches the caller
    // unchanged. CompletableDeferred keeps only the first completion, so a listener that fires
    // twice cannot change the result.
    registerCallback { result ->
        deferred.complete(result)
    }
    return try {
        // Example: with 30,000 ms and no callback, the await is cancelled after 30 s and an error
        // Result is returned.
        withTimeout(timeoutMillis) {
            deferred.await()
        }
    } catch (e: Exception) {
        // A cancellation of the calling coroutine is rethrown so that structured cancellation
        // still works; only the timeout is turned into an error Result.
        if (e is CancellationException && e !is TimeoutCancellationException) throw e
        // The exception's own message is used first; the text naming the timeout is only a
        // fallback for a null message. The error's data is null.
        Result.error(e.message ?: "Timeout after ${timeoutMillis} ms", null)
    }
}

/**
 * The private constructor makes getInstance the only way to create the class.
 */
class WiaTagKitSource private constructor(private val context: Context) {

    // Serializes the requests that share one connection
    private val sharedConnectionMutex = Mutex()

    suspend fun login(credentials: Credentials, fcmToken: String): Result<Boolean> =
        callbackToResult(DEFAULT_TIMEOUT) { complete ->
            MessageManager.initWithHost(
                context,
                credentials.host
                    .replaceFirst("www.", "")
                    .replace("http://", "")
                    .replace("https://", "")
                    .replace(" ", "")
                    .trim(),
                credentials.port,
                credentials.uid,
                credentials.pass
            )
            // The session must be set up by initWithHost before setRemote runs on it.
            MessageManager.setRemote(fcmToken, true, true, object : MessageSenderListener() {
                override fun onSuccess() {
                    complete(Result.success(true))
                }

                override fun onFailure(errorCode: Byte) {
                    // Login and checkHost failures also carry the raw code, so callers can branch
                    // on it, not just on the text.
                    complete(Result.error(addErrorMessage(errorCode.toInt()), false, errorCode.toInt()))
                }
            })
        }

    /**
     * Sends an empty token with both flags false, through the same setRemote call that login uses.
     */
    suspend fun logout(): Result<Boolean> =
        callbackToResult(DEFAULT_TIMEOUT) { complete ->
            MessageManager.setRemote("", false, false, object : MessageSenderListener() {
                override fun onSuccess() {
                    complete(Result.success(true))
                }

                override fun onFailure(errorCode: Byte) {
                    complete(Result.error(addErrorMessage(errorCode.toInt()), false))
                }
            })
        }

    /**
     * Applies the same host normalization as login, but does not call initWithHost.
     */
    suspend fun checkHost(credentials: Credentials): Result<Boolean> =
        callbackToResult(DEFAULT_TIMEOUT) { complete ->
            MessageManager.checkHost(
                credentials.host
                    .replaceFirst("www.", "")
                    .replace("http://", "")
                    .replace("https://", "")
                    .replace(" ", "")
                    .trim(),
                credentials.port,
                credentials.uid,
                credentials.pass,
                object : MessageSenderListener() {
                    override fun onSuccess() {
                        complete(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        complete(Result.error(addErrorMessage(errorCode.toInt()), false, errorCode.toInt()))
                    }
                })
        }

    /**
     * The token is sent only when FCM is on. Both flags are true if either channel is enabled, and
     * false only when both are off.
     */
    suspend fun changePushState(useFcm: Boolean, useTcp: Boolean, fcmToken: String): Result<Boolean> =
        callbackToResult(DEFAULT_TIMEOUT) { complete ->
            MessageManager.setRemote(
                if (!useFcm) "" else fcmToken,
                useFcm || useTcp,
                useFcm || useTcp,
                object : MessageSenderListener() {
                    // For useFcm false and useTcp true, the call above sends an empty token with
                    // both flags true.
                    override fun onSuccess() {
                        complete(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        complete(Result.error(addErrorMessage(errorCode.toInt()), false))
                    }
                })
        }

    /**
     * The methods holding this mutex run one at a time. Login, logout, checkHost and
     * changePushState do not wait for it.
     */
    suspend fun getConfig(): Result<Boolean> = sharedConnectionMutex.withLock {
        // This is 15 s, half of DEFAULT_TIMEOUT.
        val timeout = 15000L
        // On a timeout or a failure, the Result is an error with data false. withLock releases the
        // mutex whichever way the call ends.
        callbackToResult(timeout) { complete ->
            MessageManager.getCfg(object : MessageSenderListener() {
                override fun onSuccess() {
                    complete(Result.success(true))
                }

                override fun onFailure(errorCode: Byte) {
                    complete(Result.error(addErrorMessage(errorCode.toInt()), false))
                }
            })
        }
    }

    /**
     * The whole list goes to the kit in one call and succeeds or fails as a unit here; there is no
     * per-message result.
     */
    suspend fun sendMessages(messages: List<Message>): Result<Any> = sharedConnectionMutex.withLock {
        val timeout = DEFAULT_TIMEOUT
        callbackToResult(timeout) { complete ->
            MessageManager.sendMessages(messages, object : MessageSenderListener() {
                override fun onSuccess() {
                    // Success data here is a non-null placeholder, while sendMessage succeeds with
                    // null. Callers must check the result status, not the data.
                    complete(Result.success(Any()))
                }

                override fun onFailure(errorCode: Byte) {
                    complete(Result.error(addErrorMessage(errorCode.toInt()), null))
                }
            })
        }
    }

    suspend fun sendMessage(message: Message): Result<Any> = sharedConnectionMutex.withLock {
        val timeout = DEFAULT_TIMEOUT
        callbackToResult(timeout) { complete ->
            MessageManager.sendMessage(message, object : MessageSenderListener() {
                override fun onSuccess() {
                    complete(Result.success(null))
                }

                override fun onFailure(errorCode: Byte) {
                    complete(Result.error(addErrorMessage(errorCode.toInt()), null))
                }
            })
        }
    }

    /**
     * filePath is passed to the kit unchanged, and the lock is held for the whole upload, for up
     * to the 30 s timeout.
     */
    suspend fun sendLogs(filePath: String): Result<Any> = sharedConnectionMutex.withLock {
        val timeout = DEFAULT_TIMEOUT
        callbackToResult(timeout) { complete ->
            MessageManager.sendLogs(filePath, object : MessageSenderListener() {
                override fun onSuccess() {
                    complete(Result.success(true))
                }

                override fun onFailure(errorCode: Byte) {
                    complete(Result.error(addErrorMessage(errorCode.toInt()), false))
                }
            })
        }
    }

    /**
     * The message is built inside the callback block, so its timestamp is taken after the lock is
     * acquired, not at the time of the call.
     */
    suspend fun sendConfigError(errorVersion: Long): Result<Any> = sharedConnectionMutex.withLock {
        val timeout = DEFAULT_TIMEOUT
        callbackToResult(timeout) { complete ->
            val message = Message().time(Date().time)
            // The config version that failed is reported as a single parameter of a message
            // stamped with the current time.
            message.addParam("config_error_version", errorVersion)
            MessageManager.sendMessage(message, object : MessageSenderListener() {
                override fun onSuccess() {
                    complete(Result.success(true))
                }

                override fun onFailure(errorCode: Byte) {
                    complete(Result.error(addErrorMessage(errorCode.toInt()), false))
                }
            })
        }
    }

    /**
     * The Config is serialized to JSON with Gson and sent as raw bytes under the parameter name
     * config.cfg, in a message stamped with the current time.
     */
    suspend fun sendConfig(config: Config): Result<Any> = sharedConnectionMutex.withLock {
        val timeout = DEFAULT_TIMEOUT
        callbackToResult(timeout) { complete ->
            val data = Gson().toJson(config)
            val message = Message().time(Date().time)
            // Kotlin's toByteArray defaults to UTF-8, so the JSON bytes do not depend on the
            // platform charset.
            message.addParam("config.cfg", data.toByteArray())
            MessageManager.sendMessage(message, object : MessageSenderListener() {
                override fun onSuccess() {
                    complete(Result.success(true))
                }

                override fun onFailure(errorCode: Byte) {
                    complete(Result.error(addErrorMessage(errorCode.toInt()), false))
                }
            })
        }
    }

    /**
     * Only codes 3 and 5 map to localized strings. Any code not listed, e.g. 7, becomes
     * "UNKNOWN_ERROR".
     */
    private fun addErrorMessage(errorCode: Int): String = when (errorCode) {
        // Codes 4, 6, 8, 9 and 10 return fixed English constant names, not localized text.
        3 -> context.getString(R.string.failed_to_connect)
        4 -> "FAILED_TO_SEND"
        5 -> context.getString(R.string.invalid_unique_id)
        6 -> "INCORRECT_PASSWORD"
        8 -> "INCORRECT_MESSAGE_SIZE"
        9 -> "INCORRECT_MESSAGES_COUNT"
        10 -> "INCORRECT_INPUT_DATA"
        else -> "UNKNOWN_ERROR"
    }

    companion object {

        /**
         * Timeout in milliseconds; every method here uses it except getConfig.
         */
        const val DEFAULT_TIMEOUT = 30_000L

        /**
         * Volatile makes the instance built inside synchronized visible to threads that take the
         * unlocked fast path.
         */
        @Volatile
        private var instance: WiaTagKitSource? = null

        /**
         * Double-checked locking builds one instance. The context of the first caller is kept for
         * later calls.
         */
        fun getInstance(context: Context): WiaTagKitSource {
            return instance ?: synchronized(this) {
                instance ?: WiaTagKitSource(context).also { instance = it }
            }
        }
    }
}
