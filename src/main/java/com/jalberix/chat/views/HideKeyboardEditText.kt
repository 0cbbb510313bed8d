package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

/** An edit text that tells when the user hides the keyboard with the back key. */
class HideKeyboardEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    private var onHideKeyboardListener: (() -> Unit)? = null

    fun setOnHideKeyboardListener(listener: () -> Unit) {
        onHideKeyboardListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onHideKeyboardListener?.invoke()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
