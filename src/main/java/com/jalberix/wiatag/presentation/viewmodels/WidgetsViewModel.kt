/*
 * Loads and stores dashboard widgets and the current map layer, pushing loading states and then
 * use case results into event holders. Reading widgetsList the first time registers three event
 * subscriptions. Settings updates and new chat messages reload the widgets. BLE config changes ask
 * the application to restart BLE if needed. onCleared removes the subscriptions.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import javax.inject.Inject
import kotlinx.coroutines.launch

class WidgetsViewModel @Inject constructor(
    private val getWidgetsUseCase: GetWidgetsUseCase,
    private val setWidgetsUseCase: SetWidgetsUseCase,
    private val updateWidgetModelUseCase: UpdateWidgetModelUseCase,
    private val eventSubscriber: EventSubscriber,
    private val getCurrentMapLayerUseCase: GetCurrentMapLayerUseCase,
    private val setCurrentMapLayerUseCase: SetCurrentMapLayerUseCase
) : ViewModel() {
    companion object {
        /**
         * Both holders are companion members, so all instances of this view model share them. A
         * load triggered by one instance reaches observers of every instance.
         */
        private val _widgetsList = SingleLiveEvent<Result<List<WidgetModel>>>()
        private val _currentMapLayer = SingleLiveEvent<Result<Int>>()
    }

    val widgetsList: LiveData<Result<List<WidgetModel>>>
        get() = _widgetsList.also { subscribeToSettingsUpdate() }

    val currentMapLayer: LiveData<Result<Int>>
        get() = _currentMapLayer

    /**
     * These ids stay null until widgetsList is first read. onCleared skips any that are null.
     */
    var settingsSubscriberId: String? = null
    var newChatMessagesSubscriberId: String? = null
    var bleSubscriberId: String? = null

    private fun subscribeToSettingsUpdate() {
        // The three ids are assigned together, so checking one stops a second read from
        // registering duplicate handlers for this instance.
        if (settingsSubscriberId != null) return
        settingsSubscriberId = eventSubscriber.subscribe(Event.SETTINGS_UPDATE) {
            getWidgets()
        }
        newChatMessagesSubscriberId = eventSubscriber.subscribe(Event.NEW_CHAT_MESSAGE) {
            getWidgets()
        }
        bleSubscriberId = eventSubscriber.subscribe(Event.BLE_CONFIG_CHANGED) {
            MainApplication.instance.bleRestartIfNeed()
        }
    }

    override fun onCleared() {
        super.onCleared()
        settingsSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        newChatMessagesSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        bleSubscriberId?.let { eventSubscriber.unsubscribe(it) }
    }

    fun getWidgets() {
        viewModelScope.launch {
            _widgetsList.postValue(Result.loading(null))
            // Loading goes out first, then the use case's Result replaces it once the suspend call
            // returns.
            _widgetsList.postValue(getWidgetsUseCase.invoke())
        }
    }
    
    fun getCurrentMapLayer() {
        viewModelScope.launch {
            _currentMapLayer.postValue(Result.loading(null))
            _currentMapLayer.postValue(getCurrentMapLayerUseCase.invoke())
        }
    }

    fun setWidgets(widgets: List<WidgetModel>) {
        viewModelScope.launch {
            // Nothing is posted here. widgetsList changes only when getWidgets next runs.
            setWidgetsUseCase.invoke(widgets)
        }
    }
    
    fun updateWidgetModel(value: WidgetModel) {
        viewModelScope.launch {
            updateWidgetModelUseCase.invoke(value)
            // This runs after the update has finished within the same coroutine. Observers
            // therefore reload a list that already includes the change.
            getWidgets()
        }
    }
    
    fun setCurrentMapLayer(layer: Int) {
        viewModelScope.launch {
            // No value is posted. currentMapLayer keeps its old value until getCurrentMapLayer is
            // called again.
            setCurrentMapLayerUseCase.invoke(layer)
        }
    }
}
