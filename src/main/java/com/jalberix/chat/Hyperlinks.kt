package com.jalberix.chat

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.Patterns
import androidx.annotation.ColorRes

/**
 * Web addresses in [text], in order of appearance.
 */
fun findHyperlinks(text: String): List<Link> {
    val matcher = Patterns.WEB_URL.matcher(text)
    val links = mutableListOf<Link>()
    while (matcher.find()) {
        links.add(Link(matcher.start(), matcher.end(), matcher.group()))
    }
    return links
}

/**
 * [text] with each of [links] underlined in [color] and opening its address when tapped.
 */
fun makeClickableText(context: Context, text: String, @ColorRes color: Int, links: List<Link>): CharSequence {
    val spannable = SpannableString(text)
    links.forEach {
        spannable.setSpan(LinkSpan(context, it.text, color), it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}
