/*
 * Copies records from the older DatabaseManager store into AppDatabase. Unsent location entries
 * become MessageEntity rows, and chat entries become ChatMessageEntity rows. For each
 * LocationEntity, the message type and attachment are chosen from its flag bits through hasFlag,
 * tested in a fixed priority order. getLbs reads back the cell-tower bytes in the layout
 * LbsBlock.body writes. Each migration builds its whole list first and then inserts it through the
 * DAO in one call.
 */
package com.jalberix.wiatag.data.migration

import android.content.Context
import com.jalberix.chat.R
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.wiatag.data.LbsData
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.migration.database.DatabaseManager
import com.jalberix.wiatag.data.migration.database.LocationEntity
import org.json.JSONArray

object Utils {
    fun migrateBlackBox(context: Context) {
        val locations = DatabaseManager.getInstance(context).getUnsentLocations(-1)
        val messageEntities = mutableListOf<MessageEntity>()
        val messagesDao = AppDatabase.getAppDatabase(context).locationsDao()
        locations.forEach {
            val lbs = getLbs(it.lbsData)
            val sb = MessageParamsBuilder()
            // Params and statuses JSON go into the same builder, so their entries end up in one
            // params value.
            if (!it.paramsJson.isNullOrBlank()) {
                sb.putParams(JSONArray(it.paramsJson))
            }
            if (!it.statusesJson.isNullOrBlank()) {
                sb.putParams(JSONArray(it.statusesJson))
            }
            // Null is stored when both JSON strings are blank, rather than the output of an empty
            // builder.
            val params = if (!it.paramsJson.isNullOrBlank() || !it.statusesJson.isNullOrBlank()) {
                sb.params.toString()
            } else {
                null
            }
            // The first matching flag wins, so an entry flagged 4 and 16 becomes an SOS message,
            // not a text message.
            val messageEntity = MessageEntity(
                when {
                    it.hasFlag(4) ->
                        MessageType.SOS_MESSAGE.value
                    it.hasFlag(32) -> MessageType.NFC_MESSAGE.value
                    it.hasFlag(16) -> MessageType.TEXT_MESSAGE.value
                    it.hasFlag(64) -> MessageType.QR_MESSAGE.value
                    it.hasFlag(1024) -> MessageType.IMAGE_MESSAGE.value
                    else -> MessageType.LOCATION_MESSAGE.value
                },
                textValue = it.getTextParameter("text"),
                paramsInJson = params,
                imagePath = if (it.hasFlag(1024)) it.image.absolutePath else "",
                latitude = it.location?.latitude,
                longitude = it.location?.longitude,
                altitude = it.location?.altitude,
                time = it.location?.time,
                horizontalAccuracy = it.location?.accuracy,
                bearing = it.location?.bearing?.toInt()?.toShort(),
                speed = it.location?.speed,
                batteryLevel = it.battery.toByte(),
                lbs_mcc = lbs?.mcc,
                lbs_mnc = lbs?.mnc,
                lbs_cid = lbs?.cid,
                lbs_lac = lbs?.lac,
                isMockLocation = it.mockLocation
            )
            messageEntities.add(messageEntity)
        }
        messagesDao.insertMessages(messageEntities)
    }

    fun migrateChatMessages(context: Context) {
        val chatMessages = DatabaseManager.getInstance(context).getChatMessages(System.currentTimeMillis(), Integer.MAX_VALUE)
        val chatMessageList = mutableListOf<ChatMessageEntity>()
        val messagesDao = AppDatabase.getAppDatabase(context).chatDao()
        chatMessages.forEach {
            val attachment = Utils.getAttachment(context, it)
            // Flag 256 sets direction 1; every other entry gets direction 0.
            val isAnswer = it.hasFlag(256)
            val chatMessageEntity = ChatMessageEntity(
                    null,
                    text = it.getTextParameter("text"),
                    direction = if (isAnswer) 1 else 0,
                    time = it.deviceTime,
                    attachment = if (attachment?.type == AttachmentType.LOCATION
                            || attachment?.type == AttachmentType.QR
                            || attachment?.type == AttachmentType.NFC) {
                        it.getTextParameter("text")
                    } else {
                        it.image?.absolutePath
                    },
                    attachmentType = attachment?.type?.ordinal
            )
            chatMessageList.add(chatMessageEntity)
        }
        messagesDao.insertMessages(chatMessageList)
    }

    /**
     * Returns null only for a null array; an array of length 0 or 1 yields an LbsData with no
     * fields set.
     */
    fun getLbs(lbsByteArray: ByteArray?): LbsData? {
        if (lbsByteArray == null) {
            return null
        }
        val lbsData = LbsData()
        if (lbsByteArray.size > 1) {
            // Starts after the two header bytes and reads four bytes at each offset, so the bytes
            // after the header are expected to come in groups of four.
            for (i in 2 until lbsByteArray.size step 4) {
                // Big-endian assembly: bytes 00 00 01 02 give 1 * 256 + 2 = 258.
                val value = (((lbsByteArray[i].toInt() and 0xff) shl 24) or
                        ((lbsByteArray[i + 1].toInt() and 0xff) shl 16) or
                        ((lbsByteArray[i + 2].toInt() and 0xff) shl 8) or
                        ((lbsByteArray[i + 3].toInt() and 0xff)))

                // Only offsets 2 to 14 are mapped, so only the first record is kept and later
                // records are ignored.
                when (i) {
                    2 -> lbsData.lac = value
                    6 -> lbsData.mnc = value
                    10 -> lbsData.mcc = value
                    14 -> lbsData.cid = value
                }
            }
        }
        return lbsData
    }

    /**
     * Checks flags in the order SOS (4), location (128), QR (64), NFC (32). Without any of these,
     * it returns an image attachment only if the file exists, and null otherwise.
     */
    fun getAttachment(context: Context, le: LocationEntity): Attachment? {
        var attachment: Attachment? = null
        if (le.hasFlag(4)) {
            attachment = Attachment(context.getString(R.string.sos_message), AttachmentType.SOS)
        } else if (le.hasFlag(128)) {
            attachment = Attachment(
                    le.location.latitude.toString() + "; " + le.location.longitude.toString(), AttachmentType.LOCATION
            )
        } else if (le.hasFlag(64)) {
            val text = le.getTextParameter("qr")
            // QR and NFC both read the "qr" parameter and fall back to a localized label when it
            // is null or empty.
            attachment = Attachment(if (text.isNullOrEmpty()) context.getString(R.string.qr_code) else text!!, AttachmentType.QR)
        } else if (le.hasFlag(32)) {
            val text = le.getTextParameter("qr")
            attachment = Attachment(if (text.isNullOrEmpty()) context.getString(R.string.nfc_tag) else text!!, AttachmentType.NFC)
        } else {
            val file = le.image
            if (file != null && file.exists()) {
                attachment = Attachment(file.absolutePath, AttachmentType.IMAGE)
            }
        }
        return attachment
    }

    /**
     * Shifts the wanted bit down and masks it, so value 6 at position 1 gives 3 and 1 = 1, which
     * is true.
     */
    fun isBitSet(value: Int, position: Int) = value shr position and 0b1 != 0
}
