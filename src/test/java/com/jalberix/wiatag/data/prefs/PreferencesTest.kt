/*
 * Checks that credentials written through the app's Preferences are persisted, so a second
 * Preferences built over the same application reads them back.
 */
package com.jalberix.wiatag.data.prefs

import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.domain.model.Credentials
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {

    @Test
    fun credentialsAreReadBackByTheNextPreferences() {
        val app = RuntimeEnvironment.getApplication() as MainApplication
        val unit = Credentials("4242", "secret", "127.0.0.1", 20963)
        app.preferences.credentials = unit

        val next = Preferences(app, app.eventObservable, app.analytics)
        assertEquals(unit, next.credentials)
        // credentialsAndConfig holds the same credentials as its first element.
        assertEquals(unit, next.credentialsAndConfig.first)
    }
}
