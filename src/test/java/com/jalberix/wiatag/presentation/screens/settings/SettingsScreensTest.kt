/*
 * Each test logs unit 4242 in through the login screen, opens settings from the main screen's
 * toolbar menu and then drives one settings screen. Results are checked in two places:
 * app.preferences, and the text the TrackingServer prints into printed. Setup empties printed once
 * settings are shown, so every later search only matches output caused by the test itself.
 * Teardown destroys the activity before closing the server and disconnecting the tracking client.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.app.ActivityManager
import android.content.ComponentName
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.services.LocationTrackingService
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import trackingserver.TrackingServer

/** The settings screens, reached from the main screen after a login to the tracking stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {
    private val printed = ByteArrayOutputStream()
    private val server = TrackingServer(0, mapOf("4242" to "secret"), PrintStream(printed, true))
    /**
     * A getter, so each use reads TestApp.context at that moment.
     */
    private val app get() = TestApp.context as MainApplication
    private lateinit var started: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun openSettings() {
        // Granted before the activity starts, so after login navigation lands on main_fragment
        // instead of the onboarding screen.
        TestApp.grantOnboardingMinimum()
        started = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = started.get()
        TestApp.logInThroughLoginScreen(activity, server.port)
        TestApp.waitFor { destination() == R.id.main_fragment && activity.findViewById<Toolbar>(R.id.topAppBar) != null }
        // Runs the settings menu item as a tap would; the logout button appearing marks the
        // settings screen as shown.
        activity.findViewById<Toolbar>(R.id.topAppBar).menu.performIdentifierAction(R.id.settings, 0)
        TestApp.waitFor { activity.findViewById<View>(R.id.logoutButton) != null }
        printed.reset()
    }

    @After
    fun tearDown() {
        started.pause().stop().destroy()
        server.close()
        TestApp.disconnectTrackingClient()
    }

    private fun destination() = activity.findNavController(R.id.nav_host).currentDestination?.id

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        TestApp.waitFor { activity.findViewById<View>(id) != null }
        activity.findViewById<View>(id).performClick()
    }

    /**
     * Waits for config upload text in the server output; because printed is emptied in setup and
     * again mid-test, a match means a config was sent after the last reset.
     */
    private fun configSent() = TestApp.waitFor { printed.toString().contains("config.cfg=<") }

    @Test
    fun overviewShowsUnitHostAndPort() {
        TestApp.waitFor { text(R.id.port) != "" }
        assertEquals("Unique ID: 4242", text(R.id.uid))
        assertEquals("Host: 127.0.0.1", text(R.id.host))
        assertEquals("Port: ${server.port}", text(R.id.port))
        assertEquals("1.0", text(R.id.versionText))
    }

    @Test
    fun trackingModeIsSavedSentAndRestartsARunningService() {
        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, LocationTrackingService::class.java) }
        // Makes ActivityManager list LocationTrackingService as running, the case in which a mode
        // change is expected to restart it.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(running))
        // nextStartedService removes each queued start, so this drains starts made during login
        // and the later peek only sees the restart.
        while (shadowOf(app).nextStartedService != null) Unit
        val outcomes = mutableListOf<Boolean?>()
        // Records every value the view model publishes for the mode update, including one it
        // already holds when observation starts.
        androidx.lifecycle.ViewModelProvider(activity)[com.jalberix.wiatag.viewmodels.MainViewModel::class.java]
            .trackingModeUpdateSuccess.observeForever { outcomes += it }
        click(R.id.modesButton)
        click(R.id.liteModeCard)
        TestApp.waitFor { shadowOf(app).peekNextStartedService() != null }
        // Choosing the lite card stores operation mode 1.
        assertEquals(1, app.preferences.config.operationMode?.mode)
        assertEquals(LocationTrackingService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        configSent()
        // The change reports that its config reached the server.
        TestApp.waitFor { true in outcomes }
    }

    @Test
    fun customModeIntervalsAndFiltrationAreSavedAndSent() {
        click(R.id.modesButton)
        click(R.id.locationButton)
        // Waits until the sending field shows its loaded value before both fields are overwritten.
        TestApp.waitFor { activity.findViewById<EditText>(R.id.dataSendingEditText)?.text?.isNotEmpty() == true }
        activity.findViewById<EditText>(R.id.dataCollectionEditText).setText("45")
        activity.findViewById<EditText>(R.id.dataSendingEditText).setText("3")
        click(R.id.maxAccuracyButton)
        // Leaving the screen is what saves; the max-accuracy flag is waited on as the sign that
        // the save happened.
        activity.onBackPressedDispatcher.onBackPressed()
        TestApp.waitFor { app.preferences.config.operationMode?.custom?.filtration?.maxAccuracyEnable == true }
        val custom = app.preferences.config.operationMode!!.custom!!
        // Entries are in minutes and stored in seconds: 45 becomes 2700 and 3 becomes 180.
        assertEquals(45L * 60, custom.dataCollectionTimeout)
        assertEquals(3L * 60, custom.dataSendingTimeout)
        configSent()
        assertEquals(R.id.change_mode_fragment, destination())
    }

    @Test
    fun pushTogglesReachTheServerAndAreKept() {
        TestApp.waitFor { activity.findViewById<CheckBox>(R.id.checkBoxTcp) != null }
        click(R.id.checkBoxTcp)
        // Tapping the TCP box gives pushState Pair(false, true); the server then logs the unit's
        // registration with its sender on.
        TestApp.waitFor { app.preferences.pushState == Pair(false, true) }
        TestApp.waitFor { printed.toString().contains("registration uid 4242: ok; sender on") }
        assertTrue(activity.findViewById<CheckBox>(R.id.checkBoxTcp).isChecked)
    }

    private fun widgetRows(): RecyclerView {
        // Ready once position 1 has a view holder, meaning at least two rows are laid out.
        TestApp.waitFor { activity.findViewById<RecyclerView>(R.id.widgetsRecyclerView)?.findViewHolderForAdapterPosition(1) != null }
        return activity.findViewById(R.id.widgetsRecyclerView)
    }

    /** The row at position once the list is laid out again. */
    private fun RecyclerView.row(position: Int): View {
        TestApp.waitFor { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun RecyclerView.title(position: Int) = row(position).findViewById<TextView>(R.id.textView).text.toString()

    @Test
    fun widgetOrderVisibilityAndSettingsAreSavedForTheUnitAndSent() {
        click(R.id.widgetsButton)
        var rows = widgetRows()
        val first = rows.title(0)
        val second = rows.title(1)
        val menu = activity.findViewById<Toolbar>(R.id.topAppBar).menu
        menu.performIdentifierAction(R.id.reorder, 0)
        TestApp.waitFor { rows.row(1).findViewById<View>(R.id.visibilitySwitch).isShown }
        (rows.adapter as WidgetsListAdapter).onItemMove(0, 1) // what a drag of the first row below the second does
        // The direct adapter call skips the touch helper, so the list has to be told of the move
        // to lay the rows out again.
        rows.adapter!!.notifyItemMoved(0, 1)
        TestApp.waitFor { rows.title(0) == second }
        // Position 1 now holds the row that was first; its switch is expected to hide the SOS
        // widget.
        rows.row(1).findViewById<View>(R.id.visibilitySwitch).performClick()
        // The check action leaves reorder mode and saves, which sends the config.
        menu.performIdentifierAction(R.id.check, 0)
        configSent()
        assertEquals(false, app.preferences.config.widgetsList?.widgets?.sos?.isVisible)

        // Emptied so the next configSent waits for a new upload rather than matching the one just
        // seen.
        printed.reset()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // rows ignore taps in the first second of the clock
        TestApp.waitFor { rows.row(1).findViewById<View>(R.id.visibilitySwitch).isShown.not() }
        rows.row(1).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!
        // The widget dialog lives in the nav host's child fragment manager; waiting on its view
        // means it has been created.
        TestApp.waitFor { (host.childFragmentManager.fragments.lastOrNull() as? WidgetSettingsFragmentDialog)?.view != null }
        val dialog = host.childFragmentManager.fragments.last() as WidgetSettingsFragmentDialog
        dialog.requireView().findViewById<EditText>(R.id.inputEditText).setText("+100200300")
        // Dismissing the dialog saves the typed number and sends the config.
        dialog.dismiss()
        configSent()
        assertEquals("+100200300", app.preferences.config.widgetsList?.widgets?.sos?.emergencyNumber)

        activity.onBackPressedDispatcher.onBackPressed()
        click(R.id.widgetsButton)
        rows = widgetRows()
        assertEquals(listOf(second, first), listOf(rows.title(0), rows.title(1)))
        val order = app.preferences.widgets.map { it.widgetType }
        // Switching to another unit loads that unit's list, whose first two widgets come in the
        // opposite order to 4242's saved ones, so the order is kept per unit. If 4242's list
        // starts B, A, unit 7777's starts A, B.
        app.preferences.setCredentials(Credentials("7777", "pw", "127.0.0.1", server.port))
        assertEquals(order.take(2).reversed(), app.preferences.widgets.take(2).map { it.widgetType })
    }

    @Test
    fun logsSentToTheServerOrMailedAsAZip() {
        click(R.id.sendLogsButton)
        click(R.id.wiatagButton)
        TestApp.waitFor { printed.toString().contains("mobile.log.zip") }
        assertTrue(printed.toString(), printed.toString().contains("user logged in"))

        click(R.id.mailButton)
        // The started activity carries the mail intent in EXTRA_INTENT, as a chooser does.
        val mail = shadowOf(app).nextStartedActivity.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("mailto", mail.data?.scheme)
        val zip = mail.getParcelableExtra<android.net.Uri>(android.content.Intent.EXTRA_STREAM)!!
        // Reads the zip's first entry and checks that the log text written at login is in it.
        java.util.zip.ZipInputStream(app.contentResolver.openInputStream(zip)).use { it.nextEntry; assertTrue(it.readBytes().decodeToString().contains("user logged in")) }
    }

    @Test
    fun logoutForgetsTheUnitAndOpensLogin() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the button ignores taps in the first second of the clock
        click(R.id.logoutButton)
        TestApp.waitFor { destination() == R.id.login_fragment }
        // Logout clears the stored credentials, and the server then logs the unit's sender as off.
        assertEquals(null, app.preferences.credentials)
        TestApp.waitFor { printed.toString().contains("registration uid 4242: ok; sender off") }
    }
}
