/*
 * A mutable record for one queued message: its type (a location message by default), text, integer
 * or JSON parameter payloads, an image path, a position fix, cell tower fields, battery level and
 * a sent flag. Only the constructor fields take part in the generated equality, copy and component
 * functions. `toString` is replaced with a short location summary.
 */
package com.jalberix.wiatag.data.db

import com.jalberix.wiatag.round

data class MessageEntity
constructor(
    var type: Int? = MessageType.LOCATION_MESSAGE.value,
    var textValue: String? = null,
    var intValue: Int? = null,
    var paramName: String? = null,
    var paramsInJson: String? = null,
    var imagePath: String? = null,
    var isNeedToResize: Boolean? = null,
    var status: String? = null,
    var statusId: Int? = null,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var altitude: Double? = null,
    var speed: Float? = null,
    var time: Long? = null,
    var horizontalAccuracy: Float? = null,
    var satellites: Int? = null,
    var bearing: Short? = null,
    var lbs_mcc: Int? = null,
    var lbs_mnc: Int? = null,
    var lbs_cid: Int? = null,
    var lbs_lac: Int? = null,
    var batteryLevel: Byte? = null,
    var isBeaconAvailable: Int? = null,
    var isSent: Boolean = false,
    var isMockLocation: Int = 0,
    var wifiRssi: Int? = null
) {
    // Declared in the body, not the constructor, so `equals`, `hashCode` and `copy` ignore it: two
    // entities with equal fields but ids 3 and 7 compare equal, and a copy gets id 0.
    var id: Long = 0L

    override fun toString(): String {
        // Accuracy and speed pass through `round(1)` only when non-null; null fields print as
        // "null".
        return "$latitude, $longitude, acc=${horizontalAccuracy?.round(1)}, b=$batteryLevel, wifi_rssi=$wifiRssi, mc=$isMockLocation, speed=${speed?.round(1)}, time=${time}"
    }
}
