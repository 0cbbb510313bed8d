package com.jalberix.wiatag.data.analytics

/**
 * One analytics event: its name and one parameter with its value.
 */
data class AnalyticsEvent(val event: String, val parameter: String, val value: String)
