/*
 * Builds the login screen. It inflates the data-bound layout, adapts the header and QR button to
 * the usable window height and build flags, and wires a remote/local segment control that decides
 * whether host and port fields are used. Button taps check connectivity and input, then hand
 * credentials to the activity-scoped LoginViewModel or navigate to the user-login or QR screens.
 * The QR screen returns its link through the current back-stack entry's saved state, and that link
 * is also passed to the view model. Login progress comes back through the view model's
 * isAlreadyLoggedIn flow, whose status drives the progress bar, button locking and error messages,
 * while a global layout listener tracks the keyboard to hide or restore the logo and QR button.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.Manifest
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import androidx.core.content.ContextCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.checkUrlRegex
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentLoginBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.isOnline
import com.jalberix.wiatag.pxToDp
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.views.SegmentControlView
import com.jalberix.wiatag.showOkDialog
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Hilt injects the logger and preferences; binding and viewModel are only set in onCreateView, so
 * every other member relies on that having run first.
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Written by the remote branch of loginUidPass, which sets the server URL before starting the
     * host-checking login.
     */
    @Inject
    lateinit var preferences: Preferences

    private lateinit var binding: FragmentLoginBinding
    private lateinit var viewModel: LoginViewModel
    /**
     * Last keyboard state seen by keyboardLayoutListener, so onKeyboardVisibilityChanged fires
     * only when the state flips, not on every layout pass.
     */
    private var isKeyboardShowing = false

    /**
     * Registered as a property initializer, since the Activity Result API requires registration
     * before the fragment starts. Only a CAMERA entry equal to true opens the QR screen; a denial
     * or a missing key does nothing.
     */
    private val requestPermission =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { isGranted: Map<String, Boolean> ->
            if (isGranted[Manifest.permission.CAMERA] == true) navigateToQR()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Recolours the activity's status bar each time this view is created.
        requireActivity().window.statusBarColor =
            getColorFromResource(requireActivity(), R.color.background_secondary)

        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)

        // Usable height in pixels: on API 30+ the window bounds minus top and bottom system-bar
        // insets, e.g. 2400 px bounds with 80 and 120 px insets gives 2200; on older versions the
        // display metrics height.
        val heightPixels: Int = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                val metrics =
                    requireActivity().windowManager.currentWindowMetrics
                val windowInsets = metrics.windowInsets
                val insets = windowInsets.getInsets(
                    WindowInsets.Type.systemBars()
                )
                val insetsWidth = insets.top + insets.bottom
                val b = metrics.bounds
                b.height() - insetsWidth
            }
            else -> {
                val dm = resources.displayMetrics
                dm.heightPixels
            }
        }

        // hide the logo on a small device
        if (heightPixels.pxToDp() < 550) {
            // animateBack applies the same 550 threshold, so the logo is not brought back on a
            // short window after the keyboard closes.
            binding.logoGroup.gone()
        }

        // hide logo text if no logo name is set
        val isManagerApp = getString(R.string.logo_name)
        // An empty logo_name resource hides the logo text view; the text is still assigned below
        // either way.
        if (isManagerApp.isEmpty()) {
            binding.wiatagLogoText.gone()
        }
        // hide QR button if disabled
        if (BuildConfig.IS_QR_DISABLED == "1") {
            // animateBack checks the same flag before making the button visible again, so closing
            // the keyboard does not reveal a disabled QR button.
            binding.qrButton.invisible()
        }
        binding.wiatagLogoText.text = isManagerApp

        binding.loginButton.setOnClickListener {
            // Login proceeds only when isOnline returns true; the doOnFalse callback supplies the
            // no-connection error.
            if (requireContext().isOnline(doOnFalse = {
                    showError(getString(R.string.no_connection))
                })) {
                loginUidPass()
            }
        }

        // Same connectivity gate as the login button; navigateToLoginByUser then routes by the
        // selected segment.
        binding.loginByUserButton.setOnClickListener {
            if (requireContext().isOnline(doOnFalse = {
                    showError(getString(R.string.no_connection))
                })) {
                navigateToLoginByUser()
            }
        }

        binding.qrButton.setOnClickListener { checkQRPermission() }

        // One shared listener swaps each field's background between the blue and grey drawables as
        // focus moves.
        binding.hostEditText.onFocusChangeListener = focusListener
        binding.portEditText.onFocusChangeListener = focusListener
        binding.passwordEdit.onFocusChangeListener = focusListener
        binding.uidEditText.onFocusChangeListener = focusListener

        // The asterisk marks the unique ID as required; it is the one field validated in both
        // remote and local modes.
        binding.uIdInputLayout.hint = "${getString(R.string.uId)}*"

        binding.localHostingRadioGroup.setOnSelectChangeListener(object :
            SegmentControlView.SelectChangeListener {
            override fun onSelectionChanged(id: Int) {
                // Id 0 is remote and 1 is local hosting; any other id changes nothing. Clearing
                // host and port when switching to remote means stale values are not shown if local
                // mode is picked again.
                when (id) {
                    // remote value
                    0 -> {
                        binding.hostInputLayout.gone()
                        binding.portInputLayout.gone()
                        binding.hostEditText.text?.clear()
                        binding.portEditText.text?.clear()
                        binding.loginByUserButton.setText(R.string.log_in_by_user)
                        hideKeyboard(requireActivity())
                    }
                    // local hosting value
                    1 -> {
                        binding.hostInputLayout.visible()
                        binding.portInputLayout.visible()
                        binding.loginByUserButton.setText(R.string.log_in_by_user_local)
                        hideKeyboard(requireActivity())
                    }
                }
            }
        })

        // Scoped to the activity, so the same LoginViewModel instance outlives this view and is
        // shared with other fragments that request it from that activity.
        viewModel = ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts from isAlreadyLoggedIn() each time the fragment view reaches
            // STARTED and stops below it.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.isAlreadyLoggedIn.collect {
                    // Null emissions are skipped, so an empty initial value leaves the UI
                    // untouched.
                    it?.let {
                        // Each emission is handled 300 ms later on the main thread, reading
                        // binding at that moment rather than at emission time.
                        Handler(Looper.getMainLooper()).postDelayed({
                            when (it.status) {
                                Status.SUCCESS -> {
                                    binding.progressBar.invisible()
                                    unlockButtons()
                                }
                                Status.ERROR -> {
                                    wiaTagLogger.log("LoginFragment Status.ERROR + it.data= ${it.data}")
                                    binding.progressBar.invisible()
                                    // Data equal to false suppresses the message while still
                                    // hiding progress and unlocking; null or true data shows it.
                                    if (it.data != false) {
                                        // The message is picked in order: the specific message
                                        // value first, then error code 5 or 6, otherwise the
                                        // generic connection failure; only the first case passes a
                                        // 4000 ms option to MainActivity.showError.
                                        showError(
                                            getString(
                                                when {
                                                    it.message == "wiatag.com" -> R.string.wiatag_com_qr_error
                                                    it.errorCode == 5 || it.errorCode == 6 -> R.string.invalid_unique_id_or_password
                                                    else -> R.string.failed_to_connect
                                                }
                                            ),
                                            if (it.message == "wiatag.com") 4000L else null
                                        )
                                    }
                                    unlockButtons()
                                }
                                // Buttons stay locked until a later SUCCESS or ERROR emission
                                // unlocks them.
                                Status.LOADING -> {
                                    binding.progressBar.visible()
                                    lockButtons()
                                }
                            }
                        }, 300)
                    }
                }
            }
        }

        // QR code result passed back from the QR reader screen
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>(
            "QrReaderFragment"
        )
            ?.observe(viewLifecycleOwner) { qrLink ->

                wiaTagLogger.log("LoginFragment ?.observe(viewLifecycleOwner + value = $qrLink")

                // Remote Config returns its currently active value; when it is true and the
                // scanned link contains the checked substring, login waits for the user to confirm
                // a deprecation dialog, otherwise it starts at once.
                val needToDisplayFirebaseDeprecation =
                    Firebase.remoteConfig.getBoolean("is_need_to_show_firebase_deprecation")
                if (needToDisplayFirebaseDeprecation && qrLink.contains(
                        "page.link"
                    )
                ) {
                    showOkDialog(
                        requireContext(),
                        getString(R.string.firebase_link_deprecation),
                        onPositiveButton = {
                            viewModel.loginQr(qrLink)
                        })
                } else {
                    viewModel.loginQr(qrLink)
                }
            }

        return binding.root
    }

    /**
     * Infers the soft keyboard from the visible frame: keypadHeight is the root view height minus
     * the frame's bottom. Example: root 2000 px with bottom 1400 gives 600, above the 300 px (15%)
     * limit, so the keyboard counts as shown; a bottom of 1900 gives 100 and counts as hidden.
     */
    private val keyboardLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect()
        binding.root.getWindowVisibleDisplayFrame(r)

        val screenHeight = binding.root.rootView.height
        val keypadHeight = screenHeight - r.bottom

        if (keypadHeight > screenHeight * 0.15) {
            if (!isKeyboardShowing) {
                isKeyboardShowing = true
                onKeyboardVisibilityChanged(true)
            }
        } else {
            if (isKeyboardShowing) {
                isKeyboardShowing = false
                onKeyboardVisibilityChanged(false)
            }
        }
    }

    /**
     * requireContext throws if the fragment is no longer attached when a focus change arrives.
     */
    var focusListener: View.OnFocusChangeListener =
        View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                view.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.edit_text_background_blue
                    )
            } else {
                view.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.edit_text_background_grey
                    )
            }
        }

    /**
     * Added here against the current binding and removed in onDestroyView, so each view creation
     * registers the listener exactly once.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // for proper Keyboard showing/hiding behavior
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardLayoutListener)
    }

    override fun onDestroyView() {
        // Removed before calling super, while binding still points at this view's root.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(keyboardLayoutListener)
        super.onDestroyView()
    }

    /**
     * Without the camera grant, it records the request through PermissionHelper and launches the
     * permission dialog; navigation then happens only in requestPermission's callback.
     */
    private fun checkQRPermission() {
        if (PermissionHelper.isPermissionGranted(requireActivity(), Manifest.permission.CAMERA)) navigateToQR()
        else {
            PermissionHelper.setFirstTimeAskingPermission(requireActivity(), Manifest.permission.CAMERA)
            requestPermission.launch(arrayOf(Manifest.permission.CAMERA))
        }
    }

    /**
     * Blank messages are only logged. The cast requires the host activity to be MainActivity; any
     * exception from the cast or the call is logged rather than thrown. options is passed through
     * unchanged and defaults to null.
     */
    private fun showError(errorMessage: String, options: Long? = null) {
        wiaTagLogger.log("LoginFragment showError(),  message = $errorMessage")
        if (errorMessage.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(errorMessage, options)
                wiaTagLogger.log("LoginFragment showError(),  (requireActivity() as MainActivity).showError")
            } catch (ex: Exception) {
                wiaTagLogger.log(ex)
            }
        }
    }

    /**
     * Only isClickable changes, so the views keep their appearance; lockButtons and unlockButtons
     * act on the same four views and must stay in step.
     */
    private fun lockButtons() {
        binding.run {
            qrButton.isClickable = false
            loginByUserButton.isClickable = false
            loginButton.isClickable = false
            localHostingRadioGroup.isClickable = false
        }
    }

    private fun unlockButtons() {
        binding.run {
            qrButton.isClickable = true
            loginByUserButton.isClickable = true
            loginButton.isClickable = true
            localHostingRadioGroup.isClickable = true
        }
    }

    private fun onKeyboardVisibilityChanged(opened: Boolean) {
        if (opened) animate()
        else animateBack()
    }

    /**
     * Does nothing unless the fragment is added and visible; requesting layout on the unique ID
     * field makes the form re-measure after the logo and QR button are removed.
     */
    private fun animate() {
        if (!isAdded || !isVisible) return
        binding.logoGroup.gone()
        binding.qrButton.gone()
        binding.uIdInputLayout.requestLayout()
    }

    /**
     * Recomputes the usable height instead of reusing onCreateView's value, then restores the logo
     * and QR button only under the same conditions onCreateView used to hide them.
     */
    private fun animateBack() {
        if (!isAdded || !isVisible) return
        val heightPixels: Int = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> {
                val metrics =
                    requireActivity().windowManager.currentWindowMetrics
                val windowInsets = metrics.windowInsets
                val insets = windowInsets.getInsets(
                    WindowInsets.Type.systemBars()
                )
                val insetsWidth = insets.top + insets.bottom
                val b = metrics.bounds
                b.height() - insetsWidth
            }
            else -> {
                val dm = resources.displayMetrics
                dm.heightPixels
            }
        }
        if (heightPixels.pxToDp() >= 550) {
            binding.logoGroup.visible()
        }
        if (BuildConfig.IS_QR_DISABLED != "1") {
            binding.qrButton.visible()
        }
        binding.uIdInputLayout.requestLayout()
    }

    private fun navigateToQR() {
        findNavController().navigate(
            LoginFragmentDirections
                .actionLoginFragmentToQrFragment()
        )
    }

    /**
     * Segment 1 opens the local OAuth screen; any other selection opens the standard OAuth screen.
     */
    private fun navigateToLoginByUser() {
        if (binding.localHostingRadioGroup.selectedId == 1) {
            findNavController().navigate(
                LoginFragmentDirections
                    .actionLoginFragmentToOauthLocalFragment()
            )
        } else {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToOauthFragment()
            )
        }
    }

    private fun loginUidPass() {
        // Keyboard hiding is guarded by isAdded and not isDetached because hideKeyboard receives
        // requireActivity().
        if (isAdded && !isDetached) hideKeyboard(requireActivity())
        // Local mode requires unique ID, host and port to be non-blank, then checks the trimmed
        // host with checkUrlRegex before loginHostPort; the port is trimmed and parsed to Int. The
        // password is not in either required list and is sent as typed.
        if (binding.localHostingRadioGroup.selectedId == 1) {
            val listUri = listOf(
                binding.uidEditText,
                binding.hostEditText,
                binding.portEditText
            )
            if (checkEditTextsNotBlank(listUri, requireContext(), false)) {
                if (checkUrlRegex(binding.hostEditText.text.toString().trim(), requireContext(), false)) {
                    viewModel.loginHostPort(
                        binding.uidEditText.text.toString(),
                        binding.passwordEdit.text.toString(),
                        binding.hostEditText.text.toString().trim(),
                        binding.portEditText.text.toString().trim().toInt()
                    )
                } else {
                    showError(getString(R.string.host_format_is_incorrect))
                }
            } else {
                showError(getString(R.string.please_fill_required_fields))
            }
        }
        // Login using uid/pass without host/port
        else {
            val listUri = listOf(
                binding.uidEditText
            )
            if (checkEditTextsNotBlank(listUri, requireContext(), false)) {
                // The server URL preference is set to a fixed default before loginCheckingHosts,
                // replacing any value stored from a local-host login.
                preferences.serverUrl = "https://hst-api.wialon.com"
                viewModel.loginCheckingHosts(
                    binding.uidEditText.text.toString(),
                    binding.passwordEdit.text.toString()
                )
            } else {
                showError(getString(R.string.please_fill_required_fields))
            }
        }
        // Logged on every call, whether or not validation passed or a login request was made.
        wiaTagLogger.log("user logged in")
    }
}
