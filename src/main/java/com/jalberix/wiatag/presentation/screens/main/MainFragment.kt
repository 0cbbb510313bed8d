/*
 * Runs the main tracking screen: it builds the toolbar, drives the tracking switch that starts and
 * stops LocationTrackingService, and hosts a nested navigation graph that switches between a
 * widgets grid (screen 0) and a map (screen 1). The view models feed it the current screen, the
 * service config, the switch state, errors with unsent-message counts, and the last saved location
 * and send time, which are shown in the tracking section. Overrides from BaseActionsFragment show
 * SOS, progress, info and permission toasts in the alertsWarning and alertsInfo containers.
 * Between onResume and onPause a window-focus listener stops BLE when focus is lost and restarts
 * it when focus returns.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.LocationStateEntity
import com.jalberix.wiatag.databinding.FragmentMainBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.getFormattedTimeAgo
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.isMinimumOnboardingFinished
import com.jalberix.wiatag.isOnboardingSkipped
import com.jalberix.wiatag.isUSMeasureSystem
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.presentation.views.ToastInfoWithProgressView
import com.jalberix.wiatag.presentation.views.ToastPermissionView
import com.jalberix.wiatag.presentation.views.ToastSosView
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.EventCountdownPeriodicTimer
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.metersPerSecondToKmPerHour
import com.jalberix.wiatag.utils.metersPerSecondToMilesPerHour
import com.jalberix.wiatag.utils.metersToFeet
import com.jalberix.wiatag.utils.openAppSetting
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

@AndroidEntryPoint
class MainFragment : BaseActionsFragment() {

    private lateinit var binding: FragmentMainBinding
    /**
     * Set when a start request comes from the system widget and consumed by the next switchState
     * emission, which checks the switch so the normal start path in checkedListener runs.
     */
    private var needToStartService: Boolean = false
    /**
     * Ignores which permissions were granted and only asks the actions view model to refresh the
     * screen, which then re-reads the permission states.
     */
    private val requestPermission =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { isGranted: Map<String, Boolean> ->
            actionsViewModel.setNeedToRefreshScreen(true)
        }
    private val trackingInfoViewModel: TrackingInfoViewModel by activityViewModels<TrackingInfoViewModel>()
    /**
     * Comes from the config's canTurnOffService and is true when the config or the flag is null.
     * When false, a running service's switch is disabled, and an uncheck is reverted.
     */
    private var userCanTurnSwitchOff = true
    private lateinit var navController: NavController
    /**
     * Makes sure the nested graph and its start destination are set only on the first
     * currentScreen emission seen by this fragment instance; later switches go through
     * navigateToScreen.
     */
    private var alreadyLoaded = false
    private var currentMessageEntity: LocationStateEntity? = null
    private var lastSentTime: Long? = null
    /**
     * 0 is the widgets grid and 1 is the map, as mapped in getScreenFragmentId and
     * navigateToScreen.
     */
    private var currentScreen = 0

    companion object {
        /**
         * Upper bound for currentScreen; changeScreenView wraps to 0 when it is reached.
         */
        const val SCREEN_COUNT = 2
    }

    private val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            if (requireContext().isMinimumOnboardingFinished()) {
                startLocationService()
                // Once the service is started, the switch stays enabled only if the config lets
                // the user turn tracking off.
                binding.trackingSection.startServiceSwitch.isEnabled =
                    userCanTurnSwitchOff
            } else {
                findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
                // The switch does not call its listener again while it is calling it, so unchecking
                // here takes neither branch below.
                binding.trackingSection.startServiceSwitch.isChecked = false
            }
        } else {
            if (userCanTurnSwitchOff) {
                stopLocationService()
            } else {
                // The switch is forced back on; called from its own listener, it does not run the
                // start branch again.
                binding.trackingSection.startServiceSwitch.isChecked = true
            }
        }
    }

    /**
     * Only ever checks the switch, never unchecks it. It runs in onCreateView before setListeners
     * attaches checkedListener, so reflecting a running service here does not start it again.
     */
    private fun checkTrackingSwitch() {
        if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
            binding.trackingSection.startServiceSwitch.isChecked = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_main, container, false)
        binding.topAppBar.title = getString(R.string.logo_name)
        binding.topAppBar.setTitleTextAppearance(requireContext(), R.style.ToolbarMainTitle)
        binding.topAppBar.logo = BitmapDrawable(resources, requireContext().resizeResourceByHeight(R.drawable.icon_logo, 28f))
        checkTrackingSwitch()
        // Must run before subscribeToViewModels, because the currentScreen observer uses
        // navController.
        initNavController()
        changeStatusBarColor()
        subscribeToViewModels()
        setListeners()
        // Onboarding opens on its own only when the minimum onboarding is unfinished and the user
        // has not skipped it; otherwise the attention view in onResume is the way back in.
        if (!requireContext().isMinimumOnboardingFinished()) {
            if (!requireContext().isOnboardingSkipped()) {
                findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
            }
        }
        mainViewModel.deleteTokenIfNeeded()
        return binding.root
    }

    private fun changeStatusBarColor() {
        requireActivity().window.statusBarColor = getColorFromResource(requireActivity(), R.color.background_quartenary)
    }

    var toastView: ToastSosView? = null

    /**
     * Replaces any SOS toast still on screen by closing it as unsuccessful first, so only one SOS
     * countdown is tracked at a time; the timer's result goes straight to func.
     */
    override fun startSosTimer(func: (isResultSuccess: Boolean) -> Unit) {
        toastView?.close(false)
        toastView = ToastSosView(binding.alertsWarning.context)
        binding.alertsWarning.addView(toastView)
        toastView?.startTimer { func(it) }
    }

    override fun closeSosToast(isResultSuccess: Boolean, text: String) {
        toastView?.close(isResultSuccess, text)
    }

    private var photoToastView: ToastInfoWithProgressView? = null
    private var imageToastView: ToastInfoWithProgressView? = null
    private var qrToastView: ToastInfoWithProgressView? = null
    private var statusToastView: ToastInfoWithProgressView? = null
    private var locationToastView: ToastInfoWithProgressView? = null
    private var nfcToastView: ToastInfoWithProgressView? = null

    /**
     * Keeps one tracked progress toast per widget type: a new toast closes the previous one of the
     * same type as a failure with empty text. Types outside the six listed are still shown but not
     * tracked, so closeInfoWithProgressPhotoToast cannot close them.
     */
    override fun showInfoWithProgressToast(type: WidgetType, label: String) {
        val view = ToastInfoWithProgressView(binding.alertsInfo.context, label)
        when (type) {
            WidgetType.SEND_PHOTO -> {
                photoToastView?.close(false, "")
                photoToastView = view
            }

            WidgetType.SEND_IMAGE -> {
                imageToastView?.close(false, "")
                imageToastView = view
            }

            WidgetType.SEND_QR -> {
                qrToastView?.close(false, "")
                qrToastView = view
            }

            WidgetType.STATUS -> {
                statusToastView?.close(false, "")
                statusToastView = view
            }

            WidgetType.SEND_POSITION -> {
                locationToastView?.close(false, "")
                locationToastView = view
            }
            WidgetType.NFC -> {
                nfcToastView?.close(false, "")
                nfcToastView = view
            }

            else -> {}
        }
        // Index 0 places the newest toast first in the container.
        binding.alertsInfo.addView(view, 0)
    }

    /**
     * Closes the tracked toast of the given type with the final result and text; untracked types
     * and types with no toast yet do nothing.
     */
    override fun closeInfoWithProgressPhotoToast(type: WidgetType, isSuccess: Boolean, text: String) {
        when (type) {
            WidgetType.SEND_PHOTO -> photoToastView?.close(isSuccess, text)
            WidgetType.SEND_IMAGE -> imageToastView?.close(isSuccess, text)
            WidgetType.SEND_QR -> qrToastView?.close(isSuccess, text)
            WidgetType.STATUS -> statusToastView?.close(isSuccess, text)
            WidgetType.SEND_POSITION -> locationToastView?.close(isSuccess, text)
            WidgetType.NFC -> nfcToastView?.close(isSuccess, text)
            else -> {}
        }
    }

    override fun navigateToStatus(widgetModel: WidgetModel) {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToStatusDialogFragment(widgetModel))
    }

    override fun navigateToQr() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToQrFragment())
    }

    private fun initNavController() {
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.localNavFragment) as NavHostFragment
        navController = navHostFragment.navController
    }

    private fun setListeners() {
        binding.topAppBar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.map_view -> {
                    changeScreenView()
                    true
                }

                R.id.settings -> {
                    findNavController().navigate(MainFragmentDirections.actionMainFragmentToSettingsFragment())
                    true
                }

                else -> false
            }
        }

        // The copy button copies whatever locationText shows, which showLocationCoordinates
        // formats with a dot decimal separator in any locale.
        binding.trackingSection.let {
            it.startServiceSwitch.setOnCheckedChangeListener(checkedListener)
            it.attentionView.setOnClickListener {
                findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
            }
            it.copyCoordinatesButton.setOnClickListener {
                analytics.postEvent("copy_coordinates", "copy_coordinates", 1)
                val clipboard: ClipboardManager? =
                    activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText(getString(R.string.app_name), binding.trackingSection.locationText.text)
                clipboard?.setPrimaryClip(clip)
                val str = getString(com.jalberix.chat.R.string.copied)
                showInfoToast(str.capitalize())

            }
        }
        // The timer's callback re-renders the location block and the relative last-sent time
        // whenever it fires, not just when new data arrives.
        EventCountdownPeriodicTimer {
            updateCurrentLocation()
        }
    }

    /**
     * Publishes the space the content must keep clear below: the error box's height when visible,
     * else 0, plus 18 dp. For example, a visible 120 px box at density 2 gives 120 + 36 = 156 px.
     */
    private fun updateBottomSheetMargins() {
        val height = if (binding.blackBox.visibility == View.VISIBLE)
            binding.blackBox.height
        else
            0
        // postValue allows this to run from the delayed posts in the error observer as well as
        // from the main-thread observer.
        actionsViewModel.bottomPadding.postValue(height + dpToPx(18f))
    }

    private fun subscribeToViewModels() {
        mainViewModel.currentScreen.observe(viewLifecycleOwner) {
            // A fresh graph is inflated on every emission but only assigned the first time; its
            // start destination comes from the emitted screen, so a restored screen opens
            // directly.
            val navGraph = navController.navInflater.inflate(R.navigation.nav_main_screen)
            currentScreen = it
            changeScreenIcon(currentScreen)
            val id = getScreenFragmentId(currentScreen)

            if (!alreadyLoaded) {
                alreadyLoaded = true
                navGraph.setStartDestination(id)
                navController.graph = navGraph
            }
            // Also runs on later emissions, such as the one that follows each setCurrentScreen
            // call in changeScreenView.
            updateBottomSheetMargins()
        }

        mainViewModel.credsAndConfig.observe(viewLifecycleOwner) {
            // Only touches the enabled state when the service is running; a stopped service keeps
            // the switch enabled so tracking can be started.
            userCanTurnSwitchOff = it?.second?.canTurnOffService ?: true
            if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
                binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
            }
        }

        mainViewModel.switchState.observe(viewLifecycleOwner) {
            val switch = binding.trackingSection.startServiceSwitch
            // The listener is detached while the emitted state is applied, so that reflecting
            // state does not start or stop the service; it is reattached before the
            // needToStartService check so that one does.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = it
            switch.setOnCheckedChangeListener(checkedListener)
            if (requireContext().isServiceRunning(LocationTrackingService::class.java)) {
                binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
            }
            if (needToStartService) {
                // If the switch is already checked, this does not fire the listener, since
                // CompoundButton dispatches only on a change; the flag is cleared either way.
                binding.trackingSection.startServiceSwitch.isChecked = true
                needToStartService = false
            }
        }

        actionsViewModel.startServiceFromSystemWidget.observe(viewLifecycleOwner) {
            needToStartService = true
        }

        // A non-null error shows the black box with the unsent-message count; a null error hides
        // it.
        mainViewModel.errorAndMessagesCount.observe(viewLifecycleOwner) { (error, unsentMessagesCount) ->
            if (error != null) {
                binding.unsentMessagesTextView.text =
                    getString(R.string.unsent_messages) + " " + unsentMessagesCount
                binding.errorTextView.text = error
                binding.blackBox.visible()
                // The 300 ms delay lets the box be laid out after the visibility change, so
                // updateBottomSheetMargins reads its current height rather than a stale one.
                binding.blackBox.postDelayed({
                    updateBottomSheetMargins()
                }, 300L)

            } else {
                binding.blackBox.gone()
                binding.blackBox.postDelayed({
                    updateBottomSheetMargins()
                }, 300L)
            }

        }

        trackingInfoViewModel.lastSentTimeLiveData.observe(viewLifecycleOwner) {
            lastSentTime = it
            updateCurrentLocation()

        }
        trackingInfoViewModel.lastSavedLocationLiveData.observe(viewLifecycleOwner) {
            currentMessageEntity = it
            updateCurrentLocation()
        }
    }

    override fun openChat() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToChatFragment())
    }

    /**
     * Shared by both tracking observers and the periodic timer. The location fields and copy
     * button appear only once a saved location exists, but the last-sent time is refreshed
     * regardless.
     */
    private fun updateCurrentLocation() {
        currentMessageEntity?.let {
            binding.trackingSection.copyCoordinatesButton.visible()
            showAccuracy(it)
            showSpeed(it)
            showLocationCoordinates(it)
            showAltitude(it)
        }
        showLastSentTime()
    }

    private fun showLastSentTime() {
        // Both null and 0 count as nothing sent, and the previous text is left in place.
        if (lastSentTime != null && lastSentTime != 0L) {
            var text = getString(R.string.last_message_was_sent)
            val formattedString = requireContext().getFormattedTimeAgo(System.currentTimeMillis(), lastSentTime!!)
            text += " $formattedString"
            binding.trackingSection.lastMessageTextView.text = text
        }
    }

    /**
     * In US units the altitude is converted to feet; otherwise it is shown as whole meters via
     * toInt, and a null altitude shows as 0 m.
     */
    private fun showAltitude(it: LocationStateEntity) {
        val isUsMeasureSystem = isUSMeasureSystem()
        val altitude =
            if (isUsMeasureSystem) it.altitude?.toFloat().metersToFeet()
            else it.altitude?.toInt() ?: 0

        val altitudeMeasure = if (isUSMeasureSystem()) R.string.ft else R.string.m
        val altitudeText = "$altitude ${getString(altitudeMeasure)}"
        binding.trackingSection.altitudeText.text = altitudeText
    }

    /**
     * Locale.US forces a dot decimal separator, so copied coordinates parse the same in every
     * locale; a missing latitude or longitude prints as 0.000000.
     */
    private fun showLocationCoordinates(it: LocationStateEntity) {
        // coordinates with six decimal places
        val latitude = String.format(Locale.US, "%.6f", it.latitude ?: 0.0f)
        val longitude = String.format(Locale.US, "%.6f", it.longitude ?: 0.0f)

        binding.trackingSection.locationText.text = "$latitude, $longitude"
    }

    /**
     * The unit label is chosen by the same isUSMeasureSystem check as the conversion, so mph
     * always pairs with the miles conversion and km/h with the kilometers one.
     */
    private fun showSpeed(it: LocationStateEntity) {
        val speed =
            if (isUSMeasureSystem()) it.speed.metersPerSecondToMilesPerHour() else it.speed.metersPerSecondToKmPerHour()
        binding.trackingSection.speedText.text =
            "$speed ${getString(if (isUSMeasureSystem()) R.string.mph else R.string.kmh)}"
    }

    /**
     * The accuracy resource is a format string filled with the converted value in the device
     * locale; in metric mode a null accuracy shows as 0.
     */
    private fun showAccuracy(it: LocationStateEntity) {
        val accuracyText = getString(R.string.accuracy)
        val accuracyInMeterString = getString(if (isUSMeasureSystem()) R.string.accuracy_in_feet else R.string.accuracy_in_meter)
        val accuracyConverted = String.format(
            Locale.getDefault(),
            accuracyInMeterString,
            if (isUSMeasureSystem()) it.horizontalAccuracy.metersToFeet() else it.horizontalAccuracy?.toInt() ?: 0
        )
        binding.trackingSection.accuracyTextView.text = "$accuracyText $accuracyConverted"
    }

    /**
     * With the default of -1 the screen advances and wraps: 0 goes to 1, and 1 goes to 2, which is
     * reset to 0. An explicit screen equal to the current one returns early, and an out-of-range
     * one falls back to 0.
     */
    private fun changeScreenView(screen: Int = -1) {
        if (screen == -1) currentScreen++
        else {
            if (currentScreen == screen) return
            currentScreen = screen
        }
        if (currentScreen > SCREEN_COUNT - 1 || currentScreen < 0) currentScreen = 0

        // Stores the screen in the view model so its observer sees it and the choice survives view
        // recreation, then updates the icon and navigates directly.
        mainViewModel.setCurrentScreen(currentScreen)
        changeScreenIcon(currentScreen)
        navigateToScreen(currentScreen)
    }

    /**
     * Info toasts are not tracked and are added first in the container, like the progress toasts.
     */
    override fun showInfoToast(label: String, icon: Int?) {

        val toastView = ToastInfoView(binding.alertsInfo.context, label, icon)
        binding.alertsInfo.addView(toastView, 0)
    }

    override fun showPermissionToast(permissions: List<String>, isRemotePhotoCommand: Boolean) {
        // Picks the first permission that is neither being asked for the first time nor granted.
        // The caller must pass at least one such permission, because first throws when none
        // matches.
        val nonGrantedPermission =
            permissions.first { permission ->
                PermissionHelper.getPermissionState(requireActivity(), permission) != PermissionState.FIRST_TIME_PERMISSION && PermissionHelper.getPermissionState(
                    requireActivity(), permission
                ) != PermissionState.PERMISSION_GRANTED
            }
        // The state is read again when the user taps, so a permission that can still be asked is
        // requested, and any other, such as one denied for good, sends the user to the app
        // settings.
        val action = {
            if (PermissionHelper.getPermissionState(
                    requireActivity(),
                    nonGrantedPermission
                ) == PermissionState.CAN_ASK_PERMISSION
            ) {
                requestPermission.launch(arrayOf(nonGrantedPermission))
            } else {
                requireActivity().openAppSetting()
            }
        }
        val declineAction = {
            if (isRemotePhotoCommand) {
                // Only remote photo commands report the decline to the view model and analytics;
                // other permission toasts just close.
                mainViewModel.sendQueryPhotoDeclineEvent(2)
                analytics.postEvent("request_photo", "request_photo", "declined permissions")
            }
        }
        val toastView =
            ToastPermissionView(binding.alertsWarning.context, nonGrantedPermission, action, declineAction)
        // Clearing the warning container removes any earlier warning, the SOS toast included, so
        // only this permission toast remains.
        binding.alertsWarning.removeAllViews()
        binding.alertsWarning.addView(toastView)
    }

    private fun changeScreenIcon(currentScreen: Int) {
        // The icon shows the screen a tap switches to: the grid (0) shows the map icon, and the
        // map (1) shows the grid icon.
        binding.topAppBar.menu.findItem(R.id.map_view).icon = when (currentScreen) {
            0 -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_map)
            1 -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_grid)
            else -> ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_map)
        }
    }

    /**
     * Uses the graph's global actions, so the switch works from either destination; only screens 0
     * and 1 post an analytics event, and any other value falls back to the grid without one.
     */
    private fun navigateToScreen(currentScreen: Int) {
        when (currentScreen) {
            0 -> {
                navController.navigate(R.id.action_global_widgets_grid_fragment)
                analytics.postEvent("main_screen", "main_screen", "widgets")
            }

            1 -> {
                navController.navigate(R.id.action_global_widgets_map_fragment)
                analytics.postEvent("main_screen", "main_screen", "map view")
            }

            else -> navController.navigate(R.id.action_global_widgets_grid_fragment)
        }
    }

    private fun getScreenFragmentId(currentScreen: Int) = when (currentScreen) {
        0 -> R.id.widgets_grid_fragment
        1 -> R.id.widgets_map_fragment
        else -> R.id.widgets_grid_fragment
    }

    /**
     * BLE is stopped whenever the screen pauses, and the focus listener is removed so that a later
     * focus change cannot restart it while paused.
     */
    override fun onPause() {
        super.onPause()
        binding.root.viewTreeObserver?.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
        MainApplication.instance.bleStopIfNeed()
    }

    /**
     * Registered only between onResume and onPause, so a dialog or system panel taking focus stops
     * BLE and getting focus back restarts it.
     */
    private val onWindowFocusChangeListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
        if (hasFocus) {
            MainApplication.instance.bleRestartIfNeed()
        } else {
            MainApplication.instance.bleStopIfNeed()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.root.viewTreeObserver?.addOnWindowFocusChangeListener(onWindowFocusChangeListener)
        // Checked on every resume, so the attention view disappears as soon as the user returns
        // from a finished onboarding.
        if (requireContext().isMinimumOnboardingFinished()) {
            binding.trackingSection.attentionView.gone()
        } else {
            binding.trackingSection.attentionView.visible()
        }
    }

    /**
     * Reached only from an uncheck that the config allows; the log entry marks it as a user
     * action.
     */
    private fun stopLocationService() {
        wiaTagLogger.log("user action: stop tracking")
        LocationTrackingService.stop(requireContext())
    }

    /**
     * Reached from checkedListener only after the minimum onboarding is done; START_BY_USER marks
     * the start as user-initiated.
     */
    private fun startLocationService() {
        wiaTagLogger.log("user action: start tracking")
        LocationTrackingService.start(requireContext(), LocationTrackingService.START_BY_USER)
    }
}
