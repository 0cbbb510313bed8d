/*
 * A settings row that combines a nested menu item (binding.settingsMenuItem) with an edit field
 * and a spinner from its inflated layout. At inflation, the ExpandableView attributes decide
 * whether the edit field and the spinner show, and they set the nested item's title. Afterwards,
 * isActive toggles the nested switch and shows or hides the edit field along with it. The text and
 * title calls forward to the inflated children.
 */
package com.jalberix.wiatag.presentation.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSettingsExpandingMenuItemBinding
import com.jalberix.wiatag.setVisible

class SettingsExpandingMenuItem : ConstraintLayout {
    private lateinit var binding: ViewSettingsExpandingMenuItemBinding

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Both shorter constructors chain here, so init runs once per instance whichever
        // constructor is used.
        init(context, attrs)
    }

    val editText: EditText
        get() = binding.editText
    val spinner: AppCompatSpinner
        get() = binding.spinner

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = ViewSettingsExpandingMenuItemBinding.inflate(
            LayoutInflater.from(context), this, true
        )

        // With the default style attr and res both 0, only values from XML or the theme apply;
        // recycle in finally releases the TypedArray even if a read throws.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ExpandableView,
            0, 0
        ).apply {
            try {
                // showEdit defaults to true and showSpinner to false, so a bare tag shows only the
                // edit field; a missing expTitle becomes an empty title.
                val isVisible = getBoolean(R.styleable.ExpandableView_showEdit, true)
                setVisible(isVisible, editText)
                binding.settingsMenuItem.setTitle(getString(R.styleable.ExpandableView_expTitle).orEmpty())
                setVisible(getBoolean(R.styleable.ExpandableView_showSpinner, false), spinner)
            } finally {
                recycle()
            }
        }
    }

    fun setTitle(title: String) {
        // Writes the nested title view directly, while setExpTitle goes through the nested item's
        // own setTitle.
        binding.settingsMenuItem.titleTextView.text = title
    }

    fun setExpTitle(title: String) {
        binding.settingsMenuItem.setTitle(title)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.settingsMenuItem.titleTextView.setTextAppearance(getTileTextAppearance(enabled))
    }

    val text: String
        get() = editText.text.toString()

    fun setText(text: String) {
        editText.setText(text)
    }

    /**
     * Reads the nested switch's check state. Writing true shows the edit field and writing false
     * hides it, which overrides the showEdit value from XML.
     */
    var isActive: Boolean
        get() = binding.settingsMenuItem.switchView.isChecked
        set(isActive) {
            binding.settingsMenuItem.isActive = isActive
            setVisible(isActive, editText)
        }

    @SuppressLint("ResourceType")
    @StyleRes
    private fun getTileTextAppearance(isEnable: Boolean) = if (isEnable) {
        R.style.Body
    } else {
        R.style.Body
    }

    fun showBottomDivider(isVisible: Boolean) {
        setVisible(isVisible, binding.settingsMenuItem.bottomDivider)
    }
}
