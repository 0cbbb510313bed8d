/*
 * Starts send actions (image, photo, SOS, position, QR, status, NFC) through static service calls
 * and turns events reported through EventSubscriber into LiveData state for the screen. Each send
 * method calls a service and registers callbacks for that service's success and error events. The
 * callbacks post a Pair of the triggering WidgetModel and a Result: loading(true) when sending
 * starts, success(false) when it finishes, or error with a localized message. Photo capture has
 * its own stream, keyed by whether a remote command asked for it. The clear methods reset a stream
 * by posting success(null).
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalberix.wiatag.R
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendNFCService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SendStatusService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

/**
 * The Application is kept for its context, which the services receive and which resolves the error
 * strings.
 */
class ActionsViewModel @Inject constructor(
    private val app: Application,
    private val eventSubscriber: EventSubscriber,
    private val wiaTagLogger: WiaTagLogger,
    private val analytics: Analytics
) : ViewModel() {
    /**
     * The first element lets observers tell which widget the Result belongs to, since every widget
     * action shares this one stream.
     */
    private val _actionIsInProgress = MutableLiveData<Pair<WidgetModel, Result<Boolean>>>()
    /**
     * The first element is the isRemoteCommand flag passed by the caller, and the second is the
     * photo send state.
     */
    private val _takePhotoActionState = MutableLiveData<Pair<Boolean, Result<Boolean>>>()
    private val _attentionClick = MutableLiveData<Pair<WidgetModel, Boolean>>()

    private val _bottomPadding = MutableLiveData<Int>()
    private val _needToRefreshScreen = MutableLiveData<Boolean>()
    private val _startServiceFromSystemWidget = SingleLiveEvent<Boolean>()

    val needToRefreshScreen: LiveData<Boolean>
        get() = _needToRefreshScreen
    val startServiceFromSystemWidget: LiveData<Boolean>
        get() = _startServiceFromSystemWidget
    val actionIsInProgress: LiveData<Pair<WidgetModel, Result<Boolean>>>
        get() = _actionIsInProgress
    val attentionClick: LiveData<Pair<WidgetModel, Boolean>>
        get() = _attentionClick
    /**
     * This is exposed as MutableLiveData rather than LiveData, so observers can also write to it.
     */
    val bottomPadding: MutableLiveData<Int>
        get() = _bottomPadding
    val takePhotoActionState: LiveData<Pair<Boolean, Result<Boolean>>>
        get() = _takePhotoActionState

    /**
     * postValue can be called from any thread. If it is posted several times before the main
     * thread runs, observers get only the last value.
     */
    fun setTakePhotoActionState(state: Result<Boolean>, isRemoteCommand: Boolean) =
        _takePhotoActionState.postValue(Pair(isRemoteCommand, state))

    /**
     * Results go to takePhotoActionState rather than actionIsInProgress. A normal run posts
     * loading(true), then success(false) or an error, and every post carries the same
     * isRemoteCommand.
     */
    fun sendPhoto(uri: Uri, isRemoteCommand: Boolean) {
        eventSubscriber.subscribe(Event.PHOTO_SENDING_START) {
            setTakePhotoActionState(Result.loading(true), isRemoteCommand)
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_SUCCESS) {
            setTakePhotoActionState(Result.success(false), isRemoteCommand)
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_ERROR) {
            val errorMessage = app.applicationContext.getString(R.string.could_not_send_photo)
            setTakePhotoActionState(Result.error(errorMessage, false), isRemoteCommand)
        }
        // The true flag selects the photo path, which reports PHOTO_* events. sendImage passes
        // false and reports IMAGE_* events instead.
        SendImageService.sendImage(app.applicationContext, uri, true)
    }

    /**
     * success(null) is the neutral "nothing running" value, unlike success(false), which means a
     * send has finished.
     */
    fun clearTakePhotoActionProgress(isRemoteCommand: Boolean = false) =
        _takePhotoActionState.postValue(Pair(isRemoteCommand, Result.success(null)))

    fun setNeedToRefreshScreen(need: Boolean) {
        _needToRefreshScreen.postValue(need)
    }

    fun setActionIsInProgress(widgetModel: WidgetModel, isInProgress: Result<Boolean>) =
        _actionIsInProgress.postValue(Pair(widgetModel, isInProgress))

    fun clearActionIsInProgress(widgetModel: WidgetModel) =
        _actionIsInProgress.postValue(Pair(widgetModel, Result.success(null)))

    fun setAttentionClick(widgetModel: WidgetModel, isInProgress: Boolean) =
        _attentionClick.postValue(Pair(widgetModel, isInProgress))

    /**
     * Only completion is posted here. The loading state comes from imageSendingStartSubscriber,
     * which posts under a new SEND_IMAGE WidgetModel rather than this one.
     */
    fun sendImage(widgetModel: WidgetModel, uri: Uri, text: String?) {
        wiaTagLogger.log("send img: $uri")
        SendImageService.sendImage(app.applicationContext, uri, false, text)
        eventSubscriber.subscribe(Event.IMAGE_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.IMAGE_SERVICE_ERROR) {
            val errorMessage = app.applicationContext.getString(R.string.could_not_send_image)
            setActionIsInProgress(widgetModel, Result.error(errorMessage, false))
        }
    }

    /**
     * Same service call as the remote photo overload, but the outcome is reported on
     * actionIsInProgress for the given widget.
     */
    fun sendPhoto(widgetModel: WidgetModel, uri: Uri) {
        wiaTagLogger.log("send photo: $uri")

        SendImageService.sendImage(app.applicationContext, uri, true)
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.PHOTO_SERVICE_ERROR) {
            val errorMessage = app.applicationContext.getString(R.string.could_not_send_photo)
            setActionIsInProgress(widgetModel, Result.error(errorMessage, false))
        }
    }

    fun sendSos(widgetModel: WidgetModel) {
        SosService.sendSOS(app.applicationContext)
        eventSubscriber.subscribe(Event.SOS_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.SOS_SERVICE_ERROR) {
            val errorMessage = app.applicationContext.getString(R.string.could_not_send_sos)
            setActionIsInProgress(widgetModel, Result.error(errorMessage, false))
        }
    }

    /**
     * There are two failure events with different messages: one when sending fails, and one when
     * the position could not be obtained at all.
     */
    fun sendPosition(widgetModel: WidgetModel) {
        CurrentLocationService.sendCurrentLocation(app.applicationContext)
        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_ERROR) {
            val errorMessage = app.applicationContext.getString(R.string.couldnt_send_position)
            setActionIsInProgress(widgetModel, Result.error(errorMessage, false))
        }
        eventSubscriber.subscribe(Event.CURRENT_LOCATION_SERVICE_OBTAIN_ERROR) {
            val errorMessage = app.applicationContext.getString(R.string.couldnt_detect_position)
            setActionIsInProgress(widgetModel, Result.error(errorMessage, false))
        }
    }

    fun sendQr(widgetModel: WidgetModel, value: String) {
        SendQRService.sendQR(app.applicationContext, value)
        eventSubscriber.subscribe(Event.QR_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.QR_SERVICE_ERROR) {
            val errorMessage = app.applicationContext.getString(R.string.could_not_send_qr)
            setActionIsInProgress(widgetModel, Result.error(errorMessage, false))
        }
    }

    fun sendStatus(widgetModel: WidgetModel) {
        // Both a non-empty name and a non-null id are required. For example, a name of "" with id
        // 5 ends the action at once as success(false), and no service call is made.
        if (widgetModel.selectedStatusName.isNullOrEmpty() || widgetModel.selectedStatusId == null) {
            // Without a valid status name or ID there is nothing to send, so the action just ends
            setActionIsInProgress(widgetModel, Result.success(false))
        } else {
            // Otherwise try to change the status, because we know the ID and the name of the status
            SendStatusService.sendStatus(
                app.applicationContext,
                widgetModel.selectedStatusName!!,
                widgetModel.selectedStatusId!!
            )
        }
        // Subscriber handling the events of the service, which sends change status command
        eventSubscriber.subscribe(Event.STATUS_SERVICE_SUCCESS) {
            // These callbacks are registered on both branches, including when nothing was sent.
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.STATUS_SERVICE_ERROR) {
            val errorMessage = app.applicationContext.getString(R.string.could_not_send_status)
            setActionIsInProgress(widgetModel, Result.error(errorMessage, false))
        }
    }

    fun startServiceFromSystemWidget(value: Boolean) =
        _startServiceFromSystemWidget.postValue(value)

    /**
     * The raw tag id is converted to a hex string before it goes to the service. The analytics
     * event is posted after every call, whatever the outcome.
     */
    fun sendNfc(widgetModel: WidgetModel, tagId: ByteArray) {
        val hexString = getHex(tagId)
        SendNFCService.sendNFC(app.applicationContext, hexString)
        // This message is fixed English text, not a string resource like the other actions use.
        val errorMessage = "Could not send NFC"
        eventSubscriber.subscribe(Event.NFC_SERVICE_SUCCESS) {
            setActionIsInProgress(widgetModel, Result.success(false))
        }
        eventSubscriber.subscribe(Event.NFC_SERVICE_ERROR) {
            setActionIsInProgress(widgetModel, Result.error(errorMessage, false))
        }
        analytics.postEvent("action", "action", "scan nfc")
    }

    // Lowercase hex string, two digits per byte
    private fun getHex(bytes: ByteArray): String {
        // The capacity is two characters per byte, so the builder does not need to grow.
        return buildString(bytes.size * 2) {
            bytes.forEach {
                // Masking with 0xff turns signed bytes into 0..255. Byte -1 becomes 255, giving
                // "ff", and byte 10 gives "0a", so bytes 0x04, 0xA1 produce "04a1".
                append(String.format("%02x", it.toInt() and 0xff))
            }
        }
    }

    /**
     * This initializer runs while the ViewModel is being constructed, so the subscription exists
     * before any send method is called. subscribe returns the String kept here.
     */
    val imageSendingStartSubscriber: String = eventSubscriber.subscribe(
        Event.IMAGE_SENDING_START
    ) {
        // A new SEND_IMAGE WidgetModel is built on each event, so observers must match it by type
        // rather than by the instance that started the send.
        setActionIsInProgress(
            WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE), Result.loading(true)
        )
    }
}
