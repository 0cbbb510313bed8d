/*
 * Builds RecyclerView view holders for chat items. Outgoing and incoming messages get custom views
 * created in code, each with its own style. Dates get a layout inflated against the parent. The
 * generic inflate helper returns the inflated view cast to the type the caller asks for.
 */
package com.jalberix.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.viewholder.DateHolder
import com.jalberix.chat.viewholder.IncomingMessageHolder
import com.jalberix.chat.viewholder.OutgoingMessageHolder
import com.jalberix.chat.views.IncomingMessageView
import com.jalberix.chat.views.OutgoingMessageView

/**
 * Recycler view utilities.
 * View types: 0 - outgoing message, 1 - incoming message, 2 - date.
 */
fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
    // Any other view type throws IllegalArgumentException, so the adapter may only report 0, 1 or
    // 2; parent must be non-null in every branch.
    val holder: RecyclerView.ViewHolder = when (viewType) {
        0 -> {
            val view = OutgoingMessageView(
                    parent!!.context,
                    null,
                    R.style.OutgoingMessage
            )
            OutgoingMessageHolder(view)
        }
        1 -> {
            val view = IncomingMessageView(
                    parent!!.context,
                    null,
                    R.style.IncomingMessage
            )
            IncomingMessageHolder(view)
        }
        2 -> {
            // attachToRoot stays false, so the parent only supplies layout params and the
            // RecyclerView attaches the view itself.
            val v = inflate<View>(R.layout.item_chat_date, parent!!)
            DateHolder(v)
        }
        else -> throw IllegalArgumentException("Such viewType isn't supported. [viewType = $viewType]")
    }
    return holder
}

fun <T : View> inflate(@LayoutRes layoutId: Int, parent: ViewGroup, attachToRoot: Boolean = false): T {
    // The cast is unchecked, so a wrong T fails only later, where the caller uses the view as that
    // type.
    @Suppress("UNCHECKED_CAST")
    return LayoutInflater.from(parent.context).inflate(layoutId, parent, attachToRoot) as T
}
