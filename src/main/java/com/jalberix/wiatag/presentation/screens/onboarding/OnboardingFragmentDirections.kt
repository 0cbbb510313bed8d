/*
 * Navigation direction from onboarding to the main screen with no arguments; the private
 * constructor leaves only the companion factory.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.R

class OnboardingFragmentDirections private constructor() {
    companion object {
        fun actionOnboardingFragmentToMainFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_onboarding_fragment_to_main_fragment)
    }
}
