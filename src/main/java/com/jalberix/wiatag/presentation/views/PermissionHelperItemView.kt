/*
 * A ConstraintLayout row that inflates its own layout, fills the title, details, button text and
 * bottom divider from XML attributes, then lets callers switch it between an action button and a
 * check image as a permission's state changes. The constructor runs init once, and every public
 * method reads the lateinit binding that init assigns, so they rely on construction having
 * finished.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewPermissionHelperItemBinding
import com.jalberix.wiatag.setVisibilityVisibleOrGone
import com.jalberix.wiatag.setVisible
import androidx.constraintlayout.widget.ConstraintLayout

class PermissionHelperItemView : ConstraintLayout {

    private lateinit var binding: ViewPermissionHelperItemBinding

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Passing this with attachToParent true makes the inflated views direct children of this
        // layout.
        binding = ViewPermissionHelperItemBinding.inflate(LayoutInflater.from(context), this, true)

        // Default style attribute and resource are both 0, so the defStyleAttr given to the
        // constructor does not affect these values.
        val typedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.PermissionHelperItemView,
                0, 0
            )
        try {
            with(binding) {
                // An absent attribute gives null, which becomes empty text rather than a crash.
                title.text = typedArray
                    .getString(R.styleable.PermissionHelperItemView_permissionHelperTitle) ?: ""
                details.text = typedArray
                    .getString(R.styleable.PermissionHelperItemView_permissionHelperDetails) ?: ""
                button.text = typedArray
                    .getString(R.styleable.PermissionHelperItemView_permissionHelperButtonText) ?: ""
                // The divider's visibility follows permissionHelperShowBottomDivider, which counts
                // as false when the attribute is missing.
                setVisible(
                    typedArray.getBoolean(
                        R.styleable.PermissionHelperItemView_permissionHelperShowBottomDivider,
                        false
                    ),
                    divider
                )
            }
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            typedArray.recycle()
        }
    }

    /**
     * Granted hides the button and shows the check image; not granted does the reverse. An empty
     * changedButtonText, the default, keeps the current button text, so this method cannot clear
     * it.
     */
    fun setIsGranted(isPermissionGranted: Boolean, changedButtonText: String = "") {
        with(binding) {
            button.setVisibilityVisibleOrGone(!isPermissionGranted)
            checkedImageView.setVisibilityVisibleOrGone(isPermissionGranted)
            if (changedButtonText.isNotEmpty()) {
                button.text = changedButtonText
            }
        }
    }

    fun setOnButtonClickListener(function: () -> Unit) = binding.button
        .setOnClickListener { function() }

    fun setTitle(title: String) {
        binding.title.text = title
    }
    fun setDescription(description: String) {
        binding.details.text = description
    }
}
