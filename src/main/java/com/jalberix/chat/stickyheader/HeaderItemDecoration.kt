/*
 * Draws a copy of the current section's header over the list after the rows are drawn. For the
 * topmost child it asks StickyHeader for that row's header position. It then binds that row into a
 * holder it owns, measures and lays it out at the list's width, and draws it at the top. When the
 * row under the header's bottom edge is a later header, the copy moves up by the overlap, so the
 * new header seems to push it out.
 */
package com.jalberix.chat.stickyheader

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the header of the topmost visible item drawn at the top of the list; the next header
 * pushes it up as it arrives.
 */
class HeaderItemDecoration(private val parent: RecyclerView, private val stickyHeader: StickyHeader)
    : RecyclerView.ItemDecoration() {

    interface StickyHeader {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun isHeader(itemPosition: Int): Boolean
    }

    /**
     * Reused across frames; it is rebound and measured again only when the header's type or
     * position changes.
     */
    private var headerHolder: RecyclerView.ViewHolder? = null
    private var headerPosition = RecyclerView.NO_POSITION

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is pinned while the list does not reach the top.
        val topChild = parent.getChildAt(0)?.takeIf { it.top <= 0 } ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        val header = getHeaderView(stickyHeader.getHeaderPositionForItem(topPosition)) ?: return

        // Probes at mid-width just below the pinned header's bottom edge to find a row that
        // touches it.
        val nextChild = parent.findChildViewUnder(parent.width / 2f, header.height.toFloat())
        val nextPosition = nextChild?.let { parent.getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
        val offset = if (nextPosition > topPosition && stickyHeader.isHeader(nextPosition)) {
            // nextChild is non-null here, because a missing child gives NO_POSITION (-1), which is
            // never greater than topPosition. For a 40px header with the next header's top at
            // 25px, the offset is min(0, 25 - 40) = -15, so the copy moves up 15px; at 50px it is
            // min(0, 10) = 0.
            minOf(0, nextChild!!.top - header.height)
        } else 0

        c.save()
        c.translate(0f, offset.toFloat())
        header.draw(c)
        c.restore()
    }

    private fun getHeaderView(position: Int): View? {
        @Suppress("UNCHECKED_CAST")
        val adapter = parent.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return null
        val type = adapter.getItemViewType(position)
        // A holder of another view type is not reused; the adapter creates a new one.
        val holder = headerHolder?.takeIf { it.itemViewType == type } ?: adapter.createViewHolder(parent, type)
        if (holder !== headerHolder || position != headerPosition) {
            adapter.onBindViewHolder(holder, position)
            val header = holder.itemView
            val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // The holder's view is never attached to the list, so the list never measures it. It
            // takes the list's exact width and the height from its layout params, or wraps its
            // content when it has none.
            header.measure(widthSpec, ViewGroup.getChildMeasureSpec(heightSpec, 0, header.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT))
            header.layout(0, 0, header.measuredWidth, header.measuredHeight)
            headerHolder = holder
            headerPosition = position
        }
        return holder.itemView
    }
}
