package com.jalberix.chat.linkpreview.transport.cache

import android.util.LruCache
import com.jalberix.chat.linkpreview.transport.Response

/** Parse results of the most recent links, by link. */
class MemoryCache {
    private val cache = LruCache<String, Response>(100)

    operator fun get(link: String): Response? = cache.get(link)

    operator fun set(link: String, response: Response) {
        cache.put(link, response)
    }
}
