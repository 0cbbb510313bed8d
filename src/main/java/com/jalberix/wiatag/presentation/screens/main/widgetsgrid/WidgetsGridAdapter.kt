/*
 * Turns a list of WidgetModel into cards. getItemViewType returns a layout resource id as the view
 * type, and onCreateViewHolder inflates that id directly. ViewHolder.bind fills whichever views
 * that layout has and sends clicks to the two listeners. Each time a non-filler card is bound,
 * attentionIcon checks runtime permissions and Bluetooth state, so the badge follows the device
 * each time the list is redrawn. updateWidgets and setIsActionInProgress both change the shared
 * list state and then redraw every item.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.setVisibilityVisibleOrGone
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import javax.inject.Inject

/**
 * The widgets as grid cards: an extended widget fills a row, a basic one half of it, an UNDEFINED
 * one is an empty filler. A card shows progress while its action runs and an attention badge
 * while a permission it needs is missing.
 */
class WidgetsGridAdapter(
    private val activity: Activity,
    private val onItemClickListener: OnItemClickListener<WidgetModel>,
    private val onAttentionClickListener: OnItemClickListener<WidgetModel>
) : RecyclerView.Adapter<WidgetsGridAdapter.ViewHolder>() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * The caller's list reference is kept as given. Its models are the caller's objects, so
     * setIsActionInProgress changes them in place. getItemCount is 0 until the first update.
     */
    private var widgets: List<WidgetModel> = listOf()

    @SuppressLint("NotifyDataSetChanged")
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        // No diff is computed, so any position's view type may change and every item is rebound.
        notifyDataSetChanged()
    }

    /** Marks the last widget of [type] as running or finished, as the map strip does. */
    @SuppressLint("NotifyDataSetChanged")
    fun setIsActionInProgress(type: WidgetType, isInProgress: Boolean) {
        // findLast changes only the matching widget nearest the end. For example, with CHAT at
        // positions 1 and 4, only position 4 is changed. If nothing matches, nothing is set, but
        // the grid is still redrawn.
        widgets.findLast { it.widgetType == type }?.isInProgress = isInProgress
        notifyDataSetChanged()
    }

    override fun getItemCount() = widgets.size

    /**
     * The order decides ties: UNDEFINED and BEACON are checked before isExtended, so an extended
     * beacon still gets the beacon layout.
     */
    override fun getItemViewType(position: Int): Int = when {
        widgets[position].widgetType == WidgetType.UNDEFINED -> R.layout.item_widget_on_grid_mini_empty
        widgets[position].widgetType == WidgetType.BEACON -> R.layout.item_widget_on_grid_beacon
        widgets[position].isExtended -> R.layout.item_widget_on_grid_max
        else -> R.layout.item_widget_on_grid_mini
    }

    /**
     * viewType is the layout id chosen by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(widgets[position])

    /**
     * It is inner so that bind can reach activity, the listeners and attentionIcon. Every view is
     * nullable because the layouts hold different subsets, and an absent view makes its ?. update
     * do nothing.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val card: View? = view.findViewById(R.id.itemCard)
        private val icon: ImageView? = view.findViewById(R.id.iconImageView)
        private val title: TextView? = view.findViewById(R.id.textView)
        private val progress: View? = view.findViewById(R.id.progressBar)
        private val attention: ImageView? = view.findViewById(R.id.attentionView)
        private val dot: View? = view.findViewById(R.id.dotView)
        private val beaconStatus: ImageView? = view.findViewById(R.id.beaconStatusView)

        fun bind(widget: WidgetModel) {
            // The filler card gets no text, badge or click listeners.
            if (widget.widgetType == WidgetType.UNDEFINED) return
            title?.text = widget.getTitle(activity)
            icon?.setImageResource(widget.getIconResource())
            progress?.setVisibilityVisibleOrGone(widget.isInProgress)
            // A null unread count counts as 0, so the dot shows only for CHAT with at least one
            // unread message.
            dot?.setVisibilityVisibleOrGone(widget.widgetType == WidgetType.CHAT && (widget.chatUnreadMessages ?: 0) > 0)
            // Status 0 tints red, 1 tints green, and any other value tints gray.
            beaconStatus?.imageTintList = ColorStateList.valueOf(
                activity.getColorFromResource(
                    when (widget.beaconStatus) {
                        0 -> R.color.red
                        1 -> R.color.green
                        else -> R.color.gray
                    }
                )
            )
            val badge = attentionIcon(widget)
            // The badge view is hidden when there is no icon, and an image is set only when one
            // exists.
            attention?.setVisibilityVisibleOrGone(badge != null)
            badge?.let { attention?.setImageResource(it) }
            // Taps are ignored while this widget's action runs. bindingAdapterPosition is read at
            // tap time and can be RecyclerView.NO_POSITION if the item is gone.
            card?.setOnClickListener { v -> if (!widget.isInProgress) onItemClickListener.onItemClick(widget, v, bindingAdapterPosition) }
            // Badge taps go through even while the action is in progress.
            attention?.setOnClickListener { v -> onAttentionClickListener.onItemClick(widget, v, bindingAdapterPosition) }
        }
    }

    /**
     * The map strip's badges: red for a permission the action cannot run without, orange for
     * location (or, for a beacon, Bluetooth scanning or Bluetooth itself).
     */
    private fun attentionIcon(widget: WidgetModel): Int? {
        // These are permissions whose absence gives the red badge. SOS needs CALL_PHONE only when
        // an emergency number is set; without one, the list is empty.
        val required = when (widget.widgetType) {
            WidgetType.SEND_POSITION -> listOf(Manifest.permission.ACCESS_FINE_LOCATION)
            WidgetType.SEND_PHOTO, WidgetType.SEND_QR -> listOf(Manifest.permission.CAMERA)
            WidgetType.SEND_SOS -> if (widget.emergencyNumber.isNullOrEmpty()) listOf() else listOf(Manifest.permission.CALL_PHONE)
            else -> listOf()
        }
        // For these types, a missing fine location gives only the orange badge.
        val locationHelps = widget.widgetType in listOf(
            WidgetType.SEND_SOS, WidgetType.SEND_QR, WidgetType.SEND_PHOTO, WidgetType.SEND_IMAGE, WidgetType.STATUS
        )
        // Only a beacon with status 0 or 1 counts as blocked: either BLUETOOTH_SCAN is missing on
        // S or later, or the adapter is off. A missing service or adapter gives null, which is not
        // equal to false, so it gives no badge.
        val beaconBlocked = widget.widgetType == WidgetType.BEACON && widget.beaconStatus in 0..1 &&
            ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                !PermissionHelper.isPermissionGranted(activity, Manifest.permission.BLUETOOTH_SCAN)) ||
                (activity.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.isEnabled == false)
        return when {
            // Red is checked first. For example, SEND_PHOTO lacking both CAMERA and fine location
            // gets ic_attention.
            required.any { PermissionHelper.isNeedToAskForPermission(activity, it) } -> R.drawable.ic_attention
            beaconBlocked ||
                (locationHelps && PermissionHelper.isNeedToAskForPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) ->
                R.drawable.ic_attention_orange
            else -> null
        }
    }

    companion object {
        /**
         * T is contravariant, so a listener typed for a supertype of WidgetModel is accepted.
         */
        interface OnItemClickListener<in T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
