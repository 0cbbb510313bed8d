package com.jalberix.wiatag.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.round
import com.jalberix.wiatag.utils.WiaTagLogger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class WiaTagRepositoryImpl(
    private val wiaTagLogger: WiaTagLogger,
    internal val preferences: Preferences,
    private val context: Context
) : WiaTagRepository {

    companion object

    /**
     * Copies each setting onto the last stored widget whose widgetType.type matches, then saves
     * the whole list. If no widget matches, nothing changes, but the unchanged list is still
     * saved.
     */
    override suspend fun updateWidget(widget: WidgetModel): Result<Boolean> {
        val result = getWidgets()
        when (result.status) {
            Status.SUCCESS -> {
                // findLast means that when several stored widgets share a type, only the last one
                // is updated.
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.activeStatusName =
                    widget.activeStatusName
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.isVisible =
                    widget.isVisible
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.isExtended =
                    widget.isExtended
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.statusTriggerOnce =
                    widget.statusTriggerOnce
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.emergencyNumber =
                    widget.emergencyNumber
                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.photoQuality =
                    widget.photoQuality

                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.autoSendQr =
                    widget.autoSendQr

                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.imageQuality =
                    widget.imageQuality

                result.data
                    ?.findLast { widgetModel ->
                        widgetModel.widgetType.type == widget.widgetType.type
                    }
                    ?.outgoingImagesQuality =
                    widget.outgoingImagesQuality

                // Returns whatever setWidgets returns. A SUCCESS result with null data is reported
                // as an error.
                return result.data?.let {
                    setWidgets(it)
                } ?: kotlin.run {
                    Result.error("Some error", null)
                }
            }

            // Any status other than SUCCESS gives the same generic error, so callers cannot tell
            // the causes apart.
            Status.ERROR -> return Result.error("Some error", null)

            else -> return Result.error("Some error", null)
        }
    }

    override suspend fun getPushState(): Result<Pair<Boolean, Boolean>> {
        return Result.success(preferences.pushState)
    }

    fun Collection<MessageEntity>.toWiaTagMessageList(): List<com.jalberix.wiatagkit.Message> {
        return map {
            it.toWiaTagMessageList()
        }
    }

    /**
     * Builds one outgoing message. Service messages return early, while every other type falls
     * through to receive text, LBS, accuracy, status, JSON params and location.
     */
    fun MessageEntity.toWiaTagMessageList(): com.jalberix.wiatagkit.Message {
        val wiaTagMessage = com.jalberix.wiatagkit.Message()
        when (type) {
            MessageType.SERVICE_MESSAGE.value -> {
                // A service message requires time and intValue. Either one being null throws here.
                wiaTagMessage
                    .time(time!!)
                    .addParam(
                        paramName,
                        intValue!!
                    )
                // The early return means a service message never carries location, battery or the
                // other params added below.
                return wiaTagMessage
            }

            MessageType.SOS_MESSAGE.value -> {
                wiaTagMessage.sos()
            }

            MessageType.IMAGE_MESSAGE.value -> {
                // First treats imagePath as a URI string. If that fails, it is tried as a plain
                // file path.
                try {
                    wiaTagLogger.log("imagePath: ${this.imagePath}")
                    val imageFromDocumentFile = DocumentFile.fromSingleUri(
                        context,
                        this.imagePath!!.toUri()
                    )
                    val imageNameFromDocumentFile = imageFromDocumentFile?.name
                    wiaTagLogger.log("imageName: $imageNameFromDocumentFile")
                    wiaTagMessage.image(
                        imageNameFromDocumentFile,
                        getImgByteArray(
                            this.imagePath!!.toUri(),
                            this.isNeedToResize ?: false
                        )
                    )
                } catch (exception: Exception) {
                    wiaTagLogger.log(exception.message.orEmpty())
                    wiaTagLogger.log("exception: ${exception.stackTraceToString()}")
                    // Retry by treating the stored path as a plain file shared through the app's provider
                    try {
                        val uri2 = FileProvider.getUriForFile(
                            context,
                            "${context.packageName}.provider",
                            File(this.imagePath!!)
                        )
                        wiaTagLogger.log("uri2: $uri2")
                        val imageFromDocumentFile = DocumentFile.fromSingleUri(
                            context,
                            uri2
                        )
                        val imageNameFromDocumentFile = imageFromDocumentFile?.name
                        // If both attempts throw, the exceptions are only logged and the message
                        // is sent without an image.
                        wiaTagMessage.image(
                            imageNameFromDocumentFile,
                            getImgByteArray(
                                uri2!!,
                                this.isNeedToResize ?: false
                            )
                        )
                    } catch (exception: Exception) {
                        wiaTagLogger.log(exception.message.orEmpty())
                        wiaTagLogger.log("exception: ${exception.stackTraceToString()}")
                    }
                }
            }
        }
        if (!textValue.isNullOrBlank()) {
            wiaTagMessage.addParam(
                "text",
                textValue
            )
        }
        time?.let {
            wiaTagMessage.time(it)
        }
        // LBS is attached only when all four cell values are present. LAC and CID go in as
        // single-element arrays.
        if (lbs_cid != null
            && lbs_lac != null
            && lbs_mcc != null
            && lbs_mnc != null
        ) {
            wiaTagMessage.lbs(
                com.jalberix.wiatagkit.Lbs(
                    intArrayOf(lbs_lac!!),
                    lbs_mnc!!,
                    lbs_mcc!!,
                    intArrayOf(lbs_cid!!),
                    null,
                    null
                )
            )
        }
        horizontalAccuracy?.let {
            wiaTagMessage.accuracy(it round 1)
        }
        // The mc param is sent only when the value is positive, so zero is omitted.
        if (isMockLocation > 0) {
            wiaTagMessage.addParam(
                "mc",
                isMockLocation
            )
        }
        if (wifiRssi != null) {
            wiaTagMessage.addParam(
                "wifi_rssi",
                wifiRssi!!.toString()
            )
        }
        // Status is sent only as a pair. A name without an index, or an index without a name, is
        // dropped.
        if (!status.isNullOrBlank() && statusId != null) {
            wiaTagMessage.addParam("status", status)
            wiaTagMessage.addParam("status_index", statusId!!)
        }
        if (!paramsInJson.isNullOrBlank()) {
            addJsonParams(
                paramsInJson,
                wiaTagMessage
            )
        }
        isBeaconAvailable?.let {
            wiaTagMessage.addParam(
                "beacon",
                it
            )
        }
        batteryLevel?.let {
            wiaTagMessage.batteryLevel(it)
        }
        // Location requires latitude, longitude and speed. Missing altitude, bearing and
        // satellites default to zero.
        if (latitude != null && longitude != null && speed != null) {
            wiaTagMessage.location(
                com.jalberix.wiatagkit.Location(
                    latitude!!,
                    longitude!!,
                    altitude ?: 0.0,
                    speed ?: 0f,
                    bearing ?: 0,
                    satellites?.toByte() ?: 0
                )
            )
        }
        return wiaTagMessage
    }

    /**
     * createSource and decodeBitmap can throw IOException. Callers above catch it and fall back.
     */
    @Throws(IOException::class)
    private fun getImgByteArray(
        uri: Uri,
        isNeedToResize: Boolean = false
    ): ByteArray {
        val source = ImageDecoder.createSource(
            context.contentResolver,
            uri
        )
        return ImageDecoder
            .decodeBitmap(
                source,
                { decoder, _, _ ->
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                    decoder.isMutableRequired = true
                }
            )
            .let {
                wiaTagLogger.log("bitmap isNeedToResize: $isNeedToResize")
                // Resized images are re-encoded as JPEG at quality 75. Otherwise the full bitmap
                // goes through compressToMax10Mb.
                if (isNeedToResize) {
                    val resizedImage = resize(it)
                    ByteArrayOutputStream().run {
                        resizedImage
                            .compress(
                                Bitmap.CompressFormat.JPEG,
                                75,
                                this
                            )
                        return@let toByteArray()
                    }
                } else {
                    compressToMax10Mb(it)
                }
            }
    }

}
