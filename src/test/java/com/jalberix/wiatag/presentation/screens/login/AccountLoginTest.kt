/*
 * Drives MainActivity through account login against two local servers that share one log buffer.
 * The TrackingServer knows units 4242 and 5555, and the ApiServer hands out the token mytoken and
 * lists unit 4242 named Truck. unitList walks from the start to the unit list: it reads the OAuth
 * page's redirect_uri and plays the redirect on the WebView's client. assertLoggedInAs checks the
 * saved credentials and user name and then waits for the tracking server to log the login.
 * tearDown finishes whatever activity was started before it closes both servers and disconnects
 * the tracking client.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.presentation.MainActivity
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.concurrent.TimeUnit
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
import trackingserver.TrackingServer

/** Account login: the OAuth page's token, the account's units from the API stand-in, a unit picked or created. */
@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {
    /**
     * The log both servers print to. Tests search its whole text so far, so a check passes on any
     * earlier line that matches.
     */
    private val printed = ByteArrayOutputStream()
    /**
     * Port 0 leaves the port choice to the server, and tracking.port reads it back. The ApiServer
     * is given that port, and assertLoggedInAs expects the app's saved credentials to end up with
     * it.
     */
    private val tracking = TrackingServer(0, mapOf("4242" to "secret", "5555" to "pw"), PrintStream(printed, true))
    // The app's API address is http://127.0.0.1 (BuildConfig), so the stand-in takes port 80.
    private val api = ApiServer(80, tracking.port, "mytoken", listOf("4242:secret:Truck"), PrintStream(printed, true))
    /**
     * A getter, so TestApp.context is read on each use rather than once when the test object is
     * built.
     */
    private val app get() = TestApp.context as MainApplication
    /**
     * Set by the tests that start an activity, so tearDown can take it down. It stays null
     * otherwise, and the null-aware chain in tearDown then does nothing.
     */
    private var started: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        started?.pause()?.stop()?.destroy()
        api.close()
        tracking.close()
        TestApp.disconnectTrackingClient()
    }

    /**
     * Id of the destination nav_host shows now, or null while the graph has none yet. Tests
     * compare it with R.id values.
     */
    private fun MainActivity.destination() = findNavController(R.id.nav_host).currentDestination?.id

    /** From the start to the unit list, through the OAuth page redirecting with the account's token. */
    private fun unitList(): MainActivity {
        // Granting onboarding's minimum lets the start go to the login screen instead of
        // onboarding.
        TestApp.grantOnboardingMinimum()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }.get()
        TestApp.waitFor { activity.destination() == R.id.login_fragment }
        activity.findViewById<View>(R.id.loginByUserButton).performClick()
        TestApp.waitFor { activity.destination() == R.id.oauth_fragment }
        // The WebView can exist before its client is set, and the redirect below is fed to that
        // client, so the test waits for it.
        TestApp.waitFor { activity.findViewById<WebView>(R.id.loginWebView)?.let { shadowOf(it).webViewClient } != null }
        val webView = activity.findViewById<WebView>(R.id.loginWebView)
        // The app puts its own redirect_uri in the login page URL. The test reads it back from the
        // loaded URL rather than assuming it.
        val redirect = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("redirect_uri")
        // The client is handed the redirect with the token in the URL fragment, the form an
        // implicit OAuth grant uses. This plays what the browser would do after sign-in.
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$redirect#access_token=mytoken")
        TestApp.waitFor { activity.destination() == R.id.fragment_unit_list }
        return activity
    }

    private fun assertLoggedInAs(activity: MainActivity, uid: String, name: String) {
        // Navigation must reach the main screen before the saved credentials are read.
        TestApp.waitFor { activity.destination() == R.id.main_fragment }
        assertEquals(uid, app.preferences.credentials?.uid)
        assertEquals(tracking.port, app.preferences.credentials?.port)
        assertEquals(name, app.preferences.wialonUserName)
        // This line comes from the TrackingServer's side of the log. It shows the app really
        // connected with the unit's id and password.
        TestApp.waitFor { printed.toString().contains("login uid $uid: ok") }
    }

    @Test
    fun tokenListsTheAccountsUnitsAndPickingOneLogsIn() {
        val activity = unitList()
        val list = activity.findViewById<RecyclerView>(R.id.unitsRecycler)
        // Rows bind only after the units arrive from the ApiServer, so position 0 has no view
        // holder at first.
        TestApp.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Truck", row.findViewById<TextView>(R.id.unitNameTextView).text.toString())
        // The token from the redirect is already saved under key_auth_token in unit_preferences
        // while the list is shown.
        assertEquals("mytoken", app.getSharedPreferences("unit_preferences", 0).getString("key_auth_token", null))
        row.performClick()
        // Unit 4242 is listed as Truck, so Truck is expected as wialonUserName.
        assertLoggedInAs(activity, "4242", "Truck")
        // Once on the main screen the account token is revoked on the server and forgotten here.
        TestApp.waitFor { app.getSharedPreferences("unit_preferences", 0).getString("key_auth_token", null) == "" }
    }

    @Test
    fun aLocalServerFoundOverHttpOpensItsOAuthPageAndItsTokenListsTheUnits() {
        TestApp.grantOnboardingMinimum()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().also { started = it }.get()
        TestApp.waitFor { activity.destination() == R.id.login_fragment }
        // After localBtn, the account login shows a server URL field that must be filled before
        // any page loads.
        activity.findViewById<View>(R.id.localBtn).performClick()
        activity.findViewById<View>(R.id.loginByUserButton).performClick()
        TestApp.waitFor { activity.findViewById<EditText>(R.id.serverUrlEditText) != null }
        val webView = activity.findViewById<WebView>(R.id.loginWebView)
        // Asked for over https, the page is not looked for over http.
        activity.findViewById<EditText>(R.id.serverUrlEditText).setText("https://127.0.0.1")
        activity.findViewById<View>(R.id.updateServerUrlImageButton).performClick()
        val errors = activity.findViewById<ViewGroup>(R.id.alertsError)
        // Errors are shown late, so each check first advances the main looper by 100 ms.
        TestApp.waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); errors.childCount > 0 }
        assertEquals(activity.getString(R.string.invalid_server_address), errors.getChildAt(0).findViewById<TextView>(R.id.label).text.toString())
        // The rejected address loaded nothing into the WebView.
        assertEquals(null, shadowOf(webView).lastLoadedUrl)
        // No https here, so the page is found over http.
        activity.findViewById<EditText>(R.id.serverUrlEditText).setText("127.0.0.1")
        activity.findViewById<View>(R.id.updateServerUrlImageButton).performClick()
        TestApp.waitFor { shadowOf(webView).lastLoadedUrl != null }
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("http://127.0.0.1/login.html?"))
        assertEquals("http://127.0.0.1", app.getSharedPreferences("unit_preferences", 0).getString("KEY_SERVER_URL", null))
        // From here the redirect is played as in unitList.
        val redirect = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("redirect_uri")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$redirect#access_token=mytoken")
        TestApp.waitFor { activity.destination() == R.id.fragment_unit_list }
        val list = activity.findViewById<RecyclerView>(R.id.unitsRecycler)
        TestApp.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals("Truck", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.unitNameTextView).text.toString())
    }

    @Test
    fun createUnitRefusesATakenIdThenLogsInAsTheNewUnit() {
        val activity = unitList()
        // This createUnitButton is on the unit list and opens the create-and-login form. The one
        // tapped below, with the same id, submits that form.
        activity.findViewById<View>(R.id.createUnitButton).performClick()
        TestApp.waitFor { activity.findViewById<EditText>(R.id.unitNameEditText) != null }
        activity.findViewById<EditText>(R.id.unitNameEditText).setText("Van one")
        // 4242 is already in the ApiServer's unit list, so the server refuses to create it.
        activity.findViewById<EditText>(R.id.unitIdEditText).setText("4242")
        activity.findViewById<EditText>(R.id.passwordEditText).setText("pw")
        activity.findViewById<View>(R.id.createUnitButton).performClick()
        val errors = activity.findViewById<ViewGroup>(R.id.alertsError)
        TestApp.waitFor { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); errors.childCount > 0 }
        assertEquals("Error: Such unit ID already exists", errors.getChildAt(0).findViewById<TextView>(R.id.label).text.toString())
        // The refusal leaves the user on the form with its fields filled, so only the id is
        // changed below.
        assertEquals(R.id.fragment_create_and_login, activity.destination())

        // The TrackingServer knows 5555 with password pw, so the newly created unit can log in.
        activity.findViewById<EditText>(R.id.unitIdEditText).setText("5555")
        activity.findViewById<View>(R.id.createUnitButton).performClick()
        assertLoggedInAs(activity, "5555", "Van one")
        // The shared log shows the name the unit was created with. The log is also the failure
        // message, so a failure prints it.
        assertTrue(printed.toString(), printed.toString().contains("Van one"))
    }
}
