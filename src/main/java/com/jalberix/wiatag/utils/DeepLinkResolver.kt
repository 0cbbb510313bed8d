/*
 * Turns a scanned link into connection credentials: resolveFirebaseDynamicLink expands a Firebase
 * dynamic link to its target URL, and parse URL-decodes a URL up to twice and reads host, port,
 * uid and pass from its query string. The two steps are independent, so parse also accepts a link
 * that was never resolved.
 */
package com.jalberix.wiatag.utils

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.google.firebase.dynamiclinks.dynamicLinks
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.domain.model.Credentials
import java.net.URLDecoder
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object DeepLinkResolver {

    suspend fun resolveFirebaseDynamicLink(link: String): String {
        return suspendCoroutine { cont ->
            if (BuildConfig.IS_QR_DISABLED == "1") {
                cont.resumeWithException(Exception("QR disabled"))
                return@suspendCoroutine
            }
            try {
                Firebase.dynamicLinks
                    .getDynamicLink(Uri.parse(link))
                    .addOnCompleteListener(OnCompleteListener<PendingDynamicLinkData> { task ->
                        // Falls back to the original link when it cannot be resolved
                        if (task.isSuccessful) {
                            cont.resume(task.result?.link?.toString() ?: link)
                        } else {
                            cont.resume(link)
                        }
                    })
            } catch (exception: Exception) {
                exception.printStackTrace()
                // Only errors thrown synchronously while starting the lookup reach this catch;
                // they are rethrown to the caller under a generic message.
                cont.resumeWithException(Exception("OperationCanceledException"))
            }
        }
    }

    fun parse(deepLink: String): Credentials {
        val data = decodeIfEncoded(deepLink)

        var host = parseLoginParams(data, "host") ?: ""

        // Port defaults to 20963 when absent; a non-numeric value makes port.toInt() below throw
        // NumberFormatException.
        val port = parseLoginParams(data, "port") ?: "20963"

        // uid and pass are base64 encoded
        var login = parseLoginParams(data, "uid") ?: ""
        if (login.isNotBlank())
            // After base64 decoding the text is URL-decoded once more, so a percent-encoded value
            // inside the base64 payload comes out as plain text.
            login = URLDecoder.decode(base64Decode(login), Charsets.UTF_8.name())

        var password = parseLoginParams(data, "pass") ?: ""
        if (password.isNotBlank())
            password = URLDecoder.decode(base64Decode(password), Charsets.UTF_8.name())

        return Credentials(login, password, host, port.toInt())
    }

    /**
     * Example: "%2541" contains a match, decodes to "%41", still matches, and decodes to "A"; a
     * third layer of encoding is left as is. URLDecoder also turns '+' into a space and throws
     * IllegalArgumentException on a malformed escape, which parse does not catch.
     */
    private fun decodeIfEncoded(input: String): String {
        val regex = "%[0-9a-fA-F]{2}".toRegex()
        var output = input
        if (regex.containsMatchIn(output)) {
            output = URLDecoder.decode(output, Charsets.UTF_8.name())
        }
        if (regex.containsMatchIn(output)) { // double encoded
            output = URLDecoder.decode(output, Charsets.UTF_8.name())
        }
        return output
    }

    /**
     * Returns null when the key is absent or when parsing fails, for example getQueryParameter
     * rejecting a non-hierarchical URI, and the caller then substitutes its default.
     */
    private fun parseLoginParams(source: String, key: String): String? {
        return try {
            Uri.parse(source).getQueryParameter(key)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
