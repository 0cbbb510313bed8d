/*
 * Checks that a short link served by a local ApiServer resolves through DynamicLinkRemote to a
 * deep link, which DeepLinkResolver.parse turns into the unit's credentials.
 */
package com.jalberix.wiatag.data.remote.dynamiclink

import apiserver.ApiServer
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.utils.DeepLinkResolver
import java.io.OutputStream
import java.io.PrintStream
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DynamicLinkRemoteTest {

    @Test
    fun shortLinkResolvesToTheUnitsLogin() {
        ApiServer(0, 20964, "", listOf("4242:secret"), PrintStream(OutputStream.nullOutputStream())).use { server ->
            val client = OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build()
            val link = DynamicLinkRemote(client).resolveShortLinkToken("http://127.0.0.1:${server.port}/link/4242")
            assertEquals(Credentials("4242", "secret", "127.0.0.1", 20964), DeepLinkResolver.parse(link))
        }
    }
}
