/*
 * Runs the quick-action widgets of the main screen: it watches action state in ActionsViewModel,
 * checks and requests runtime permissions, and starts the camera, document picker, phone call, QR
 * and status screens, Bluetooth prompt and NFC reader, then reports each outcome back to the view
 * model. Most actions follow a loop. A widget posted as in progress with success data true starts
 * the action here. The view model later posts success false or an error, and the observer closes
 * the matching toast and clears the entry. Permission launchers call the same send methods again
 * after the user answers, so the widget fields remember which widget started each flow.
 */
package com.jalberix.wiatag.presentation.screens.actions

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.haveStoragePermission
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class BaseActionsFragment : Hilt_BaseActionsFragment() {

    /**
     * Used only for the declined photo permission event and the sent-status event.
     */
    @Inject
    lateinit var analytics: Analytics

    val mainViewModel: MainViewModel by activityViewModels()
    val actionsViewModel: ActionsViewModel by activityViewModels()

    /**
     * Logs the steps of the photo capture flow: launch, success and failure.
     */
    @Inject lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Last status name taken from mainViewModel.currentStatus, with null stored as an empty
     * string. sendStatus copies it into the widget before the status screen opens.
     */
    private var currentStatus = ""

    /**
     * Each of these widget fields is set by the in-progress observer when its widget receives
     * success data true. Permission callbacks and result launchers get no widget argument, so they
     * use these fields to finish or fail the right entry. While a field is null, those callbacks
     * do nothing for that action.
     */
    private var sosWidget: WidgetModel? = null
    private var qrWidget: WidgetModel? = null
    private var statusWidget: WidgetModel? = null
    private var imageWidget: WidgetModel? = null
    private var sendPositionWidget: WidgetModel? = null
    private var nfcWidget: WidgetModel? = null
    /**
     * The scan dialog on screen, if any, so that tag handling, errors, results and the timeout can
     * close it. Set back to null on dismiss.
     */
    private var nfcScanDialog: AlertDialog? = null
    /**
     * The pending NFC timeout. It is cancelled when a tag arrives, when the user presses Cancel,
     * or when the send result or error comes back.
     */
    private var nfcReadingJob: Job? = null
    /**
     * Main-thread scope with its own Job, cancelled in onDestroy. A timeout still waiting then
     * does not run after the fragment is gone.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main + Job())

    /**
     * Resolved on first use, because requireContext needs an attached fragment. The value is null
     * on devices without NFC, and startNfcTagReading treats that like NFC being switched off.
     */
    private val nfcAdapter: NfcAdapter? by lazy {
        NfcAdapter.getDefaultAdapter(requireContext())
    }

    /**
     * The open hooks that follow are empty in this class. The flows call them at fixed points, so
     * a subclass decides what the user actually sees: toasts, chat, status or QR screens.
     */
    open fun showInfoToast(label: String, @DrawableRes icon: Int? = null) {
    }

    /**
     * Called when an action starts sending. The photo, image, position, QR, status and NFC flows
     * all pass their own widget type.
     */
    open fun showInfoWithProgressToast(type: WidgetModel.Companion.WidgetType, label: String) {
    }

    /**
     * Every action except SOS ends through this hook. isSuccess and text come from the result, and
     * text is often empty for cancellations.
     */
    open fun closeInfoWithProgressPhotoToast(
        type: WidgetModel.Companion.WidgetType,
        isSuccess: Boolean,
        text: String = ""
    ) {
    }

    /**
     * Called by sendStatus after the current status name is copied into the widget. The chosen
     * status returns through the saved state key "StatusFragmentDialog", which startToObserve
     * reads.
     */
    open fun navigateToStatus(widgetModel: WidgetModel) {
    }

    /**
     * The SOS counterpart of closeInfoWithProgressPhotoToast, called from the SEND_SOS branch of
     * the in-progress observer.
     */
    open fun closeSosToast(isResultSuccess: Boolean, text: String = "") {
    }

    /**
     * Called when a permission is denied for good or needs explaining. isRemotePhotoCommand is
     * passed only by pickPhoto.
     */
    open fun showPermissionToast(permissions: List<String>, isRemotePhotoCommand: Boolean = false) {
    }

    open fun openChat() {
    }

    /**
     * sendSos passes a callback. When it receives false, the call is placed and the SOS is sent.
     * When it receives true, the action fails with an empty message.
     */
    open fun startSosTimer(func: (isTimerExpired: Boolean) -> Unit = {}) {
    }

    /**
     * The scanned text returns under the "QrReaderFragment" key of the current back stack entry's
     * saved state.
     */
    open fun navigateToQr() {
    }

    /**
     * Keeps the URI handed to the camera app, so that after the fragment is recreated the
     * takePhoto callback can still find the file it should send.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("URI", mainViewModel.profileImageUri)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // On a first start the bundle is null, so the URI is set to null.
        mainViewModel.profileImageUri = savedInstanceState?.get("URI") as? Uri
    }

    /**
     * Set by pickPhoto before any launcher runs. The takePhoto and requestPhotoPermission
     * callbacks read it because they cannot receive the remote flag as an argument.
     */
    var takePhotoActionIsRemote = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The observers are bound to viewLifecycleOwner, so each new view registers a fresh set
        // and the old set goes away with the old view.
        startToObserve()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // repeatOnLifecycle cancels the collection when the view drops below STARTED and starts it
        // again on the next start.
        lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectIntentFlow()
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope also cancels any NFC timeout still waiting.
        coroutineScope.cancel()
    }

    /**
     * A missing CAMERA key counts as granted, because only location may have been asked for; in
     * that case sendQr runs again and re-reads every state. For example, a result of {CAMERA=true,
     * ACCESS_FINE_LOCATION=false} still calls sendQr. Only an explicit CAMERA false fails the QR
     * action.
     */
    private val requestQrPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map[Manifest.permission.CAMERA] != false) {
                qrWidget?.let {
                    sendQr(it)
                }
            }
            if (map[Manifest.permission.CAMERA] == false) {
                qrWidget?.let {
                    val text = requireContext().getString(R.string.permission_non_granted)
                    actionsViewModel.setActionIsInProgress(it, Result.error(text, null))
                }
            }
        }

    /**
     * Either storage permission is enough to ask the screen to refresh. A refusal changes nothing.
     */
    private val requestMediaReadPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map[Manifest.permission.READ_EXTERNAL_STORAGE] == true ||
                map[Manifest.permission.READ_MEDIA_IMAGES] == true
            ) {
                actionsViewModel.setNeedToRefreshScreen(true)
            } else {
                return@registerForActivityResult
            }
        }

    /**
     * Only CALL_PHONE is checked again, and only when the widget has an emergency number, so a
     * refused location permission does not stop the SOS. Otherwise sendSos runs again and re-reads
     * the permission states.
     */
    private val requestPermissionForSos =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            sosWidget?.let {
                val phoneNumber = it.emergencyNumber
                if (!phoneNumber.isNullOrEmpty()) {
                    if (!PermissionHelper.isPermissionGranted(
                            requireActivity(),
                            Manifest.permission.CALL_PHONE
                        )
                    ) {
                        val text = requireContext().getString(R.string.permission_non_granted)
                        actionsViewModel.setActionIsInProgress(it, Result.error(text, null))
                        return@registerForActivityResult
                    }
                }
                sendSos(it)
            }
        }

    /**
     * On grant, sendPosition runs again and now takes its direct send branch. On refusal, the
     * position action fails with the not-granted text.
     */
    private val requestPermissionForSendLocation =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            sendPositionWidget?.let {
                if (isGranted) {
                    sendPosition(it)
                } else {
                    val text = requireContext().getString(R.string.permission_non_granted)
                    actionsViewModel.setActionIsInProgress(it, Result.error(text, null))
                }
            }
        }

    /**
     * Handles the BLUETOOTH_CONNECT request from checkIsBluetoothOn. A refusal is ignored and
     * leaves Bluetooth as it is.
     */
    private val requestPermissionForBeacon =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                enableBluetooth()
            }
        }

    /**
     * Launched with BLUETOOTH_SCAN by checkStorageBluetoothScanPermission. On grant, the chain
     * continues to checkIsBluetoothOn, which then checks BLUETOOTH_CONNECT.
     */
    private val requestBluetoothConnectPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                checkIsBluetoothOn()
            }
        }

    /**
     * Collects the permissions that still have to be asked for. If none remain, it runs the SOS
     * countdown; otherwise it launches one request and comes back here through
     * requestPermissionForSos. Location is added only on the very first ask, so a later refusal
     * does not block an SOS. CALL_PHONE matters only when an emergency number is set, and a
     * permanent denial of it fails the action at once.
     */
    private fun sendSos(widget: WidgetModel) {
        val permissions = ArrayList<String>()
        val permissionStateMap = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Each permission is marked as asked before the request launches, so the next pass through
        // this method no longer sees it as a first request.
        if (permissionStateMap == PermissionState.FIRST_TIME_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), Manifest.permission
                    .ACCESS_FINE_LOCATION
            )
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        // Without an emergency number no call is placed, so CALL_PHONE is not needed at all.
        if (widget.emergencyNumber.isNullOrEmpty().not()) {
            val permissionState =
                PermissionHelper.getPermissionState(requireActivity(), Manifest.permission.CALL_PHONE)
            if (permissionState == PermissionState.FIRST_TIME_PERMISSION ||
                permissionState == PermissionState.CAN_ASK_PERMISSION
            ) {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(), Manifest.permission
                        .CALL_PHONE
                )
                permissions.add(Manifest.permission.CALL_PHONE)
            }
            if (permissionState == PermissionState.PERMISSION_DENIED) {
                showPermissionToast(listOf(Manifest.permission.CALL_PHONE))
                val text = requireContext().getString(R.string.permission_non_granted)
                actionsViewModel.setActionIsInProgress(widget, Result.error(text, null))
                return
            }
        }
        // Example: a number is set, CALL_PHONE is granted, and location was asked for before. The
        // list stays empty, and the countdown starts straight away.
        if (permissions.isEmpty()) {
            startSosTimer { isTimerExpired ->
                if (!isTimerExpired) {
                    widget.emergencyNumber?.let { phoneNumber ->
                        if (phoneNumber.isNotEmpty()) {
                            // ACTION_CALL places the call without showing a dialer, which is why
                            // CALL_PHONE must be held whenever a number is set.
                            val intent = Intent(Intent.ACTION_CALL, Uri.parse("tel:${phoneNumber}"))
                            startActivity(intent)
                        }
                    }
                    // The SOS is sent whether or not a number was dialled.
                    actionsViewModel.sendSos(widget)
                } else {
                    // An empty message makes the SOS branch close its toast as failed with no text
                    // and clear the entry.
                    actionsViewModel.setActionIsInProgress(
                        widget,
                        Result.error("", null)
                    )
                }
            }
        } else {
            requestPermissionForSos.launch(permissions.toTypedArray())
        }
    }

    /**
     * With fine location granted, the position is sent directly. Otherwise the permission is
     * requested when it may still be asked for, and its callback calls this method again. When it
     * may not be asked, the user sees an explanation and the action fails.
     */
    private fun sendPosition(widget: WidgetModel) {
        if (PermissionHelper.isPermissionGranted(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            actionsViewModel.sendPosition(widget)
        } else {
            val permissionStateMap = PermissionHelper.getPermissionState(
                requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (permissionStateMap == PermissionState.FIRST_TIME_PERMISSION ||
                permissionStateMap == PermissionState.CAN_ASK_PERMISSION
            ) {
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(), Manifest.permission
                        .ACCESS_FINE_LOCATION
                )
                requestPermissionForSendLocation.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            } else {
                showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                val text = requireContext().getString(R.string.permission_non_granted)
                actionsViewModel.setActionIsInProgress(widget, Result.error(text, null))
            }
        }
    }

    /**
     * Copies in the status currently shown, so the status screen can open with it selected.
     */
    private fun sendStatus(widget: WidgetModel) {
        widget.selectedStatusName = currentStatus
        navigateToStatus(widget)
    }

    private fun pickImage() {
        val intent = Intent().apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            action = Intent.ACTION_OPEN_DOCUMENT
        }
        takeImage.launch(intent)
    }

    /**
     * Works like sendQr, but reports through setTakePhotoActionState with the remote flag instead
     * of a widget entry. The camera permission is required, and location is added only on the
     * first ask. With nothing pending, it creates a file in the app-specific Pictures folder,
     * wraps it in a FileProvider content URI and starts the camera. The requestPhotoPermission
     * callback calls this method again after the user answers.
     */
    private fun pickPhoto(isRemote: Boolean) {
        takePhotoActionIsRemote = isRemote
        val states = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val statesCamera = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        val permissions = ArrayList<String>()
        if (statesCamera == PermissionState.FIRST_TIME_PERMISSION ||
            statesCamera == PermissionState.CAN_ASK_PERMISSION
        ) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), Manifest.permission
                    .CAMERA
            )
            permissions.add(Manifest.permission.CAMERA)
        }
        if (statesCamera == PermissionState.PERMISSION_DENIED) {
            showPermissionToast(listOf(Manifest.permission.CAMERA), isRemote)
            val text = requireContext().getString(R.string.permission_non_granted)
            actionsViewModel.setTakePhotoActionState(Result.error(text, null), isRemote)
            return
        }
        if (states == PermissionState.FIRST_TIME_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), Manifest.permission
                    .ACCESS_FINE_LOCATION
            )
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (permissions.isEmpty()) {
            // The app-specific external files folder needs no storage permission. mkdirs creates
            // the subfolder on the first capture.
            val path = File(
                requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "com.jalberix.wiatag" + File.separator
            )
            if (!path.exists()) path.mkdirs()
            // Produces names such as img_<current millis>.jpg, giving each capture its own file.
            val fileName = "img_" + System.currentTimeMillis() + ".jpg"
            val img = File(path, fileName)
            // The camera app writes through this content URI. The authority must match the
            // FileProvider declared for the app, or getUriForFile throws. Storing the URI in
            // mainViewModel lets the takePhoto callback and onSaveInstanceState read it.
            mainViewModel.profileImageUri = FileProvider.getUriForFile(
                requireContext(),
                "com.jalberix.wiatag.provider",
                img
            )
            takePhoto.launch(mainViewModel.profileImageUri)
            wiaTagLogger.log("take photo")
        } else {
            requestPhotoPermission.launch(permissions.toTypedArray())
        }
    }

    /**
     * The camera permission is required, and location is added only on the first ask. If the
     * camera is denied for good, the action fails with an explanation. Otherwise the scanner
     * opens, or the missing permissions are requested and requestQrPermission calls this method
     * again.
     */
    private fun sendQr(widget: WidgetModel) {
        val states = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val statesCamera = PermissionHelper.getPermissionState(
            requireActivity(),
            Manifest.permission.CAMERA
        )
        val permissions = ArrayList<String>()
        if (statesCamera == PermissionState.FIRST_TIME_PERMISSION ||
            statesCamera == PermissionState.CAN_ASK_PERMISSION
        ) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), Manifest.permission
                    .CAMERA
            )
            permissions.add(Manifest.permission.CAMERA)
        }
        if (statesCamera == PermissionState.PERMISSION_DENIED) {
            showPermissionToast(listOf(Manifest.permission.CAMERA))
            val text = requireContext().getString(R.string.permission_non_granted)
            actionsViewModel.setActionIsInProgress(widget, Result.error(text, null))
            return
        }
        if (states == PermissionState.FIRST_TIME_PERMISSION) {
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), Manifest.permission
                    .ACCESS_FINE_LOCATION
            )
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (permissions.isEmpty()) {
            // The empty-message error is handled by the SEND_QR branch of the in-progress
            // observer, which closes the toast as failed and clears the entry before the scanner
            // opens. A scanned value later starts a new loading entry.
            actionsViewModel.setActionIsInProgress(widget, Result.error("", null))
            navigateToQr()
        } else {
            requestQrPermission.launch(permissions.toTypedArray())
        }
    }

    /**
     * TakePicture writes the image to the URI given at launch and returns only a success flag. The
     * file is therefore found again through mainViewModel.profileImageUri. If that URI is null,
     * nothing is sent.
     */
    private val takePhoto =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess) {
                wiaTagLogger.log("take photo success")
                mainViewModel.profileImageUri?.let {
                    actionsViewModel.sendPhoto(it, takePhotoActionIsRemote)
                }
            } else {
                wiaTagLogger.log("take photo failure")
                actionsViewModel.setTakePhotoActionState(Result.error("", null), takePhotoActionIsRemote)
            }
        }

    /**
     * With RESULT_OK and a URI, it opens the send-image screen through the global action, and the
     * chosen text returns under "key_uri_and_text". If the picker is cancelled, the image action
     * ends with an empty error. A RESULT_OK without a URI does nothing.
     */
    private var takeImage =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val imageUri = it.data?.data
                if (imageUri != null) {
                    val nav =
                        Navigation.findNavController(requireActivity(), R.id.nav_host)
                    nav.navigate(
                        NavMainDirections.actionGlobalSendImageFragment(imageUri)
                    )
                }
            } else {
                imageWidget?.let {
                    actionsViewModel.setActionIsInProgress(
                        it,
                        Result.error("", null)
                    )
                }
            }
        }

    /**
     * Uses the same rule as the QR callback: a missing CAMERA key means only location was asked,
     * and pickPhoto runs again. An explicit camera refusal fails the photo action and also reports
     * the decline to mainViewModel and analytics.
     */
    private val requestPhotoPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { map ->
            if (map[Manifest.permission.CAMERA] != false) {
                pickPhoto(takePhotoActionIsRemote)
            }
            if (map[Manifest.permission.CAMERA] == false) {
                val text = requireContext().getString(R.string.permission_non_granted)
                actionsViewModel.setTakePhotoActionState(Result.error(text, null), takePhotoActionIsRemote)
                mainViewModel.sendQueryPhotoDeclineEvent(NODE_TAKE_PHOTO)
                analytics.postEvent(
                    "request_photo",
                    "request_photo",
                    "declined permissions",
                )
            }
        }

    /**
     * Receives the answer to the system Bluetooth enable prompt launched by enableBluetooth.
     */
    private val registerForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // There are no request codes
                val data: Intent? = result.data
            }
        }

    /**
     * Registers every observer that reacts to results from other screens and from the view models.
     * It is called from onCreateView, so each one lives only as long as the current view.
     */
    private fun startToObserve() {
        mainViewModel.currentStatus.observe(viewLifecycleOwner) {
            currentStatus = it ?: ""
        }

        // getBackStackEntry throws if main_fragment is not on the back stack, so this fragment
        // must be shown under that destination.
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.main_fragment)
        // The status dialog writes its choice into the main entry's saved state. When the main
        // entry resumes after the dialog closes, the choice is read once and then removed.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                navBackStackEntry.savedStateHandle.contains("StatusFragmentDialog")
            ) {
                val model =
                    navBackStackEntry.savedStateHandle.get<WidgetModel>("StatusFragmentDialog")
                if (model != null) {
                    // Example: with statusTriggerOnce false, the model also becomes the current
                    // status before it is sent. With true or null, it is only sent.
                    val alwaysSendStatus = model.statusTriggerOnce == false
                    if (alwaysSendStatus) {
                        mainViewModel.setStatus(model)
                        actionsViewModel.sendStatus(model)
                    } else {
                        actionsViewModel.sendStatus(model)
                    }
                    analytics.postEvent("action", "action", "send status")
                    showInfoWithProgressToast(model.widgetType, getString(R.string.sending_status))
                }
                // A key that is present but holds null ends the status action through the
                // success-false branch of the STATUS observer.
                statusWidget?.let {
                    if (model == null) {
                        actionsViewModel.setActionIsInProgress(it, Result.success(false))
                    }
                }
                // Removing the key keeps the next resume from sending the same status again.
                navBackStackEntry.savedStateHandle.remove<WidgetModel>("StatusFragmentDialog")
            }
        }
        // The back stack entry outlives this view, so the observer is removed when the view is
        // destroyed. Otherwise a recreated view would add a second copy and each status would be
        // handled twice.
        navBackStackEntry.lifecycle.addObserver(observer)

        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.lifecycle.removeObserver(observer)
            }
        })

        // Empty values are skipped. The key is removed only after a QR widget has taken the value,
        // so a scan that arrives while qrWidget is null stays in the saved state.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("QrReaderFragment")
            ?.observe(
                viewLifecycleOwner
            ) {
                if (it.isNullOrEmpty()) return@observe
                qrWidget?.let { widget ->
                    showInfoWithProgressToast(widget.widgetType, getString(R.string.sending_qr))
                    actionsViewModel.setActionIsInProgress(widget, Result.loading(true))
                    actionsViewModel.sendQr(widget, it)
                    findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>(
                        "QrReaderFragment"
                    )
                }
            }

        // The image result is sent with a new SEND_IMAGE widget instead of imageWidget. The key is
        // then removed so the same pair is not sent again when the observer is delivered anew.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Pair<Uri, String>>(
            "key_uri_and_text"
        )?.observe(viewLifecycleOwner) {
            val widget = WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE)
            actionsViewModel.sendImage(widget, it.first, it.second)
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Pair<Uri, String>>(
                "key_uri_and_text"
            )
        }

        // The pair holds the remote flag and a result. Success true starts a capture with that
        // flag, success false means the photo was sent, an error closes the toast with its
        // message, and loading shows progress.
        actionsViewModel.takePhotoActionState.observe(viewLifecycleOwner) {
            it?.let {
                when {
                    it.second.status == Status.SUCCESS -> {
                        when {
                            it.second.data == true -> {
                                pickPhoto(it.first)
                            }
                            it.second.data == false -> {
                                closeInfoWithProgressPhotoToast(
                                    WidgetModel.Companion.WidgetType.SEND_PHOTO,
                                    true,
                                    getString(R.string.photo_sent)
                                )
                                actionsViewModel.clearTakePhotoActionProgress()
                            }
                        }
                    }
                    it.second.status == Status.ERROR -> {
                        closeInfoWithProgressPhotoToast(
                            WidgetModel.Companion.WidgetType.SEND_PHOTO,
                            false,
                            it.second.message ?: ""
                        )
                        actionsViewModel.clearTakePhotoActionProgress()
                    }
                    it.second.status == Status.LOADING -> {
                        showInfoWithProgressToast(
                            WidgetModel.Companion.WidgetType.SEND_PHOTO,
                            getString(R.string.sending_photo)
                        )
                    }
                }
            }
        }

        // Each entry pairs a widget with a Result<Boolean>. Success data true asks this fragment
        // to start the action, and the widget is stored in its field first so later callbacks can
        // find it. Success data false means the view model finished sending. An error closes the
        // toast and clears the entry.
        actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) { it_ ->
            it_?.let {
                when (it.first.widgetType) {
                    WidgetModel.Companion.WidgetType.SEND_SOS -> {
                        when {
                            it.second.status == Status.SUCCESS -> {
                                when {
                                    it.second.data == true -> {
                                        // The SOS branch has no loading case, so progress is shown
                                        // only through the hooks called inside sendSos.
                                        sosWidget = it.first
                                        sendSos(it.first)
                                    }
                                    it.second.data == false -> {
                                        closeSosToast(true)
                                        actionsViewModel.clearActionIsInProgress(it.first)
                                    }
                                }
                            }
                            it.second.status == Status.ERROR -> {
                                closeSosToast(false, it.second.message ?: "")
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                        when {
                            it.second.status == Status.SUCCESS -> {
                                when {
                                    it.second.data == true -> {
                                        imageWidget = it.first
                                        // The entry is cleared as soon as the picker opens. A
                                        // cancelled pick then posts a new error for imageWidget
                                        // from takeImage.
                                        pickImage()
                                        actionsViewModel.clearActionIsInProgress(it.first)
                                    }
                                    it.second.data == false -> {
                                        closeInfoWithProgressPhotoToast(
                                            it.first.widgetType, true,
                                            getString(R.string.image_sent)
                                        )
                                        actionsViewModel.clearActionIsInProgress(it.first)
                                    }
                                }
                            }
                            it.second.status == Status.ERROR -> {
                                closeInfoWithProgressPhotoToast(
                                    it.first.widgetType,
                                    false,
                                    it.second.message ?: ""
                                )
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                            it.second.status == Status.LOADING -> {
                                showInfoWithProgressToast(
                                    it.first.widgetType,
                                    getString(R.string.sending_image)
                                )
                            }
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                        when {
                            it.second.status == Status.SUCCESS -> {
                                when {
                                    it.second.data == true -> {
                                        // The progress toast appears before permissions are
                                        // checked, so a refusal closes it through the error
                                        // branch.
                                        showInfoWithProgressToast(
                                            it.first.widgetType,
                                            getString(R.string.sending_location)
                                        )
                                        sendPositionWidget = it.first
                                        sendPosition(it.first)
                                    }
                                    it.second.status == Status.SUCCESS && it.second.data == false -> {
                                        closeInfoWithProgressPhotoToast(
                                            it.first.widgetType, true,
                                            getString(R.string.location_sent)
                                        )
                                        actionsViewModel.clearActionIsInProgress(it.first)
                                    }
                                }
                            }
                            it.second.status == Status.ERROR -> {
                                closeInfoWithProgressPhotoToast(
                                    it.first.widgetType,
                                    false,
                                    it.second.message ?: ""
                                )
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        }
                    }
                    WidgetModel.Companion.WidgetType.SEND_QR -> {
                        when {
                            it.second.status == Status.SUCCESS -> {
                                when {
                                    it.second.data == true -> {
                                        qrWidget = it.first
                                        sendQr(it.first)
                                    }
                                    it.second.data == false -> {
                                        closeInfoWithProgressPhotoToast(
                                            it.first.widgetType, true,
                                            getString(R.string.qr_sent)
                                        )
                                        actionsViewModel.clearActionIsInProgress(it.first)
                                    }
                                }
                            }
                            it.second.status == Status.ERROR -> {
                                closeInfoWithProgressPhotoToast(
                                    it.first.widgetType,
                                    false,
                                    it.second.message ?: ""
                                )
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        }
                    }
                    WidgetModel.Companion.WidgetType.STATUS -> {
                        when {
                            it.second.status == Status.SUCCESS -> {
                                when {
                                    it.second.data == true -> {
                                        statusWidget = it.first
                                        sendStatus(it.first)
                                    }
                                    it.second.data == false -> {
                                        closeInfoWithProgressPhotoToast(
                                            it.first.widgetType, true,
                                            getString(R.string.status_sent)
                                        )
                                        actionsViewModel.clearActionIsInProgress(it.first)
                                    }
                                }
                            }
                            it.second.status == Status.ERROR -> {
                                closeInfoWithProgressPhotoToast(
                                    it.first.widgetType,
                                    false,
                                    it.second.message ?: ""
                                )
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                        }
                    }
                    // Only data true is handled here. The success-false value posted after opening
                    // the chat does not open it a second time.
                    WidgetModel.Companion.WidgetType.CHAT -> {
                        if (it.second.data == true) {
                            openChat()
                            actionsViewModel.setActionIsInProgress(it.first, Result.success(false))
                        }
                    }
                    WidgetModel.Companion.WidgetType.NFC -> {
                        handleNfcWidget(it)
                    }
                    else -> {}
                }
            }
        }

        // Resetting to UNDEFINED first means a redelivered value (for example after the view is
        // recreated) falls into the else branch instead of repeating the action. The reset itself
        // is not reset again, or each delivery would post the next one without end.
        actionsViewModel.attentionClick.observe(viewLifecycleOwner) {
            if (it.first.widgetType != WidgetModel.Companion.WidgetType.UNDEFINED) {
                actionsViewModel.setAttentionClick(WidgetModel(WidgetModel.Companion.WidgetType.UNDEFINED), true)
            }
            // it.second is a flag sent along with the click, and only the SEND_QR case reads it.
            when (it.first.widgetType) {
                WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                    // The checks run in order: location, old storage, then media images. The first
                    // permission that needs explaining shows a toast and stops the flow. If none
                    // does, checkStoragePermission asks for whichever read permission the platform
                    // uses.
                    if (PermissionHelper.isNeedToAskForPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                        return@observe
                    }
                    if (PermissionHelper.isNeedToAskForPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showPermissionToast(listOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                        return@observe
                    }
                    if (PermissionHelper.isNeedToAskForPermission(requireActivity(), Manifest.permission.READ_MEDIA_IMAGES)) {
                        showPermissionToast(listOf(Manifest.permission.READ_MEDIA_IMAGES))
                        return@observe
                    }
                    checkStoragePermission()
                }
                WidgetModel.Companion.WidgetType.SEND_SOS -> {
                    // With an emergency number, the explanation covers calling as well as
                    // location.
                    if (it.first.emergencyNumber.isNullOrEmpty().not()) {
                        showPermissionToast(listOf(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION))
                        return@observe
                    } else {
                        showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                        return@observe
                    }
                }
                WidgetModel.Companion.WidgetType.STATUS -> {
                    showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                }
                WidgetModel.Companion.WidgetType.CHAT -> {
                    openChat()
                }
                WidgetModel.Companion.WidgetType.SEND_POSITION -> {
                    showPermissionToast(listOf(Manifest.permission.ACCESS_FINE_LOCATION))
                }
                WidgetModel.Companion.WidgetType.SEND_QR -> {
                    if (it.second) {
                        showPermissionToast(listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION))
                        return@observe
                    }
                }
                WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                    showPermissionToast(listOf(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION))
                    return@observe
                }
                WidgetModel.Companion.WidgetType.BEACON -> {
                    // BLUETOOTH_SCAN exists only from Android 12 (S). On older versions, or when
                    // it is granted, the flow goes straight to checkIsBluetoothOn. On a first ask
                    // it is requested directly; otherwise an explanation is shown.
                    if (PermissionHelper.getPermissionState(requireActivity(), Manifest.permission.BLUETOOTH_SCAN) != PermissionState.PERMISSION_GRANTED &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ) {
                        if (PermissionHelper.getPermissionState(requireActivity(), Manifest.permission.BLUETOOTH_SCAN) ==
                            PermissionState.FIRST_TIME_PERMISSION
                        ) {
                            checkStorageBluetoothScanPermission()
                            return@observe
                        } else {
                            showPermissionToast(listOf(Manifest.permission.BLUETOOTH_SCAN))
                            return@observe
                        }
                    }
                    checkIsBluetoothOn()
                }
                else -> {}
            }
        }
    }

    /**
     * Nothing happens when haveStoragePermission already holds. Android 13 (TIRAMISU) and later
     * use READ_MEDIA_IMAGES, and earlier versions use READ_EXTERNAL_STORAGE. Launching is
     * asynchronous, so marking the permission as asked right after launch happens before the
     * answer arrives.
     */
    private fun checkStoragePermission() {
        if (!haveStoragePermission(requireContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestMediaReadPermission.launch(arrayOf(Manifest.permission.READ_MEDIA_IMAGES))
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            } else {
                requestMediaReadPermission.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                PermissionHelper.setFirstTimeAskingPermission(
                    requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
    }

    /**
     * Below Android 12 the method does nothing, and the beacon flow does not continue from here.
     */
    private fun checkStorageBluetoothScanPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestBluetoothConnectPermission.launch(Manifest.permission.BLUETOOTH_SCAN)
            PermissionHelper.setFirstTimeAskingPermission(
                requireActivity(), Manifest.permission.BLUETOOTH_SCAN
            )
        }
    }

    /**
     * The last permission step for beacons. On Android 12 and later BLUETOOTH_CONNECT is also
     * needed, and its grant callback goes on to enableBluetooth.
     */
    private fun checkIsBluetoothOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!PermissionHelper.isPermissionGranted(
                    requireActivity(),
                    Manifest.permission.BLUETOOTH_CONNECT
                )
            ) {
                requestPermissionForBeacon.launch(
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                return
            }
        }
        enableBluetooth()
    }

    /**
     * The system prompt appears only when the adapter is off. If Bluetooth is already on, the
     * method returns without doing anything.
     */
    private fun enableBluetooth() {
        val bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (!bluetoothAdapter.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            registerForResult.launch(intent)
        }
    }

    /**
     * On success data true, it remembers the widget and turns on foreground dispatch. If that
     * works, it shows the scan dialog and starts the timeout; if NFC is missing or off, the entry
     * is simply cleared. Success data false and errors both stop reading, close the dialog and
     * show the final toast. The error case always uses its own fixed text rather than the result
     * message.
     */
    private fun handleNfcWidget(it: Pair<WidgetModel, Result<Boolean>>) {
        when {
            it.second.status == Status.SUCCESS -> {
                when {
                    it.second.data == true -> {
                        nfcWidget = it.first
                        val isNfcEnabled = startNfcTagReading()
                        if (isNfcEnabled) {
                            // Cancel stops the timeout and the tag dispatch before clearing the
                            // entry, so a late tag or the timeout cannot act on a flow the user
                            // has ended.
                            showNfcScanDialog {
                                cancelNfcReadingJob()
                                stopNfcTagReading()
                                actionsViewModel.clearActionIsInProgress(it.first)
                            }
                            handleNfcReadingTimeout(it)
                        } else {
                            actionsViewModel.clearActionIsInProgress(it.first)
                        }
                    }
                    it.second.data == false -> {
                        cancelNfcReadingJob()
                        stopNfcTagReading()
                        dismissNfcScanDialog()
                        closeInfoWithProgressPhotoToast(
                            it.first.widgetType, true,
                            getString(R.string.nfc_data_sent)
                        )
                        actionsViewModel.clearActionIsInProgress(it.first)
                    }
                }
            }
            it.second.status == Status.ERROR -> {
                cancelNfcReadingJob()
                stopNfcTagReading()
                dismissNfcScanDialog()
                closeInfoWithProgressPhotoToast(
                    it.first.widgetType,
                    false,
                    getString(R.string.could_not_send_nfc_data)
                )
                actionsViewModel.clearActionIsInProgress(it.first)
            }
        }
    }

    /**
     * Foreground dispatch sends tag intents to MainActivity while it is in front.
     * FLAG_ACTIVITY_SINGLE_TOP delivers them to the running instance instead of a new one. The
     * filters take NDEF with any MIME type, tech and plain tag discoveries, and a null tech list
     * adds no tech filtering. FLAG_MUTABLE lets the system add the tag extras to the
     * PendingIntent. enableForegroundDispatch throws when the activity is not resumed, and that
     * case returns false.
     */
    private fun startNfcTagReading(): Boolean {
        if (nfcAdapter == null || nfcAdapter?.isEnabled == false) {
            return false
        }
        try {
            val intent = Intent(requireContext(), MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val pendingIntent = PendingIntent.getActivity(
                requireContext(),
                0,
                intent,
                PendingIntent.FLAG_MUTABLE
            )
            val ndef = IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED)
            ndef.addDataType("*/*")
            val tech = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            val tag = IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
            nfcAdapter?.enableForegroundDispatch(
                requireActivity(),
                pendingIntent,
                arrayOf(ndef, tag, tech),
                null
            )
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    private fun stopNfcTagReading() {
        // disableForegroundDispatch also expects a resumed activity, which is why the timeout
        // calls this only when isResumed.
        nfcAdapter?.disableForegroundDispatch(requireActivity())
    }

    /**
     * The dialog theme follows the night-mode bits of the current configuration, and an undefined
     * mode falls back to the light theme. setCancelable(false) blocks closing by back or outside
     * touch, so only Cancel or code can close it.
     */
    private fun showNfcScanDialog(onNegativeButton: () -> Unit) {
        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_nfc_scan, null)
        val nightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isNight = when (nightMode) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
        val alertStyle = when {
            isNight -> {
                android.R.style.Theme_DeviceDefault_Dialog_Alert
            }
            else ->
                android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
        }
        nfcScanDialog = AlertDialog.Builder(requireContext(), alertStyle)
            .setTitle(getString(R.string.ready_to_scan))
            .setView(view)
            .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                onNegativeButton.invoke()
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
        nfcScanDialog?.show()
    }

    private fun dismissNfcScanDialog() {
        nfcScanDialog?.dismiss()
        nfcScanDialog = null
    }

    /**
     * The tag ID comes from EXTRA_ID. nfcWidget is copied into a local value so it can be
     * smart-cast. The timeout is cancelled in either case. With both an ID and a widget, the data
     * is sent while dispatch stays on until handleNfcWidget receives the result. Without them,
     * dispatch stops and the dialog closes.
     */
    internal fun handleNfcIntent(intent: Intent) {
        when (intent.action) {
            NfcAdapter.ACTION_TAG_DISCOVERED,
            NfcAdapter.ACTION_TECH_DISCOVERED,
            NfcAdapter.ACTION_NDEF_DISCOVERED
            -> {
                val id: ByteArray? = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
                val nfcWidget = nfcWidget
                cancelNfcReadingJob()
                if (id != null && nfcWidget != null) {
                    dismissNfcScanDialog()
                    showInfoWithProgressToast(nfcWidget.widgetType, getString(R.string.sending_nfc_data))
                    actionsViewModel.sendNfc(nfcWidget, id)
                } else {
                    stopNfcTagReading()
                    dismissNfcScanDialog()
                }
            }
        }
    }

    /**
     * The job runs on the Main dispatcher, so after the delay it may touch the dialog and toasts
     * directly. The entry is cleared so the NFC widget is no longer shown as in progress.
     */
    private fun handleNfcReadingTimeout(it: Pair<WidgetModel, Result<Boolean>>) {
        nfcReadingJob = coroutineScope.launch {
            delay(NFC_TIMEOUT)
            if (isResumed) stopNfcTagReading()
            dismissNfcScanDialog()
            showInfoToast(getString(R.string.nfc_timeout), R.drawable.ic_attention_white)
            actionsViewModel.clearActionIsInProgress(it.first)
        }
    }

    /**
     * Cancelling does nothing to a job that has already finished, so only an active job is
     * cancelled.
     */
    private fun cancelNfcReadingJob() {
        if (nfcReadingJob?.isActive == true) {
            nfcReadingJob?.cancel()
        }
    }

    companion object {
        /**
         * Sent with the photo decline event in requestPhotoPermission.
         */
        private const val NODE_TAKE_PHOTO = 2
        /**
         * The NFC scan waits 30000 ms, which is 30 seconds, before giving up.
         */
        private const val NFC_TIMEOUT = 30000L
    }
}
