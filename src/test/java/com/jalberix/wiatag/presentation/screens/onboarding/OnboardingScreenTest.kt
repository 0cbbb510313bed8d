/*
 * Logs a unit in through the real login screen against a local TrackingServer, waits for
 * navigation to reach the onboarding fragment, then taps each permission item's button in turn.
 * Items that ask for runtime permissions are checked through the Robolectric shadow's last
 * permission request. The exact-alarm and battery-optimization items are checked through the next
 * activity the shadow recorded as started. Teardown closes the server and then disconnects the
 * app's tracking client.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import android.Manifest
import android.provider.Settings
import android.view.View
import androidx.navigation.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.presentation.MainActivity
import java.io.OutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import trackingserver.TrackingServer

/** The onboarding screen a logged-in unit without permissions is sent to. */
@RunWith(RobolectricTestRunner::class)
class OnboardingScreenTest {
    /**
     * One known unit with its password; server output goes to a null stream because this test
     * asserts nothing the server prints.
     */
    private val server = TrackingServer(0, mapOf("4242" to "secret"), PrintStream(OutputStream.nullOutputStream()))

    @After
    fun tearDown() {
        server.close()
        TestApp.disconnectTrackingClient()
    }

    @Test
    fun permissionItemsAskForWhatTheyName() {
        // Set before the activity is built, so the app sees exact alarms as not allowed by the
        // time the alarms item is tapped.
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        val started = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = started.get()
        TestApp.logInThroughLoginScreen(activity, server.port)
        TestApp.waitFor { activity.findNavController(R.id.nav_host).currentDestination?.id == R.id.onboarding_fragment }
        // The destination can change before the fragment's views exist, so the item itself is
        // waited for as well.
        TestApp.waitFor { activity.findViewById<View>(R.id.locationPermissionItem) != null }
        assertEquals(activity.getString(R.string.grant), activity.findViewById<View>(R.id.locationPermissionItem).findViewById<android.widget.TextView>(R.id.button).text.toString())
        val shadow = shadowOf(activity)
        fun tap(item: Int) {
            activity.findViewById<View>(item).findViewById<View>(R.id.button).performClick()
            TestApp.waitFor { true }
        }
        fun asked(item: Int): List<String> {
            tap(item)
            // lastRequestedPermission holds only the newest request, so each call reads the
            // request made by its own tap.
            return shadow.lastRequestedPermission.requestedPermissions.toList()
        }
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), asked(R.id.locationPermissionItem))
        assertEquals(listOf(Manifest.permission.ACTIVITY_RECOGNITION), asked(R.id.activityPermissionItem))
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked(R.id.notificationPermissionItem))
        // The Bluetooth item's request may hold more than one permission; only the first one is
        // pinned.
        assertEquals(Manifest.permission.BLUETOOTH_SCAN, asked(R.id.bluetoothPermissionItem).first())
        tap(R.id.alarmsPermissionItem)
        // nextStartedActivity takes the intent off the shadow's queue, so the following read sees
        // the battery-settings start and not this one.
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadow.nextStartedActivity.action)
        tap(R.id.whiteListSettingItem)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadow.nextStartedActivity.action)
        started.pause().stop().destroy()
    }
}
