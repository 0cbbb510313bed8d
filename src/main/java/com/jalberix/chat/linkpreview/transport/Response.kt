package com.jalberix.chat.linkpreview.transport

import com.jalberix.chat.linkpreview.WebPage
import java.io.Serializable

/** A parsed page, or the error code of a failed parse. */
class Response(val webPage: WebPage? = null, val error: Int? = null) : Serializable {

    val isSuccessful: Boolean
        get() = webPage != null && error == null

    companion object {
        const val UNKNOWN_ERROR_CODE = 1
        const val MALFORMED_URL_ERROR_CODE = 2
        const val TIMEOUT_ERROR_CODE = 3
        const val CONNECTION_ERROR_CODE = 4
    }
}
