/*
 * Wires a chat screen's message list, text input, send and attach buttons, attachments panel and
 * unread indicator to a ChatActions callback, turning view events into those calls. Messages flow
 * in through setMessages, updateMessages and addHistoryMessages to BaseChatAdapter, while clicks
 * come back through OnMessageActionsListener and are passed on or handled here. Keyboard height
 * reports from KeyboardHeightProvider size the attachments panel so it can sit where the keyboard
 * was. The host must forward onResume, onPause, onDestroy and onBackPressed, since the soft input
 * mode and the keyboard observer are switched in those calls.
 */
package com.jalberix.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalberix.chat.attachpanel.AttachPanelAdapter
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.base.MessageType
import com.jalberix.chat.keyboard.KeyboardHeightObserver
import com.jalberix.chat.keyboard.KeyboardHeightProvider
import com.jalberix.chat.keyboard.Lifecycle
import com.jalberix.chat.linkpreview.transport.AsyncParseExecutor
import com.jalberix.chat.stickyheader.HeaderItemDecoration
import com.jalberix.chat.views.AttachmentsPanelView
import com.jalberix.chat.views.HideKeyboardEditText
import java.util.TimeZone

/**
 * isActionModeEnabled decides whether a long press starts multi-select or is passed on to
 * chatActions.onLongMessageClick.
 */
