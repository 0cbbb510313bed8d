/*
 * Shows a dark rounded card that asks for an Android permission, with a grant control and a close
 * control. It has no timer and stays until one of the two is tapped. initialize inflates the
 * layout, maps the permission string to a readable name for the label and wires both click
 * handlers. Each handler runs its callback first and then closeWithAnimation, which fades the card
 * out and removes it from its parent.
 */
package com.jalberix.wiatag.presentation.views

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx

class ToastPermissionView : CardView {

	private var label: TextView? = null
	private var access: TextView? = null
	private var close: AppCompatImageView? = null
	/**
	 * Holds a Manifest.permission constant. The main constructor sets it before initialize runs;
	 * on the attrs path it stays empty.
	 */
	var permission: String = ""
	var funcc: () -> Unit = {}
	var onCancell: () -> Unit = {}

	constructor(
		context: Context,
		permission: String,
		func: () -> Unit = {},
		onCancel: () -> Unit = {}
	) : super(context, null, 0) {
		this.funcc = func
		this.onCancell = onCancel
		this.permission = permission
		initialize()
	}

	constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
		context,
		attrs,
		defStyleAttr
	) {
		initialize()
	}

	private fun initialize() {
		val view = ConstraintLayout(context)
		view._inflate(R.layout.view_toast_permission, attachToRoot = true)
		addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

		access = view.findViewById(R.id.accessTv)
		label = view.findViewById(R.id.label)
		close = view.findViewById(R.id.close)

		// This local name shadows the property. READ_EXTERNAL_STORAGE and READ_MEDIA_IMAGES both
		// map to the storage text, and any other value puts an empty name in the label.
		val permission = when (permission) {
			Manifest.permission.BLUETOOTH_SCAN -> {
				context.getString(R.string.bluetooth_permission)
			}

			Manifest.permission.CAMERA -> {
				context.getString(R.string.camera_permission)
			}

			Manifest.permission.CALL_PHONE -> {
				context.getString(R.string.phone_permission)
			}

			Manifest.permission.READ_EXTERNAL_STORAGE -> {
				context.getString(R.string.storage_permission)
			}

			Manifest.permission.ACCESS_FINE_LOCATION -> {
				context.getString(R.string.location)
			}

			Manifest.permission.READ_MEDIA_IMAGES -> {
				context.getString(R.string.storage_permission)
			}

			else -> {
				""
			}
		}

		label?.text = String.format(context.getString(R.string.request_permission), permission)

		// The callback runs before the fade starts, so it is invoked even though the card is about
		// to be removed.
		access?.setOnClickListener {
			funcc.invoke()
			closeWithAnimation()
		}
		close?.setOnClickListener {
			onCancell.invoke()
			closeWithAnimation()
		}

		radius = dpToPx(14f).toFloat()
		backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
		elevation = dpToPx(8f).toFloat()
		alpha = 0.0f

		val layoutParams = FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT
		)
		layoutParams.setMargins(
			dpToPx(12f),
			0,
			dpToPx(12f),
			dpToPx(8f)
		)
		setLayoutParams(layoutParams)

		animate().alpha(0.9f).setDuration(300)
	}

	private fun closeWithAnimation() {
		animate().alpha(0f).setDuration(300)
		postDelayed({
			(parent as? ViewGroup)?.removeView(this)
		}, 300)
	}

}
