/*
 * Binds each status name to an item_status row and ticks the rows whose name equals selected. A
 * click reports the row's position as id, together with its name.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.setVisibilityVisibleOrGone
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

/** The statuses to choose from, one row each, with a tick on the [selected] one. */
class StatusListAdapter(
    private val statuses: List<String>,
    private val selected: String?,
    private val onStatusClick: (id: Int, name: String) -> Unit
) : RecyclerView.Adapter<StatusListAdapter.ViewHolder>() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * An empty statuses list gives an empty sheet.
     */
    override fun getItemCount() = statuses.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_status, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val name = statuses[position]
        holder.textView.text = name
        // Rows are compared by name, so duplicate names are all ticked, and a null selected ticks
        // none.
        holder.statusIcon.setVisibilityVisibleOrGone(name == selected)
        // The position is captured at bind time. With statuses [Idle, Busy], tapping the second
        // row reports (1, Busy).
        holder.itemView.setOnClickListener { onStatusClick(position, name) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.textView)
        val statusIcon: View = view.findViewById(R.id.statusIcon)
    }
}
