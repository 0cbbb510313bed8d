/*
 * Uploads images one at a time from a foreground service, with the current location and optional
 * text attached. sendImage packs the image Uri, a photo flag and the text into an intent.
 * onStartCommand appends each intent to intentQueue and calls sendOrStop, which works only on the
 * queue head while isSending is set. When an upload finishes, next drops the head, clears the flag
 * and calls sendOrStop again, so the queue drains in arrival order and stop() runs once it is
 * empty. Progress and results go out through eventObservable as PHOTO_* or IMAGE_* events, chosen
 * by the flag.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.documentfile.provider.DocumentFile
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendImageUseCase
import com.jalberix.wiatag.utils.startForegroundServiceSafely
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SendImageService : Hilt_SendImageService() {

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var sendImageUseCase: SendImageUseCase

    /**
     * Exists only between onCreate and onDestroy. The null-safe calls let a late callback skip its
     * work after the service is destroyed.
     */
    var intentQueue: ArrayDeque<Intent>? = null
    /**
     * True from the moment a head item is picked until next() runs for it.
     */
    var isSending = false

    companion object {
        const val KEY_IMAGE_NAME_EXTRA = "key_image_name_extra"
        const val KEY_IMAGE_IS_PHOTO_EXTRA = "key_image_is_photo_extra"
        const val KEY_TEXT_EXTRA = "key_text_extra"

        fun sendImage(
            context: Context,
            imagePath: Uri,
            isPhoto: Boolean = false,
            text: String? = null
        ) {
            Intent(context, SendImageService::class.java).apply {
                putExtra(KEY_IMAGE_NAME_EXTRA, imagePath)
                putExtra(KEY_IMAGE_IS_PHOTO_EXTRA, isPhoto)
                putExtra(KEY_TEXT_EXTRA, text)
                startForegroundServiceSafely(context, this)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        intentQueue = ArrayDeque()
    }

    override fun onDestroy() {
        super.onDestroy()
        intentQueue = null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // The || short-circuits, so the promotion is tried only when the queue is empty, that is,
        // for the first intent of a batch. Later intents are queued while the service is already
        // in the foreground.
        if (!intentQueue.isNullOrEmpty() ||
            safeStartForeground(
                NotificationsHelper.SEND_IMAGE_NOTIFICATION_ID,
                notificationsHelper.createSendImageNotification(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
            )
        ) {
            intent?.let {
                intentQueue?.addLast(intent)
            }
            sendOrStop()
            return START_REDELIVER_INTENT
        } else {
            // On failure, nothing is queued. The error event is chosen by the photo flag of the
            // rejected intent.
            val isPhoto = intent?.getBooleanExtra(KEY_IMAGE_IS_PHOTO_EXTRA, false) ?: false
            if (isPhoto) {
                eventObservable.notify(Event.PHOTO_SERVICE_ERROR)
            } else {
                eventObservable.notify(Event.IMAGE_SERVICE_ERROR)
            }
            return START_NOT_STICKY
        }
    }

    private fun sendOrStop() {
        // While an upload is in flight, a new start only adds to the queue, and the running chain
        // reaches that item through next().
        if (isSending) return

        // An empty queue, or a queue nulled by onDestroy, ends the service.
        if (intentQueue.isNullOrEmpty()) {
            isSending = false
            stop()
            return
        }

        isSending = true
        // The head stays in the queue until next() removes it. This keeps the queue non-empty
        // while the head is being sent, so new starts skip the foreground promotion.
        val intent = intentQueue!!.first()
        // On API 33 and above, the typed getParcelableExtra overload is used; older versions use
        // the untyped one.
        var uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(KEY_IMAGE_NAME_EXTRA, Uri::class.java)
        } else {
            intent.getParcelableExtra<Uri>(KEY_IMAGE_NAME_EXTRA)
        }
        val isPhoto = intent.getBooleanExtra(KEY_IMAGE_IS_PHOTO_EXTRA, false)
        eventObservable.notify(if (isPhoto) Event.PHOTO_SENDING_START else Event.IMAGE_SENDING_START)

        val text = intent.getStringExtra(KEY_TEXT_EXTRA)

        //COPY IMAGE FOR OTHER APP
        if (!isPhoto && uri != null) {
            // A non-photo image is copied into a subfolder of the app's external Pictures
            // directory. The FileProvider uri of the copy replaces the original uri. Any exception
            // during the copy, including a null stream, sets uri to null, and the item is then
            // reported as an error.
            val path = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "com.jalberix.wiatag${File.separator}")
            path.mkdirs()
            val documentFile = DocumentFile.fromSingleUri(this, uri)
            // The name comes from the current millis, as in img_<millis>.jpg.
            val fileName = "img_${System.currentTimeMillis()}.jpg"
            val outputFile = File(path, fileName)
            val outputUri =
                FileProvider.getUriForFile(this, "com.jalberix.wiatag.provider", outputFile)
            try {
                contentResolver.openInputStream(documentFile!!.uri).use { inputStream ->
                    contentResolver.openOutputStream(outputUri).use { outputStream ->
                        var bytesRead: Int
                        val buffer = ByteArray(1024)
                        // Copies in chunks of up to 1024 bytes and stops when read returns -1 at
                        // the end of the stream.
                        while (inputStream!!.read(buffer).also { bytesRead = it } > 0) {
                            outputStream!!.write(buffer, 0, bytesRead)
                        }
                    }
                }
                uri = outputUri
            } catch (e: Exception) {
                uri = null
            }
        }

        if (uri != null) {
            // The name comes from the copy for non-photos and from the original uri for photos.
            // The upload runs asynchronously, so sendOrStop returns while isSending stays true.
            val documentFile = DocumentFile.fromSingleUri(this, uri)!!
            val imageName = documentFile.name
            currentLocationGetter.getCurrentLocation({ location ->
                scope.launch {
                    // Only SUCCESS counts as ok; every other status is reported as an error event.
                    val ok = sendImageUseCase.invoke(imageName, uri.toString(), location, text, isPhoto).status == Status.SUCCESS
                    eventObservable.notify(if (isPhoto) { if (ok) Event.PHOTO_SERVICE_SUCCESS else Event.PHOTO_SERVICE_ERROR } else { if (ok) Event.IMAGE_SERVICE_SUCCESS else Event.IMAGE_SERVICE_ERROR })
                    next()
                }
            })
        } else {
            eventObservable.notify(if (isPhoto) Event.PHOTO_SERVICE_ERROR else Event.IMAGE_SERVICE_ERROR)
            // The failure path moves on at once, without waiting for a location.
            next()
        }
    }

    /**
     * Finishes the head item and starts the next one. If onDestroy has nulled the queue, the safe
     * call skips the removal and sendOrStop stops the service.
     */
    internal fun next() {
        intentQueue?.removeFirst()
        isSending = false
        sendOrStop()
    }
}
