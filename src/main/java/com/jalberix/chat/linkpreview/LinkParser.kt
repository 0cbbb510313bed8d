/*
 * Fetches a web page and turns its head into link preview data. loadHtml downloads and parses the
 * page with Jsoup in a blocking call. It reads the site name, description and image from Open
 * Graph meta tags, the favicon through findFaviconElement, and the title from og:title or else the
 * document title, then wraps them in a WebPage inside a Response. Any failure instead becomes a
 * Response that carries an error code.
 */
package com.jalberix.chat.linkpreview

import com.jalberix.chat.linkpreview.transport.Response
import java.net.MalformedURLException
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.TimeoutException
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

class LinkParser(private val link: String, private val parseFullInfo: Boolean = false) {

    internal fun loadHtml(): Response {
        return try {
            val linkStr = if(link.startsWith("http")) { link } else { "http://$link"}
            val doc = Jsoup.connect(linkStr).get()
            val head= doc.head()
            with(WebPage(URL(linkStr).host,
                        parseSiteName(head),
                        parseFavicon(head),
                        parseTitle(head, doc),
                        parseDescription(head),
                        parseContentImageUrl(head))) {
                Response(this)
            }
        } catch (ex: Exception) {
            // Malformed URLs and timeouts get their own codes; every other exception maps to the
            // unknown code.
            when (ex) {
                is MalformedURLException -> { Response(error = Response.MALFORMED_URL_ERROR_CODE) }
                is SocketTimeoutException, is TimeoutException -> { Response(error = Response.TIMEOUT_ERROR_CODE) }
                else -> { Response(error = Response.UNKNOWN_ERROR_CODE) }
            }
        }
    }

    private fun parseFavicon(head: Element): String? {
        return findFaviconElement(head)?.absUrl(ATTRIBUTE_HREF)
    }

    private fun parseSiteName(head: Element): String {
        return parseOgMeta(head, "og:site_name")
    }

    private fun parseTitle(head: Element, doc: Document): String {
        val result = parseOgMeta(head, "og:title")
        return if (result.isEmpty()) doc.title() else result
    }

    /**
     * A missing tag or content attribute gives an empty string, which parseTitle treats as absent.
     */
    private fun parseOgMeta(head: Element, key: String): String {
        return head.getElementsByAttributeValue(ATTRIBUTE_PROPERTY, key).firstOrNull()?.attr(
            "content"
        ).orEmpty()
    }

    private fun parseDescription(head: Element): String {
        return parseOgMeta(head, "og:description")
    }

    private fun parseContentImageUrl(head: Element): String? {
        return head.getElementsByAttributeValue(ATTRIBUTE_PROPERTY, "og:image").firstOrNull()?.absUrl("content")
    }
}
