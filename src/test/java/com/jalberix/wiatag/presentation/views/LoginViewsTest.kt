/*
 * Inflates the login and unit-list layouts through data binding into a plain AppCompatActivity and
 * drives their custom views directly with clicks and text changes. The segment control is checked
 * for its selected index and for one listener call per change. The search view is checked for one
 * query callback per text change and for a clear button that is visible only while there is text.
 */
package com.jalberix.wiatag.presentation.views

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentLoginBinding
import com.jalberix.wiatag.databinding.FragmentUnitListBinding
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The login screen's hosting/local switch and the unit list's search field, in their layouts. */
@RunWith(RobolectricTestRunner::class)
class LoginViewsTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own started activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs main-looper work that falls due within the next second.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun segmentControlReportsAndKeepsTheChosenLoginMode() {
        val binding =
            DataBindingUtil.inflate<FragmentLoginBinding>(activity.layoutInflater, R.layout.fragment_login, null, false)
        activity.setContentView(binding.root)
        idle()
        val chosen = mutableListOf<Int>()
        val control = binding.localHostingRadioGroup
        control.setOnSelectChangeListener(object : SegmentControlView.SelectChangeListener {
            override fun onSelectionChanged(checkedId: Int) { chosen += checkedId }
        })
        // Index 0 is hosting and 1 is local, as the clicks below show.
        assertEquals(0, control.selectedId)

        control.findViewById<View>(R.id.localBtn).performClick()
        assertEquals(1, control.selectedId)
        control.findViewById<View>(R.id.hostingBtn).performClick()
        assertEquals(0, control.selectedId)
        // The listener saw both changes, in order.
        assertEquals(listOf(1, 0), chosen)
    }

    @Test
    fun searchViewSendsEachQueryAndItsClearButtonEmptiesIt() {
        val binding =
            DataBindingUtil.inflate<FragmentUnitListBinding>(activity.layoutInflater, R.layout.fragment_unit_list, null, false)
        activity.setContentView(binding.root)
        val queries = mutableListOf<String>()
        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) { queries += query }
        })
        val clear = binding.searchView.findViewById<View>(R.id.clearImageButton)
        assertEquals(View.GONE, clear.visibility)

        binding.searchView.searchEditText.setText("tr")
        assertEquals(View.VISIBLE, clear.visibility)
        clear.performClick()
        assertEquals("", binding.searchView.searchEditText.text.toString())
        // One callback for the typed text and one for the cleared text.
        assertEquals(listOf("tr", ""), queries)
        assertEquals(View.GONE, clear.visibility)
    }
}
