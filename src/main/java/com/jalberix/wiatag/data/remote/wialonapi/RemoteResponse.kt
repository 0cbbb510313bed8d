package com.jalberix.wiatag.data.remote.wialonapi

/**
 * One answer of the API: either its value or the error the server sent in its place.
 */
class RemoteResponse<T> private constructor(private val value: T?, private val error: Error?) {

    constructor(value: T) : this(value, null)

    constructor(error: Error) : this(null, error)

    /** Returns the value, or throws the server's error as an [EnterpriseException]. */
    @Suppress("UNCHECKED_CAST")
    fun checkError(): T {
        error?.let { throw EnterpriseException(it.code, it.message) }
        return value as T
    }
}