class ChatManager(private val chatView: View,
                  private val chatActions: ChatActions,
                  private val activity: Activity,
                  private var isActionModeEnabled: Boolean = false,
                  private val timeZone: TimeZone = TimeZone.getDefault()) : OnMessageActionsListener, Lifecycle, KeyboardHeightObserver {

    private val refreshLayout = chatView.findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout
    private val messagesRecyclerView = chatView.findViewById<View>(R.id.messagesRecyclerView) as RecyclerView
    private val attachmentsPanelView = chatView.findViewById<View>(R.id.attachmentsPanelView) as AttachmentsPanelView
    private val inputEditText = chatView.findViewById<View>(R.id.inputEditText) as HideKeyboardEditText
    private val attachButton = chatView.findViewById<View>(R.id.attachButton) as ImageButton
    private val sendButton = chatView.findViewById<View>(R.id.sendButton) as ImageButton
    private val unreadMessagesContainer = chatView.findViewById<View>(R.id.unreadMessagesContainer) as View

    private val downScrollListener = DownScrollListener()
    private var isKeyboardVisible = false
    val adapter = BaseChatAdapter()

    /**
     * panelHeight starts from the provider's stored keyboard height and is refreshed each time the
     * keyboard is reported visible.
     */
    private val keyboardProvider = KeyboardHeightProvider(activity)
    private var panelHeight = keyboardProvider.keyboardHeight
    /**
     * Null until the edit text or attach button sets it. True means the panel should close with
     * the keyboard, false means it should stay open as the keyboard goes.
     */
    private var needHideAttachPanel : Boolean? = null
    private var actionMode: ActionMode? = null

    init {
        // Posted so the provider starts on a later turn of chatView's message queue, after this
        // constructor finishes.
        chatView.post { keyboardProvider.start() }

        initMessageRecyclerView()
        initAttachmentsPanelView()

        inputEditText.addTextChangedListener(InputTextWatcher())
        inputEditText.setOnHideKeyboardListener { needHideAttachPanel = true }
        adapter.messageActionsListener = this

        refreshLayout.setOnRefreshListener { chatActions.onLoadHistory(adapter.itemsHelper.firstMessage) }

        sendButton.setOnClickListener {
            // Sends trimmed text with an empty attachment list and the current time. Clearing the
            // input afterwards makes InputTextWatcher restore the idle send icon colour.
            chatActions.onSendButtonClick(inputEditText.text.toString().trim(), arrayListOf(), System.currentTimeMillis())
            inputEditText.setText("")
        }
        attachButton.setOnClickListener {
            val isPanelVisible = isVisible(attachmentsPanelView)
            // Neither keyboard nor panel shown: open the panel and show the keyboard icon so the
            // next press swaps back to typing.
            if (!isKeyboardVisible && !isPanelVisible) {
                attachButton.setImageResource(R.drawable.ic_keyboard)
                setVisibility(true, attachmentsPanelView)
            } else {
                if (isKeyboardVisible) {
                    // Because the panel is made visible while the keyboard is up, setting this to
                    // false keeps it open once the keyboard hides, swapping keyboard for panel.
                    needHideAttachPanel = false
                    hideSoftKeyboard(activity)
                } else {
                    showSoftKeyboard(inputEditText)
                }
            }
        }
        unreadMessagesContainer.setOnClickListener {
            scrollToBottom()
            setVisibility(false, it)
        }

        activity.registerForContextMenu(messagesRecyclerView)
    }

    private fun initMessageRecyclerView() {
        val layoutManager = LinearLayoutManager(chatView.context)
        // Stacking from the end keeps a short conversation pinned to the bottom, next to the
        // input.
        layoutManager.stackFromEnd = true
        val headerItemDecoration = HeaderItemDecoration(messagesRecyclerView, adapter as HeaderItemDecoration.StickyHeader)

        messagesRecyclerView.layoutManager = layoutManager
        messagesRecyclerView.adapter = adapter
        messagesRecyclerView.addItemDecoration(headerItemDecoration)
        (messagesRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        messagesRecyclerView.itemAnimator = null

        adapter.layoutManager = layoutManager
        adapter.recycler = messagesRecyclerView
    }

    private fun initAttachmentsPanelView() {
        // Applies the stored keyboard height to the panel after 200 ms.
        Handler().postDelayed({
            changeRecyclerHeight(panelHeight)
        }, 200)
    }

    //region Lifecycle methods
    override fun onDestroy() {
        keyboardProvider.close()
        val appContext = chatView.context.applicationContext
        // Clears listeners on the executor shared through the application context.
        AsyncParseExecutor.getInstance(appContext).clearListeners()
    }

    override fun onResume() {
        // With ADJUST_NOTHING the window does not resize for the keyboard; the attachments panel,
        // sized to the keyboard height, takes up that space instead.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        keyboardProvider.setKeyboardHeightObserver(this)
    }

    override fun onPause() {
        keyboardProvider.setKeyboardHeightObserver(null)
        // While paused the observer is detached and the window goes back to resizing with the
        // keyboard hidden.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    override fun onCreate() {
        // noop
    }
    //endregion

    fun scrollToBottom() {
        messagesRecyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    fun showUnreadMessages(show: Boolean) {
        setVisibility(show, unreadMessagesContainer)
        if (show) {
            // The listener is attached only while the indicator shows and removes itself once the
            // last item scrolls into view.
            messagesRecyclerView.addOnScrollListener(downScrollListener)
        } else {
            messagesRecyclerView.removeOnScrollListener(downScrollListener)
        }
    }

    fun isLastMessageVisible(): Boolean {
        val layoutManager = messagesRecyclerView.layoutManager as LinearLayoutManager
        // With an empty adapter both sides are -1 (RecyclerView.NO_POSITION), so this returns
        // true.
        return layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
    }

    override fun onBackPressed(): Boolean {
        // The panel shown without the keyboard is closed before any action mode; false leaves back
        // handling to the caller.
        return when {
            isVisible(attachmentsPanelView) && !isKeyboardVisible -> {
                setVisibility(false, attachmentsPanelView)
                attachButton.setImageResource(R.drawable.ic_add)
                true
            }
            actionMode != null -> {
                actionMode!!.finish()
                true
            }
            else -> false
        }
    }

    fun forceHideInput(activity: Activity) {
        hideSoftKeyboard(activity)
        isKeyboardVisible = false
        setVisibility(false, attachmentsPanelView)
        attachButton.setImageResource(R.drawable.ic_add)
    }

    //region Implements KeyboardHeightObserver
    override fun onKeyboardVisibilityChanged(isVisible: Boolean, orientation: Int) {
        isKeyboardVisible = isVisible
        // Waits 100 ms, then reads isKeyboardVisible again, so the latest report decides what is
        // shown.
        Handler().postDelayed({
            if (isKeyboardVisible) {
                panelHeight = keyboardProvider.keyboardHeight
                changeRecyclerHeight(panelHeight)
                attachButton.setImageResource(R.drawable.ic_add)
                setVisibility(true, attachmentsPanelView)
            } else {
                // Null or true gives the add icon, false gives the keyboard icon because the panel
                // stays open.
                attachButton.setImageResource(needHideAttachPanel?.let {
                    if (it) R.drawable.ic_add else R.drawable.ic_keyboard
                } ?: R.drawable.ic_add)
                if (needHideAttachPanel == true) {
                    setVisibility(false, attachmentsPanelView)
                }
            }
        }, 100)
    }
    //endregion

    private fun changeRecyclerHeight(height: Int) {
        val params = attachmentsPanelView.layoutParams
        val size = Point()
        activity.windowManager.defaultDisplay.getSize(size)
        val rect = Rect()
        chatView.getWindowVisibleDisplayFrame(rect)
        // Adds the gap between the visible frame bottom and the display height. For example,
        // height 800, rect.bottom 1920 and size.y 1794 give a panel height of 926; a negative gap
        // shrinks it.
        val statusHeight = rect.bottom - size.y
        params.height = height + statusHeight
        attachmentsPanelView.layoutParams = params
    }

    //region Implements OnMessageActionsListener
    override fun onActionModeMessageClick(message: ChatMessage<*>, position: Int) {
        // Clicking the only selected message again deselects it and ends action mode. actionMode
        // must already have been set by onMessageLongClick.
        if (adapter.selectedMessages.size == 1 && adapter.selectedMessages.contains(message)) {
            adapter.toggleMessageInActionMode(position)
            actionMode!!.finish()
            return
        }

        // Messages still sending cannot be selected; otherwise the title shows the new count and
        // resend is shown only when the adapter allows it.
        if (message.state != MessageState.SENDING) {
            adapter.toggleMessageInActionMode(position)
            actionMode!!.title = chatView.resources.getString(R.string.action_title, adapter.selectedMessages.size)
            val item = actionMode!!.menu.findItem(R.id.resendItem)
            item.isVisible = adapter.isRepeatActionButtonVisible()
        }
    }

    override fun onMessageLongClick(message: ChatMessage<*>, position: Int) {
        if (isActionModeEnabled && message.state != MessageState.SENDING) {
            // Starts multi-select through the host, then selects the pressed message right away as
            // the first item.
            actionMode = chatActions.onStartActionMode(ActionModeCallback())
            adapter.actionMode = true
            onActionModeMessageClick(message, position)
        } else {
            chatActions.onLongMessageClick(message, position)
        }
    }

    override fun onLickPreviewClick(link: Link, position: Int) {
        try {
            val url = if (link.text.startsWith("http")) link.text else "http://" + link.text
            val openLinkIntent = Intent(Intent.ACTION_VIEW)
            openLinkIntent.data = Uri.parse(url)
            chatView.context.startActivity(openLinkIntent)
        } catch (e: Exception) {
            // Ignored: the link is just not opened
        }
    }

    override fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment) {
        chatActions.onMessageAttachmentClick(message, attachment)
    }

    override fun onMessageErrorStateClick(message: ChatMessage<*>, position: Int) {
        chatActions.onErrorMessageClick(message, position)
    }

    override fun onMessageClick(message: ChatMessage<*>, position: Int) {
        chatActions.onMessageClick(message, position)
    }
    //endregion

    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.action_mode, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Before the chosen action runs, a selection of two or more is sorted by time in place
            // in the adapter's list.
            val selectedMessages = adapter.selectedMessages
            if (selectedMessages.size > 1) {
                selectedMessages.sortBy { it.time }
            }
            when (item.itemId) {
                R.id.resendItem -> chatActions.onRepeatMessagesClick(selectedMessages)
                R.id.copyItem -> chatActions.onCopyMessagesClick(selectedMessages)
                R.id.deleteItem -> chatActions.onDeleteMessagesClick(selectedMessages)
            }
            // Finishing the mode leads to onDestroyActionMode, which clears the adapter flag and
            // the actionMode field.
            mode.finish()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.actionMode = false

            actionMode = null
        }
    }

    fun setAttachPanelItems(vararg items: AttachmentType) {
        attachmentsPanelView.setAttachments(*items, listener = object : AttachPanelAdapter.OnAttachmentClickListener {
            override fun onClick(attachmentType: AttachmentType) {
                // onBackPressed closes the panel if it is open without the keyboard, before the
                // chosen type is reported.
                onBackPressed()
                chatActions.onAttachmentTypeSelected(attachmentType)
            }
        })
    }

    fun setMessages(list: List<ChatMessage<*>>) {
        val converted = toChatItems(list)
        adapter.setItems(converted)
    }

    fun updateMessages(list: List<ChatMessage<*>>) {
        // The adapter is told the whole data set changed, not which items.
        adapter.itemsHelper.updateItems(list)
        adapter.notifyDataSetChanged()
        // Incoming messages now shown are reported read.
        list.filter { it.type == MessageType.INCOMING && it.state == MessageState.UNREAD }.takeIf { it.isNotEmpty() }?.let { chatActions.onMarkAsRead(it) }
    }

    fun removeChatMessage(msg: ChatMessage<*>) {
        adapter.itemsHelper.removeChatMessage(msg)
    }

    fun addHistoryMessages(list: List<ChatMessage<*>>) {
        val converted = toChatItems(list)
        adapter.addItemsToBeginning(converted)
        val layoutManager = messagesRecyclerView.layoutManager as LinearLayoutManager
        // Keeps the previously first item in view after prepending: with 20 converted items,
        // position 20 is placed dpToPx(44f) pixels below the top.
        layoutManager.scrollToPositionWithOffset(converted.size, dpToPx(44f))
    }

    fun setHistoryRefreshing(isRefreshing: Boolean) {
        refreshLayout.isRefreshing = isRefreshing
    }

    private inner class InputTextWatcher : TextWatcher {
        /**
         * Records whether the active colour is applied, so the filter changes only when the input
         * goes from empty to non-empty or back.
         */
        var isActive: Boolean = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!isActive && s != null && s.isNotEmpty()) {
                val color = ContextCompat.getColor(sendButton.context, R.color.chat_active_input_icon)
                sendButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                isActive = true
            } else if (isActive && (s == null || s.isEmpty())) {
                val color = ContextCompat.getColor(sendButton.context, R.color.chat_input_icon)
                sendButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                isActive = false
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    inner class DownScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Hiding the indicator also removes this listener through showUnreadMessages(false).
            if (isLastMessageVisible()) {
                showUnreadMessages(false)
            }
        }
    }

}
