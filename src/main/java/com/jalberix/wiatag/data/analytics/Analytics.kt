package com.jalberix.wiatag.data.analytics

/**
 * Sink for analytics events; the default overload unpacks an AnalyticsEvent into its event,
 * parameter and value.
 */
interface Analytics {

    fun postEvent(event: AnalyticsEvent) {
        postEvent(event.event, event.parameter, event.value)
    }

    fun postEvent(event: String, parameter: String, value: String)

    fun postEvent(event: String, parameter: String, value: Int)
}
