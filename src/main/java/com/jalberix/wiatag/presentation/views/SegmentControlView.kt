/*
 * A two-button segmented switch: a horizontal row holds the hosting and local buttons, and one of
 * them is marked selected and styled as raised. A click on either button goes through
 * updateButtons to restyle the pair, then reports that button's index to selectChangeListener. The
 * selection is kept only in each button's isSelected flag, and selectedId reads it back from
 * there.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSegmentControlBinding
import com.jalberix.wiatag.dpToPx

class SegmentControlView : LinearLayout {
    lateinit var binding: ViewSegmentControlBinding
    /**
     * The order fixes the indices the listener receives: 0 is hostingBtn and 1 is localBtn.
     */
    lateinit var controlsSwitch: List<MaterialButton>
    /**
     * Holds one listener; setOnSelectChangeListener and direct assignment both replace the
     * previous one.
     */
    var selectChangeListener: SelectChangeListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(dpToPx(1f), dpToPx(1f), dpToPx(1f), dpToPx(1f))

        binding = ViewSegmentControlBinding.inflate(
            LayoutInflater.from(context), this
        )

        background = ContextCompat.getDrawable(context, R.drawable.selector_background)

        controlsSwitch = listOf(binding.hostingBtn, binding.localBtn)
        // Only the flag is set here; the selected look is applied when the delayed updateButtons
        // below runs.
        controlsSwitch.first().isSelected = true
        controlsSwitch.forEach { button ->
            button.setOnClickListener {
                // The index comes from the button's position in the list, so clicking the
                // already-selected button still restyles the pair and notifies the listener again
                // with the same index.
                val index = controlsSwitch.indexOf(it as Button)
                updateButtons(index)
                selectChangeListener?.onSelectionChanged(index)
            }
        }
        // After 200 ms restyles the buttons around the current selection; the
        // listener is not notified.
        postDelayed({ updateButtons(selectedId) }, 200)
    }

    /**
     * Restyles every button from one index: the matching button gets the secondary tint, a 1 dp
     * stroke and 4 dp elevation, and the others become transparent with no stroke or elevation.
     */
    private fun updateButtons(selectedIndex: Int) {
        controlsSwitch.forEachIndexed { index, button ->
            button.isSelected = (index == selectedIndex)
            button.backgroundTintList = ContextCompat.getColorStateList(
                context,
                if (button.isSelected) R.color.background_secondary else R.color.transparent
            )
            button.strokeWidth = if (button.isSelected) dpToPx(1f) else 0
            button.elevation =
                if (button.isSelected) dpToPx(4f).toFloat() else 0f
        }
    }

    fun setOnSelectChangeListener(selectChangeListener: SelectChangeListener) {
        this.selectChangeListener = selectChangeListener
    }

    val selectedId: Int get() {
        // Returns the first selected button's index, or 0 when no button is selected.
        val index = controlsSwitch.indexOfFirst { it.isSelected }
        return if (index >= 0) index else 0
    }

    interface SelectChangeListener {
        fun onSelectionChanged(checkedId: Int)
    }
}
