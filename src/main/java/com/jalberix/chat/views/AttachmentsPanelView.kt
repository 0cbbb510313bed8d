/*
 * A three-column grid of the given attachment types.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.attachpanel.AttachPanelAdapter
import com.jalberix.chat.attachpanel.AttachmentType

/** The grid of attachment types shown in place of the keyboard. */
class AttachmentsPanelView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {

    init {
        layoutManager = GridLayoutManager(context, 3)
    }

    fun setAttachments(vararg items: AttachmentType, listener: AttachPanelAdapter.OnAttachmentClickListener) {
        // Each call builds a new adapter with the listener, showing the types in argument order.
        adapter = AttachPanelAdapter(items.toList(), listener)
    }
}
