/*
 * Mirrors two values kept in Preferences into LiveData: the last sent time and the latest obtained
 * location. Reading either property posts the stored value and, on the first read only, subscribes
 * to the matching EventSubscriber event, which re-reads Preferences and posts again. The stored
 * subscriber ids mark each subscription as done and are released in onCleared.
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jalberix.wiatag.data.db.LocationStateEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber

import javax.inject.Inject

class TrackingInfoViewModel @Inject constructor(
    val app: Application,
    private val eventSubscriber: EventSubscriber,
    private val preferences: Preferences
) : AndroidViewModel(app) {

    /**
     * Stays null until the matching property is first read. A non-null id both blocks a second
     * subscription and names the subscription that onCleared removes.
     */
    private var lastSentEventSubscriberId: String? = null
    private var lastSavedLocationSubscriberId: String? = null

    private val _lastSentTimeLiveData = MutableLiveData<Long>()
    /**
     * Every read of this property posts the stored time; the MESSAGE_SENT subscription is
     * registered on the first read only.
     */
    val lastSentTimeLiveData: LiveData<Long>
        get() {
            // postValue hands the value to the main thread later, so an observer attached in the
            // same frame still receives it.
            _lastSentTimeLiveData.postValue(preferences.getLastSentTime())
            subscribeLastSentEvent()

            return _lastSentTimeLiveData
        }

    private val _lastSavedLocationLiveData = MutableLiveData<LocationStateEntity>()
    /**
     * Same pattern as lastSentTimeLiveData: each read posts the stored location and subscribes
     * on the first read only.
     */
    val lastSavedLocationLiveData: LiveData<LocationStateEntity>
        get() {
            _lastSavedLocationLiveData.postValue(preferences.getLatestObtainedLocation())
            subscribeLastSavedLocation()

            return _lastSavedLocationLiveData
        }

    private fun subscribeLastSentEvent() {
        if (lastSentEventSubscriberId != null) return
        lastSentEventSubscriberId = eventSubscriber.subscribe(Event.MESSAGE_SENT) {
            // The event carries no payload. The callback reads the time again from Preferences, so
            // the LiveData shows whatever was stored when the callback ran.
            _lastSentTimeLiveData.postValue(preferences.getLastSentTime())
        }
    }

    private fun subscribeLastSavedLocation() {
        if (lastSavedLocationSubscriberId != null) return
        lastSavedLocationSubscriberId = eventSubscriber.subscribe(Event.LATEST_LOCATION_OBTAINED) {
            _lastSavedLocationLiveData.postValue(preferences.getLatestObtainedLocation())
        }
    }

    override fun onCleared() {
        super.onCleared()
        // If a property was never read, its id is null and nothing is unsubscribed. Otherwise this
        // stops callbacks from posting into this ViewModel's LiveData after it is cleared.
        lastSentEventSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        lastSavedLocationSubscriberId?.let { eventSubscriber.unsubscribe(it) }
    }
}
