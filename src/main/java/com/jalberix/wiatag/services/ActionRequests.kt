package com.jalberix.wiatag.services

import android.location.Location
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event

/*
 * The send steps of the SOS, status and QR services: send through the service's use case, report
 * the outcome on the event bus, then stop the service.
 */

suspend fun sendSosRequest(context: SosService, location: Location?) {
    val result = context.sendSOSUseCase(location)
    context.eventObservable.notify(
        if (result.status == Status.SUCCESS) Event.SOS_SERVICE_SUCCESS else Event.SOS_SERVICE_ERROR
    )
    context.stop()
}

suspend fun sendStatusRequest(context: SendStatusService, status: String, index: Int?, location: Location?) {
    val result = context.sendStatusUseCase(status, index, location)
    context.eventObservable.notify(
        if (result.status == Status.SUCCESS) Event.STATUS_SERVICE_SUCCESS else Event.STATUS_SERVICE_ERROR
    )
    context.stop()
}

suspend fun sendQRRequest(context: SendQRService, value: String?, location: Location?) {
    val result = context.sendQRUseCase(value, location)
    context.eventObservable.notify(
        if (result.status == Status.SUCCESS) Event.QR_SERVICE_SUCCESS else Event.QR_SERVICE_ERROR
    )
    context.stop()
}
