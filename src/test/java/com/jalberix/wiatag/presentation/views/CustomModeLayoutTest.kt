package com.jalberix.wiatag.presentation.views

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The custom-mode screen's layout as CustomModeSettingsFragment inflates it: through the binding
 * mapper, with each filter's title from its XML attribute, and a filter's field shown only while
 * the filter is on, its text being what gets saved.
 */
@RunWith(RobolectricTestRunner::class)
class CustomModeLayoutTest {

    @Test
    fun filterFieldFollowsItsSwitch() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(TestApp.context, R.style.AppTheme))
        val binding = DataBindingUtil.inflate<FragmentCustomModeSettingsBinding>(
            inflater, R.layout.fragment_custom_mode_settings, null, false
        )
        assertNotNull(binding)
        val item = binding.byDistanceButton
        assertEquals(
            TestApp.context.getString(R.string.by_min_distance),
            item.findViewById<TextView>(R.id.titleTextView).text.toString()
        )

        item.isActive = false
        assertEquals(View.GONE, item.editText.visibility)
        item.isActive = true
        assertEquals(View.VISIBLE, item.editText.visibility)
        item.setText("250")
        assertEquals(true, item.isActive)
        assertEquals(250L, item.text.toLong())
    }
}
