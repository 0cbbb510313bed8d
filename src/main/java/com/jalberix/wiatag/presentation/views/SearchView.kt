/*
 * A rounded, transparent card that builds a horizontal row in code around an inflated search field
 * and a clear button. A TextWatcher forwards every text change to an optional listener and shows
 * the clear button only while the field has text. Clicking clear empties the field, which also
 * fires the watcher, so the listener receives an empty query. The listener can be set at any time,
 * and edits made before it is set are not reported.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSearchViewBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.notNull
import com.jalberix.wiatag.setVisible

class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewSearchViewBinding
    private lateinit var clearImageButton: AppCompatImageView
    private var onSearchQueryListener: OnSearchQueryListener? = null

    init {
        init()
    }

    private fun init() {
        // The row is created in code, used as the parent for the inflated layout, and then added
        // to the card at full size.
        val root = LinearLayout(context)
        root.orientation = LinearLayout.HORIZONTAL
        root.gravity = Gravity.CENTER_VERTICAL
        binding = ViewSearchViewBinding.inflate(LayoutInflater.from(context), root, true)

        addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // A corner radius of 10 dp, converted to pixels for the card.
        radius = dpToPx(10f).toFloat()
        setCardBackgroundColor(ContextCompat.getColor(context, R.color.transparent))

        binding.searchEditText.addTextChangedListener(SearchTextWatcher())
        // The button is looked up in the row, which now holds the inflated views.
        clearImageButton = root.findViewById(R.id.clearImageButton)
        clearImageButton.setOnClickListener {
            binding.searchEditText.setText("")
            // Hides the clicked button at once; afterTextChanged also hides it because the text is
            // now empty.
            setVisible(false, it)
        }
        // Starts hidden because the field begins empty.
        setVisible(false, clearImageButton)
    }

    /**
     * Gives callers direct access to the inner field.
     */
    val searchEditText get() = binding.searchEditText

    fun setOnSearchQueryListener(listener: OnSearchQueryListener) {
        onSearchQueryListener = listener
    }

    private inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}
        /**
         * Runs on each edit and sends the whole current text, not just the changed range, so
         * typing "ab" sends "a" and then "ab".
         */
        override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
            onSearchQueryListener?.onQueryTextChanged(sequence.toString())
        }

        override fun afterTextChanged(editable: Editable) {
            // Shows the clear button while at least one character remains and hides it when the
            // field becomes empty.
            setVisible(editable.isNotEmpty(), clearImageButton)
        }
    }

    interface OnSearchQueryListener {
        fun onQueryTextChanged(query: String)
    }
}
