package com.jalberix.wiatag.data.remote

import com.jalberix.wiatag.domain.core.Result
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.Continuation

suspend inline fun <T : Any> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (Continuation<T>) -> Unit
): T {
    return withTimeout(timeout) {
        suspendCancellableCoroutine { block(it) }
    }
}

suspend fun <T : Any> callbackToResult(
    timeoutMillis: Long,
    registerCallback: (callback: (Result<T>) -> Unit) -> Unit
): Result<T> {
    val deferred = CompletableDeferred<Result<T>>()
    registerCallback { result ->
        deferred.complete(result)
    }
    return try {
        withTimeout(timeoutMillis) {
            deferred.await()
        }
    } catch (e: Exception) {
        Result.error(e.message ?: "Timeout after ${timeoutMillis} ms", null)
    }
}
