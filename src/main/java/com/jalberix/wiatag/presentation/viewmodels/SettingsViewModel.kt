package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The settings screens' state: the unit's credentials, name and config, the push switches, the
 * custom mode saved (and sent by the repository) and the logs sent to the server.
 */
class SettingsViewModel @Inject constructor(
    private val sendLogsUseCase: SendLogsUseCase,
    private val wiaTagLogger: WiaTagLogger,
    private val changePushState: ChangePushStateUseCase,
    private val getWialonUserNameUseCase: GetWialonUserNameUseCase,
    private val getPushState: GetPushStateUseCase,
    private val getCredentialsUseCase: GetCredentialsUseCase,
    private val getLocalConfigUseCase: GetLocalConfigUseCase,
    private val saveConfigUseCase: SaveConfigUseCase,
    private val preferences: Preferences
) : ViewModel() {

    private val _config = MutableLiveData<Result<Config>>()
    private val _wialonUser = MutableLiveData<Result<String>>()
    private val _credentials = MutableLiveData<Credentials>()
    private val _pushState = MutableLiveData<Pair<Boolean, Boolean>>()
    private val _saveConfigResult = MutableLiveData<Result<*>>()
    private val _sendLogs = MutableLiveData<Result<*>>()

    /** Each read loads the stored config again, so a screen opened later sees the latest one. */
    val config: LiveData<Result<Config>>
        get() = _config.also { viewModelScope.launch { it.postValue(getLocalConfigUseCase()) } }

    val wialonUser: LiveData<Result<String>>
        get() = _wialonUser.also {
            viewModelScope.launch {
                it.postValue(Result.loading(null))
                it.postValue(getWialonUserNameUseCase())
            }
        }

    val credentials: LiveData<Credentials>
        get() = _credentials.also {
            viewModelScope.launch { getCredentialsUseCase().data?.let { data -> it.postValue(data) } }
        }

    /** FCM push first, TCP second. */
    val pushState: LiveData<Pair<Boolean, Boolean>> get() = _pushState

    val saveConfigResult: LiveData<Result<*>> get() = _saveConfigResult

    val sendLogs: LiveData<Result<*>> get() = _sendLogs

    fun checkPushState() {
        viewModelScope.launch { getPushState().data?.let { _pushState.postValue(it) } }
    }

    /** The stored state is read back afterwards, so the switches show what was really set. */
    fun updatePushes(usePush: Boolean, useTcp: Boolean) {
        viewModelScope.launch {
            val result = changePushState(usePush, useTcp)
            wiaTagLogger.log("push state fcm=$usePush tcp=$useTcp: ${result.status} ${result.message ?: ""}")
            checkPushState()
        }
    }

    fun setScheduleEnabledByUser(isEnabled: Boolean) {
        preferences.setScheduleEnabledByUser(isEnabled)
    }

    fun saveConfig(config: Config) {
        viewModelScope.launch {
            _saveConfigResult.postValue(Result.loading(null))
            _saveConfigResult.postValue(saveConfigUseCase(config))
        }
    }

    /** Sends the last seven days of the log (seconds, as the logger counts them) to the server. */
    fun sendLogs() {
        viewModelScope.launch {
            _sendLogs.postValue(Result.loading(null))
            val now = System.currentTimeMillis() / 1000
            _sendLogs.postValue(sendLogsUseCase(now - 604800, now))
        }
    }
}
