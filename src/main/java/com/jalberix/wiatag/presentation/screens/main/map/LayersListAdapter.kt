/*
 * Binds each (layer id, name) pair to an item_status row and ticks the row whose id equals
 * current. A tap reports the layer id, not the row position.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.setVisibilityVisibleOrGone
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

/** The map layers to choose from (layer id and name), with a tick on the [current] one. */
class LayersListAdapter(
    private val layers: List<Pair<Int, String>>,
    private val current: Int,
    private val onLayerClick: (layer: Int) -> Unit
) : RecyclerView.Adapter<LayersListAdapter.ViewHolder>() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * One row per pair; an empty list shows nothing.
     */
    override fun getItemCount() = layers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_status, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val (layer, name) = layers[position]
        holder.textView.text = name
        // Compares ids, so if current matches no entry, no row is ticked.
        holder.statusIcon.setVisibilityVisibleOrGone(layer == current)
        // The id is captured at bind time, so a tap reports that entry's id whatever its position
        // in the list.
        holder.itemView.setOnClickListener { onLayerClick(layer) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.textView)
        val statusIcon: View = view.findViewById(R.id.statusIcon)
    }
}
