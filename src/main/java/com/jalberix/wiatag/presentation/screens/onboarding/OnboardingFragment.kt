/*
 * Shows the onboarding screen, with one row per runtime permission or system setting that
 * background tracking needs, each marked granted or not and linked to the system prompt or
 * settings page that changes it. initViews rebuilds every row from live permission checks and
 * stored Preferences flags; it runs when the view is created, on each resume, and after a "done"
 * click. A Timer polls the device location setting once a second and keeps the skip button label
 * current; onStop and the skip button cancel it, and onResume starts it again. The skip button
 * restarts a running LocationTrackingService, records the skip and navigates to the main screen.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.findNavController
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentOnboardingBinding
import com.jalberix.wiatag.getAutoStartupIntent
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.isActivityRecognitionGranted
import com.jalberix.wiatag.isAlarmsPermissionGranted
import com.jalberix.wiatag.isBluetoothGranted
import com.jalberix.wiatag.isOnboardingFinished
import com.jalberix.wiatag.isPostNotificationGranted
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.openAppSetting
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment() {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Assigned in onCreateView; initViews, the listeners and the timer's posted block all read it,
     * so none of them may run before inflation.
     */
    private lateinit var binding: FragmentOnboardingBinding
    /**
     * Holds at most one polling timer, because scheduleLocationSettingCheckerTimer cancels the
     * previous one before creating a new one.
     */
    private var timer: Timer? = null

    /**
     * The result callback is empty: the battery optimization screen is only opened, and its row is
     * redrawn by initViews on the next resume.
     */
    private val whiteListRegister =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    /**
     * Launches the resolution dialog from a failed location settings check; the result is ignored
     * because the next timer tick checks the setting again.
     */
    private val locationSettingRegister =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        requireActivity().window.statusBarColor =
            requireActivity().getColorFromResource(R.color.background_secondary)
        // Tied to the view lifecycle and empty, so the back button does nothing here and the skip
        // button is the only way to leave the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            // do nothing
        }
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_onboarding,
            container,
            false
        )
        // initViews must follow inflation, and the poller starts last so its first tick finds the
        // rows already set.
        initViews()
        setListeners()
        scheduleLocationSettingCheckerTimer()
        return binding.root
    }

    private fun scheduleLocationSettingCheckerTimer() {
        // Cancelling first keeps one timer running when onCreateView and onResume both schedule it
        // in a row.
        cancelTimer()
        timer = Timer()
        // Delay 0 and period 1000, so the first check runs at once and then every second until
        // cancelled.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                checkLocationSetting()
                // TimerTask runs on the Timer's background thread, so the view update is posted to
                // the main looper; isAdded guards against the fragment having been detached during
                // the 100 ms delay.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isAdded) return@postDelayed
                    // The label becomes "continue" once isOnboardingFinished reports true,
                    // otherwise it stays "skip".
                    binding.skipButton.text =
                        if (isOnboardingFinished(requireContext())) getString(R.string.continue_) else getString(
                            R.string.skip
                        )
                }, 100)
            }
        }, 0, 1000)
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun setListeners() {
        binding.locationPermissionItem.setOnButtonClickListener {
            checkLocationPermissions()
        }
        binding.activityPermissionItem.setOnButtonClickListener {
            checkActivityPermissions()
        }
        binding.notificationPermissionItem.setOnButtonClickListener {
            checkNotificationPermissions()
        }
        binding.bluetoothPermissionItem.setOnButtonClickListener {
            checkBluetoothPermissions()
        }
        binding.alarmsPermissionItem.setOnButtonClickListener {
            checkAlarmsPermissions()
        }
        binding.whiteListSettingItem.setOnButtonClickListener {
            // The battery row works in two clicks: the first opens a settings screen, and once the
            // checked flag is stored the next click records "done" and redraws the row as granted.
            // setWhiteListChecked runs after either branch.
            if (preferences.isWhiteListChecked()) {
                preferences.setWhiteListDoneClicked()
                initViews()
            } else {
                // On Xiaomi devices with an auto-start intent the MIUI power keeper screen opens;
                // every other device, Xiaomi without that intent included, gets the general
                // battery optimization list.
                if (Build.MANUFACTURER.equals("xiaomi", true) &&
                    getAutoStartupIntent(requireContext()) == null
                ) {
                    checkWhiteList()
                } else if (Build.MANUFACTURER.equals("xiaomi", true) &&
                    getAutoStartupIntent(requireContext()) != null
                ) {
                    checkXiaomiWhiteList()
                } else {
                    checkWhiteList()
                }
            }
            preferences.setWhiteListChecked()
        }
        binding.autostartSettingItem.setOnButtonClickListener {
            // Same two-click pattern as the battery row. addAutoStartup still runs on every click
            // but opens nothing once the checked flag is set, so only the first click opens the
            // vendor screen.
            if (preferences.isChinaChecked()) {
                preferences.setChinaDoneClicked()
                initViews()
            }
            addAutoStartup()
            preferences.setChinaChecked()
        }
        binding.skipButton.setOnClickListener {
            cancelTimer()
            // The service is only restarted when it is already running; a stopped service stays
            // stopped.
            if (isServiceRunning(requireContext(), LocationTrackingService::class.java)) {
                LocationTrackingService.reStart(requireContext())
            }
            preferences.setSkipClicked()
            activity?.findNavController(R.id.nav_host)
                ?.navigate(OnboardingFragmentDirections.actionOnboardingFragmentToMainFragment())
        }
    }

    /**
     * Opens the MIUI hidden-apps screen by explicit component, passing this package's name and
     * label. If that activity does not exist the exception is swallowed and nothing opens, but the
     * caller still stores the checked flag.
     */
    private fun checkXiaomiWhiteList() {
        try {
            val intent = Intent().apply {
                component = ComponentName(
                    "com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
                )
                putExtra("package_name", requireContext().packageName)
                putExtra("package_label", getText(R.string.app_name))
            }
            startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            // do nothing
        }
    }

    private fun checkWhiteList() {
        val packageName = requireContext().packageName
        val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        val intent = Intent().apply {
            action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        }
        whiteListRegister.launch(intent)
    }

    /**
     * Shared request pattern: when the helper reports first time or can-ask and the permission is
     * still missing, the permission is marked as asked and then requested; any other state opens
     * the app's settings page instead. Below Android 10 activity recognition is not a runtime
     * permission, so nothing happens.
     */
    private fun checkActivityPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val permissionStatus = PermissionHelper.getPermissionState(
                requireActivity(),
                Manifest.permission.ACTIVITY_RECOGNITION
            )
            if (permissionStatus == PermissionState.CAN_ASK_PERMISSION ||
                permissionStatus == PermissionState.FIRST_TIME_PERMISSION
            ) {
                if (!isActivityRecognitionGranted(requireContext())) {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.ACTIVITY_RECOGNITION
                    )
                    requestActivityRecognitionPermission()
                }
            } else {
                requireActivity().openAppSetting()
                return
            }
        }
    }

    private fun checkNotificationPermissions() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the whole flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionStatus = PermissionHelper.getPermissionState(
                requireActivity(),
                Manifest.permission.POST_NOTIFICATIONS
            )
            if (permissionStatus == PermissionState.CAN_ASK_PERMISSION ||
                permissionStatus == PermissionState.FIRST_TIME_PERMISSION
            ) {
                if (!isPostNotificationGranted(requireContext())) {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                    requestNotificationPermission()
                }
            } else {
                requireActivity().openAppSetting()
                return
            }
        }
    }

    private fun checkBluetoothPermissions() {
        // BLUETOOTH_SCAN exists from API level 31, so on lower levels the click does nothing.
        if (Build.VERSION.SDK_INT >= 31) {
            val permissionStatus = PermissionHelper.getPermissionState(
                requireActivity(),
                Manifest.permission.BLUETOOTH_SCAN
            )
            if (permissionStatus == PermissionState.CAN_ASK_PERMISSION ||
                permissionStatus == PermissionState.FIRST_TIME_PERMISSION
            ) {
                if (!isBluetoothGranted(requireContext())) {
                    PermissionHelper.setFirstTimeAskingPermission(
                        requireActivity(),
                        Manifest.permission.BLUETOOTH_SCAN
                    )
                    requestBluetoothPermission()
                }
            } else {
                requireActivity().openAppSetting()
                return
            }
        }
    }

    /**
     * From Android 14 the exact-alarm screen opens scoped to this package through the package:
     * URI; nothing reads its result, and the row is refreshed by initViews on resume.
     */
    private fun checkAlarmsPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (isAlarmsPermissionGranted(requireActivity())) {
                // do nothing
            } else {
                val intent = Intent(
                    Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                    Uri.parse("package:" + requireActivity().packageName)
                )
                startActivity(intent)
            }
        }
    }

    /**
     * On Android 10 and later, once fine location is granted the click moves on to background
     * location and returns early, never reaching the fine-location branch. Example: Android 11
     * with fine granted and background missing requests background; Android 9 always takes the
     * fine-location path.
     */
    private fun checkLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isAccessFineLocation(requireContext())) {
                val permissionStatus = PermissionHelper.getPermissionState(
                    requireActivity(),
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                if (permissionStatus == PermissionState.CAN_ASK_PERMISSION ||
                    permissionStatus == PermissionState.FIRST_TIME_PERMISSION
                ) {
                    if (!isAccessBackgroundLocation(requireContext())) {
                        PermissionHelper.setFirstTimeAskingPermission(
                            requireActivity(),
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                        )
                        requestBackgroundLocationPermission()
                    }
                } else {
                    requireActivity().openAppSetting()
                    return
                }
                return
            }
        }
        val permissionStatus = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (permissionStatus == PermissionState.CAN_ASK_PERMISSION ||
            permissionStatus == PermissionState.FIRST_TIME_PERMISSION
        ) {
            if (!isAccessFineLocation(requireContext())) {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                requestLocationPermission()
            }
        } else {
            requireActivity().openAppSetting()
            return
        }
    }

    /**
     * Request code 0 is not handled in this class; the row shows the outcome when initViews runs
     * again.
     */
    private fun requestActivityRecognitionPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACTIVITY_RECOGNITION),
                0
            )
        }
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                0
            )
        }
    }

    private fun requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT >= 31) {
            // Marks the permission as asked again, so the flag is set even if this method is
            // reached without checkBluetoothPermissions.
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(),
                Manifest.permission.BLUETOOTH_SCAN
            )
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN
                ),
                0
            )
        }
    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, as
     * the Activity Result API requires. A granted fine location chains straight into the
     * background request, because background location can only be asked for after foreground
     * access.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                requestBackgroundLocationPermission()
            }
        }

    private fun requestLocationPermission() {
        requestPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    private fun requestBackgroundLocationPermission() {
        // Before Android 10 background access comes with fine location, so there is nothing
        // separate to request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                0
            )
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the once-a-second polling while the screen is not visible; onResume schedules it
        // again.
        cancelTimer()
    }

    override fun onResume() {
        super.onResume()
        // Rows are redrawn here because permissions may have changed in a system dialog or
        // settings screen while this fragment was paused.
        initViews()
        scheduleLocationSettingCheckerTimer()
    }

    /**
     * Reads every state afresh and overwrites each row, so it can be called any number of times
     * with the same result.
     */
    private fun initViews() {
        binding.apply {
            topAppBar.title = requireContext().getString(R.string.logo_name)
            topAppBar.setTitleTextAppearance(requireContext(), R.style.ToolbarMainTitle)
            // The logo drawable is scaled to a height of 28 by the helper and wrapped as a
            // BitmapDrawable for the toolbar.
            topAppBar.logo = (
                resizeResourceByHeight(
                    requireContext(),
                    R.drawable.icon_logo,
                    28f
                ).let {
                    BitmapDrawable(resources, it)
                }
                )
            // On Android 10 and later the location row counts as granted only when both fine and
            // background location are held, and the activity recognition row is shown; on older
            // versions only fine location counts and that row is hidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                locationPermissionItem.setTitle(requireContext().getString(R.string.background_location))
                locationPermissionItem.setDescription(requireContext().getString(R.string.this_application_collects_background_location_data))
                handleLocationPermissionViews(
                    isAccessFineLocation(requireContext()) &&
                        isAccessBackgroundLocation(requireContext())
                )
                activityPermissionItem.visible()
                activityPermissionItem.setIsGranted(isActivityRecognitionGranted(requireContext()))
            } else {
                locationPermissionItem.setTitle(requireContext().getString(R.string.location))
                locationPermissionItem.setDescription(requireContext().getString(R.string.this_application_collects_location_data))
                handleLocationPermissionViews(isAccessFineLocation(requireContext()))
                activityPermissionItem.gone()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                notificationPermissionItem.setIsGranted(isPostNotificationGranted(requireContext()))
            } else {
                notificationPermissionItem.gone()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                alarmsPermissionItem.setIsGranted(isAlarmsPermissionGranted(requireContext()))
            } else {
                alarmsPermissionItem.gone()
            }
            // A missing config entry defaults to true, so the row appears when no ble widget is
            // configured. Example: isVisible false gives bleEnabled false and hides the row
            // whatever isEnabled says.
            val bleVisible =
                preferences.getConfig().widgetsList?.widgets?.ble?.isVisible ?: true
            val bleEnabled =
                bleVisible && (preferences.getConfig().widgetsList?.widgets?.ble?.isEnabled ?: true)
            if (Build.VERSION.SDK_INT >= 31 && bleEnabled) {
                bluetoothPermissionItem.setIsGranted(isBluetoothGranted(requireContext()))
            } else {
                bluetoothPermissionItem.gone()
            }
            // Three states: not yet checked shows a "settings" button, checked but not done shows
            // a "done" button, and done shows the row as granted.
            if (preferences.isWhiteListChecked()) {
                if (preferences.isWhiteListDoneClicked()) {
                    whiteListSettingItem.setIsGranted(true)
                } else {
                    whiteListSettingItem.setIsGranted(false, getString(R.string.done))
                }
            } else {
                whiteListSettingItem.setIsGranted(false, getString(R.string.settings))
            }
            // The auto-start row appears only on the listed vendors, and only when an auto-start
            // intent exists for this device.
            if (isChina && getAutoStartupIntent(requireContext()) != null) {
                autostartSettingItem.visible()
                if (preferences.isChinaChecked()) {
                    if (preferences.isChinaDoneClicked()) {
                        autostartSettingItem.setIsGranted(true)
                    } else {
                        autostartSettingItem.setIsGranted(false, getString(R.string.done))
                    }
                } else {
                    autostartSettingItem.setIsGranted(
                        false,
                        getString(R.string.settings)
                    )
                }
            } else {
                autostartSettingItem.gone()
            }
        }
    }

    /**
     * Evaluated once when the fragment is constructed, before any view code runs. Manufacturers
     * are matched ignoring case, and Honor and Huawei are matched by brand rather than
     * manufacturer.
     */
    private val isChina =
        (
            "xiaomi".equals(Build.MANUFACTURER, true) ||
                "oppo".equals(Build.MANUFACTURER, true) ||
                "vivo".equals(Build.MANUFACTURER, true) ||
                "Letv".equals(Build.MANUFACTURER, true) ||
                "Honor".equals(Build.BRAND, true) ||
                "Huawei".equals(Build.BRAND, true)
            )

    /**
     * Asks Play Services whether the device settings allow high-accuracy location. Success marks
     * the row granted. A resolvable failure marks it not granted and points its button at the
     * resolution dialog; any other failure leaves the row unchanged. The timer calls this every
     * second, so the click listener is replaced on each failing tick.
     */
    private fun checkLocationSetting() {
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
        LocationServices.getSettingsClient(requireContext()).checkLocationSettings(builder.build())
            .addOnSuccessListener {
                binding.locationSettingItem.setIsGranted(true)
            }.addOnFailureListener {
                if (it is ResolvableApiException) {
                    try {
                        binding.locationSettingItem.setIsGranted(false)
                        binding.locationSettingItem.setOnButtonClickListener {
                            val intentSender =
                                IntentSenderRequest.Builder(it.resolution).build()
                            locationSettingRegister.launch(intentSender)
                        }
                    } catch (_: IntentSender.SendIntentException) {
                        // do nothing
                    }
                }
            }
    }

    /**
     * Sets the location row's granted state, which the caller has already computed for the current
     * Android version.
     */
    private fun handleLocationPermissionViews(permissionIsGiven: Boolean) {
        binding.locationPermissionItem.setIsGranted(permissionIsGiven)
    }

    /**
     * Opens the vendor auto-start screen only on the listed vendors and only before the first
     * click has been recorded; a null intent opens nothing.
     */
    private fun addAutoStartup() {
        if (!preferences.isChinaChecked() &&
            isChina
        ) {
            val intent: Intent? = getAutoStartupIntent(requireContext())
            intent?.let { startActivity(it) }
        }
    }
}
