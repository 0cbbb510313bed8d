/*
 * Picks the first screen after launch by watching the login state in the activity-scoped view
 * model. A successful check whose data is true opens the main screen. A successful check with any
 * other data, or an error, opens the login screen.
 */
package com.jalberix.wiatag.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSplashBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    /**
     * Scoped to the activity, so this fragment reads the same LoginViewModel instance that the
     * activity's other fragments use.
     */
    private val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: FragmentSplashBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_splash, container, false)
        // The collection runs in the fragment's lifecycleScope, so it is cancelled when the
        // fragment is destroyed.
        lifecycleScope.launch {
            viewModel.credentialsData.collect {
                // A null emission is skipped, and the splash stays on screen until a later value
                // arrives.
                if (it != null) {
                    // Any status other than SUCCESS or ERROR does nothing here, so the splash
                    // keeps showing.
                    when (it.status) {
                        Status.SUCCESS -> {
                            // The value is compared with true, so a data of null or false both
                            // lead to the login screen.
                            if (it.data == true)
                                navigateToMainFragment()
                            else
                                navigateToLoginFragment()
                        }
                        Status.ERROR -> navigateToLoginFragment()
                        else -> {}
                    }
                }
            }
        }
        return binding.root
    }
    private fun navigateToMainFragment() {
        val action = SplashFragmentDirections.actionSplashFragmentToMainFragment()
        findNavController().navigate(action)
    }

    private fun navigateToLoginFragment() {
        val action = SplashFragmentDirections.actionSplashFragmentToLoginFragment()
        findNavController().navigate(action)
    }
}
