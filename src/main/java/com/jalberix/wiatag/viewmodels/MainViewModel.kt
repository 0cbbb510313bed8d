/*
 * Exposes main-screen state to the UI as LiveData plus one SharedFlow, filling it from use cases
 * launched in viewModelScope. Reading switchState, credsAndConfig or errorAndMessagesCount
 * registers listeners on the EventSubscriber, replacing any earlier listener by its stored id, and
 * then starts a fetch. Reading currentStatus or currentScreen only starts a fetch. The subscriber
 * ids are shared between the subscribe helpers and onCleared, which releases whichever are still
 * set. Results go through postValue, so they reach observers on the main thread after the
 * coroutine finishes.
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase
import com.jalberix.wiatag.domain.usecase.DeleteTokenIfNeededUseCase
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class MainViewModel @Inject constructor(
    application: Application,
    private val getCredsAndConfigUseCase: GetCredentialsAndConfigUseCase,
    private val deleteTokenIfNeeded: DeleteTokenIfNeededUseCase,
    private val setTrackingModeUseCase: SetTrackingModeUseCase,
    private val setCurrentScreenUseCase: SetCurrentScreenUseCase,
    private val getCurrentScreenUseCase: GetCurrentScreenUseCase,
    private val getCurrentStatusUseCase: GetCurrentStatusUseCase,
    private val getErrorAndMessagesCount: GetErrorAndMessagesCountUseCase,
    private val checkSystemLocationServiceStateUseCase: CheckSystemLocationServiceStateUseCase,
    private val sendConfigUseCase: SendConfigUseCase,
    private val sendQueryPhotoDeclineParamUseCase: SendQueryPhotoDeclineParamUseCase,
    private val setStatusUseCase: SetStatusUseCase,
    private val eventSubscriber: EventSubscriber,
    private val wiaTagLogger: WiaTagLogger
) : AndroidViewModel(application) {

    /**
     * Holds the latest result of getCredsAndConfigUseCase. The nullable element type lets that
     * result be absent.
     */
    private val _credsAndConfig = MutableLiveData<Pair<Credentials, Config>?>()

    private val _switchState = MutableLiveData<Boolean>()

    /**
     * Holds true or false for the outcome of the last tracking-mode config send. A value of null
     * means no result is pending, and delayedPostNullValue restores null after each outcome.
     */
    private val _trackingModeUpdateSuccess = MutableLiveData<Boolean?>()
    val trackingModeUpdateSuccess: LiveData<Boolean?> get() = _trackingModeUpdateSuccess
    /**
     * Ids returned by eventSubscriber.subscribe. They are kept so that a later subscribe can drop
     * the previous listener, and so that onCleared can release all of them.
     */
    var locationsServiceStartedSubscriberId: String? = null
    var locationsServiceStoppedSubscriberId: String? = null
    var configSubscriberId: String? = null
    var errorsSubscriberId: String? = null
    private val _currentScreen = SingleLiveEvent<Int>()
    private val _currentStatus = SingleLiveEvent<String?>()
    private val _errorAndMessagesCount = MutableLiveData<Pair<String?, Long>>()
    var profileImageUri: Uri? = null

    private val _intentFlow = MutableSharedFlow<Intent>()
    val intentFlow: SharedFlow<Intent> = _intentFlow.asSharedFlow()

    /**
     * Every read starts a new status fetch but returns the same LiveData instance, so observers
     * that attached earlier also receive the result.
     */
    val currentStatus: LiveData<String?> get() = _currentStatus.apply { fetchCurrentStatus() }

    /**
     * Runs the use case and discards its result. The caller gets no completion signal.
     */
    fun deleteTokenIfNeeded() {
        viewModelScope.launch {
            deleteTokenIfNeeded.invoke()
        }
    }

    /**
     * Only a SUCCESS result is posted. Any other status leaves the previous value in place.
     * setStatus also calls this after writing a status.
     */
    fun fetchCurrentStatus() {
        viewModelScope.launch {
            getCurrentStatusUseCase.invoke().let {
                when (it.status) {
                    Status.SUCCESS -> {
                        _currentStatus.postValue(it.data)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Each read posts whether LocationTrackingService is running now and re-registers the started
     * and stopped listeners.
     */
    val switchState: LiveData<Boolean> get() = _switchState.apply { subscribeToLocationServiceState() }

    /**
     * Each call replaces the previous subscription and starts a fetch. Subscribing first means a
     * settings update arriving during the fetch triggers another refresh.
     */
    val credsAndConfig: LiveData<Pair<Credentials, Config>?>
        get() = _credsAndConfig.apply {
            subscribeToConfigUpdate()
            fetchCredsAndConfig()
        }

    /**
     * Follows the same subscribe-then-fetch order as credsAndConfig. An ERROR_UPDATED event that
     * arrives during the fetch therefore triggers another count fetch.
     */
    val errorAndMessagesCount: LiveData<Pair<String?, Long>>
        get() = _errorAndMessagesCount.apply {
            subscribeToSendingError()
            fetchErrorAndMessagesCount()
        }

    private fun fetchErrorAndMessagesCount() {
        viewModelScope.launch {
            val res = getErrorAndMessagesCount.invoke()
            _errorAndMessagesCount.postValue(res)
        }
    }

    val currentScreen: LiveData<Int> get() = _currentScreen.apply { fetchCurrentScreen() }

    private fun subscribeToConfigUpdate() {
        // The old listener is removed before the new one is stored. Without this, every read of
        // credsAndConfig would add one more SETTINGS_UPDATE handler, and each event would start
        // several fetches.
        configSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        configSubscriberId = eventSubscriber.subscribe(Event.SETTINGS_UPDATE, ::fetchCredsAndConfig)
    }

    private fun subscribeToLocationServiceState() {
        getLocationServiceState()
        // Both listeners are replaced together, and their handlers do the same work: they recheck
        // the service and refetch credentials and config.
        locationsServiceStartedSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        locationsServiceStoppedSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        locationsServiceStartedSubscriberId = eventSubscriber.subscribe(
            Event.LOCATION_SERVICE_STARTED,
        ) {
            getLocationServiceState()
            fetchCredsAndConfig()
        }
        locationsServiceStoppedSubscriberId = eventSubscriber.subscribe(
            Event.LOCATION_SERVICE_STOPPED,
        ) {
            getLocationServiceState()
            fetchCredsAndConfig()
        }
    }

    private fun subscribeToSendingError() {
        errorsSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        errorsSubscriberId = eventSubscriber.subscribe(Event.ERROR_UPDATED, ::fetchErrorAndMessagesCount)
    }

    /**
     * Releases every listener still registered. Without this, the EventSubscriber would keep this
     * cleared view model reachable and would keep invoking its handlers.
     */
    override fun onCleared() {
        super.onCleared()
        locationsServiceStartedSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        configSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        locationsServiceStoppedSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        errorsSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
    }

    /**
     * postValue rather than setValue lets event callbacks call this from any thread.
     */
    private fun getLocationServiceState() {
        _switchState.postValue(
            isServiceRunning(
                getApplication(),
                LocationTrackingService::class.java,
            ),
        )
    }

    private fun fetchCredsAndConfig() {
        viewModelScope.launch {
            val creds = getCredsAndConfigUseCase.invoke()
            _credsAndConfig.postValue(creds)
        }
    }

    private fun fetchCurrentScreen() {
        viewModelScope.launch {
            val res = getCurrentScreenUseCase.invoke()
            when (res.status) {
                // A null data value maps to 0, and every non-success status also posts 0, so
                // observers always get a screen index. For example, SUCCESS with data 2 posts 2,
                // while ERROR posts 0.
                Status.SUCCESS -> _currentScreen.postValue(res.data as Int? ?: 0)
                Status.ERROR -> _currentScreen.postValue(0)
                else -> _currentScreen.postValue(0)
            }
        }
    }

    /**
     * Like the other fire-and-forget methods below, this launches the use case and exposes no
     * result.
     */
    fun setCurrentScreen(screen: Int) {
        viewModelScope.launch {
            setCurrentScreenUseCase.invoke(screen)
        }
    }

    fun checkSystemLocationServiceState() {
        viewModelScope.launch {
            checkSystemLocationServiceStateUseCase.invoke()
        }
    }

    /**
     * The config is sent only after the tracking mode is stored successfully. For example, if
     * storing and sending both succeed, trackingModeUpdateSuccess goes to true and then back to
     * null 1000 ms later; if the send returns ERROR, it goes to false and then to null. Any other
     * status from either call posts nothing.
     */
    fun setTrackingMode(trackingMode: Int) {
        viewModelScope.launch {
            val result = setTrackingModeUseCase.invoke(trackingMode)
            when (result.status) {
                Status.SUCCESS ->
                    {
                        wiaTagLogger.log("sending config after tracking mode change")
                        sendConfigUseCase.invoke()
                            .let {
                                when (it.status) {
                                    Status.SUCCESS -> {
                                        _trackingModeUpdateSuccess.postValue(true)
                                        delayedPostNullValue()
                                    }
                                    Status.ERROR -> {
                                        _trackingModeUpdateSuccess.postValue(false)
                                        delayedPostNullValue()
                                    }
                                    else -> {}
                                }
                            }
                    }
                else -> {}
            }
        }
    }

    // Clears the tracking mode update result one second later
    private fun delayedPostNullValue() {
        // The handler runs on the main looper and is not tied to viewModelScope. The reset is
        // scheduled separately for each outcome, so two quick changes produce two resets.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                _trackingModeUpdateSuccess.postValue(null)
            },
            1000,
        )
    }

    /**
     * A status is written only when the name is non-null and non-empty and the id is non-null. The
     * status is refetched in every case, so currentStatus observers see the stored value even when
     * nothing was written.
     */
    fun setStatus(widgetModel: WidgetModel) {
        viewModelScope.launch {
            widgetModel.selectedStatusName?.let {
                if (it.isNotEmpty()) widgetModel.selectedStatusId?.let { id -> setStatusUseCase.invoke(it, id) }
            }
            fetchCurrentStatus()
        }
    }

    fun sendQueryPhotoDeclineEvent(value: Int) {
        viewModelScope.launch {
            sendQueryPhotoDeclineParamUseCase.invoke(value)
        }
    }

    /**
     * _intentFlow has no replay or buffer. emit therefore suspends until every current collector
     * has received the intent, and an intent emitted while nothing is collecting is dropped.
     */
    fun emitIntent(intent: Intent) {
        viewModelScope.launch {
            _intentFlow.emit(intent)
        }
    }
}
