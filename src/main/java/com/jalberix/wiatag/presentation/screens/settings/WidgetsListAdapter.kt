/*
 * Shows the widget list on the settings screen in two modes switched by isReorderMode. In normal
 * mode, tapping a row hands its widget to the click listener, and rows of hidden widgets show a
 * text label. In reorder mode, pressing a row's handle starts a drag through the attached
 * ItemTouchHelper, and its switch edits the widget's visibility flag. All modes read and change
 * one shared widgets list: onItemMove reorders it, and every read of the list renumbers each
 * widget's position. The context used by bind is captured only when the adapter is attached to a
 * RecyclerView.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemWidgetOnSettingsBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible
import javax.inject.Inject

class WidgetsListAdapter(private val onItemClickListener: WidgetsListAdapter.Companion.OnItemClickListener<in WidgetModel>) : RecyclerView.Adapter<WidgetsListAdapter.ViewHolder>(), OnDragStartListener {

    /**
     * This is assigned only in onAttachedToRecyclerView, so binding a holder before attachment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    // Reading the list renumbers each widget's position to match its current index.
    var widgets = mutableListOf<WidgetModel>()
        get() {
            field.forEachIndexed { index, widgetModel -> widgetModel.position = index }
            return field
        }

    /**
     * Refills the existing list in place rather than swapping the instance, then rebinds every
     * row.
     */
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets.clear()
        this.widgets.addAll(widgets)
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row when set, so each visible holder swaps its listeners and the visibility of
     * its views for the new mode.
     */
    var isReorderMode: Boolean = false
        set(newValue) {
            field = newValue
            notifyDataSetChanged()
        }

    /**
     * If this is left null, onDragStarted does nothing and pressing the handle has no effect.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ItemWidgetOnSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(widgets[position])
    }

    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder?) {
        // The !! only runs when the helper is non-null, because the safe call skips evaluating the
        // argument otherwise.
        itemTouchHelper?.startDrag(viewHolder!!)
    }

    override fun getItemCount(): Int = widgets.size

    /**
     * Only reorders the list and sends no notify call. For example, [A,B,C] with move(0,2) removes
     * A to give [B,C], then inserts A at 2 to give [B,C,A]. The next read of widgets sets their
     * positions to 0,1,2.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        val itemModel = widgets.removeAt(fromPosition)
        widgets.add(toPosition, itemModel)
    }

    inner class ViewHolder(
        val binding: ItemWidgetOnSettingsBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        var widget: WidgetModel? = null

        @SuppressLint("ClickableViewAccessibility")
        fun bind(widget: WidgetModel) {
            this.widget = widget

            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)

            binding.textView.text = widget.getTitle(context)
            binding.iconImageView.setImageResource(widget.iconResource)
            // The old listener is removed before setting isChecked, so the programmatic change on
            // a recycled holder does not fire a previous row's listener.
            binding.visibilitySwitch.setOnCheckedChangeListener(null)
            binding.visibilitySwitch.isChecked = widget.isVisible

            if (isReorderMode) {
                binding.root.setOnClickListener(null)
                // Returning false leaves the touch unconsumed. ACTION_DOWN starts the drag as soon
                // as the handle is pressed.
                binding.arrowImageView.setOnTouchListener { view, motionEvent ->
                    when (motionEvent.actionMasked) {
                        MotionEvent.ACTION_DOWN -> onDragStarted(this)
                    }
                    false
                }
                // Updates the last widget in the list whose widgetType matches, which may be a
                // different object from the one bound here if types repeat.
                binding.visibilitySwitch.setOnCheckedChangeListener { _, isChecked ->
                    widgets.findLast { it.widgetType == widget.widgetType }?.isVisible = isChecked
                }
                binding.arrowImageView.setImageResource(R.drawable.ic_drag_handle)
                binding.visibilityDivider.visible()
                binding.visibilitySwitch.visible()
                binding.visibilityTextView.gone()
            } else {
                binding.arrowImageView.setOnTouchListener(null)
                // The position argument is always passed as 0, not as the adapter position.
                binding.root.setOnClickWithDebounceListener { view ->
                    onItemClickListener.onItemClick(widget, view, 0)
                }
                binding.visibilitySwitch.setOnCheckedChangeListener(null)
                binding.arrowImageView.setImageResource(R.drawable.ic_right_arrow)
                binding.visibilityDivider.gone()
                binding.visibilitySwitch.gone()
                // In normal mode, the text label appears only for widgets that are not visible.
                if (widget.isVisible) {
                    binding.visibilityTextView.gone()
                } else {
                    binding.visibilityTextView.visible()
                }
            }

        }

    }

    companion object {
        /**
         * The constructor takes this as OnItemClickListener<in WidgetModel>, so a listener typed
         * for any supertype of WidgetModel is accepted.
         */
        interface OnItemClickListener<T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }

}
