/*
 * Navigation directions out of the splash screen; each factory wraps one action ID, to the login
 * or the main screen, with no arguments.
 */
package com.jalberix.wiatag.presentation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

class SplashFragmentDirections private constructor() {
    companion object {
        fun actionSplashFragmentToLoginFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splash_fragment_to_login_fragment)

        fun actionSplashFragmentToMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_splash_fragment_to_main_fragment)
    }
}
