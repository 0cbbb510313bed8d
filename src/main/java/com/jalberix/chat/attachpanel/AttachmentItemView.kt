/*
 * A centred text cell that shows an attachment type's icon above its label, with 12dp padding on
 * each side and 4dp between icon and text.
 */
package com.jalberix.chat.attachpanel

import android.content.Context
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import com.jalberix.chat.dpToPx

/**
 * One cell of the attachments panel: the type's icon above its label.
 */
class AttachmentItemView(context: Context) : AppCompatTextView(context) {

    init {
        gravity = Gravity.CENTER
        val padding = dpToPx(12f)
        setPadding(padding, padding, padding, padding)
        compoundDrawablePadding = dpToPx(4f)
    }

    fun setIcon(@DrawableRes icon: Int) {
        // The drawable goes in the top slot at its intrinsic size; 0 in the other slots leaves
        // them empty.
        setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
    }
}
