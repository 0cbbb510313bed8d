/*
 * Connects a unit using its id, password and optional name, running the use case in the view
 * model's coroutine scope. It publishes a loading state and then the use case's Result through
 * isAlreadyLoggedIn.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

class UnitListViewModel @Inject constructor(
    private val connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {
    companion object {
        /**
         * Because this lives in the companion object, every UnitListViewModel instance shares this
         * one holder. An observer of any instance therefore receives results from connects started
         * by any other instance.
         */
        private val _isAlreadyLoggedIn = SingleLiveEvent<Result<Boolean>>()
    }

    val isAlreadyLoggedIn: LiveData<Result<Boolean>>
        get() = _isAlreadyLoggedIn

    fun connectUnit(unit: String, password: String, unitName: String?) {
        viewModelScope.launch {
            // Loading is posted before the suspend call so observers can show progress until the
            // real result replaces it.
            _isAlreadyLoggedIn.postValue(Result.loading(null))
            _isAlreadyLoggedIn.postValue(
                connectUnitUseCase.invoke(unit, password, unitName = unitName)
            )
        }
    }
}
