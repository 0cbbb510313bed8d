/*
 * Chat screen ViewModel that passes each user action (text, SOS, image, current location, QR) to a
 * static service object with the application context. It also relays the database's chat message
 * LiveData into its own resultLiveData. getAllMessages starts that relay and onCleared ends it.
 * Deletes go through the injected use case, keyed by a time value.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase
import com.jalberix.wiatag.services.ChatMessageService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.utils.WiaTagLogger

import javax.inject.Inject

class ChatViewModel @Inject constructor(
    private val app: Application,
    private val deleteChatMessageUseCase: DeleteChatMessageUseCase,
    private val wiaTagLogger: WiaTagLogger
) :
    AndroidViewModel(app) {

    /**
     * Fetched once at construction and watched with observeForever, which has no lifecycle owner,
     * so it must be detached by hand.
     */
    private val messagesLiveData = AppDatabase.getAppDatabase(app).chatDao().getMessagesLiveData()
    val resultLiveData: MutableLiveData<List<ChatMessageEntity>> = MutableLiveData()

    private fun setLoading() {}

    fun sendText(text: String) {
        ChatMessageService.sendMessage(app.applicationContext, text)
    }

    fun sendSOS() {
        SosService.sendSOS(app.applicationContext)
    }

    fun sendImage(imageName: Uri) {
        wiaTagLogger.log("send img ChatViewModel")
        SendImageService.sendImage(app.applicationContext, imageName)
    }

    fun sendCurrentLocation() {
        CurrentLocationService.sendCurrentLocation(app.applicationContext)
    }

    fun sendQR(text: String) {
        SendQRService.sendQR(app.applicationContext, text)
    }

    // Every message list, an empty one too, is forwarded to the result
    private val myObserver = Observer<List<ChatMessageEntity>> {
        resultLiveData.value = it
    }

    fun getAllMessages(): LiveData<List<ChatMessageEntity>> {
        messagesLiveData.also {
            // Runs the DAO status update on every call, before the observer is attached.
            AppDatabase.getAppDatabase(app).chatDao().updateStatusUnread()
            // Removing and then re-adding the observer makes LiveData deliver its latest stored
            // list again, so each call refreshes resultLiveData.
            it.removeObserver(myObserver)
            it.observeForever(myObserver)

        }
        return resultLiveData
    }

    override fun onCleared() {
        super.onCleared()
        // Without this, the database LiveData would keep holding the observer, and through it this
        // ViewModel, after the screen is gone.
        messagesLiveData.removeObserver(myObserver)
    }

    fun deleteLocationEntityByTime(time: Long) {
        deleteChatMessageUseCase(time)
    }

}
