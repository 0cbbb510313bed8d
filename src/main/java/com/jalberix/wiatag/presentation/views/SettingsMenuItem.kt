/*
 * A settings row built from an inflated layout with a title, subtitle, icon, arrow, switch, and
 * top and bottom dividers. At construction, the TitleSubtitleView attributes set the texts and
 * decide which of these parts show. Later calls change only the texts, the subtitle's left
 * drawable, the switch's check state and the bottom divider. An enclosing row reaches the title
 * view, the switch and the bottom divider through read-only getters.
 */
package com.jalberix.wiatag.presentation.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSettingsMenuItemBinding
import com.jalberix.wiatag.setVisible

/**
 * Custom view that represents a settings menu item with an optional switch.
 */
class SettingsMenuItem : ConstraintLayout {
    /**
     * Assigned once in init, which every constructor reaches; the getters below read through it.
     */
    private lateinit var binding: ViewSettingsMenuItemBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Exposed so an enclosing row can set the title text and appearance, read the switch, and
     * toggle the bottom divider directly.
     */
    val titleTextView: TextView
        get() = binding.titleTextView
    val switchView: SwitchCompat
        get() = binding.switchView
    val bottomDivider: View
        get() = binding.bottomDivider

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = ViewSettingsMenuItemBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        // Passing 0 for the default style attr and res means only XML and theme values apply;
        // recycle in finally frees the TypedArray on every path.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TitleSubtitleView,
            0, 0
        ).apply {
            try {
                // By default the top divider, arrow and switch are hidden, and the bottom divider,
                // subtitle and icon are shown, unless the XML says otherwise.
                setVisible(getBoolean(R.styleable.TitleSubtitleView_showTopDivider, false), binding.topDivider)
                setVisible(getBoolean(R.styleable.TitleSubtitleView_showBottomDivider, true), binding.bottomDivider)
                setVisible(getBoolean(R.styleable.TitleSubtitleView_showArrow, false), binding.arrowImageView)
                setVisible(getBoolean(R.styleable.TitleSubtitleView_showSubtitle, true), binding.subtitleTextView)
                setVisible(getBoolean(R.styleable.TitleSubtitleView_showSwitch, false), binding.switchView)
                setVisible(getBoolean(R.styleable.TitleSubtitleView_showIcon, true), binding.iconImageView)
                // getString returns null when title or subtitle is absent, which leaves that
                // TextView empty.
                binding.titleTextView.text = getString(R.styleable.TitleSubtitleView_title)
                binding.subtitleTextView.text = getString(R.styleable.TitleSubtitleView_subtitle)
                // A resource id of 0 means no imageSrc was given. A real id sets the icon and
                // forces it visible even when showIcon is false, because this runs after the
                // visibility flags.
                getResourceId(R.styleable.TitleSubtitleView_imageSrc, 0).takeIf { it != 0 }?.let {
                    binding.iconImageView.setImageResource(it)
                    setVisible(true, binding.iconImageView)
                }
                // The same rule applies to arrowSrc: a given arrow drawable overrides showArrow
                // set to false.
                getResourceId(R.styleable.TitleSubtitleView_arrowSrc, 0).takeIf { it != 0 }?.let {
                    binding.arrowImageView.setImageResource(it)
                    setVisible(true, binding.arrowImageView)
                }
            } finally {
                recycle()
            }
        }
    }

    fun setSubtitle(subtitle: String) {
        binding.subtitleTextView.text = subtitle
    }

    fun setTitle(title: String) {
        binding.titleTextView.text = title
    }

    fun setSubtitleImage(@DrawableRes drawableId: Int) {
        // Places the drawable on the subtitle's left at its intrinsic size and clears any top,
        // right and bottom drawables; passing 0 removes the left one as well.
        binding.subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
    }

    override fun setEnabled(enabled: Boolean) {
        // super only flags this layout and does not disable its children, so the title is the one
        // child restyled here.
        super.setEnabled(enabled)
        binding.titleTextView.setTextAppearance(getTileTextAppearance(enabled))
    }

    // Changes only the check state; the switch stays hidden unless showSwitch was true. Reading
    // reports the switch state even while the switch is hidden.
    var isActive: Boolean
        get() = binding.switchView.isChecked
        set(isActive) {
            binding.switchView.isChecked = isActive
        }

    @SuppressLint("ResourceType")
    @StyleRes
    private fun getTileTextAppearance(isEnable: Boolean) = if (isEnable) {
        R.style.Body
    } else {
        R.style.Body
    }

    fun showBottomDivider(isVisible: Boolean) {
        // Overrides the showBottomDivider attribute after inflation.
        setVisible(isVisible, binding.bottomDivider)
    }
}
