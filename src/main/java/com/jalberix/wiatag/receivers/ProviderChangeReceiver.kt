/*
 * On a providers-changed broadcast, runs the location-state use case on the IO dispatcher while
 * goAsync holds the broadcast open until the coroutine ends.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Reports a change of the system location state (param ls) to the server.
 */
@AndroidEntryPoint
class ProviderChangeReceiver : Hilt_ProviderChangeReceiver() {

    @Inject
    lateinit var checkSystemLocationServiceStateUseCase: CheckSystemLocationServiceStateUseCase

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != LocationManager.PROVIDERS_CHANGED_ACTION) return
        // Without goAsync the system could treat the broadcast as done when onReceive returns;
        // finish in the finally block releases it even when the use case throws.
        val result = goAsync()
        CoroutineScope(Dispatchers.IO + Job()).launch {
            try {
                checkSystemLocationServiceStateUseCase()
            } finally {
                result.finish()
            }
        }
    }
}
