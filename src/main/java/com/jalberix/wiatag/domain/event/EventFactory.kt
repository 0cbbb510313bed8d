package com.jalberix.wiatag.domain.event

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap
import java.util.UUID

/**
 * One event bus: the EventObservable and EventSubscriber it makes share the same flow, so every
 * notify reaches the subscribers of that event on the main thread.
 */
class EventFactory {
    private val events = MutableSharedFlow<Event>(extraBufferCapacity = 64)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun createObservable(): EventObservable = object : EventObservable {
        override fun notify(event: Event) {
            events.tryEmit(event)
        }
    }

    fun createSubscriber(): EventSubscriber = object : EventSubscriber {
        private val jobs = ConcurrentHashMap<String, Job>()

        override fun subscribe(event: Event, listener: () -> Unit): String {
            val id = UUID.randomUUID().toString()
            jobs[id] = scope.launch {
                events.collect(ListenChannelFilterCollector(FlowCollector { listener() }, event))
            }
            return id
        }

        override fun unsubscribe(id: String) {
            jobs.remove(id)?.cancel()
        }
    }
}

interface EventObservable {
    fun notify(event: Event)
}

interface EventSubscriber {
    /** Returns the id that unsubscribe takes. */
    fun subscribe(event: Event, listener: () -> Unit): String

    fun unsubscribe(id: String)
}
