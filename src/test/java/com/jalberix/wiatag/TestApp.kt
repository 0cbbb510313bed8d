package com.jalberix.wiatag

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import com.jalberix.wiatag.data.db.AppDatabase
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** The app's context, and its database opened anew for this test's files. */
object TestApp {
    val context: Context get() = RuntimeEnvironment.getApplication()

    /** What the app asks before it shows the main screen: location, background location, activity, alarms. */
    fun grantOnboardingMinimum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACTIVITY_RECOGNITION
        )
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
    }

    /** Runs the main looper until condition holds (10 s at most). */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not reached in 10 s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Hands the app's location getter a fix, as the fused provider would once it asked for one. */
    fun handFix(getter: com.jalberix.wiatag.services.CurrentLocationGetter, fix: android.location.Location) {
        val field = getter.javaClass.getDeclaredField("locationCallback").apply { isAccessible = true }
        waitFor { field.get(getter) != null }
        (field.get(getter) as com.google.android.gms.location.LocationCallback)
            .onLocationResult(com.google.android.gms.location.LocationResult.create(listOf(fix)))
    }

    /** Drops the tracking client's connection, which lives on between tests. */
    fun disconnectTrackingClient() {
        unnamed.MessageManager2.connectionState?.connection?.disconnect()
        unnamed.MessageManager2.connectionState = null
    }

    fun database(): AppDatabase {
        forgetDatabase()
        return AppDatabase.getAppDatabase(context)
    }

    /** Logs unit 4242 (password "secret") in on the login screen's host-and-port form, to 127.0.0.1:port. */
    fun logInThroughLoginScreen(activity: android.app.Activity, port: Int) {
        waitFor { activity.findViewById<android.view.View>(R.id.loginButton) != null }
        activity.findViewById<android.view.View>(R.id.localBtn).performClick()
        activity.findViewById<android.widget.EditText>(R.id.uidEditText).setText("4242")
        activity.findViewById<android.widget.EditText>(R.id.passwordEdit).setText("secret")
        activity.findViewById<android.widget.EditText>(R.id.hostEditText).setText("127.0.0.1")
        activity.findViewById<android.widget.EditText>(R.id.portEditText).setText(port.toString())
        activity.findViewById<android.view.View>(R.id.loginButton).performClick()
    }

    /** Drops the app's tracking source, a singleton whose lock a send cut short by a test's end would keep held. */
    fun dropTrackingSource() {
        com.jalberix.wiatag.data.remote.WiaTagKitSource::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}

/** Saves the unit and connects the tracking client to the stand-in on port, as a login does. */
fun TestApp.logIn(port: Int, uid: String = "4242", pass: String = "secret") {
    (context as MainApplication).preferences.setCredentials(com.jalberix.wiatag.domain.model.Credentials(uid, pass, "127.0.0.1", port))
    com.jalberix.wiatagkit.MessageManager.initWithHost(context, "127.0.0.1", port, uid, pass)
}

/**
 * Drops AppDatabase.INSTANCE at a test's end: the next test's app injects its DAOs from it at start,
 * so a reset within that test would split the app between two databases.
 */
fun TestApp.forgetDatabase() {
    AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}
