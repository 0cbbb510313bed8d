/*
 * Checks where MainActivity's navigation starts: on the login screen with nothing saved, and on
 * the main screen once credentials and the onboarding minimum are in place.
 */
package com.jalberix.wiatag.presentation

import androidx.navigation.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private fun startedOn(): Int {
        // setup drives the activity to resumed, and idling the main looper lets navigation settle
        // before the destination is read.
        val started = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        // Destroyed after, as its screens would otherwise take the app's shared one-shot events in later tests.
        return started.get().findNavController(R.id.nav_host).currentDestination!!.id.also { started.pause().stop().destroy() }
    }

    @Test
    fun freshInstallOpensLoginAndSavedUnitOpensMain() {
        assertEquals(R.id.login_fragment, startedOn())
        (TestApp.context as MainApplication).preferences.setCredentials(Credentials("4242", "secret", "127.0.0.1", 20963))
        TestApp.grantOnboardingMinimum()
        assertEquals(R.id.main_fragment, startedOn())
    }
}
