package com.jalberix.wiatag.data

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.util.Log
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class WiaTagRepositoryImpl(
    private val preferences: Preferences,
    private val wiaTagKitSource: WiaTagKitSource,
    private val context: Context,
    private val chatDao: ChatDao
) : WiaTagRepository {

    /**
     * Preferences change only after the remote call succeeds, so the stored push state never
     * records a change the source rejected. Any status other than SUCCESS or ERROR becomes a
     * generic error.
     */
    override suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<Any> {
        val fcmToken = preferences.fcmToken
        val result = wiaTagKitSource.changePushState(useFcm, useTcp, fcmToken)
        return when (result.status) {
            Status.SUCCESS -> {
                preferences.setPushState(useFcm, useTcp)
                result
            }
            Status.ERROR -> result
            else -> Result.error("Some error", null)
        }
    }

    /**
     * Returns matching images newest first. A null cursor, a missing column or a denied permission
     * all give an empty or partial list instead of throwing.
     */
    private fun queryImages(): List<MediaStoreImage> {

        val images = mutableListOf<MediaStoreImage>()

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )

        val date = "22.10.2008"
        val timestamp = dateToTimestamp(day = date.split(".")[0].toInt(),
            month = date.split(".")[1].toInt(),
            year = date.split(".")[2].toInt())

        // The bound value goes through selectionArgs in place of the placeholder, not into the SQL
        // text.
        val selection =
            "${MediaStore.Images.Media.DATE_ADDED} >= ?"
        val selectionArgs = arrayOf(
            timestamp.toString()
        )
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        try {

            val query = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            // use closes the cursor even when reading a row throws.
            query?.use { cursor ->
                // Cache column indices.
                val idColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dateAdded =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                Log.d("TAG", "Found ${cursor.count} images")

                while (cursor.moveToNext()) {

                    // Here we'll use the column indexs that we found above.
                    val id = cursor.getLong(idColumn)
                    // DATE_ADDED is stored in seconds, while Date expects milliseconds: 1_000 s
                    // becomes 1_000_000 ms.
                    val dataAdded =
                        Date(TimeUnit.SECONDS.toMillis(cursor.getLong(dateAdded)))

                    val displayName =
                        cursor.getString(displayNameColumn)

                    // This is the actual image's Uri.
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )

                    // Stores column values and the contentUri in a local object
                    // that represents the media file.
                    images += MediaStoreImage(id, displayName, dataAdded, contentUri)
                }
            }
        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return images
    }

    private fun dateToTimestamp(day: Int, month: Int, year: Int): Long {
        val sdf1 = SimpleDateFormat("dd.MM.yyyy")
        val date1 = sdf1.parse("$day.$month.$year")
        val millis1 = date1?.time ?: 0L
        return TimeUnit.MICROSECONDS.toSeconds(millis1)
    }

    /**
     * Builds one model per stored widget, drops disabled ones, then orders by position. A flag
     * missing from the config defaults to true, so a widget stays enabled unless the config turns
     * it off.
     */
    override suspend fun getWidgets(): Result<List<WidgetModel>> {

        val config: Config = preferences.config
        val statusToSendConfig = preferences.statusToSendConfig
        val lastStatus = preferences.lastStatus

        return Result.success(preferences.widgets.map {
            WidgetModel(
                type = it.widgetType.type,
                position = it.position,
                isExtended = it.isExtended
            ).apply {

                // Status selection and the last sent status are copied onto every widget, not only
                // the STATUS one.
                selectedStatusName = statusToSendConfig?.first
                selectedStatusId = statusToSendConfig?.second

                lastSendStatusName = lastStatus.first
                lastSendStatusTime = lastStatus.second

                // Without a widgetsList in the config, the per-type fields keep the defaults
                // WidgetModel sets.
                val widgets = config.widgetsList?.widgets
                widgets?.let { w ->
                    when (it.widgetType) {
                        WidgetType.SEND_POSITION -> {
                            canEdit = w.sendLocation?.canEdit ?: true
                            visible = w.sendLocation?.isVisible ?: true
                            isEnabled = w.sendLocation?.isEnabled ?: true
                        }
                        WidgetType.SEND_IMAGE -> {
                            canEdit = w.sendImage?.canEdit ?: true
                            visible = w.sendImage?.isVisible ?: true
                            isEnabled = w.sendImage?.isEnabled ?: true
                            imageQuality = w.sendImage?.imageQuality
                            // The MediaStore query runs only for an extended image widget. A
                            // collapsed one carries no images.
                            images = if (it.isExtended) queryImages() else null
                        }
                        WidgetType.SEND_PHOTO -> {
                            canEdit = w.sendPhoto?.canEdit ?: true
                            visible = w.sendPhoto?.isVisible ?: true
                            isEnabled = w.sendPhoto?.isEnabled ?: true
                            photoQuality = w.sendPhoto?.photoQuality
                        }
                        WidgetType.NFC -> {
                            canEdit = w.nfc?.canEdit ?: true
                            visible = w.nfc?.isVisible ?: true
                            isEnabled = w.nfc?.isEnabled ?: true
                        }
                        WidgetType.SEND_SOS -> {
                            canEdit = w.sos?.canEdit ?: true
                            visible = w.sos?.isVisible ?: true
                            isEnabled = w.sos?.isEnabled ?: true
                            emergencyNumber = w.sos?.emergencyNumber
                        }
                        WidgetType.CHAT -> {
                            canEdit = w.chat?.canEdit ?: true
                            visible = w.chat?.isVisible ?: true
                            isEnabled = w.chat?.isEnabled ?: true
                            outgoingImagesQuality = w.chat?.outgoingImagesQuality
                            // Unread chat messages are read from the DAO each time the widgets are
                            // built.
                            chatUnreadMessages = chatDao.getUnreadMessagesCount()
                        }
                        WidgetType.BEACON -> {
                            canEdit = w.ble?.canEdit ?: true
                            visible = w.ble?.isVisible ?: true
                            isEnabled = w.ble?.isEnabled ?: true
                            bleid = w.ble?.bleid ?: ""
                            // A beacon status is exposed only once a beacon UUID has been stored.
                            beaconStatus = if(preferences.bleUUID.isNotEmpty()) preferences.bleStatusToSend else null
                        }
                        WidgetType.STATUS -> {
                            canEdit = w.statuses?.canEdit ?: true
                            visible = w.statuses?.isVisible ?: true
                            isEnabled = w.statuses?.isEnabled ?: true
                            activeStatusName  = w.statuses?.activeStatusName ?: ""
                            statusSets = w.statuses?.statusSets
                            statusTriggerOnce = w.statuses?.statusTriggerOnce
                        }
                        WidgetType.SEND_QR -> {
                            canEdit = w.sendQR?.canEdit ?: true
                            visible = w.sendQR?.isVisible ?: true
                            isEnabled = w.sendQR?.isEnabled ?: true
                            autoSendQr = w.sendQR?.autosend
                        }
                    }
                }
            }
        }.filter { it.isEnabled }
            .sortedBy { it.position })
    }

    companion object
}
