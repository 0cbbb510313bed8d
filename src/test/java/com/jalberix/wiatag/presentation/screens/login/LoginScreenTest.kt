package com.jalberix.wiatag.presentation.screens.login

import android.widget.EditText
import androidx.navigation.findNavController
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.presentation.MainActivity
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import trackingserver.TrackingServer

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    private val printed = ByteArrayOutputStream()
    private val server = TrackingServer(0, mapOf("4242" to "secret"), PrintStream(printed, true))
    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun tearDown() {
        // Its observers of the app's static live data would otherwise outlive this test.
        controller.pause().stop().destroy()
        server.close()
        TestApp.disconnectTrackingClient()
    }

    @Test
    fun hostAndPortLoginReachesTheMainScreen() {
        TestApp.grantOnboardingMinimum()
        val activity = controller.setup().get()
        val navController = activity.findNavController(R.id.nav_host)
        TestApp.waitFor { navController.currentDestination?.id == R.id.login_fragment }

        activity.findViewById<android.view.View>(R.id.localBtn).performClick()
        activity.findViewById<EditText>(R.id.uidEditText).setText("4242")
        activity.findViewById<EditText>(R.id.passwordEdit).setText("secret")
        activity.findViewById<EditText>(R.id.hostEditText).setText("127.0.0.1")
        activity.findViewById<EditText>(R.id.portEditText).setText(server.port.toString())
        activity.findViewById<android.view.View>(R.id.loginButton).performClick()

        TestApp.waitFor { navController.currentDestination?.id == R.id.main_fragment }
        assertEquals("4242", (activity.application as MainApplication).preferences.credentials?.uid)
        assertTrue(printed.toString(), printed.toString().contains("4242"))
    }
}
