package com.jalberix.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat

class LinkSpan(private val context: Context, private val url: String, private val color:
Int) : ClickableSpan() {

    override fun onClick(widget: View) {
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        try {
            widget.context.startActivity(intent)
        } catch (e: Exception) {
            try {
                val webpage = Uri.parse("http://$url")
                val intentWeb = Intent(Intent.ACTION_VIEW, webpage)
                widget.context.startActivity(intentWeb)
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The color field is a color resource id, resolved through the stored context, not a ready
        // color int.
        ds.color = ContextCompat.getColor(context, color)
        ds.isUnderlineText = true
    }
}
