package com.jalberix.wiatag.presentation.fcm

import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatagkit.MessageManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Firebase push: a new token is stored and registered with the tracking server; a data message is
 * a server command handed to MessageManager (and on to PacketListener).
 */
@AndroidEntryPoint
class PushService : Hilt_PushService() {

    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        preferences.setFcmToken(token)
        MessageManager.registerFcmToken(this, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        MessageManager.handleFcmMessage(message.data)
    }
}
