/*
 * Points the app and MessageManager at a local TrackingServer for unit 4242 and checks what two
 * system broadcasts lead to. A providers-changed broadcast stores a location state. With GPS on
 * but no location permission, the state is 0 and nothing with ls= reaches the server. After fine
 * location is granted, the state 2 is sent once and not again on a repeat broadcast. A
 * battery-changed broadcast stores the capacity read from BatteryManager.
 */
package com.jalberix.wiatag.receivers

import android.Manifest
import android.content.Intent
import android.location.LocationManager
import android.os.BatteryManager
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.domain.model.Credentials
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import com.jalberix.wiatagkit.MessageManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import trackingserver.TrackingServer

@RunWith(RobolectricTestRunner::class)
class DeviceStateReportingTest {
    private val printed = ByteArrayOutputStream()
    private val server = TrackingServer(0, mapOf("4242" to "secret"), PrintStream(printed, true))

    @After
    fun tearDown() {
        server.close()
        TestApp.disconnectTrackingClient()
    }

    @Test
    fun aChangeOfLocationAccessIsReportedOnceAsLs() {
        val app = TestApp.context as MainApplication
        app.preferences.setCredentials(Credentials("4242", "secret", "127.0.0.1", server.port))
        // The stored credentials and the MessageManager connection use the same host, port and
        // unit.
        MessageManager.initWithHost(app, "127.0.0.1", server.port, "4242", "secret")
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val providersChanged = Intent(LocationManager.PROVIDERS_CHANGED_ACTION)

        app.sendBroadcast(providersChanged)
        TestApp.waitFor { app.preferences.systemLocationServiceState == 0 }
        assertFalse(printed.toString().contains("ls="))

        // Only the permission changes between the broadcasts; GPS stays enabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        app.sendBroadcast(providersChanged)
        TestApp.waitFor { printed.toString().contains("ls=2") }
        app.sendBroadcast(providersChanged)
        TestApp.waitFor { app.preferences.systemLocationServiceState == 2 }
        // Exactly one ls= line: the repeat broadcast with the same state sent nothing more.
        assertEquals(1, Regex("ls=").findAll(printed.toString()).count())
    }

    @Test
    fun aNewBatteryLevelIsLoggedOnce() {
        val app = TestApp.context as MainApplication
        // The level comes from BatteryManager's capacity property, not from the intent, which
        // carries no extras here.
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42)
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED))
        TestApp.waitFor { app.preferences.getLoggedBatteryLevel() == 42 }
    }
}
