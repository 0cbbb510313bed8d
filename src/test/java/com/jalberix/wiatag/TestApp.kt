package com.jalberix.wiatag

import android.content.Context
import com.jalberix.wiatag.data.db.AppDatabase
import org.robolectric.RuntimeEnvironment

/** The app's context, and its database opened anew for this test's files. */
object TestApp {
    val context: Context get() = RuntimeEnvironment.getApplication()

    fun database(): AppDatabase {
        AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        return AppDatabase.getAppDatabase(context)
    }
}
