/*
 * Forwards every event to each sink in its list, which holds one Firebase-backed sink built with
 * the given enabled flag, so callers depend only on the Analytics interface.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context

class AnalyticsService(
    context: Context,
    isEnabled: Boolean,
    isWhitelabel: Boolean
) : Analytics {
    private var analytics = listOf<Analytics>(
        FirebaseAnalytics(
            context,
            isEnabled,
        )
    )

    override fun postEvent(event: String, parameter: String, value: String) {
        analytics.forEach {
            it.postEvent(event, parameter, value)
        }
    }

    override fun postEvent(event: String, parameter: String, value: Int) {
        analytics.forEach {
            it.postEvent(event, parameter, value)
        }
    }
}
