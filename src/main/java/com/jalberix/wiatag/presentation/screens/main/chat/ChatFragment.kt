/*
 * Shows a chat screen over a ChatManager bound to the layout's chat view, and acts as that
 * manager's ChatActions callback. onCreateView builds the manager, then observes messages from an
 * activity-scoped ChatViewModel, maps each stored record to a ChatMessage and hands the non-empty
 * ones to the manager. Send, delete, copy, attachment taps and attach-panel choices come back
 * through the callbacks and go to the view model, the clipboard, a geo intent or actionsViewModel.
 * chatManager and chatViewModel are lateinit and set only in onCreateView, so the lifecycle and
 * callback methods rely on that having run first.
 */
package com.jalberix.wiatag.presentation.screens.main.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.chat.ChatActions
import com.jalberix.chat.ChatManager
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.base.MessageType
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.databinding.FragmentChatBinding
import com.jalberix.wiatag.presentation.IOnBackPressed
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel
import com.jalberix.wiatag.utils.getColorFromResource
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern

@AndroidEntryPoint
class ChatFragment : Hilt_ChatFragment(), ChatActions, IOnBackPressed {

    lateinit var binding: FragmentChatBinding
    private lateinit var chatManager: ChatManager
    private lateinit var chatViewModel: ChatViewModel

