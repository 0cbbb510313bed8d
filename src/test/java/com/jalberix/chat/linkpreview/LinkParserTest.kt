/*
 * Runs LinkParser against a JDK HttpServer on a free loopback port that serves two fixed HTML
 * pages, and compares the WebPage it builds, or its error, with expected values.
 */
package com.jalberix.chat.linkpreview

import com.jalberix.chat.linkpreview.transport.Response
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test

class LinkParserTest {

    /**
     * Port 0 lets the system pick a free port; base reads it only after binding.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun startServer() {
        // Open Graph tags, an apple-touch-icon and two sized icons, one written "64X64"; the
        // expected favicon is the 64 px one, so sizes are read regardless of case and the largest
        // wins.
        page("/news", """<html><head><title>Plain title</title>
            <meta property="og:title" content="Chat news"><meta property="og:description" content="About chats">
            <meta property="og:image" content="/img/cover.png">
            <link rel="apple-touch-icon" href="/apple.png">
            <link rel="icon" sizes="16x16" href="/icons/16.png"><link rel="icon" sizes="64X64" href="/icons/64.png">
            </head><body></body></html>""")
        page("/plain", """<html><head><title>Plain title</title><link rel="shortcut icon" href="favicon.ico"></head></html>""")
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Each page answers 200 with its HTML; a path with no context gets the server's 404.
     */
    private fun page(path: String, html: String) = server.createContext(path) { exchange ->
        val body = html.toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    @Test
    fun readsOpenGraphTagsAndTheLargestIcon() {
        val page = LinkParser("$base/news").loadHtml().webPage!!
        // Relative og:image and icon paths are expected as absolute URLs on base.
        assertEquals(WebPage("127.0.0.1", "", "$base/icons/64.png", "Chat news", "About chats", "$base/img/cover.png"), page)
    }

    @Test
    fun fallsBackToTheTitleTagAndAddsTheScheme() {
        val page = LinkParser("127.0.0.1:${server.address.port}/plain").loadHtml().webPage!!
        assertEquals("Plain title", page.title)
        assertEquals("$base/favicon.ico", page.faviconUrl)
    }

    @Test
    fun aPageThatCannotBeFetchedIsAnError() {
        val response = LinkParser("$base/missing").loadHtml()
        assertFalse(response.isSuccessful)
        // A 404 page gives the generic error code.
        assertEquals(Response.UNKNOWN_ERROR_CODE, response.error)
    }
}
