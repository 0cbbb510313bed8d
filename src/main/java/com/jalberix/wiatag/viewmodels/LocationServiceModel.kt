/*
 * Runs location use cases as fire-and-forget coroutines in viewModelScope, so callers get no
 * result back and any unfinished work is cancelled when the ViewModel is cleared. Saving, sending
 * and the SON event are separate entry points. saveAndSendLocations chains a save and a send in
 * one coroutine.
 */
package com.jalberix.wiatag.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase
import com.jalberix.wiatag.domain.usecase.SendSONUseCase

import javax.inject.Inject

import kotlinx.coroutines.launch

class LocationServiceModel @Inject constructor(
    private val saveLocationsUseCase: SaveLocationsUseCase,
    private val sendLocationsUseCase: SendLocationsUseCase,
    private val sendSONUseCase: SendSONUseCase
    ) : ViewModel() {

    fun saveLocations(
        locations: MutableList<MessageEntity>
    ) {
        viewModelScope.launch {
            saveLocationsUseCase.invoke(locations)
        }
    }

    fun saveAndSendLocations(locations: MutableList<MessageEntity>) {
        viewModelScope.launch {
            // The send starts only after the save has returned, and it runs whatever status the
            // save reports.
            val result = saveLocationsUseCase.invoke(locations)
            when (result.status) {
                Status.SUCCESS -> sendLocationsUseCase.invoke()
                else -> sendLocationsUseCase.invoke()
            }
        }
    }

    fun sendLocations() {
        viewModelScope.launch {
            sendLocationsUseCase.invoke()
        }
    }
    
    /**
     * The Int is passed straight to the use case without any checks.
     */
    fun sendSONEvent(param: Int) {
        viewModelScope.launch {
            sendSONUseCase(param)
        }
    }
}
