/*
 * Logs in with a token and then loads the unit list, publishing one Result through a
 * SingleLiveEvent. A login error is turned into an error Result in its place. Both steps run in
 * one viewModelScope coroutine, in order, so units are fetched only after a successful login.
 */
package com.jalberix.wiatag.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase

import javax.inject.Inject

import kotlinx.coroutines.launch

class UnitsAfterLoginViewModel @Inject constructor(
    private val tokenLoginUseCase: TokenLoginUseCase,
    private val getUnitsUseCase: GetUnitsUseCase,
    private val connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {

    private val unitsLD = SingleLiveEvent<Result<List<UnitModel>>>()

    val unitsResultLiveData: LiveData<Result<List<UnitModel>>>
        get() = unitsLD

    fun tokenLogin(token: String) {
        viewModelScope.launch {
            val result = tokenLoginUseCase.invoke(token)
            // Any status other than SUCCESS or ERROR leaves the LiveData untouched, so observers
            // see nothing for it.
            when (result.status) {
                Status.SUCCESS -> unitsLD.value = getUnitsUseCase.invoke()
                // This relies on an ERROR result always carrying a message. A null message throws
                // NullPointerException inside the coroutine.
                Status.ERROR -> unitsLD.value = Result.error(result.message!!, null)
                else -> {}
            }
        }
    }
}
