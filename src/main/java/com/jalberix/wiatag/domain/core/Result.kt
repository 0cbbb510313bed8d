package com.jalberix.wiatag.domain.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}

/**
 * The outcome of a use case: its status, the data it carries and, for an error, the message and
 * the tracking server's error code where there is one.
 */
data class Result<out T>(val status: Status, val data: T?, val message: String?, val errorCode: Int? = null) {
    companion object {
        fun <T> success(data: T?): Result<T> = Result(Status.SUCCESS, data, null)

        fun <T> error(message: String, data: T?, errorCode: Int? = null): Result<T> =
            Result(Status.ERROR, data, message, errorCode)

        fun <T> loading(data: T?): Result<T> = Result(Status.LOADING, data, null)
    }
}

/**
 * Runs block on the IO dispatcher; an exception it throws becomes an error Result with its message.
 */
suspend fun <T> tryOnIOWithException(block: suspend () -> Result<T>): Result<T> =
    withContext(Dispatchers.IO) {
        try {
            block()
        } catch (e: Exception) {
            Result.error(e.message ?: e.toString(), null)
        }
    }
