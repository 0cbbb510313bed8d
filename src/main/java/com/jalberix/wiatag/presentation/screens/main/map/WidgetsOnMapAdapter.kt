/*
 * Feeds a RecyclerView of map widget buttons, using one layout for beacon widgets and another for
 * every other widget type. updateWidgets swaps in a new list and setIsActionInProgress flags one
 * entry, and both redraw every row. Each bind draws the icon with a ripple and shows an attention
 * badge when a needed permission or Bluetooth state is missing. Icon taps go to one listener and
 * badge taps to another. Icon taps are ignored while the bound widget is marked in progress. bind
 * reads the context that is saved when the adapter is attached, so the adapter must be set on a
 * RecyclerView before any row is bound.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemWidgetOnMapBeaconBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnMapBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible

import javax.inject.Inject

/**
 * activityContext is used only for permission checks. Theme colours and resources come from the
 * RecyclerView's own context.
 */
class WidgetsOnMapAdapter(
    private val activityContext: Activity,
    onItemClickListener: OnItemClickListener<WidgetModel>,
    onAttentionClickListener: OnItemClickListener<WidgetModel>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned in the init block at the end of the class from the constructor arguments, which
     * have the same names.
     */
    private val onItemClickListener: OnItemClickListener<WidgetModel>
    private val onAttentionClickListener: OnItemClickListener<WidgetModel>
    /**
     * Starts as an empty list. It is replaced wholesale by updateWidgets and is never copied, so
     * setIsActionInProgress changes the caller's WidgetModel objects in place.
     */
    private var widgets: List<WidgetModel>

    /**
     * Replaces the whole list and redraws every row, with no item-level diffing. An empty list
     * simply gives zero rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        notifyDataSetChanged()
    }

    /**
     * Set only in onAttachedToRecyclerView. Binding a row before attachment would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }


    /**
     * Any view type other than 6 falls through to the regular layout. Beacon holders get only the
     * attention listener; their icon taps use the adapter's onItemClickListener directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 6) {
            val bindingBeacon = ItemWidgetOnMapBeaconBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            return BeaconViewHolder(bindingBeacon, onAttentionClickListener)
        }
        val binding = ItemWidgetOnMapBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ViewHolder(binding, onItemClickListener, onAttentionClickListener)
    }

    /**
     * The is-checks pick the bind method that matches the holder created for that view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            (holder).bind(widgets[position])
        }
        if (holder is BeaconViewHolder) {
            (holder).bind(widgets[position])
        }
    }

    override fun getItemCount() = widgets.size

    // 6 is the beacon layout, 1 the regular widget layout
    override fun getItemViewType(position: Int): Int {
        return when (widgets[position].widgetType) {
            WidgetModel.Companion.WidgetType.BEACON -> 6
            else -> 1
        }
    }

    /**
     * Only the last widget of the given type is flagged; earlier duplicates keep their state. If
     * no widget matches, nothing changes but every row is still redrawn.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        widgets.findLast { it.widgetType == type }?.isInProgress = isInProgress
        notifyDataSetChanged()
    }

    inner class ViewHolder(
        val binding: ItemWidgetOnMapBinding,
        onItemClickListener: OnItemClickListener<WidgetModel>?,
        onAttentionClickListener: OnItemClickListener<WidgetModel>?,
    ) : RecyclerView.ViewHolder(
        binding.root,
    ) {
        /**
         * Holds the widget from the latest bind, so the click listeners set up once in init act on
         * whatever row is currently bound.
         */
        var widget: WidgetModel? = null

        init {
            // While the widget is in progress, icon taps are dropped. The listener is always given
            // position 0, whatever the row's adapter position is.
            binding.iconImageView.setOnClickListener { view ->
                if (widget != null && widget!!.isInProgress) {
                    return@setOnClickListener
                } else if (widget != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(widget!!, view, 0)
                }
            }
            // Badge taps are not blocked by isInProgress, so permission prompts stay reachable
            // during an action.
            binding.attentionView.setOnClickListener { view ->
                if (widget != null && onAttentionClickListener != null) {
                    onAttentionClickListener.onItemClick(widget!!, view, 0)
                }
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            val icon = widget.getIcon(context)
            val typedValue = TypedValue()
            val theme = context.theme
            // Looks up the theme's colorControlHighlight attribute, with references resolved, so
            // its resourceId can be turned into the ripple colour.
            theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)
            val colorStateList =
                ColorStateList.valueOf(ContextCompat.getColor(context, typedValue.resourceId))
            // The icon is both the content and the mask, so the ripple is clipped to the icon's
            // shape.
            val rippleDrawable = RippleDrawable(colorStateList, icon, icon)
            binding.iconImageView.background = rippleDrawable
            // Holders are recycled, so the badge and the dot are hidden first. Without this, a
            // previous widget's badge or dot could stay visible on this row.
            binding.attentionView.gone()
            binding.dotView.gone()

            // When several checks fail, the last image set wins. With both location and call
            // permission missing, the orange badge is replaced by ic_attention.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS) {
                val shouldAskForLocationPermission = PermissionHelper.isNeedToAskForPermission(
                    activityContext,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                if (shouldAskForLocationPermission) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                // Stays null when there is no emergency number or it is empty, so the call
                // permission only matters once a number exists.
                val shouldAskForCallPermission = widget.emergencyNumber?.let {
                    if (it.isNotEmpty()) {
                        PermissionHelper.isNeedToAskForPermission(
                            activityContext,
                            Manifest.permission.CALL_PHONE,
                        )
                    } else {
                        null
                    }
                } ?: run { null }

                // The comparison with true skips both null and false.
                if (shouldAskForCallPermission == true) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_POSITION) {
                val shouldAskForLocationPermission = PermissionHelper.isNeedToAskForPermission(
                    activityContext,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                if (shouldAskForLocationPermission) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }
            // Camera is checked after location, so a missing camera permission shows ic_attention
            // even when location is also missing.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_QR) {
                val shouldAskForLocationPermission = PermissionHelper.isNeedToAskForPermission(
                    activityContext,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                val shouldAskForCameraPermission = PermissionHelper.isNeedToAskForPermission(
                    activityContext,
                    Manifest.permission.CAMERA,
                )
                if (shouldAskForLocationPermission) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                if (shouldAskForCameraPermission) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_PHOTO) {
                val shouldAskForLocationPermission = PermissionHelper.isNeedToAskForPermission(
                    activityContext,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                val shouldAskForCameraPermission = PermissionHelper.isNeedToAskForPermission(
                    activityContext,
                    Manifest.permission.CAMERA,
                )
                if (shouldAskForLocationPermission) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                if (shouldAskForCameraPermission) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_IMAGE) {
                val shouldAskForLocationPermission = PermissionHelper.isNeedToAskForPermission(
                    activityContext,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                if (shouldAskForLocationPermission) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
            }
            if (widget.widgetType == WidgetModel.Companion.WidgetType.STATUS) {
                val shouldAskForLocationPermission = PermissionHelper.isNeedToAskForPermission(
                    activityContext,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                )
                if (shouldAskForLocationPermission) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
            }
            // A null unread count counts as 0. The dot appears only for 1 or more unread messages.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.CHAT && (widget.chatUnreadMessages ?: 0) > 0) {
                binding.dotView.visible()
            }

            // Sets the icon image itself on top of the ripple background. This is drawn for every
            // widget type.
            binding.iconImageView.setImageResource(widget.getIconResource())
        }
    }

    /**
     * The beacon layout adds a status indicator whose tint shows the beacon state, and it has its
     * own attention badge for Bluetooth problems.
     */
    inner class BeaconViewHolder(
        val binding: ItemWidgetOnMapBeaconBinding,
        onAttentionClickListener: OnItemClickListener<WidgetModel>?,
    ) : RecyclerView.ViewHolder(
        binding.root,
    ) {
        var widget: WidgetModel? = null

        init {
            // Uses the adapter's onItemClickListener rather than a constructor argument, and skips
            // the null check because that field is non-null.
            binding.iconImageView.setOnClickListener { view ->
                if (widget != null && widget!!.isInProgress) {
                    return@setOnClickListener
                } else if (widget != null) {
                    onItemClickListener.onItemClick(widget!!, view, 0)
                }
            }
            binding.attentionView.setOnClickListener { view ->
                if (widget != null && onAttentionClickListener != null) {
                    onAttentionClickListener.onItemClick(widget!!, view, 0)
                }
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            val icon = widget.getIcon(context)
            val typedValue = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)
            val colorStateList =
                ColorStateList.valueOf(ContextCompat.getColor(context, typedValue.resourceId))
            val rippleDrawable = RippleDrawable(colorStateList, icon, icon)
            // Status 0 tints red and 1 tints green. Any other value, including null, tints gray.
            when (widget.beaconStatus) {
                0 -> {
                    binding.beaconStatusView.imageTintList = ColorStateList.valueOf(
                        context.getColorFromResource(R.color.red),
                    )
                }
                1 -> {
                    binding.beaconStatusView.imageTintList = ColorStateList.valueOf(
                        context.getColorFromResource(R.color.green),
                    )
                }
                else -> {
                    binding.beaconStatusView.imageTintList = ColorStateList.valueOf(
                        context.getColorFromResource(R.color.gray),
                    )
                }
            }
            binding.iconImageView.background = rippleDrawable

            // The badge is reset for recycling. Only the checks below can show it again.
            binding.attentionView.gone()
            // Bluetooth problems are flagged only for statuses 0 and 1. A gray beacon never shows
            // the badge.
            if (widget.beaconStatus in 0..1) {
                // BLUETOOTH_SCAN exists as a runtime permission only from Android 12 (API 31, S).
                // On older versions this check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionHelper.getPermissionState(
                        activityContext,
                        Manifest.permission.BLUETOOTH_SCAN,
                    ) != PermissionState.PERMISSION_GRANTED
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }

                // getAdapter returns null on devices without Bluetooth, and then no Bluetooth
                // badge is shown. Both failing checks set the same orange image.
                val bluetoothAdapter =
                    (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager)
                        .adapter
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled) {
                        binding.attentionView.visible()
                        binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                    }
                }
            }
        }
    }

    /**
     * The listener is contravariant (in T), so an OnItemClickListener of a supertype of
     * WidgetModel can be passed where one of WidgetModel is expected.
     */
    companion object {
        interface OnItemClickListener<in T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }

    /**
     * It runs after the property initializers above. It copies the constructor listeners into the
     * fields and starts with an empty list, so getItemCount is 0 until updateWidgets is called.
     */
    init {
        this.onItemClickListener = onItemClickListener
        this.onAttentionClickListener = onAttentionClickListener
        widgets = listOf()
    }
}
