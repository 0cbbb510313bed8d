package com.jalberix.chat.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.R
import com.jalberix.chat.base.Bindable
import com.jalberix.chat.formatDate

/** Date header row; its item is the start of the day in millis. */
class DateHolder(v: View) : RecyclerView.ViewHolder(v), Bindable<Long> {

    private val dateTextView: TextView = v.findViewById(R.id.dateTextView)

    override fun bind(data: Long) {
        dateTextView.text = formatDate(itemView.context, data)
    }
}
