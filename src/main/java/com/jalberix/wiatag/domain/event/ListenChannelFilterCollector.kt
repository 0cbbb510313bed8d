package com.jalberix.wiatag.domain.event

import kotlinx.coroutines.flow.FlowCollector

// Passes on to the downstream collector only the values equal to the given event.
class ListenChannelFilterCollector<T>(
    private val collector: FlowCollector<T>,
    private val event: Event
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException unless every emitted value is an Event.
        if (value as Event == event) {
            collector.emit(value)
        }
    }
}
