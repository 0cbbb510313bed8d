package com.jalberix.chat.linkpreview.transport

interface OnLinkParsedListener {
    /** The page of [link] is in the memory cache. */
    fun onParsed(link: String)
    fun onParseError(link: String)
}
