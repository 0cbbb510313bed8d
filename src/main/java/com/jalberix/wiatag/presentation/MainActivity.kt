/*
 * Hosts the app's navigation graph and sends the user to the main or login screen based on
 * credential-check results from LoginViewModel. Incoming intents are handled here: view deep
 * links, Firebase dynamic links and home-screen widget actions are all passed on to the view
 * models. Pending photo requests are shown as a chain of dialogs, one per stored request, and a
 * local network broadcast toggles a "no internet" snackbar. Remote config is fetched from onCreate
 * and sets isFirebaseConfigResolved, which dynamic-link handling polls before reading a config
 * flag. Intents are parsed on every onResume, so handled widget extras and Firebase link data are
 * cleared to keep them from being processed again.
 */
package com.jalberix.wiatag.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.Firebase
import com.google.firebase.dynamiclinks.dynamicLinks
import com.google.firebase.remoteconfig.remoteConfig
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.ActivityMainBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.usecase.IsFirstStart
import com.jalberix.wiatag.domain.usecase.ResolveDynamicLinkUseCase
import com.jalberix.wiatag.domain.usecase.SetFirstStart
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.receivers.NetworkChangeReceiver
import com.jalberix.wiatag.showOkDialog
import com.jalberix.wiatag.showYesNoDialog
import com.jalberix.wiatag.presentation.screens.login.LoginFragmentDirections
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.viewmodels.MainViewModel
import com.jalberix.wiatag.widgets.WidgetJobService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    companion object {
        const val ACTION_EXTRA = "ACTION_EXTRA"
        const val ACTION_PHOTO = 1
        /**
         * Static mutable values shared by every instance: testUrl holds the last ACTION_VIEW data
         * string, or "-" if there was none, and referrerUrl holds the install referrer read on
         * first start.
         */
        var testUrl = ""
        var referrerUrl = ""

    }

    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var isFirstStart: IsFirstStart
    @Inject
    lateinit var setFirstStart: SetFirstStart
    @Inject
    lateinit var eventSubscriber: EventSubscriber
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger
    @Inject
    lateinit var resolveDynamicLinkUseCase: ResolveDynamicLinkUseCase
    @Inject
    lateinit var analytics: Analytics


    lateinit var binding: ActivityMainBinding
    /**
     * Becomes true when the remote config fetch completes, whether or not it succeeded;
     * resolveFirebaseDynamicLinks waits on it for up to three seconds.
     */
    var isFirebaseConfigResolved: Boolean = false
    private lateinit var loginViewModel: LoginViewModel
    val cachedViews: MutableMap<String, Set<View>> = LinkedHashMap()
    val actionsViewModel: ActionsViewModel by viewModels()
    /**
     * Kept so that showPhotoDialogIfNeeded can skip opening a second dialog while one is still
     * showing.
     */
    var takePhotoDialog: AlertDialog? = null
    private val mainViewModel: MainViewModel by viewModels()
    private lateinit var referrerClient: InstallReferrerClient
    /**
     * Holds the latest "no internet" snackbar so the next online broadcast can dismiss it.
     */
    var snackbar: Snackbar? = null

    /**
     * Work launched here runs on the main thread and is cancelled when the activity is destroyed.
     */
    private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Receives local broadcasts from NetworkChangeReceiver. When extra_network_state is true the
     * current snackbar is dismissed; otherwise a new indefinite snackbar is shown over
     * mainFrameLayout.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                // A missing extra defaults to false, so it is treated as offline.
                if (intent.getBooleanExtra("extra_network_state", false)) {
                    val temp = snackbar
                    temp?.dismiss()
                } else {
                    snackbar = Snackbar.make(
                        findViewById(R.id.mainFrameLayout),
                        "Oops! No Internet",
                        Snackbar.LENGTH_INDEFINITE
                    )
                    snackbar!!.show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // Registered here and unregistered in onDestroy, so network changes are handled for the
        // activity's whole life, including while it is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(networkReceiver, IntentFilter(NetworkChangeReceiver.ACTION_NETWORK_CHANGED))
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        // Collection restarts each time the activity reaches STARTED and stops when it is stopped.
        // Only SUCCESS results act: data true opens main, and false or null data opens login.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                loginViewModel.credentialsData.collect { result ->
                    result?.let {
                        when (it.status) {
                            Status.LOADING -> {}
                            Status.SUCCESS -> {
                                navigate(it.data == true)
                            }
                            Status.ERROR -> {}
                        }
                    }
                }
            }
        }
        wiaTagLogger.log("activity created")

        // A photo command arriving while the activity exists opens the request dialog at once,
        // without waiting for the next onStart.
        eventSubscriber.subscribe(Event.TAKE_PHOTO_COMMAND_RECEIVED) {
            showPhotoDialogIfNeeded()
        }

        getReferrerIfNeeded()
        initFirebaseRemoteConfigIfNeeded()
    }

    /**
     * The new intent is handled directly here. The activity's own intent, which onResume parses,
     * is not replaced by this method.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        mainViewModel.emitIntent(intent)
        parseIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver)
        cachedViews.clear()
        // Cancels any deep-link work still running in scope, such as the remote-config wait.
        scope.cancel()
    }

    /**
     * Blank messages are ignored. Each new toast is inserted at index 0 of alertsError, ahead of
     * any toasts already there.
     */
    fun showError(message: String, duration: Long? = null) {
        if (message.isNotBlank()) {
            val toastView = ToastErrorView(binding.alertsError.context, message, duration)
            binding.alertsError.addView(toastView, 0)
        }
    }

    override fun onStart() {
        super.onStart()
        // The result of the credential check arrives through the credentialsData collector set up
        // in onCreate.
        loginViewModel.checkCredentials()
        showPhotoDialogIfNeeded()
    }

    /**
     * Runs only on first start. setFirstStart is called right after the connection is requested,
     * not in the callback, so a referrer that fails or arrives late is not requested again on a
     * later launch.
     */
    private fun getReferrerIfNeeded() {
        if (isFirstStart()) {
            try {
                referrerClient = InstallReferrerClient.newBuilder(this).build()
                referrerClient.startConnection(object : InstallReferrerStateListener {
                    override fun onInstallReferrerSetupFinished(responseCode: Int) {
                        // Response codes other than OK are ignored, and referrerUrl keeps its
                        // previous value.
                        when (responseCode) {
                            InstallReferrerClient.InstallReferrerResponse.OK -> {
                                // Connection established
                                try {
                                    val response = referrerClient.installReferrer
                                    referrerUrl = response.installReferrer
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                } finally {
                                    // The connection is closed after the read, whether or not the
                                    // read threw.
                                    referrerClient.endConnection()
                                }
                            }
                        }
                    }

                    override fun onInstallReferrerServiceDisconnected() {
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
            setFirstStart()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, which is why the handlers below clear the widget extra and the
        // Firebase link data after use.
        parseIntent(intent)
        mainViewModel.checkSystemLocationServiceState()
    }

    private fun showPhotoDialogIfNeeded() {
        if (takePhotoDialog?.isShowing == true) return
        // Photo requests are counted in preferences. A count of 0 or a finishing activity means no
        // dialog is shown.
        if (preferences.getPhotoCommandsCount() > 0 && !this.isFinishing) {
            showTakePhotoCommandReceivedDialog()
        }
    }

    fun navigate(result: Boolean) {
        val navController = findNavController(R.id.nav_host)
        if (result) {
            // Navigate to Main
            if (navController.currentDestination?.id == R.id.login_fragment) navController.navigate(LoginFragmentDirections.actionLoginFragmentToMainFragment())
        } else {
            // Navigate to Login
            navController.navigate(NavMainDirections.actionGlobalLoginFragment())
        }
    }

    private fun parseIntent(intent: Intent) {
        val activityAction = intent.action
        if (Intent.ACTION_VIEW == activityAction) {
            testUrl = intent.dataString ?: "-"
            // When IS_QR_DISABLED is "1", view deep links are recorded in testUrl but never used
            // to log in.
            if (BuildConfig.IS_QR_DISABLED != "1") {
                val dataString = intent.dataString
                scope.launch {
                    // A null data string ends the coroutine without calling loginViewModel.
                    var data = dataString ?: return@launch
                    // Links containing "config" go straight to login. Other links are first
                    // resolved by the use case, and a null resolution is passed on as an empty
                    // string.
                    if (!data.contains("config")) {
                        data = resolveDynamicLinkUseCase.invoke(data).data ?: ""
                    }

                    loginViewModel.loginDeepLink(data)
                }
            }
        }
        // Intents relaunched from recents are skipped so that an old dynamic link is not replayed.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY && BuildConfig.IS_QR_DISABLED != "1") {
            resolveFirebaseDynamicLinks()
        }
        // -1 is the marker for "no widget action"; any other value is matched against the
        // WidgetJobService constants below.
        if (intent.getIntExtra("WIDGET_ACTION_EXTRA", -1) != -1) {
            when (intent.getIntExtra("WIDGET_ACTION_EXTRA", -1)) {
                WidgetJobService.ACTION_SOS -> {
                    analytics.postEvent("action", "action", "sos widget")
                    actionsViewModel.setActionIsInProgress(
                        WidgetModel(WidgetModel.Companion.WidgetType.SEND_SOS),
                        Result.success(true)
                    )

                }
                WidgetJobService.ACTION_PHOTO -> {
                    analytics.postEvent("action", "action", "photo widget")
                    // Passes false as the second argument, while the photo-request dialog passes
                    // true.
                    actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                }
                WidgetJobService.ACTION_QR -> {
                    analytics.postEvent("action", "action", "qr widget")
                    actionsViewModel.setActionIsInProgress(
                        WidgetModel(WidgetModel.Companion.WidgetType.SEND_QR),
                        Result.success(true)
                    )

                }
                WidgetJobService.ACTION_LOCATION -> {
                    analytics.postEvent("action", "action", "location widget")
                    actionsViewModel.setActionIsInProgress(
                        WidgetModel(WidgetModel.Companion.WidgetType.SEND_POSITION),
                        Result.success(true)
                    )

                }
                WidgetJobService.ACTION_START_SERVICE_FROM_WIDGET -> {
                    actionsViewModel.startServiceFromSystemWidget(true)
                }
            }
            // Removes the extra from the activity's own intent, not from the parameter. When this
            // runs from onNewIntent, the parameter may be a different intent.
            this.intent.removeExtra("WIDGET_ACTION_EXTRA")
        }
    }

    private fun showTakePhotoCommandReceivedDialog() {

        takePhotoDialog = showYesNoDialog(
            this,
            getString(R.string.you_have_received_a_photo_request) + " " + getString(R.string.take_a_photo_to_send),
            getString(R.string.app_name),
            {
                actionsViewModel.setTakePhotoActionState(Result.success(true), true)
                analytics.postEvent(
                    "request_photo", "request_photo", "success"
                )
                // Both buttons call nextDialogIfNeeded after 300 ms. With a count of 2, the first
                // answer lowers it to 1 and reopens the dialog, and the second answer lowers it to
                // 0, which ends the chain.
                Handler(Looper.getMainLooper()).postDelayed({
                    nextDialogIfNeeded()
                }, 300)
            }, {
                // Sends a decline event with the value 1 for the refused request.
                mainViewModel.sendQueryPhotoDeclineEvent(1)
                analytics.postEvent(
                    "request_photo",
                    "request_photo",
                    "declined by user"
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    nextDialogIfNeeded()
                }, 300)
            }, R.string.take_a_photo, R.string.cancel, false
        )
    }

    private fun resolveFirebaseDynamicLinks() {
        // The listener is scoped to the activity, so the Tasks API removes it when the activity
        // stops.
        Firebase.dynamicLinks.getDynamicLink(intent).addOnSuccessListener(this) { pendingDynamicLinkData ->
            val deepLink = pendingDynamicLinkData?.link
            if (deepLink != null) {
                loginViewModel.showLoader()
                scope.launch {
                    // Wait up to 3 seconds for the remote config to be fetched
                    val currentTime = System.currentTimeMillis()
                    // Checks every 500 ms. If the config resolves at 1.2 s, the loop exits at the
                    // 1.5 s check, and without resolution it gives up after about 3 s. The flag
                    // read below then falls back to the defaults set in
                    // initFirebaseRemoteConfigIfNeeded.
                    while ((System.currentTimeMillis() - currentTime < 3000) && !isFirebaseConfigResolved) {
                        delay(500)
                    }

                    if (Firebase.remoteConfig.getBoolean("is_need_to_show_firebase_deprecation")) {
                        showOkDialog(
                            context = this@MainActivity,
                            message = getString(R.string.firebase_link_deprecation),
                            onPositiveButton =  fun() {
                                loginViewModel.loginDeepLink(deepLink.toString())
                            }
                        )
                    } else {
                        loginViewModel.loginDeepLink(deepLink.toString())
                    }
                }
            }
            // Clears the link and all extras on every successful lookup, even when no link was
            // found, so the next onResume does not process them again.
            intent.data = null
            intent.replaceExtras(Bundle())
        }
    }

    /**
     * The count is lowered only after the user answers a dialog, so an unanswered request stays
     * pending across restarts.
     */
    private fun nextDialogIfNeeded() {
        if (preferences.getPhotoCommandsCount() > 0) {
            preferences.decrementPhotoCommandsCount()
            showPhotoDialogIfNeeded()
        }
    }

    override fun onBackPressed() {
        hideKeyboard(this)
        // The first child fragment of the nav host is taken to be the screen currently shown.
        val currentFragment =
            (supportFragmentManager.findFragmentById(R.id.nav_host) as? NavHostFragment)?.childFragmentManager?.fragments?.get(
                0
            )

        // A fragment that implements IOnBackPressed handles back itself when its onBackPressed
        // returns true. Otherwise the default back behaviour runs.
        if (currentFragment !is IOnBackPressed || !currentFragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    private fun initFirebaseRemoteConfigIfNeeded() {
        // Defaults from remote_config_defaults are set first, so flags read before the fetch ends
        // still have values. The completion listener sets the flag on success and on failure
        // alike.
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

            Firebase.remoteConfig.fetchAndActivate().addOnCompleteListener(this) { isDataActivated ->
                isFirebaseConfigResolved = true
            }
    }
}
