package com.jalberix.chat.linkpreview

import java.io.Serializable

/** What a link preview shows of a page; kept in the memory and disk caches. */
data class WebPage(
    val host: String,
    val siteName: String,
    val faviconUrl: String?,
    val title: String,
    val description: String,
    val contentImageUrl: String?
) : Serializable