    /**
     * Holds every mapped message, including blank ones; only a filtered copy is passed to
     * chatManager.
     */
    var chatList: List<ChatMessage<*>> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Tints the activity's status bar each time the view is created.
        requireActivity().window.statusBarColor = requireActivity().getColorFromResource(R.color.background_secondary)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false)
        setListeners(binding)
        // Passes this fragment as the ChatActions receiver, so the manager's user events arrive in
        // the overrides below.
        chatManager = ChatManager(binding.chatView, this, requireActivity(), true)
        chatManager.setAttachPanelItems(
            AttachmentType.CAMERA,
            AttachmentType.IMAGE,
            AttachmentType.QR,
            AttachmentType.SOS,
            AttachmentType.LOCATION
        )

        chatManager.onCreate()

        binding.topAppBar.setNavigationOnClickListener {
            this.activity?.onBackPressed()
        }

        // Scoped to the activity, so the same ChatViewModel instance is shared with other
        // fragments of that activity.
        chatViewModel = ViewModelProvider(requireActivity()).get(ChatViewModel::class.java)

        chatViewModel
            .getAllMessages()
            .observe(viewLifecycleOwner) { items ->
                chatList = items.map { it ->
                    // Location, QR and NFC messages show only their attachment, not their text
                    val text: String = if (it.attachmentType != null) {
                        if (it.attachmentType == ChatAttachmentType.LOCATION.value || it.attachmentType == ChatAttachmentType.QR.value || it.attachmentType == ChatAttachmentType.NFC.value)
                            ""
                        else
                            it.text ?: ""
                    } else
                        it.text ?: ""

                    // time is both id and timestamp; a null time makes the !! throw
                    // NullPointerException.
                    ChatMessage(
                        id = it.time,
                        text = text,
                        time = it.time!!,
                        messageType = if (it.direction == 0) MessageType.OUTGOING else MessageType.INCOMING,
                        messageState = when (it.state) {
                            0 -> MessageState.NORMAL
                            1 -> MessageState.SENDING
                            2 -> MessageState.FAILED
                            else -> MessageState.UNREAD
                        },
                        attachment = if (it.attachmentType != null) Attachment(
                            it.attachment ?: "",
                            AttachmentType.valueOf(ChatAttachmentType.fromInt(it.attachmentType ?: 0).name)
                        ) else null
                    )
                }.toMutableList()
                // Keeps a message if it has an attachment or non-blank text: a LOCATION record
                // keeps its attachment even though its text was emptied above, while a plain
                // record with empty text is dropped.
                chatManager.updateMessages(chatList.filter {
                    it.attachment != null || it.text.isNotBlank()
                }.toMutableList())
                chatManager.scrollToBottom()
            }
        return binding.root
    }

    override fun onMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onLongMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onErrorMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onMarkAsRead(messages: List<ChatMessage<*>>) {
    }

    override fun onCopyMessagesClick(selectedMessages: MutableList<ChatMessage<*>>) {
        var messageString = ""
        for (message in selectedMessages) {
            // Each selected message's string form, one per line, is concatenated into one
            // clipboard entry.
            messageString += "$message\n"
        }
        val clipboard: ClipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("messages", messageString)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(activity, com.jalberix.chat.R.string.copied, Toast.LENGTH_SHORT).show()
    }

    override fun onDeleteMessagesClick(selectedMessages: MutableList<ChatMessage<*>>) {
        // Count and first message are read before the removal loop, because removing messages
        // changes both.
        val size = chatManager.adapter.itemsHelper.chatMessagesSize()
        val firstMessage = chatManager.adapter.itemsHelper.firstMessage
        for (message in selectedMessages) {
            chatViewModel.deleteLocationEntityByTime(message.time)
            chatManager.removeChatMessage(message)
        }
        // When every message was selected, onLoadHistory is called with the first message captured
        // before deletion; here that only stops the history refresh indicator.
        if (size == selectedMessages.size) {
            onLoadHistory(firstMessage)
        }
        chatManager.adapter.notifyDataSetChanged()
    }

    override fun onRepeatMessagesClick(selectedMessages: MutableList<ChatMessage<*>>) {
    }

    /**
     * No timer runs: the callback is answered at once with false.
     */
    override fun startSosTimer(func: (result: Boolean) -> Unit) {
        func(false)
    }

    override fun onResume() {
        super.onResume()
        chatManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        chatManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        chatManager.onDestroy()
    }

    override fun onLoadHistory(firstMessage: ChatMessage<*>?) {
        chatManager.setHistoryRefreshing(false)
    }

    /**
     * Only non-blank text is sent; attachments and clickTime are ignored.
     */
    override fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long) {
        if (text.isNotBlank()) {
            analytics.postEvent("action", "action", "send text chat")
            chatViewModel.sendText(text)
        }
    }

    override fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?) {
        if (message.attachment?.type == AttachmentType.LOCATION) {
            shootGeoIntent(message)
        }
    }

    private fun shootGeoIntent(message: ChatMessage<*>) {
        val geoString = message.attachment?.value ?: return
        // Accepts "latitude;longitude" with latitude from -90 to 90 and longitude from -180 to
        // 180, optional whitespace after the semicolon; anything else opens nothing.
        val pattern = Pattern.compile("^[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?);\\s*[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?)$")
        if (pattern.matcher(geoString).matches()) {
            // Whitespace is stripped before splitting, so "55.75; 37.62" gives a geo URI of
            // geo:55.75,37.62?q=55.75,37.62.
            val geoArray = geoString.replace(Regex("\\s"), "").split(";")
            val uri = Uri.parse("geo:${geoArray[0]},${geoArray[1]}?q=${geoArray[0]},${geoArray[1]}")
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun navigateToQr() {
        findNavController().navigate(ChatFragmentDirections.actionChatFragmentToQrFragment())
    }

    /**
     * Each handled type posts an analytics event and then signals actionsViewModel; CAMERA uses
     * the take-photo call, the others mark a widget action as in progress.
     */
    override fun onAttachmentTypeSelected(type: AttachmentType) {
        when (type) {
            AttachmentType.CAMERA -> {
                analytics.postEvent("action", "action", "photo chat")
                actionsViewModel.setTakePhotoActionState(com.jalberix.wiatag.domain.core.Result.success(true), false)
            }
            AttachmentType.IMAGE -> {
                analytics.postEvent("action", "action", "image chat")
                actionsViewModel.setActionIsInProgress(WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE), com.jalberix.wiatag.domain.core.Result.success(true))
            }
            AttachmentType.QR -> {
                analytics.postEvent("action", "action", "qrcode chat")
                actionsViewModel.setActionIsInProgress(WidgetModel(WidgetModel.Companion.WidgetType.SEND_QR), com.jalberix.wiatag.domain.core.Result.success(true))
            }
            AttachmentType.LOCATION -> {
                analytics.postEvent("action", "action", "location chat")
                actionsViewModel.setActionIsInProgress(WidgetModel(WidgetModel.Companion.WidgetType.SEND_POSITION), com.jalberix.wiatag.domain.core.Result.success(true))
            }
            AttachmentType.SOS -> {
                analytics.postEvent("action", "action", "sos chat")
                actionsViewModel.setActionIsInProgress(WidgetModel(WidgetModel.Companion.WidgetType.SEND_SOS), com.jalberix.wiatag.domain.core.Result.success(true))
            }
            else -> {
                // Unhandled types return early, so the list is not scrolled.
                return
            }
        }
        // Scrolls so the newly triggered message area is visible at the bottom.
        chatManager.scrollToBottom()
    }

    override fun onStartActionMode(callback: ActionMode.Callback): ActionMode {
        // The floating action mode is anchored on the top app bar.
        return binding.topAppBar.startActionMode(callback, ActionMode.TYPE_FLOATING)
    }

    override fun onBackPressed(): Boolean {
        // The result comes straight from chatManager, which decides whether the back press is
        // consumed.
        return chatManager.onBackPressed()
    }

    private fun setListeners(binding: FragmentChatBinding) {
    }
}
