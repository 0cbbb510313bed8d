/*
 * Tries a login against one host and port and reports the outcome through reference holders shared
 * with other checks running alongside it. A success stores the winning host and port in the
 * credentials, saves them to preferences, raises the shared success flag and cancels every job in
 * the list. An error bumps the shared counters and appends to the shared message. The checkHost
 * extension builds one checker per call and runs it at once.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials

import kotlinx.coroutines.Deferred

import kotlin.jvm.internal.Ref

private class LoginCheckingHost(
    private val host: String,
    private val repository: WiaTagRepositoryImpl,
    private val credentials: Credentials,
    private val port: Int,
    private val isSuccess: Ref.BooleanRef,
    private val jobs: List<Deferred<*>>,
    private val invalidPasswordCount: Ref.IntRef,
    private val invalidUserCount: Ref.IntRef,
    private val exceptionMessage: Ref.ObjectRef<String>
) {
    /**
     * Returns Unit after a success or an error, and a Result.error carrying the error code for any
     * other status.
     */
    suspend fun execute(): Any {
        val result =
            repository.wiaTagKitSource.checkHost(
                Credentials(
                    credentials.uid,
                    credentials.pass,
                    host,
                    port
                )
            )

        when (result.status) {
            Status.SUCCESS -> {
                credentials.host = host
                credentials.port = port
                repository.preferences.credentials = credentials
                isSuccess.element = true
                jobs.forEach { it.cancel() }
            }

            Status.ERROR -> {
                // Error code 6 counts toward invalidPasswordCount and code 5 toward
                // invalidUserCount; other codes only add to the message.
                if (result.errorCode == 6) {
                    invalidPasswordCount.element++
                }
                if (result.errorCode == 5) {
                    invalidUserCount.element++
                }
                val message =
                    result.message
                // Appends instead of replacing, so the message gathers one line per failing host.
                exceptionMessage.element += "\nhost: $host " + message
            }

            else -> {
                return Result.error("", null, result.errorCode)
            }
        }
        return Unit
    }
}

/**
 * Checks one of the hosts loginCheckingHosts tries, sharing its counters with the other checks.
 */
internal suspend fun WiaTagRepositoryImpl.checkHost(
    host: String,
    credentials: Credentials,
    port: Int,
    isSuccess: Ref.BooleanRef,
    jobs: List<Deferred<*>>,
    invalidPasswordCount: Ref.IntRef,
    invalidUserCount: Ref.IntRef,
    exceptionMessage: Ref.ObjectRef<String>
) = LoginCheckingHost(
    host, this, credentials, port, isSuccess, jobs, invalidPasswordCount, invalidUserCount, exceptionMessage
).execute()
