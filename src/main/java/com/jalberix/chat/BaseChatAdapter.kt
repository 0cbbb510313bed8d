/*
 * Adapts the rows held by ChatItemHelper to a RecyclerView and answers HeaderItemDecoration's
 * sticky-header queries from the same rows. onBindViewHolder chooses what to bind by holder class.
 * Date holders get the row's Long. Message holders get the listener, the shared ActionModeState,
 * the message, their place in the group and whether the message is selected. The actionMode setter
 * and toggleMessageInActionMode keep selectedMessages in step with the rows, and
 * toggleMessageInActionMode refreshes a visible row only when recycler is set. Every change to the
 * item list redraws the whole list.
 */
package com.jalberix.chat

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.stickyheader.HeaderItemDecoration
import com.jalberix.chat.viewholder.ActionModeState
import com.jalberix.chat.viewholder.DateHolder
import com.jalberix.chat.viewholder.MessageViewHolder

/**
 * The chat list: messages under their day headers (see [ChatItemHelper]), with the messages
 * selected in action mode.
 */
class BaseChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HeaderItemDecoration.StickyHeader {

    /**
     * Holds the rows; every position the adapter and the sticky header use is a position in this
     * helper.
     */
    val itemsHelper = ChatItemHelper()
    var messageActionsListener: OnMessageActionsListener? = null
    var layoutManager: LinearLayoutManager? = null
    var recycler: RecyclerView? = null
    /**
     * contains and remove compare messages by id through ChatMessage.equals, so an updated copy of
     * a selected message stays selected.
     */
    val selectedMessages = mutableListOf<ChatMessage<*>>()
    /**
     * The same instance goes to every message holder in onBindViewHolder, so the actionMode setter
     * changes what all holders see; notifyDataSetChanged then rebinds them.
     */
    private val actionModeState = ActionModeState()

    /** Leaving action mode clears the selection. */
    var actionMode: Boolean
        get() = actionModeState.isActionMode
        set(value) {
            actionModeState.isActionMode = value
            if (!value) selectedMessages.clear()
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = createHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemsHelper.getItem(position).item
        // The casts rely on row type and holder class agreeing: type 2 rows carry a Long day
        // start, and message rows carry a ChatMessage.
        if (holder is DateHolder) {
            holder.bind(item as Long)
        } else if (holder is MessageViewHolder) {
            holder.messageActionsListener = messageActionsListener
            holder.actionModeState = actionModeState
            holder.bind(item as ChatMessage<*>)
            holder.setPositionState(itemsHelper.isFirstInGroup(position), itemsHelper.isLastInGroup(position))
            holder.toggleActionMode(selectedMessages.contains(item))
        }
    }

    override fun getItemCount() = itemsHelper.size()

    override fun getItemViewType(position: Int) = itemsHelper.getType(position)

    override fun getHeaderPositionForItem(itemPosition: Int) = itemsHelper.getItemHeaderPosition(itemPosition)

    /**
     * Type 2 is the date row type that ChatItem.createDate creates.
     */
    override fun isHeader(itemPosition: Int) = getItemViewType(itemPosition) == 2

    fun setItems(list: List<ChatItem<out Any>>) {
        itemsHelper.setItems(list.toMutableList())
        notifyDataSetChanged()
    }

    /** Older messages go on top; the day shown first so far keeps one header. */
    fun addItemsToBeginning(list: List<ChatItem<out Any>>) {
        // The size check keeps getItem(0) off an empty list. When the top header's day equals
        // getTimeFromLastDateChatItem(list), that header is removed before list goes in above it.
        if (itemsHelper.size() > 0 && isHeader(0) && itemsHelper.getItem(0).item == getTimeFromLastDateChatItem(list)) {
            itemsHelper.removeItem(0)
        }
        itemsHelper.addItems(0, list)
        notifyDataSetChanged()
    }

    fun toggleMessageInActionMode(position: Int) {
        val message = itemsHelper.getItem(position).item as ChatMessage<*>
        // remove returns true only if the message was selected, so isSelected is the new state: a
        // selected message is removed and becomes false, and any other message is added. Only a
        // row on screen is refreshed here; a row off screen reads selectedMessages at its next
        // bind.
        val isSelected = !selectedMessages.remove(message)
        if (isSelected) selectedMessages.add(message)
        (recycler?.findViewHolderForAdapterPosition(position) as? MessageViewHolder)?.toggleActionMode(isSelected)
    }

    /** Resending is offered when every selected message failed to send. */
    fun isRepeatActionButtonVisible() = selectedMessages.all { it.state == MessageState.FAILED }
}
