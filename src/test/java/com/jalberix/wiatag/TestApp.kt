package com.jalberix.wiatag

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import com.jalberix.wiatag.data.db.AppDatabase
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

    fun database(): AppDatabase {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        return AppDatabase.getAppDatabase(context)
    }
}
