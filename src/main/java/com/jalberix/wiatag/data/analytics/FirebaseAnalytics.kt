/*
 * Sends events to Firebase Analytics as a one-entry Bundle and, on construction, switches
 * collection on or off and sets up Sentry error reporting from Remote Config values. The enabled
 * flag is applied twice: to Firebase's own collection switch and as a guard in each postEvent, so
 * nothing is logged while disabled.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context
import android.os.Bundle

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig

import io.sentry.android.core.SentryAndroid

class FirebaseAnalytics(
    private val context: Context,
    private val isEnabled: Boolean
) : Analytics {
    private val firebaseAnalytics: com.google.firebase.analytics.FirebaseAnalytics =
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)

    init {
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
            .setAnalyticsCollectionEnabled(isEnabled)
        initSentry()
    }

    override fun postEvent(event: String, parameter: String, value: String) {
        if (isEnabled) {
            firebaseAnalytics.logEvent(event, Bundle().apply { putString(parameter, value) })
        }
    }

    override fun postEvent(event: String, parameter: String, value: Int) {
        if (isEnabled) {
            firebaseAnalytics.logEvent(event, Bundle().apply { putInt(parameter, value) })
        }
    }

    /**
     * Reads the Sentry DSN and sample rates from whatever Remote Config values are active at
     * construction, and skips Sentry setup entirely when the DSN string is empty.
     */
    private fun initSentry() {
        val firebaseRemoteConfig = Firebase.remoteConfig
        val dsnUrl = firebaseRemoteConfig.getString("sentry_url_android")
        val eventSampleRate = firebaseRemoteConfig.getDouble("sentry_errors_sample_rate")
        val transactionSampleRate =
            firebaseRemoteConfig.getDouble("sentry_transactions_sample_rate")
        if (dsnUrl.isNotEmpty()) {
            SentryAndroid.init(
                context
            ) { options ->
                options.dsn = dsnUrl
                options.sampleRate = eventSampleRate
                options.tracesSampleRate = transactionSampleRate
            }
        }
    }
}
