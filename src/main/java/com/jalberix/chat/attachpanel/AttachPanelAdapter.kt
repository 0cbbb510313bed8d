/*
 * Shows a fixed list of attachment types as clickable items in a RecyclerView and reports the
 * tapped type to a listener. Each holder gets the default label and icon converters and the
 * listener when it is created. bind stores the type and fills in the icon and text, and the click
 * handler, set once, reports the type bound last.
 */
package com.jalberix.chat.attachpanel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AttachPanelAdapter(
    private val attachments: List<AttachmentType> = listOf(),
    private val attachmentClickListener: OnAttachmentClickListener)
    : RecyclerView.Adapter<AttachPanelAdapter.AttachViewHolder>() {

    private var labelConverter: BaseLabelConverter = DefaultLabelConverter()
    private var iconConverter: BaseIconConverter = DefaultIconConverter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachViewHolder {
        val itemView = AttachmentItemView(parent.context)
        return AttachViewHolder(itemView, labelConverter, iconConverter, attachmentClickListener)
    }

    override fun getItemCount(): Int = attachments.size

    override fun onBindViewHolder(holder: AttachViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    class AttachViewHolder(
        private val v: AttachmentItemView,
        private val labelConverter: BaseLabelConverter,
        private val iconConverter: BaseIconConverter,
        private val attachmentClickListener: OnAttachmentClickListener
        ) :  RecyclerView.ViewHolder(v) {

        private lateinit var attachmentType: AttachmentType

        init {
            // The field is read at click time, so a reused holder reports its current item, and a
            // click before the first bind would throw.
            v.setOnClickListener { attachmentClickListener.onClick(attachmentType) }
        }

        fun bind(type: AttachmentType) {
            attachmentType = type

            // Both converters must return non-null for every listed type, or the !! throws.
            v.setIcon(iconConverter.convert(type)!!)
            v.setText(labelConverter.convert(type)!!)
        }
    }

    interface OnAttachmentClickListener {
        fun onClick(attachmentType: AttachmentType)
    }
}
