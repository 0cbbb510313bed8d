/*
 * Holds one configuration object per widget kind in a mutable data class.
 */
package com.jalberix.wiatag.data.models

/**
 * Every slot is nullable but defaults to a new instance, so readers still need null checks.
 */
data class Widgets(
    var statuses: StatusesWidget? = StatusesWidget(),
    var sos: SosWidget? = SosWidget(),
    var sendPhoto: SendPhotoWidget? = SendPhotoWidget(),
    var sendImage: SendImageWidget? = SendImageWidget(),
    var sendLocation: SendLocationWidget? = SendLocationWidget(),
    var sendQR: SendQrWidget? = SendQrWidget(),
    var ble: BeaconWidget? = BeaconWidget(),
    var chat: ChatWidget? = ChatWidget(),
    var actualData: ActualDataWidget? = ActualDataWidget(),
    var nfc: NfcWidget? = NfcWidget(),
)
