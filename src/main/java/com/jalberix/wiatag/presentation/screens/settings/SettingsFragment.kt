/*
 * Builds the settings screen: it inflates the data-bound layout, wires each button to navigation,
 * external intents or view-model calls, and mirrors LiveData from two activity-scoped view models
 * into the views. SettingsViewModel supplies config, user name, credentials and push state and
 * receives push and schedule changes, while LoginViewModel receives the logout request. Observers
 * are tied to viewLifecycleOwner so they stop with the view, and checkPushState is requested at
 * the end, after the pushState observer exists. The version name is read from the package manager
 * both for the version label and for the support email, with a fallback text when the lookup
 * fails.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSettingsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.showOkDialog
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects into this fragment, and both view models are scoped to the hosting activity, so
 * their state is shared with other fragments of that activity.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * Set in onCreateView and used by every listener and observer, so reading it before then
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentSettingsBinding

    private val settingsViewModel: SettingsViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val activityContext = requireActivity()
        // The color is set on the activity window, so it affects the whole screen and not just
        // this fragment's views.
        activityContext.window.statusBarColor = activityContext.getColorFromResource(
            R.color.background_secondary
        )

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)

        binding.sendLogsButton.setOnClickListener {
            // Navigation errors, such as the action not being found because the destination
            // already changed after a quick second tap, are swallowed so the tap simply does
            // nothing.
            try {
                findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToSendLogsFragment())
            } catch (e: Exception) {
                //nothing to do
            }
        }

        binding.troubleshootingButton.setOnClickListener {
            sendEmail()
        }

        // Read once here, and each documentation tap opens this text as a URI with ACTION_VIEW. If
        // no app can handle it, the exception is only printed.
        val url = requireContext().getString(R.string.docs)

        binding.documentationButton.setOnClickListener {
            try {
                val webpage = Uri.parse(url)
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    webpage
                )
                requireContext().startActivity(intent)
            }catch (e: ActivityNotFoundException){
                e.printStackTrace()
            }
        }

        // Both check boxes send the full pair of current states, so unticking push while TCP stays
        // ticked sends (false, true).
        binding.checkBoxPush.setOnClickListener {
            settingsViewModel.updatePushes(binding.checkBoxPush.isChecked, binding.checkBoxTcp.isChecked)
        }
        binding.checkBoxTcp.setOnClickListener {
            settingsViewModel.updatePushes(binding.checkBoxPush.isChecked, binding.checkBoxTcp.isChecked)
        }

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // The progress overlay appears as soon as logout is requested, and nothing in this
        // fragment hides it again.
        binding.logoutButton.setOnClickWithDebounceListener {
            loginViewModel.logout()
            binding.progressLayout.visible()
        }

        binding.widgetsButton.setOnClickListener {
            try {
                findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToWidgetsSettingsFragment())
            } catch (e: Exception) {
                //nothing to do
            }
        }

        binding.modesButton.setOnClickListener {
            try {
                findNavController().navigate(SettingsFragmentDirections.actionSettingsFragmentToChangeModeFragment())
            } catch (e: Exception) {
                //nothing to do
            }
        }

        // Reads the stored flag directly and defaults to true when it was never saved, so the
        // schedule toggle starts active on first run.
        fun getIsEnabledFromPreferences(): Boolean {
            val sharedPref = requireContext().getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            return sharedPref.getBoolean("key_schedule_enabled_by_user", true)
        }
        binding.scheduleButton.isActive = getIsEnabledFromPreferences()
        binding.scheduleButton.setOnClickListener {
            // Flips the view state first and then sends the new value, so the view model receives
            // exactly the state now shown.
            binding.scheduleButton.isActive = !binding.scheduleButton.isActive
            settingsViewModel.setScheduleEnabledByUser(binding.scheduleButton.isActive)
        }

        showAppVersion()

        // Only SUCCESS updates the buttons, while loading and error leave them as they were.
        settingsViewModel.config.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    val modesVisible = it.data?.operationMode?.canSwitchMode == true
                    if (modesVisible) {
                        binding.modesButton.visible()
                        // Data is non-null inside this branch, and the numeric mode picks the
                        // subtitle, so mode 1 shows the lite title. Any other value, including a
                        // null mode, shows the literal Unknown.
                        val subtitle = when (it.data?.operationMode?.mode) {
                            0 -> getString(R.string.standard_title)
                            1 -> getString(R.string.lite)
                            2 -> getString(R.string.custom_title)
                            else -> "Unknown"
                        }
                        binding.modesButton.setSubtitle(subtitle)
                    } else {
                        binding.modesButton.gone()
                    }
                    val scheduleVisible = it.data?.schedule?.canManage == true
                    // The schedule button shows only when managing is allowed and the schedule is
                    // on. The modes button's bottom divider is hidden while the schedule button is
                    // visible and shown otherwise.
                    if (scheduleVisible && it.data?.schedule?.scheduleIsOn == true) {
                        binding.scheduleButton.visible()
                        binding.modesButton.showBottomDivider(false)
                    } else {
                        binding.scheduleButton.gone()
                        binding.modesButton.showBottomDivider(true)
                    }
                }
                else -> {
                }
            }
        }

        // Gives the label its prefix before any user data arrives. SUCCESS appends the name, while
        // ERROR and LOADING hide the label entirely.
        val unitNameString = getString(R.string.unit_name) + ": "
        binding.userName.text = unitNameString
        settingsViewModel.wialonUser.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    binding.userName.visible()
                    val unitName = getString(R.string.unit_name) + ": " + it.data
                    binding.userName.text = unitName
                }
                Status.ERROR,
                Status.LOADING-> {
                    binding.userName.gone()
                }
            }
        }

        settingsViewModel.credentials.observe(viewLifecycleOwner) {
            // Every credentials update rewrites the uid, host and port labels, and the dialog
            // check between them does not stop host and port from being set.
            val uIdString = getString(R.string.uId) + ": " + it.uid
            binding.uid.text = uIdString
            // Diagnostic account on known servers: show the test and referrer URLs
            if (it.uid == "www1" && listOf(
                    "203.0.113.1",
                    "203.0.113.2",
                    "203.0.113.3",
                    "203.0.113.4"
                ).contains(it.host)
            ) {
                // Shows the two MainActivity URL values joined by three dashes.
                showOkDialog(
                    requireContext(),
                    MainActivity.testUrl + "---" + MainActivity.referrerUrl
                )
            }
            val hostString = getString(R.string.host_) + ": " + it.host
            binding.host.text = hostString
            val portString = getString(R.string.port_) + ": " + it.port
            binding.port.text = portString
        }

        setHasOptionsMenu(true)

        // pushState is destructured into two booleans. Setting isChecked in code does not fire the
        // click listeners above, so restoring the boxes sends no new update.
        settingsViewModel.pushState.observe(viewLifecycleOwner) { (usePush, useTcp) ->
            binding.checkBoxPush.isChecked = usePush
            binding.checkBoxTcp.isChecked = useTcp
        }
        settingsViewModel.checkPushState()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * activity may be null, so the lookup uses safe calls, and a null versionName or any exception
     * keeps the fallback text.
     */
    private fun showAppVersion() {
        var versionName = "unknown version"
        try {
            versionName = activity?.packageManager
                ?.getPackageInfo(requireActivity().packageName, 0)?.versionName ?: "unknown version"
        } catch (e: Exception) {
        }
        binding.versionText.text = versionName
    }

    /**
     * Opens a chooser for a prefilled support email. The subject is the app title, a colon and the
     * version name, and the body lists the app and package, the Android release with its SDK
     * level, and the device maker, model and device name.
     */
    private fun sendEmail() {
        val appTitle = requireContext().getString(R.string.app_name)
        var versionName = "unknown version"
        try {
            versionName = requireContext().packageManager
                .getPackageInfo(requireContext().packageName, 0).versionName ?: "unknown version"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The leading empty lines put blank space at the top of the body, above the diagnostic
        // lines.
        val body =
            """



Application - ${requireContext().getString(
                R.string.app_name
            )} $versionName ${requireContext().packageName}

Android version - ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})

Device - ${Build.MANUFACTURER} ${Build.MODEL} ${Build.DEVICE}

"""
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            // Each part is URI-encoded on its own so that spaces, colons and newlines in the
            // subject and body survive as mailto query values.
            data = Uri.parse(
                "mailto:" + Uri.encode("support@vendor.example") + "?subject=" + Uri.encode(appTitle + ": " + versionName) + "&body=" + Uri.encode(body))
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            requireContext().startActivity(
                Intent.createChooser(
                    intent,
                    requireContext().getString(R.string.app_name)

                )
            )
        } catch (e: ActivityNotFoundException) {
            // An ActivityNotFoundException from starting the chooser ends in a short toast instead
            // of a crash.
            Toast.makeText(
                context, requireContext().getString(
                    R.string.no_email_client_installed
                ), Toast.LENGTH_SHORT
            ).show()
        }
    }
}
