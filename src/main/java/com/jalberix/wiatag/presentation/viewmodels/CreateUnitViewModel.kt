package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Creates a unit on the account the user logged in with, then logs in as that unit.
 */
class CreateUnitViewModel @Inject constructor(
    private val createUnitUseCase: CreateUnitUseCase,
    private val connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {

    private val _unitCreatedAndLoggedIn = SingleLiveEvent<Result<Boolean>>()

    val unitCreatedAndLoggedIn: LiveData<Result<Boolean>>
        get() = _unitCreatedAndLoggedIn

    /**
     * Loading, then the creation's error, or else the outcome of the login as the new unit.
     */
    fun createAndConnectUnit(unitName: String, unitId: String, phone: String, password: String) {
        viewModelScope.launch {
            _unitCreatedAndLoggedIn.value = Result.loading(null)
            val created = createUnitUseCase.invoke(unitName, unitId, phone, password)
            _unitCreatedAndLoggedIn.value = if (created.status == Status.SUCCESS) {
                connectUnitUseCase.invoke(unitId, password, unitName = unitName)
            } else {
                created
            }
        }
    }
}
