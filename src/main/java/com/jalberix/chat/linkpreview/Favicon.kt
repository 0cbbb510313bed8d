package com.jalberix.chat.linkpreview

/** "rel" values of a page's icon links, the preferred kind first. */
enum class Favicon(val key: String) {
    ICON("icon"),
    SHORTCUT_ICON("shortcut icon"),
    APPLE_TOUCH_ICON("apple-touch-icon"),
    APPLE_TOUCH_ICON_PRECOMPOSED("apple-touch-icon-precomposed")
}
