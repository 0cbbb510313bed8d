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
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        ShadowLooper.idleMainLooper()
        val id = controller.get().findNavController(R.id.nav_host).currentDestination!!.id
        // Destroyed, so that its observers of the app's static live data leave with it.
        controller.pause().stop().destroy()
        return id
    }

    @Test
    fun freshInstallOpensLoginAndSavedUnitOpensMain() {
        assertEquals(R.id.login_fragment, startedOn())
        (TestApp.context as MainApplication).preferences.setCredentials(Credentials("4242", "secret", "127.0.0.1", 20963))
        TestApp.grantOnboardingMinimum()
        assertEquals(R.id.main_fragment, startedOn())
    }
}
