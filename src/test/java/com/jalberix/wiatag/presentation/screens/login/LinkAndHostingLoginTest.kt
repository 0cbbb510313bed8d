/*
 * Tests unit logins that need no typed host: by unit id and password alone, by a QR code handed to
 * QrReaderFragment, and by a deep-link intent. Every test starts its servers on the local host.
 * tracking() and api() record each server in servers, and tearDown closes them after it destroys
 * the activity. tearDown also forgets the database so chat rows don't pass from one test to the
 * next. loginScreen starts MainActivity, with or without an intent, and waits for either the login
 * or the main screen, since a link can log in at once. assertLoggedInAt then checks the full
 * Credentials saved for unit 4242 on a given port.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import apiserver.ApiServer
import com.google.zxing.BarcodeFormat
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.forgetDatabase
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.QrReaderFragment
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import trackingserver.TrackingServer

/** Logins by unit id alone (the hosting probe), by a scanned QR code and by a deep link. */
@RunWith(RobolectricTestRunner::class)
class LinkAndHostingLoginTest {
    private val printed = ByteArrayOutputStream()
    /**
     * Every server the test starts, in the order started. tearDown closes each of them whatever
     * the test's outcome.
     */
    private val servers = mutableListOf<AutoCloseable>()
    private val app get() = TestApp.context as MainApplication

    private var started: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        started?.pause()?.stop()?.destroy()
        servers.forEach { it.close() }
        TestApp.disconnectTrackingClient()
        TestApp.forgetDatabase()
    }

    /**
     * Port 0 by default, so the server picks a free one. The unit-id tests pin 20963, the port
     * they expect the login to end on.
     */
    private fun tracking(port: Int = 0) = TrackingServer(port, mapOf("4242" to "secret"), PrintStream(printed, true)).also { servers += it }

    /**
     * A free port for the ApiServer, which is told the tracking server's port. The link tests
     * build their URLs from api.port.
     */
    private fun api(trackingPort: Int) =
        ApiServer(0, trackingPort, "token", listOf("4242:secret:Truck"), PrintStream(printed, true)).also { servers += it }

    private fun loginScreen(intent: Intent? = null): MainActivity {
        TestApp.grantOnboardingMinimum()
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        val activity = controller.setup().also { started = it }.get()
        // Either screen may come first, because a deep link can log in before the login screen
        // ever shows.
        TestApp.waitFor { activity.findNavController(R.id.nav_host).currentDestination?.id in listOf(R.id.login_fragment, R.id.main_fragment) }
        return activity
    }

    private fun MainActivity.destination() = findNavController(R.id.nav_host).currentDestination?.id

    private fun MainActivity.loginByUid(uid: String, password: String) {
        findViewById<EditText>(R.id.uidEditText).setText(uid)
        findViewById<EditText>(R.id.passwordEdit).setText(password)
        findViewById<View>(R.id.loginButton).performClick()
    }

    /**
     * Label text of every alert in alertsError, in order. The list is empty when none is shown.
     */
    private fun MainActivity.errors(): List<String> {
        val box = findViewById<ViewGroup>(R.id.alertsError)
        return (0 until box.childCount).map { box.getChildAt(it).findViewById<TextView>(R.id.label).text.toString() }
    }

    private fun assertLoggedInAt(activity: MainActivity, port: Int) {
        TestApp.waitFor { activity.destination() == R.id.main_fragment }
        // The whole Credentials, host included, must match, though the user typed only the unit id
        // and password.
        assertEquals(Credentials("4242", "secret", "127.0.0.1", port), app.preferences.credentials)
        // Only the unit id is looked for in the log, which is enough to show the server saw the
        // unit.
        TestApp.waitFor { printed.toString().contains("4242") }
    }

    @Test
    fun uidOnlyLoginFindsTheHostingServer() {
        tracking(20963)
        val activity = loginScreen()
        activity.loginByUid("4242", "secret")
        assertLoggedInAt(activity, 20963)
    }

    /** The error the login screen shows for a unit id login (it shows errors 300 ms late). */
    private fun MainActivity.errorAfterLogin(uid: String, password: String): String {
        // Alerts left from an earlier call are removed, so single() sees only this login's error.
        findViewById<ViewGroup>(R.id.alertsError).removeAllViews()
        loginByUid(uid, password)
        // Each check advances the main looper by 100 ms so the late error can appear.
        TestApp.waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); errors().isNotEmpty() }
        // single() fails the test if the login showed more than one error.
        return errors().single()
    }

    @Test
    fun uidOnlyLoginShowsWrongPasswordAndUnknownUnit() {
        tracking(20963)
        val activity = loginScreen()
        assertEquals("Invalid unique ID or password", activity.errorAfterLogin("4242", "wrong"))
        // An unknown unit gets the same message as a wrong password.
        assertEquals("Invalid unique ID or password", activity.errorAfterLogin("9999", "secret"))
        assertEquals(R.id.login_fragment, activity.destination())
        // Neither failed login saved any credentials.
        assertEquals(null, app.preferences.credentials)
    }

    @Test
    fun scannedShortLinkLogsIn() {
        val tracker = tracking()
        val api = api(tracker.port)
        // CAMERA is granted beforehand, so the QR screen opens without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val activity = loginScreen()
        activity.findViewById<View>(R.id.qrButton).performClick()
        TestApp.waitFor { activity.destination() == R.id.qr_fragment }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // Navigation puts the reader in the NavHostFragment's child fragment manager, as its
        // primary navigation fragment.
        TestApp.waitFor { host.childFragmentManager.primaryNavigationFragment is QrReaderFragment }
        val reader = host.childFragmentManager.primaryNavigationFragment as QrReaderFragment
        // The reader gets the result a scan would give: a link to unit 4242 on the ApiServer's
        // port.
        reader.handleResult(com.google.zxing.Result("http://127.0.0.1:${api.port}/link/4242", null, null, BarcodeFormat.QR_CODE))
        // Only the ApiServer was told the tracking server's port, yet the saved credentials must
        // carry it.
        assertLoggedInAt(activity, tracker.port)
    }

    @Test
    fun deepLinkOpensMainActivityLoggedIn() {
        val tracker = tracking()
        val api = api(tracker.port)
        // The link is passed in the launch intent, as Android would pass it when the link is
        // opened from elsewhere.
        val activity = loginScreen(Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:${api.port}/link/4242")))
        assertLoggedInAt(activity, tracker.port)
        // This line is counted again below to show the link was used only once.
        TestApp.waitFor { printed.toString().contains("registration uid 4242: ok") }
        val chat = AppDatabase.getAppDatabase(app).chatDao()
        // A chat row saved after the login. It must survive the resume, which it would not be
        // expected to if the link logged in anew.
        chat.insertMessage(ChatMessageEntity(time = 1_000, text = "kept"))
        // Back from another app: the link was used once and logs in no more.
        started!!.pause().resume()
        // There is no condition to wait on, so the looper is idled 20 times, 50 ms apart, about
        // one second, giving any repeated login the chance to happen.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        assertEquals(Credentials("4242", "secret", "127.0.0.1", tracker.port), app.preferences.credentials)
        assertEquals(listOf("kept"), chat.getAllMessages().map { it.text })
        // Exactly one registration line: the resume did not use the link a second time.
        assertEquals(1, Regex("registration uid 4242: ok").findAll(printed.toString()).count())
    }
}
