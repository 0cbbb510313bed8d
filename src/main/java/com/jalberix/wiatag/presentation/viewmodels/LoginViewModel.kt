/*
 * Runs login, credential checks and logout through injected use cases and publishes each outcome
 * as a Result in two state flows, both starting at null. Each login path sets the login flow to
 * loading, waits for a use case, posts an analytics event on success, then writes the same result
 * to both flows. QR login first resolves the scanned link, then hands the resolved string to
 * deep-link login. Every call launches its own coroutine in viewModelScope, so overlapping calls
 * write their values in whatever order they finish.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase
import com.jalberix.wiatag.domain.usecase.LogoutUseCase
import com.jalberix.wiatag.domain.usecase.ResolveDynamicLinkUseCase
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase
import com.jalberix.wiatag.utils.WiaTagLogger

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val analytics : Analytics,
    private val checkCredentials: CheckCredentialsUseCase,
    private val connectUnitCheckingHostsUseCase: ConnectUnitUseCase,
    private val loginHostPortUseCase: LoginHostPortUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val loginDeepLinkUseCase: LoginDeepLinkUseCase,
    private val resolveFirebaseDeepLinkUseCase: ResolveFirebaseDeepLinkUseCase,
    private val resolveDynamicLinkUseCase: ResolveDynamicLinkUseCase,
) : ViewModel() {

    /**
     * Injected after construction, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Null means no login or logout has been attempted yet.
     */
    private val _isAlreadyLoggedIn = MutableStateFlow<Result<Boolean>?>(null)
    val isAlreadyLoggedIn: StateFlow<Result<Boolean>?> = _isAlreadyLoggedIn.asStateFlow()

    private val _credentialsData = MutableStateFlow<Result<Boolean>?>(null)
    val credentialsData: StateFlow<Result<Boolean>?> = _credentialsData.asStateFlow()

    /**
     * Updates only the credentials flow, so observers of the login flow see no loading state here.
     */
    fun checkCredentials() {
        viewModelScope.launch {
            _credentialsData.value = checkCredentials.invoke()
        }
    }

    fun loginCheckingHosts(unit: String, password: String) {
        viewModelScope.launch {
            _isAlreadyLoggedIn.value = Result.loading(null)
            val result = connectUnitCheckingHostsUseCase.invoke(unit, password)
            if (result.status == Status.SUCCESS) {
                // The unit-and-password path is tagged as unique_id in analytics.
                analytics.postEvent("login_type","login_type","unique_id")
            }
            _isAlreadyLoggedIn.value = result
            _credentialsData.value = result
        }
    }

    /**
     * Follows the same steps as loginCheckingHosts, but sends the caller's host and port to the
     * use case.
     */
    fun loginHostPort(unit: String, pass: String, host: String, port: Int) {
        viewModelScope.launch {
            _isAlreadyLoggedIn.value = Result.loading(null)
            val result = loginHostPortUseCase.invoke(unit, pass, host, port)
            if (result.status == Status.SUCCESS) {
                analytics.postEvent("login_type","login_type","unique_id")
            }
            _isAlreadyLoggedIn.value = result
            _credentialsData.value = result
        }
    }

    /**
     * Sets the value at once on the calling thread, without launching a coroutine.
     */
    fun showLoader() {
        _isAlreadyLoggedIn.value = Result.loading(null)
    }

    fun loginDeepLink(deepLink: String, isQr:Boolean = false) {
        viewModelScope.launch {
            // The logout result is replaced by loading right away, and StateFlow keeps only the
            // latest value, so collectors may never see it.
            _isAlreadyLoggedIn.value = logoutUseCase.invoke()
            _isAlreadyLoggedIn.value = Result.loading(null)
            val result = loginDeepLinkUseCase.invoke(deepLink)

            if (result.status == Status.SUCCESS) {
                analytics.postEvent("login_type","login_type", if (isQr) "qr_code" else "deeplink")
            }

            _isAlreadyLoggedIn.value = result
            _credentialsData.value = result
        }
    }

    fun loginQr(deepLink: String) {
        wiaTagLogger.log("LoginViewModel    fun loginQr(deepLink: String)+ deepLink= $deepLink")
        viewModelScope.launch {
            // Links containing page.link go to the Firebase resolver, and all others go to the
            // dynamic-link resolver.
            val result = if (deepLink.contains("page.link")) resolveFirebaseDeepLinkUseCase.invoke(deepLink) else resolveDynamicLinkUseCase.invoke(deepLink)
            wiaTagLogger.log("LoginViewModel     val result = resolveFirebaseDeepLinkUseCase.invoke(deepLink), result = $result")
            when(result.status) {
                Status.SUCCESS -> {
                    wiaTagLogger.log("LoginViewModel Status.SUCCESS")
                    // The `!!` throws NullPointerException if a success carries null data. Passing
                    // true makes analytics record qr_code, and deep-link login logs out before
                    // logging in again.
                    loginDeepLink(result.data!!, true)
                } Status.ERROR -> {
                    wiaTagLogger.log("LoginViewModel Status.ERROR ")
                    // Only the login flow gets the error, and "error" is used when the result has
                    // no message.
                    _isAlreadyLoggedIn.value = Result.error(result.message ?: "error", null)
                }
                // A loading result leaves both flows unchanged.
                Status.LOADING -> {
                    wiaTagLogger.log("LoginViewModel Status.LOADING ")
                }
            }
        }
    }

    /**
     * Writing the logout result to both flows replaces any earlier login or credentials result.
     */
    fun logout() {
        viewModelScope.launch {
            val result = logoutUseCase.invoke()
            _isAlreadyLoggedIn.value = result
            _credentialsData.value = result
        }
    }
}
