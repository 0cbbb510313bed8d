package com.jalberix.wiatag.data

import android.content.Context
import android.location.Location
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result

class WiaTagRepositoryImpl(
    private val deviceDataProvider: DeviceDataProvider,
    private val context: Context,
) : WiaTagRepository {

    override suspend fun sendTextMessage(location: Location?, text: String): Result<out Any> {
        val message = prepareExtendedMessage(
            MessageType.TEXT_MESSAGE,
            location
        ).apply {
            // Empty text keeps whatever textValue prepareExtendedMessage set.
            if (text.isNotEmpty()) textValue = text
        }

        // Saving comes first, so the new message is already stored when unsent messages are
        // unloaded.
        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    /**
     * Builds the message without a location and neither saves nor sends it.
     */
    override fun prepareTextMessage(text: String): MessageEntity {
        return prepareExtendedMessage(
            MessageType.TEXT_MESSAGE,
            null
        ).apply {
            if (text.isNotEmpty()) textValue = text
        }
    }

    override suspend fun sendCurrentLocation(location: Location?): Result<out Any> {
        val message = prepareExtendedMessage(
            MessageType.CURRENT_LOCATION_MESSAGE,
            location
        ).apply {
            // Text is "latitude; longitude", for example "53.9; 27.56", and is set only when a
            // location exists.
            location?.let { textValue = "${it.latitude}; ${it.longitude}" }
        }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    override suspend fun sendBleStateEvent(location: Location?): Result<out Any> {
        val message = prepareExtendedMessage(MessageType.LOCATION_MESSAGE, location)

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    override suspend fun sendRemoteMessage(
        time: Long,
        location: Location?,
        params: String?,
    ): Result<out Any> {
        val lbsData = deviceDataProvider.getLBSData()
        // Built directly from device and cell data rather than through prepareExtendedMessage
        val message = MessageEntity(
            MessageType.LOCATION_MESSAGE.value,
            updateTime = if (time > 0) time else System.currentTimeMillis(),
            countryCode = lbsData?.mcc,
            operator = lbsData?.mnc,
            postCode = lbsData?.cid,
            localArea = lbsData?.lac,
            power = deviceDataProvider.getBatteryLevel(),
            strengthWiFi = deviceDataProvider.getWiFiRssi(),
        )

        // Without a location, the message carries only cell, battery and Wi-Fi data, with
        // coordinates left at their constructor values.
        location?.let {
            message.apply {
                this.time = it.time
                longitude = it.longitude
                latitude = it.latitude
                altitude = it.altitude
                speed = it.speed
                satellites = deviceDataProvider.getSatelliteCount(it.accuracy)
                horizontalAccuracy = it.accuracy
                // Bearing is truncated toward zero, not rounded: 359.7 degrees becomes 359.
                bearing = it.bearing.toInt().toShort()
                isMockLocation = deviceDataProvider.isMockLocation(context, it)
            }
        }

        // Null or empty params leave paramsInJson as constructed.
        params?.let { if (it.isNotEmpty()) message.paramsInJson = it }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    override suspend fun sendQR(text: String, location: Location?): Result<out Any> {
        val message = prepareExtendedMessage(MessageType.QR_MESSAGE, location).apply {
            textValue = text
            // The same text is stored both as textValue and under the "qr" params key.
            paramsInJson = MessageParamsBuilder().putText("qr", text).params.toString()
        }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

    override suspend fun sendNFC(text: String, location: Location?): Result<out Any> {
        val message = prepareExtendedMessage(MessageType.NFC_MESSAGE, location).apply {
            textValue = text
            paramsInJson = MessageParamsBuilder().putText("nfc", text).params.toString()
        }

        saveMessages(listOf(message))
        return unloadUnsentMessages()
    }

}
